/*
 * Second step of setting a pay password. Keys from the custom keyboard are appended to or deleted
 * from buffer, and buffer is mirrored into the PwdEditText. When that field reports the input is
 * finished, the entry is compared with the "setpwd" extra passed in by the launching screen. If
 * the two match, the uid and password are posted with request code 1. On success this screen and
 * the two earlier screens of the flow are closed.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;

import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;
import com.fenrebex.cracksoundfit.views.PasswordKeyboardView;
import com.fenrebex.cracksoundfit.views.PwdEditText;

/**
 * 再次输入密码
 */

public class OnceMorePassWordActivity extends BaseActivity {

    private PasswordKeyboardView key;
    private PwdEditText paypwd;
    /**
     * Holds the digits typed so far; PwdEditText only displays them.
     */
    private StringBuffer buffer = new StringBuffer();

    @Override
    public int bindLayout() {
        return R.layout.activity_oncemorepassword;
    }

    @Override
    public void initView(View view) {
        paypwd = findViewById(R.id.paypwd);
        key = findViewById(R.id.key);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "设置密码", -1);
        paypwd = findViewById(R.id.paypwd);

        //各种按键监听
        key.setIOnKeyboardListener(new PasswordKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                //输入
                buffer.append(text);
                paypwd.setText(buffer.toString());

            }

            @Override
            public void onDeleteKeyEvent() {
                //删除
                if (buffer.length() != 0) {
                    // Guarded so that deleting on an empty entry is ignored.
                    buffer.deleteCharAt(buffer.length() - 1);
                    paypwd.setText(buffer.toString());
                }
            }
        });
        //输入监听
        paypwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String psd) {
                // The launching screen must supply the first entry under "setpwd". A mismatch only
                // shows a toast and leaves the typed digits in place.
                if (!getIntent().getStringExtra("setpwd").equals(paypwd.getText().toString().trim())) {
                    ShowToast("两次密码不相同");
                } else {
                    showLoadingDailog();
                    SetPwdOkGo();
                }

            }
        });
    }

    /**
     * 设置支付密码网络请求
     */
    private void SetPwdOkGo() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("payPassword", paypwd.getText().toString());
        // Code 1 routes the reply to getSuccess, where the screens are closed.
        postResponse(HttpContents.set_pay_pwd, params, 1, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        switch (what) {
            case 1:
                buffer.deleteCharAt(buffer.length() - 1);

                //数据同步到EdittText上
                paypwd.setText(buffer.toString());
                // Finishing the earlier password screens too returns the user to where the flow
                // started, instead of stepping back through each screen.
                finish();
                ActivityUtil.finishActivity(UpdatePayPasswordActivity.class);//关闭Activity
                ActivityUtil.finishActivity(GetCodePwdActivity.class);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
