/*
 * Stand-in for Umeng share's Config (com.umeng.socialize), which no registry serves: the debug
 * switch the app sets.
 */
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG;
}
