/*
 * Collects the old password and the new one twice, checks them locally, then posts them to
 * HttpContents.UPDATE_PASSWORD. On a successful response it moves to the confirmation screen and
 * closes itself. The button click is the only path into the request.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.R;

public class ChangePwdActivity extends BaseActivity {

    private Button changepwd_change;
    @Override
    public int bindLayout() {
        return R.layout.activity_changepwd;
    }

    @Override
    public void initView(View view) {
        changepwd_change = (Button) findViewById(R.id.changepwd_change);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"修改密码",-1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.changepwd_change:
                requestInternet();
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        changepwd_change.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure: a missing old password, then a missing
     * new entry, then a new password shorter than six characters, then a mismatch between the two
     * new entries. For example, "12345" typed twice passes the emptiness checks but fails the
     * length check.
     */
    private void requestInternet(){
        String oldPwd = ((EditText) findViewById(R.id.old_pwd)).getText().toString();
        String newPwd = ((EditText) findViewById(R.id.new_pwd)).getText().toString();
        String newPwd2 = ((EditText) findViewById(R.id.new_pwd_2)).getText().toString();
        if (oldPwd.isEmpty()){
            ShowToast("请输入旧密码");
        }else if (newPwd.isEmpty() || newPwd2.isEmpty()) {
            ShowToast("请输入新密码");
        }else if (newPwd.length() < 6){
            ShowToast("密码至少不少于6位");
        }else if (!newPwd.equals(newPwd2)){
            showToast("两次输入的新密码不一致");
        }else {
            showLoadingDailog();
            ChangePwdOkGo(oldPwd,newPwd);
        }
    }


    private void ChangePwdOkGo(String oldPwd, String newPwd) {
        HttpParams params = new HttpParams();
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        // Request code 0 is passed through to getSuccess, which does not inspect it.
        postResponse(HttpContents.UPDATE_PASSWORD, params, 0, true);

    }
    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        startActivity(ChangePwdOkActivity.class);
        finish();
    }
}
