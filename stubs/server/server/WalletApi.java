/*
 * Registers handlers on the fake backend that answer wallet, top-up, coupon and visit-card
 * requests from the shared State. Payment/myRechargeorder appends a new Recharge without marking
 * it paid. Mine/myWallet and Mine/myRecharge count or list only the caller's recharges that are
 * marked paid, so a new order appears there only once its paid flag is set, which no handler here
 * does.
 */
package server;

import static server.FakeBackend.fail;
import static server.FakeBackend.ok;
import static server.FakeBackend.paged;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Wallet, top-up orders and history, coupons, visit cards. */
final class WalletApi {
    private WalletApi() {
    }

    static void register(FakeBackend b) {
        State s = b.state();

        // balance: spendable; red_envelopes: gifts received with top-ups; total_amount: all top-ups with gifts.
        b.on("service api", "Mine/myWallet", r -> {
            State.Account a = r.user();
            BigDecimal total = BigDecimal.ZERO, red = BigDecimal.ZERO;
            for (State.Recharge rc : s.recharges)
                if (rc.uid.equals(a.uid) && rc.paid) {
                    total = total.add(rc.amount).add(rc.gift);
                    red = red.add(rc.gift);
                }
            JSONObject d = new JSONObject(true);
            d.put("balance", State.money(a.balance));
            d.put("total_amount", State.money(total));
            d.put("red_envelopes", State.money(red));
            d.put("rechargeType", s.rechargeTypes);
            return ok(d);
        });

        // A top-up order, unpaid until the outside service reports back (Payment/confirm_pay).
        b.on("api", "Payment/myRechargeorder", r -> {
            State.Account a = r.user();
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.s("recharge_amount"));
            } catch (NumberFormatException e) {
                return fail("请选择充值金额");
            }
            if (amount.signum() <= 0) return fail("请选择充值金额");
            State.Recharge rc = new State.Recharge();
            rc.orderNumber = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId();
            rc.uid = a.uid;
            rc.amount = amount;
            for (JSONObject t : s.rechargeTypes)
                if (new BigDecimal(t.getString("amount")).compareTo(amount) == 0) rc.gift = new BigDecimal(t.getString("red_envelopes"));
            rc.payType = "WX".equals(r.s("pay_type")) ? "2" : "1";
            rc.time = State.now();
            s.recharges.add(rc);
            JSONObject d = new JSONObject(true);
            d.put("order_number", rc.orderNumber);
            d.put("recharge_amount", State.money(amount));
            d.put("WX", ScanPayApi.wx(s));
            d.put("ZFB", new JSONObject().fluentPut("AES", s.rsaKey()));
            return ok(d);
        });

        b.on("api", "Mine/myRecharge", r -> {
            State.Account a = r.user();
            List<State.Recharge> l = new ArrayList<>();
            for (State.Recharge rc : s.recharges) if (rc.uid.equals(a.uid) && rc.paid) l.add(rc);
            l.sort(Comparator.comparing((State.Recharge rc) -> rc.time).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (State.Recharge rc : l)
                out.add(new JSONObject(true).fluentPut("recharge_amount", State.money(rc.amount)).fluentPut("pay_type", rc.payType)
                        .fluentPut("recharge_time", rc.time)
                        .fluentPut("red_envelopes", rc.gift.signum() == 0 ? "0" : State.money(rc.gift)));
            return paged(out, r);
        });

        b.on("api", "Mine/myCoupons", r -> paged(coupons(s, r.user(), false), r));
        b.on("api", "Mine/outDateCoupons", r -> paged(coupons(s, r.user(), true), r));

        b.on("api", "Mine/getMyOnceCard", r -> {
            State.Account a = r.user();
            JSONArray out = new JSONArray();
            for (State.Card c : s.cards)
                if (c.uid.equals(a.uid))
                    out.add(new JSONObject(true).fluentPut("id", c.id).fluentPut("swim", c.swim)
                            .fluentPut("card_name", c.swim == 1 ? "健身游泳次卡" : "健身次卡").fluentPut("expired_time", c.expired)
                            .fluentPut("last_times", String.valueOf(c.left)).fluentPut("all_times", String.valueOf(c.all)));
            return ok(out);
        });
    }

    /** Valid coupons (unused, not expired), or the others (used or expired), soonest end first. */
    private static List<JSONObject> coupons(State s, State.Account a, boolean out) {
        List<State.Coupon> l = new ArrayList<>();
        for (State.Coupon c : s.coupons) if (c.uid.equals(a.uid) && (c.used || c.expired()) == out) l.add(c);
        l.sort(Comparator.comparing((State.Coupon c) -> c.endTime));
        List<JSONObject> res = new ArrayList<>();
        for (State.Coupon c : l) res.add(s.couponJson(c));
        return res;
    }
}
