/*
 * Performs blocking HTTP GET requests with connect and read timeouts of 10 seconds each. It reads
 * the whole response body as UTF-8 text and returns null on any failure.
 */
package com.alibaba.alibclinkpartner.network;

import com.alibaba.alibclinkpartner.utils.ALPLogUtil;
import com.alibaba.alibclinkpartner.utils.ALPStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求
 */
public class ALPHttpManager {
    private static final int TIME_OUT = 10 * 1000;

    /**
     * GET请求，params拼接在url后；返回响应内容，失败返回null
     */
    public static String get(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            // The encoded params are joined with "&" when the url already holds "?", and with "?"
            // otherwise: {a:"b"} gives "&a=b" or "?a=b".
            url = url + (url.contains("?") ? "&" : "?") + ALPStringUtil.map2String(params);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            // getInputStream throws for an HTTP error status, so such responses end in the catch
            // below and return null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            ALPLogUtil.e("ALPHttpManager", "get", e.toString());
            return null;
        } finally {
            if (connection != null) {
                // This runs on success and on failure alike, releasing the connection each time.
                connection.disconnect();
            }
        }
    }
}
