/*
 * Registers the account requests of a fake backend, each as a handler for area "api" and a path,
 * answering with envelopes built by ok, fail or env. Every handler reads and changes the one State
 * taken from b.state(): accounts looked up by phone, SMS codes, third-party bindings and tokens.
 * Third-party sign-in takes two calls in order: receive_info_codo proves the phone with its code,
 * and for an unknown phone receive_sub then sets the password. Phone numbers are checked by
 * phone(), which throws the result of refuse so the handler stops at once.
 */
package server;

import static server.FakeBackend.fail;
import static server.FakeBackend.ok;
import static server.FakeBackend.refuse;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/** Tokens, log in, register, forgotten password, third-party sign-in with phone binding, real-name check, version. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(FakeBackend b) {
        // All the handlers below capture this one State, so a code sent by one call is the code
        // checked by a later one.
        State s = b.state();

        // 1001..1003 make the app ask here; 1004 hands over the new token in data.token.
        b.on("api", "App/getToken", r -> FakeBackend.env(1004, "token已更新",
                new JSONObject().fluentPut("token", s.newToken(r.s("uid")))));

        b.on("api", "Login/login", r -> {
            State.Account a = s.account(r.s("tel"));
            if (a == null) return fail("该手机号未注册");
            if (!a.password.equals(r.s("password"))) return fail("密码错误");
            return ok("登录成功", loginData(s, a));
        });

        b.on("api", "Login/getRegisterCode", r -> {
            String tel = phone(r);
            if (s.account(tel) != null) return fail("该手机号已注册");
            s.sendSms(tel);
            return ok("验证码已发送", null);
        });

        b.on("api", "Login/register", r -> {
            String tel = phone(r);
            if (s.account(tel) != null) return fail("该手机号已注册");
            // Checks run in order and the first that fails decides the answer: taken phone, then a
            // password under 6 characters, then a wrong code.
            if (r.s("password").length() < 6) return fail("密码至少不少于6位");
            if (!s.checkSms(tel, r.s("code"))) return fail("验证码错误");
            return ok("注册成功", loginData(s, newAccount(s, tel, r.s("password"))));
        });

        b.on("api", "Login/getForgetCode", r -> {
            String tel = phone(r);
            if (s.account(tel) == null) return fail("该手机号未注册");
            s.sendSms(tel);
            return ok("验证码已发送", null);
        });

        b.on("api", "Login/forgetPassword", r -> {
            String tel = phone(r);
            State.Account a = s.account(tel);
            if (a == null) return fail("该手机号未注册");
            if (r.s("password").length() < 6) return fail("密码至少不少于6位");
            if (!s.checkSms(tel, r.s("code"))) return fail("验证码错误");
            a.password = r.s("password");
            return ok("密码修改成功", null);
        });

        // Third-party sign-in: code for the phone, then a bound phone logs in (1), a new one sets a password (2).
        b.on("api", "Login/getRegisterCodedsf", r -> {
            // Unlike the register and forgot codes, this one is sent whether or not the phone has
            // an account.
            s.sendSms(phone(r));
            return ok("验证码已发送", null);
        });

        b.on("api", "Login/receive_info_codo", r -> {
            String tel = phone(r);
            if (!s.checkSms(tel, r.s("code"))) return fail("验证码错误");
            // The platform identity is the type and the platform uid joined by a colon, e.g. type
            // wx and uid 42 give "wx:42".
            String other = r.s("type") + ":" + r.s("uid");
            State.Account a = s.account(tel);
            if (a != null) {
                s.binds.put(other, a.uid);
                return ok("登录成功", loginData(s, a));
            }
            // An unknown phone is only remembered against the identity that proved it; the
            // answer's code 2 asks the app for a password.
            s.verifiedBinds.put(tel, other);
            return FakeBackend.env(2, "请设置登录密码", null);
        });

        b.on("api", "Login/receive_sub", r -> {
            String tel = phone(r);
            String other = r.s("type") + ":" + r.s("uid");
            if (!other.equals(s.verifiedBinds.get(tel))) return fail("请先验证手机号");
            if (r.s("password").length() < 6) return fail("密码至少不少于6位");
            State.Account a = s.account(tel);
            // If the phone gained an account after the code check, that account is bound as it is
            // and the password sent here is not applied.
            if (a == null) a = newAccount(s, tel, r.s("password"));
            s.verifiedBinds.remove(tel);
            s.binds.put(other, a.uid);
            return ok("绑定成功", loginData(s, a));
        });

        // Accepted when the name is given and the 18-digit number's check digit is right (or 15 digits).
        b.on("api", "Mine/auth", r -> {
            State.Account a = r.user();
            // The number is upper-cased so a lowercase x as the last character is checked like X.
            String name = r.s("name"), id = r.s("id_card").toUpperCase();
            if (name.isEmpty()) return fail("请输入真实姓名");
            if (!validIdCard(id)) return FakeBackend.env(2, "身份证号码与姓名不匹配", null);
            a.realName = name;
            a.idCard = id;
            a.authentication = "1";
            return ok("认证成功", null);
        });

        b.on("api", "Editions/edition", r -> ok(s.edition));
    }

    private static String phone(FakeBackend.Req r) {
        String tel = r.s("tel");
        // The regex must match the whole string: 13800001111 passes, while 12 digits or a leading
        // 2 is refused.
        if (!tel.matches("1\\d{10}")) throw refuse("请输入正确手机号");
        return tel;
    }

    private static JSONObject loginData(State s, State.Account a) {
        // With the ordered fastjson object the fields come out in insertion order, and each login
        // hands out a new token.
        JSONObject d = new JSONObject(true);
        d.put("uid", a.uid);
        d.put("username", a.username);
        d.put("nickname", a.nickname);
        d.put("token", s.newToken(a.uid));
        return d;
    }

    private static State.Account newAccount(State s, String tel, String password) {
        State.Account a = new State.Account();
        a.uid = s.nextId();
        a.tel = tel;
        a.password = password;
        a.username = "u" + a.uid;
        // The nickname takes the last four digits of the phone, so 13800001111 gets the prefix
        // followed by 1111.
        a.nickname = "健身" + tel.substring(7);
        a.header = State.fileUrl("avatar_default.png");
        a.balance = BigDecimal.ZERO;
        s.accounts.put(a.uid, a);
        return a;
    }

    /**
     * Fifteen digits pass with no check, while 18 need a check character. The first 17 digits are
     * multiplied by the weights and summed, and sum % 11 picks the expected last character from
     * "10X98765432". For example, 17 zeros give a sum of 0 and expect '1', so 000000000000000001
     * passes.
     */
    static boolean validIdCard(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
