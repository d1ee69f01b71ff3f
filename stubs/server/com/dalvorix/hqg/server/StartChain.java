/* Stand-in backend (see StandInServer): what the app's start asks for: the newest version, the splash ad, the ad
 * service's keys and the push key. */
package com.dalvorix.hqg.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class StartChain {
    private StartChain() {
    }

    static void register(StandInServer server) {
        server.route("home", "apisc/clientVersion", req -> StandInServer.Reply.ok(server.state.seed.get("client_version")));
        server.route("home", "apisc/loadadsimg", req -> StandInServer.Reply.ok(server.state.seed.get("splash_ad")));
        server.route("ad", "api/adConfig", req -> {
            JsonObject channel = server.state.seed.getAsJsonObject("ad_channels").getAsJsonObject(req.get("channel_id"));
            if (channel == null || !Sign.valid(req.params, channel.get("secret").getAsString())) {
                return StandInServer.Reply.fail(403, "签名错误");
            }
            Map<String, String> data = new HashMap<>();
            data.put("appid", channel.get("appid").getAsString());
            data.put("appkey", Sign.des3(channel.get("appkey").getAsString(), channel.get("secret").getAsString()));
            return StandInServer.Reply.ok(data);
        });
        server.route("tk", "api/getpush", req -> {
            StandInServer.Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            Map<String, String> data = new HashMap<>();
            data.put("push_appid", server.state.seed.get("push_appid").getAsString());
            return StandInServer.Reply.ok(data);
        });
    }
}
