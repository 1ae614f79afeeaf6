/*
 * Registers the scan and payment endpoints, which take a State.Order from started through ended to
 * paid. A scan finds the gym whose qrcode ends in gym_code plus the sent code. It ends the user's
 * first unpaid order at that gym when that order has no end time, and otherwise returns its
 * payment data; when there is no such order, it creates a new one at the gym's price. Each pay
 * route gets the order through unpaid and the coupon through coupon, both of which throw refuse on
 * a bad id, prices the order with amount, and records the payment with paid. paid sets a missing
 * end time, the paid amount, the way and a new check code, and marks the coupon used. Outside
 * payments become paid only at confirm_pay, which also credits a top-up's amount plus its gift to
 * the balance.
 */
package server;

import static server.FakeBackend.env;
import static server.FakeBackend.fail;
import static server.FakeBackend.ok;
import static server.FakeBackend.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Scanned gym codes (GET pilipala/index.php/Scancode/...?gym_code=...) and paying a visit.
 * A scan with no open visit at that gym starts one (5), a scan while it runs ends it (6), a scan of
 * an ended unpaid visit asks to pay (7). Paying ends a running visit and gives it a 6-digit check code.
 */
final class ScanPayApi {
    private ScanPayApi() {
    }

    static void register(FakeBackend b) {
        State s = b.state();

        b.on("pilipala", "Scancode/*", r -> {
            State.Account a = r.user();
            JSONObject g = null;
            for (JSONObject x : s.gyms) if (x.getString("qrcode").endsWith("gym_code=" + r.s("gym_code"))) g = x;
            if (g == null || r.s("gym_code").isEmpty()) return fail("二维码无效");
            String gymId = g.getString("id");
            for (State.Order o : s.orders) {
                if (!o.uid.equals(a.uid) || !o.gymId.equals(gymId) || o.paid) continue;
                if (o.end == 0) {
                    o.end = System.currentTimeMillis();
                    JSONObject d = new JSONObject(true);
                    d.put("id", o.id);
                    d.put("title", g.getString("title"));
                    d.put("deta_address", g.getString("deta_address"));
                    d.put("img", s.thumb(g));
                    d.put("user_header", a.header);
                    d.put("total", State.money(o.price));
                    d.put("times", State.time(o.start));
                    d.put("time", String.valueOf(o.minutes()));
                    return env(6, "运动结束", d);
                }
                return env(7, "请支付本次运动费用", payData(s, a, o));
            }
            State.Order o = new State.Order();
            o.id = s.nextId();
            o.uid = a.uid;
            o.gymId = gymId;
            o.start = System.currentTimeMillis();
            o.price = new BigDecimal(g.getString("price_money"));
            o.orderNumber = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.start)) + o.id;
            s.orders.add(o);
            JSONObject d = new JSONObject(true);
            d.put("id", o.id);
            d.put("title", g.getString("title"));
            d.put("img", s.thumb(g));
            d.put("deta_address", g.getString("deta_address"));
            d.put("price_money", g.getString("price_money"));
            d.put("card_info_id", g.getString("card_info_id"));
            JSONArray labels = new JSONArray();
            for (String n : s.labelNames(g)) labels.add(new JSONObject().fluentPut("card_label_quan_name", n));
            d.put("card_label_quan", labels);
            return env(5, "开始运动", d);
        });

        b.on("api service", "Payment/go_pay", r -> ok(payData(s, r.user(), unpaid(s, r))));

        b.on("api service", "Payment/confirm_pay_no", r -> ok(priced(s, r)));

        b.on("api", "BalancePay/pay", r -> {
            State.Account a = r.user();
            State.Order o = unpaid(s, r);
            State.Coupon c = coupon(s, a, r);
            if (a.payPassword.isEmpty()) return fail("请先设置支付密码");
            if (!a.payPassword.equals(r.s("payPassword"))) return fail("支付密码错误");
            BigDecimal amount = amount(o, c);
            if (a.balance.compareTo(amount) < 0) return fail("余额不足");
            a.balance = a.balance.subtract(amount);
            paid(s, o, amount, "yue", c);
            return ok("支付成功", new JSONObject(true).fluentPut("order_number", o.orderNumber));
        });

        // Visit card: the card the order's gym accepts (its card_info_id): a swimming gym needs a swim
        // card; another takes a gym card first, a swim card next. The app's "swim" is not read.
        b.on("api", "OnceCardPay/pay", r -> {
            State.Account a = r.user();
            State.Order o = unpaid(s, r);
            State.Card card = null;
            String today = State.now().substring(0, 10);
            String cardInfo = s.gym(o.gymId).getString("card_info_id");
            int swim = 0;
            for (JSONObject ci : s.cardInfos) if (ci.getString("id").equals(cardInfo)) swim = ci.getIntValue("swim");
            for (int pass = 0; pass < 2 && card == null; pass++)
                for (State.Card c : s.cards) {
                    int want = swim == 1 || pass == 1 ? 1 : 0;
                    if (c.uid.equals(a.uid) && c.left > 0 && c.expired.compareTo(today) >= 0 && c.swim == want) {
                        card = c;
                        break;
                    }
                }
            if (card == null) return fail("没有可用的次卡");
            card.left--;
            paid(s, o, BigDecimal.ZERO, "card", null);
            return ok("支付成功", new JSONObject(true).fluentPut("order_number", o.orderNumber));
        });

        // Alipay: the app signs the order with ZFB.AES and hands it to the Alipay SDK.
        b.on("api", "Payment/order_data", r -> ok(priced(s, r).fluentPut("ZFB", new JSONObject().fluentPut("AES", s.rsaKey()))));

        // WeChat (the app names it AliPay/order_info): a prepay order.
        b.on("api", "AliPay/order_info", r -> ok(priced(s, r).fluentPut("WX", wx(s))));

        // After an outside payment reports success: marks the visit paid, or credits a top-up.
        b.on("api service", "Payment/confirm_pay", r -> {
            State.Order o = s.orderByNumber(r.s("order_number"));
            if (o != null) {
                if (!o.paid) {
                    State.Coupon c = null;
                    for (State.Coupon x : s.coupons) if (x.id.equals(o.couponId) && x.usable()) c = x;
                    paid(s, o, amount(o, c), "outside", c);
                }
                return ok("支付成功", new JSONObject().fluentPut("order_number", o.orderNumber));
            }
            for (State.Recharge rc : s.recharges)
                if (rc.orderNumber.equals(r.s("order_number"))) {
                    if (!rc.paid) {
                        rc.paid = true;
                        rc.time = State.now();
                        State.Account a = s.accounts.get(rc.uid);
                        a.balance = a.balance.add(rc.amount).add(rc.gift);
                    }
                    return ok("支付成功", new JSONObject().fluentPut("order_number", rc.orderNumber));
                }
            return fail("订单不存在");
        });

        b.on("service api", "Payment/code_info", r -> {
            State.Order o = s.orderByNumber(r.s("order_number"));
            if (o == null || !o.uid.equals(r.s("uid"))) return fail("订单不存在");
            if (!o.paid) return fail("订单未支付");
            JSONArray notices = new JSONArray();
            for (String n : s.notices) notices.add(new JSONObject().fluentPut("content", n));
            JSONObject d = new JSONObject(true);
            d.put("check_code", o.checkCode);
            d.put("url", FakeBackend.HOST + "/page/share?order=" + o.orderNumber);
            d.put("notice_content", notices);
            return ok(d);
        });
    }

    static JSONObject wx(State s) {
        return new JSONObject(true).fluentPut("mch_id", "1900000109").fluentPut("prepay_id", "wx" + s.code6() + s.code6())
                .fluentPut("nonce_str", Long.toHexString(s.random.nextLong()));
    }

    /** The user's unpaid visit of the "id" parameter. */
    private static State.Order unpaid(State s, FakeBackend.Req r) {
        State.Account a = r.user();
        State.Order o = s.order(r.s("id"));
        if (o == null || !o.uid.equals(a.uid)) throw refuse("订单不存在");
        if (o.paid) throw refuse("订单已支付");
        return o;
    }

    /** Notes the chosen coupon on the unpaid visit; its order_number and the total to pay. */
    private static JSONObject priced(State s, FakeBackend.Req r) {
        State.Order o = unpaid(s, r);
        State.Coupon c = coupon(s, r.user(), r);
        o.couponId = c == null ? null : c.id;
        return new JSONObject(true).fluentPut("order_number", o.orderNumber).fluentPut("total", State.money(amount(o, c)));
    }

    /** The coupon of "coupons_id", null when none is chosen; refuses one that cannot be used. */
    private static State.Coupon coupon(State s, State.Account a, FakeBackend.Req r) {
        if (r.s("coupons_id").isEmpty()) return null;
        for (State.Coupon c : s.coupons) if (c.id.equals(r.s("coupons_id")) && c.uid.equals(a.uid) && c.usable()) return c;
        throw refuse("该优惠券不可用");
    }

    /** Price after the coupon: an experience coupon (type 1) pays all, a discount "8.5" pays 85%. */
    static BigDecimal amount(State.Order o, State.Coupon c) {
        if (c == null) return o.price;
        if ("1".equals(c.type)) return BigDecimal.ZERO;
        return o.price.multiply(new BigDecimal(c.discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
    }

    private static void paid(State s, State.Order o, BigDecimal amount, String way, State.Coupon c) {
        o.paid = true;
        if (o.end == 0) o.end = System.currentTimeMillis();
        o.paidAmount = amount;
        o.payWay = way;
        o.checkCode = s.code6();
        if (c != null) {
            c.used = true;
            o.couponId = c.id;
        }
    }

    /** Order, gym and the user's coupons (auto_info_code 0 for those it cannot use), as the pay screens read them. */
    static JSONObject payData(State s, State.Account a, State.Order o) {
        JSONObject g = s.gym(o.gymId);
        JSONObject gym = new JSONObject(true).fluentPut("id", o.gymId).fluentPut("title", g.getString("title"))
                .fluentPut("deta_address", g.getString("deta_address")).fluentPut("thum_img", s.thumb(g));
        JSONObject order = new JSONObject(true).fluentPut("id", o.id).fluentPut("order_number", o.orderNumber)
                .fluentPut("total", State.money(o.price)).fluentPut("min_money", State.money(o.price))
                .fluentPut("time", String.valueOf(o.minutes())).fluentPut("times", State.time(o.start));
        JSONArray coupons = new JSONArray();
        for (State.Coupon c : s.coupons) if (c.uid.equals(a.uid) && !c.used && !c.expired()) coupons.add(s.couponJson(c));
        return new JSONObject(true).fluentPut("gym", gym).fluentPut("order", order).fluentPut("coupons", coupons);
    }
}
