// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); written for this app, not the maker's code.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;
    private boolean proxyWebview;
    private String clientType;

    public AlibcShowParams(OpenType openType, boolean proxyWebview) {
        this.openType = openType;
        this.proxyWebview = proxyWebview;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
