/*
 * A lazily created singleton that holds a weak reference to one Activity; each setCurrentActivity
 * call replaces it. getInstance is synchronized, so two threads calling it first still create only
 * one instance.
 */
package com.fenrebex.cracksoundfit.network;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的 Activity（MyApplication 在每次 onActivityResumed 时设置）
 */
public class AppManager {
    private static AppManager instance;
    private WeakReference<Activity> currentActivity;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 只保存弱引用，不会让已销毁的 Activity 泄漏
     */
    public void setCurrentActivity(Activity activity) {
        // A new WeakReference is made on every call and the previous one is dropped; passing null
        // stores a reference to null.
        currentActivity = new WeakReference<>(activity);
    }
}
