// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); written for this app, not the maker's code.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
