/*
 * When deep linking is enabled and a URL is given, builds an ALPDeepLinkInfo from the app key, the
 * URL, the caller's key and the rules. It writes that object's JSON to the clipboard under the
 * fixed KEY, then sends a user-trace point with the URL and package name. Both steps read shared
 * state from ALPPartnerContext.
 */
package com.alibaba.alibclinkpartner.deeplink;

import android.text.TextUtils;

import com.alibaba.alibclinkpartner.ALPPartnerContext;
import com.alibaba.alibclinkpartner.manager.usertrack.ALPUserTraceManager;
import com.alibaba.alibclinkpartner.manager.usertrack.point.ALPWriteDeepLinkPoint;
import com.alibaba.alibclinkpartner.utils.AlibcClipboardUtils;

import java.util.List;

public class ALPDeepLinkCompoment {

    private static final String KEY = "DLI228724";

    public static void startDeepLinkIfNecessary(String key, String url, String schemePluginRule, List<String> launchAppRules){
        if(TextUtils.isEmpty(url)) {
            return;
        }

        if(!ALPPartnerContext.isShouldDeepLink()) {
            return;
        }
        ALPDeepLinkInfo info = new ALPDeepLinkInfo(ALPPartnerContext.getOpenParam().appkey, url, key, schemePluginRule, launchAppRules);

        // The JSON string is stored through AlibcClipboardUtils, which is bound to the Application
        // from ALPPartnerContext.
        AlibcClipboardUtils.getClipboardUtils(ALPPartnerContext.getApplication()).setData(KEY, info.getJsonString());

        // The tracked values come from the built info object, not from the raw arguments.
        sendDeeplinkUserTrack(info.url, info.packageName);
    }

    public static void sendDeeplinkUserTrack(String targetUrl, String targetAppInfo) {
        ALPWriteDeepLinkPoint point = new ALPWriteDeepLinkPoint();
        point.utdid = ALPPartnerContext.getOpenParam().utdid;
        point.targetUrl = targetUrl;
        point.targetAppInfo = targetAppInfo;
        // Milliseconds divided by 1000 with integer division, so 12345678 ms becomes "12345".
        point.time = String.valueOf(System.currentTimeMillis() / 1000);//s

        ALPUserTraceManager.sendUserTracePoint(point); //send deep link point
    }
}
