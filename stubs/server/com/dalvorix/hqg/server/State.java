/* Stand-in backend (see StandInServer): the server's state, fresh for each test, seeded from data.json. */
package com.dalvorix.hqg.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class State {
    final JsonObject seed;
    final Map<String, User> users = new HashMap<>();
    /** phone -> the last code sent to it by SMS */
    final Map<String, String> codes = new HashMap<>();
    /** tk_host session token -> phone */
    final Map<String, String> tokens = new HashMap<>();
    /** WeChat auth code -> openid, and the openids WeChat has vouched for (WeChat is the host) */
    final Map<String, String> weChatCodes = new HashMap<>();
    final Set<String> weChatOpenids = new HashSet<>();
    /** phone -> favourite item ids */
    final Map<String, Set<String>> favourites = new HashMap<>();
    /** coupons handed out: item id, phone, unix seconds */
    final List<String[]> exchanges = new ArrayList<>();
    /** phone -> the day of the last sign-in */
    final Map<String, String> signIns = new HashMap<>();
    /** phone -> orders the shops reported for the user (Taobao and the others are hosts) */
    final Map<String, List<JsonObject>> orders = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    /** static/upload/... -> a file sent to the server */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** each part's own state, made on first use */
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private final Random random = new Random();

    State(JsonObject seed) {
        this.seed = seed;
    }

    static final class User {
        final String phone;
        final String rcode;
        String password;
        String openid;

        User(String phone, String rcode) {
            this.phone = phone;
            this.rcode = rcode;
        }
    }

    /** The state a part of the server keeps (one object of that class for this state, made on first use). */
    @SuppressWarnings("unchecked")
    <T> T part(Class<T> type, java.util.function.Supplier<T> make) {
        return (T) parts.computeIfAbsent(type, t -> make.get());
    }

    /** Publishes a new app version, as the operator of the backend would. */
    public void publishVersion(int version, boolean forced, String msg) {
        JsonObject v = seed.getAsJsonObject("client_version");
        v.addProperty("version", version);
        v.addProperty("forced", forced ? "1" : "0");
        v.addProperty("msg", msg);
    }

    /** The code the last SMS to this phone held, as its owner reads it. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** A user who logged in before with this password: the session token the server gave that phone's app. */
    public String loggedInBefore(String phone, String password) {
        register(phone).password = password;
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        return token;
    }

    /** What Taobao, a host, reports when the user buys an item through the app's link: an order. */
    public void shopReportsOrder(String phone, String itemId, String orderId, long unixSeconds) {
        JsonObject item = Goods.item(this, itemId);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("pic", item.get("master_image").getAsString());
        order.add("old_price", item.get("old_price"));
        order.add("price", item.get("end_price"));
        order.add("coupon_price", item.get("coupon_price"));
        order.addProperty("created", String.valueOf(unixSeconds));
        order.addProperty("state", "soon"); // its cash-back waits for the shop to settle it
        orders.computeIfAbsent(phone, p -> new ArrayList<>()).add(order);
    }

    /** What the shop reports later of an order: settled (its cash-back is on the way) or voided (refunded). */
    public void shopClosesOrder(String phone, String orderId, boolean settled) {
        for (JsonObject o : orders.get(phone)) {
            if (o.get("order_id").getAsString().equals(orderId)) o.addProperty("state", settled ? "oging" : "inv");
        }
    }

    /** The call-back service issues a prepaid card worth this much (only a test's own call does). */
    public void issueCallCard(String number, String password, int amount) {
        part(CallSdk.Book.class, CallSdk.Book::new).cards.put(number, new String[]{password, String.valueOf(amount)});
    }

    public boolean isFavourite(String phone, String itemId) {
        return favourites.getOrDefault(phone, new HashSet<>()).contains(itemId);
    }

    public boolean hasUser(String phone) {
        return users.containsKey(phone);
    }

    /** What WeChat, the host, does when its user agrees: it issues an auth code for that user's openid. */
    public void weChatAuthorizes(String code, String openid) {
        weChatCodes.put(code, openid);
    }

    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return code;
    }

    /** Uses up the code sent to the phone; false when it is not that code. */
    boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    User register(String phone) {
        return users.computeIfAbsent(phone, p -> new User(p, String.format("%06d", users.size() + 100001)));
    }

    /** the user whose session token the tk_host request carries, or null */
    User userOf(StandInServer.Req req) {
        String phone = tokens.get(req.get("token"));
        return phone == null ? null : users.get(phone);
    }

    User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (openid.equals(u.openid)) return u;
        }
        return null;
    }

    /** What the app stored of the user's profile when it last logged in (loginstep1's data). */
    public String storedProfile(String phone) {
        return profile(users.get(phone)).toString();
    }

    /** the user's profile as the app's UserLoginBean reads it */
    JsonObject profile(User u) {
        JsonObject p = seed.getAsJsonObject("profile").deepCopy();
        p.addProperty("mobile", u.phone);
        Wallet.profile(this, u, p);
        Coupons.profile(this, u, p);
        Personal.profile(this, u, p);
        return p;
    }
}
