/*
 * Stand-in for Umeng share's WBShareCallBackActivity (com.umeng.socialize.media), which no
 * registry serves: the screen Weibo returns to after a share. No Weibo app is installed here, so
 * there is never a result to take; it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
