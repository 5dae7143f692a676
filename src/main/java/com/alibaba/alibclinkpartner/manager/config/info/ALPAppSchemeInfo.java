/*
 * Describes an app link target (package name, URI, intent actions and categories) and builds a
 * default target that uses the fixed gateway URI and action.
 */
package com.alibaba.alibclinkpartner.manager.config.info;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ALPAppSchemeInfo {

    public static final String DEFAULT_URI = "alibc://afc.alibaba.com";
    public static final String DEFAULT_ACTION = "com.alibaba.afc.action.gateway";
    public String   packageName;

    public String uri;
    public List<String>       action;
    public List<String>       category;

    /**
     * The lists start empty so that newDefaultSchemeInfo can add to action without checking for
     * null.
     */
    public ALPAppSchemeInfo() {
        action = new ArrayList<>();
        category = new ArrayList<>();
    }

    /**
     * Gives only the first action, or an empty string when the list is null or empty.
     */
    public String getAction() {
        if (this.action != null && this.action.size() > 0) {
            return this.action.get(0);
        }
        return "";
    }

    public static ALPAppSchemeInfo newDefaultSchemeInfo(String packageName) {
        ALPAppSchemeInfo ALPAppSchemeInfo = new ALPAppSchemeInfo();
        ALPAppSchemeInfo.uri = DEFAULT_URI;
        ALPAppSchemeInfo.action.add(DEFAULT_ACTION);
        // A null or empty name leaves packageName null.
        if (!TextUtils.isEmpty(packageName)) {
            ALPAppSchemeInfo.packageName = packageName;
        }
        return ALPAppSchemeInfo;
    }
}
