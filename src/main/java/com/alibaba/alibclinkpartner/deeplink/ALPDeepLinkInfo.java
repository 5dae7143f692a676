/*
 * Holds one deep-link record and turns it into a JSON string. The constructor copies the five
 * given values and looks up the package name of the application registered in ALPPartnerContext
 * when the record is built. getJsonString writes every field under its own name, with the rule
 * list as a JSON array.
 */
package com.alibaba.alibclinkpartner.deeplink;

import android.app.Application;
import android.util.Log;

import com.alibaba.alibclinkpartner.ALPPartnerContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 写入剪贴板的deeplink信息，packageName为写入方（本应用）的包名
 */
public class ALPDeepLinkInfo {
    public String appkey;
    public String url;
    public String key;
    public String schemePluginRule;
    public List<String> launchAppRules;
    public String packageName;

    public ALPDeepLinkInfo(String appkey, String url, String key, String schemePluginRule, List<String> launchAppRules) {
        this.appkey = appkey;
        this.url = url;
        this.key = key;
        this.schemePluginRule = schemePluginRule;
        this.launchAppRules = launchAppRules;
        Application application = ALPPartnerContext.getApplication();
        // With no application registered yet, packageName stays null.
        this.packageName = application == null ? null : application.getPackageName();
    }

    public String getJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("appkey", appkey);
            json.put("url", url);
            json.put("key", key);
            json.put("schemePluginRule", schemePluginRule);
            // A null list is put as null, and JSONObject.put removes the key for a null value, so
            // a null field here is left out of the JSON rather than written.
            json.put("launchAppRules", launchAppRules == null ? null : new JSONArray(launchAppRules));
            json.put("packageName", packageName);
        } catch (Exception e) {
            Log.e("AlibcLinkPartner", "getJsonString", e);
        }
        return json.toString();
    }
}
