/*
 * Registers the profile endpoints, which all act on the account r.user() returns and answer its
 * fields through profile. A phone change checks the 1-plus-ten-digits form only when the code is
 * requested, and both steps refuse a number another account holds. A pay password must be six
 * digits. Once one is set, replacing it needs an earlier successful checkPayPasswordCode, and each
 * such check allows only one setPayPassword.
 */
package server;

import static server.FakeBackend.env;
import static server.FakeBackend.fail;
import static server.FakeBackend.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Profile, avatar, phone change, login and pay passwords, invitations. */
final class ProfileApi {
    private ProfileApi() {
    }

    static void register(FakeBackend b) {
        State s = b.state();
        // Accounts that passed Mine/checkPayPasswordCode and may replace an existing pay password.
        Set<String> payResetAllowed = new HashSet<>();

        b.on("api", "Mine/index", r -> ok(profile(r.user())));

        // Multipart when an avatar file "header" comes along; empty fields are left as they are.
        b.on("api", "Mine/editPersonalInfo", r -> {
            State.Account a = r.user();
            if (!r.s("nickname").isEmpty()) a.nickname = r.s("nickname");
            if (!r.s("sex").isEmpty()) a.sex = r.s("sex");
            if (!r.s("age").isEmpty() && !r.s("age").equals("0")) a.age = r.s("age");
            List<FakeBackend.Upload> header = r.files.get("header");
            if (header != null && !header.isEmpty()) a.header = s.store(header.get(0));
            return ok("修改成功", profile(a));
        });

        b.on("api", "Mine/getReplaceTelCode", r -> {
            r.user();
            String tel = r.s("tel");
            if (!tel.matches("1\\d{10}")) return fail("请输入正确手机号");
            if (s.account(tel) != null) return fail("该手机号已注册");
            s.sendSms(tel);
            return ok("验证码已发送", null);
        });

        b.on("api", "Mine/replaceTel", r -> {
            State.Account a = r.user();
            String tel = r.s("tel");
            if (s.account(tel) != null) return fail("该手机号已注册");
            if (!s.checkSms(tel, r.s("code"))) return fail("验证码错误");
            a.tel = tel;
            return ok("手机号修改成功", null);
        });

        // Change of the login password with the old one (the app names it getEditPasswordCode).
        b.on("api", "Mine/getEditPasswordCode", r -> {
            State.Account a = r.user();
            if (!a.password.equals(r.s("oldPassword"))) return fail("原密码错误");
            if (r.s("newPassword").length() < 6) return fail("密码至少不少于6位");
            a.password = r.s("newPassword");
            return ok("密码修改成功", null);
        });

        b.on("api", "Mine/payPassword", r -> r.user().payPassword.isEmpty()
                ? env(2, "未设置支付密码", null) : ok("已设置支付密码", null));

        b.on("api", "Mine/getPayPasswordCode", r -> {
            State.Account a = r.user();
            if (!a.tel.equals(r.s("tel"))) return fail("手机号不正确");
            s.sendSms(a.tel);
            return ok("验证码已发送", null);
        });

        b.on("api", "Mine/checkPayPasswordCode", r -> {
            State.Account a = r.user();
            if (!s.checkSms(a.tel, r.s("code"))) return fail("验证码错误");
            payResetAllowed.add(a.uid);
            return ok("验证成功", null);
        });

        b.on("api", "Mine/setPayPassword", r -> {
            State.Account a = r.user();
            if (!r.s("payPassword").matches("\\d{6}")) return fail("支付密码为6位数字");
            if (!a.payPassword.isEmpty() && !payResetAllowed.remove(a.uid)) return fail("请先验证手机号");
            a.payPassword = r.s("payPassword");
            return ok("支付密码设置成功", null);
        });

        b.on("api", "Mine/invite", r -> {
            State.Account a = r.user();
            JSONObject content = new JSONObject(true);
            content.put("url", FakeBackend.HOST + "/page/invite?uid=" + a.uid);
            content.put("recommend_number", String.valueOf(a.invited));
            JSONObject d = new JSONObject(true);
            d.put("content", content);
            d.put("son_coupon", s.invite.getJSONObject("son_coupon"));
            d.put("de_coupon", s.invite.getJSONObject("de_coupon"));
            return ok(d);
        });
    }

    static JSONObject profile(State.Account a) {
        JSONObject d = new JSONObject(true);
        d.put("uid", a.uid);
        d.put("header", a.header);
        d.put("nickname", a.nickname);
        d.put("sex", a.sex);
        d.put("age", a.age);
        d.put("tel", a.tel);
        d.put("authentication", a.authentication);
        d.put("balance", State.money(a.balance));
        d.put("user_info", new JSONObject(true).fluentPut("LV", a.lv).fluentPut("rank_name", a.rankName));
        return d;
    }
}
