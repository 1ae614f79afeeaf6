/*
 * Confirms a password change and then logs the user out. Tapping the ok button, pressing the
 * toolbar's left control, or pressing back each clears MyApplication.UID and calls
 * SharePreferencesUtil.saveEvent. Each of them also asks ActivityUtil to finish SettingActivity
 * and opens LoginActivity.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.SharePreferencesUtil;
import com.fenrebex.cracksoundfit.ui_login.LoginActivity;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;

public class ChangePwdOkActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_changepwdok;
    }

    @Override
    public void initView(View view) {
        // The ok button is wired here through the inflated root view rather than in initEvent.
        // This path closes the screen with finish(), while the other two call
        // ActivityUtil.finishActivity().
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePwdOkActivity.this,LoginActivity.class);
                MyApplication.UID = "";
                SharePreferencesUtil.saveEvent(ChangePwdOkActivity.this);
                ActivityUtil.finishActivity(SettingActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(1,"修改密码",-1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    /**
     * Does the same logout as the ok button, but launches LoginActivity through the base class
     * helper before clearing UID.
     */
    @Override
    protected void LeftClick() {
        super.LeftClick();
        startActivity(LoginActivity.class);
        MyApplication.UID = "";
        SharePreferencesUtil.saveEvent(ChangePwdOkActivity.this);
        ActivityUtil.finishActivity(SettingActivity.class);
        ActivityUtil.finishActivity();
    }

    /**
     * Back (its first press, not a repeat) logs out to the login screen; the event is still passed
     * to the default handling afterward, as every other key is.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) return super.onKeyDown(keyCode, event);
        startActivity(LoginActivity.class);
        MyApplication.UID = "";
        SharePreferencesUtil.saveEvent(ChangePwdOkActivity.this);
        ActivityUtil.finishActivity(SettingActivity.class);
        ActivityUtil.finishActivity();
        return super.onKeyDown(keyCode, event);
    }
}
