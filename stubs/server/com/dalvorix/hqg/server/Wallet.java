/* Stand-in backend (see StandInServer): the wallet: the call balance (prepaid-card recharge, VIP, the free lottery),
 * the commission balance with the payout accounts and withdrawals, the team by referrals, and WeChat pay's config.
 * Money moves only by the app's rules: each user starts with nothing, and only a test's call gives a balance or
 * issues a prepaid card. */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.StandInServer.Req;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers the wallet routes from maps kept in memory for one server State, so every balance, card,
 * account and withdrawal is gone with that State, unlike the real backend, which stores them.
 */
public final class Wallet {
    private Wallet() {
    }

    /** What the wallet keeps for one state of the server. */
    public static final class Purse {
        private final State state;
        final Map<String, BigDecimal> balance = new HashMap<>();
        final Map<String, BigDecimal> commission = new HashMap<>();
        final Set<String> vips = new HashSet<>();
        /** phone -> payout accounts (FxBankInfo) */
        final Map<String, List<JsonObject>> accounts = new HashMap<>();
        /** withdrawals, oldest first, each with its owner's phone */
        final List<JsonObject> withdrawals = new ArrayList<>();
        /** prepaid card number -> {password, value}; the cards used up */
        final Map<String, String[]> cards = new HashMap<>();
        final Set<String> usedCards = new HashSet<>();
        /** phone -> the phone of the user who referred it */
        final Map<String, String> referrers = new HashMap<>();
        /** phone -> day of the last draws and how many were drawn that day */
        final Map<String, String> draws = new HashMap<>();
        final Random random = new Random();
        int nextId = 1;

        Purse(State state) {
            this.state = state;
        }

        /** A test's own call: gives the user this much call balance. */
        public void giveBalance(String phone, String yuan) {
            credit(phone, yuan);
        }

        void credit(String phone, String yuan) {
            balance.put(phone, balance(phone).add(new BigDecimal(yuan)));
        }

        /** A test's own call: the user has earned this much commission. */
        public void giveCommission(String phone, String yuan) {
            commission.put(phone, commission(phone).add(new BigDecimal(yuan)));
        }

        /** A test's own call: the operator issues a prepaid card worth this much. */
        public void issueCard(String number, String password, String yuan) {
            cards.put(number, new String[]{password, yuan});
        }

        /** What the share page (a web page, not the app) does when a friend signs up with the user's referral. */
        public void friendJoins(String referrerPhone, String friendPhone) {
            state.register(friendPhone);
            referrers.put(friendPhone, referrerPhone);
        }

        public BigDecimal balance(String phone) {
            return balance.getOrDefault(phone, BigDecimal.ZERO);
        }

        public BigDecimal commission(String phone) {
            return commission.getOrDefault(phone, BigDecimal.ZERO);
        }

        public boolean isVip(String phone) {
            return vips.contains(phone);
        }
    }

    /** The wallet of this state of the server. */
    public static Purse of(State state) {
        return state.part(Purse.class, () -> new Purse(state));
    }

    /** The wallet's fields of the user's profile: the call balance, VIP and what VIP costs. */
    static void profile(State state, User u, JsonObject p) {
        Purse purse = of(state);
        p.addProperty("balance", money(purse.balance(u.phone)));
        p.addProperty("vip1", purse.isVip(u.phone) ? "1" : "0");
        p.addProperty("vip1NeedMoney", seed(state).get("vip1NeedMoney").getAsString());
    }

    private static JsonObject seed(State state) {
        return state.seed.getAsJsonObject("wallet");
    }

    private static String money(BigDecimal yuan) {
        return yuan.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** the user the username and password stand for, or null */
    private static User user(StandInServer server, Req req) {
        User u = server.state.users.get(req.get("username"));
        return u != null && req.get("password").equals(u.password) ? u : null;
    }

    private static JsonObject account(Purse purse, User u, String id) {
        for (JsonObject a : purse.accounts.getOrDefault(u.phone, new ArrayList<>())) {
            if (a.get("id").getAsString().equals(id)) return a;
        }
        return null;
    }

    /** the users the phone brought in, directly (level 1) or through those (levels 2 and 3) */
    private static List<Set<String>> team(Purse purse, String phone) {
        List<Set<String>> levels = new ArrayList<>();
        Set<String> above = new HashSet<>();
        above.add(phone);
        for (int level = 0; level < 3; level++) {
            Set<String> these = new HashSet<>();
            for (Map.Entry<String, String> r : purse.referrers.entrySet()) {
                if (above.contains(r.getValue())) these.add(r.getKey());
            }
            levels.add(these);
            above = these;
        }
        return levels;
    }

    static void register(StandInServer server) {
        server.route("home", "share/init", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            JsonObject data = new JsonObject();
            data.addProperty("share_balance", money(of(server.state).commission(u.phone)));
            return Reply.ok(data);
        });
        server.route("home", "share/banklist", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject a : of(server.state).accounts.getOrDefault(u.phone, new ArrayList<>())) out.add(a);
            return Reply.ok(out);
        });
        server.route("home", "share/addbank", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            if (req.get("bank_card").isEmpty() || req.get("bank_account").isEmpty() || req.get("bank_openadd").isEmpty()) {
                return Reply.fail(1, "请填写完整的账户信息");
            }
            Purse purse = of(server.state);
            JsonObject a;
            if (req.get("bankid").isEmpty() || req.get("bankid").equals("0")) {
                a = new JsonObject();
                a.addProperty("id", String.valueOf(purse.nextId++));
                a.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
                purse.accounts.computeIfAbsent(u.phone, p -> new ArrayList<>()).add(a);
            } else if ((a = account(purse, u, req.get("bankid"))) == null) {
                return Reply.fail(1, "账户不存在");
            }
            a.addProperty("bank_card", req.get("bank_card"));
            a.addProperty("bank_account", req.get("bank_account"));
            a.addProperty("bank_openadd", req.get("bank_openadd"));
            return Reply.ok("保存成功", null);
        });
        server.route("home", "share/delbank", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            Purse purse = of(server.state);
            JsonObject a = account(purse, u, req.get("payment_id"));
            if (a == null) return Reply.fail(1, "账户不存在");
            purse.accounts.get(u.phone).remove(a);
            return Reply.ok("删除成功", null);
        });
        server.route("home", "share/applywithdraw", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            Purse purse = of(server.state);
            JsonObject a = account(purse, u, req.get("bind_payment_id"));
            if (a == null) return Reply.fail(1, "请选择兑现方式");
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.get("withdraw_money"));
            } catch (NumberFormatException e) {
                return Reply.fail(1, "提现金额不正确");
            }
            if (amount.signum() <= 0) return Reply.fail(1, "提现金额不正确");
            if (amount.compareTo(purse.commission(u.phone)) > 0) return Reply.fail(1, "可提现余额不足");
            purse.commission.put(u.phone, purse.commission(u.phone).subtract(amount));
            JsonObject w = new JsonObject();
            w.addProperty("id", purse.nextId++);
            w.addProperty("phone", u.phone);
            w.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("withdraw_money", money(amount));
            // Every withdrawal keeps this status for good, since no route in this stub ever
            // reviews, approves or pays one out, while the real service reviews them, as its own
            // reply says.
            w.addProperty("apply_status", "审核中");
            w.addProperty("msg", "提现到" + a.get("bank_openadd").getAsString() + " " + a.get("bank_card").getAsString() + "，等待审核");
            purse.withdrawals.add(w);
            return Reply.ok("申请成功，等待审核", null);
        });
        server.route("home", "share/withdrawlog", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            int minid = req.get("minid").isEmpty() ? 0 : Integer.parseInt(req.get("minid"));
            int pagesize = req.get("pagesize").isEmpty() ? 14 : Integer.parseInt(req.get("pagesize"));
            List<JsonObject> all = of(server.state).withdrawals;
            JsonArray out = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && out.size() < pagesize; i--) { // newest first, older than minid
                JsonObject w = all.get(i);
                if (!w.get("phone").getAsString().equals(u.phone) || (minid > 0 && w.get("id").getAsInt() >= minid)) continue;
                JsonObject row = w.deepCopy();
                row.remove("phone");
                out.add(row);
            }
            return Reply.ok(out);
        });
        server.route("home", "share/myteam", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            Purse purse = of(server.state);
            JsonObject users = new JsonObject();
            JsonObject paid = new JsonObject();
            List<Set<String>> levels = team(purse, u.phone);
            for (int i = 0; i < 3; i++) {
                int payers = 0;
                for (String phone : levels.get(i)) {
                    if (purse.isVip(phone)) payers++;
                }
                users.addProperty("lv" + (i + 1), String.valueOf(levels.get(i).size()));
                paid.addProperty("lv" + (i + 1), String.valueOf(payers));
            }
            JsonObject data = new JsonObject();
            data.add("usercount", users);
            data.add("paycount", paid);
            return Reply.ok(data);
        });
        server.route("home", "apisc/payment", req -> {
            Purse purse = of(server.state);
            String[] card = purse.cards.get(req.get("cardname"));
            if (card == null || !card[0].equals(req.get("cardpass"))) return Reply.fail(1, "充值卡卡号或密码错误");
            if (purse.usedCards.contains(req.get("cardname"))) return Reply.fail(1, "该充值卡已被使用");
            if (!server.state.hasUser(req.get("username"))) return Reply.fail(1, "该手机号码还没有注册");
            purse.usedCards.add(req.get("cardname"));
            purse.credit(req.get("username"), card[1]);
            Map<String, String> data = new HashMap<>();
            data.put("extcode", "0");
            return Reply.ok("充值成功，到账" + money(new BigDecimal(card[1])) + "元", data);
        });
        server.route("home", "apisc/openVip", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            Purse purse = of(server.state);
            if (purse.isVip(u.phone)) return Reply.fail(1, "您已经是VIP会员");
            BigDecimal cost = new BigDecimal(seed(server.state).get("vip1NeedMoney").getAsString());
            if (purse.balance(u.phone).compareTo(cost) < 0) return Reply.fail(1, "余额不足，开通VIP需要" + money(cost) + "元");
            purse.balance.put(u.phone, purse.balance(u.phone).subtract(cost));
            purse.vips.add(u.phone);
            return Reply.ok("开通VIP会员成功", null);
        });
        server.route("home", "apisc/closeVip", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            if (!of(server.state).vips.remove(u.phone)) return Reply.fail(1, "您还不是VIP会员");
            return Reply.ok("关闭VIP会员成功", null);
        });
        server.route("home", "apisc/loadlottery", req -> {
            JsonObject lottery = seed(server.state).getAsJsonObject("lottery");
            JsonObject data = new JsonObject();
            data.add("lotterydesc", lottery.get("lotterydesc"));
            data.add("openvip", lottery.get("openvip"));
            return Reply.ok(data);
        });
        server.route("home", "apisc/lottery", req -> {
            User u = user(server, req);
            if (u == null) return Reply.fail(1, "请先登录");
            Purse purse = of(server.state);
            JsonObject lottery = seed(server.state).getAsJsonObject("lottery");
            if (lottery.get("openvip").getAsString().equals("1") && !purse.isVip(u.phone)) return Reply.fail(2026, "需要开通VIP才能抽奖");
            String today = LocalDate.now().toString();
            String last = purse.draws.getOrDefault(u.phone, "");
            int drawn = last.startsWith(today + ":") ? Integer.parseInt(last.substring(today.length() + 1)) : 0;
            int daily = lottery.get("daily").getAsInt();
            if (drawn >= daily) return Reply.fail(1, "今天的抽奖次数已用完，明天再来吧");
            purse.draws.put(u.phone, today + ":" + (drawn + 1));
            JsonArray prizes = lottery.getAsJsonArray("prizes");
            JsonObject prize = prizes.get(purse.random.nextInt(prizes.size())).getAsJsonObject();
            purse.credit(u.phone, prize.get("money").getAsString());
            Map<String, Integer> data = new HashMap<>();
            data.put("leftnum", daily - drawn - 1);
            return Reply.ok(prize.get("name").getAsString(), data);
        });
        server.route("home", "need/getwechatconfig", req -> {
            if (user(server, req) == null) return Reply.fail(1, "请先登录");
            JsonObject data = new JsonObject();
            data.addProperty("code", 1);
            data.add("payconfig", seed(server.state).get("wechat_pay"));
            return Reply.ok(data);
        });
    }

    /** the lottery's prizes: the text the scratch card shows -> the call balance it gives */
    public static Map<String, BigDecimal> prizes(State state) {
        Map<String, BigDecimal> out = new HashMap<>();
        for (JsonElement p : seed(state).getAsJsonObject("lottery").getAsJsonArray("prizes")) {
            out.put(p.getAsJsonObject().get("name").getAsString(), new BigDecimal(p.getAsJsonObject().get("money").getAsString()));
        }
        return out;
    }
}
