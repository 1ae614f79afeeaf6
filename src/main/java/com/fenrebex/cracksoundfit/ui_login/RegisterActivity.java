/*
 * Drives phone-number registration: the user asks for an SMS code, then submits the phone, code
 * and password once the agreement box is ticked. Both requests go through postResponse with a
 * request code, -2 for the code and -1 for registration, and getSuccess branches on that same
 * number. A successful code request starts a 60-second countdown on the code button. A successful
 * registration stores the returned uid and username in MyApplication, calls
 * SharePreferencesUtil.saveEvent, starts a chat login and opens MainActivity as a fresh task.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MainActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.SharePreferencesUtil;
import com.fenrebex.cracksoundfit.UserRegiestAgrementActivity;
import com.fenrebex.cracksoundfit.utils.PhoneUtil;

public class RegisterActivity extends BaseActivity {

    /**
     * register_next runs the form checks and registration; register_getcode requests the SMS code
     * and later shows the countdown.
     */
    private Button register_next, register_getcode;

    @BindView(R.id.register_phone)
    EditText registerPhone;
    @BindView(R.id.register_code)
    EditText registerCode;
    @BindView(R.id.register_pwd)
    EditText register_pwd;
    private LinearLayout register_isselecte;
    private CheckBox register_cb;
    private TextView tv_aggrement;

    @Override
    public int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(View view) {
        register_next = (Button) findViewById(R.id.register_next);
        register_getcode = (Button) findViewById(R.id.register_getcode);
        register_isselecte = (LinearLayout) findViewById(R.id.register_isselecte);
        register_cb = (CheckBox) findViewById(R.id.register_cb);
        tv_aggrement = (TextView) findViewById(R.id.regist_tv_userAggrement);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.ic_launcher_round, "注册", -1);
        // Starts ticked, so the agreement check in widgetClick passes unless the user unticks the
        // box.
        register_cb.setChecked(true);
    }

    @Override
    public void widgetClick(View v) {
        // Only the three views given this activity as click listener in initEvent reach this
        // switch.
        switch (v.getId()){
            case R.id.register_getcode:
                //验证码
                if (!PhoneUtil.validateMobileNumber(registerPhone.getText().toString().trim())){
                    showToast("请输入正确手机号");
                }else {
                    showLoadingDailog();
                    GetCode();
                }
                break;
            case R.id.register_next:
                // The checks run in a fixed order (phone, code, password, agreement), and the
                // first failure shows its toast and stops, so no request is made.
                if (!PhoneUtil.validateMobileNumber(registerPhone.getText().toString().trim())){
                    ShowToast("请输入正确手机号");
                }else if (registerCode.getText().toString().isEmpty()){
                    ShowToast("请输入验证码");
                }else if (register_pwd.getText().toString().isEmpty() || register_pwd.getText().toString().length()<6){
                    ShowToast("请输入正确密码");
                }else if (!register_cb.isChecked()){
                    ShowToast("请勾选协议");
                }else {
                    showLoadingDailog();
                    RegisterOkGo();
                }
                break;
            case R.id.regist_tv_userAggrement:
                //跳转到用户协议界面
                startActivity(UserRegiestAgrementActivity.class);
                break;
        }
    }

    /**
     * Sends the trimmed phone, code and password under request code -1, which getSuccess routes to
     * the registration branch.
     */
    private void RegisterOkGo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tel",registerPhone.getText().toString().trim());
        httpParams.put("code",registerCode.getText().toString().trim());
        httpParams.put("password",register_pwd.getText().toString().trim());
        postResponse(HttpContents.register, httpParams, -1,true,false);
    }

    /**
     * Sends only the trimmed phone under request code -2, which getSuccess answers with the
     * countdown.
     */
    private void GetCode() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("tel",registerPhone.getText().toString().trim());
        postResponse(HttpContents.getRegisterCode, httpParams, -2,true,false);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // These values must match the request codes passed to postResponse in GetCode and
        // RegisterOkGo.
        if (what == -2) {
            // Runs 60000 ms with 1000 ms ticks. Each tick shows the whole seconds left, e.g. 59400
            // ms shows "59s", and keeps the button unclickable. onFinish restores the text and
            // clickability.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    register_getcode.setText(millisUntilFinished / 1000 + "s");
                    register_getcode.setClickable(false);
                }

                @Override
                public void onFinish() {
                    register_getcode.setText("重新获取");
                    register_getcode.setClickable(true);
                }
            }.start();
        }else if (what==-1){
            Log.e("regist", "getSuccess: "+json.toString() );
            // The registration response is expected to be a JSON object carrying "uid" and
            // "username" fields.
            JSONObject jsonObject = JSON.parseObject(json.toString());
            Bundle bundle=new Bundle();
            bundle.putString("uid",jsonObject.getString("uid"));
            Log.e("regist", "getSuccess: "+jsonObject.getString("uid") );
            // The uid and username are written to MyApplication's static fields before saveEvent
            // is called with this activity.
            MyApplication.UID=jsonObject.getString("uid");
            final String username = jsonObject.getString("username");
            MyApplication.username=username;
            SharePreferencesUtil.saveEvent(RegisterActivity.this);
            //登录环信
            EMClient.getInstance().login(username, "123456", new EMCallBack() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    showToast("登录失败");
                }
            });

            // NEW_TASK together with CLEAR_TASK empties the existing task, so Back from
            // MainActivity cannot return to registration.
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void getFail() {
        super.getFail();
    }

    @Override
    public void initEvent(View v) {
        // Each listener is this activity, which sends the click to widgetClick.
        register_next.setOnClickListener(this);
        register_getcode.setOnClickListener(this);
        tv_aggrement.setOnClickListener(this);
    }
}
