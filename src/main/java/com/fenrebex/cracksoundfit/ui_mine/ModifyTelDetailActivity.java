/*
 * Confirmation page shown after the number is replaced: it displays the new number and sends the
 * user back to login. The login button, the toolbar's left button and the Back key all do the same
 * cleanup. Each one empties MyApplication.UID, calls SharePreferencesUtil.saveEvent, asks
 * ActivityUtil to finish ModifyTelActivity and PersonalDataActivity, and opens LoginActivity.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.SharePreferencesUtil;
import com.fenrebex.cracksoundfit.ui_login.LoginActivity;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;

public class ModifyTelDetailActivity extends BaseActivity {

    private Button btnLogin;

    @Override
    public int bindLayout() {
        return R.layout.activity_modifyteldetail;
    }

    @Override
    public void initView(View view) {
        // Extra set by ModifyTelActivity after the replacement succeeds.
        String phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        TextView textView = (TextView) view.findViewById(R.id.phone);
        textView.setText("你的手机号：" + phoneNumber);
        btnLogin = (Button) view.findViewById(R.id.login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyTelDetailActivity.this, LoginActivity.class);
                // Empties the in-memory user id that requests such as the invite lookup send as
                // "uid".
                MyApplication.UID = "";
                SharePreferencesUtil.saveEvent(ModifyTelDetailActivity.this);
                ActivityUtil.finishActivity(ModifyTelActivity.class);
                ActivityUtil.finishActivity(PersonalDataActivity.class);
                startActivity(intent);
                // This exit ends with finish(), while LeftClick and onKeyDown end with
                // ActivityUtil.finishActivity().
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(1, "更换手机号", -1);

    }

    @Override
    protected void LeftClick() {
        super.LeftClick();
        // Same cleanup as the login button, but LoginActivity is started before the id is cleared.
        startActivity(LoginActivity.class);
        MyApplication.UID = "";
        SharePreferencesUtil.saveEvent(ModifyTelDetailActivity.this);
        ActivityUtil.finishActivity(ModifyTelActivity.class);
        ActivityUtil.finishActivity(PersonalDataActivity.class);
        ActivityUtil.finishActivity();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {
    }

    /**
     * Runs on Back (its first press, not a repeat) and still passes the event on to the
     * superclass, as every other key is.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) return super.onKeyDown(keyCode, event);
        startActivity(LoginActivity.class);
        MyApplication.UID = "";
        SharePreferencesUtil.saveEvent(ModifyTelDetailActivity.this);
        ActivityUtil.finishActivity(ModifyTelActivity.class);
        ActivityUtil.finishActivity(PersonalDataActivity.class);
        ActivityUtil.finishActivity();
        return super.onKeyDown(keyCode, event);
    }
}
