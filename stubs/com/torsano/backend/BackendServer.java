// Stands in for the app's backend server: its API on loopback, data from /backend-data.json, state in memory.
package com.torsano.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;

public class BackendServer {
    private static final Charset U = StandardCharsets.UTF_8;
    private static final Gson G = new Gson();
    private final HttpServer http;
    private final JsonObject d;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), orders = new HashMap<>();
    private final Set<String> marks = new HashSet<>();
    private Map<String, String> p;
    private String msg;
    private int seq = 100001;

    private static class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    private BackendServer(int port) throws IOException {
        d = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-data.json"), U)).getAsJsonObject();
        for (JsonElement u : d.getAsJsonArray("users")) users.put(s(u, "uid"), u.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        String s = System.getProperty("box.server", "");
        System.out.println("backend at " + start(s.isEmpty() ? 8808 : URI.create(s).getPort()).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        o.addProperty("paid", true);
        for (JsonElement c : d.getAsJsonArray("coupons")) if (s(c, "id").equals(s(o, "coupon_id"))) c.getAsJsonObject().addProperty("used", true);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), body = new String(x.getRequestBody().readAllBytes(), U), type = "text/html; charset=utf-8";
        p = new HashMap<>();
        form(x.getRequestURI().getRawQuery());
        if (body.startsWith("{")) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        else form(body);
        byte[] out;
        if (path.startsWith("/api/")) {
            JsonObject r;
            msg = "成功";
            try {
                r = obj("data", api(path.substring(5), q("uid"), q("gid")), "code", 1, "msg", msg);
            } catch (Err e) {
                r = obj("code", e.code, "msg", e.getMessage());
            }
            type = "application/json; charset=utf-8";
            out = r.toString().getBytes(U);
        } else if (path.startsWith("/apk/")) {
            type = "application/vnd.android.package-archive";
            out = ("apk " + path).getBytes(U);
        } else if (path.startsWith("/img/")) {
            type = "image/gif";
            out = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        } else {
            JsonObject o = orders.get(q("orderid"));
            out = ("<html><body><h3>" + path + "</h3>" + (o == null ? "" : "<p>订单 " + s(o, "orderid") + " ¥" + s(o, "price")
                    + (o.get("paid").getAsBoolean() ? " 已支付" : " 待支付") + "</p>") + "</body></html>").getBytes(U);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private JsonElement api(String a, String uid, String gid) {
        switch (a) {
            case "version": {
                JsonObject v = d.getAsJsonObject("version").deepCopy();
                v.addProperty("download_url", url() + s(v, "download_url"));
                return v;
            }
            case "setting":
                return d.get("setting");
            case "user":
                return obj("user_login", s(user(uid), "username"), "money", s(user(uid), "balance"));
            case "charge/info": {
                JsonObject g = game(gid), w = row(g);
                JsonArray sinfo = new JsonArray();
                sinfo.add(obj("name", w.get("name")));
                return obj("ginfo", obj("discount", g.get("discount"), "dc_level", g.get("dc_level"), "otherpay", g.get("otherpay"),
                                "plat_name", w.get("name"), "plat_img", url() + s(w, "pic")),
                        "sinfo", sinfo, "sclevel", g.get("sclevel"), "coupon", fit(uid, gid, dec(q("money"))));
            }
            case "charge/ptb": {
                BigDecimal price = charge(uid, gid), left = dec(s(user(uid), "balance")).subtract(price);
                if (left.signum() < 0) throw no("余额不足");
                user(uid).addProperty("balance", left.toPlainString());
                markPaid(s(order(uid, price, q("coupon_id")), "orderid"));
                msg = "充值成功";
                return null;
            }
            case "charge/order":
                return payInfo(order(uid, charge(uid, gid), q("coupon_id")));
            case "pay/wxyk": {
                JsonObject u = find("username", q("c"));
                if (u == null) throw new Err(11, "请先登录");
                BigDecimal price = dec(q("discount_price"));
                if (price.signum() <= 0) throw no("金额错误");
                return payInfo(order(s(u, "uid"), price, ""));
            }
            case "charge/check": {
                JsonObject o = orders.get(q("orderid"));
                if (o == null) throw no("订单不存在");
                if (!o.get("paid").getAsBoolean()) throw no("订单未支付");
                msg = "支付成功";
                return null;
            }
            case "game/head": {
                JsonObject g = game(gid);
                JsonArray rows = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("weburl")) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    w.addProperty("gid", gid);
                    w.addProperty("pic", url() + s(w, "pic"));
                    w.addProperty("android_url", url() + "apk/" + s(w, "apkname") + ".apk");
                    w.addProperty("gm_url", s(w, "is_gm").equals("1") ? url() + "h5/gm?gid=" + gid + "&amp;plat_id=" + s(w, "plat_id") + "&amp;uid=" + uid : "");
                    rows.add(w);
                }
                return obj("gamename", g.get("gamename"), "name_sub", g.get("name_sub"), "pic1", url() + s(g, "pic1"), "isShowjs", g.get("isShowjs"),
                        "is_gm", g.get("is_gm"), "collected", marks.contains("c" + uid + "/" + gid), "unlocked", marks.contains("u" + uid + "/" + gid), "weburl", rows);
            }
            case "game/introduce": {
                JsonArray photos = new JsonArray();
                for (JsonElement e : game(gid).getAsJsonArray("photo")) photos.add(obj("url", url() + e.getAsString()));
                return obj("photo", photos);
            }
            case "game/unlock":
                user(uid);
                if (!game(gid).get("unlock").getAsBoolean()) throw no("该游戏由于厂方严控折扣，暂不能开通");
                marks.add("u" + uid + "/" + gid);
                msg = "折扣已开通";
                return null;
            case "game/collect": {
                user(uid);
                game(gid);
                boolean had = marks.remove("c" + uid + "/" + gid);
                if (!had) marks.add("c" + uid + "/" + gid);
                msg = had ? "已取消收藏" : "收藏成功";
                return null;
            }
            case "login/onekey": {
                if (q("token").isEmpty()) throw no("登录失败");
                JsonObject u = find("token", q("token"));
                boolean reg = u == null;
                if (reg) {
                    int n = 1001 + users.size();
                    while (users.containsKey(String.valueOf(n))) n++;
                    String id = String.valueOf(n);
                    u = obj("uid", id, "username", "u" + id, "nicename", "玩家" + id, "avatar", "img/a0.gif",
                            "password", String.format("%06d", new Random().nextInt(1000000)), "balance", "0", "token", q("token"));
                    users.put(id, u);
                }
                msg = "登录成功";
                return obj("id", u.get("uid"), "username", u.get("username"), "nicename", u.get("nicename"),
                        "avatar", url() + s(u, "avatar"), "password", u.get("password"), "isRegister", reg);
            }
            case "user/pwd": {
                JsonObject u = user(uid);
                if (!s(u, "password").equals(q("pwd"))) throw no("原密码错误");
                if (q("newpwd").isEmpty()) throw no("新密码不能为空");
                u.addProperty("password", q("newpwd"));
                msg = "密码设置成功";
                return null;
            }
            default:
                throw new Err(404, "未知接口 " + a);
        }
    }

    private BigDecimal charge(String uid, String gid) {
        user(uid);
        JsonObject g = game(gid);
        row(g);
        BigDecimal money = dec(q("money")), off = BigDecimal.ZERO;
        if (q("plat_username").isEmpty()) throw no("请先输入游戏账号");
        if (money.signum() <= 0) throw no("请先输入充值金额");
        if (!q("coupon_id").isEmpty()) {
            JsonElement c = null;
            for (JsonElement e : fit(uid, gid, money)) if (s(e, "id").equals(q("coupon_id"))) c = e;
            if (c == null) throw no("优惠券不可用");
            off = dec(s(c, "coupon_money"));
        }
        return money.subtract(off).multiply(dec(s(g, "discount"))).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject order(String uid, BigDecimal price, String couponId) {
        JsonObject o = obj("orderid", "BX" + seq++, "uid", uid, "price", price.toPlainString(), "coupon_id", couponId, "paid", false);
        orders.put(s(o, "orderid"), o);
        return o;
    }

    private JsonObject payInfo(JsonObject o) {
        return obj("orderid", o.get("orderid"), "htmlurl", url() + "h5/pay?orderid=" + s(o, "orderid"));
    }

    private JsonArray fit(String uid, String gid, BigDecimal money) {
        JsonArray r = new JsonArray();
        for (JsonElement c : d.getAsJsonArray("coupons"))
            if (s(c, "uid").equals(uid) && s(c, "gid").equals(gid) && s(c, "used").isEmpty() && money.compareTo(dec(s(c, "min"))) >= 0) r.add(c);
        return r;
    }

    private JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new Err(11, "请先登录");
        return u;
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users.values()) if (s(u, key).equals(value)) return u;
        return null;
    }

    private JsonObject game(String gid) {
        for (JsonElement g : d.getAsJsonArray("games")) if (s(g, "gid").equals(gid)) return g.getAsJsonObject();
        throw no("游戏不存在");
    }

    private JsonObject row(JsonObject g) {
        for (JsonElement w : g.getAsJsonArray("weburl")) if (s(w, "plat_id").equals(q("plat_id"))) return w.getAsJsonObject();
        throw no("平台不存在");
    }

    private String q(String k) {
        return p.getOrDefault(k, "");
    }

    private void form(String query) {
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), U), URLDecoder.decode(kv.substring(i + 1), U));
        }
    }

    private static Err no(String msg) {
        return new Err(0, msg);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String s(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal dec(String v) {
        return v.matches("\\d+(\\.\\d+)?") ? new BigDecimal(v) : BigDecimal.ZERO;
    }
}
