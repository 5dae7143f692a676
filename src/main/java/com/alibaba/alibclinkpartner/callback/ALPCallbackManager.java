/*
 * Holds at most one pending ALPCallbackInfo, and both methods are synchronized on the class.
 * Setting a new record fails the old one with code 1 and starts the cleaner. executeCallback
 * delivers a matching reply and always clears the slot.
 */
package com.alibaba.alibclinkpartner.callback;

import android.os.Bundle;
import android.text.TextUtils;

public class ALPCallbackManager {

    public static ALPCallbackInfo callbackInfo;

    public static synchronized void setCallbackInfo(ALPCallbackInfo info) {
        if(callbackInfo != null) {
            callbackInfo.onError(1);
        }
        callbackInfo = info;
        if(callbackInfo != null) {
            ALPCallbackCleaner.start();
        }
    }

    public static synchronized void executeCallback(final String packageName, String rules, final int resultCode, final Bundle resultExt) {
        if(TextUtils.isEmpty(rules) || TextUtils.isEmpty(packageName)) {
            return;
        }
        if(callbackInfo == null) {
            return;
        }

        // Only the first comma-separated rule is compared; for "a,b" that is "a".
        String[] ruleCollections = rules.split(",");
        if(ruleCollections.length == 0) {
            return;
        }
        String rule = ruleCollections[0];
        // The reply payload is the nested "result" bundle; if it is absent, an empty Bundle is
        // passed instead.
        Bundle authing = resultExt.getBundle("result");

        if(callbackInfo.isDataMatch(packageName, rule)) {
            callbackInfo.onSuccess(resultCode, authing == null? new Bundle(): authing);
        }

        // Cleared even when nothing matched, so a reply for another package or rule discards the
        // pending callback without calling onError.
        callbackInfo = null;
        ALPCallbackCleaner.stop();
    }
}
