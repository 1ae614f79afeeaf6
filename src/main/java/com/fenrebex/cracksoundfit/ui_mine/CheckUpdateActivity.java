/*
 * Shows a screen titled "Check for updates" with a back icon in the toolbar; no views are looked
 * up, no clicks are handled and no request is made here.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class CheckUpdateActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_checkupdate;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"检查更新",-1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
