/*
 * Registers the visit record and review endpoints, which read and change the orders and comments
 * of the shared State for the account r.user() returns. The list endpoints pass the user's orders
 * through rows, which sorts them newest start first and builds one row per order with the gym's
 * title and thumbnail. A review needs a paid order of the same user that has not yet been
 * reviewed. It clamps the score to 0 to 5, using 5 when none is sent, stores every uploaded file
 * and sets commented, so a second review is refused.
 */
package server;

import static server.FakeBackend.fail;
import static server.FakeBackend.ok;
import static server.FakeBackend.paged;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Visit records (paid visits: state 1 awaiting the desk check, 2 checked), visit detail, reviews. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(FakeBackend b) {
        State s = b.state();

        b.on("api service", "Motion/order_list", r -> {
            String state = r.s("state");
            return paged(rows(s, r.user(), o -> o.paid && o.state().equals(state)), r);
        });

        b.on("api service", "Motion/no_comment", r -> paged(rows(s, r.user(), o -> o.paid && o.checked && !o.commented), r));

        b.on("api service", "Motion/commented", r -> {
            State.Account a = r.user();
            List<State.Comment> l = new ArrayList<>();
            for (State.Comment c : s.comments) if (a.uid.equals(c.uid)) l.add(c);
            l.sort(Comparator.comparing((State.Comment c) -> c.time).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (State.Comment c : l) out.add(s.commentJson(c));
            return paged(out, r);
        });

        b.on("service api", "Motion/order_list_info", r -> {
            State.Account a = r.user();
            State.Order o = s.order(r.s("id"));
            if (o == null || !o.uid.equals(a.uid)) return fail("订单不存在");
            JSONObject g = s.gym(o.gymId);
            JSONObject gym = new JSONObject(true);
            gym.put("id", o.gymId);
            gym.put("title", g.getString("title"));
            gym.put("deta_address", g.getString("deta_address"));
            gym.put("phone", g.getString("phone"));
            gym.put("gym_img", s.thumb(g));
            gym.put("thum_img", s.thumb(g));
            JSONObject order = new JSONObject(true);
            order.put("id", o.id);
            order.put("order_number", o.orderNumber);
            order.put("post_price", State.money(o.paidAmount != null ? o.paidAmount : o.price));
            order.put("check_code", o.checkCode == null ? "" : o.checkCode);
            order.put("start_time", State.time(o.start));
            order.put("time", String.valueOf(o.minutes()));
            order.put("state", o.paid ? o.state() : "0");
            order.put("is_comment", o.commented ? "2" : "1");
            JSONObject d = new JSONObject(true);
            d.put("user_info", new JSONObject().fluentPut("header", a.header));
            d.put("gym_info", gym);
            d.put("order_info", order);
            return ok(d);
        });

        b.on("service api", "Motion/comment_label", r -> {
            JSONArray a = new JSONArray();
            for (String l : s.commentLabels) a.add(new JSONObject().fluentPut("comment_label_name", l));
            return ok(a);
        });

        // Multipart: id (visit), content, score ("4.0"), comment_label_name ("a,b"), files comment_img[].
        b.on("api service", "Motion/comment", r -> {
            State.Account a = r.user();
            State.Order o = s.order(r.s("id"));
            if (o == null || !o.uid.equals(a.uid)) return fail("订单不存在");
            if (!o.paid) return fail("订单未完成，不能评价");
            if (o.commented) return fail("该订单已评价");
            State.Comment c = new State.Comment();
            c.id = s.nextId();
            c.gymId = o.gymId;
            c.orderId = o.id;
            c.uid = a.uid;
            double score = r.d("score") == null ? 5 : Math.max(0, Math.min(5, r.d("score")));
            c.score = String.format("%.1f", score);
            c.content = r.s("content");
            for (String l : r.s("comment_label_name").split(",")) if (!l.trim().isEmpty()) c.labels.add(l.trim());
            for (List<FakeBackend.Upload> ups : r.files.values()) for (FakeBackend.Upload u : ups) c.imgs.add(s.store(u));
            c.time = State.now();
            s.comments.add(c);
            o.commented = true;
            return ok("评价成功", s.commentJson(c));
        });
    }

    /** The user's visits matching, newest first, as WiteCheckOrder.DataBean reads them. */
    private static List<JSONObject> rows(State s, State.Account a, Predicate<State.Order> p) {
        List<State.Order> l = new ArrayList<>();
        for (State.Order o : s.orders) if (o.uid.equals(a.uid) && p.test(o)) l.add(o);
        l.sort(Comparator.comparingLong((State.Order o) -> o.start).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (State.Order o : l) {
            JSONObject g = s.gym(o.gymId);
            JSONObject row = new JSONObject(true);
            row.put("id", o.id);
            row.put("title", g.getString("title"));
            row.put("start_time", State.time(o.start));
            row.put("post_price", State.money(o.paidAmount != null ? o.paidAmount : o.price));
            row.put("thum_img", s.thumb(g));
            row.put("state", o.state());
            row.put("is_comment", o.commented ? "2" : "1");
            out.add(row);
        }
        return out;
    }
}
