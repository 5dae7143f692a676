/*
 * String helpers for blank checks and for building URL query strings from maps.
 */
package com.alibaba.alibclinkpartner.utils;

import java.net.URLEncoder;
import java.util.Map;

public class ALPStringUtil {

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * map转为url参数串，如 a=1&b=2，值做UTF-8编码，null值为空串
     */
    public static String map2String(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // "&" goes before every pair except the first, so {a:"1", b:"2"} gives a=1&b=2, in
                // the map's iteration order.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding fails, the pairs built up to that point are returned.
            ALPLogUtil.e("ALPStringUtil", "map2String", e.toString());
        }
        return sb.toString();
    }
}
