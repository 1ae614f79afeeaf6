/*
 * Formats epoch milliseconds as text using a given pattern.
 */
package com.fenrebex.cracksoundfit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {
    /** 年-月-日，如 2018-03-01 */
    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    /**
     * 把毫秒时间按 format 格式化
     */
    public static String getTime(long timeInMillis, String format) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class; output
        // uses the default locale and time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeInMillis));
    }
}
