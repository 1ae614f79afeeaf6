/*
 * Checks the name and ID number locally, then posts them with what = 1. getSuccess handles
 * approval, while codeIsTwoThree and codeIsZero both call toFail. Both outcomes finish this page,
 * so Back does not return to the filled-in form.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;

/**
 * 实名认证：姓名 + 身份证号提交到 Mine/auth。通过 -> SuccessActivity；被拒（code 0/2/3）->
 * FaileActivity，"msg" 为服务器给的原因。FaileActivity 的“重新认证”以 action "fail" 打开本页。
 */
public class RealNameActivity extends BaseActivity {

    private EditText et_name, et_idCard;
    private Button btn_commit;
    private TextView tv_tip;

    @Override
    public int bindLayout() {
        return R.layout.activity_realname;
    }

    @Override
    public void initView(View view) {
        et_name = (EditText) findViewById(R.id.realname_name);
        et_idCard = (EditText) findViewById(R.id.realname_idcard);
        btn_commit = (Button) findViewById(R.id.realname_commit);
        tv_tip = (TextView) findViewById(R.id.realname_tip);
    }

    @Override
    public void initEvent(View v) {
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "实名认证", -1);
        // The "fail" action only changes the tip text; the fields start empty.
        if ("fail".equals(getIntent().getAction())) {
            tv_tip.setText("认证未通过，请核对后重新填写本人真实姓名和身份证号码");
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.realname_commit:
                String name = et_name.getText().toString().trim();
                String idCard = et_idCard.getText().toString().trim();
                // The name must be non-empty after trimming, and the ID number must pass isIdCard.
                if (name.isEmpty()) {
                    ShowToast("请输入真实姓名");
                } else if (!isIdCard(idCard)) {
                    ShowToast("请输入正确的身份证号码");
                } else {
                    showLoadingDailog();
                    AuthOkGo(name, idCard);
                }
                break;
        }
    }

    /**
     * 18 位（末位可为 X）或 15 位数字
     */
    private boolean isIdCard(String idCard) {
        // Checks the format only, with no checksum or date check. Seventeen digits followed by x
        // or X pass, and so do fifteen digits; sixteen digits fail both patterns.
        return idCard.matches("^\\d{17}[\\dXx]$") || idCard.matches("^\\d{15}$");
    }

    private void AuthOkGo(String name, String idCard) {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("name", name);
        // Upper-cased so a lowercase x is sent as X.
        params.put("id_card", idCard.toUpperCase());
        // What = 1 ties the reply to the handlers below.
        postResponse(HttpContents.auth, params, 1, false, false);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        if (what == 1) {
            startActivity(SuccessActivity.class);
            finish();
        }
    }

    @Override
    protected void codeIsTwoThree(JSONObject json, int what) {
        super.codeIsTwoThree(json, what);
        // Only the auth request (what 1) is handled; the reason is read from the reply's "msg".
        if (what == 1) {
            toFail(json.getString("msg"));
        }
    }

    @Override
    public void codeIsZero(String msg) {
        super.codeIsZero(msg);
        toFail(msg);
    }

    private void toFail(String msg) {
        Intent intent = new Intent(this, FaileActivity.class);
        intent.putExtra("msg", msg);
        startActivity(intent);
        finish();
    }
}
