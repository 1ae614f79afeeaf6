/*
 * Stand-in for the Hyphenate SDK's DensityUtil (com.hyphenate.util), which no registry serves: the
 * dp to px conversion the app uses from it.
 */
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
