// Stand-in for the ConvenientBanner library (not served by any registry); written for this app, not the maker's code.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
