// Replaces the app's own shop API server (HttpUtil.PRODUCTIONSERVER): answers every endpoint of
// retrofit.ApiService except router/rest from shop.json and the request, on loopback over okhttp's
// MockWebServer. Images (img/*.png) are served by the server itself.
package com.valvilor.delitao.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 20;
    private static final int JD_PAGE_SIZE = 10;

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data = load();
    private final List<JsonObject> materials = materials(data);
    private final List<JsonObject> coupons = new ArrayList<>();
    private final List<JsonObject> users = new CopyOnWriteArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<JsonObject> devices = new CopyOnWriteArrayList<>();
    private final List<JsonObject> favorites = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String base;

    public ShopServer() {
        for (JsonObject m : materials) {
            if (m.get("coupon_invalid").getAsInt() == 0) coupons.add(coupon(coupons.size() + 1, m));
        }
        for (JsonElement u : data.getAsJsonArray("users")) users.add(u.getAsJsonObject());
    }

    /** Starts on loopback and returns the base URL (ending in "/"). */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (RuntimeException e) {
                    return json(400, message(e.toString()));
                }
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        return base = server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The SMS code last sent to this phone number by mobileRegister, null if none is pending. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The "device" objects posted to deviceInfo, in order. */
    public List<JsonObject> devices() {
        return devices;
    }

    private MockResponse handle(RecordedRequest r) {
        HttpUrl u = r.getRequestUrl();
        String path = u.encodedPath();
        if (path.startsWith("/img/")) return png(path);
        JsonObject body = "POST".equals(r.getMethod())
                ? JsonParser.parseString(r.getBody().readUtf8()).getAsJsonObject() : null;
        Matcher idm = Pattern.compile("/(\\d+)").matcher(path);
        int id = idm.find() ? Integer.parseInt(idm.group(1)) : 0;
        switch (r.getMethod() + " " + path.replaceAll("/\\d+", "/#")) {
            case "GET /api/materials":
                return json(200, materialList(u, null));
            case "GET /api/canals/#/materials":
                return json(200, materialList(u, String.valueOf(id)));
            case "GET /api/materials/#":
                for (JsonObject m : materials) {
                    if (m.get("id").getAsInt() == id) {
                        JsonObject detail = m.deepCopy();
                        detail.addProperty("platform", "tm".equals(str(m, "platform")) ? "天猫" : "淘宝");
                        JsonObject o = message("ok");
                        o.addProperty("code", 0);
                        o.add("material", detail);
                        return json(200, o);
                    }
                }
                JsonObject missing = message("商品不存在");
                missing.addProperty("code", 404);
                return json(404, missing);
            case "GET /api/main_category":
                JsonObject home = new JsonObject();
                home.addProperty("error_code", 0);
                home.addProperty("error_message", "");
                home.add("data", data.get("main_category"));
                return json(200, home);
            case "GET /api/hot_words":
                return json(200, hotWords(u));
            case "GET /api/coupons":
                List<JsonObject> list = new ArrayList<>(coupons);
                sort(list, u.queryParameter("order_by"), u.queryParameter("asc_or_desc"), "created_at");
                JsonObject o = new JsonObject();
                o.add("coupons", page(list, pageNo(u), PAGE_SIZE));
                o.add("page", pageInfo(list.size(), pageNo(u), PAGE_SIZE));
                return json(200, o);
            case "GET /api/coupons/#":
                if (id < 1 || id > coupons.size()) return json(404, message("优惠券不存在"));
                JsonObject c = new JsonObject();
                c.add("coupon", coupons.get(id - 1));
                return json(200, c);
            case "GET /api/jd_materials":
                return json(200, jdMaterials(pageNo(u)));
            case "POST /api/users/login":
                JsonObject user = find("id", body.get("id").getAsString());
                return user == null ? json(404, message("用户不存在")) : json(200, user);
            case "GET /api/wx/access_token":
                JsonObject wx = find("openid", u.queryParameter("openid"));
                return wx == null ? json(404, message("用户不存在")) : json(200, wx);
            case "POST /api/mobile/register":
                return json(200, register(str(body, "mobile")));
            case "POST /api/mobile/login":
                return json(200, mobileLogin(str(body, "mobile"), str(body, "code")));
            case "POST /api/users/#/favorites":
                JsonObject owner = find("id", String.valueOf(id));
                Matcher t = Pattern.compile("token=([^,]+)").matcher(String.valueOf(r.getHeader("Authorization")));
                if (owner == null || !owner.has("token") || !t.find() || !t.group(1).equals(str(owner, "token"))) {
                    return json(401, message("请先登录"));
                }
                favorites.add(body.getAsJsonObject("favorite"));
                return json(200, message("收藏成功"));
            case "POST /api/devices":
                devices.add(body.getAsJsonObject("device"));
                return json(200, message("ok"));
            default:
                return json(404, message("Not Found"));
        }
    }

    // 列表：wd 搜索词、cat3_id、category 分类、渠道过滤，item_id 排除当前商品，order_by + asc_or_desc 排序，20 条一页
    private JsonObject materialList(HttpUrl u, String canal) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : materials) {
            if (matches(str(m, "title"), u.queryParameter("wd")) && same(m, "cat3_id", u.queryParameter("cat3_id"))
                    && same(m, "category", u.queryParameter("category")) && same(m, "canal", canal)
                    && !str(m, "id").equals(u.queryParameter("item_id"))) {
                hits.add(m);
            }
        }
        sort(hits, u.queryParameter("order_by"), u.queryParameter("asc_or_desc"), "weight");
        JsonObject o = new JsonObject();
        o.addProperty("total_results", hits.size());
        o.add("result_list", page(hits, pageNo(u), PAGE_SIZE));
        return o;
    }

    private JsonObject hotWords(HttpUrl u) {
        List<JsonObject> words = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("hot_words");
        for (int i = 0; i < all.size(); i++) {
            if (matches(all.get(i).getAsString(), u.queryParameter("wd"))) {
                JsonObject w = new JsonObject();
                w.addProperty("id", i + 1);
                w.add("name", all.get(i));
                words.add(w);
            }
        }
        sort(words, u.queryParameter("order_by"), u.queryParameter("asc_or_desc"), "id");
        String limit = u.queryParameter("limit");
        JsonObject o = new JsonObject();
        o.add("result", page(words, 1, limit == null ? words.size() : Integer.parseInt(limit)));
        return o;
    }

    private JsonObject jdMaterials(int pageNo) {
        JsonArray fields = data.getAsJsonArray("jd_fields");
        JsonArray rows = data.getAsJsonArray("jd_materials");
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject j = row(fields, rows.get(i).getAsJsonArray());
            long sku = 100012043978L + i * 104729L;
            j.addProperty("id", i + 1);
            j.addProperty("my_title", str(j, "title").split(" ")[0]);
            j.addProperty("pict_url", "$BASE/img/jd" + (i + 1) + ".png");
            j.addProperty("promotion_url", "https://union-click.jd.com/jdc?sku=" + sku);
            j.addProperty("updated_at", time(i + 1));
            items.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("items", page(items, pageNo, JD_PAGE_SIZE));
        o.add("page", pageInfo(items.size(), pageNo, JD_PAGE_SIZE));
        return o;
    }

    private JsonObject register(String mobile) {
        JsonObject o = new JsonObject();
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            o.addProperty("result", false);
            o.addProperty("message", "手机号格式不正确");
            return o;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("ShopServer: SMS code for " + mobile + ": " + code);
        o.addProperty("result", true);
        o.addProperty("message", "验证码已发送");
        return o;
    }

    // 验证码正确则返回带新 token 的用户（新手机号则建用户）；错误时只返回 message，没有 token
    private synchronized JsonObject mobileLogin(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) return message("验证码错误");
        codes.remove(mobile);
        JsonObject user = find("mpnumber", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", users.size() + 1);
            user.addProperty("username", "用户" + mobile.substring(7));
            user.addProperty("avatar", "$BASE/img/avatar" + (users.size() + 1) + ".png");
            user.addProperty("mpnumber", mobile);
            users.add(user);
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users) {
            if (u.has(key) && str(u, key).equals(value)) return u;
        }
        return null;
    }

    private static JsonObject coupon(int id, JsonObject m) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        for (String k : new String[]{"title", "short_title", "coupon_final_price", "pict_url", "skuid"}) c.add(k, m.get(k));
        boolean tmall = "tm".equals(str(m, "platform"));
        c.addProperty("platform", tmall ? "天猫" : "淘宝");
        c.add("price", m.get("reserve_price"));
        c.addProperty("desc", String.format("%s\r\n\r\n原价%s元，领%s元券后%s元\r\n\r\n\r\n%s，月销%s件\n\n", str(m, "title"),
                str(m, "reserve_price"), str(m, "coupon_amount"), str(m, "coupon_final_price"), str(m, "shop_title"), str(m, "month_sale_count")));
        c.addProperty("desc_images", id % 3 == 0 ? "" : str(m, "small_images"));
        c.addProperty("coupon_url", "https:" + str(m, "coupon_share_url"));
        c.addProperty("material_url", (tmall ? "https://detail.tmall.com/item.htm?id=" : "https://item.taobao.com/item.htm?id=") + str(m, "skuid"));
        c.addProperty("marketing", 1);
        c.addProperty("invalidation", 0);
        c.addProperty("created_at", time(id));
        c.addProperty("updated_at", time(id));
        return c;
    }

    /** shop.json from the class path. */
    static JsonObject load() {
        return JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop.json"),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The materials of shop.json; the file's order is the weight order, image URLs start with "$BASE/". */
    static List<JsonObject> materials(JsonObject data) {
        JsonArray fields = data.getAsJsonArray("material_fields");
        JsonArray rows = data.getAsJsonArray("materials");
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject m = row(fields, rows.get(i).getAsJsonArray());
            int id = i + 1;
            String skuid = String.valueOf(583210000000L + id * 7919L);
            BigDecimal price = m.get("zk_final_price").getAsBigDecimal();
            BigDecimal amount = m.get("coupon_amount").getAsBigDecimal();
            boolean hasCoupon = amount.signum() > 0;
            String couponId = hasCoupon ? UUID.nameUUIDFromBytes(skuid.getBytes()).toString().replace("-", "") : "";
            String promotion = "//s.click.taobao.com/t?e=" + skuid;
            int total = 10000 * (1 + id % 3);
            m.addProperty("id", id);
            m.addProperty("weight", rows.size() - i);
            m.addProperty("short_title", str(m, "title").split(" ")[0]);
            m.addProperty("skuid", skuid);
            m.addProperty("coupon_final_price", price.subtract(amount).toPlainString());
            m.addProperty("coupon_start_fee", hasCoupon ? price.setScale(0, RoundingMode.DOWN).toPlainString() : "0");
            m.addProperty("coupon_id", couponId);
            m.addProperty("coupon_invalid", hasCoupon ? 0 : 1);
            m.addProperty("coupon_begintime", now - 86400);
            m.addProperty("coupon_endtime", now + 86400 * (1 + id % 7));
            m.addProperty("coupon_total_count", total);
            m.addProperty("coupon_remain_count", Math.max(0, total - m.get("month_sale_count").getAsInt() / 10));
            m.addProperty("promotion_url", promotion);
            m.addProperty("coupon_share_url", hasCoupon ? "//uland.taobao.com/coupon/edetail?e=" + couponId + "&itemId=" + skuid : promotion);
            m.addProperty("pict_url", "$BASE/img/m" + id + ".png");
            m.addProperty("small_images", "$BASE/img/m" + id + "_1.png,$BASE/img/m" + id + "_2.png");
            list.add(m);
        }
        return list;
    }

    private static JsonObject row(JsonArray fields, JsonArray values) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < fields.size(); k++) o.add(fields.get(k).getAsString(), values.get(k));
        return o;
    }

    /** Every word of the query (split on blanks) occurs in the text; no query matches everything. */
    static boolean matches(String text, String query) {
        if (query == null) return true;
        for (String w : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(w)) return false;
        }
        return true;
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || str(o, key).equals(value);
    }

    /** Sorts by field (numbers as numbers), "asc" ascending, otherwise descending; stable. */
    static void sort(List<JsonObject> list, String field, String ascOrDesc, String defaultField) {
        final String f = field == null || field.isEmpty() ? defaultField : field;
        Comparator<JsonObject> c = (a, b) -> {
            String x = a.has(f) ? str(a, f) : "", y = b.has(f) ? str(b, f) : "";
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
        Collections.sort(list, "asc".equals(ascOrDesc) ? c : c.reversed());
    }

    static JsonArray page(List<JsonObject> list, int pageNo, int size) {
        JsonArray a = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(list.size(), pageNo * size); i++) a.add(list.get(i));
        return a;
    }

    private static JsonObject pageInfo(int count, int pageNo, int size) {
        int pages = (count + size - 1) / size;
        JsonObject p = new JsonObject();
        p.addProperty("pages", pages);
        p.addProperty("current", pageNo);
        if (pageNo < pages) p.addProperty("next", pageNo + 1);
        if (pageNo > 1) p.addProperty("previous", pageNo - 1);
        p.addProperty("count", count);
        p.addProperty("per_page", size);
        return p;
    }

    private static int pageNo(HttpUrl u) {
        String p = u.queryParameter("page") != null ? u.queryParameter("page") : u.queryParameter("page_no");
        return p == null ? 1 : Math.max(1, Integer.parseInt(p));
    }

    private static String time(int hoursAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    MockResponse json(int status, JsonElement body) {
        return json(status, body, base);
    }

    static MockResponse json(int status, JsonElement body, String base) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body).replace("$BASE/", base));
    }

    /** A 40x40 PNG of one colour taken from the path. */
    static MockResponse png(String path) {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }
}
