/*
 * Finishes a bind for an account found through another login method: the user enters a password
 * twice, and a match sends it to other_login_bind. The request carries MyApplication.othder_uid,
 * the "phone" extra from the launching intent and MyApplication.login_type. A successful reply
 * sets MyApplication.UID and username and starts the chat login. Only when that login succeeds are
 * SharePreferencesUtil.saveEvent and MainActivity reached.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class SetPwdActivity extends BaseActivity {
    private EditText et_pwd,et_okPwd;
    private Button btn_ok;
    private LoadingDailog loadialog;
    @Override
    public int bindLayout() {
        return R.layout.activity_setpwd;
    }

    @Override
    public void initView(View view) {
        et_okPwd= (EditText) findViewById(R.id.setpwd_two);
        et_pwd= (EditText) findViewById(R.id.setpwd_one);
        btn_ok= (Button) findViewById(R.id.setPwd_btn_ok);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"设置密码",-1);
    }

    @Override
    public void widgetClick(View v) {
        // Only equality is checked, so two identical entries of any length, including empty, go on
        // to the request.
        if (!et_pwd.getText().toString().equals(et_okPwd.getText().toString())){
            ShowToast("密码不一致，请重新输入");
        }else {
            HttpParams params=new HttpParams();
            params.put("uid",MyApplication.othder_uid);
            // Read from the intent that started this screen. getStringExtra gives null when the
            // "phone" extra is missing.
            params.put("tel",getIntent().getStringExtra("phone"));
            params.put("password",et_okPwd.getText().toString());
            params.put("type",MyApplication.login_type);
            showLoadingDailog();
            // Request code -1 is the value getSuccess tests for.
            postResponse(HttpContents.other_login_bind,params,-1,true);
        }

    }

    @Override
    public void initEvent(View v) {
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        Log.e("setpwd", "getSuccess: "+json.toString() );
        if (what==-1){
            showLoadingDailog();
            MyApplication.UID=JSON.parseObject(json.toString()).getString("uid");
            String username = JSON.parseObject(json.toString()).getString("username");

            MyApplication.username=username;
            showLoadingDailog();
            //登录环信
            EMClient.getInstance().login(username, "123456", new EMCallBack() {

                @Override
                public void onSuccess() {
                    cancelLoadingDialog();
                    SharePreferencesUtil.saveEvent(SetPwdActivity.this);
                    startActivity(MainActivity.class);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    cancelLoadingDialog();
                    showToast("登录失败");
                }
            });


        }
    }
}
