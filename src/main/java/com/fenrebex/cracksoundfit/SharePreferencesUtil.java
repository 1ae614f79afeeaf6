/*
 * Copies the user ID and name between MyApplication's static fields and the private "config"
 * preferences file, so saveEvent must follow setting those fields and getEvent overwrites them.
 */
package com.fenrebex.cracksoundfit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences存储
 * <p>
 */

public class SharePreferencesUtil {

    /**
     * 保存登录信息
     *
     * @param context
     */
    public static void saveEvent(Context context) {

        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        //保存用户ID和用户名
        edit.putString("uid", MyApplication.UID);
        edit.putString("username", MyApplication.username);
        edit.apply();

    }

    /**
     * 获取登录信息
     *
     * @param context
     */
    public static void getEvent(Context context) {

        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Keys that were never saved read back as empty strings rather than null.
        MyApplication.UID = sp.getString("uid", "");
        MyApplication.username = sp.getString("username", "");
    }

    public static void logout(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only the uid is blanked and the stored username stays; commit writes synchronously,
        // unlike the apply used in saveEvent.
        edit.putString("uid", "");
        edit.commit();
    }
}
