/*
 * Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view), which no
 * registry serves: the screen WeChat returns to after a share or sign-in. No WeChat app is
 * installed here, so there is never a result to take; it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Umeng's passes WeChat's intent to its handler; this never does.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
