/*
 * Shows a list of JD material beans through the multi-item-type adapter by registering a single
 * JdMaterialItemDelagate, whose isForViewType accepts every item, so every row uses one layout.
 */
package com.valvilor.delitao.adapter.rv;

import android.content.Context;

import com.valvilor.delitao.common.rvadapter.MultiItemTypeAdapter;
import com.valvilor.delitao.gson.JdMaterialBean;

import java.util.List;

public class JdMaterialItemAdapterForRv extends MultiItemTypeAdapter<JdMaterialBean.JdMaterial>{
    public JdMaterialItemAdapterForRv(Context context, List<JdMaterialBean.JdMaterial> datas) {
        super(context, datas);
        addItemViewDelegate(new JdMaterialItemDelagate());
    }
}
