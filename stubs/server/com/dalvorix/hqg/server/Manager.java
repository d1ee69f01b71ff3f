/* Stand-in backend (see StandInServer): the store-manager part: merchant accounts (log in, the forgotten password,
 * registration by a user, applications to become a merchant), the merchant's balance and the air recharge that moves
 * it to a user's call balance, the shop's images, the merchant's posts with their pictures, coupons redeemed at the
 * till, and the web pages the app opens for merchants (the dashboard's pages, the back office, help, nearby stores).
 * Money moves only by the app's rules: a merchant starts with nothing, and only a test's call gives a balance. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Manager {
    private static final String HOST = "http://api.example:2015/";
    /** the image fields of an upload and the shop's field each one sets */
    private static final String[][] IMAGES = {{"callimg", "callimg"}, {"brand_ico", "brand_ico"}, {"wap_ico", "wap_ico"},
            {"header_ico", "header_ico"}, {"dial_ico", "dial_banner"}};

    private Manager() {
    }

    /** A merchant account: its shop (mz_agentid), balance and images. */
    public static final class Agent {
        final String name;
        final String password;
        final String mzAgentId;
        BigDecimal balance = BigDecimal.ZERO;
        final Map<String, String> images = new LinkedHashMap<>();

        Agent(String name, String password, String mzAgentId) {
            this.name = name;
            this.password = password;
            this.mzAgentId = mzAgentId;
        }

        public BigDecimal balance() {
            return balance;
        }

        /** the URL of the shop's image of this field (callimg, header_ico, dial_banner, brand_ico), or null */
        public String image(String field) {
            return images.get(field);
        }
    }

    /** What the store-manager part keeps for one state of the server. */
    public static final class Desk {
        final Map<String, Agent> agents = new LinkedHashMap<>();
        /** the merchants' posts, oldest first: {id, mz_agentid, created, msg, praise_num, files[]}, and imgnum */
        final List<JsonObject> posts = new ArrayList<>();
        final List<Map<String, String>> applications = new ArrayList<>();

        Desk(State state) {
            for (JsonElement e : state.seed.getAsJsonArray("manager_agents")) {
                JsonObject a = e.getAsJsonObject();
                Agent agent = new Agent(a.get("agentname").getAsString(), a.get("password").getAsString(), a.get("mz_agentid").getAsString());
                for (String[] f : IMAGES) {
                    if (a.has(f[1])) agent.images.put(f[1], a.get(f[1]).getAsString());
                }
                agents.put(agent.name, agent);
            }
        }

        /** A test's own call: the merchant paid this much into its account (at the operator's office). */
        public void giveBalance(String agentname, String yuan) {
            Agent a = agents.get(agentname);
            a.balance = a.balance.add(new BigDecimal(yuan));
        }

        public Agent agent(String agentname) {
            return agents.get(agentname);
        }

        /** the merchant's posts that are complete (all their pictures came), newest first, as the app's FriendDynicBean */
        public List<JsonObject> posts(String mzAgentId) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : posts) {
                if (p.get("mz_agentid").getAsString().equals(mzAgentId) && p.getAsJsonArray("files").size() == p.get("imgnum").getAsInt()) {
                    JsonObject row = p.deepCopy();
                    row.remove("imgnum");
                    out.add(0, row);
                }
            }
            return out;
        }

        /** the applications to become a merchant: {username, name, address, phone, contact} */
        public List<Map<String, String>> applications() {
            return applications;
        }
    }

    /** The store-manager part of this state of the server. */
    public static Desk of(State state) {
        return state.part(Desk.class, () -> new Desk(state));
    }

    /** the merchant whose account and password these are, or null */
    private static Agent agent(State state, String name, String password) {
        Agent a = of(state).agents.get(name);
        return a != null && a.password.equals(password) ? a : null;
    }

    private static String money(BigDecimal yuan) {
        return yuan.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** stores the base64 JPEG as a file of the merchant, served at its URL; the URL, or null when it is not a picture */
    private static String store(State state, String owner, String name, String base64) {
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (picture.length == 0) return null;
        String path = "static/upload/mz/" + owner + "/" + name + "-" + (state.uploads.size() + 1) + ".jpg";
        state.uploads.put(path, picture);
        return HOST + path;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    static String key(State state) {
        return state.seed.get("manager_key").getAsString();
    }

    static void register(StandInServer server) {
        server.route("home", "apisc/agentlogin", req -> {
            Agent a = agent(server.state, req.get("agentname"), req.get("password"));
            if (a == null) return Reply.fail(1, "商家账号或密码错误");
            Map<String, String> info = new LinkedHashMap<>(a.images);
            info.put("balance", money(a.balance));
            return Reply.ok("登录成功", info);
        });
        server.route("home", "apisc/findpwdbyagent", req -> {
            // the voice call that reads the password out is the phone network's (a host)
            if (!of(server.state).agents.containsKey(req.get("username"))) return Reply.fail(1, "商家账号不存在");
            return Reply.ok("已发起语音回拨", null);
        });
        server.route("home", "api/freeregagent", req -> {
            Desk desk = of(server.state);
            String name = req.get("username");
            if (!server.state.hasUser(name)) return Reply.fail(1, "请先登录");
            if (req.get("password").isEmpty()) return Reply.fail(1, "密码不能为空");
            if (desk.agents.containsKey(name)) return Reply.fail(1, "该账号已经注册过商家");
            desk.agents.put(name, new Agent(name, req.get("password"), "m" + (desk.agents.size() + 1)));
            return Reply.ok("注册成功", null);
        });
        server.route("home", "apisc/applyagent", req -> {
            Map<String, String> form = new LinkedHashMap<>();
            for (String k : new String[]{"username", "name", "address", "phone", "contact"}) {
                if (req.get(k).isEmpty()) return Reply.fail(1, "申请资料不完整");
                form.put(k, req.get(k));
            }
            of(server.state).applications.add(form);
            return Reply.ok("申请已提交，我们将尽快与您联系", null);
        });
        server.route("home", "apisc/moneyPay", req -> {
            Agent a = agent(server.state, req.get("agentname"), req.get("agentpass"));
            if (a == null) return Reply.fail(1, "商家账号或密码错误");
            BigDecimal yuan;
            try {
                yuan = new BigDecimal(req.get("money"));
            } catch (NumberFormatException e) {
                return Reply.fail(1, "充值金额不正确");
            }
            if (yuan.signum() <= 0) return Reply.fail(1, "充值金额不正确");
            if (!server.state.hasUser(req.get("username"))) return Reply.fail(1, "用户" + req.get("username") + "不存在");
            if (a.balance.compareTo(yuan) < 0) return Reply.fail(1, "余额不足，您的余额为" + money(a.balance) + "元");
            a.balance = a.balance.subtract(yuan);
            Wallet.of(server.state).credit(req.get("username"), yuan.toPlainString());
            return Reply.ok("已为" + req.get("username") + "充值" + money(yuan) + "元，您的余额为" + money(a.balance) + "元", null);
        });
        server.route("home", "apisc/uploadagentimgshop", req -> {
            Agent a = agent(server.state, req.get("mzname"), req.get("password"));
            if (a == null) return Reply.fail(1, "商家账号或密码错误");
            Map<String, String> urls = new LinkedHashMap<>();
            for (String[] f : IMAGES) {
                if (req.get(f[0]).isEmpty()) continue;
                String url = store(server.state, a.name, f[1], req.get(f[0]));
                if (url == null) return Reply.fail(1, "图片格式不正确");
                urls.put(f[1], url);
            }
            if (urls.isEmpty()) return Reply.fail(1, "请先选择要上传的图片");
            a.images.putAll(urls);
            return Reply.ok("图片上传成功", urls);
        });
        server.route("home", "apisc/mzmoveissued", req -> {
            Agent a = agent(server.state, req.get("mzname"), req.get("mzpass"));
            if (a == null) return Reply.fail(1, "商家账号或密码错误");
            int imgnum;
            try {
                imgnum = Integer.parseInt(req.get("imgnum"));
            } catch (NumberFormatException e) {
                return Reply.fail(1, "图片数量不正确");
            }
            if (req.get("content").trim().isEmpty() && imgnum == 0) return Reply.fail(1, "动态内容不能为空");
            Desk desk = of(server.state);
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(1000 + desk.posts.size() + 1));
            post.addProperty("mz_agentid", a.mzAgentId);
            post.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
            post.addProperty("msg", req.get("content"));
            post.addProperty("praise_num", "0");
            post.add("files", new JsonArray());
            post.addProperty("imgnum", imgnum);
            desk.posts.add(post);
            Map<String, String> data = new HashMap<>();
            data.put("tag", post.get("id").getAsString());
            return Reply.ok("发布成功", data);
        });
        server.route("home", "apisc/mzmoveimgsave", req -> {
            Agent a = agent(server.state, req.get("mzname"), req.get("mzpass"));
            if (a == null) return Reply.fail(1, "商家账号或密码错误");
            Desk desk = of(server.state);
            JsonObject post = null;
            for (JsonObject p : desk.posts) {
                if (p.get("id").getAsString().equals(req.get("tag")) && p.get("mz_agentid").getAsString().equals(a.mzAgentId)) post = p;
            }
            if (post == null) return Reply.fail(1, "动态不存在");
            JsonArray files = new JsonArray();
            for (String picture : req.get("uploadimg").split(",")) {
                if (picture.trim().isEmpty()) continue;
                String url = store(server.state, a.name, "post" + post.get("id").getAsString(), picture);
                if (url == null) return Reply.fail(1, "图片格式不正确");
                JsonObject file = new JsonObject();
                file.addProperty("thumbnails_phone", url);
                file.addProperty("img_phone", url);
                files.add(file);
            }
            if (files.size() != post.get("imgnum").getAsInt()) return Reply.fail(1, "图片数量不符");
            post.add("files", files);
            return Reply.ok("发布成功", null);
        });
        server.route("home", "apisc/couponconsume", req -> {
            Agent a = agent(server.state, req.get("mzname"), req.get("mzpass"));
            if (a == null) return Reply.fail(1, "商家账号或密码错误");
            if (!Coupons.consume(server.state, a.mzAgentId, req.get("code"))) return Reply.fail(1, "优惠码无效或已被使用");
            return Reply.ok("消费成功", null);
        });
        // the dashboard's pages: sync/mzagentgoto/username/<mz>/password/<pw>/type/<t>/sign/<md5(mz,pw,key,t)>
        server.route("home", "sync/mzagentgoto/", req -> {
            String[] parts = req.path.substring("sync/mzagentgoto/".length()).split("/");
            Map<String, String> p = new HashMap<>();
            for (int i = 0; i + 1 < parts.length; i += 2) p.put(parts[i], parts[i + 1]);
            Agent a = agent(server.state, p.getOrDefault("username", ""), p.getOrDefault("password", ""));
            String type = p.getOrDefault("type", "");
            JsonElement title = server.state.seed.getAsJsonObject("manager_pages").get(type);
            if (a == null || title == null || !Sign.md5(a.name + "," + a.password + "," + key(server.state) + "," + type).equals(p.get("sign"))) {
                return Reply.page(page("签名错误", "<p>请重新登录商家管理</p>"));
            }
            return Reply.page(page(title.getAsString(), "<p>商家账号：" + a.name + "</p><p>余额：" + money(a.balance) + "元</p>"));
        });
        server.route("home", "sync/agentmanage/", req -> {
            Agent a = agent(server.state, req.get("username"), req.get("p"));
            if (a == null || !Sign.md5(a.name + "," + a.password + "," + key(server.state)).equals(req.get("sign"))) {
                return Reply.page(page("签名错误", "<p>请重新登录商家管理</p>"));
            }
            return Reply.page(page("商家后台", "<p>商家账号：" + a.name + "</p><p>余额：" + money(a.balance) + "元</p>"));
        });
        server.route("home", "sm/index", req -> Reply.page(page("帮助中心", "<p>您好，" + req.get("u")
                + "：领券购物、话费充值、商家管理的问题，请拨打客服热线或在“问题反馈”里留言。</p>")));
        // the nearby stores (m.store.example): sync/login?username=&k=<IMEI>&location=<lng>,<lat>&sign=
        server.route("home", "sync/login", req -> {
            String[] at = (req.get("location") + ",").split(",", -1);
            String sign = Sign.md5(req.get("username") + "," + req.get("k") + "," + at[0] + "," + at[1] + ",YOUR_SIGN_SALT");
            if (!sign.equals(req.get("sign"))) return Reply.page(page("签名错误", ""));
            return Reply.page(page("附近商家", "<p>" + (at[0].isEmpty() ? "正在获取您的位置" : "您的位置：" + req.get("location")) + "</p>"));
        });
    }
}
