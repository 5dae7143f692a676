// Stand-in for the ConvenientBanner library (not served by any registry); written for this app, not the maker's code.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/** One banner page: initView finds the page's views, updateUI fills them with one item. */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
