/* Stand-in backend (see StandInServer): the goods catalogue of tk_host on the seed goods in data.json (categories,
 * search, sort and pages, detail, flash sale, home page, popup), the user's favourites, coupons handed out, orders,
 * and the home server's daily sign-in and feedback. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class Goods {
    private static final String HOST = "http://api.example:2015/";

    private Goods() {
    }

    static List<JsonObject> all(State state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            String id = g.get("item_id").getAsString();
            g.addProperty("master_image", HOST + "static/goods/" + id + ".png");
            out.add(g);
        }
        return out;
    }

    static JsonObject item(State state, String itemId) {
        for (JsonObject g : all(state)) {
            if (g.get("item_id").getAsString().equals(itemId)) return g;
        }
        return null;
    }

    /** the item as the app's ItemBean reads it: prices and sales as text */
    private static JsonObject itemBean(JsonObject g) {
        JsonObject b = new JsonObject();
        for (String key : new String[]{"item_id", "master_image", "title", "item_type", "end_price", "old_price", "sales",
                "coupon_price", "my_defbalacne", "my_membalacne"}) {
            b.addProperty(key, g.get(key).getAsString());
        }
        b.add("is_up_mem", g.get("is_up_mem"));
        b.add("seller", g.get("seller"));
        return b;
    }

    private static JsonArray beans(List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) out.add(itemBean(g));
        return out;
    }

    private static boolean inClass(JsonObject g, String cid) {
        switch (cid) {
            case "":
            case "0":
                return true;
            case "99": // 京东
                return g.get("item_type").getAsString().equals("2");
            case "100": // 拼多多
                return g.get("item_type").getAsString().equals("3");
            default:
                return g.get("cid").getAsString().equals(cid) || g.get("subcid").getAsString().equals(cid);
        }
    }

    private static boolean hasTag(JsonObject g, String tag) {
        if (tag.isEmpty()) return true;
        for (JsonElement t : g.getAsJsonArray("tags")) {
            if (t.getAsString().equals(tag)) return true;
        }
        return false;
    }

    /** api/items: keyword in the title, class and sub-class, tag; sorted; a page of pagesize */
    static JsonObject search(State state, StandInServer.Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : all(state)) {
            if (g.get("title").getAsString().contains(req.get("q")) && inClass(g, req.get("cid"))
                    && (req.get("subcid").isEmpty() || inClass(g, req.get("subcid"))) && hasTag(g, req.get("tag"))) {
                found.add(g);
            }
        }
        String field = req.get("sort_field").equals("price") ? "end_price" : req.get("sort_field").equals("discount") ? "coupon_price"
                : req.get("sort_field").equals("sales") ? "sales" : "";
        if (!field.isEmpty()) {
            Comparator<JsonObject> order = Comparator.comparingDouble(g -> g.get(field).getAsDouble());
            found.sort(req.get("sort_direction").equals("desc") ? order.reversed() : order);
        }
        int size = req.get("pagesize").isEmpty() ? 10 : Integer.parseInt(req.get("pagesize"));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        JsonObject out = new JsonObject();
        out.add("item", beans(found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))));
        out.addProperty("record_total", found.size());
        return out;
    }

    private static Reply needsItem(State state, StandInServer.Req req) {
        return item(state, req.get("item_id")) == null ? Reply.fail(1, "商品不存在") : null;
    }

    static void register(StandInServer server) {
        server.route("tk", "api/items", req -> {
            Reply refused = Tk.refused(server, req);
            return refused != null ? refused : Reply.ok(search(server.state, req));
        });
        server.route("tk", "api/classv2", req -> {
            Reply refused = Tk.refused(server, req);
            return refused != null ? refused : Reply.ok(server.state.seed.get("classes"));
        });
        server.route("tk", "api/class", req -> {
            Reply refused = Tk.refused(server, req);
            JsonArray out = new JsonArray();
            for (JsonElement c : server.state.seed.getAsJsonArray("classes")) {
                JsonObject row = new JsonObject();
                row.add("cid", c.getAsJsonObject().get("cid"));
                row.add("class_name", c.getAsJsonObject().get("class_name"));
                out.add(row);
            }
            return refused != null ? refused : Reply.ok(out);
        });
        server.route("tk", "api/subclass", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            JsonArray out = new JsonArray();
            for (JsonElement c : server.state.seed.getAsJsonArray("classes")) {
                JsonObject cls = c.getAsJsonObject();
                if (req.get("cid").equals("0") && !cls.get("cid").getAsString().equals("0")) { // all goods: the classes
                    JsonObject row = new JsonObject();
                    row.add("cid", cls.get("cid"));
                    row.add("class_name", cls.get("class_name"));
                    out.add(row);
                } else if (cls.get("cid").getAsString().equals(req.get("cid"))) {
                    out.addAll(cls.getAsJsonArray("children"));
                }
            }
            return Reply.ok(out);
        });
        server.route("tk", "api/detailv2", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused == null) refused = needsItem(server.state, req);
            if (refused != null) return refused;
            JsonObject g = item(server.state, req.get("item_id"));
            User user = server.state.userOf(req);
            if (user != null) Me.of(server.state).viewed(user.phone, g.get("item_id").getAsString());
            JsonObject d = itemBean(g);
            JsonArray images = new JsonArray();
            for (String n : new String[]{"", "-2"}) {
                JsonObject img = new JsonObject();
                img.addProperty("img", HOST + "static/goods/" + g.get("item_id").getAsString() + n + ".png");
                images.add(img);
            }
            d.add("images", images);
            d.add("recommend_msg", g.get("recommend_msg"));
            d.addProperty("coupon_begin", LocalDate.now().toString());
            d.addProperty("coupon_end", LocalDate.now().plusDays(7).toString());
            d.addProperty("mem_balacne", g.get("my_defbalacne").getAsString());
            d.addProperty("up_membalacne", g.get("my_membalacne").getAsString());
            d.addProperty("is_keep", user != null && !Me.of(server.state).level(user.phone).isEmpty() ? 1 : 0);
            d.addProperty("is_buy", 0);
            d.addProperty("collection", user != null && server.state.isFavourite(user.phone, g.get("item_id").getAsString()) ? 1 : 0);
            d.addProperty("detail_url", HOST + "wap/item/" + g.get("item_id").getAsString());
            List<JsonObject> like = new ArrayList<>();
            for (JsonObject o : all(server.state)) {
                if (o.get("cid").equals(g.get("cid")) && !o.get("item_id").equals(g.get("item_id"))) like.add(o);
            }
            d.add("recommend_list", beans(like));
            return Reply.ok(d);
        });
        server.route("tk", "api/dynamicmsg", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            JsonArray out = new JsonArray();
            for (String[] e : server.state.exchanges) {
                if (!e[0].equals(req.get("item_id"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("username", e[1].substring(0, 3) + "****" + e[1].substring(7));
                row.addProperty("created", e[2]);
                out.add(row);
            }
            return Reply.ok(out);
        });
        server.route("tk", "api/exchangev2", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused == null) refused = needsItem(server.state, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            String id = req.get("item_id");
            server.state.exchanges.add(new String[]{id, user.phone, String.valueOf(System.currentTimeMillis() / 1000)});
            JsonObject g = item(server.state, id);
            String link = HOST + "wap/coupon/" + id + "?rcode=" + user.rcode;
            Map<String, String> data = new HashMap<>();
            data.put("clipboard", g.get("title").getAsString() + " 领券链接：" + link);
            data.put("coupon_url", link);
            data.put("coupon_url2", link);
            return Reply.ok("领券成功", data);
        });
        server.route("tk", "api/getsharev4", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused == null) refused = needsItem(server.state, req);
            if (refused != null) return refused;
            JsonObject g = item(server.state, req.get("item_id"));
            JsonObject data = new JsonObject();
            JsonArray images = new JsonArray();
            images.add(g.get("master_image"));
            images.add(HOST + "static/goods/" + g.get("item_id").getAsString() + "-2.png");
            data.add("images", images);
            data.addProperty("content", g.get("title").getAsString() + "\n原价" + g.get("old_price").getAsString() + "元，券后" + g.get("end_price").getAsString() + "元");
            data.addProperty("url", req.get("tburl").isEmpty() ? HOST + "wap/item/" + g.get("item_id").getAsString() : req.get("tburl"));
            return Reply.ok(data);
        });
        server.route("tk", "api/collection", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused == null) refused = needsItem(server.state, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            java.util.Set<String> mine = server.state.favourites.computeIfAbsent(user.phone, p -> new HashSet<>());
            boolean added = mine.add(req.get("item_id")) || !mine.remove(req.get("item_id"));
            Map<String, String> data = new HashMap<>();
            data.put("type", added ? "success" : "cancel");
            return Reply.ok(added ? "收藏成功" : "已取消收藏", data);
        });
        server.route("tk", "api/getrushbuy", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            JsonArray out = new JsonArray();
            for (JsonObject g : all(server.state)) {
                if (!g.get("rush_hour").getAsString().equals(req.get("buy_time"))) continue;
                JsonObject row = itemBean(g);
                row.add("pic", g.get("master_image"));
                row.add("old_price", g.get("old_price"));
                row.add("coupon_price", g.get("coupon_price"));
                row.add("ygsr", g.get("my_defbalacne"));
                out.add(row);
            }
            return Reply.ok(out);
        });
        server.route("tk", "api/getmain", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            JsonObject home = server.state.seed.getAsJsonObject("home").deepCopy();
            double saved = home.get("all_save_money").getAsDouble();
            for (String[] e : server.state.exchanges) saved += item(server.state, e[0]).get("coupon_price").getAsDouble();
            home.addProperty("all_save_money", saved);
            List<JsonObject> chosen = new ArrayList<>();
            List<JsonObject> popular = new ArrayList<>();
            for (JsonObject g : all(server.state)) {
                if (hasTag(g, "chosen")) chosen.add(g);
                if (hasTag(g, "popular")) popular.add(g);
            }
            home.add("good_item", beans(chosen));
            home.add("recommend_items", beans(popular));
            StandInServer.Req firstPages = new StandInServer.Req("tk", "api/items", new HashMap<>());
            firstPages.params.put("pagesize", "20");
            home.add("items", search(server.state, firstPages).get("item"));
            return Reply.ok(home);
        });
        server.route("tk", "api/pop", req -> {
            Reply refused = Tk.refused(server, req);
            return refused != null ? refused : Reply.ok(server.state.seed.get("pop"));
        });
        server.route("tk", "api/banner", req -> {
            Reply refused = Tk.refused(server, req);
            return refused != null ? refused : Reply.ok(server.state.seed.get("shop_banner"));
        });
        server.route("tk", "api/orders", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject o : server.state.orders.getOrDefault(user.phone, new ArrayList<>())) out.add(o);
            return Reply.ok(out);
        });
        server.route("home", "need3/signday", req -> {
            User user = server.state.users.get(req.get("username"));
            if (user == null || !req.get("password").equals(user.password)) return Reply.fail(1, "请先登录");
            String today = LocalDate.now().toString();
            if (today.equals(server.state.signIns.put(user.phone, today))) return Reply.fail(1, "今天已经签到过了");
            return Reply.ok("签到成功", null);
        });
        server.route("home", "apisc/feedback", req -> {
            User user = server.state.users.get(req.get("username"));
            if (user == null || !req.get("password").equals(user.password)) return Reply.fail(1, "请先登录");
            server.state.feedback.add(user.phone + ": " + req.get("content"));
            return Reply.ok("问题反馈提交成功", null);
        });
    }
}
