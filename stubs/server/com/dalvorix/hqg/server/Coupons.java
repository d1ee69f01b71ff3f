/* Stand-in backend (see StandInServer): the coupon screens and the merchant's page on the nearby merchants' seed and
 * claimed coupons (Nearby: nearby.json, Nearby.claim for apisc/getcoupon, apisc/mzmovelist): the claimable coupons
 * of the app's merchant or of the others (paged by minid), a coupon's detail, the user's coupons by state (unused,
 * used, expired) and their codes, the merchant's profile and products; the shop hub's part of the user's profile and
 * the messages pushed to the user (coupons.json). */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.StandInServer.Req;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class Coupons {
    private static final String HOST = "http://api.example:2015/";
    private static final String PICS = HOST + "static/nearby/";

    private Coupons() {
    }

    /** A test's own call: the user claimed this coupon some time ago, while it was still valid; its code. */
    public static String claimedBefore(State state, String phone, String couponKey) {
        Nearby.NearbyState claims = Nearby.of(state);
        JsonObject mine = new JsonObject();
        mine.addProperty("id", String.valueOf(++claims.lastId));
        mine.addProperty("coupon_key", couponKey);
        mine.addProperty("code", String.format("%08d", Math.abs((phone + couponKey).hashCode()) % 100_000_000));
        mine.addProperty("used", "0");
        mine.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000 - 86400));
        Nearby.claimed(state, phone).add(mine);
        return mine.get("code").getAsString();
    }

    /** What the merchant does at the till (apisc/couponconsume): the unused coupon with this code, one of this
     * merchant's, is used; false when there is none. */
    public static boolean consume(State state, String mzAgentId, String code) {
        for (List<JsonObject> mine : Nearby.of(state).claimed.values()) {
            for (JsonObject c : mine) {
                if (c.get("code").getAsString().equals(code) && c.get("used").getAsString().equals("0")
                        && Nearby.coupon(state, c.get("coupon_key").getAsString()).get("mz_agentid").getAsString().equals(mzAgentId)) {
                    c.addProperty("used", "1");
                    return true;
                }
            }
        }
        return false;
    }

    /** how many users claimed this coupon */
    public static int receiveNum(State state, String couponKey) {
        int n = 0;
        for (List<JsonObject> mine : Nearby.of(state).claimed.values()) {
            for (JsonObject c : mine) n += c.get("coupon_key").getAsString().equals(couponKey) ? 1 : 0;
        }
        return n;
    }

    /** The shop hub's fields of the user's profile (coupons_profile): banner, recommend table, recommended products. */
    static void profile(State state, User u, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("coupons_profile").entrySet()) {
            p.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** a day ("yyyy-MM-dd") as the app reads a time: its start, or for an end its last second */
    private static String time(String day, boolean end) {
        return day.length() > 10 ? day : day + (end ? " 23:59:59" : " 00:00:00");
    }

    static boolean expired(JsonObject coupon) {
        try {
            return System.currentTimeMillis() > new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(time(coupon.get("end_time").getAsString(), true)).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /** the coupon as the app's Coupon reads it: the seed, its merchant and how many were claimed */
    private static JsonObject coupon(State state, JsonObject seed) {
        JsonObject c = seed.deepCopy();
        c.remove("id");
        c.remove("mz_agentid");
        c.addProperty("img_url", PICS + "coupon" + seed.get("id").getAsString() + ".png");
        c.addProperty("begin_time", time(seed.get("begin_time").getAsString(), false));
        c.addProperty("end_time", time(seed.get("end_time").getAsString(), true));
        c.addProperty("receive_num", String.valueOf(receiveNum(state, seed.get("coupon_key").getAsString())));
        JsonObject m = Nearby.merchant(state, seed.get("mz_agentid").getAsString());
        c.add("appname", m.get("appname"));
        c.add("address", m.get("address"));
        c.add("hotcall", m.get("hotcall"));
        return c;
    }

    /** the user's coupon: the coupon's fields, its own id, code and state */
    private static JsonObject mine(State state, JsonObject claimed) {
        JsonObject c = coupon(state, Nearby.coupon(state, claimed.get("coupon_key").getAsString()));
        c.add("id", claimed.get("id"));
        c.add("code", claimed.get("code"));
        c.add("used", claimed.get("used"));
        return c;
    }

    private static List<JsonObject> seed(State state, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static int id(JsonObject row) {
        return Integer.parseInt(row.get("id").getAsString());
    }

    /** the rows that match, newest (largest id) first, below max_id unless it is 0, a page of pagesize */
    private static List<JsonObject> page(List<JsonObject> rows, Req req, Predicate<JsonObject> match) {
        int maxId = req.get("max_id").isEmpty() ? 0 : Integer.parseInt(req.get("max_id"));
        int size = req.get("pagesize").isEmpty() ? 10 : Integer.parseInt(req.get("pagesize"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (match.test(r) && (maxId == 0 || id(r) < maxId)) out.add(r);
        out.sort(Comparator.comparingInt(Coupons::id).reversed());
        return out.subList(0, Math.min(size, out.size()));
    }

    /** the logged-in user of a home request, or null */
    private static User user(State state, Req req) {
        User u = state.users.get(req.get("username"));
        return u == null || !req.get("password").equals(u.password) ? null : u;
    }

    static void register(StandInServer server) {
        server.route("home", "apisc/couponlist", req -> { // type 0: the merchant's coupons, 1: the other merchants'
            State state = server.state;
            if (user(state, req) == null) return Reply.fail(1, "请先登录");
            boolean others = req.get("type").equals("1");
            List<JsonObject> rows = page(seed(state, "nearby_coupons"), req,
                    c -> c.get("mz_agentid").getAsString().equals(req.get("mz_agentid")) != others);
            JsonArray data = new JsonArray();
            for (JsonObject c : rows) data.add(coupon(state, c));
            JsonObject out = new JsonObject();
            out.addProperty("minid", rows.isEmpty() ? 0 : id(rows.get(rows.size() - 1)));
            out.add("data", data);
            return Reply.ok(out);
        });
        server.route("home", "apisc/couponsetdetail", req -> {
            if (user(server.state, req) == null) return Reply.fail(1, "请先登录");
            JsonObject c = Nearby.coupon(server.state, req.get("coupon_key"));
            return c == null ? Reply.fail(1, "优惠券不存在") : Reply.ok(coupon(server.state, c));
        });
        server.route("home", "apisc/mycoupon", req -> { // type 1: unused, 2: used, 3: expired
            State state = server.state;
            User u = user(state, req);
            if (u == null) return Reply.fail(1, "请先登录");
            String type = req.get("type");
            JsonArray out = new JsonArray();
            for (JsonObject c : page(Nearby.claimed(state, u.phone), req, c -> {
                boolean used = c.get("used").getAsString().equals("1");
                boolean expired = !used && expired(Nearby.coupon(state, c.get("coupon_key").getAsString()));
                return type.equals("2") ? used : type.equals("3") ? expired : !used && !expired;
            })) {
                out.add(mine(state, c));
            }
            return Reply.ok(out);
        });
        server.route("home", "apisc/mycoupondetail", req -> {
            State state = server.state;
            User u = user(state, req);
            if (u == null) return Reply.fail(1, "请先登录");
            for (JsonObject c : Nearby.claimed(state, u.phone)) {
                if (c.get("id").getAsString().equals(req.get("couponid"))) return Reply.ok(mine(state, c));
            }
            return Reply.fail(1, "优惠券不存在");
        });
        server.route("home", "apisc/aboutus", req -> {
            if (user(server.state, req) == null) return Reply.fail(1, "请先登录");
            JsonObject m = Nearby.merchant(server.state, req.get("mz_agentid"));
            if (m == null) return Reply.fail(1, "商家不存在");
            String id = m.get("id").getAsString();
            JsonObject out = new JsonObject();
            JsonArray banners = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject b = new JsonObject();
                b.addProperty("ico", PICS + "mz" + id + "-" + i + ".png");
                b.addProperty("url", HOST + "wap/nearby/mz/" + id);
                banners.add(b);
            }
            out.add("mzbanner", banners);
            out.addProperty("brand_ico", PICS + "mz" + id + ".png");
            for (String key : new String[]{"appname", "bulletin", "hotcall", "address"}) out.add(key, m.get(key));
            out.addProperty("baiduurl", "http://uri.amap.com/marker?position=" + m.get("lng").getAsString() + ","
                    + m.get("lat").getAsString());
            return Reply.ok(out);
        });
        server.route("home", "apisc/productlist", req -> {
            if (user(server.state, req) == null) return Reply.fail(1, "请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject p : page(seed(server.state, "nearby_products"), req,
                    p -> p.get("mz_agentid").getAsString().equals(req.get("mz_agentid")))) {
                JsonObject row = p.deepCopy();
                row.remove("mz_agentid");
                row.addProperty("product_thumb", PICS + "p" + p.get("id").getAsString() + ".png");
                out.add(row);
            }
            return Reply.ok(out);
        });
        server.route("home", "apisc/pushmsg", req -> {
            if (user(server.state, req) == null) return Reply.fail(1, "请先登录");
            List<JsonObject> messages = seed(server.state, "push_messages");
            messages.sort(Comparator.comparingInt(Coupons::id).reversed());
            JsonArray out = new JsonArray();
            messages.forEach(out::add);
            return Reply.ok(out);
        });
    }
}
