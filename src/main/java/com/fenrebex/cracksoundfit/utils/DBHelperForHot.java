package com.fenrebex.cracksoundfit.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrebex.cracksoundfit.bean.AllCityBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 热门城市表（AllCityBean.DataBean.HotCity）的数据库
 */
public class DBHelperForHot extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "hotcity.db";
    private static final int DB_VERSION = 1;
    private static DBHelperForHot instance;
    private final Context appContext;

    private DBHelperForHot(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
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

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AllCityBean.DataBean.HotCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, AllCityBean.DataBean.HotCity.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
