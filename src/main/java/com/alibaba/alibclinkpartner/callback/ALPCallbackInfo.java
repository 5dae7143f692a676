/*
 * Record of one pending jump: the target package, the plugin rule, the callback to notify and a
 * timestamp the cleaner uses for expiry. onSuccess and onError forward only when callback is
 * non-null.
 */
package com.alibaba.alibclinkpartner.callback;

import android.os.Bundle;
import android.text.TextUtils;

public class ALPCallbackInfo {

     public String packageName;
     public String pluginRule;
     public ALPJumpCallback callback;
     public long timeStamp;

    /**
     * False if either argument is empty or the stored packageName is empty; otherwise both stored
     * values must equal the arguments.
     */
    public boolean isDataMatch(String packageName, String pluginRule) {
        if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(pluginRule)){
            return false;
        }
        if(!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(pluginRule)) {
            return (this.packageName.equals(packageName) && this.pluginRule.equals(pluginRule));
        } else {
            return false;
        }
    }

    public void onSuccess(int resultCode, Bundle result){
        if(callback != null) {
            callback.onSuccess(resultCode, result);
        }
    }

    public void onError(int resultCode) {
        if(callback != null) {
            callback.onError(resultCode);
        }
    }
}
