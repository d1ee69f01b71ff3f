/* Stand-in backend (see StandInServer): the personal pages: their fields of the profile and its refresh, the movie
 * entry's switch, the caller-id display mode and phone authentication (home server); the user's messages (tk_host);
 * the movies portal (the movies host). Seed: personal.json. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Personal {
    /** what the server keeps for each user: caller-id mode, phone authenticated, messages read and deleted */
    static final class PersonalState {
        final Map<String, String> showNumModes = new HashMap<>();
        final Set<String> authenticated = new HashSet<>();
        final Map<String, Set<String>> read = new HashMap<>();
        final Map<String, Set<String>> deleted = new HashMap<>();
    }

    private Personal() {
    }

    private static PersonalState of(StandInServer server) {
        return of(server.state);
    }

    private static PersonalState of(State state) {
        return state.part(PersonalState.class, PersonalState::new);
    }

    /** The personal pages' fields of the user's profile (personal_profile, into its app and set): customer service,
     * share, banner, recommend texts, the exchange balance, and what the user chose: caller-id mode, phone authenticated. */
    static void profile(State state, User u, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("personal_profile").entrySet()) {
            if (e.getValue().isJsonObject() && p.has(e.getKey())) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    p.getAsJsonObject(e.getKey()).add(f.getKey(), f.getValue().deepCopy());
                }
            } else {
                p.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String mode = of(state).showNumModes.get(u.phone);
        if (mode != null) p.addProperty("shownum_mode", mode);
        p.addProperty("authMobile", of(state).authenticated.contains(u.phone) ? "1" : "0");
    }

    /** the user whose account and password the home request carries, or null */
    private static User user(StandInServer server, StandInServer.Req req) {
        User user = server.state.users.get(req.get("username"));
        return user != null && req.get("password").equals(user.password) ? user : null;
    }

    /** the user's messages, newest first, with is_read */
    private static JsonArray messages(StandInServer server, User user) {
        PersonalState mine = of(server);
        JsonArray out = new JsonArray();
        for (JsonElement e : server.state.seed.getAsJsonArray("personal_messages")) {
            JsonObject msg = e.getAsJsonObject().deepCopy();
            String id = msg.get("id").getAsString();
            if (mine.deleted.getOrDefault(user.phone, new HashSet<>()).contains(id)) continue;
            msg.addProperty("is_read", mine.read.getOrDefault(user.phone, new HashSet<>()).contains(id) ? "1" : "0");
            out.add(msg);
        }
        return out;
    }

    private static List<String> ids(StandInServer.Req req) {
        return Arrays.asList(req.get("ids").split(","));
    }

    static void register(StandInServer server) {
        server.route("home", "apisc/querydata", req -> {
            User user = user(server, req);
            if (user == null) return Reply.fail(1, "账号或密码错误");
            return Reply.ok(server.state.profile(user));
        });
        server.route("home", "needv2/fnshow", req -> {
            if (user(server, req) == null) return Reply.fail(1, "账号或密码错误");
            Map<String, String> data = new HashMap<>();
            data.put("film", server.state.seed.get("movies_film").getAsString());
            return Reply.ok(data);
        });
        server.route("home", "apisc/changeShowNumMode", req -> {
            User user = user(server, req);
            if (user == null) return Reply.fail(1, "账号或密码错误");
            if (!req.get("shownum_mode").matches("[12]")) return Reply.fail(1, "参数错误");
            of(server).showNumModes.put(user.phone, req.get("shownum_mode"));
            return Reply.ok("设置成功", null);
        });
        server.route("home", "apisc/authmobile", req -> {
            User user = user(server, req);
            if (user == null) return Reply.fail(1, "账号或密码错误");
            if (req.get("mode").equals("1")) { // send the code to the phone
                server.state.sendCode(user.phone);
                return Reply.ok("验证码已发送", null);
            }
            if (!server.state.takeCode(user.phone, req.get("code"))) return Reply.fail(1, "验证码错误");
            of(server).authenticated.add(user.phone);
            return Reply.ok("认证成功", null);
        });
        server.route("tk", "api/msg", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            JsonArray all = messages(server, user);
            int size = req.get("pagesize").isEmpty() ? 10 : Integer.parseInt(req.get("pagesize"));
            int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
            return Reply.ok(out);
        });
        server.route("tk", "api/msgmark", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            of(server).read.computeIfAbsent(user.phone, p -> new HashSet<>()).addAll(ids(req));
            return Reply.ok("已标记为已读", null);
        });
        server.route("tk", "api/msgdel", req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            if (user == null) return Reply.fail(1, "请先登录");
            of(server).deleted.computeIfAbsent(user.phone, p -> new HashSet<>()).addAll(ids(req));
            return Reply.ok("删除成功", null);
        });
        server.route("movies", "api/getmain", req -> {
            JsonElement secret = server.state.seed.getAsJsonObject("movies_apps").get(req.get("appid"));
            if (secret == null || !Sign.valid(req.params, secret.getAsString())) return Reply.fail(403, "签名错误");
            if (!server.state.hasUser(req.get("n_username"))) return Reply.fail(1, "用户不存在");
            return Reply.ok(server.state.seed.get("movies"));
        });
    }
}
