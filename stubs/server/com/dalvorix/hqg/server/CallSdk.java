/* Stand-in backend (see StandInServer): the call-back service com.lzy.sdk talks to under /api/: the agent's
 * addresses (extend), a call-back between two phones, a phone's call balance and its recharge by prepaid card. Each
 * request is signed with the agent's key (sdk_agents in callsdk.json); replies are {code, msg, data}, code "1" on
 * success. A phone starts with no balance and a call needs one; only a test issues cards. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.StandInServer.Req;
import com.google.gson.JsonElement;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CallSdk {
    /** the service's own state */
    static final class Book {
        /** phone -> balance */
        final Map<String, Integer> balances = new HashMap<>();
        /** card number -> {password, amount}; a used card is removed */
        final Map<String, String[]> cards = new HashMap<>();
        /** {call_mobile, target_mobile} of each call-back placed */
        final List<String[]> calls = new ArrayList<>();
    }

    private CallSdk() {
    }

    static void register(StandInServer server) {
        server.route("home", "api/extend", req -> signed(server, req, "agent_id=" + req.get("agent_id"),
                () -> reply("1", "ok", server.state.seed.get("sdk_extend"))));
        server.route("home", "api/call/back", req -> signed(server, req, "target_mobile=" + req.get("target_mobile")
                + "&call_mobile=" + req.get("call_mobile") + "&agent_id=" + req.get("agent_id"), () -> {
            Book book = book(server);
            if (book.balances.getOrDefault(req.get("call_mobile"), 0) <= 0) return reply("0", "余额不足，请先充值", null);
            book.calls.add(new String[]{req.get("call_mobile"), req.get("target_mobile")});
            return reply("1", "呼叫成功，请注意接听来电", null);
        }));
        server.route("home", "api/query/balance", req -> signed(server, req, "mobile=" + req.get("mobile") + "&agent_id="
                + req.get("agent_id"), () -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", String.valueOf(book(server).balances.getOrDefault(req.get("mobile"), 0)));
            return reply("1", "ok", data);
        }));
        server.route("home", "api/recharge/card", req -> signed(server, req, "mobile=" + req.get("mobile")
                + "&card_password=" + req.get("card_password") + "&card_number=" + req.get("card_number")
                + "&agent_id=" + req.get("agent_id"), () -> {
            Book book = book(server);
            String[] card = book.cards.get(req.get("card_number"));
            if (card == null || !card[0].equals(req.get("card_password"))) return reply("0", "卡号或密码错误", null);
            book.cards.remove(req.get("card_number"));
            book.balances.merge(req.get("mobile"), Integer.parseInt(card[1]), Integer::sum);
            return reply("1", "充值成功", null);
        }));
    }

    private static Book book(StandInServer server) {
        return server.state.part(Book.class, Book::new);
    }

    /** token = md5(fields + time + the agent's key) */
    private static Reply signed(StandInServer server, Req req, String fields, java.util.function.Supplier<Reply> then) {
        JsonElement key = server.state.seed.getAsJsonObject("sdk_agents").get(req.get("agent_id"));
        if (key == null || !md5(fields + req.get("time") + key.getAsString()).equals(req.get("token"))) {
            return reply("-1", "签名错误", null);
        }
        return then.get();
    }

    private static Reply reply(String code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) body.put("data", data);
        return Reply.whole(body);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
