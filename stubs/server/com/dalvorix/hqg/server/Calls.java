/* Stand-in backend (see StandInServer): call-back calls (apisc/callback). The server checks the account, the number
 * and the balance, records the call for the user and rings the user's phone (the phone is the host); while the
 * operator has the call-back line down it answers 10007. The call-records page (sync/cdr/...) lists the user's calls. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Calls {
    private Calls() {
    }

    /** this part's state: the call-backs placed (phone, callee, unix seconds) and the line's state */
    static final class CallsState {
        final List<String[]> callbacks = new ArrayList<>();
        int lineDown;
    }

    private static CallsState of(State state) {
        return state.part(CallsState.class, CallsState::new);
    }

    /** The numbers the user was called back to connect, oldest first. */
    public static List<String> calledBack(State state, String phone) {
        List<String> out = new ArrayList<>();
        for (String[] c : of(state).callbacks) {
            if (c[0].equals(phone)) out.add(c[1]);
        }
        return out;
    }

    /** What the operator does when the call-back line fails: the server answers this errcode (10007 or 10010). */
    public static void lineDown(State state, int errcode) {
        of(state).lineDown = errcode;
    }

    private static String decoded(String text) {
        try {
            return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static void register(StandInServer server) {
        server.route("home", "apisc/callback", req -> {
            User user = server.state.users.get(req.get("username"));
            if (user == null || !req.get("password").equals(user.password)) return Reply.fail(1, "账号或密码错误");
            String callee = req.get("callnum").replace("%23", "#"); // the app sends "#" as the text %23
            if (!callee.matches("[0-9*#]{7,}")) return Reply.fail(1, "号码不正确");
            CallsState calls = of(server.state);
            if (calls.lineDown != 0) return Reply.fail(calls.lineDown, "线路忙，请稍后再拨");
            if (Wallet.of(server.state).balance(user.phone).signum() <= 0) return Reply.fail(1, "余额不足，请先充值");
            calls.callbacks.add(new String[]{user.phone, callee, String.valueOf(System.currentTimeMillis() / 1000)});
            return Reply.ok("呼叫成功", null);
        });
        // sync/cdr/k/<k>/username/<u>/aid/<aid>/sign/<md5(u,k,key)>, or sync/cdr/username/?username=&k=&sign=
        server.route("home", "sync/cdr/", req -> {
            String[] parts = req.path.substring("sync/cdr/".length()).split("/");
            Map<String, String> p = new HashMap<>(req.params);
            for (int i = 0; i + 1 < parts.length; i += 2) p.put(parts[i], parts[i + 1]);
            String phone = p.getOrDefault("username", "");
            String sign = Sign.md5(phone + "," + p.getOrDefault("k", "") + "," + Manager.key(server.state));
            if (!server.state.hasUser(phone)) phone = decoded(phone); // the signed addresses send it in URL-safe Base64
            if (!server.state.hasUser(phone) || !sign.equalsIgnoreCase(p.getOrDefault("sign", ""))) {
                return Reply.page(Manager.page("签名错误", "<p>请重新登录</p>"));
            }
            StringBuilder rows = new StringBuilder();
            List<String[]> calls = of(server.state).callbacks;
            for (int i = calls.size() - 1; i >= 0; i--) { // newest first
                if (!calls.get(i)[0].equals(phone)) continue;
                String time = Instant.ofEpochSecond(Long.parseLong(calls.get(i)[2])).atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                rows.append("<tr><td>").append(calls.get(i)[1]).append("</td><td>").append(time).append("</td></tr>");
            }
            return Reply.page(Manager.page("话单查询", rows.length() == 0 ? "<p>暂无通话记录</p>" : "<table>" + rows + "</table>"));
        });
    }
}
