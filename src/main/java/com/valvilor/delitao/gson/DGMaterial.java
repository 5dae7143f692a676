/*
 * Gson model for a material result list, with a count and entries that reuse
 * MaterialBean.Material.
 */
package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DGMaterial {


    public int total_results;

    @SerializedName("result_list")
    public List<MaterialBean.Material> resultList;
}
