/*
 * Binds one search-result row from a Taobao material: the image, the title, the original and final
 * prices, monthly sales, the shop, the location and a platform icon. When a usable coupon is
 * present, the final price has the coupon amount subtracted, the label changes from 折后 to 券后 and a
 * coupon badge is shown. Without a coupon, the badge is hidden.
 */
package com.valvilor.delitao.adapter.rv;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valvilor.delitao.R;
import com.valvilor.delitao.common.rvadapter.base.ItemViewDelegate;
import com.valvilor.delitao.common.rvadapter.base.ViewHolder;
import com.valvilor.delitao.gson.tbk.TbkDgMaterialBean;
import com.valvilor.delitao.util.CommonUtils;

public class SearchItemDelagate implements ItemViewDelegate<TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_results;
    }

    @Override
    public boolean isForViewType(TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material item, int position) {
        // Always true, so every item uses the same row layout.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material material, int position) {
        Uri img = Uri.parse(material.pict_url);
        // Sales counts go through CommonUtils.wan before display.
        String monthSales = "月销:" + CommonUtils.wan(material.month_sale_count);
        String afterPrice = "折后:";
        // The default final price is the discounted price. The coupon branch may replace it.
        String finalPrice = CommonUtils.stripZero(material.zk_final_price);
        String originalPrice = String.format("原价:%s元", CommonUtils.stripZero(material.reserve_price));
        String shopTitle = String.format("店铺:%s", material.shop_title);

        // A coupon applies only when coupon_id is non-empty and coupon_info has a "减". Then the
        // "满" and "元" characters are removed and the text is split on "减", with index 1 as the
        // discount. For example, "满100元减20元" becomes ["100", "20"], and a final price of 99.5
        // shows as 99.5 − 20.
        if (!TextUtils.isEmpty(material.coupon_id) && material.coupon_info.contains("减")) {
            afterPrice = "券后:";
            String couponFull = material.coupon_info.replaceAll("满|元", "");
            String[] couponStuff = couponFull.split("减");
            try {
                // If either number fails to parse, the stack trace is printed and finalPrice keeps
                // the plain discounted price, while the label still reads 券后.
                float priceFloat = Float.parseFloat(material.zk_final_price);
                float c = Float.parseFloat(couponStuff[1]);
                finalPrice = CommonUtils.stripZero(String.valueOf(priceFloat - c));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            // The badge shows the same split element that was subtracted, so "满100元减20元" yields
            // 领券省20元.
            holder.setText(R.id.txtCoupon, String.format("领券省%s元", CommonUtils.stripZero(couponStuff[1])));
            holder.getView(R.id.txtCoupon).setVisibility(View.VISIBLE);
        } else {
            // The badge has to be hidden explicitly because row views can be rebound, and a row
            // that showed a coupon for an earlier item would otherwise keep it.
            holder.getView(R.id.txtCoupon).setVisibility(View.GONE);
        }

        // Platform 0 maps to the Taobao icon and 1 to the Tmall icon. Any other value leaves the
        // id at 0.
        Integer platformResId = 0;
        if (material.platform == 0) {
            platformResId = R.mipmap.icon_taobao;
        } else if (1 == material.platform) {
            platformResId = R.mipmap.icon_tianmao;
        }

        holder.setSimpleDraweeView(R.id.drawee_view, img);
        // short_title is preferred, and the full title is used only when it is null or empty.
        if (TextUtils.isEmpty(material.short_title)) {
            holder.setText(R.id.text, material.title);
        } else {
            holder.setText(R.id.text, material.short_title);
        }
        holder.setText(R.id.reserve_price, originalPrice);
        holder.setText(R.id.month_sale_count, monthSales);
        holder.setText(R.id.after_price, afterPrice);
        holder.setText(R.id.final_price, finalPrice);
        holder.setText(R.id.provcity, material.provcity);
        holder.setText(R.id.shop_title, shopTitle);
        holder.setImageResource(R.id.from_platform_image, platformResId);
    }
}
