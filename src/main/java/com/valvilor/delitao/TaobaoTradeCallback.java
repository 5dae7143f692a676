/*
 * Receives trade results from AlibcTrade calls and only logs them: successes at debug level, and
 * failures at error level with their code and message.
 */
package com.valvilor.delitao;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.valvilor.delitao.util.LogUtil;

/**
 * 百川交易回调：只记录结果。
 */
public class TaobaoTradeCallback implements AlibcTradeCallback {
    private static final String TAG = "TaobaoTradeCallback";

    @Override
    public void onTradeSuccess(AlibcTradeResult tradeResult) {
        LogUtil.d(TAG, "trade success: " + tradeResult);
    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtil.e(TAG, "trade failure: code=" + code + ", msg=" + msg);
    }
}
