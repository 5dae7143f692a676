/*
 * Gson model for a page of items read from the "items" key into jdmaterials, with paging taken
 * from "page".
 */
package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JdMaterialBean {

    @SerializedName("items")
    public List<JdMaterial> jdmaterials;


    public class JdMaterial {
        public int id;
        public String title;
        public String pict_url;
        public String coupon_share_url;
        public String promotion_url; //京粉链接
        public String cat3_name; //所属三级类目
        /**
         * float, so an absent price reads as 0 rather than null.
         */
        public float price; //原价
        public int cat3_id;
        public String my_title;
        public int is_jd_sale;
        public String updated_at;
        public int is_seckill;
    }

    @SerializedName("page")
    public Page page;
}
