/*
 * Fills one item_rv_jdmaterial row from a JD material bean: the image from pict_url, a title with
 * the price appended, a sales-channel label and the update time.
 */
package com.valvilor.delitao.adapter.rv;

import android.net.Uri;

import com.valvilor.delitao.R;
import com.valvilor.delitao.common.rvadapter.base.ItemViewDelegate;
import com.valvilor.delitao.common.rvadapter.base.ViewHolder;
import com.valvilor.delitao.gson.JdMaterialBean;
import com.valvilor.delitao.util.CommonUtils;

public class JdMaterialItemDelagate implements ItemViewDelegate<JdMaterialBean.JdMaterial> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rv_jdmaterial;
    }

    @Override
    public boolean isForViewType(JdMaterialBean.JdMaterial item, int position) {
        // Always true, so this delegate accepts every item regardless of its contents or position.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, JdMaterialBean.JdMaterial jdMaterial, int position) {
        Uri img = Uri.parse(jdMaterial.pict_url);
        // The numeric price becomes text and passes through CommonUtils.stripZero; the title then
        // reads as title(price元).
        String price = String.format("%s元", CommonUtils.stripZero(String.valueOf(jdMaterial.price)));
        String title = String.format("%s(%s)", jdMaterial.title, price);
        // Any positive is_jd_sale selects the 京东自营 label, while zero or a negative value falls
        // back to 京东商城.
        String platform = (jdMaterial.is_jd_sale > 0) ? "京东自营" : "京东商城";

        holder.setSimpleDraweeView(R.id.drawee_view, img);

        holder.setText(R.id.tv_title, title);
        holder.setText(R.id.tv_platform, platform);
        holder.setText(R.id.tv_time, jdMaterial.updated_at);
    }
}
