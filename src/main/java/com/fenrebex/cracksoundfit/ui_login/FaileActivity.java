/*
 * Shows why real-name verification failed and offers a retry. The reason comes from the launching
 * intent's "msg" extra. Retrying opens RealNameActivity with the action "fail" and closes this
 * screen.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class FaileActivity extends BaseActivity {
    private Button btn_reAuth;
    private TextView tv_reason;

    @Override
    public int bindLayout() {
        return R.layout.activity_faile;
    }

    @Override
    public void initView(View view) {
        btn_reAuth = findViewById(R.id.faile_once);
        tv_reason = findViewById(R.id.fail_reason);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "实名认证", -1);
        String reason = getIntent().getStringExtra("msg");
        // A missing "msg" extra gives null, which string concatenation renders as the text "null".
        tv_reason.setText("失败原因:" + reason);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.faile_once:
                // The "fail" action is what RealNameActivity receives. finish() below removes this
                // screen, so Back from the retry does not return here.
                Intent intent = new Intent(FaileActivity.this, RealNameActivity.class).setAction("fail");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        btn_reAuth.setOnClickListener(this);
    }
}
