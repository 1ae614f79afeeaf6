/*
 * Payment screen that gives BaseToolbarActivity its layout and toolbar setup: initBase turns on
 * the toolbar and back image, initView sets a white toolbar titled 支付 in black with a back icon,
 * and initData only logs.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.util.Log;

import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.base.BaseToolbarActivity;

public class PayActivity extends BaseToolbarActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        Log.v("this","initData");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBase() {
        isShowToolBar=true;
        isShowBackImage=true;
    }

    /**
     * 头布局
     */
    @Override
    protected void initView() {
        setToolbarColor(R.color.white);
        setTitleColor(R.color.black);
        initToobar("支付",R.mipmap.fanhui);
    }
}
