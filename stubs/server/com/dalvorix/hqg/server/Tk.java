/* Stand-in backend (see StandInServer): the rules of the tk_host API: every request signed with its app's secret,
 * and a session token, where one is sent, that the server handed out (501 otherwise: the app logs in again). */
package com.dalvorix.hqg.server;

import com.google.gson.JsonElement;

final class Tk {
    private Tk() {
    }

    static boolean signed(StandInServer server, StandInServer.Req req) {
        JsonElement secret = server.state.seed.getAsJsonObject("tk_apps").get(req.get("appid"));
        return secret != null && Sign.valid(req.params, secret.getAsString());
    }

    /** null when the request is signed and its token, if any, is live; else the reply that refuses it */
    static StandInServer.Reply refused(StandInServer server, StandInServer.Req req) {
        if (!signed(server, req)) return badSign();
        if (!req.get("token").isEmpty() && !server.state.tokens.containsKey(req.get("token"))) {
            return StandInServer.Reply.fail(501, "登录已失效，请重新登录");
        }
        return null;
    }

    static StandInServer.Reply badSign() {
        return StandInServer.Reply.fail(403, "签名错误");
    }
}
