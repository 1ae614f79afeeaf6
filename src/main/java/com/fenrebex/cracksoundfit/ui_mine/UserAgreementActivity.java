/*
 * Shows the user agreement screen: it binds the agreement layout and, in doBusiness, sets up the
 * toolbar with the R.mipmap.fanhui icon and the title 用户协议; every other hook is left empty.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class UserAgreementActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_useragreement;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "用户协议", -1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

}
