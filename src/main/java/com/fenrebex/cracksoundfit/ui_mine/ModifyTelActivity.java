/*
 * Changes the account phone number in two stages that share one input field and one button. In the
 * first stage the button reads "下一步": tapping it stores the typed number in phoneNumber and asks
 * for confirmation, and confirming posts GET_CODE. When GET_CODE succeeds, the screen is
 * relabelled for a verification code, the input is cleared, the button becomes "提交" and the resend
 * link appears. In the second stage, submitting posts the number and the code to
 * REPLACE_PHONE_NUMBER. When that succeeds, ModifyTelDetailActivity opens with the number. The
 * button's text is the only record of which stage is active.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;

public class ModifyTelActivity extends BaseActivity {
    private Button modifytel_next;
    private TextView modifytel_nocode;
    private TextView modifytel_change;
    private TextView modifytel_change_address;
    private TextView modifytel_change_tel;
    private EditText modifytel_change_telnum;
    /**
     * New number captured in the first stage. The input field holds the code afterwards, so this
     * is the only copy, and both requests send it.
     */
    private String phoneNumber;

    @Override
    public int bindLayout() {
        return R.layout.activity_modifytel;
    }

    @Override
    public void initView(View view) {
        modifytel_next = (Button) findViewById(R.id.modifytel_next);
        modifytel_nocode = (TextView) findViewById(R.id.modifytel_nocode);
        modifytel_change = (TextView) findViewById(R.id.modifytel_change);
        modifytel_change_address = (TextView) findViewById(R.id.modifytel_change_address);
        modifytel_change_tel = (TextView) findViewById(R.id.modifytel_change_tel);
        modifytel_change_telnum = (EditText) findViewById(R.id.modifytel_change_telnum);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "更换手机号", -1);
        // The resend link stays hidden until a code has been sent; getSuccess shows it.
        modifytel_nocode.setVisibility(View.GONE);
        // The "tel" extra is the current number, shown for reference only and never sent.
        modifytel_change.setText("更换手机后，下次登录可使用新手机号码登录，当前手机号：" + getIntent().getStringExtra("tel"));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Resend link, visible only in the second stage. It asks for confirmation and then
            // re-sends to the stored phoneNumber, so the number cannot change here.
            case R.id.modifytel_nocode:
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                final AlertDialog dialog1 = builder1.create();
                dialog1.show();
                dialog1.setCanceledOnTouchOutside(true);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setContentView(R.layout.dialog_code);
                dialog1.getWindow().setGravity(Gravity.BOTTOM);
                // Sets the window to full width so the bottom sheet spans the screen.
                WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog1.getWindow().setAttributes(params);

                dialog1.getWindow().findViewById(R.id.code_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.getWindow().findViewById(R.id.code_once).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDailog();
                        requestGetCode();
                        dialog1.dismiss();
                    }
                });
                break;
            case R.id.modifytel_next:
                // The stage is chosen by comparing the button text with the string getSuccess does
                // not set. If this literal or the "提交" label changes without the other, the flow
                // breaks.
                if (modifytel_next.getText().toString().equals("下一步")) {
                    // Taken as typed, only trimmed. The confirm dialog shows it with "+86" in
                    // front so the user can check it before a code is sent.
                    phoneNumber = modifytel_change_telnum.getText().toString().trim();

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setContentView(R.layout.dialog_modifytel);
                    TextView tv = (TextView) dialog.getWindow().findViewById(R.id.modifytel_telphone);
                    tv.setText("+86" + phoneNumber);

                    dialog.getWindow().findViewById(R.id.modifytel_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.getWindow().findViewById(R.id.modifytel_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            requestGetCode();
                            dialog.dismiss();

                        }
                    });
                } else {
                    String code = modifytel_change_telnum.getText().toString().trim();
                    // An empty code is caught here with a toast and no request is made.
                    if (code.isEmpty()) {
                        Toast.makeText(getBaseContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        showLoadingDailog();
                        requestModifyPhoneNumber();
                    }

                }

                break;
        }
    }

    @Override
    public void initEvent(View v) {
        modifytel_next.setOnClickListener(this);
        modifytel_nocode.setOnClickListener(this);
    }

    private void requestGetCode() {
        HttpParams params = new HttpParams();
        params.put("tel", phoneNumber);

        // Sent with REQUEST_CODE, which getSuccess uses to switch the screen to code entry.
        postResponse(HttpContents.GET_CODE, params, REQUEST_CODE, true);
    }

    /**
     * The codes getSuccess branches on: 0 for sending the code, 10 for replacing the number.
     */
    private static final int REQUEST_CODE = 0;
    private static final int REQUEST_MODIFY_CODE = 10;

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        if (what == REQUEST_MODIFY_CODE) {
            Intent intent = new Intent(mActivity, ModifyTelDetailActivity.class);
            // The "PHONE_NUMBER" key must match the key ModifyTelDetailActivity reads.
            intent.putExtra("PHONE_NUMBER", phoneNumber);
            startActivity(intent);
            ActivityUtil.finishActivity();
        }
        // This also runs after a resend, which repeats the same labels and clears any code already
        // typed. For example, a user who typed "1234" and then asked to resend sees an empty
        // field.
        if (what == REQUEST_CODE) {
            modifytel_change.setText("验证码已发送，请填写验证码");
            modifytel_change_address.setText("手机号码\t\t+86" + phoneNumber);
            modifytel_change_tel.setText("验证码");
            modifytel_change_telnum.setText("");
            modifytel_change_telnum.setHint("验证码");
            modifytel_next.setText("提交");
            modifytel_nocode.setVisibility(View.VISIBLE);

        }
    }

    private void requestModifyPhoneNumber() {
        HttpParams params = new HttpParams();
        params.put("tel", phoneNumber);
        // Read from the same field that held the phone number in the first stage.
        String code = modifytel_change_telnum.getText().toString().trim();
        params.put("code", code);

        postResponse(HttpContents.REPLACE_PHONE_NUMBER, params, REQUEST_MODIFY_CODE, true);
    }
}
