/*
 * On every broadcast it receives, whatever the intent holds, this creates a WeChat SDK API object
 * for the given context and registers the fixed app id with it.
 */
package com.valvilor.delitao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 该类主要向微信注册appId
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
    }
}
