/*
 * Exercises the profile and settings screens end to end by moving from screen to screen: next()
 * captures the intent the previous activity started and launch() opens it. Where a screen expects
 * an answer, the result is fed back by hand with receiveResult. Each change is confirmed on the
 * backend account of the demo phone, not only on screen. Flows that end in logging out check that
 * MyApplication.UID is emptied, and logIn fills it again. The keys helper drives the custom keypad
 * and logIn drives the login form.
 */
package com.fenrebex.cracksoundfit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenrebex.cracksoundfit.ui_login.LoginActivity;
import com.fenrebex.cracksoundfit.ui_mine.*;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.FakeBackend;

/** Profile and settings. */
public class ProfileTest extends AppTestBase {

    @Test
    public void profileAvatarNicknameSex() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.head_iv).performClick();
        Intent open = next(main, PersonalDataActivity.class);
        PersonalDataActivity pd = launch(PersonalDataActivity.class, open);
        // (?s) lets .* cross lines; the pattern requires the nickname, the phone and the sex label
        // each to end a line, in that order.
        waitFor("the profile", () -> texts(pd).matches("(?s).*健身小王\n.*" + FakeBackend.DEMO_PHONE + "\n.*男\n.*"));

        // Avatar: the album picker answers a picture of the device; it is compressed and uploaded as "header".
        row(pd, 0).performClick();
        // Row 0 opens a dialog whose album button starts ImageGridActivity. The picker's answer is
        // supplied directly as RESULT_CODE_ITEMS with one ImageItem pointing at the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.head_photo).performClick();
        Intent pick = next(pd, ImageGridActivity.class);
        // A transparent PNG is sent so the checks below can show the upload was converted: the
        // account's header name ends in .jpg.
        File png = picture("me.png", Color.TRANSPARENT);
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        shadowOf(pd).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        waitFor("the upload", () -> server.account(FakeBackend.DEMO_PHONE).header.endsWith(".jpg"));
        String header = server.account(FakeBackend.DEMO_PHONE).header;
        // The stored file is looked up by the part of header after its last slash.
        byte[] stored = server.state().file(header.substring(header.lastIndexOf('/') + 1));
        // The first two stored bytes are the JPEG start marker, so the backend received a
        // converted picture rather than the original PNG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(stored, 2));

        // Nickname: an empty one is refused; a new one comes back and is saved.
        row(pd, 1).performClick();
        Intent rename = next(pd, ChangeNameActivity.class);
        ChangeNameActivity cn = launch(ChangeNameActivity.class, rename);
        assertTrue(texts(cn).contains("健身小王"));
        // Two spaces count as no name, so the input is trimmed before the empty check, and the
        // screen stays open.
        type(cn, R.id.changename, "  ");
        cn.findViewById(R.id.toolbar_right_click).performClick();
        assertEquals("请输入昵称", toast());
        assertFalse(cn.isFinishing());
        type(cn, R.id.changename, "阿王");
        cn.findViewById(R.id.toolbar_right_click).performClick();
        // The name screen's result is passed back by hand; the saved name is then polled on the
        // backend, since it arrives through a request.
        shadowOf(pd).receiveResult(rename, shadowOf(cn).getResultCode(), shadowOf(cn).getResultIntent());
        waitFor("the new name", () -> "阿王".equals(server.account(FakeBackend.DEMO_PHONE).nickname));

        // Row 3 is sex; choosing head_woman stores sex "2", which the reloaded profile shows as 女.
        row(pd, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.head_woman).performClick();
        waitFor("the sex", () -> "2".equals(server.account(FakeBackend.DEMO_PHONE).sex));

        // Relaunching with the first intent shows values reloaded from the backend. The avatar
        // counts as loaded once Glide has set a GlideDrawable.
        PersonalDataActivity again = launch(PersonalDataActivity.class, open);
        ImageView head = again.findViewById(R.id.personaldata_head);
        waitFor("the saved profile", () -> texts(again).matches("(?s).*阿王\n.*女\n.*"));
        waitFor("the uploaded avatar", () -> head.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void changePhone() {
        loginDemo();
        // The same field takes the new number and then the code. After the confirm dialog, the
        // button shows 提交, marking the code step.
        String uid = server.demoUid(), phone = "13612345678";
        PersonalDataActivity pd = launch(PersonalDataActivity.class);
        waitFor("the profile", () -> texts(pd).contains(FakeBackend.DEMO_PHONE));
        row(pd, 2).performClick();
        ModifyTelActivity mt = launch(ModifyTelActivity.class, next(pd, ModifyTelActivity.class));
        assertTrue(texts(mt).contains("当前手机号：" + FakeBackend.DEMO_PHONE));
        type(mt, R.id.modifytel_change_telnum, phone);
        tap(mt, R.id.modifytel_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.modifytel_ok).performClick();
        waitFor("the code step", () -> texts(mt).contains("提交"));
        tap(mt, R.id.modifytel_next);
        // An empty code is refused at once; a wrong one only after the backend answers, hence
        // toast() here and waitToast below.
        assertEquals("请输入验证码", toast());
        type(mt, R.id.modifytel_change_telnum, wrongCode(phone));
        tap(mt, R.id.modifytel_next);
        waitToast("验证码错误");
        // server.lastSmsCode returns the code the backend sent to the new number.
        type(mt, R.id.modifytel_change_telnum, server.lastSmsCode(phone));
        tap(mt, R.id.modifytel_next);

        ModifyTelDetailActivity done = launch(ModifyTelDetailActivity.class, next(mt, ModifyTelDetailActivity.class));
        assertTrue(texts(done).contains("你的手机号：" + phone));
        done.findViewById(R.id.login).performClick();
        Intent login = next(done, LoginActivity.class);
        // Following the login button clears UID. Logging in with the new phone and the old
        // password gives back the same uid, so the account was moved to the new number rather than
        // created anew.
        assertEquals("", MyApplication.UID);
        logIn(login, phone, FakeBackend.DEMO_PASSWORD);
        assertEquals(uid, MyApplication.UID);
    }

    @Test
    public void settingsRowsAndLogout() {
        // The six rows of setting_ll open, in order, the classes listed in rows. opened keeps
        // their intents so About can be launched after logging out.
        SettingActivity set = launch(SettingActivity.class, fromDrawer(R.id.setting, SettingActivity.class));
        // 未设置 shows the account has no pay password yet, which is why row 0 opens
        // UpdatePayPasswordActivity rather than the SMS step.
        waitFor("the pay password state", () -> texts(set).contains("未设置"));
        Class<?>[] rows = {UpdatePayPasswordActivity.class, AboutMineActivity.class, UserAgreementActivity.class,
                RechargeIntructeActivity.class, CheckUpdateActivity.class, ChangePwdActivity.class};
        Intent[] opened = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            ((ViewGroup) set.findViewById(R.id.setting_ll)).getChildAt(i).performClick();
            opened[i] = next(set, rows[i]);
        }
        tap(set, R.id.setting_exit);
        // Logging out opens login with type "1" and empties UID.
        assertEquals("1", next(set, LoginActivity.class).getStringExtra("type"));
        assertEquals("", MyApplication.UID);

        AboutMineActivity about = launch(AboutMineActivity.class, opened[1]);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void changeLoginPassword() {
        loginDemo();
        ChangePwdActivity cp = launch(ChangePwdActivity.class);
        // Each case fills all three fields and expects the listed toast. The order of the cases
        // follows the order of the checks, e.g. an empty old password is reported before anything
        // else.
        String[][] refused = {{"", "", "", "请输入旧密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "abc", "abc", "密码至少不少于6位"}, {"123456", "abcdef", "abcdeg", "两次输入的新密码不一致"}};
        for (String[] r : refused) {
            type(cp, R.id.old_pwd, r[0]);
            type(cp, R.id.new_pwd, r[1]);
            type(cp, R.id.new_pwd_2, r[2]);
            tap(cp, R.id.changepwd_change);
            assertEquals(r[3], toast());
        }
        // Fields keep their text between iterations: new_pwd still holds abcdef from the last
        // case, so setting new_pwd_2 to abcdef makes both match and leaves only the old password
        // to check.
        type(cp, R.id.old_pwd, "000000");
        type(cp, R.id.new_pwd_2, "abcdef");
        tap(cp, R.id.changepwd_change);
        // 000000 passes every local check and is refused only by the backend.
        waitToast("原密码错误");
        type(cp, R.id.old_pwd, FakeBackend.DEMO_PASSWORD);
        tap(cp, R.id.changepwd_change);

        ChangePwdOkActivity ok = launch(ChangePwdOkActivity.class, next(cp, ChangePwdOkActivity.class));
        ok.findViewById(R.id.ok).performClick();
        Intent login = next(ok, LoginActivity.class);
        assertEquals("", MyApplication.UID);
        // Logging in with abcdef succeeds only if the backend stored the new password.
        logIn(login, FakeBackend.DEMO_PHONE, "abcdef");
        assertEquals(server.demoUid(), MyApplication.UID);
    }

    @Test
    public void payPasswordSetThenResetByCode() {
        // The settings intent is kept so Settings can be launched again once the password exists.
        Intent settings = fromDrawer(R.id.setting, SettingActivity.class);
        SettingActivity set = launch(SettingActivity.class, settings);
        waitFor("the pay password state", () -> texts(set).contains("未设置"));
        ((ViewGroup) set.findViewById(R.id.setting_ll)).getChildAt(0).performClick();
        UpdatePayPasswordActivity first = launch(UpdatePayPasswordActivity.class, next(set, UpdatePayPasswordActivity.class));
        keys(first, "135790");
        OnceMorePassWordActivity second = launch(OnceMorePassWordActivity.class, next(first, OnceMorePassWordActivity.class));
        // 135791 differs in the last digit; the screen toasts and keeps the digits, so 删 then 0
        // turns 135791 into 135790, which matches and is saved.
        keys(second, "135791");
        assertEquals("两次密码不相同", toast());
        keys(second, "删0");
        waitFor("the pay password", () -> "135790".equals(server.account(FakeBackend.DEMO_PHONE).payPassword));
        waitFor("the keypad screen to close", second::isFinishing);

        // Back on Settings the password can be changed, after an SMS code to the account's phone.
        SettingActivity back = launch(SettingActivity.class, settings);
        TextView state = back.findViewById(R.id.setting_judgepwd);
        // With a password set, the state reads 修改, and row 0 first asks for an SMS code to the
        // account's own phone.
        waitFor("the pay password state", () -> state.getText().toString().equals("修改"));
        ((ViewGroup) back.findViewById(R.id.setting_ll)).getChildAt(0).performClick();
        GetCodePwdActivity gc = launch(GetCodePwdActivity.class, next(back, GetCodePwdActivity.class));
        assertTrue(texts(gc).contains(FakeBackend.DEMO_PHONE));
        tap(gc, R.id.getcodepwd_getcode);
        waitToast("验证码已发送");
        tap(gc, R.id.getcodepwd_next);
        assertEquals("请输入验证码", toast());
        type(gc, R.id.getcodepwd_code, wrongCode(FakeBackend.DEMO_PHONE));
        tap(gc, R.id.getcodepwd_next);
        waitToast("验证码错误");
        type(gc, R.id.getcodepwd_code, server.lastSmsCode(FakeBackend.DEMO_PHONE));
        tap(gc, R.id.getcodepwd_next);
        // After a correct code, the same two keypad screens set the new password 246802.
        first = launch(UpdatePayPasswordActivity.class, next(gc, UpdatePayPasswordActivity.class));
        keys(first, "246802");
        keys(launch(OnceMorePassWordActivity.class, next(first, OnceMorePassWordActivity.class)), "246802");
        waitFor("the new pay password", () -> "246802".equals(server.account(FakeBackend.DEMO_PHONE).payPassword));
    }

    @Test
    public void inviteFriends() {
        InviteFriendActivity inv = launch(InviteFriendActivity.class, fromDrawer(R.id.invite, InviteFriendActivity.class));
        // The invite count and the coupon names come from the backend. The share sheet closes on
        // the WeChat choice before the 应用未安装 toast.
        waitFor("the invitation", () -> texts(inv).contains("已成功邀请2人"));
        assertTrue(texts(inv).contains("体验券\n跑儿健身体验券\n"));
        assertTrue(texts(inv).contains("跑儿8.5折健身折扣券"));
        tap(inv, R.id.invitefriend);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wx).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("应用未安装", toast());
        tap(inv, R.id.invite_tv_aggrement);
        next(inv, IntivitedAggrementActivity.class);
    }

    private View row(PersonalDataActivity pd, int i) {
        // Profile rows by position, as the tests use them: 0 avatar, 1 nickname, 2 phone, 3 sex.
        return ((ViewGroup) pd.findViewById(R.id.personaldata_ll)).getChildAt(i);
    }

    /** Presses the keypad's keys ("删" is the delete key). */
    private void keys(Activity activity, String keys) {
        View pad = activity.findViewById(R.id.key);
        // Keys are found by tag: digits by their own character, delete by 删除. idle() runs once,
        // after all presses.
        for (char c : keys.toCharArray()) pad.findViewWithTag(c == '删' ? "删除" : String.valueOf(c)).performClick();
        idle();
    }

    /** Logs in on LoginActivity; the app then returns to MainActivity. */
    private void logIn(Intent intent, String phone, String password) {
        // Returns once MainActivity is the next started screen; callers then read
        // MyApplication.UID to see who is logged in.
        LoginActivity login = launch(LoginActivity.class, intent);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        tap(login, R.id.login_btn);
        next(login, MainActivity.class);
    }
}
