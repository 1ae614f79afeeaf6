/*
 * Gates a screen on login state. judgeIfLogin treats a null or empty MyApplication.UID as logged
 * out, starts LoginActivity from the given activity and returns false. Otherwise it returns true
 * and has no side effects.
 */
package com.fenrebex.cracksoundfit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrebex.cracksoundfit.ui_login.LoginActivity;

/**
 * 登录状态判断
 */
public class AppManager {

    /**
     * 判断是否已登录：没有 UID 即未登录，打开登录界面。
     *
     * @return 已登录返回 true，未登录（已跳转登录）返回 false
     */
    public static boolean judgeIfLogin(Activity activity) {
        if (TextUtils.isEmpty(MyApplication.UID)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        return true;
    }
}
