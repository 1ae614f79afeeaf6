/*
 * Writes error-level log lines under one tag while isDebug is set.
 */
package com.fenrebex.cracksoundfit.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "cracksoundfit";
    private static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
