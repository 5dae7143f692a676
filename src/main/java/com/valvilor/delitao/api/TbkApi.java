/*
 * Builds signed parameter maps for two API methods. commonParams starts a TreeMap of shared
 * fields, each builder adds its own fields, and sign then adds an MD5 signature. Every field must
 * be in the map before sign runs, because the signature covers exactly the entries present at that
 * point.
 */
package com.valvilor.delitao.api;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 淘宝开放平台（淘宝客）请求参数，带 md5 签名。
 */
public class TbkApi {
    public static final String APP_KEY = "YOUR_TAOKE_APPKEY";
    public static final String APP_SECRET = "YOUR_TAOKE_APPSECRET";
    public static final String ADZONE_ID = "YOUR_ADZONE_ID";

    //物料搜索，未设置的筛选条件不发送
    public static Map<String, String> getSearchParams(String query, String sort_by, int page_no, int page_size,
                                                      int min_price, int max_price, Boolean has_coupon, Boolean only_tmall) {
        Map<String, String> params = commonParams("taobao.tbk.dg.material.optional");
        params.put("q", query);
        params.put("page_no", String.valueOf(page_no));
        params.put("page_size", String.valueOf(page_size));
        // Optional filters are added only when set: an empty sort, a price of zero or less, or a
        // false flag leaves the key out, so it is neither sent nor signed.
        if (!sort_by.isEmpty()) params.put("sort", sort_by);
        if (min_price > 0) params.put("start_price", String.valueOf(min_price));
        if (max_price > 0) params.put("end_price", String.valueOf(max_price));
        if (has_coupon) params.put("has_coupon", "true");
        if (only_tmall) params.put("is_tmall", "true");
        return sign(params);
    }

    //生成淘口令
    public static Map<String, String> getTbkTpwdParams(String url, String text) {
        Map<String, String> params = commonParams("taobao.tbk.tpwd.create");
        params.put("url", url);
        params.put("text", text);
        return sign(params);
    }

    private static Map<String, String> commonParams(String method) {
        // A TreeMap keeps keys in ascending order, which sign relies on to join them sorted.
        Map<String, String> params = new TreeMap<>();
        params.put("method", method);
        params.put("app_key", APP_KEY);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("sign_method", "md5");
        params.put("adzone_id", ADZONE_ID);
        return params;
    }

    //sign = MD5(secret + 按键排序的 key value + secret)，大写十六进制
    private static Map<String, String> sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(APP_SECRET);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries {a:"1", b:"2"} give secret + "a1b2" + secret as the input to the hash.
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(APP_SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // Each digest byte becomes two upper-case hex digits, which gives a 32-character
                // sign.
                hex.append(String.format("%02X", b));
            }
            // sign is added after hashing, so it is not part of its own input; if hashing fails,
            // the map is returned without a sign.
            params.put("sign", hex.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
