/* Stand-in backend (see StandInServer): accounts: quick and SMS registration, log in with a password or an SMS
 * code, WeChat log in and phone binding, the agreements, and the tk_host session token. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Account {
    private Account() {
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static void register(StandInServer server) {
        server.route("home", "apisc/quickreg", req -> {
            if (!isPhone(req.get("username"))) return Reply.fail(1, "手机号码不正确");
            boolean known = server.state.hasUser(req.get("username"));
            server.state.register(req.get("username"));
            return Reply.ok(known ? "登录中" : "注册成功", null);
        });
        server.route("home", "apisc/loginstep1", req -> {
            User user = server.state.users.get(req.get("username"));
            if (user == null) return Reply.fail(1, "账号不存在，请先注册");
            if (req.get("password").equals(user.password)) return Reply.ok(server.state.profile(user));
            server.state.sendCode(user.phone); // a new device: prove the phone with an SMS code
            Map<String, String> step = new HashMap<>();
            step.put("type", "1");
            step.put("setp", "2");
            return Reply.of(2, "验证码已发送至" + user.phone, step);
        });
        server.route("home", "apisc/reloadcodebylogin", req -> {
            if (!server.state.hasUser(req.get("username"))) return Reply.fail(1, "账号不存在，请先注册");
            server.state.sendCode(req.get("username"));
            return Reply.ok("验证码已重新发送", null);
        });
        server.route("home", "apisc/loginStep2", req -> {
            User user = server.state.users.get(req.get("username"));
            if (user == null || !server.state.takeCode(user.phone, req.get("captcha"))) return Reply.fail(1, "验证码错误");
            user.password = req.get("password");
            return Reply.ok("验证成功", null);
        });
        server.route("home", "tscv3/newsendmsg", req -> {
            if (!isPhone(req.get("username"))) return Reply.fail(1, "手机号码不正确");
            if (server.state.hasUser(req.get("username"))) return Reply.fail(1, "该手机号已注册");
            server.state.sendCode(req.get("username"));
            return Reply.ok("验证码已发送", null);
        });
        server.route("home", "tscv3/reg", req -> {
            if (server.state.hasUser(req.get("username"))) return Reply.fail(1, "该手机号已注册");
            if (!server.state.takeCode(req.get("username"), req.get("code"))) return Reply.fail(1, "验证码错误");
            server.state.register(req.get("username"));
            return Reply.ok("注册成功", null);
        });
        server.route("home", "need6/rule", req -> {
            JsonObject rule = server.state.seed.getAsJsonObject("rules").getAsJsonObject(req.get("type"));
            return rule == null ? Reply.fail(1, "没有该协议") : Reply.ok(rule);
        });
        server.route("home", "needv2/wxlogin", req -> {
            String openid = server.state.weChatCodes.remove(req.get("code"));
            if (openid == null) return Reply.fail(1, "微信授权失败");
            server.state.weChatOpenids.add(openid);
            User user;
            if (!req.get("username").isEmpty()) { // bind this WeChat to a logged-in account
                user = server.state.users.get(req.get("username"));
                if (user == null || !req.get("password").equals(user.password)) return Reply.fail(1, "账号或密码错误");
                user.openid = openid;
                return Reply.ok("绑定成功", server.state.profile(user));
            }
            user = server.state.userByOpenid(openid);
            if (user == null) {
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                return Reply.of(4930, "请绑定手机号", data);
            }
            user.password = req.get("password");
            return Reply.ok(server.state.profile(user));
        });
        server.route("home", "needv2/newsendmsgByBind", req -> {
            if (!isPhone(req.get("mobile"))) return Reply.fail(1, "手机号码不正确");
            server.state.sendCode(req.get("mobile"));
            return Reply.ok("验证码已发送", null);
        });
        server.route("home", "needv2/bindphone", req -> {
            if (!server.state.weChatOpenids.contains(req.get("openid"))) return Reply.fail(1, "微信授权失败");
            if (!server.state.takeCode(req.get("username"), req.get("rnd_code"))) return Reply.fail(1, "验证码错误");
            User user = server.state.register(req.get("username"));
            user.openid = req.get("openid");
            user.password = req.get("password");
            return Reply.ok("绑定成功", server.state.profile(user));
        });
        server.route("tk", "api/getconfig", req -> {
            if (!Tk.signed(server, req)) return Tk.badSign();
            User user = server.state.users.get(req.get("n_username"));
            if (user == null) return Reply.fail(1, "用户不存在");
            Map<String, Object> data = new HashMap<>();
            data.put("token", server.state.loggedInBefore(user.phone, user.password));
            data.put("app_config", server.state.seed.get("app_config"));
            data.put("rcode", user.rcode);
            return Reply.ok(data);
        });
    }
}
