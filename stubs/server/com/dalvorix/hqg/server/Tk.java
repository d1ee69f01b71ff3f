/* Stand-in backend (see StandInServer): the rules of the tk_host API: every request signed with its app's secret. */
package com.dalvorix.hqg.server;

import com.google.gson.JsonElement;

final class Tk {
    private Tk() {
    }

    static boolean signed(StandInServer server, StandInServer.Req req) {
        JsonElement secret = server.state.seed.getAsJsonObject("tk_apps").get(req.get("appid"));
        return secret != null && Sign.valid(req.params, secret.getAsString());
    }

    static StandInServer.Reply badSign() {
        return StandInServer.Reply.fail(403, "签名错误");
    }
}
