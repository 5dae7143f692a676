// Stand-in for the ConvenientBanner library (not served by any registry); written for this app, not the maker's code.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
