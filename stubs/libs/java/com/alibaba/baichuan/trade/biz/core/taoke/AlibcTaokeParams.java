// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry); written for this app, not the maker's code.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String adzoneid;
    public String pid;
    public String subPid;
    public Map<String, String> extraParams;
}
