/*
 * Static recharge-instructions screen: it inflates its layout and sets a toolbar with a back icon
 * and title, with no views or events wired.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class RechargeIntructeActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_rechargeintructe;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"充值说明",-1);
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
