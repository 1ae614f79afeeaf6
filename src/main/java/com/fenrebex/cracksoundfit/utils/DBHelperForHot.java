/*
 * Same helper as DBHelper, but bound to hotcity.db and the HotCity table, so hot cities and common
 * cities live in separate database files.
 */
package com.fenrebex.cracksoundfit.utils;

import android.content.Context;

import com.fenrebex.cracksoundfit.bean.AllCityBean;

/**
 * 热门城市表（AllCityBean.DataBean.HotCity）的数据库
 */
public class DBHelperForHot extends DBHelper {
    /**
     * This static field hides DBHelper's, which gives a singleton separate from the common-city
     * one.
     */
    private static DBHelperForHot instance;

    private DBHelperForHot(Context context) {
        super(context, "hotcity.db", AllCityBean.DataBean.HotCity.class);
    }

    /**
     * 单例；换了 Application（新的进程环境）时重新打开
     */
    public static synchronized DBHelperForHot getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DBHelperForHot(app);
        }
        return instance;
    }
}
