/* Stand-in backend (see StandInServer): the server's state, fresh for each test, seeded from data.json. */
package com.dalvorix.hqg.server;

import com.google.gson.JsonObject;

public final class State {
    final JsonObject seed;

    State(JsonObject seed) {
        this.seed = seed;
    }

    /** Publishes a new app version, as the operator of the backend would. */
    public void publishVersion(int version, boolean forced, String msg) {
        JsonObject v = seed.getAsJsonObject("client_version");
        v.addProperty("version", version);
        v.addProperty("forced", forced ? "1" : "0");
        v.addProperty("msg", msg);
    }
}
