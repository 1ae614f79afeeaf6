/*
 * Shows a short toast and silently skips a null context.
 */
package com.fenrebex.cracksoundfit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        // a fragment's reply may come after it left its activity
        if (context != null) {
            // Always LENGTH_SHORT; there is no overload for a longer duration.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
