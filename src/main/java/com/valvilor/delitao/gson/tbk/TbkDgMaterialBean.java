/*
 * Gson-bound shape of the affiliate gateway's material search reply: the outer field matches the
 * reply's top-level key, and inside it sit a result count and a list of item records. Gson fills
 * fields by name, so a field without @SerializedName must keep the JSON key's exact spelling. The
 * annotated fields map a JSON key onto a differently named Java field.
 */
package com.valvilor.delitao.gson.tbk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * taobao.tbk.dg.material.optional 的返回。
 */
public class TbkDgMaterialBean {

    public TbkDgMaterialOptionalResponse tbk_dg_material_optional_response;

    public static class TbkDgMaterialOptionalResponse {
        public int total_results;
        public ResultList result_list;

        public static class ResultList {
            @SerializedName("map_data")
            public List<Material> materialList;

            public static class Material {
                public String title;
                public String short_title;
                public String pict_url;
                /**
                 * Prices stay as the strings the reply sends, so a caller must parse them before
                 * doing any arithmetic.
                 */
                public String zk_final_price;
                public String reserve_price;
                public String shop_title;
                public String provcity;
                public String coupon_id;
                public String coupon_info; //满x元减y元
                public String coupon_share_url;
                @SerializedName("url")
                public String promotion_url;
                @SerializedName("volume")
                public int month_sale_count; //30天销量
                @SerializedName("user_type")
                public int platform; //0淘宝，1天猫
            }
        }
    }
}
