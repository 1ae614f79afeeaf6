/*
 * Robolectric tests that drive the account screens against the fake backend AppTestBase starts,
 * typing into fields, tapping buttons and following each screen to the next through the intent it
 * starts. Checks the app makes on its own are read from the toast at once, while answers that need
 * the backend are awaited with waitToast. Each flow ends by comparing MyApplication.UID with the
 * backend's own account record. bindPhone is the shared bind-screen step: it asks for a code,
 * reads that code back from the backend and confirms.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.ui_login.*;
import com.fenrebex.cracksoundfit.ui_main.MyCaptureActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.FakeBackend;

/** Accounts: log in, register, forgotten password, third-party sign-in, real-name check. */
public class AccountsTest extends AppTestBase {

    @Test
    public void logInFromDrawerHead() {
        // setup() runs the whole create-to-resume cycle; nobody is logged in yet, so the drawer
        // starts locked closed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        tap(main.get(), R.id.main_head_view);
        // next consumes the intent MainActivity started, and launch builds the login screen from
        // it.
        LoginActivity login = launch(LoginActivity.class, next(main.get(), LoginActivity.class));

        type(login, R.id.login_phone, FakeBackend.DEMO_PHONE);
        type(login, R.id.login_pwd, "654321");
        tap(login, R.id.login_btn);
        // The wrong password goes to the backend, so its refusal toast is awaited, and no uid is
        // stored.
        waitToast("密码错误");
        assertEquals("", MyApplication.UID);
        type(login, R.id.login_pwd, FakeBackend.DEMO_PASSWORD);
        tap(login, R.id.login_btn);
        // Only the successful login starts MainActivity, and only then does the stored uid equal
        // the backend's demo account.
        next(login, MainActivity.class);
        assertEquals(server.demoUid(), MyApplication.UID);
        // Hiding the app keeps the IM session.
        login.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // After pause and resume the header shows the account's name, which arrives over the
        // network, hence waitFor; the drawer is unlocked once logged in.
        main.pause().resume();
        TextView name = main.get().findViewById(R.id.nav_header_main_name);
        waitFor("the header name", () -> name.getText().toString().equals("健身小王"));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        // The IM service signs the account out when it logs in on another device.
        EMConnectionListener im = ReflectionHelpers.getField(login.getApplication(), "listener");
        im.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The app reacts by starting an activity with action logout from the application;
        // launching the login screen with that intent clears the uid.
        Intent out = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals("logout", out.getAction());
        launch(LoginActivity.class, out);
        assertEquals("", MyApplication.UID);
    }

    @Test
    public void register() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.login_register);
        RegisterActivity reg = launch(RegisterActivity.class, next(login, RegisterActivity.class));
        String phone = "13912345678";
        // A ten-digit number is refused before any request is made, which is why the toast is read
        // at once instead of awaited.
        type(reg, R.id.register_phone, "2391234567");
        tap(reg, R.id.register_getcode);
        assertEquals("请输入正确手机号", toast());
        type(reg, R.id.register_phone, phone);
        tap(reg, R.id.register_getcode);
        TextView getCode = reg.findViewById(R.id.register_getcode);
        waitFor("the countdown", () -> getCode.getText().toString().endsWith("s"));

        // The sequence below fixes the order of the checks: an empty code first, then the password
        // (five characters refused, six accepted), then the agreement box. Only after all three
        // pass does the backend judge the code.
        tap(reg, R.id.register_next);
        assertEquals("请输入验证码", toast());
        // wrongCode never equals the code just sent, so the local checks pass and the backend
        // rejects the code.
        type(reg, R.id.register_code, wrongCode(phone));
        type(reg, R.id.register_pwd, "12345");
        tap(reg, R.id.register_next);
        assertEquals("请输入正确密码", toast());
        type(reg, R.id.register_pwd, "abcdef");
        ((CheckBox) reg.findViewById(R.id.register_cb)).setChecked(false);
        tap(reg, R.id.register_next);
        assertEquals("请勾选协议", toast());
        ((CheckBox) reg.findViewById(R.id.register_cb)).setChecked(true);
        tap(reg, R.id.register_next);
        waitToast("验证码错误");

        // The real code is read from the backend, and the account it creates keeps the typed
        // password.
        type(reg, R.id.register_code, server.lastSmsCode(phone));
        tap(reg, R.id.register_next);
        next(reg, MainActivity.class);
        assertEquals(server.account(phone).uid, MyApplication.UID);
        assertEquals("abcdef", server.account(phone).password);
        // The register activity object still answers taps after it starts MainActivity, so the
        // agreement link is checked last.
        tap(reg, R.id.regist_tv_userAggrement);
        next(reg, UserRegiestAgrementActivity.class);
    }

    @Test
    public void forgottenPassword() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.login_forget);
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
        type(forget, R.id.forget_phone, FakeBackend.DEMO_PHONE);
        tap(forget, R.id.forget_getcode);
        // The code request goes to the backend, so its toast is awaited; the new password typed
        // without a code is then refused locally.
        waitToast("验证码已发送");
        type(forget, R.id.forget_pwd, "newpass1");
        tap(forget, R.id.forget_next);
        assertEquals("请输入验证码", toast());
        type(forget, R.id.forget_code, server.lastSmsCode(FakeBackend.DEMO_PHONE));
        tap(forget, R.id.forget_next);
        // A successful reset finishes the screen, and the login activity launched earlier is used
        // again.
        waitFor("the screen to close", forget::isFinishing);

        type(login, R.id.login_phone, FakeBackend.DEMO_PHONE);
        type(login, R.id.login_pwd, FakeBackend.DEMO_PASSWORD);
        tap(login, R.id.login_btn);
        // The old demo password is now refused, which proves the reset changed the backend's
        // record.
        waitToast("密码错误");
        type(login, R.id.login_pwd, "newpass1");
        tap(login, R.id.login_btn);
        next(login, MainActivity.class);
        assertEquals(server.demoUid(), MyApplication.UID);
    }

    @Test
    public void thirdPartySignIn() {
        LoginActivity login = launch(LoginActivity.class);
        // The third-party button stores the login type and a non-empty third-party id in
        // MyApplication before it opens the bind screen; bindIntent is reused for all three bind
        // launches below.
        tap(login, R.id.login_wechat);
        Intent bindIntent = next(login, BindTelActivity.class);
        assertEquals(LoginActivity.LOGIN_TYPE_WEIXIN, MyApplication.login_type);
        assertFalse(MyApplication.othder_uid.isEmpty());

        // A new phone: the code is accepted, the app asks for a password, which binds it and logs in.
        String phone = "13712345678";
        BindTelActivity bind = bindPhone(bindIntent, phone);
        SetPwdActivity set = launch(SetPwdActivity.class, next(bind, SetPwdActivity.class));
        type(set, R.id.setpwd_one, "abcdef");
        type(set, R.id.setpwd_two, "abcdeg");
        tap(set, R.id.setPwd_btn_ok);
        // Mismatched passwords are caught locally, without a request.
        assertEquals("密码不一致，请重新输入", toast());
        type(set, R.id.setpwd_two, "abcdef");
        tap(set, R.id.setPwd_btn_ok);
        next(set, MainActivity.class);
        assertEquals(server.account(phone).uid, MyApplication.UID);
        // Every dialog shown during the flow must be dismissed once MainActivity opens.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a loading dialog is left", d.isShowing());

        // A wrong code is refused and 确定 can be tapped again.
        bind = launch(BindTelActivity.class, bindIntent);
        type(bind, R.id.bind_et_phone, FakeBackend.DEMO_PHONE);
        type(bind, R.id.bind_et_yzm, wrongCode(FakeBackend.DEMO_PHONE));
        tap(bind, R.id.bindtel_sure);
        waitToast("验证码错误");
        // After the backend's refusal the confirm button is enabled again, so the user can try
        // once more.
        assertTrue(bind.findViewById(R.id.bindtel_sure).isEnabled());

        // A phone that has an account logs straight in.
        next(bindPhone(bindIntent, FakeBackend.DEMO_PHONE), MainActivity.class);
        assertEquals(server.demoUid(), MyApplication.UID);
    }

    @Test
    public void realNameCheckFromTheScanButton() {
        // Real-name checking needs a logged-in account, and the demo account starts with
        // authentication 0.
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        waitFor("the real-name state", () -> MyApplication.authentication.equals("0"));
        // While the account is unverified, the scan button opens the real-name form instead of the
        // scanner.
        tap(main, R.id.gym_scan);
        RealNameActivity real = launch(RealNameActivity.class, next(main, RealNameActivity.class));
        type(real, R.id.realname_name, "王小明");
        // The 17-character number is refused locally (its toast is read at once); the 18-character
        // one below reaches the backend, which reports that it does not match the name.
        type(real, R.id.realname_idcard, "51010119900101123");
        tap(real, R.id.realname_commit);
        assertEquals("请输入正确的身份证号码", toast());
        type(real, R.id.realname_idcard, "510101199001011230");
        tap(real, R.id.realname_commit);
        FaileActivity fail = launch(FaileActivity.class, next(real, FaileActivity.class));
        assertTrue(texts(fail).contains("失败原因:身份证号码与姓名不匹配"));

        // Retrying from the failure screen reopens the form, which now shows the not-passed
        // status.
        tap(fail, R.id.faile_once);
        real = launch(RealNameActivity.class, next(fail, RealNameActivity.class));
        assertTrue(texts(real).contains("认证未通过"));
        type(real, R.id.realname_name, "王小明");
        type(real, R.id.realname_idcard, "11010519491231002X");
        tap(real, R.id.realname_commit);
        SuccessActivity ok = launch(SuccessActivity.class, next(real, SuccessActivity.class));
        // Success is stored on the backend's account as authentication 1. Back on the main screen
        // the app reloads that state, and scan then opens the capture screen.
        assertEquals("1", server.account(FakeBackend.DEMO_PHONE).authentication);
        tap(ok, R.id.success_rl);
        main = launch(MainActivity.class, next(ok, MainActivity.class));
        waitFor("the real-name state", () -> MyApplication.authentication.equals("1"));
        tap(main, R.id.gym_scan);
        next(main, MyCaptureActivity.class);
    }

    /**
     * Launches the bind screen from intent, requests a code, waits for the sent toast, types the
     * code the backend sent to phone and confirms; the caller then follows whichever screen opens
     * next.
     */
    private BindTelActivity bindPhone(Intent intent, String phone) {
        BindTelActivity bind = launch(BindTelActivity.class, intent);
        type(bind, R.id.bind_et_phone, phone);
        tap(bind, R.id.bind_tv_getYzm);
        waitToast("验证码已发送");
        type(bind, R.id.bind_et_yzm, server.lastSmsCode(phone));
        tap(bind, R.id.bindtel_sure);
        return bind;
    }
}
