/* Stand-in backend (see StandInServer): the "me" pages of tk_host: the user's profile and money (balance and member
 * balance, which start at zero; the ledger of what moved them), withdrawals and the bound Alipay account, income and
 * cash-back from the orders the shops reported (the user's own and the team's), the team made by recommend codes
 * with the user's remarks, member levels bought with the balance or through Alipay/WeChat (which stop at their apps),
 * favourites, browse history, messages, share posters and the rule pages (seed data in me.json). */
package com.dalvorix.hqg.server;

import com.dalvorix.hqg.server.StandInServer.Reply;
import com.dalvorix.hqg.server.StandInServer.Req;
import com.dalvorix.hqg.server.State.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.BiFunction;

public final class Me {
    private static final String HOST = "http://api.example:2015/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Me() {
    }

    /** What the server keeps of each user for the "me" pages. */
    static final class Mine {
        double balance;
        double memberBalance;
        String alipayName = "";
        String alipayAcct = "";
        String level = "";
        String referrer = "";
        final long joined = System.currentTimeMillis() / 1000;
        /** team member's phone -> my remark for them */
        final Map<String, String> remarks = new HashMap<>();
        /** balance changes, oldest first: created, type_msg, balance, type (1 cash-back, 2 reward, 3 payment) */
        final List<JsonObject> ledger = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        /** Alipay and WeChat orders for member levels, unpaid until their apps answer */
        final List<JsonObject> payOrders = new ArrayList<>();
        /** items viewed, the latest last */
        final List<String> viewed = new ArrayList<>();
        final Set<String> read = new HashSet<>();
    }

    /** The part's state: per user, and the verification codes sent for binding Alipay. */
    public static final class MeState {
        final State state;
        final Map<String, Mine> mine = new HashMap<>();
        /** tagid of a code sent -> the phone it went to */
        final Map<String, String> tags = new HashMap<>();

        MeState(State state) {
            this.state = state;
        }

        Mine of(String phone) {
            return mine.computeIfAbsent(phone, p -> new Mine());
        }

        /** A test's own gift: the user's balance grows, as a cash-back paid out would. */
        public void giveBalance(String phone, double amount) {
            of(phone).balance += amount;
            entry(of(phone), "返现", amount, 1);
        }

        /** A test's own gift to the user's member balance. */
        public void giveMemberBalance(String phone, double amount) {
            of(phone).memberBalance += amount;
        }

        /** Someone registers on another phone with this recommend code: they join the code owner's team. */
        public void joinsWithCode(String phone, String rcode) {
            for (User u : new ArrayList<>(state.users.values())) {
                if (u.rcode.equals(rcode)) of(state.register(phone).phone).referrer = u.phone;
            }
        }

        public double balance(String phone) {
            return of(phone).balance;
        }

        public double memberBalance(String phone) {
            return of(phone).memberBalance;
        }

        /** the level the user holds ("" for none) */
        public String level(String phone) {
            return of(phone).level;
        }

        /** the Alipay and WeChat orders for member levels still unpaid: "alipay 1", "wechat 1" (by, level id) */
        public List<String> unpaidOrders(String phone) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : of(phone).payOrders) {
                if (o.get("status").getAsString().equals("unpaid")) out.add(o.get("by").getAsString() + " " + o.get("pay_id").getAsString());
            }
            return out;
        }

        /** What the server records when the user opens an item's detail (api/detailv2). */
        public void viewed(String phone, String itemId) {
            List<String> viewed = of(phone).viewed;
            viewed.remove(itemId);
            viewed.add(itemId);
        }
    }

    public static MeState of(State state) {
        return state.part(MeState.class, () -> new MeState(state));
    }

    private static JsonObject seed(State state) {
        return state.seed.getAsJsonObject("me");
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static void entry(Mine m, String what, double amount, int type) {
        JsonObject e = new JsonObject();
        e.addProperty("created", LocalDateTime.now().format(TIME));
        e.addProperty("type_msg", what);
        e.addProperty("balance", (type == 3 ? "-" : "+") + money(amount));
        e.addProperty("type", type);
        m.ledger.add(e);
    }

    private static String nickname(String phone) {
        return "用户" + phone.substring(phone.length() - 4);
    }

    private static JsonObject level(State state, String id) {
        for (JsonElement l : seed(state).getAsJsonArray("member_levels")) {
            if (l.getAsJsonObject().get("id").getAsString().equals(id)) return l.getAsJsonObject();
        }
        return null;
    }

    private static String levelTitle(State state, Mine m) {
        JsonObject l = level(state, m.level);
        return l == null ? "普通用户" : l.get("title").getAsString();
    }

    /** a page of the rows, page counting from 1 */
    private static JsonArray page(List<JsonObject> rows, Req req, String sizeKey) {
        int size = req.get(sizeKey).isEmpty() ? 10 : Integer.parseInt(req.get(sizeKey));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) out.add(rows.get(i));
        return out;
    }

    // ---- income: the orders the shops reported, the user's own and the team's

    /** direct fans (a: registered with my code) and recommended fans (b: registered with a direct fan's code) */
    private static List<String> team(MeState me, String phone, String scope) {
        List<String> a = new ArrayList<>();
        for (Map.Entry<String, Mine> e : me.mine.entrySet()) {
            if (e.getValue().referrer.equals(phone)) a.add(e.getKey());
        }
        if (scope.equals("a")) return a;
        List<String> b = new ArrayList<>();
        for (Map.Entry<String, Mine> e : me.mine.entrySet()) {
            if (a.contains(e.getValue().referrer)) b.add(e.getKey());
        }
        return b;
    }

    /** The income lines of the user: own orders (w) earn the item's rebate, fans' orders (a, b) a share of theirs. */
    private static List<JsonObject> income(MeState me, String phone, String scope) {
        List<String> buyers = scope.equals("w") ? List.of(phone) : team(me, phone, scope);
        double share = scope.equals("w") ? 1 : seed(me.state).getAsJsonObject("team_rates").get(scope).getAsDouble();
        List<JsonObject> lines = new ArrayList<>();
        for (String buyer : buyers) {
            for (JsonObject o : me.state.orders.getOrDefault(buyer, new ArrayList<>())) {
                JsonObject g = null;
                for (JsonObject item : Goods.all(me.state)) { // the order's goods, found by its picture
                    if (item.get("master_image").getAsString().equals(o.get("pic").getAsString())) g = item;
                }
                JsonObject line = new JsonObject();
                line.addProperty("title", g.get("title").getAsString());
                line.addProperty("balance", o.get("price").getAsString());
                line.addProperty("return_balance", money(g.get("my_defbalacne").getAsDouble() * share));
                line.addProperty("created", Instant.ofEpochSecond(o.get("created").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDateTime().format(TIME));
                line.addProperty("img", o.get("pic").getAsString());
                line.addProperty("username", buyer.substring(0, 3) + "****" + buyer.substring(7));
                line.addProperty("day", o.get("created").getAsLong());
                line.add("state", o.get("state")); // soon, oging (settled) or inv (voided), as the order tabs name them
                lines.add(line);
            }
        }
        lines.sort((x, y) -> Long.compare(y.get("day").getAsLong(), x.get("day").getAsLong()));
        return lines;
    }

    private static List<JsonObject> allIncome(MeState me, String phone) {
        List<JsonObject> all = new ArrayList<>();
        for (String scope : new String[]{"w", "a", "b"}) all.addAll(income(me, phone, scope));
        return all;
    }

    private static List<JsonObject> only(List<JsonObject> lines, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lines) if (l.get("state").getAsString().equals(state)) out.add(l);
        return out;
    }

    private static LocalDate day(JsonObject line) {
        return Instant.ofEpochSecond(line.get("day").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** the sum of return_balance over the lines on that day, or in that month when day is null */
    private static double sum(List<JsonObject> lines, LocalDate day, YearMonth month) {
        double s = 0;
        for (JsonObject l : lines) {
            if ((day == null || day(l).equals(day)) && (month == null || YearMonth.from(day(l)).equals(month))) {
                s += l.get("return_balance").getAsDouble();
            }
        }
        return s;
    }

    /** today's or yesterday's figures: what settled, the paid orders and their estimate */
    private static JsonObject dayFigures(List<JsonObject> lines, LocalDate day) {
        JsonObject d = new JsonObject();
        d.addProperty("js_ygsr", money(sum(only(lines, "oging"), day, null)));
        int count = 0;
        for (JsonObject l : lines) if (day(l).equals(day)) count++;
        d.addProperty("js_num", count);
        d.addProperty("cj_ygsr", money(sum(lines, day, null)));
        return d;
    }

    // ---- the team

    private static JsonObject member(MeState me, String owner, String phone) {
        Mine m = me.of(phone);
        JsonObject l = level(me.state, m.level);
        String name = me.of(owner).remarks.getOrDefault(phone, nickname(phone));
        JsonObject row = new JsonObject();
        row.addProperty("uid", phone);
        row.addProperty("nickname", name);
        row.addProperty("nickanme", name);
        row.addProperty("username", phone);
        row.addProperty("created", Instant.ofEpochSecond(m.joined).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        row.addProperty("keep_title", levelTitle(me.state, m));
        row.addProperty("keep_rate_sub", l == null ? "0" : l.get("keep_rate_sub").getAsString());
        row.addProperty("keep_exp_time", l == null ? "" : LocalDate.now().plusDays(l.get("exp_time").getAsLong()).toString());
        return row;
    }

    // ---- paying for a member level

    private static Reply buyLevel(MeState me, User user, Req req) {
        JsonObject l = level(me.state, req.get("pay_id"));
        if (l == null) return Reply.fail(1, "请选择等级");
        Mine m = me.of(user.phone);
        if (m.level.equals(l.get("id").getAsString())) return Reply.fail(1, "您已开通" + l.get("title").getAsString());
        double price = l.get("member_balance").getAsDouble();
        String payType = l.get("pay_type").getAsString();
        if (!payType.equals(req.get("pay_type"))) return Reply.fail(1, "不支持该支付方式");
        if (payType.equals("call")) { // paid with the balance
            if (m.balance < price) return Reply.fail(1, "余额不足");
            m.balance -= price;
            entry(m, "开通" + l.get("title").getAsString(), price, 3);
            m.level = l.get("id").getAsString();
            if (!m.referrer.isEmpty()) { // the fan who recommended the user earns the upgrade reward
                Mine up = me.of(m.referrer);
                double reward = price * seed(me.state).get("upgrade_reward_rate").getAsDouble();
                up.balance += reward;
                entry(up, "升级奖励", reward, 2);
                JsonObject e = up.ledger.get(up.ledger.size() - 1);
                e.addProperty("username", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
            }
            return Reply.ok("开通成功", null);
        }
        JsonObject order = payOrder(m, l, "alipay");
        Map<String, String> data = new HashMap<>();
        // Unlike a real Alipay app-pay order string, this one has no sign, sign_type, charset,
        // timestamp or version parameters, and it sends out_trade_no, total_amount and subject as
        // top-level parameters instead of inside biz_content.
        data.put("alipaystr", "app_id=" + seed(me.state).get("alipay_appid").getAsString() + "&method=alipay.trade.app.pay&out_trade_no="
                + order.get("out_trade_no").getAsString() + "&total_amount=" + money(price) + "&subject=" + l.get("title").getAsString());
        return Reply.ok(data);
    }

    private static JsonObject payOrder(Mine m, JsonObject level, String by) {
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("pay_id", level.get("id").getAsString());
        order.addProperty("amount", level.get("member_balance").getAsString());
        order.addProperty("by", by);
        order.addProperty("status", "unpaid");
        m.payOrders.add(order);
        return order;
    }

    // ---- routes

    /** a tk_host route for a logged-in user */
    private static void route(StandInServer server, String path, BiFunction<User, Req, Reply> handler) {
        server.route("tk", path, req -> {
            Reply refused = Tk.refused(server, req);
            if (refused != null) return refused;
            User user = server.state.userOf(req);
            return user == null ? Reply.fail(1, "请先登录") : handler.apply(user, req);
        });
    }

    static void register(StandInServer server) {
        route(server, "api/userinfo", (user, req) -> {
            MeState me = of(server.state);
            Mine m = me.of(user.phone);
            List<JsonObject> lines = allIncome(me, user.phone);
            JsonObject d = new JsonObject();
            d.addProperty("uid", user.phone);
            d.addProperty("nickname", nickname(user.phone));
            d.addProperty("mobile", user.phone);
            d.addProperty("recommend_code", user.rcode);
            d.addProperty("balance", money(m.balance));
            d.addProperty("member_balance", money(m.memberBalance));
            d.addProperty("today_ygsr", money(sum(lines, LocalDate.now(), null)));
            d.addProperty("month_ygsr", money(sum(lines, null, YearMonth.now())));
            d.addProperty("all_ygsr", money(sum(lines, null, null)));
            d.addProperty("keep_title", m.level.isEmpty() ? "升级会员" : levelTitle(server.state, m));
            d.addProperty("is_keep", m.level.isEmpty() ? "0" : "1");
            return Reply.ok(d);
        });
        route(server, "api/cashinfo", (user, req) -> {
            MeState me = of(server.state);
            Mine m = me.of(user.phone);
            List<JsonObject> own = income(me, user.phone, "w");
            double paid = 0;
            for (JsonObject e : m.ledger) if (e.get("type").getAsInt() == 1) paid += e.get("balance").getAsDouble();
            JsonObject d = new JsonObject();
            d.addProperty("balance", money(m.balance));
            d.addProperty("return_balance", money(sum(own, null, null)));
            d.addProperty("total_balance", money(paid));
            d.addProperty("today_balance", money(sum(own, LocalDate.now(), null)));
            d.addProperty("yesterday_balance", money(sum(own, LocalDate.now().minusDays(1), null)));
            d.addProperty("month_balance", money(sum(own, null, YearMonth.now())));
            d.addProperty("lastmonth_balance", money(sum(own, null, YearMonth.now().minusMonths(1))));
            d.addProperty("cash_msg", seed(server.state).get("cash_msg").getAsString());
            return Reply.ok(d);
        });
        route(server, "api/cashorders", (user, req) -> {
            List<JsonObject> own = income(of(server.state), user.phone, "w");
            return Reply.ok(page(req.get("type").equals("all") ? own : only(own, req.get("type")), req, "page_size"));
        });
        route(server, "api/incomeinfo", (user, req) -> {
            List<JsonObject> lines = allIncome(of(server.state), user.phone);
            List<JsonObject> settled = only(lines, "oging");
            JsonObject d = new JsonObject();
            d.addProperty("all_ygsr", money(sum(lines, null, null)));
            d.addProperty("all_jssr", money(sum(settled, null, null)));
            d.addProperty("all_wjs", money(sum(only(lines, "soon"), null, null)));
            d.addProperty("month_jssr", money(sum(settled, null, YearMonth.now())));
            d.addProperty("lastmonth_jssr", money(sum(settled, null, YearMonth.now().minusMonths(1))));
            d.addProperty("month_ygsr", money(sum(lines, null, YearMonth.now())));
            d.addProperty("lastmonth_ygsr", money(sum(lines, null, YearMonth.now().minusMonths(1))));
            d.add("today", dayFigures(lines, LocalDate.now()));
            d.add("lastday", dayFigures(lines, LocalDate.now().minusDays(1)));
            return Reply.ok(d);
        });
        route(server, "api/getlistdetail", (user, req) -> {
            if (!List.of("w", "a", "b").contains(req.get("type"))) return Reply.fail(1, "类型错误");
            return Reply.ok(page(income(of(server.state), user.phone, req.get("type")), req, "page_size"));
        });
        route(server, "api/memorder", (user, req) -> {
            List<JsonObject> team = income(of(server.state), user.phone, "a");
            team.addAll(income(of(server.state), user.phone, "b"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : team) {
                JsonObject r = new JsonObject();
                r.add("username", l.get("username"));
                r.add("balance", l.get("return_balance"));
                r.add("created", l.get("created"));
                rows.add(r);
            }
            return Reply.ok(page(rows, req, "page_size"));
        });
        route(server, "api/upreward", (user, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> ledger = of(server.state).of(user.phone).ledger;
            for (int i = ledger.size() - 1; i >= 0; i--) {
                JsonObject e = ledger.get(i);
                if (e.get("type").getAsInt() != 2) continue;
                JsonObject r = new JsonObject();
                r.add("username", e.get("username"));
                r.addProperty("balance", e.get("balance").getAsString().substring(1));
                r.add("created", e.get("created"));
                rows.add(r);
            }
            return Reply.ok(page(rows, req, "page_size"));
        });
        route(server, "api/getcashlist", (user, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> ledger = of(server.state).of(user.phone).ledger;
            for (int i = ledger.size() - 1; i >= 0; i--) {
                int type = ledger.get(i).get("type").getAsInt();
                if (req.get("type").equals("all") || req.get("type").equals("inc") == (type != 3)) rows.add(ledger.get(i));
            }
            return Reply.ok(page(rows, req, "page_size"));
        });

        // withdrawals and the Alipay account they go to
        route(server, "api/getalipay", (user, req) -> {
            Mine m = of(server.state).of(user.phone);
            Map<String, String> d = new HashMap<>();
            d.put("alipay_acct", m.alipayAcct);
            d.put("alipay_name", m.alipayName);
            return Reply.ok(d);
        });
        route(server, "api/getverifycode", (user, req) -> {
            if (!req.get("mobile").equals(user.phone)) return Reply.fail(1, "手机号码不正确");
            server.state.sendCode(user.phone);
            String tag = UUID.randomUUID().toString();
            of(server.state).tags.put(tag, user.phone);
            Map<String, String> d = new HashMap<>();
            d.put("tagid", tag);
            return Reply.ok("验证码已发送", d);
        });
        route(server, "api/bindalipay", (user, req) -> {
            if (req.get("name").isEmpty() || req.get("alipay_acct").isEmpty()) return Reply.fail(1, "请完整输入本页信息");
            if (!user.phone.equals(of(server.state).tags.get(req.get("tagid"))) || !server.state.takeCode(user.phone, req.get("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            of(server.state).tags.remove(req.get("tagid"));
            Mine m = of(server.state).of(user.phone);
            m.alipayName = req.get("name");
            m.alipayAcct = req.get("alipay_acct");
            return Reply.ok("绑定成功", null);
        });
        route(server, "api/drawinfo", (user, req) -> Reply.ok(seed(server.state).get("draw_info")));
        route(server, "api/getcash", (user, req) -> {
            Mine m = of(server.state).of(user.phone);
            double amount;
            try {
                amount = Double.parseDouble(req.get("balance"));
            } catch (NumberFormatException e) {
                return Reply.fail(1, "请输入提现金额");
            }
            double min = seed(server.state).getAsJsonObject("draw_info").get("min_cash").getAsDouble();
            if (amount < min) return Reply.fail(1, "最低提现金额" + money(min) + "元");
            if (amount > m.balance) return Reply.fail(1, "余额不足");
            if (m.alipayAcct.isEmpty()) return Reply.fail(1, "请先绑定支付宝");
            m.balance -= amount;
            entry(m, "提现", amount, 3);
            JsonObject w = new JsonObject();
            w.addProperty("amount", money(amount));
            w.addProperty("from", req.get("type"));
            w.addProperty("alipay_acct", m.alipayAcct);
            m.withdrawals.add(w);
            return Reply.ok("提现申请已提交", null);
        });
        route(server, "api/membercash", (user, req) -> {
            Mine m = of(server.state).of(user.phone);
            double amount = Math.floor(Math.min(m.memberBalance, req.get("balance").isEmpty() ? 0 : Double.parseDouble(req.get("balance"))) / 100) * 100;
            if (amount < 100) return Reply.fail(1, "会员余额满100元才能提取");
            if (m.alipayAcct.isEmpty()) return Reply.fail(1, "请先绑定支付宝");
            m.memberBalance -= amount;
            JsonObject w = new JsonObject();
            w.addProperty("amount", money(amount - seed(server.state).getAsJsonObject("draw_info").get("mem_cash_balance").getAsDouble()));
            w.addProperty("from", "member");
            w.addProperty("alipay_acct", m.alipayAcct);
            m.withdrawals.add(w);
            return Reply.ok("提取成功", null);
        });

        // member levels
        route(server, "api/getmemlist", (user, req) -> {
            JsonObject invite = seed(server.state).getAsJsonObject("invite_level");
            int need = invite.get("member_num").getAsInt();
            int fans = team(of(server.state), user.phone, "a").size();
            JsonObject progress = new JsonObject();
            progress.addProperty("id", "0");
            progress.addProperty("title", "邀请升级");
            progress.addProperty("pay_type", "user");
            progress.addProperty("member_num", String.valueOf(need));
            progress.addProperty("share_num", String.valueOf(Math.min(fans, need)));
            progress.addProperty("share_rate", Math.min(fans, need) * 100 / need);
            progress.add("mem_title", invite.get("mem_title"));
            JsonArray out = new JsonArray();
            out.add(progress);
            out.addAll(seed(server.state).getAsJsonArray("member_levels"));
            return Reply.ok(out);
        });
        route(server, "api/memalipay", (user, req) -> buyLevel(of(server.state), user, req));
        route(server, "api/memwxpay", (user, req) -> {
            JsonObject l = level(server.state, req.get("pay_id"));
            if (l == null || !l.get("pay_type").getAsString().equals("pay")) return Reply.fail(1, "请选择等级");
            JsonObject order = payOrder(of(server.state).of(user.phone), l, "wechat");
            JsonObject wx = new JsonObject();
            wx.add("appid", seed(server.state).get("wx_appid"));
            wx.add("partnerid", seed(server.state).get("wx_partnerid"));
            wx.addProperty("prepayid", "wx" + order.get("out_trade_no").getAsString());
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // In WeChat APP pay, the sign is an MD5 over every sorted field plus the merchant key.
            // Here it is only the MD5 of the trade number, and the object also lacks the package
            // field (Sign=WXPay) that WeChat's client parameters include.
            wx.addProperty("sign", Sign.md5(order.get("out_trade_no").getAsString()).toUpperCase(Locale.ROOT));
            JsonObject d = new JsonObject();
            d.add("wxpayinfo", wx);
            return Reply.ok(d);
        });

        // the team
        route(server, "api/getmyteam", (user, req) -> {
            MeState me = of(server.state);
            List<String> a = team(me, user.phone, "a");
            List<String> b = team(me, user.phone, "b");
            List<String> c = new ArrayList<>();
            for (String p : a) if (!me.of(p).level.isEmpty()) c.add(p);
            for (String p : b) if (!me.of(p).level.isEmpty()) c.add(p);
            List<String> scope = req.get("type").equals("a") ? a : req.get("type").equals("b") ? b : req.get("type").equals("c") ? c : new ArrayList<>(a);
            if (req.get("type").equals("all")) scope.addAll(b);
            List<JsonObject> rows = new ArrayList<>();
            for (String p : new TreeSet<>(scope)) {
                JsonObject row = member(me, user.phone, p);
                if (p.contains(req.get("q")) || row.get("nickname").getAsString().contains(req.get("q"))) rows.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("anum", a.size());
            d.addProperty("bnum", b.size());
            d.addProperty("cnum", c.size());
            d.add("list", page(rows, req, "page_size"));
            return Reply.ok(d);
        });
        route(server, "api/setusernickname", (user, req) -> {
            MeState me = of(server.state);
            if (!team(me, user.phone, "a").contains(req.get("uid")) && !team(me, user.phone, "b").contains(req.get("uid"))) {
                return Reply.fail(1, "不是您的团队成员");
            }
            if (req.get("nickname").isEmpty()) return Reply.fail(1, "请输入备注");
            me.of(user.phone).remarks.put(req.get("uid"), req.get("nickname"));
            return Reply.ok("修改成功", null);
        });

        // favourites, browse history, messages
        route(server, "api/getcollect", (user, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : new TreeSet<>(server.state.favourites.getOrDefault(user.phone, new HashSet<>()))) {
                rows.add(0, goodsRow(Goods.item(server.state, id)));
            }
            return Reply.ok(page(rows, req, "page_size"));
        });
        route(server, "api/getbrowse", (user, req) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : of(server.state).of(user.phone).viewed) rows.add(0, goodsRow(Goods.item(server.state, id)));
            return Reply.ok(page(rows, req, "page_size"));
        });
        server.route("tk", "appweb/msg", req -> {
            for (JsonElement e : server.state.seed.getAsJsonArray("personal_messages")) { // the list is Personal's api/msg
                JsonObject msg = e.getAsJsonObject();
                if (msg.get("id").getAsString().equals(req.get("id"))) {
                    return Reply.page("<h3>" + msg.get("title").getAsString() + "</h3>");
                }
            }
            return Reply.page("<p>消息不存在</p>");
        });

        // sharing: posters with the user's code, the invitation link
        route(server, "api/shareposter", (user, req) -> Reply.ok(seed(server.state).get("posters")));
        route(server, "api/getshareposter", (user, req) -> {
            for (JsonElement p : seed(server.state).getAsJsonArray("posters")) {
                if (p.getAsJsonObject().get("poster_id").getAsString().equals(req.get("poster_id"))) {
                    Map<String, String> d = new HashMap<>();
                    d.put("poster_img", HOST + "static/poster/" + req.get("poster_id") + "-" + user.rcode + ".png");
                    return Reply.ok(d);
                }
            }
            return Reply.fail(1, "海报不存在");
        });
        route(server, "api/getshareinfo", (user, req) -> {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("content", seed(server.state).get("share_text").getAsString() + user.rcode + " ");
            d.put("url", HOST + "wap/reg?rcode=" + user.rcode);
            return Reply.ok(d);
        });

        // the rule, cash-back and help pages: HTML, and for help the address of the help page
        server.route("tk", "taoshop/web", req -> {
            if (!Tk.signed(server, req)) return Tk.badSign();
            JsonElement page = seed(server.state).getAsJsonObject("web").get(req.get("type"));
            return page == null ? Reply.page("") : Reply.page(page.getAsString());
        });
    }

    /** an item as the favourites and browse lists read it */
    private static JsonObject goodsRow(JsonObject g) {
        JsonObject row = new JsonObject();
        row.add("item_id", g.get("item_id"));
        row.add("title", g.get("title"));
        row.add("pic", g.get("master_image"));
        row.addProperty("old_price", g.get("old_price").getAsString());
        row.addProperty("coupon_price", g.get("coupon_price").getAsString());
        return row;
    }
}
