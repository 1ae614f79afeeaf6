/*
 * Lets a user who signed in through another login type bind a phone number. The screen requests an
 * SMS code, then submits phone, code, login type and external uid. postResponse requests are
 * tagged -2 for the code and -1 for the bind, and getSuccess branches on that tag. A bind success
 * stores uid and username in MyApplication statics, signs into the Hyphenate EMClient, and opens
 * MainActivity. When the base class reports codeIsTwoThree, SetPwdActivity opens instead with the
 * phone and code. The confirm button is disabled while a bind is in flight and re-enabled on every
 * failure path.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.tu.loadingdialog.LoadingDailog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MainActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.SharePreferencesUtil;
import com.fenrebex.cracksoundfit.utils.PhoneUtil;

public class BindTelActivity extends BaseActivity {
    private EditText et_phone, et_yzm;
    private TextView tv_getYzm;
    private Button bindtel_sure;
    private LoadingDailog loadialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_bindtel;
    }

    @Override
    public void initView(View view) {
        bindtel_sure = findViewById(R.id.bindtel_sure);
        et_phone = findViewById(R.id.bind_et_phone);
        et_yzm = findViewById(R.id.bind_et_yzm);
        tv_getYzm = findViewById(R.id.bind_tv_getYzm);
    }


    /**
     * Tag -2 makes getSuccess start the resend countdown when this request succeeds.
     */
    private void GetCode() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tel", et_phone.getText().toString().trim());
        postResponse(HttpContents.other_login_getcode, httpParams, -2, true);
    }

    /**
     * Passes the typed phone and code on, untrimmed, as "phone" and "yzm" so SetPwdActivity can
     * finish the binding.
     */
    @Override
    protected void codeIsTwoThree(String code) {
        super.codeIsTwoThree(code);
        Bundle bundle = new Bundle();
        bundle.putString("phone", et_phone.getText().toString());
        bundle.putString("yzm", et_yzm.getText().toString());
        startActivity(SetPwdActivity.class, bundle);
    }

    @Override
    protected void getSuccess(Object data, int what) {
        super.getSuccess(data, what);
        // Each successful code request starts a new 60 s timer that ticks once per second.
        if (what == -2) {
            CountDownTimer timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds left; for example 45300 ms shows "45s".
                    // The view stays unclickable until onFinish restores it.
                    tv_getYzm.setText(millisUntilFinished / 1000 + "s");
                    tv_getYzm.setClickable(false);
                }

                @Override
                public void onFinish() {
                    tv_getYzm.setText("重新获取");
                    tv_getYzm.setClickable(true);
                }
            };
            timer.start();
        }
        else if (what == -1) {
            // Shows the loading dialog again for the IM login; both IM callbacks cancel it.
            showLoadingDailog();
            // The response is parsed once for each field. Both values must be set before the login
            // below, because username is passed to it.
            MyApplication.UID = JSON.parseObject(data.toString()).getString("uid");
            MyApplication.username = JSON.parseObject(data.toString()).getString("username");
            EMClient.getInstance().login(MyApplication.username, "<im-password>", new EMCallBack() {
                @Override
                public void onSuccess() {
                    cancelLoadingDialog();
                    // On success the button stays disabled because the screen moves to
                    // MainActivity.
                    SharePreferencesUtil.saveEvent(BindTelActivity.this);
                    startActivity(MainActivity.class);
                }

                @Override
                public void onError(int i, String s) {
                    cancelLoadingDialog();
                    showToast("登录失败");
                    // Re-enabling here lets the user retry after the server bind succeeded but the
                    // IM login failed.
                    bindtel_sure.setEnabled(true);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    @Override
    public void codeIsZero(String msg) {
        // Failure from the server, from getFail and from connectionFailed each re-enable the
        // button; otherwise it stays disabled after a failed submit.
        bindtel_sure.setEnabled(true);
    }

    @Override
    protected void getFail() {
        super.getFail();
        bindtel_sure.setEnabled(true);
    }

    @Override
    protected void connectionFailed() {
        super.connectionFailed();
        bindtel_sure.setEnabled(true);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "绑定手机号", -1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bind_tv_getYzm:
                // The number is trimmed before validation. The loading dialog only appears once
                // the number passes.
                if (!(PhoneUtil.validateMobileNumber(et_phone.getText().toString().trim()))) {
                    ShowToast("请输入正确手机号");
                } else {
                    showLoadingDailog();
                    GetCode();
                }
                break;
            case R.id.bindtel_sure:
                // Only the code field is checked here; the phone is not validated again before
                // binding.
                if (et_yzm.getText().toString().isEmpty()) {
                    ShowToast("请输入验证码");
                } else {
                    // Disabled before the request so repeated taps cannot send duplicate bind
                    // requests.
                    bindtel_sure.setEnabled(false);
                    HttpParams p = new HttpParams();
                    p.put("tel", et_phone.getText().toString());
                    p.put("code", et_yzm.getText().toString());
                    // Login type and external uid are read from MyApplication statics when the
                    // user taps, not from this screen's inputs.
                    p.put("type", MyApplication.login_type);
                    p.put("uid", MyApplication.othder_uid);
                    showLoadingDailog();
                    postResponse(HttpContents.check_yzm, p, -1, false);

                }
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        bindtel_sure.setOnClickListener(this);
        tv_getYzm.setOnClickListener(this);
    }
}
