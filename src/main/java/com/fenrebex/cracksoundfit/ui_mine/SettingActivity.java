/*
 * Settings screen with a list of rows, a payment password status label and a logout button. Each
 * onResume asks the server whether a payment password is set, and getSuccess or codeIsTwoThree
 * writes "修改" or "未设置" into the label. The first row's click reads that label back to choose the
 * next screen. Logout signs out of the chat client, then clears the stored user id and name and
 * returns to login.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.SharePreferencesUtil;
import com.fenrebex.cracksoundfit.ui_login.LoginActivity;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;

public class SettingActivity extends BaseActivity {

	private LinearLayout setting_ll;
	private Button setting_exit;
	private TextView setting_judgepwd;

	@Override
	public int bindLayout() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView(View view) {
		setting_ll = (LinearLayout) findViewById(R.id.setting_ll);
		setting_exit = (Button) findViewById(R.id.setting_exit);

		setting_judgepwd = (TextView) findViewById(R.id.setting_judgepwd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CheckSetPwdOkGo(); // 判断是否设置了支付密码
	}

	private void CheckSetPwdOkGo() {
		HttpParams httpParams = new HttpParams();
		httpParams.put("uid", MyApplication.UID);
		postResponse(HttpContents.payPassword, httpParams, 0, false);
	}

	@Override
	public void doBusiness(Context mContext) {
		toolBar(R.mipmap.fanhui, "设置", -1);
		// Rows are wired by child position, so SettingClick's index follows the layout order;
		// reordering the children changes which screen a row opens.
		for (int i = 0; i < setting_ll.getChildCount(); i++) {
			setting_ll.getChildAt(i).setOnClickListener(new SettingClick(i));
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.setting_exit:
			showLoadingDailog();
			EMClient.getInstance().logout(true, new EMCallBack() {
				@Override
				public void onSuccess() {
					// Runs only after the chat logout succeeds; on error the user stays signed in
					// and sees a toast.
					MyApplication.UID = "";
					MyApplication.username = "";
					startActivity(new Intent(SettingActivity.this,LoginActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", "1"));
					SharePreferencesUtil.saveEvent(SettingActivity.this);
					cancleLoadingDailog();
					ActivityUtil.finishActivity();
				}
				@Override
				public void onError(int i, String s) {
					cancleLoadingDailog();
					showToast("退出登录失败");
				}
				@Override
				public void onProgress(int i, String s) {
				}
			});
			break;
		}
	}

	@Override
	public void initEvent(View v) {
		setting_exit.setOnClickListener(this);
	}

	private class SettingClick implements View.OnClickListener {

		private int index;

		public SettingClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0: // 支付密码
				// An empty label means no reply has set it yet, so the click sends the query again
				// instead of navigating. A label other than the two known texts does nothing.
				if (setting_judgepwd.getText().toString().trim().isEmpty()) {
					CheckSetPwdOkGo();
				} else if (setting_judgepwd.getText().toString().equals("未设置")) {
					// 跳转到设置支付密码界面
					startActivity(UpdatePayPasswordActivity.class);
				} else if (setting_judgepwd.getText().toString().equals("修改")) {
					// 跳转到修改支付密码界面
					startActivity(GetCodePwdActivity.class);
				}
				break;
			case 1: // 关于
				startActivity(AboutMineActivity.class);
				break;
			case 2: // 用户协议
				startActivity(UserAgreementActivity.class);
				break;
			case 3: // 充值指南
				startActivity(RechargeIntructeActivity.class);
				break;
			case 4: // 检查更新
				startActivity(CheckUpdateActivity.class);
				break;
			case 5: // 修改密码
				startActivity(ChangePwdActivity.class);
				break;
			}
		}
	}

	@Override
	protected void getSuccess(Object json, int what) {
		super.getSuccess(json, what);
		// Any successful reply to the check is taken to mean a password exists.
		setting_judgepwd.setText("修改");
	}

	@Override
	protected void codeIsTwoThree(String code) {
		super.codeIsTwoThree(code);
		// Only code "2" marks the password as unset; other codes leave the label as it was.
		if (code.equals("2")) {
			setting_judgepwd.setText("未设置");
		}
	}
}
