/*
 * Tracking point for packages without an appkey, sent under a fixed SPM. It adds the package name
 * and TTID to the base properties and writes unknown for an empty value.
 */
package com.alibaba.alibclinkpartner.manager.usertrack.point;

import android.text.TextUtils;

import com.alibaba.alibclinkpartner.ALPPartnerContext;

import java.util.Map;

/**
 * 无appkey的点位
 */
public class ALPNoAppkeyPoint extends ALPBaseUserTracePoint {
    public String packageName;
    /**
     * Read from the partner context when the point is constructed, not when the properties are
     * built.
     */
    public String TTID = ALPPartnerContext.getOpenParam().TTID;


    public ALPNoAppkeyPoint(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Map<String, String> getProperty() {
        Map<String,String> params = super.getProperty();
        params.put("packageName", TextUtils.isEmpty(packageName)?"unknown":packageName);
        params.put("TTID", TextUtils.isEmpty(TTID)?"unknown":TTID);
        return params;
    }

    @Override
    public String getSpm() {
        return "cf.linkpartner.400.1";
    }
}
