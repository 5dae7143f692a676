package com.alibaba.alibclinkpartner.utils;

import android.util.Log;

import com.alibaba.alibclinkpartner.ALPPartnerContext;

/**
 * 打印日志工具类
 */
public class ALPLogUtil {
    /**
     * This value is read once, when the class loads. Later changes to debug mode do not turn
     * logging on or off.
     */
    private static boolean isLog = ALPPartnerContext.isDebugMode();

    /**
     * 打印日志信息
     *
     * @param cls     类名
     * @param method  方法
     * @param infoMsg 日志信息
     */
    public static void i(String cls, String method, String infoMsg) {
        if (isLog) {
            Log.i("AlibcLinkPartner", "class = " + cls + "\n" + "method = " + method + "\n" + "infoMsg = " + infoMsg);
        }
    }

    /**
     * 打印ERROR日志
     *
     * @param cls    类名
     * @param method 方法
     * @param errMsg 错误描述日志
     */
    public static void e(String cls, String method, String errMsg) {
        if (isLog) {
            Log.e("AlibcLinkPartner", "class = " + cls + "\n" + "method = " + method + "\n" + "errMsg = " + errMsg);
        }
    }

    /**
     * 打印Debug日志
     *
     * @param cls     类名
     * @param method  方法
     * @param debugMsg Debug信息
     */
    public static void d(String cls, String method, String debugMsg) {
        if (isLog) {
            // Debug messages are written at info level under the same tag as i(). Nothing is
            // logged unless isLog was true at class load.
            Log.i("AlibcLinkPartner", "class = " + cls + "\n" + "method = " + method + "\n" + "debugMsg = " + debugMsg);
        }
    }
}
