/*
 * ORMLite open helper that creates one table, given as a class, in a named database file;
 * getInstance opens city.db with the City table. Subclasses reuse onCreate and onUpgrade for other
 * files and tables. Each helper class keeps its own singleton tied to the application context.
 */
package com.fenrebex.cracksoundfit.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrebex.cracksoundfit.location.City;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 常用城市表（location.City）的数据库；DBHelperForHot 用同样的方式管热门城市表
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final int DB_VERSION = 1;
    private static DBHelper instance;
    protected final Context appContext;
    private final Class<?> table;

    protected DBHelper(Context context, String dbName, Class<?> table) {
        super(context, dbName, null, DB_VERSION);
        appContext = context;
        this.table = table;
    }

    /**
     * 单例；换了 Application（新的进程环境）时重新打开
     */
    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Every Context passed in is reduced to its application context first, so all activities
        // sharing one Application reuse the same helper.
        if (instance == null || instance.appContext != app) {
            instance = new DBHelper(app, "city.db", City.class);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // An upgrade drops the table, ignoring errors because of the true flag, and recreates
            // it empty, so stored rows are lost when DB_VERSION rises.
            TableUtils.dropTable(connectionSource, table, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
