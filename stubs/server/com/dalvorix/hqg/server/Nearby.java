/* Stand-in backend (see StandInServer): nearby merchants on the home server, on the seed data in nearby.json:
 * banners, merchant classes, merchant lists (class, name, hot / nearby / with coupons, pages), a merchant's profile,
 * products and posts (pages), and the merchants' coupons, which each user may claim once (kept here: claim,
 * coupon and claimed serve the other coupon screens too). */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Nearby {
    private static final String PICS = "http://api.example:2015/static/nearby/";

    /** the coupons users claimed: phone -> their coupons ({id, coupon_key, code, used, created}) */
    static final class NearbyState {
        final Map<String, List<JsonObject>> claimed = new HashMap<>();
        int lastId;
    }

    private Nearby() {
    }

    static NearbyState of(State state) {
        return state.part(NearbyState.class, NearbyState::new);
    }

    private static List<JsonObject> rows(State state, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static JsonObject merchant(State state, String id) {
        for (JsonObject m : rows(state, "nearby_merchants")) {
            if (text(m, "id").equals(id)) return m;
        }
        return null;
    }

    /** a seeded coupon by its key, or null */
    static JsonObject coupon(State state, String key) {
        for (JsonObject c : rows(state, "nearby_coupons")) {
            if (text(c, "coupon_key").equals(key)) return c;
        }
        return null;
    }

    /** the coupons the user claimed */
    static List<JsonObject> claimed(State state, String phone) {
        return of(state).claimed.computeIfAbsent(phone, p -> new ArrayList<>());
    }

    private static int received(State state, String key) {
        int n = 0;
        for (List<JsonObject> mine : of(state).claimed.values()) {
            for (JsonObject c : mine) n += text(c, "coupon_key").equals(key) ? 1 : 0;
        }
        return n;
    }

    /**
     * The user claims a coupon: once per user, while it is valid and not all given out. A coupon with a par_value
     * costs that much of the user's call balance (Wallet), and is refused when the balance is short.
     */
    static Reply claim(State state, User user, String key) {
        JsonObject c = coupon(state, key);
        if (c == null) return Reply.fail(1, "优惠券不存在");
        if (LocalDate.now().toString().compareTo(text(c, "end_time")) > 0) return Reply.fail(1, "优惠券已过期");
        for (JsonObject mine : claimed(state, user.phone)) {
            if (text(mine, "coupon_key").equals(key)) return Reply.fail(1, "您已领取过该优惠券");
        }
        if (received(state, key) >= Integer.parseInt(text(c, "allow_num"))) return Reply.fail(1, "优惠券已领完");
        BigDecimal price = new BigDecimal(text(c, "par_value"));
        if (Wallet.of(state).balance(user.phone).compareTo(price) < 0) return Reply.fail(1, "话费余额不足，无法兑换");
        Wallet.of(state).credit(user.phone, price.negate().toPlainString());
        JsonObject mine = new JsonObject();
        mine.addProperty("id", String.valueOf(++of(state).lastId));
        mine.addProperty("coupon_key", key);
        mine.addProperty("code", String.format("%08d", Math.abs((user.phone + key).hashCode()) % 100_000_000));
        mine.addProperty("used", "0");
        mine.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
        claimed(state, user.phone).add(mine);
        return Reply.ok("领取成功", null);
    }

    /** the merchant's coupons as the app's CouponBean reads them */
    private static JsonArray coupons(State state, String merchantId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : rows(state, "nearby_coupons")) {
            if (!text(c, "mz_agentid").equals(merchantId)) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"coupon_key", "id", "title", "content"}) row.add(key, c.get(key));
            row.addProperty("img_url", PICS + "coupon" + text(c, "id") + ".png");
            out.add(row);
        }
        return out;
    }

    /** kilometres between two merchants */
    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(Double.parseDouble(text(a, "lat"))), lat2 = Math.toRadians(Double.parseDouble(text(b, "lat")));
        double dLng = Math.toRadians(Double.parseDouble(text(b, "lng")) - Double.parseDouble(text(a, "lng")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static <T> List<T> page(List<T> all, String pageText, String sizeText) {
        int size = sizeText.isEmpty() ? 10 : Integer.parseInt(sizeText);
        int page = pageText.isEmpty() ? 1 : Integer.parseInt(pageText);
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /** the user that the home request's username and password stand for, or null */
    private static User user(StandInServer server, StandInServer.Req req) {
        User user = server.state.users.get(req.get("username"));
        return user != null && req.get("password").equals(user.password) ? user : null;
    }

    static void register(StandInServer server) {
        server.route("home", "need5/getbanner", req -> user(server, req) == null ? Reply.fail(1, "请先登录")
                : Reply.ok(server.state.seed.get("nearby_banners")));
        server.route("home", "need5/class", req -> user(server, req) == null ? Reply.fail(1, "请先登录")
                : Reply.ok(server.state.seed.get("nearby_classes")));
        server.route("home", "need5/newmzacct", req -> {
            if (user(server, req) == null) return Reply.fail(1, "请先登录");
            JsonObject m = merchant(server.state, req.get("mz_agentid"));
            if (m == null) return Reply.fail(1, "商家不存在");
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "appname", "popularity", "brand_tip", "start_time", "end_time", "address",
                    "hotcall", "bulletin", "content"}) {
                out.add(key, m.get(key));
            }
            out.addProperty("brand_ico", PICS + "mz" + text(m, "id") + ".png");
            out.addProperty("license", PICS + "license" + text(m, "id") + ".png");
            JsonObject location = new JsonObject();
            location.add("id", m.get("id"));
            location.add("agent_id", m.get("id"));
            location.add("lng", m.get("lng"));
            location.add("lat", m.get("lat"));
            out.add("location", location);
            JsonArray banners = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("ico", PICS + "mz" + text(m, "id") + "-" + i + ".png");
                b.addProperty("url", "http://api.example:2015/wap/nearby/mz/" + text(m, "id"));
                banners.add(b);
            }
            out.add("mzbanner", banners);
            out.add("counpon", coupons(server.state, text(m, "id")));
            return Reply.ok(out);
        });
        server.route("home", "need5/NewMzacctlist", req -> {
            User user = user(server, req);
            if (user == null) return Reply.fail(1, "请先登录");
            JsonObject home = merchant(server.state, server.state.profile(user).get("platform").getAsString());
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : rows(server.state, "nearby_merchants")) {
                if ((req.get("classid").isEmpty() || text(m, "classid").equals(req.get("classid")))
                        && text(m, "appname").contains(req.get("sname"))
                        && (!req.get("type").equals("3") || coupons(server.state, text(m, "id")).size() > 0)) {
                    found.add(m);
                }
            }
            if (req.get("type").equals("2")) {
                found.sort(Comparator.comparingDouble(m -> distance(home, m)));
            } else {
                found.sort(Comparator.comparingInt((JsonObject m) -> Integer.parseInt(text(m, "popularity"))).reversed());
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : page(found, req.get("page"), req.get("pagesize"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "popularity", "appname", "brand_tip", "start_time", "end_time"}) {
                    row.add(key, m.get(key));
                }
                row.addProperty("brand_ico", PICS + "mz" + text(m, "id") + ".png");
                row.addProperty("distance", String.format("%.1fkm", distance(home, m)));
                row.add("coupon", coupons(server.state, text(m, "id")));
                out.add(row);
            }
            return Reply.ok(out);
        });
        server.route("home", "need5/mzacctproduct", req -> {
            if (user(server, req) == null) return Reply.fail(1, "请先登录");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : rows(server.state, "nearby_products")) {
                if (text(p, "mz_agentid").equals(req.get("mz_agentid"))) found.add(p);
            }
            JsonArray out = new JsonArray();
            for (JsonObject p : page(found, req.get("page"), req.get("pagesize"))) {
                JsonObject row = p.deepCopy();
                row.remove("mz_agentid");
                row.addProperty("product_thumb", PICS + "p" + text(p, "id") + ".png");
                out.add(row);
            }
            return Reply.ok(out);
        });
        server.route("home", "apisc/getcoupon", req -> {
            User user = user(server, req);
            return user == null ? Reply.fail(1, "请先登录") : claim(server.state, user, req.get("coupon_key"));
        });
        server.route("home", "apisc/mzmovelist", req -> {
            if (user(server, req) == null) return Reply.fail(1, "请先登录");
            JsonObject m = merchant(server.state, req.get("mz_agentid"));
            if (m == null) return Reply.fail(1, "商家不存在");
            long maxId = req.get("max_id").isEmpty() || req.get("max_id").equals("0") ? Long.MAX_VALUE : Long.parseLong(req.get("max_id"));
            int size = req.get("pagesize").isEmpty() ? 10 : Integer.parseInt(req.get("pagesize"));
            List<JsonObject> found = new ArrayList<>();
            List<JsonObject> all = rows(server.state, "nearby_posts");
            all.addAll(Manager.of(server.state).posts(text(m, "id"))); // the posts written in the store manager
            for (JsonObject p : all) {
                if (text(p, "mz_agentid").equals(text(m, "id")) && Long.parseLong(text(p, "id")) < maxId) found.add(p);
            }
            found.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(text(p, "id"))).reversed());
            JsonArray posts = new JsonArray();
            for (JsonObject p : found.subList(0, Math.min(size, found.size()))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "mz_agentid", "msg", "created", "location", "praise_num"}) row.add(key, p.get(key));
                for (String key : new String[]{"appname", "address", "brand_tip"}) row.add(key, m.get(key));
                row.addProperty("phone", text(m, "hotcall"));
                row.addProperty("brand_ico", PICS + "mz" + text(m, "id") + ".png");
                JsonObject coordinate = new JsonObject();
                coordinate.add("lng", m.get("lng"));
                coordinate.add("lat", m.get("lat"));
                row.add("coordinate", coordinate);
                JsonArray files = p.get("files").isJsonArray() ? p.getAsJsonArray("files") : new JsonArray();
                for (int i = 1; !p.get("files").isJsonArray() && i <= p.get("files").getAsInt(); i++) {
                    JsonObject f = new JsonObject();
                    f.addProperty("thumbnails_phone", PICS + "post" + text(p, "id") + "-" + i + ".png");
                    f.addProperty("img_phone", PICS + "post" + text(p, "id") + "-" + i + ".png");
                    files.add(f);
                }
                row.add("files", files);
                posts.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("mzmove", posts);
            out.addProperty("brand_ico", PICS + "mz" + text(m, "id") + ".png");
            out.add("appname", m.get("appname"));
            return Reply.ok(out);
        });
    }
}
