/*
 * Declares a Weibo share callback screen that takes all its behaviour from Umeng's
 * WBShareCallBackActivity.
 */
package com.fenrebex.cracksoundfit;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
