/*
 * Callback through which an adapter reports a clicked view and position.
 */
package com.fenrebex.cracksoundfit;

import android.view.View;

/**
 * Adapter的监听器，把监听事件抛出来
 */

public interface BtnClickInter {
    void clickAdapterView(View v, int position);
}
