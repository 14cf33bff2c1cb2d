/*
 * Serves the mall app's backend routes from one in-memory state seeded from a JSON file. Each
 * /mallApp request runs under the server's lock and must carry a login token unless its route is
 * open. Most routes also need a cpId header naming a partner the user is bound to. The request is
 * then handed to Routes.handle, and any failure becomes a code and message in a JSON body sent
 * with HTTP 200. Public methods let a test change stock, prices, clocks and pay modes as a back
 * office would.
 */
package com.callelio.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the mall app's backend server (every path of com.callelio.mall.http.Api under
 * .../mallApp/ and the live/* calls of RoomManager): a small in-memory server seeded from
 * stubs/mall-data.json (or -Dmall.data=FILE). Start: java ... MallServer [port]. SMS codes are
 * printed, not sent. Third-party pay is confirmed by POSTing app/pay/wxPayCallback or aliPayCallback;
 * paid orders are shipped after -Dmall.shipMs (default 60000) ms.
 */
public class MallServer {
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("", "app/signIn", "app/quickSignIn", "app/wechatSignIn",
            "app/registered", "app/sendSms", "user/editPwd", "user/bindCityPartner", "app/category/selectAttention",
            "app/version/newest"));
    static final Set<String> NO_CP = new HashSet<>(Arrays.asList("user/userMsg", "user/modifyUser", "user/updateUserInfo",
            "app/install", "push/resetToken", "app/dict/list", "areas/cityList", "areas/cityDefault", "user/certification",
            "user/certificationInfo", "unload/getUnloadImgToken", "app/category/getAllCategory", "live/turnOn",
            "live/shutDown", "live/attention", "live/detailSlide", "live/skuAndCouponList", "live/skuExplain",
            "live/couponReceive", "live/couponGrant", "app/pay/wxPayCallback", "app/pay/aliPayCallback"));
    static final long ORDER_TTL = 30 * 60000L, SHIP_MS = Long.getLong("mall.shipMs", 60000L);
    static final BigDecimal ZERO = BigDecimal.ZERO;

    final Gson gson = new Gson();
    final JsonObject d;
    final HttpServer http;
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Map<String, JsonObject> users = new LinkedHashMap<>(), skus = new LinkedHashMap<>(), pays = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    final Map<String, Integer> stock = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>(), vouchers = new ArrayList<>();
    final Random rnd = new Random();
    long seq = 100000, userSeq;

    MallServer(int port, File data) throws IOException {
        try (InputStream in = new FileInputStream(data)) {
            d = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : d.getAsJsonArray("skus")) {
            JsonObject s = e.getAsJsonObject();
            skus.put(s(s, "id"), s);
            for (Map.Entry<String, JsonElement> w : s.getAsJsonObject("stocks").entrySet())
                stock.put(s(s, "id") + "#" + w.getKey(), w.getValue().getAsInt());
        }
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            userSeq = Math.max(userSeq, u.get("id").getAsLong());
            initUser(u);
        }
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
        origin = "http://127.0.0.1:" + port();
    }

    public static MallServer start(int port) {
        try {
            return new MallServer(port, new File(System.getProperty("mall.data", "stubs/mall-data.json")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    int wxPay = 1, aliPay = 1;

    /** How WeChat / Alipay pay is offered: 1 app, 2 mini program, other values not at all. */
    public synchronized void payModes(int wx, int ali) {
        wxPay = wx;
        aliPay = ali;
    }

    /** The back office publishes versionCode as the newest release. */
    public synchronized void release(int versionCode) {
        d.getAsJsonObject("version").addProperty("versionCode", versionCode);
    }

    /** The last code "sent" to phone, as no SMS goes out. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The coupons the anchor of a live has released in it (live/couponGrant), as the back office sees them. */
    public synchronized String granted(String liveId) {
        return a(live(liveId), "granted").toString();
    }

    /** A stocktake finds count of sku in warehouse w: orders not yet shipped keep their share, the rest is for sale (below 0 when short). */
    public synchronized void stocktake(String sku, String w, int count) {
        for (JsonObject o : orders)
            if (i(o, "status") == 1 || i(o, "status") == 4)
                for (JsonObject l : objs(o.getAsJsonArray("lines")))
                    if (s(l, "skuId").equals(sku) && s(l, "wareroomId").equals(w)) count -= i(l, "num");
        stock.put(sku + "#" + w, count);
    }

    /** Moves an order's clock back by ms (created, paid, received), as if that much time had passed. */
    public synchronized void backdate(String orderId, long ms) {
        for (JsonObject o : orders)
            if (s(o, "orderId").equals(orderId))
                for (String k : new String[]{"created", "paid", "received"}) if (o.has(k)) o.addProperty(k, o.get(k).getAsLong() - ms);
    }

    /** The back office changes a field of a sku, e.g. its "tiers" of price or the weighed "actualWeight" (value as JSON). */
    public synchronized void skuField(String sku, String key, String json) {
        skus.get(sku).add(key, JsonParser.parseString(json));
    }

    public static void main(String[] args) {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mall server on http://127.0.0.1:" + s.port() + "/mallApp/");
    }

    // ---------------------------------------------------------------- plumbing

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail err(String msg) {
        return new Fail(400, msg);
    }

    class Req {
        String route, body;
        Map<String, String> q;
        com.sun.net.httpserver.Headers h;
        JsonObject u, cp;

        String q(String k) {
            String v = q.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String k, int def) {
            String v = q(k);
            return v == null ? def : Integer.parseInt(v);
        }

        JsonElement json() {
            JsonElement e = body == null || body.trim().isEmpty() ? null : JsonParser.parseString(body);
            if (e == null || e.isJsonNull()) throw err("请求内容为空");
            return e;
        }

        JsonObject jo() {
            return json().getAsJsonObject();
        }

        JsonArray ja() {
            JsonElement e = json();
            if (e.isJsonObject()) {
                JsonArray a = new JsonArray();
                a.add(e);
                return a;
            }
            return e.getAsJsonArray();
        }

        String city() {
            String c = h.getFirst("cityId");
            if (c == null || c.isEmpty() || "0".equals(c)) c = q("cityId");
            return c == null || "0".equals(c) ? null : c;
        }
    }

    void exchange(HttpExchange x) throws IOException {
        Req r = new Req();
        String path = x.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            reply(x, "image/png", PNG);
            return;
        }
        int i = path.indexOf("/mallApp/");
        r.route = i >= 0 ? path.substring(i + 9) : path.replaceFirst("^/", "");
        if (r.route.endsWith("/")) r.route = r.route.substring(0, r.route.length() - 1);
        r.q = query(x);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = x.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
        r.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        r.h = x.getRequestHeaders();
        JsonObject out = new JsonObject();
        int code = 200;
        String msg = "success";
        synchronized (this) {
            try {
                origin = "http://" + x.getRequestHeaders().getFirst("Host");
                Object data = route(r);
                if (data != null) out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                msg = "服务器错误：" + e;
            }
        }
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.addProperty("errno", code);
        out.addProperty("errmsg", msg);
        reply(x, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The request's query parameters, decoded. */
    static Map<String, String> query(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int k = p.indexOf('=');
            if (k > 0) q.put(URLDecoder.decode(p.substring(0, k), "UTF-8"), URLDecoder.decode(p.substring(k + 1), "UTF-8"));
        }
        return q;
    }

    /** Answers 200 with these bytes. */
    static void reply(HttpExchange x, String contentType, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", contentType);
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- json helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) put(r, (String) kv[k], kv[k + 1]);
        return r;
    }

    void put(JsonObject r, String k, Object v) {
        if (v == null) r.remove(k);
        else if (v instanceof JsonElement) r.add(k, (JsonElement) v);
        else if (v instanceof Number) r.addProperty(k, (Number) v);
        else if (v instanceof Boolean) r.addProperty(k, (Boolean) v);
        else if (v instanceof String) r.addProperty(k, (String) v);
        else r.add(k, gson.toJsonTree(v));
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray r = new JsonArray();
        for (Object v : items) r.add(v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        return r;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        if (a != null) for (JsonElement e : a) r.add(e.getAsJsonObject());
        return r;
    }

    static JsonObject find(JsonArray a, String k, String v) {
        if (v != null && a != null) for (JsonElement e : a)
            if (v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    static boolean has(JsonArray a, String v) {
        return a != null && v != null && a.contains(new JsonPrimitive(v));
    }

    /** Passes data through the app's own entity type, so the reply has exactly that shape. */
    JsonElement as(Type t, Object v) {
        JsonElement e = v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v);
        return gson.toJsonTree(gson.fromJson(e, t), t);
    }

    static Type list(Class<?> c) {
        return TypeToken.getParameterized(ArrayList.class, c).getType();
    }

    JsonObject page(List<? extends JsonElement> all, Req r) {
        int c = Math.max(1, r.qi("current", 1)), z = Math.max(1, r.qi("size", 10));
        JsonArray rec = new JsonArray();
        for (int k = (c - 1) * z; k < Math.min(all.size(), c * z); k++) rec.add(all.get(k));
        return o("records", rec, "current", c, "pages", (all.size() + z - 1) / z, "total", all.size());
    }

    static BigDecimal n(String v) {
        return v == null || v.isEmpty() ? ZERO : new BigDecimal(v);
    }

    static String m(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    String id() {
        return String.valueOf(++seq);
    }

    static String md5(String v) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every image the data names is this small PNG, served under /img/ of the address the server is reached at. */
    static final byte[] PNG = png();
    String origin;

    static byte[] png() {
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int p = 0; p < 256; p++) b.setRGB(p % 16, p / 16, 0x3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(b, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    String img(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : origin + s(d, "img") + path;
    }

    // ---------------------------------------------------------------- users

    JsonObject initUser(JsonObject u) {
        for (String k : new String[]{"partners", "attention", "cart", "favs", "addrs", "search", "seen", "cards", "trades", "reserved", "followed", "received"})
            a(u, k);
        if (!u.has("walletAmount")) u.addProperty("walletAmount", "0.00");
        if (!u.has("nickname")) u.addProperty("nickname", "用户" + s(u, "phone").substring(7));
        JsonArray cs = a(u, "coupons");
        for (JsonElement c : d.getAsJsonArray("coupons")) cs.add(o("id", id(), "couponId", s(c.getAsJsonObject(), "id"), "status", 0));
        users.put(s(u, "id"), u);
        return u;
    }

    JsonObject newUser(String phone) {
        return initUser(o("id", ++userSeq, "phone", phone));
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (u.get("phone").getAsString().equals(phone)) return u;
        return null;
    }

    void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw err("验证码错误");
        codes.remove(phone);
    }

    JsonObject partner(String id) {
        return find(d.getAsJsonArray("partners"), "id", id);
    }

    JsonArray partnersOf(JsonObject u) {
        JsonArray r = new JsonArray();
        for (JsonElement p : a(u, "partners")) {
            JsonObject cp = partner(p.getAsString());
            r.add(o("id", s(cp, "id"), "name", s(cp, "name"), "phone", s(cp, "phone")));
        }
        return r;
    }

    JsonElement userView(JsonObject u) {
        JsonObject anchor = find(d.getAsJsonArray("anchors"), "phone", s(u, "phone"));
        return as(com.callelio.mall.http.entity.User.class, o("id", u.get("id"), "phone", s(u, "phone"),
                "nickname", s(u, "nickname"), "avatar", img(s(u, "avatar")), "storeName", s(u, "storeName"), "address", s(u, "address"),
                "walletAmount", s(u, "walletAmount"), "reserveLive", i(anchor, "reserveLive"), "anytimeLive", i(anchor, "anytimeLive"),
                "manageType", i(u, "manageType"), "isSetAttentionCategory", a(u, "attention").size() > 0 ? 1 : 0));
    }

    JsonElement login(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        return as(com.callelio.mall.http.entity.UserInfo.class, o("userInfo", userView(u), "token", t, "cityPartnerList", partnersOf(u)));
    }

    void bindCode(JsonObject u, String code) {
        if (code == null || code.isEmpty()) return;
        JsonObject cp = find(d.getAsJsonArray("partners"), "code", code);
        if (cp == null) throw err("推荐码不存在");
        if (u != null && !has(a(u, "partners"), s(cp, "id"))) a(u, "partners").add(s(cp, "id"));
    }

    void trade(JsonObject u, String describe, BigDecimal amount, int type) {
        u.addProperty("walletAmount", m(n(s(u, "walletAmount")).add(amount)));
        a(u, "trades").add(o("date", now(System.currentTimeMillis()), "describe", describe, "tradeAmount", m(amount.abs()),
                "type", amount.signum() < 0 ? -1 : 1, "kind", type));
    }

    // ---------------------------------------------------------------- goods

    JsonObject sku(String id) {
        JsonObject s = skus.get(id);
        if (s == null) throw err("商品不存在");
        return s;
    }

    int stockOf(String sku, String w) {
        Integer v = stock.get(sku + "#" + w);
        return v == null ? 0 : v;
    }

    BigDecimal price(JsonObject s, int num) {
        JsonArray ts = s.getAsJsonArray("tiers");
        for (JsonElement e : ts) {
            JsonArray t = e.getAsJsonArray();
            if (num >= t.get(0).getAsInt() && (t.get(1).getAsInt() == 0 || num <= t.get(1).getAsInt())) return new BigDecimal(t.get(2).getAsString());
        }
        return new BigDecimal(ts.get(0).getAsJsonArray().get(2).getAsString());
    }

    List<String> whs(Req r) {
        List<String> w = new ArrayList<>();
        if (r.cp != null) for (JsonElement e : r.cp.getAsJsonArray("warehouses")) w.add(e.getAsString());
        else for (JsonElement e : d.getAsJsonArray("warehouses")) w.add(s(e.getAsJsonObject(), "id"));
        return w;
    }

    JsonObject warehouse(String id) {
        return find(d.getAsJsonArray("warehouses"), "id", id);
    }

    JsonObject route(String w, String routeCity, String city) {
        JsonObject best = null;
        for (JsonObject t : objs(d.getAsJsonArray("routes"))) {
            if (!s(t, "warehouseId").equals(w)) continue;
            if (s(t, "id").equals(routeCity)) return t;
            if (best == null || s(t, "cityId").equals(city) && !s(best, "cityId").equals(city)) best = t;
        }
        return best;
    }

    String catName(String id) {
        for (JsonObject c : objs(d.getAsJsonArray("categories"))) {
            if (s(c, "id").equals(id)) return s(c, "name");
            JsonObject sub = find(c.getAsJsonArray("subs"), "id", id);
            if (sub != null) return s(sub, "name");
        }
        return null;
    }

    /** A box price as the app's sku "price": per priceUnit (kg), a box holding the sku's "weight" in kg. */
    String perKg(JsonObject s, BigDecimal box) {
        return m(box.divide(n(s(s, "weight")), 2, RoundingMode.HALF_UP));
    }

    /** One sku as sold from warehouse w, in the fields of the app's Sku entity: price per kg, singlePrice per box. */
    JsonObject view(Req r, JsonObject s, String w, int num) {
        String id = s(s, "id"), unit = s(s, "unit");
        int st = stockOf(id, w);
        BigDecimal p = price(s, Math.max(1, num)), lo = null, hi = null;
        JsonArray tiers = new JsonArray();
        String range = null;
        for (JsonElement e : s.getAsJsonArray("tiers")) {
            JsonArray t = e.getAsJsonArray();
            BigDecimal tp = new BigDecimal(t.get(2).getAsString());
            lo = lo == null || tp.compareTo(lo) < 0 ? tp : lo;
            hi = hi == null || tp.compareTo(hi) > 0 ? tp : hi;
            int a = t.get(0).getAsInt(), b = t.get(1).getAsInt();
            tiers.add(o("start", a, "end", b, "price", perKg(s, tp)));
            if (num >= a && (b == 0 || num <= b) || range == null) range = b == 0 ? "≥" + a + unit : a + "-" + b + unit;
        }
        JsonObject rt = route(w, null, r.city());
        StringBuilder attrs = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("attrs").entrySet())
            attrs.append(attrs.length() > 0 ? "；" : "").append(e.getKey()).append("：").append(e.getValue().getAsString());
        boolean fav = r.u != null && find(a(r.u, "favs"), "key", id + "#" + w) != null;
        JsonObject v = o("id", id, "warehouseId", w, "warehouseName", s(warehouse(w), "name"), "supplierId", s(rt, "supplierId"),
                "routeCityId", s(rt, "id"), "title", s(s, "title"), "name", s(s, "name"), "images", img("sku/" + id + ".png"),
                "category", catName(s(s, "cat")), "price", perKg(s, p), "singlePrice", m(p), "singleStartPrice", m(lo), "singleEndPrice", m(hi),
                "countRange", range, "priceUnit", "kg", "productUnit", unit,
                "productTypeView", i(s, "productType") == 1 ? "现货" : "预售", "feeView", rt == null ? null : "运费" + s(rt, "freight") + "元/" + unit,
                "weight", s(s, "weight"), "properties", s(s, "brand"), "description", attrs.toString(),
                "actualStocks", st, "status", st > 0 ? 1 : -1, "warehouseStatus", 1, "purchase", 1, "productType", i(s, "productType"),
                "quantity", num, "productCount", num, "tieredList", tiers, "favoritesStatus", fav ? 0 : 1);
        // a group buy the back office set on the sku (skuField "group": the app's group-buy fields)
        if (s.has("group")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("group").entrySet()) v.add(e.getKey(), e.getValue());
        return v;
    }

    JsonArray listing(Req r, String cat, String text) {
        JsonArray out = new JsonArray();
        for (JsonObject s : skus.values()) {
            if (cat != null && !cat.equals(s(s, "cat")) && !cat.equals(s(s, "sub"))) continue;
            if (text != null && !(s(s, "title") + s(s, "brand") + catName(s(s, "cat")) + catName(s(s, "sub"))).contains(text)) continue;
            for (String w : whs(r)) if (s.getAsJsonObject("stocks").has(w)) out.add(view(r, s, w, 1));
        }
        return out;
    }

    JsonElement skuList(Req r, JsonArray all) {
        JsonObject p = page(objs(all), r);
        p.addProperty("skuCount", all.size());
        return as(com.callelio.mall.http.entity.SkuList.class, p);
    }

    // ---------------------------------------------------------------- amounts

    class Calc {
        BigDecimal goods = ZERO, freight = ZERO, transfer = ZERO, coupon = ZERO;
        JsonObject uc;
        JsonArray list = new JsonArray();
        int days, count;

        BigDecimal total() {
            return goods.add(freight).add(transfer);
        }

        /** The arrival day alone, as a route's arrivalDate; arrival() is the whole phrase of arrivalDateView. */
        String date() {
            return new SimpleDateFormat("MM月dd日").format(new Date(System.currentTimeMillis() + days * 86400000L));
        }

        String arrival() {
            return "预计" + date() + "送达";
        }
    }

    Calc calc(Req r, List<JsonObject> lines, String city) {
        Calc c = new Calc();
        for (JsonObject l : lines) {
            JsonObject s = sku(s(l, "skuId"));
            String w = s(l, "wareroomId");
            int num = i(l, "num");
            BigDecimal p = l.has("price") && l.has("fixed") ? n(s(l, "price")) : price(s, num);
            JsonObject rt = route(w, s(l, "routeCityId"), city), v = view(r, s, w, num);
            c.goods = c.goods.add(p.multiply(BigDecimal.valueOf(num)));
            if (rt != null) {
                c.freight = c.freight.add(n(s(rt, "freight")).multiply(BigDecimal.valueOf(num)));
                c.transfer = c.transfer.add(n(s(rt, "transfer")).multiply(BigDecimal.valueOf(num)));
                c.days = Math.max(c.days, i(rt, "days"));
                put(v, "supplierId", s(rt, "supplierId"));
                put(v, "routeCityId", s(rt, "id"));
            }
            put(v, "price", perKg(s, p));
            put(v, "singlePrice", m(p));
            c.list.add(v);
            c.count += num;
        }
        return c;
    }

    JsonObject coupon(String couponId) {
        return find(d.getAsJsonArray("coupons"), "id", couponId);
    }

    void bestCoupon(JsonObject u, Calc c) {
        for (JsonObject uc : objs(a(u, "coupons"))) {
            JsonObject cp = coupon(s(uc, "couponId"));
            if (i(uc, "status") == 0 && n(s(cp, "threshold")).compareTo(c.goods) <= 0 && n(s(cp, "discount")).compareTo(c.coupon) > 0) {
                c.coupon = n(s(cp, "discount"));
                c.uc = uc;
            }
        }
    }

    JsonArray coupons(JsonObject u, int status, BigDecimal goods) {
        JsonArray out = new JsonArray();
        String best = null;
        BigDecimal top = ZERO;
        for (JsonObject uc : objs(a(u, "coupons"))) {
            JsonObject cp = coupon(s(uc, "couponId"));
            if (i(uc, "status") != status || goods != null && n(s(cp, "threshold")).compareTo(goods) > 0) continue;
            if (n(s(cp, "discount")).compareTo(top) > 0) {
                top = n(s(cp, "discount"));
                best = s(uc, "id");
            }
            out.add(o("id", s(uc, "id"), "name", s(cp, "name"), "discount", s(cp, "discount"), "explain", s(cp, "explain"), "type", 1));
        }
        for (JsonObject c : objs(out)) c.addProperty("selected", goods != null && s(c, "id").equals(best) ? 1 : 0);
        return out;
    }

    JsonObject address(JsonObject u, String id) {
        return find(a(u, "addrs"), "id", id);
    }

    JsonObject defaultAddress(JsonObject u) {
        List<JsonObject> all = objs(a(u, "addrs"));
        for (JsonObject ad : all) if (i(ad, "isDefault") == 1) return ad;
        return all.isEmpty() ? null : all.get(0);
    }

    String cityOf(Req r, String addrId) {
        JsonObject ad = addrId == null ? null : address(r.u, addrId);
        return ad != null ? s(ad, "cityId") : r.city();
    }

    // ---------------------------------------------------------------- cart

    List<JsonObject> cartLines(JsonObject u, boolean selectedOnly) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject l : objs(a(u, "cart"))) if (!selectedOnly || i(l, "sel") == 1) r.add(l);
        return r;
    }

    JsonObject cartResult(Req r, String addrId) {
        JsonObject ad = addrId != null ? address(r.u, addrId) : defaultAddress(r.u);
        String city = ad != null ? s(ad, "cityId") : r.city();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject l : cartLines(r.u, false)) {
            String w = s(l, "wareroomId");
            JsonObject v = view(r, sku(s(l, "skuId")), w, i(l, "num"));
            v.addProperty("selectedStatus", i(l, "sel"));
            JsonObject rt = route(w, s(l, "routeCityId"), city);
            if (rt != null) {
                v.addProperty("supplierId", s(rt, "supplierId"));
                v.addProperty("routeCityId", s(rt, "id"));
            }
            if (ad != null) v.addProperty("addressId", s(ad, "id"));
            groups.computeIfAbsent(w, k -> o("warehouseName", s(warehouse(k), "name"), "list", new JsonArray(), "checked", true));
            a(groups.get(w), "list").add(v);
            if (i(l, "sel") != 1) groups.get(w).addProperty("checked", false);
        }
        Calc c = calc(r, cartLines(r.u, true), city);
        bestCoupon(r.u, c);
        return o("cartList", arr(groups.values()), "userAddrId", ad == null ? null : s(ad, "id"),
                "address", ad == null ? null : s(ad, "address"), "totalAmount", m(c.total().subtract(c.coupon)), "couponAmount", m(c.coupon));
    }

    JsonObject cartLine(JsonObject u, String sku, String w) {
        for (JsonObject l : cartLines(u, false)) if (s(l, "skuId").equals(sku) && s(l, "wareroomId").equals(w)) return l;
        return null;
    }

    // ---------------------------------------------------------------- orders

    List<JsonObject> ordersOf(JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        long t = System.currentTimeMillis();
        for (int k = orders.size() - 1; k >= 0; k--) {
            JsonObject o = orders.get(k);
            if (!s(o, "userId").equals(s(u, "id"))) continue;
            if (i(o, "status") == 1 && o.get("created").getAsLong() + ORDER_TTL < t) close(o, -1);
            if (i(o, "status") == 4 && i(o, "cancelStatus") == 1 && o.get("paid").getAsLong() + SHIP_MS <= t) {
                close(o, 10);
                o.addProperty("cancelStatus", 2);
                refund(users.get(s(o, "userId")), o, "取消订单退款");
            }
            if (i(o, "status") == 4 && supplied(o) && o.get("paid").getAsLong() + SHIP_MS <= t && weighed(o)) {
                o.addProperty("confirmOrderStatus", 2);
                o.addProperty("status", 5);
                o.addProperty("deliverStatus", 1);
                o.addProperty("dvyAt", now(t));
            }
            r.add(o);
        }
        return r;
    }

    JsonObject order(Req r, String id) {
        for (JsonObject o : ordersOf(r.u)) if (s(o, "orderId").equals(id) || s(o, "orderNumber").equals(id)) return o;
        throw err("订单不存在");
    }

    void close(JsonObject o, int status) {
        for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
            String k = s(l, "skuId") + "#" + s(l, "wareroomId");
            stock.put(k, stock.get(k) + i(l, "num"));
        }
        o.addProperty("status", status);
        o.addProperty("cancelAt", now(System.currentTimeMillis()));
    }

    /** Marks the order paid: the wallet part and the coupon are taken now. */
    void settle(JsonObject u, JsonObject o) {
        BigDecimal w = n(s(o, "walletPayAmount"));
        if (w.compareTo(n(s(u, "walletAmount"))) > 0) throw err("钱包余额不足");
        if (w.signum() > 0) trade(u, "订单支付 " + s(o, "orderNumber"), w.negate(), 2);
        JsonObject uc = find(a(u, "coupons"), "id", s(o, "userCouponId"));
        if (uc != null) uc.addProperty("status", 1);
        long t = System.currentTimeMillis();
        o.addProperty("status", 4);
        o.addProperty("paid", t);
        o.addProperty("payTime", now(t));
        overSell(u, o);
        ladder(o);
    }

    /** Weighs non-fixed-weight lines (sku "actualWeight") before shipping: more weight is owed as a difference (deliverStatus 2), less goes back to the wallet. */
    boolean weighed(JsonObject o) {
        if (i(o, "deliverStatus") == 2) return false;
        if (o.has("weighed")) return true;
        o.addProperty("weighed", true);
        BigDecimal diff = ZERO;
        for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
            JsonObject s = sku(s(l, "skuId"));
            if (i(s, "productType") == 0 && s.has("actualWeight"))
                diff = diff.add(n(s(l, "price")).multiply(BigDecimal.valueOf(i(l, "num"))).multiply(n(s(s, "actualWeight")).subtract(n(s(s, "weight"))))
                        .divide(n(s(s, "weight")), 2, RoundingMode.HALF_UP));
        }
        o.addProperty("lessOrUpAmount", m(diff.abs()));
        if (diff.signum() < 0) {
            o.addProperty("backWalletAmount", m(diff.negate()));
            trade(users.get(s(o, "userId")), "称重退款 " + s(o, "orderNumber"), diff.negate(), 4);
        }
        if (diff.signum() <= 0) return true;
        o.addProperty("deliverStatus", 2);
        o.addProperty("agioAmount", m(n(s(o, "walletPayAmount")).add(n(s(o, "payMoney")))));
        return false;
    }

    /** Pre-sale lines waiting for supplement are done once a stocktake finds enough (stock back to 0 or more). */
    boolean supplied(JsonObject o) {
        boolean all = true;
        for (JsonObject l : objs(o.getAsJsonArray("lines")))
            if (i(l, "waitSupplement") > 0 && stockOf(s(l, "skuId"), s(l, "wareroomId")) >= 0) l.remove("waitSupplement");
            else all &= i(l, "waitSupplement") == 0;
        if (all && i(o, "deliverStatus") == 1) o.addProperty("deliverStatus", 0);
        return all;
    }

    /** Lines whose stock went below 0 after ordering (a stocktake found less) are cut at payment: the cut part goes back to the wallet, with a coupon. */
    void overSell(JsonObject u, JsonObject o) {
        BigDecimal back = ZERO;
        StringBuilder t = new StringBuilder();
        int left = 0;
        Map<JsonObject, Integer> cuts = new LinkedHashMap<>();
        for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
            JsonObject s = sku(s(l, "skuId"));
            int cut = Math.min(i(l, "num"), Math.max(0, -stockOf(s(l, "skuId"), s(l, "wareroomId"))));
            if (cut > 0 && i(s, "productType") == 0) {
                l.addProperty("waitSupplement", cut);
                o.addProperty("deliverStatus", 1);
                cut = 0;
            }
            left += i(l, "num") - cut;
            if (cut == 0) continue;
            cuts.put(l, cut);
            back = back.add(n(s(l, "price")).multiply(BigDecimal.valueOf(cut)));
            t.append(t.length() > 0 ? "、" : "").append(s(s, "title")).append(" 超卖").append(cut).append(s(s, "unit"));
        }
        if (cuts.isEmpty()) return;
        if (left == 0) {
            close(o, 10);
            refund(u, o, "超卖退款");
        } else {
            JsonArray keep = new JsonArray();
            for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
                Integer cut = cuts.get(l);
                if (cut != null) {
                    String k = s(l, "skuId") + "#" + s(l, "wareroomId");
                    stock.put(k, stock.get(k) + cut);
                    l.addProperty("num", i(l, "num") - cut);
                }
                if (i(l, "num") > 0) keep.add(l);
            }
            o.add("lines", keep);
            o.addProperty("kinds", keep.size());
            o.addProperty("count", left);
            back = back.min(n(s(o, "walletPayAmount")).add(n(s(o, "payMoney"))));
            o.addProperty("backWalletAmount", m(back));
            trade(u, "超卖退款 " + s(o, "orderNumber"), back, 4);
        }
        JsonObject cp = coupon("61"), uc = o("id", id(), "couponId", s(cp, "id"), "status", 0, "shown", true);
        a(u, "coupons").add(uc);
        JsonArray cps = new JsonArray();
        cps.add(o("id", s(uc, "id"), "name", s(cp, "name"), "discount", s(cp, "discount"), "explain", s(cp, "explain")));
        o.add("overSold", o("content", t + "，已退款￥" + s(o, left == 0 ? "returnAmount" : "backWalletAmount") + "至钱包，并补偿您一张优惠券",
                "status", i(o, "status"), "coupon", cps));
    }

    /** Group ladder (skus with "ladder"): the tier price follows everyone's paid quantity; paid orders above it get the difference back. */
    void ladder(JsonObject o) {
        for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
            JsonObject s = sku(s(l, "skuId"));
            if (i(s, "ladder") == 0) continue;
            List<JsonObject[]> paid = new ArrayList<>();
            int total = 0;
            for (JsonObject p : orders)
                if (i(p, "status") == 4 || i(p, "status") == 5 || i(p, "status") == 8)
                    for (JsonObject pl : objs(p.getAsJsonArray("lines")))
                        if (s(pl, "skuId").equals(s(s, "id"))) {
                            total += i(pl, "num");
                            paid.add(new JsonObject[]{p, pl});
                        }
            BigDecimal now = price(s, total);
            Map<String, JsonObject> recs = new HashMap<>();
            for (JsonObject[] e : paid) {
                BigDecimal less = n(s(e[1], "price")).subtract(now).multiply(BigDecimal.valueOf(i(e[1], "num")));
                if (less.signum() <= 0) continue;
                e[1].addProperty("price", m(now));
                JsonObject pu = users.get(s(e[0], "userId"));
                trade(pu, "阶梯拼团返还 " + s(e[0], "orderNumber"), less, 4);
                e[0].addProperty("hierarchicalGroupLessAmount", m(n(s(e[0], "hierarchicalGroupLessAmount")).add(less)));
                JsonObject rec = recs.computeIfAbsent(s(pu, "id"), k -> {
                    JsonObject x = o("title", s(s, "name"), "totalLessAmount", "0.00");
                    a(pu, "ladders").add(x);
                    return x;
                });
                rec.addProperty("totalLessAmount", m(n(s(rec, "totalLessAmount")).add(less)));
                a(rec, "orders").add(s(e[0], "orderId"));
            }
        }
    }

    void refund(JsonObject u, JsonObject o, String why) {
        BigDecimal back = n(s(o, "walletPayAmount")).add(n(s(o, "payMoney")));
        o.addProperty("returnAmount", m(back));
        o.addProperty("backWalletAmount", m(back));
        if (back.signum() > 0) trade(u, why + " " + s(o, "orderNumber"), back, 4);
    }

    JsonElement orderInfo(Req r, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonArray sl = new JsonArray();
        for (JsonObject l : objs(o.getAsJsonArray("lines"))) {
            JsonObject x = view(r, sku(s(l, "skuId")), s(l, "wareroomId"), i(l, "num"));
            x.addProperty("price", perKg(sku(s(l, "skuId")), n(s(l, "price"))));
            x.addProperty("supplierId", s(l, "supplierId"));
            x.addProperty("routeCityId", s(l, "routeCityId"));
            if (i(l, "waitSupplement") > 0) {
                x.addProperty("waitSupplement", i(l, "waitSupplement"));
                x.addProperty("quantity", i(l, "waitSupplement"));
            }
            sl.add(x);
        }
        v.add("skuList", sl);
        return as(com.callelio.mall.http.entity.OrderInfo.class, v);
    }

    JsonObject newPay(JsonObject u, String kind, String ref, BigDecimal amount, int type) {
        String no = "P" + id();
        JsonObject p = o("no", no, "userId", s(u, "id"), "kind", kind, "ref", ref, "amount", m(amount), "type", type, "paid", false);
        pays.put(no, p);
        String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        String appid = "wxmallserver0001", partner = "1900000001", prepay = "wx" + no;
        // The prepayid is built locally from the pay number, and the sign is an MD5 under a fixed
        // key, not a prepay id issued by WeChat Pay's order API and signed with the merchant's
        // key.
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay
                + "&timestamp=" + ts + "&key=mallserver");
        // out_trade_no and total_amount are top-level parameters here, signed with a plain MD5 of
        // the two, whereas Alipay app pay expects them inside biz_content under an RSA signature.
        String url = "app_id=2021000000000001&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no + "&total_amount="
                + m(amount) + "&sign=" + md5(no + m(amount));
        return o("wxPay", wxPay, "aliPay", aliPay, "payResult", false, "clazzId", ref, "clazzNo", no, "payMoney", m(amount),
                "appid", appid, "partnerid", partner, "prepayid", prepay, "noncestr", nonce, "timestamp", ts,
                "packageValue", "Sign=WXPay", "sign", sign, "url", url);
    }

    void confirm(JsonObject p) {
        JsonObject u = users.get(s(p, "userId"));
        p.addProperty("paid", true);
        if ("order".equals(s(p, "kind"))) {
            for (JsonObject o : orders) if (s(o, "orderId").equals(s(p, "ref")) && i(o, "status") == 1) settle(u, o);
        } else if ("agio".equals(s(p, "kind"))) {
            for (JsonObject o : orders)
                if (s(o, "orderId").equals(s(p, "ref")) && i(o, "deliverStatus") == 2) {
                    if (n(s(o, "agioWallet")).signum() > 0) trade(u, "补差价 " + s(o, "orderNumber"), n(s(o, "agioWallet")).negate(), 2);
                    o.addProperty("deliverStatus", 3);
                }
        } else recharged(u, s(p, "ref"));
    }

    void recharged(JsonObject u, String rid) {
        JsonObject rc = find(a(u, "recharges"), "id", rid);
        if (rc == null || rc.get("result").getAsBoolean()) return;
        rc.addProperty("result", true);
        trade(u, "钱包充值", n(s(rc, "amount")), 1);
        if (n(s(rc, "giveAmount")).signum() > 0) {
            trade(u, "充值赠送", n(s(rc, "giveAmount")), 1);
            u.addProperty("giveAmount", m(n(s(u, "giveAmount")).add(n(s(rc, "giveAmount")))));
        }
    }

    // ---------------------------------------------------------------- areas

    JsonObject cityNode(String id) {
        for (JsonObject p : objs(d.getAsJsonArray("areas"))) {
            JsonObject c = find(p.getAsJsonArray("cities"), "id", id);
            if (c != null) return c;
        }
        return null;
    }

    Set<String> reachable(Req r, String wareroomIds, String orderId) {
        Set<String> ws = new HashSet<>();
        if (wareroomIds != null) ws.addAll(Arrays.asList(wareroomIds.split(",")));
        if (orderId != null) for (JsonObject l : objs(order(r, orderId).getAsJsonArray("lines"))) ws.add(s(l, "wareroomId"));
        if (ws.isEmpty()) return null;
        Set<String> cs = new HashSet<>();
        for (JsonObject t : objs(d.getAsJsonArray("routes"))) if (ws.contains(s(t, "warehouseId"))) cs.add(s(t, "cityId"));
        return cs;
    }

    JsonObject cityKey(JsonObject c) {
        return o("id", Long.parseLong(s(c, "id")), "areaName", s(c, "name"));
    }

    // ---------------------------------------------------------------- live

    JsonObject live(String id) {
        JsonObject l = find(d.getAsJsonArray("lives"), "id", id);
        if (l == null) throw err("直播不存在");
        return l;
    }

    JsonObject anchor(String id) {
        return find(d.getAsJsonArray("anchors"), "id", id);
    }

    JsonObject liveInfo(Req r, JsonObject l, boolean full) {
        JsonObject an = anchor(s(l, "anchorId"));
        JsonObject v = o("id", s(l, "id"), "title", s(l, "title"), "anchorId", s(an, "id"), "anchorName", s(an, "name"),
                "anchorAvatar", img(s(an, "avatar")), "cover", img(s(l, "cover")), "describe", s(l, "describe"), "timestamp", s(l, "start"),
                "tips", s(l, "highlights"), "phone", s(an, "phone"), "playbackUrl", s(l, "playbackUrl"), "roomId", i(l, "roomId"),
                "status", i(l, "status"), "audienceNum", i(l, "audienceNum"), "appointmentNum", a(l, "reservers").size(),
                "appointment", r.u != null && has(a(r.u, "reserved"), s(l, "id")),
                "follow", r.u != null && has(a(r.u, "followed"), s(an, "id")));
        if (full) {
            JsonArray goods = new JsonArray(), cps = new JsonArray();
            for (JsonElement g : a(l, "goods")) {
                JsonObject s = sku(g.getAsString());
                for (String w : s.getAsJsonObject("stocks").keySet()) {
                    goods.add(view(r, s, w, 1));
                    break;
                }
            }
            for (JsonElement c : a(l, "coupons")) {
                JsonObject cp = coupon(c.getAsString());
                cps.add(o("id", s(cp, "id"), "name", s(cp, "name"), "discount", s(cp, "discount"), "explain", s(cp, "explain")));
            }
            v.add("goods", goods);
            v.add("coupon", cps);
        }
        return v;
    }

    JsonObject lives(Req r, int status, String text) {
        JsonArray all = new JsonArray();
        for (JsonObject l : objs(d.getAsJsonArray("lives")))
            if ((status == 0 || i(l, "status") == status) && (text == null || (s(l, "title") + s(anchor(s(l, "anchorId")), "name")).contains(text)))
                all.add(liveInfo(r, l, false));
        return page(objs(all), r);
    }

    static final String[] LIVE_TYPES = {"", "直播预告", "正在直播", "直播回放"};

    // ---------------------------------------------------------------- routes

    Object route(Req r) {
        String tok = r.h.getFirst("token");
        r.u = tok == null ? null : users.get(tokens.get(tok));
        if (r.u == null && !OPEN.contains(r.route)) throw new Fail(125, "请先登录");
        if (r.u != null && !OPEN.contains(r.route) && !NO_CP.contains(r.route)) {
            String cp = r.h.getFirst("cpId");
            if (cp == null || !has(a(r.u, "partners"), cp)) throw new Fail(499, "请选择城市合伙人");
            r.cp = partner(cp);
        }
        Object v = Routes.handle(this, r);
        if (v == Routes.NONE) throw new Fail(404, "接口不存在：" + r.route);
        return v;
    }
}
