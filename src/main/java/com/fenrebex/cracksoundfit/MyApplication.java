/*
 * Sets up process-wide state at startup: the map SDK, the share platforms, the IM client with
 * auto-login off, and a lifecycle hook that tells AppManager which activity was resumed. Public
 * statics carry login and user data between screens, and MainActivity writes several of them, such
 * as islogin, tel, authentication and needHide. Daily counters for two kinds of once card live in
 * PreferenceUtil under date-stamped keys; each launch seeds today's counter with 1 if it is
 * missing and removes yesterday's. A connection listener sends the user to LoginActivity when the
 * IM server reports a login on another device.
 */
package com.fenrebex.cracksoundfit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.fenrebex.cracksoundfit.bean.AllCityBean;
import com.fenrebex.cracksoundfit.bean.CancleOrderBean;
import com.fenrebex.cracksoundfit.bean.RunningRecordBean;
import com.fenrebex.cracksoundfit.bean.UnCompleteRecordBean;
import com.fenrebex.cracksoundfit.network.AppManager;
import com.fenrebex.cracksoundfit.ui_login.LoginActivity;
import com.fenrebex.cracksoundfit.utils.DateUtils;
import com.fenrebex.cracksoundfit.utils.PreferenceUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.util.List;

public class MyApplication extends MultiDexApplication {
    public static boolean isExitLogin;
    public static String TOKEN = "";
    public static String UID = "";
    public static String othder_uid = "";
    public static String authentication = "";
    public static String tel = "";
    public static String login_type = "";
    public static String sportId;
    public static boolean needHide = false;

    public static CancleOrderBean.DataBean completeOrcancle;
    public static String phone = "";
    public static String username = "";
    public static boolean islogin = false;
    public static List<AllCityBean.DataBean.UsualCity> cities;
    public static List<AllCityBean.DataBean.HotCity> hotCities;
    public static UnCompleteRecordBean.DataBean unComplete;


    public static RunningRecordBean.DataBean running;
    public static MyApplication mInstance;
    /**
     * These keys are built once, when the class loads: the formatted date plus "normal" or "swim".
     * The pre keys use the time 24 hours earlier. A process still alive past midnight keeps the
     * previous day's keys.
     */
    public static String onceCardNormalKey = DateUtils.getTime(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE) + "normal";
    public static String preCardNormalKey = DateUtils.getTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000, DateUtils.DATE_FORMAT_DATE) + "normal";
    public static String onceCardSwimKey = DateUtils.getTime(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE) + "swim";
    public static String preCardSwimKey = DateUtils.getTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000, DateUtils.DATE_FORMAT_DATE) + "swim";
    private EMConnectionListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        SDKInitializer.initialize(this);
        //找回数据
        SharePreferencesUtil.getEvent(this);

        // 分享
        initShare();

        //记录当前Activity
        ActivitStats();

        //================================设置环信======================
        EMClient.getInstance().init(this, initOptions());
        EMClient.getInstance().setDebugMode(true);

        //找回数据
        SharePreferencesUtil.getEvent(this);


        PreferenceUtil.init(this);
        //初始化sp
        int normalOnceCardNums = PreferenceUtil.getInt(onceCardNormalKey, -1);
        // A value of -1 means today has no entry yet. The counter is then seeded with 1 and
        // yesterday's entry is removed, while an existing count is left as it is. For example, the
        // first launch of the day finds -1 and stores 1.
        if (normalOnceCardNums == -1) {//用户今天还没有使用过月卡
            //使用次数重置成1
            PreferenceUtil.saveInt(onceCardNormalKey, 1);
            //删除前一天的记录
            PreferenceUtil.remove(MyApplication.preCardNormalKey);
        }

        // The swim counter follows the same rule, under its own keys.
        int swimNums = PreferenceUtil.getInt(onceCardSwimKey, -1);
        if (swimNums == -1) {
            PreferenceUtil.saveInt(onceCardSwimKey, 1);
            PreferenceUtil.remove(MyApplication.preCardSwimKey);
        }


        //=============================环信状态监听====================================
        listener = new EMConnectionListener() {
            /**
             * 连接到服务器
             */
            @Override
            public void onConnected() {
                Log.e("huanxin", "onconnected: 已登录");

            }

            /**
             * 断网
             */
            @Override
            public void onDisconnected(int i) {
                Log.e("huanxin", "onDisconnected: " + i);
                // The listener reacts only after MainActivity's IM login callback has set islogin.
                // A login on another device opens LoginActivity with action "logout" and
                // FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from an
                // Application context.
                if (islogin) {
                    /**
                     * 用户账号已更改登录
                     */
                    if (i == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        Log.e("huanxin", "onDisconnected: 你的账号在其他地方登录");
                        Intent intent = new Intent(MyApplication.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("logout");
                        startActivity(intent);

                    } else {
                        Log.e("huanxin", "onDisconnected: ====");
                    }
                }
            }
        };

        //添加监听
        EMClient.getInstance().addConnectionListener(listener);

    }

    /**
     * Returns today's stored count for normal once cards, or -1 if today's key has no entry.
     */
    public int getCanUserCardNormal() {
        return PreferenceUtil.getInt(onceCardNormalKey, -1);
    }


    /**
     * 获取usercan使用次数
     */
    public int getCanUserCarSwim() {
        return PreferenceUtil.getInt(onceCardSwimKey, -1);
    }

    /**
     * With auto-login off, the IM client does not restore a session at startup, so MainActivity
     * logs in explicitly.
     */
    private EMOptions initOptions() {
        EMOptions options = new EMOptions();
        // 设置是否自动登录
        options.setAutoLogin(false);

        return options;
    }

    /**
     * Registers app keys for three share platforms, turns on share debug logging, and lets queued
     * share work use a thread pool.
     */
    private void initShare() {
        UMShareAPI.get(this);
        //微信环境设置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ空间
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        //调试打印
        Config.DEBUG = true;
        //加速
        QueuedWork.isUseThreadPool = true;
    }

    @Override
    public void onTerminate() {
        // Removes the connection listener. Android calls onTerminate only in emulated processes,
        // not on real devices.
        super.onTerminate();
        //移除监听
        EMClient.getInstance().removeConnectionListener(listener);
        Log.e("huanxin", "onDisconnected: 退出登录");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logs out of IM only when the process is next to be killed, not when the app is merely
        // hidden or memory runs low.
        if (level >= TRIM_MEMORY_COMPLETE) {
            EMClient.getInstance().logout(true);
        }
    }

    /**
     * Returns the instance stored in onCreate, or null before onCreate has run.
     */
    public static synchronized MyApplication getmInstance() {
        return mInstance;
    }

    /**
     * Only the resumed callback does any work. It hands AppManager the activity now in front, so
     * AppManager's value tracks whichever activity resumed last.
     */
    private void ActivitStats() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }


            @Override
            public void onActivityResumed(Activity activity) {
                AppManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }


            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
