/*
 * First step of changing the pay password: confirms that the user controls the phone number stored
 * in MyApplication.tel. The get-code button posts that number as request 1, and on success a
 * 60-second countdown locks the button. The next button posts the number and the typed code as
 * request 2, and on success opens UpdatePayPasswordActivity. Request codes 1 and 2 pick the branch
 * in getSuccess. The two @BindView fields are filled by the binding class; the buttons are filled
 * in initView.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;

public class GetCodePwdActivity extends BaseActivity {
    /**
     * Filled by GetCodePwdActivity_ViewBinding, not by initView.
     */
    @BindView(R.id.getcodepwd_phone)
    TextView getcodepwdPhone;
    @BindView(R.id.getcodepwd_code)
    EditText getcodepwdCode;
    private Button getcodepwd_getcode, getcodepwd_next;


    @Override
    public int bindLayout() {
        return R.layout.activity_getcodepwd;
    }

    @Override
    public void initView(View view) {
        getcodepwd_getcode = (Button) findViewById(R.id.getcodepwd_getcode);
        getcodepwd_next = (Button) findViewById(R.id.getcodepwd_next);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "设置密码", -1);
        getcodepwdPhone.setText(MyApplication.tel);
    }

    private void getCode() {
        HttpParams params = new HttpParams();
        // Sends the text currently shown, which doBusiness set from MyApplication.tel.
        params.put("tel", getcodepwdPhone.getText().toString());
        postResponse(HttpContents.getCodeForEditPayPwd, params, 1, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        switch (what) {
            case 1:
                // 60000 ms in 1000 ms ticks. For example, 59400 ms left shows "59s" because of
                // integer division.
                new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        getcodepwd_getcode.setText(millisUntilFinished / 1000 + "s");
                        // Set on every tick, so the button stays disabled until onFinish turns
                        // clicking back on.
                        getcodepwd_getcode.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        getcodepwd_getcode.setText("重新获取");
                        getcodepwd_getcode.setClickable(true);
                    }
                }.start();
                break;
            case 2:
                startActivity(UpdatePayPasswordActivity.class);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.getcodepwd_getcode:
                showLoadingDailog();
                getCode();
                break;
            case R.id.getcodepwd_next:
                // Only an empty code is rejected here; whether the code is correct is decided by
                // the checkCodeForPaypwd response.
                if (TextUtils.isEmpty(getcodepwdCode.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    showLoadingDailog();
                    HttpParams params = new HttpParams();
                    params.put("tel", getcodepwdPhone.getText().toString());
                    params.put("code", getcodepwdCode.getText().toString());
                    postResponse(HttpContents.checkCodeForPaypwd, params, 2, true);
                }
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        getcodepwd_getcode.setOnClickListener(this);
        getcodepwd_next.setOnClickListener(this);
    }
}
