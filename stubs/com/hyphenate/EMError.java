/*
 * Stand-in for the Hyphenate IM SDK's EMError (com.hyphenate), which no registry serves: the error
 * code the app checks for.
 */
package com.hyphenate;

public class EMError {

    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
