/* Stand-in backend (see StandInServer): the member home of tk_host (its categories and featured page, seeded in
 * member.json), the video-coupon feed over the seed goods with its comments and replies, and the community (classes,
 * posts, shares). */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Member {
    private static final String HOST = "http://api.example:2015/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Member() {
    }

    /** the comments and replies of the video items (oldest first), and the shares of community posts */
    static final class MemberState {
        final List<JsonObject> comments = new ArrayList<>();
        final Map<String, Integer> shares = new HashMap<>();
        int lastId;

        MemberState(JsonObject seed) {
            for (JsonElement e : seed.getAsJsonArray("shake_comments")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject comment = comment(c.get("item_id").getAsString(), c.get("nickname").getAsString(), c.get("content").getAsString(),
                        c.get("created").getAsString(), null);
                for (JsonElement r : c.getAsJsonArray("replies")) {
                    JsonObject reply = r.getAsJsonObject();
                    comment(comment.get("item_id").getAsString(), reply.get("nickname").getAsString(), reply.get("content").getAsString(),
                            reply.get("created").getAsString(), comment);
                }
            }
        }

        /** stores a comment, or a reply to {@code to} (a comment or a reply) in the thread of its comment */
        JsonObject comment(String itemId, String nickname, String content, String created, JsonObject to) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(++lastId));
            c.addProperty("item_id", itemId);
            c.addProperty("uid", "");
            c.addProperty("nickname", nickname);
            c.addProperty("header_img", HOST + "static/avatar/" + nickname.hashCode() + ".png");
            c.addProperty("content", content);
            c.addProperty("created", created);
            c.addProperty("reply_id", to == null ? "" : to.get("id").getAsString());
            c.addProperty("reply_nickname", to == null ? "" : to.get("nickname").getAsString());
            c.addProperty("root", to == null ? "" : root(to));
            comments.add(c);
            return c;
        }

        JsonObject find(String id) {
            for (JsonObject c : comments) {
                if (c.get("id").getAsString().equals(id)) return c;
            }
            return null;
        }
    }

    private static String root(JsonObject c) {
        return c.get("root").getAsString().isEmpty() ? c.get("id").getAsString() : c.get("root").getAsString();
    }

    private static MemberState state(StandInServer server) {
        return server.state.part(MemberState.class, () -> new MemberState(server.state.seed));
    }

    private static int number(StandInServer.Req req, String key, int otherwise) {
        return req.get(key).matches("\\d+") ? Integer.parseInt(req.get(key)) : otherwise;
    }

    /** the page-th page (from 1) of pagesize rows */
    private static <T> List<T> page(List<T> rows, StandInServer.Req req, int size) {
        int page = Math.max(1, number(req, "page", 1));
        size = number(req, "pagesize", size);
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject row = r.deepCopy();
            row.remove("root");
            out.add(row);
        }
        return out;
    }

    /** the video item as the app's ShakeCouponBean reads it */
    private static JsonObject video(State state, JsonObject g, User user) {
        String id = g.get("item_id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("item_id", id);
        for (String key : new String[]{"item_type", "title", "master_image", "recommend_msg", "old_price", "coupon_price", "end_price", "sales"}) {
            item.addProperty(key, g.get(key).getAsString());
        }
        item.addProperty("detail_url", HOST + "wap/item/" + id);
        item.addProperty("video_url", HOST + "static/video/" + id + ".mp4");
        item.addProperty("mem_balacne", g.get("my_defbalacne").getAsString());
        item.addProperty("collect", user != null && state.isFavourite(user.phone, id) ? 1 : 0);
        JsonObject seller = g.getAsJsonObject("seller").deepCopy();
        seller.addProperty("id", seller.get("name").getAsString().hashCode() & 0xFFFF);
        item.add("seller", seller);
        return item;
    }

    /** the post as the app's GetDataBean reads it: its pictures, or its goods with their prices */
    private static JsonObject post(StandInServer server, JsonObject p) {
        JsonObject post = p.deepCopy();
        String id = p.get("id").getAsString();
        post.addProperty("share_num", String.valueOf(p.get("share_num").getAsInt() + state(server).shares.getOrDefault(id, 0)));
        JsonArray child = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("goods")) {
            JsonObject g = Goods.item(server.state, e.getAsString());
            JsonObject row = new JsonObject();
            row.add("master_image", g.get("master_image"));
            row.addProperty("end_price", g.get("end_price").getAsString());
            row.add("item_id", g.get("item_id"));
            child.add(row);
        }
        for (int i = 0; i < p.get("pictures").getAsInt(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("img", HOST + "static/community/" + id + "-" + i + ".png");
            child.add(row);
        }
        post.add("child", child);
        post.remove("goods");
        post.remove("pictures");
        post.remove("class_id");
        post.remove("class2_id");
        return post;
    }

    static void register(StandInServer server) {
        server.route("tk", "api/classthird", req -> {
            Reply refused = Tk.refused(server, req);
            return refused != null ? refused : Reply.ok(server.state.seed.get("member_home"));
        });
        server.route("tk", "api/classthird2", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            JsonArray tabs = new JsonArray();
            for (JsonElement e : server.state.seed.getAsJsonArray("member_classes")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(req.get("id"))) {
                    JsonObject page = new JsonObject();
                    page.add("img", c.get("img"));
                    page.add("data", c.get("data"));
                    return Reply.ok(page);
                }
                JsonObject tab = new JsonObject();
                for (String key : new String[]{"id", "title", "listtype"}) tab.add(key, c.get(key));
                tabs.add(tab);
            }
            return req.get("id").isEmpty() ? Reply.ok(tabs) : Reply.fail(1, "分类不存在");
        });
        server.route("tk", "api/itemext", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            List<String> ids = new ArrayList<>();
            for (JsonElement e : server.state.seed.getAsJsonArray("shake_videos")) ids.add(e.getAsString());
            if (!req.get("order").equals("desc")) Collections.reverse(ids);
            int next = req.get("item_id").isEmpty() ? 0 : ids.indexOf(req.get("item_id")) + 1;
            if (next == 0 && !req.get("item_id").isEmpty()) return Reply.fail(1, "商品不存在");
            if (next >= ids.size()) return Reply.fail(1, "没有更多视频了");
            JsonObject data = new JsonObject();
            data.add("item", video(server.state, Goods.item(server.state, ids.get(next)), server.state.userOf(req)));
            return Reply.ok(data);
        });
        server.route("tk", "api/itemextcommentlist", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            if (Goods.item(server.state, req.get("item_id")) == null) return Reply.fail(1, "商品不存在");
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : state(server).comments) {
                if (c.get("item_id").getAsString().equals(req.get("item_id")) && c.get("root").getAsString().isEmpty()) top.add(0, c);
            }
            JsonObject data = new JsonObject();
            data.add("comment", array(page(top, req, 20)));
            data.addProperty("commentnum", top.size());
            return Reply.ok(data);
        });
        server.route("tk", "api/itemextreplylist", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            JsonObject from = state(server).find(req.get("cid"));
            if (from == null) return Reply.fail(1, "评论不存在");
            // the replies in the comment's thread; given a reply, those after it
            List<JsonObject> thread = new ArrayList<>();
            boolean after = from.get("root").getAsString().isEmpty();
            for (JsonObject c : state(server).comments) {
                if (after && c.get("root").getAsString().equals(root(from))) thread.add(c);
                if (c == from) after = true;
            }
            JsonObject data = new JsonObject();
            data.add("comment", array(page(thread, req, 5)));
            return Reply.ok(data);
        });
        server.route("tk", "api/itemextcomment", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            if (Goods.item(server.state, req.get("item_id")) == null) return Reply.fail(1, "商品不存在");
            if (req.get("content").trim().isEmpty()) return Reply.fail(1, "评论内容不能为空");
            JsonObject to = null;
            if (!req.get("reply_id").isEmpty()) {
                to = state(server).find(req.get("reply_id"));
                if (to == null || !to.get("item_id").getAsString().equals(req.get("item_id"))) return Reply.fail(1, "评论不存在");
            }
            String nickname = user.phone.substring(0, 3) + "****" + user.phone.substring(7);
            JsonObject stored = state(server).comment(req.get("item_id"), nickname, req.get("content").trim(), LocalDateTime.now().format(TIME), to);
            JsonArray one = array(Collections.singletonList(stored));
            return Reply.ok(to == null ? "评论成功" : "回复成功", one.get(0));
        });
        server.route("tk", "community/classlist", req -> {
            Reply refused = Tk.refused(server, req);
            return refused != null ? refused : Reply.ok(server.state.seed.get("community_classes"));
        });
        server.route("tk", "community/getdata", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.state.seed.getAsJsonArray("community_posts")) {
                JsonObject p = e.getAsJsonObject();
                String sub = req.get("class2_id");
                if (p.get("class_id").getAsString().equals(req.get("class_id"))
                        && (sub.isEmpty() || sub.equals("0") || p.get("class2_id").getAsString().equals(sub))) {
                    found.add(post(server, p));
                }
            }
            List<JsonObject> rows = page(found, req, 10);
            return rows.isEmpty() ? Reply.fail(1, "没有更多内容了") : Reply.ok(array(rows));
        });
        server.route("tk", "api/sharexchange", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            if (server.state.userOf(req) == null) return Reply.fail(1, "请先登录");
            for (JsonElement e : server.state.seed.getAsJsonArray("community_posts")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.get("share_id"))) {
                    state(server).shares.merge(req.get("share_id"), 1, Integer::sum);
                    return Reply.ok("分享成功", null);
                }
            }
            return Reply.fail(1, "内容不存在");
        });
    }
}
