/*
 * Shows a static screen that only loads its layout and sets a toolbar title. It binds no views and
 * handles no clicks.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class FeeDescreptionActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to BaseActivity.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fee_descreption;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"购买须知",-1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
