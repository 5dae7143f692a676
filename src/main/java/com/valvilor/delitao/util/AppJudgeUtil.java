/*
 * Checks for installed apps by asking the package manager for package info; a
 * NameNotFoundException counts as not installed.
 */
package com.valvilor.delitao.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppJudgeUtil {

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask for no extra details, because only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了淘宝客户端
     */
    public static boolean isTaobaoAvilible(Context context) {
        return isAppInstalled(context, "com.taobao.taobao");
    }
}
