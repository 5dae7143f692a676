/*
 * Gson model for a single material response: a status code and message plus one "material" object.
 * The same Material class is reused in DGMaterial's result list.
 */
package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

public class MaterialBean {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    /**
     * code is an int, so a response without "code" reads as 0.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("material")
    public Material material;


    public class Material {

        public int id;
        public String title;
        public String shop_title;
        public String zk_final_price; //折扣后价格
        public String promotion_url; //淘宝联盟长链接
        public String commission_rate;
        /**
         * The coupon times and counts below are Integer, so an absent key leaves null, and
         * unboxing it into an int throws.
         */
        public Integer coupon_begintime;
        public Integer coupon_endtime;
        public String provcity;
        public String short_title;
        public String coupon_id;
        public Integer coupon_invalid;
        public String coupon_share_url;
        public String platform;
        public String coupon_amount;
        public String coupon_start_fee;
        public String reserve_price; //商品的一口价格如果没为空
        public Integer cat3_id; //三级分类
        public String small_images; //属性图
        public Integer month_sale_count; //30天销量
        public String pict_url;
        public String coupon_final_price;
        @SerializedName("skuid")
        public String num_iid;
        public Integer coupon_remain_count;
        public Integer coupon_total_count;
    }


}
