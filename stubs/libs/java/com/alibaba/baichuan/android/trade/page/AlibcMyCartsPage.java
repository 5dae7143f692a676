// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); written for this app, not the maker's code.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcPage {
    public AlibcMyCartsPage() {
        super("https://cart.taobao.com/cart.htm");
    }
}
