/*
 * Keeps one process-wide stack of open activities, newest last, and can finish one activity, every
 * activity of a class, or all of them. Both ActivityUtil classes feed this stack. An entry is
 * removed before finish() is called, so a later call from onDestroy finds nothing to remove and
 * skips finish because isFinishing is already true.
 */
package com.fenrebex.cracksoundfit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 打开的 Activity 栈。uitls.ActivityUtil 用的是同一个栈。
 */
public class ActivityUtil {

    /**
     * Stack extends Vector, so each add or remove is synchronized; removal matches by equals,
     * which for Activity is identity.
     */
    private static final Stack<Activity> activityStack = new Stack<>();

    /**
     * 入栈；已在栈中的先移出再放到栈顶，两个 ActivityUtil 各登记一次也只记一条
     */
    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first keeps duplicates out: registering A, then B, then A again leaves [B, A].
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * 结束栈顶（最后加入）的 Activity
     */
    public static void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * 结束指定的 Activity 并出栈。onDestroy 里调用时只出栈。
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * 结束该类的所有 Activity
     */
    public static void finishActivity(Class<?> cls) {
        // Iterating over a copy avoids ConcurrentModificationException, because finishActivity
        // removes entries from the stack inside the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public static void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activityStack);
        // Clearing before finishing means removals triggered later from onDestroy find nothing to
        // remove.
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 当前版本名（versionName），取不到时返回 ""
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null when none is set, so null gives the same empty string as a
            // missing package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
