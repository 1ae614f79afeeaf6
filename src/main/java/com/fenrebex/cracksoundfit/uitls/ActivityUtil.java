/*
 * Instance-style facade over the static stack in utils.ActivityUtil. Every call forwards to it, so
 * activities registered through either class land in one shared stack.
 */
package com.fenrebex.cracksoundfit.uitls;

import android.app.Activity;

/**
 * 旧包名下的 Activity 管理（BaseActivity、PaySuccessActivity 使用），
 * 栈本身在 utils.ActivityUtil，这里只转交。
 */
public class ActivityUtil {
    private static ActivityUtil instance;

    private ActivityUtil() {
    }

    /**
     * The instance holds no state, so it only gives callers an object to call on; synchronized
     * keeps lazy creation to a single instance.
     */
    public static synchronized ActivityUtil getAppManager() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        com.fenrebex.cracksoundfit.utils.ActivityUtil.addActivity(activity);
    }

    public void finishActivity(Activity activity) {
        com.fenrebex.cracksoundfit.utils.ActivityUtil.finishActivity(activity);
    }

    public static void finishAllActivity() {
        com.fenrebex.cracksoundfit.utils.ActivityUtil.finishAllActivity();
    }
}
