/* Stand-in backend (see StandInServer): call-back calls (apisc/callback). The server checks the account, the number
 * and the balance, records the call for the user and rings the user's phone (the phone is the host); while the
 * operator has the call-back line down it answers 10007. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.State.User;

import java.util.ArrayList;
import java.util.List;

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
    }
}
