/*
 * Shows the user's invitation page and lets them share an invite link. doBusiness posts the user
 * id to the invite endpoint, and getSuccess fills the coupon texts and the invited count, and
 * stores the share link in url. The invite button opens a bottom dialog of share targets. Each
 * target closes the dialog and calls share, which wraps url in a web card and hands it to the
 * share library; shareListener receives the outcome. onActivityResult passes results on to
 * UMShareAPI and onDestroy releases it.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.IntivitedAggrementActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InviteFriendActivity extends BaseActivity {

	private Button invitefriend;
	private TextView tv_couponType;
	private TextView tv_couponTime;
	private TextView tv_content;
	private TextView tv_sonContent;
	private TextView tv_personNum;
	private TextView tv_aggrement;

	@Override
	public int bindLayout() {
		return R.layout.activity_invitefriend;
	}

	@Override
	public void initView(View view) {
		invitefriend = (Button) findViewById(R.id.invitefriend);
		tv_couponTime = (TextView) findViewById(R.id.invite_tv_couponTime);
		tv_couponType = (TextView) findViewById(R.id.invite_tv_couponType);
		tv_content = (TextView) findViewById(R.id.inviteFriend_tv_content);
		tv_sonContent = (TextView) findViewById(R.id.inviteFriend_tv_sonContent);
		tv_personNum = (TextView) findViewById(R.id.inviteFriend_tv_personNum);
		tv_aggrement = (TextView) findViewById(R.id.invite_tv_aggrement);

	}

	@Override
	public void doBusiness(Context mContext) {
		toolBar(R.mipmap.fanhui, "邀请好友", -1);
		getDataFromInternet();
	}

	/**
	 * Share link taken from the server response; it stays null until getSuccess runs, and share
	 * sends nothing while it is empty.
	 */
	private String url;

	/**
	 * Every callback only writes a log line, so a finished, failed or cancelled share shows the
	 * user nothing.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			Log.e("TAG++onStart", platform.toString());
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.e("TAG+onResult", platform.toString());
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Log.e("TAG+onError", platform.toString() + t.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Log.e("TAG+onCancel", platform.toString());
		}
	};

	/**
	 * Builds the card before checking url, so the title, description and logo thumbnail are the
	 * same for every platform.
	 */
	private void share(SHARE_MEDIA platform) {
		UMImage umImage = new UMImage(this, R.mipmap.logo);
		umImage.compressStyle = UMImage.CompressStyle.SCALE;
		UMWeb web = new UMWeb(url);
		web.setThumb(umImage);  //缩略图
		web.setTitle("健身低至5元/次 注册就送760元大礼包");//标题
		web.setDescription("全成都超百家健身房 \n更多惊喜等您来解锁");//描述

		// An empty url (no response yet, or no "url" in it) makes the whole tap silent, with no
		// toast.
		if (!TextUtils.isEmpty(url)) {
			// Without the app, every platform but SINA (which shares through the web) stops at
			// the "not installed" toast.
			if (!UMShareAPI.get(this).isInstall(this, platform)) {
				if (platform != SHARE_MEDIA.SINA) {
					showToast("应用未安装");
					return;
				}
			}
			// The chosen platform reports back through shareListener.
			new ShareAction(this)
					.withMedia(web)
					.setPlatform(platform)//传入平台
					.setCallback(shareListener)//回调监听器
					.share();
		}
	}


	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.invitefriend:
				//分享
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The dialog is built from an empty builder and shown before its window gets the
				// custom layout, so that layout replaces the default alert content.
				final AlertDialog dialog = builder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				// A transparent window background with bottom gravity lets dialog_invitefriend
				// appear as a sheet along the bottom edge.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.getWindow().setContentView(R.layout.dialog_invitefriend);
				dialog.getWindow().findViewById(R.id.invitefriend_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Each target dismisses the dialog before sharing, so it is not left open behind
				// the share screen.
				dialog.findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						share(SHARE_MEDIA.WEIXIN);
					}
				});

				dialog.findViewById(R.id.share_circle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						share(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				});
				dialog.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						share(SHARE_MEDIA.QQ);
					}
				});
				dialog.findViewById(R.id.share_zone).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						// The Qzone target needs the QQ client; without it the tap stops at the toast.
						if(!UMShareAPI.get(InviteFriendActivity.this).isInstall(InviteFriendActivity.this,SHARE_MEDIA.QQ)){
							showToast("应用未安装");
							return;
						}
						share(SHARE_MEDIA.QZONE);
					}
				});
				dialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Weibo goes ahead even without the app installed, because share exempts
						// SINA from the install check.
						share(SHARE_MEDIA.SINA);
					}
				});
				break;
			case R.id.invite_tv_aggrement:
				// Opens IntivitedAggrementActivity.
				startActivity(IntivitedAggrementActivity.class);
				break;
		}
	}


	private void getDataFromInternet() {
		// Sent with request code 1; the reply is handled in getSuccess.
		showLoadingDailog();
		HttpParams params = new HttpParams();
		params.put("uid", MyApplication.UID);
		postResponse(HttpContents.inviteFriend, params, 1, false);
	}

	@Override
	protected void getSuccess(Object json, int what) {
		super.getSuccess(json, what);
		Log.e("invite", "getSuccess: " + json.toString());
		JSONObject jsonObject = JSON.parseObject(json.toString());

		url = jsonObject.getJSONObject("content").getString("url");
		tv_personNum.setText("已成功邀请" + jsonObject.getJSONObject("content").getString("recommend_number") + "人");
		String type = jsonObject.getJSONObject("son_coupon").getString("type");
		// A type of "1" means an experience coupon; any other value, null included, is treated as
		// a discount coupon. For example, a discount of "8" gives "8折" and "送给好友一张8折折扣券".
		if ("1".equals(type)) {
			String experience = jsonObject.getJSONObject("son_coupon").getString("experience");
			tv_couponTime.setText("体验券");
			tv_couponType.setText("跑儿健身体验券");
			tv_content.setText("送给好友一张" + "体验券" + "\n当好友首次使用的时，你将获得");
		} else {
			String discount = jsonObject.getJSONObject("son_coupon").getString("discount");
			tv_couponTime.setText(discount + "折");
			tv_couponType.setText("跑儿健身折扣券");
			tv_content.setText("送给好友一张" + discount + "折折扣券\n" + "当好友首次使用的时，你将获得");
		}
		String de_type = jsonObject.getJSONObject("de_coupon").getString("type");
		// de_coupon fills only tv_sonContent. For example, a discount of "9" gives "跑儿9折健身折扣券".
		if ("1".equals(de_type)) {
			String experience = jsonObject.getJSONObject("de_coupon").getString("experience");
			tv_sonContent.setText("跑儿健身体验券");
 		} else {
			String discount = jsonObject.getJSONObject("de_coupon").getString("discount");
			tv_sonContent.setText("跑儿" + discount + "折健身折扣券");
		}

	}



	@Override
	public void initEvent(View v) {
		// Both views route to widgetClick, which tells them apart by view id.
		invitefriend.setOnClickListener(this);
		tv_aggrement.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the share library so it can complete shares that return
		// through this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

}
