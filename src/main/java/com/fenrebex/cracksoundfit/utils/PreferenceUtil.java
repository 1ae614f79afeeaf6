/*
 * Static wrapper over one private SharedPreferences file that reads and writes ints and removes
 * keys.
 */
package com.fenrebex.cracksoundfit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，使用前先在 Application 里 init
 */
public class PreferenceUtil {
    private static final String NAME = "cracksoundfit_preference";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        // Before init the field is null, so any read or write throws NullPointerException.
        return preferences.getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        // apply writes to disk asynchronously, but getInt sees the new value at once.
        preferences.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
