package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Paging block shared by the list models; all counters are Integer, so missing keys stay null.
 */
public class Page {
    public Integer pages;
    public Integer current;
    public Integer next;
    public Integer previous;
    public Integer count;
    public Integer per_page;


    @SerializedName("callback")
    public String callback;//回调地址

    @SerializedName("wd")
    public String wd;//用于搜索

}
