// Replaces the Taobao open-platform gateway (HttpUtilTbk.TBKSERVER, path router/rest):
// taobao.tbk.dg.material.optional searches the materials of shop.json and taobao.tbk.tpwd.create
// makes a password from the url; app_key and the md5 sign (the algorithm of api.TbkApi) are checked.
// Runs on loopback over okhttp's MockWebServer; images (img/*.png) are served by the gateway itself.
package com.valvilor.delitao.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvilor.delitao.api.TbkApi;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class TbkGateway {
    private static final String SEARCH = "taobao.tbk.dg.material.optional";
    private static final String TPWD = "taobao.tbk.tpwd.create";

    private final MockWebServer server = new MockWebServer();
    private final List<JsonObject> materials = ShopServer.materials(ShopServer.load());
    private String base;

    /** Starts on loopback and returns the base URL (ending in "/"). */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request.getRequestUrl());
                } catch (RuntimeException e) {
                    return error(41, "Invalid arguments:" + e.getMessage());
                }
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        return base = server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The next request received and not yet taken, null if none (waits at most 1 ms). */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(1, TimeUnit.MILLISECONDS);
    }

    private MockResponse handle(HttpUrl u) {
        if (u.encodedPath().startsWith("/img/")) return ShopServer.png(u.encodedPath());
        if (!u.encodedPath().equals("/router/rest")) return new MockResponse().setResponseCode(404);
        Map<String, String> p = new TreeMap<>();
        // Only URL query parameters are read, so parameters sent as a POST form body, which the
        // Taobao gateway accepts, are missed here.
        for (String name : u.queryParameterNames()) p.put(name, u.queryParameter(name));
        String method = p.get("method");
        // Search requires q here, while the Taobao gateway's material search accepts a cat
        // category in place of q.
        String[] required = SEARCH.equals(method) ? new String[]{"adzone_id", "q"} : new String[]{"url", "text"};
        // The timestamp only has to be present, whereas the Taobao gateway also rejects a
        // timestamp too far from its own clock.
        for (String name : new String[]{"method", "app_key", "timestamp", "v", "sign_method", "sign"}) {
            if (p.get(name) == null) return error(40, "Missing required arguments:" + name);
        }
        if (!TbkApi.APP_KEY.equals(p.get("app_key"))) return error(29, "Invalid app Key");
        // The sign is checked as MD5 whatever sign_method names, while the Taobao gateway also
        // accepts HMAC signing.
        if (!p.remove("sign").equals(sign(p))) return error(25, "Invalid signature");
        if (!SEARCH.equals(method) && !TPWD.equals(method)) return error(22, "Invalid method");
        for (String name : required) {
            if (p.get(name) == null || p.get(name).isEmpty()) return error(40, "Missing required arguments:" + name);
        }
        JsonObject response = new JsonObject();
        if (TPWD.equals(method)) {
            JsonObject data = new JsonObject();
            data.addProperty("model", "￥" + new BigInteger(1, md5(p.get("url"))).toString(36).substring(0, 11) + "￥");
            JsonObject tpwd = new JsonObject();
            tpwd.add("data", data);
            response.add("tbk_tpwd_create_response", tpwd);
        } else {
            response.add("tbk_dg_material_optional_response", search(p));
        }
        return ShopServer.json(200, response, base);
    }

    // q 全部词出现在标题中；start_price/end_price 按折后价；has_coupon、is_tmall；sort 为 price_asc、price_des、total_sales_des
    private JsonObject search(Map<String, String> p) {
        double start = p.containsKey("start_price") ? Double.parseDouble(p.get("start_price")) : 0;
        double end = p.containsKey("end_price") ? Double.parseDouble(p.get("end_price")) : Double.MAX_VALUE;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : materials) {
            double price = m.get("zk_final_price").getAsDouble();
            if (ShopServer.matches(ShopServer.str(m, "title"), p.get("q")) && price >= start && price <= end
                    && !("true".equals(p.get("has_coupon")) && m.get("coupon_invalid").getAsInt() == 1)
                    && !("true".equals(p.get("is_tmall")) && !"tm".equals(ShopServer.str(m, "platform")))) {
                hits.add(m);
            }
        }
        String sort = p.containsKey("sort") ? p.get("sort") : "";
        // Sort keys other than price and total_sales, such as tk_rate_des, which the Taobao
        // gateway supports, fall back to weight order here.
        String field = sort.startsWith("price") ? "zk_final_price" : sort.startsWith("total_sales") ? "month_sale_count" : null;
        ShopServer.sort(hits, field, sort.endsWith("_asc") ? "asc" : "desc", "weight");
        int pageNo = p.containsKey("page_no") ? Integer.parseInt(p.get("page_no")) : 1;
        int pageSize = p.containsKey("page_size") ? Integer.parseInt(p.get("page_size")) : 20;
        JsonArray items = new JsonArray();
        for (com.google.gson.JsonElement e : ShopServer.page(hits, pageNo, pageSize)) {
            JsonObject m = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"title", "short_title", "pict_url", "zk_final_price", "reserve_price", "shop_title", "provcity"}) {
                o.add(k, m.get(k));
            }
            boolean coupon = m.get("coupon_invalid").getAsInt() == 0;
            o.addProperty("item_id", ShopServer.str(m, "skuid"));
            o.addProperty("coupon_id", ShopServer.str(m, "coupon_id"));
            o.addProperty("coupon_info", coupon ? "满" + ShopServer.str(m, "coupon_start_fee") + "元减" + ShopServer.str(m, "coupon_amount") + "元" : "");
            o.addProperty("coupon_share_url", coupon ? ShopServer.str(m, "coupon_share_url") : "");
            o.add("url", m.get("promotion_url"));
            o.add("volume", m.get("month_sale_count"));
            o.addProperty("user_type", "tm".equals(ShopServer.str(m, "platform")) ? 1 : 0);
            items.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("map_data", items);
        JsonObject o = new JsonObject();
        o.addProperty("total_results", hits.size());
        o.add("result_list", list);
        return o;
    }

    // 与 TbkApi 相同：MD5(secret + 按键排序的 key value + secret)，大写十六进制
    private static String sign(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder(TbkApi.APP_SECRET);
        for (Map.Entry<String, String> e : sorted.entrySet()) sb.append(e.getKey()).append(e.getValue());
        return String.format("%032X", new BigInteger(1, md5(sb.append(TbkApi.APP_SECRET).toString())));
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse error(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        // The Taobao gateway's error_response also carries a request_id and usually sub_code and
        // sub_msg; only code and msg are set here.
        JsonObject o = new JsonObject();
        o.add("error_response", e);
        return ShopServer.json(200, o, base);
    }
}
