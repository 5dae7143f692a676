/*
 * Gson model for coupon responses: one "coupon" object, a "coupons" list and a "page" block for
 * paging. Any key that is missing stays null.
 */
package com.valvilor.delitao.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponBean {

    @SerializedName("coupon")
    public Coupon coupon;

    public class Coupon {

        public int id;
        public String title;
        public String short_title;
        public String desc;
        public String desc_images;
        public String coupon_final_price;
        public String pict_url;
        public String updated_at;
        public String platform;
        public String coupon_url;
        /**
         * Integer rather than int, so an absent key leaves null and unboxing it would throw.
         */
        public Integer marketing;   //是否能分享给好友赚取礼币（0|1）
        public Integer invalidation;  //是否会失效(优惠券无法显示) (0|1)
        public String material_url;   //分享赚好物优惠券领取地址
        public String price; //原价

        @SerializedName("skuid")
        public String skuid;
    }

    @SerializedName("coupons")
    public List<Coupon> coupons;

    @SerializedName("page")
    public Page page;
}
