/*
 * Stand-in for Umeng share's UMAuthListener (com.umeng.socialize), which no registry serves: hears
 * how a third-party sign-in went. action is 2 for UMShareAPI.getPlatformInfo; on completion data
 * holds "uid", the user's id on the platform.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
