/*
 * Shows Taobao material search results by handing the list to the multi-item-type adapter with one
 * SearchItemDelagate, which accepts every item, so all rows share the search-result layout.
 */
package com.valvilor.delitao.adapter.rv;

import android.content.Context;

import com.valvilor.delitao.common.rvadapter.MultiItemTypeAdapter;
import com.valvilor.delitao.gson.tbk.TbkDgMaterialBean;

import java.util.List;

public class SearchItemAdapterForRv extends MultiItemTypeAdapter<TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material> {
    public SearchItemAdapterForRv(Context context, List<TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material> datas) {
        super(context, datas);
        addItemViewDelegate(new SearchItemDelagate());
    }
}
