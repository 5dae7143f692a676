/*
 * Opens a product detail page through the Alibaba Baichuan trade SDK, choosing the client from
 * what is installed on the phone. The two public entry points check for an installed app and pass
 * a channel string to showDetailPage. showDetailPage maps that string to show params, attaches
 * fixed isv and taoke parameters, and calls AlibcTrade.show with the caller's activity. When the
 * matching app is missing, the channel falls back to AUTO.
 */
package com.valvilor.delitao.util;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.HashMap;

/**
 * 阿里百川处理工具类
 *
 */

public class AlibcUtil {
    // isv使用的渠道
    private final static String AUTO = "auto";              // 以手机中已安装的客户端打开，没安装走h5
    private final static String TAOBAO = "taobao";          // 以手机中安装的淘宝客户端打开
    private final static String TMALL = "tmall";            // 以手机中安装的天猫客户端打开
    private final static String H5 = "H5";                  // 用h5打开

    /**
     * Any string other than the four constants takes the default branch and opens like AUTO. A
     * null channel throws, because a switch on a String dereferences it.
     */
    private static void showDetailPage(Activity activity, String url, String channel) {
        AlibcShowParams showParams;

        switch (channel) {
            case AUTO:
                showParams = new AlibcShowParams(OpenType.Auto, false);
                break;
            case H5:
                showParams = new AlibcShowParams(OpenType.H5, false);
                break;
            case TAOBAO:
                showParams = new AlibcShowParams(OpenType.Native, false);
                // Native opening alone does not pick an app; this client type directs it to the
                // Taobao scheme, and the TMALL case below differs only in this value.
                showParams.setClientType("taobao_scheme");
                break;
            case TMALL:
                showParams = new AlibcShowParams(OpenType.Native, false);
                showParams.setClientType("tmall_scheme");
                break;
            default:
                showParams = new AlibcShowParams(OpenType.Auto, false);
        }

        AlibcDetailPage detailPage = new AlibcDetailPage(url);

        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.adzoneid = "33333";
        taokeParams.pid = "mm_11111_22222_33333";
        taokeParams.subPid = "mm_11111_22222_33333";
        HashMap<String, String> trackParams = new HashMap<>();
        // The map is assigned to extraParams before it is filled; the field holds the same
        // reference, so the taokeAppkey put on the next line still travels with taokeParams.
        taokeParams.extraParams = trackParams;
        trackParams.put("taokeAppkey", "xxxxxxx");
        // 不关心交易结果的回调
        AlibcTrade.show(activity, detailPage, showParams, taokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    public static void showTaobaoDetail(Activity activity, String url) {
        // The Taobao check uses isTaobaoAvilible, while the Tmall check passes a package name to
        // isAppInstalled; both fall back to the AUTO channel.
        if (AppJudgeUtil.isTaobaoAvilible(activity)) {
            showDetailPage(activity, url, TAOBAO);
        } else {
            showDetailPage(activity, url, AUTO);
        }
    }

    public static void showTmallDetail(Activity activity, String url) {
        if (AppJudgeUtil.isAppInstalled(activity, "com.tmall.wireless")) {
            showDetailPage(activity, url, TMALL);
        } else {
            showDetailPage(activity, url, AUTO);
        }

    }

    public static void onDestroy() {
    }
}
