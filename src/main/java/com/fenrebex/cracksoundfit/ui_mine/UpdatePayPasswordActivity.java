/*
 * Collects a new payment password from a custom keyboard. Each key press is appended to a buffer
 * that is mirrored into the password field, and delete removes the last character. When the field
 * reports its input finished, the typed text is passed on as "setpwd" to OnceMorePassWordActivity.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.views.PasswordKeyboardView;
import com.fenrebex.cracksoundfit.views.PwdEditText;

public class UpdatePayPasswordActivity extends BaseActivity {


    private PasswordKeyboardView passwordKey;
    /**
     * Holds the typed characters; the field only ever shows this buffer's contents.
     */
    private StringBuffer buffer = new StringBuffer();
    private PwdEditText paypwd;
    @Override
    public int bindLayout() {
        return R.layout.activity_update_pay_pwd;
    }

    @Override
    public void initView(View view) {

        // Keeps the system keyboard hidden so that only the custom keyboard feeds the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "设置密码", -1);
        passwordKey = (PasswordKeyboardView) findViewById(R.id.key);
        paypwd = (PwdEditText) findViewById(R.id.paypwd);
        passwordKey.setIOnKeyboardListener(new PasswordKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                buffer.append(text);
                paypwd.setText(buffer.toString());
            }

            @Override
            public void onDeleteKeyEvent() {
                //空的时候直接返回
                if (buffer.length() == 0) {
                    return;
                }
                buffer.deleteCharAt(buffer.length() - 1);
                paypwd.setText(buffer.toString());
            }
        });
        paypwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                Bundle bundle = new Bundle();
                // The value is read from the field and trimmed, not taken from the listener's
                // argument.
                bundle.putString("setpwd", paypwd.getText().toString().trim());
                startActivity(OnceMorePassWordActivity.class, bundle);
            }
        });

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
