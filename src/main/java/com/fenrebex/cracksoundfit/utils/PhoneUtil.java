/*
 * Checks a string against the mobile-number pattern.
 */
package com.fenrebex.cracksoundfit.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtil {
    /** 大陆手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean validateMobileNumber(String mobile) {
        // Null fails; "12345678901" passes, while a leading '+' or a twelfth digit fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
