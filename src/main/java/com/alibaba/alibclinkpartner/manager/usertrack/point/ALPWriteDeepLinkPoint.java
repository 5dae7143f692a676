/*
 * Trace point for writing a deep link: adds four string fields to the base map and reports a fixed
 * spm.
 */
package com.alibaba.alibclinkpartner.manager.usertrack.point;

import java.util.Map;

/**
 * 写入deeplink的点位
 */
public class ALPWriteDeepLinkPoint extends ALPBaseUserTracePoint {
    public String utdid;
    public String targetUrl;
    public String targetAppInfo;
    public String time;

    @Override
    public Map<String, String> getProperty() {
        // Each call builds a fresh map from the base class; fields that are null are stored as
        // null values.
        Map<String, String> params = super.getProperty();
        params.put("utdid", utdid);
        params.put("targetUrl", targetUrl);
        params.put("targetAppInfo", targetAppInfo);
        params.put("time", time);
        return params;
    }

    @Override
    public String getSpm() {
        return "cf.linkpartner.400.2";
    }
}
