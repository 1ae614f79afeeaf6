/*
 * Registers the gym endpoints on a FakeBackend, all reading the shared State from b.state():
 * cities, the home and filtered gym lists, labels, brands, zones, gym details, reviews, messages
 * and the stores that take a scanned card. The home and list handlers keep the gyms of s.gyms
 * whose fields match the request's parameters, where an empty parameter means no filter. They sort
 * by distance only when both coordinates are given, then pass the result to listItems, which
 * builds one flat row per gym. Details give a page link for the api prefix and content paragraphs
 * otherwise; reviews, messages and stores go through paged.
 */
package server;

import static server.FakeBackend.ok;
import static server.FakeBackend.paged;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Cities, home list, gym list with filters, gym details and comments, messages, stores of a card. */
final class GymApi {
    private GymApi() {
    }

    static void register(FakeBackend b) {
        State s = b.state();

        b.on("api", "App/city", r -> {
            JSONArray hot = new JSONArray();
            for (String name : s.hot) for (JSONObject c : s.cities) if (c.getString("namecn").equals(name)) hot.add(c);
            return ok(new JSONObject(true).fluentPut("usual", s.cities).fluentPut("hot", hot));
        });

        // Home tab: the gyms of the city (all when none is given), nearest first.
        b.on("api", "Index/index", r -> {
            Double lat = r.d("lat"), lng = r.d("lng");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : s.gyms) if (r.s("city").isEmpty() || g.getString("city").equals(r.s("city"))) l.add(g);
            if (lat != null && lng != null) l.sort(Comparator.comparingDouble(g -> State.distance(lat, lng, g)));
            return ok(listItems(s, l, lat, lng));
        });

        // Gym list: the app sends the latitude as "lnt" (sic).
        b.on("api", "GymList/index", r -> {
            Double lat = r.d("lnt") != null ? r.d("lnt") : r.d("lat"), lng = r.d("lng");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : s.gyms) {
                if (!r.s("city").isEmpty() && !g.getString("city").equals(r.s("city"))) continue;
                if (!r.s("brand").isEmpty() && !g.getString("brand").equals(r.s("brand"))) continue;
                if (!r.s("zone").isEmpty() && !g.getString("zone").equals(r.s("zone"))) continue;
                if (!r.s("label").isEmpty() && !g.getJSONArray("labels").contains(r.s("label"))) continue;
                l.add(g);
            }
            switch (r.s("order")) {
                case "distance":
                    if (lat != null && lng != null) l.sort(Comparator.comparingDouble(g -> State.distance(lat, lng, g)));
                    break;
                case "mark":
                    l.sort(Comparator.comparingDouble((JSONObject g) -> Double.parseDouble(s.score(g))).reversed());
                    break;
                case "sales":
                    l.sort(Comparator.comparingInt((JSONObject g) -> s.sales(g)).reversed());
                    break;
                default:
            }
            return ok(listItems(s, l, lat, lng));
        });

        b.on("api", "GymList/getLabels", r -> ok(s.labels));
        b.on("api", "GymList/getBrandList", r -> ok(s.brands));
        b.on("api", "GymList/getZoneList", r -> {
            Set<String> zones = new LinkedHashSet<>();
            for (JSONObject g : s.gyms) if (r.s("city").isEmpty() || g.getString("city").equals(r.s("city"))) zones.add(g.getString("zone"));
            JSONArray a = new JSONArray();
            for (String z : zones) a.add(new JSONObject().fluentPut("name", z));
            return ok(a);
        });

        // Older gym page (api): content is a web page URL. GymInfoActivity (service): content paragraphs.
        b.on("api service", "Index/gym_details", r -> {
            JSONObject g = s.gym(r.s("id"));
            if (g == null) return FakeBackend.fail("健身房不存在");
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"id", "title", "deta_address", "phone", "lat", "lng", "price_money"}) d.put(k, g.getString(k));
            JSONArray imgs = new JSONArray();
            for (String u : s.gymImgs(g)) imgs.add(new JSONObject().fluentPut("img", u));
            d.put("gym_img", imgs);
            d.put("thum_img", s.thumb(g));
            d.put("score", s.score(g));
            if (r.prefix.equals("api")) {
                d.put("content", FakeBackend.HOST + "/page/gym/" + g.getString("id"));
            } else {
                JSONArray c = new JSONArray();
                for (Object p : g.getJSONArray("content")) c.add(new JSONObject().fluentPut("content", p));
                d.put("content", c);
            }
            return ok(d);
        });

        // Reviews of a gym, newest first, including those made in the app.
        b.on("api service", "Index/gym_comment", r -> {
            List<State.Comment> l = new ArrayList<>();
            for (State.Comment c : s.comments) if (c.gymId.equals(r.s("id"))) l.add(c);
            l.sort(Comparator.comparing((State.Comment c) -> c.time).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (State.Comment c : l) out.add(s.commentJson(c));
            return paged(out, r);
        });

        b.on("api", "Index/news", r -> paged(s.messages, r));

        // Stores where the scanned card (card_info_id) can be used, nearest first; distance in km.
        b.on("service api", "Scancode/relevant_gym", r -> {
            Double lat = r.d("lat"), lng = r.d("lng");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : s.gyms) if (g.getString("card_info_id").equals(r.s("card_info_id"))) l.add(g);
            if (lat != null && lng != null) l.sort(Comparator.comparingDouble(g -> State.distance(lat, lng, g)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : l) {
                Double d = State.distance(lat, lng, g);
                out.add(new JSONObject(true).fluentPut("id", g.getString("id")).fluentPut("title", g.getString("title"))
                        .fluentPut("thum_img", s.thumb(g))
                        .fluentPut("distance", d == null ? "0.00" : BigDecimal.valueOf(d / 1000).setScale(2, RoundingMode.HALF_UP).toPlainString()));
            }
            return paged(out, r);
        });
    }

    /** Rows as GymListBean reads them; distance in metres. */
    static JSONArray listItems(State s, List<JSONObject> gyms, Double lat, Double lng) {
        JSONArray a = new JSONArray();
        for (JSONObject g : gyms) {
            JSONObject o = new JSONObject(true);
            o.put("id", g.getString("id"));
            o.put("title", g.getString("title"));
            o.put("thum_img", s.thumb(g));
            o.put("score", s.score(g));
            Double d = State.distance(lat, lng, g);
            o.put("distance", d == null ? "0" : String.valueOf(Math.round(d)));
            o.put("price_money", g.getString("price_money"));
            o.put("deta_address", g.getString("deta_address"));
            o.put("sales", s.sales(g));
            JSONArray labels = new JSONArray();
            for (String n : s.labelNames(g)) labels.add(new JSONObject().fluentPut("label_name", n));
            o.put("labels", labels);
            a.add(o);
        }
        return a;
    }
}
