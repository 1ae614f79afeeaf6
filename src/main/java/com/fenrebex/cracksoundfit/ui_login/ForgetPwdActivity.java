/*
 * Resets a password through an SMS code. The three text fields are bound by ButterKnife through
 * ForgetPwdActivity_ViewBinding, and the two buttons are found in initView. Requests are tagged -2
 * for sending the code and -1 for the reset. getSuccess starts a 60 s resend countdown on the code
 * button for -2 and closes the screen for -1. The reset only goes out after the phone, code and
 * password checks pass in order.
 */
package com.fenrebex.cracksoundfit.ui_login;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.utils.PhoneUtil;

public class ForgetPwdActivity extends BaseActivity {

  /**
   * These fields are package-private so the binding class in this package can assign them.
   */
  @BindView(R.id.forget_phone)
  EditText forgetPhone;
  @BindView(R.id.forget_code)
  EditText forgetCode;
  @BindView(R.id.forget_pwd)
  EditText forgetPwd;
  private Button forget_getcode, forget_next;

  @Override
  public int bindLayout() {
    return R.layout.activity_forgetpwd;
  }

  @Override
  public void initView(View view) {
    forget_getcode = findViewById(R.id.forget_getcode);
    forget_next = findViewById(R.id.forget_next);
  }

  @Override
  public void doBusiness(Context mContext) {
    toolBar(R.mipmap.ic_launcher_round, "找回密码", -1);
  }

  @Override
  public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.forget_getcode:
        if (PhoneUtil.validateMobileNumber(forgetPhone.getText().toString().trim())) {
          ForgetCodeOkGo();
        } else {
          showToast("请输入正确手机号");
        }
        break;
      case R.id.forget_next:
        if (!PhoneUtil.validateMobileNumber(forgetPhone.getText().toString().trim())) {
          ShowToast("请输入正确手机号");
        } else if (forgetCode.getText().toString().trim().isEmpty()) {
          ShowToast("请输入验证码");
        } else if (forgetPwd.getText().toString().trim().isEmpty() || forgetPwd.getText().toString().length() < 6) {
          ShowToast("请输入正确的密码");
        } else {
          showLoadingDailog();
          ForgetPwdOkGo();
        }
        break;
    }
  }

  private void ForgetPwdOkGo() {
    HttpParams p = new HttpParams();
    p.put("tel", forgetPhone.getText().toString().trim());
    p.put("code", forgetCode.getText().toString().trim());
    p.put("password", forgetPwd.getText().toString().trim());
    // Tag -1 sends getSuccess to the branch that finishes the activity.
    postResponse(HttpContents.forgetPassword, p, -1, true, false);
  }

  private void ForgetCodeOkGo() {
    HttpParams p = new HttpParams();
    p.put("tel", forgetPhone.getText().toString().trim());
    postResponse(HttpContents.getForgetCode, p, -2, true, false);
  }

  @Override
  protected void getSuccess(Object data, int what) {
    super.getSuccess(data, what);
    // The code button itself shows the countdown and cannot be clicked until the timer finishes.
    if (what == -2) {
      CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          forget_getcode.setText(millisUntilFinished / 1000 + "s");
          forget_getcode.setClickable(false);
        }

        @Override
        public void onFinish() {
          forget_getcode.setText("重新获取");
          forget_getcode.setClickable(true);
        }
      };
      timer.start();
    } else if (what == -1) {
      // Any successful reset closes the screen without a message of its own.
      finish();
    }
  }

  @Override
  protected void getFail() {
    // Only the base class handles failure here, so no state on this screen is reset.
    super.getFail();
  }

  @Override
  public void initEvent(View v) {
    forget_getcode.setOnClickListener(this);
    forget_next.setOnClickListener(this);
  }
}
