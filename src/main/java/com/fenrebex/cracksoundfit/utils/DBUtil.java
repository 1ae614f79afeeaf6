/*
 * Stores and reads two kinds of city records through ORMLite, with City rows going through the
 * DBHelper singleton and HotCity rows through the DBHelperForHot singleton. Each kind has a single
 * insert, a per-item loop insert, a batched insert and a query for all rows. Insert failures are
 * only printed, while query failures are rethrown as unchecked exceptions.
 */
package com.fenrebex.cracksoundfit.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.fenrebex.cracksoundfit.bean.AllCityBean;
import com.fenrebex.cracksoundfit.location.City;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DBUtil {
    DBHelper dbHelper;
    DBHelperForHot dbHelperForHot;
    Dao<City, String> usualDao;
    Dao<AllCityBean.DataBean.HotCity, String> hotDao;

    /**
     * If getDao throws, the stack trace is printed and the failing DAO field stays null for later
     * calls.
     */
    public DBUtil(Context context) {
        dbHelper = DBHelper.getInstance(context);
        dbHelperForHot = DBHelperForHot.getInstance(context);
        try {
            //初始化DAO
            usualDao = dbHelper.getDao(City.class);
           hotDao = dbHelperForHot.getDao(AllCityBean.DataBean.HotCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //插入数据库
    public void saveUsual(City bean) {
        try {
            // createIfNotExists skips a bean whose id already has a row, so saving a duplicate
            // leaves the stored row unchanged.
            usualDao.createIfNotExists(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //插入数据库
    public void saveHot(AllCityBean.DataBean.HotCity bean) {
        try {
            hotDao.createIfNotExists(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

//批量插入，循环是一条一条，批量是一起提交

    public void saveAllUsual(List<City> beans) {
        // Each element is inserted and committed on its own; an error on one item is swallowed
        // inside saveUsual and the loop goes on.
        for (City cb : beans) {
            saveUsual(cb);
        }
    }

    public void saveAllHot(List<AllCityBean.DataBean.HotCity> beans) {
        for (AllCityBean.DataBean.HotCity cb : beans) {
            saveHot(cb);
        }
    }

    public void saveBatchForUsual(final List<City> beans) {
        try {
            // callBatchTasks lets ORMLite run every insert in the callable as one batch instead of
            // committing each separately; per-item errors are still caught inside saveUsual.
            usualDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (City cb : beans) {
                        saveUsual(cb);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveBatchForHot(final List<AllCityBean.DataBean.HotCity> beans) {
        try {
            hotDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (AllCityBean.DataBean.HotCity cb : beans) {
                        saveHot(cb);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询所有常用地址
    public List<City> queryAllUsual() {
        try {
            //查询所有数据
            return usualDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // Unlike the save methods, a failed query is not swallowed; callers receive an
            // unchecked RuntimeException, and an empty table gives an empty list.
            throw new RuntimeException("SQL查询异常");
        }
    }

    //查询所有热门地址
    public List<AllCityBean.DataBean.HotCity> queryAllHot() {
        try {
            //查询所有数据
            return hotDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException("SQL查询异常");
        }
    }



}
