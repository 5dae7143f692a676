// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); written for this app, not the maker's code.
package com.alibaba.baichuan.trade.biz.context;

/** Never created here: the stand-in reports no trade as done. */
public class AlibcTradeResult {
}
