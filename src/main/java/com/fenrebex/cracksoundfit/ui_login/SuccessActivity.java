/*
 * Shows a confirmation screen under a toolbar title. Tapping the success_rl area opens
 * MainActivity as a fresh task, which drops this screen and everything behind it from the back
 * stack.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.MainActivity;
import com.fenrebex.cracksoundfit.R;

public class SuccessActivity extends BaseActivity {

    private RelativeLayout success_rl;

    @Override
    public int bindLayout() {
        return R.layout.activity_success;
    }

    @Override
    public void initView(View view) {
        success_rl = (RelativeLayout) findViewById(R.id.success_rl);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "实名认证", -1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.success_rl:
                // CLEAR_TASK with NEW_TASK clears the existing task before MainActivity starts, so
                // this activity goes without a finish call.
                Intent intent = new Intent(SuccessActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        success_rl.setOnClickListener(this);
    }
}
