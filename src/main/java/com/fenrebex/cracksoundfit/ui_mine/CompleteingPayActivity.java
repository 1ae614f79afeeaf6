/*
 * Payment screen with the toolbar title "支付" and one commit button. The button is registered in
 * initEvent and handled in widgetClick.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class CompleteingPayActivity extends BaseActivity {

    private Button completeingdetail_commit;

    @Override
    public int bindLayout() {
        return R.layout.activity_completeingpay;
    }

    @Override
    public void initView(View view) {
        completeingdetail_commit = (Button) findViewById(R.id.completeingdetail_commit);
    }

    @Override
    public void doBusiness(Context mContext) {

        toolBar(R.mipmap.fanhui, "支付", -1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.completeingdetail_commit:
                // Opens PayPayActivity with no extras, unlike the detail screen, which passes
                // store, price, id and coupons.
                startActivity(PayPayActivity.class);
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        completeingdetail_commit.setOnClickListener(this);
    }
}
