/*
 * Drives the login screen through BaseActivity's hooks. initView must run before initEvent, which
 * makes this activity the click listener of all six controls; widgetClick then switches on the
 * same ids. Password login posts with what = -1, and getSuccess handles that reply: it stores uid
 * and username, saves them, starts the chat login and returns to MainActivity. Third-party login
 * stores the platform uid and type in MyApplication statics and opens BindTelActivity, which reads
 * them from there.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.fenrebex.cracksoundfit.utils.PhoneUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录：手机号 + 密码（Login/login），或第三方授权（微信、QQ、微博）后去绑定手机号。
 * <p>
 * 打开方式：AppManager.judgeIfLogin（未登录时点抽屉头像）、退出登录 / 修改手机号 / 修改密码之后
 * （设置页带 "type"="1"，其余不带参数；两种打开方式在这里没有区别，返回键都回到下面的页面），
 * 以及环信在账号被挤下线时以 action "logout" 打开。"logout" 时本地登录信息在这里清掉，因为别处没有清。
 */
public class LoginActivity extends BaseActivity {

    /** 第三方登录类型，经 MyApplication.login_type 作为 "type" 传给 BindTelActivity / SetPwdActivity 的请求 */
    public static final String LOGIN_TYPE_WEIXIN = "1";
    /**
     * Kept as strings because they are passed on as request values.
     */
    public static final String LOGIN_TYPE_QQ = "2";
    public static final String LOGIN_TYPE_SINA = "3";

    private EditText et_phone, et_pwd;
    private Button btn_login;
    private TextView tv_register, tv_forget;
    private View login_wechat, login_qq, login_weibo;
    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        et_phone = (EditText) findViewById(R.id.login_phone);
        et_pwd = (EditText) findViewById(R.id.login_pwd);
        btn_login = (Button) findViewById(R.id.login_btn);
        tv_register = (TextView) findViewById(R.id.login_register);
        tv_forget = (TextView) findViewById(R.id.login_forget);
        login_wechat = findViewById(R.id.login_wechat);
        login_qq = findViewById(R.id.login_qq);
        login_weibo = findViewById(R.id.login_weibo);
    }

    @Override
    public void initEvent(View v) {
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "登录", -1);
        // Only the "logout" action clears the session; every other way of opening the page leaves
        // the current state as it is.
        if ("logout".equals(getIntent().getAction())) {
            // 账号在其他设备登录：清掉本地登录信息
            MyApplication.UID = "";
            MyApplication.username = "";
            MyApplication.islogin = false;
            // Saved right after clearing, so the saved copy matches the cleared statics.
            SharePreferencesUtil.saveEvent(this);
            showToast("你的账号在其他地方登录，请重新登录");
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The phone number is checked before the password; both are trimmed, and only
                // input that passes reaches the network, after the loading dialog is shown.
                if (!PhoneUtil.validateMobileNumber(et_phone.getText().toString().trim())) {
                    ShowToast("请输入正确手机号");
                } else if (et_pwd.getText().toString().trim().isEmpty()) {
                    ShowToast("请输入密码");
                } else {
                    showLoadingDailog();
                    LoginOkGo();
                }
                break;
            case R.id.login_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.login_forget:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.login_wechat:
                otherLogin(SHARE_MEDIA.WEIXIN, LOGIN_TYPE_WEIXIN);
                break;
            case R.id.login_qq:
                otherLogin(SHARE_MEDIA.QQ, LOGIN_TYPE_QQ);
                break;
            case R.id.login_weibo:
                otherLogin(SHARE_MEDIA.SINA, LOGIN_TYPE_SINA);
                break;
        }
    }

    private void LoginOkGo() {
        HttpParams httpParams = new HttpParams();
        // Trimmed the same way as in the checks, so the values sent are the ones that passed.
        httpParams.put("tel", et_phone.getText().toString().trim());
        httpParams.put("password", et_pwd.getText().toString().trim());
        // -1: sent without token and uid
        postResponse(HttpContents.login, httpParams, -1, true, false);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // Only the password-login reply (what -1) is handled; a null body is ignored and the page
        // stays open.
        if (what == -1 && json != null) {
            // The body is parsed again from its string form; uid and username are read from the
            // top level, and a missing key gives null.
            JSONObject object = JSON.parseObject(json.toString());
            MyApplication.UID = object.getString("uid");
            MyApplication.username = object.getString("username");
            // Saved before the chat login starts.
            SharePreferencesUtil.saveEvent(LoginActivity.this);
            //登录环信
            EMClient.getInstance().login(MyApplication.username, "123456", new EMCallBack() {
                @Override
                public void onSuccess() {
                    MyApplication.islogin = true;
                }

                @Override
                public void onError(int code, String message) {
                    MyApplication.islogin = true;
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
            // Runs straight after starting the chat login, without waiting for either callback.
            backToMain();
        }
    }

    /**
     * Returns to the MainActivity below (or a new one); its onResume unlocks the drawer, loads the
     * header and, through isExitLogin, shows the gym tab.
     */
    private void backToMain() {
        MyApplication.isExitLogin = true;
        // CLEAR_TOP finishes anything above an existing MainActivity, and SINGLE_TOP delivers to
        // that instance instead of recreating it; with none in the stack, a new one starts.
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 第三方授权：拿到平台 uid 后记下 othder_uid 和 login_type，去 BindTelActivity 绑定手机号
     */
    private void otherLogin(SHARE_MEDIA platform, final String loginType) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // A null map or a missing or empty uid both count as a failed authorization.
                String uid = map == null ? null : map.get("uid");
                if (uid == null || uid.isEmpty()) {
                    showToast("授权失败");
                    return;
                }
                // Stored in statics because BindTelActivity is started without extras.
                MyApplication.othder_uid = uid;
                MyApplication.login_type = loginType;
                startActivity(BindTelActivity.class);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                showToast("授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can finish the authorization started in otherLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
