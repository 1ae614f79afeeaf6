/*
 * Stand-in for Umeng share's QueuedWork (com.umeng.socialize.common), which no registry serves:
 * the thread-pool switch the app sets.
 */
package com.umeng.socialize.common;

public class QueuedWork {

    public static boolean isUseThreadPool;
}
