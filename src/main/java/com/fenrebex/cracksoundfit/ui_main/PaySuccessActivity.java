/*
 * Shows the screen after a payment. On start it opens a share prompt and requests the order's
 * check code, then fills six single-character boxes, a bulleted notice and the share link from the
 * response. The share link kept in url is the only state the share path needs. share builds a web
 * card from it, checks that the target app is installed and hands the card to the share SDK, whose
 * callbacks open and close the loading dialog. Back and the toolbar's left button both close the
 * tracked activities and return to MainActivity.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.fenrebex.cracksoundfit.MainActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.base.BaseToolbarActivity;
import com.fenrebex.cracksoundfit.bean.Success;
import com.fenrebex.cracksoundfit.network.RxSchedulersHelper;
import com.fenrebex.cracksoundfit.network.RxSubscriber;
import com.fenrebex.cracksoundfit.uitls.ActivityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessActivity extends BaseToolbarActivity {
    /**
     * Share link taken from the code_info response. It stays null until that response is parsed,
     * and share refuses to run while it is empty.
     */
    private String url;
    /**
     * Callbacks for one share. The loading dialog opened in onStart is closed by whichever of
     * result, error or cancel ends the share, so each of those paths must cancel it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("TAG+onResult", platform.toString());
            cancleLoadingDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("TAG+onError", platform.toString() + t.toString());
            cancleLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("TAG+onCancel", platform.toString());
            cancleLoadingDialog();
        }

    };

    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.text4)
    TextView mText4;
    @BindView(R.id.text5)
    TextView mText5;
    @BindView(R.id.text6)
    TextView mText6;
    @BindView(R.id.xuzhi)
    TextView mXuzhi;

    @Override
    protected int getContentView() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initData() {
        String oderNum = getIntent().getStringExtra("oderNum");
        Log.e("TAG++++", oderNum);
        // The share prompt opens before the network request is made, so it appears whether or not
        // the request later succeeds.
        showShareDialog();
        List<TextView>textViewLists=new ArrayList<>();
        textViewLists.add(mText1);
        textViewLists.add(mText2);
        textViewLists.add(mText3);
        textViewLists.add(mText4);
        textViewLists.add(mText5);
        textViewLists.add(mText6);

        // Requests the check code for this order with the stored user id and token. io_main
        // delivers the reply on the main thread, so _onNext can set views directly.
        mSubscription = apiService.code_info(oderNum, MyApplication.UID, MyApplication.TOKEN)
                .compose(RxSchedulersHelper.io_main())
                .subscribe(new RxSubscriber<JSONObject>() {
                    @Override
                    public void _onNext(JSONObject jsonObject) {
                        try {
                            Gson gson = new Gson();
                            // The fastjson object is turned back into text and parsed again with
                            // Gson into the Success bean.
                            Success success = gson.fromJson(jsonObject.toString(), Success.class);
                            String check_code = success.getData().getCheck_code();
                            // The code must have at least six characters. A shorter one throws an
                            // index error below, which the catch swallows, leaving url and the
                            // notice text unset, so later shares stop at the failure toast.
                            // Characters past the sixth are ignored.
                            char[] code = check_code.toCharArray();
                            mText1.setText(code[0]+"");
                            mText2.setText(code[1]+"");
                            mText3.setText(code[2]+"");
                            mText4.setText(code[3]+"");
                            mText5.setText(code[4]+"");
                            mText6.setText(code[5]+"");

                            url = success.getData().getUrl();
                            List<Success.DataBean.NoticeContentBean> mlist = success.getData().getNotice_content();
                            String s = "";
                            // Each notice becomes one bullet line. For example, notices "A" and
                            // "B" give "·A\n·B\n", and an empty list leaves the text empty.
                            for (int i = 0; i < mlist.size(); i++) {
                                s += "·" + mlist.get(i).getContent() + "\n";

                            }
                            mXuzhi.setText(s+"");

                        } catch (Exception e) {
                            // Any failure while parsing or filling views only prints the stack
                            // trace, and the screen keeps whatever was set before the failure.
                            e.printStackTrace();
                        }
                    }

                });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBase() {
        // These flags ask the base class to show the toolbar and its back image.
        isShowBackImage = true;
        isShowToolBar = true;

    }

    @Override
    protected void initView() {

        // Sets the back icon, the title and the right-hand share label.
        initToobar(R.mipmap.fanhui, "支付结果", "分享");
        setTitleColor(R.color.black);
        setToolbarColor(R.color.white);
    }

    /**
     * Intro prompt with two exits: the close icon only dismisses it, and the share button
     * dismisses it and opens the platform picker. Back and outside taps cannot dismiss it.
     */
    private void showShareDialog() {
        AlertDialog
                dialog = new AlertDialog.Builder(PaySuccessActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Shown before setContentView so that the custom layout replaces the content AlertDialog
        // installs when it is first created.
        dialog.show();
        View view = View.inflate(this, R.layout.share_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(this, R.color.transparent)));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is four fifths of the screen; for example, a screen 1080 pixels wide gives 864.
        params.width = w_screen * 4 / 5;
        dialog.getWindow().setAttributes(params);
        view.findViewById(R.id.share_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.shareDialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showSharePlatform();
            }
        });
    }

    @Override
    public void LeftOnClick() {
        // Closes all activities tracked by ActivityUtil, then opens MainActivity, so leaving this
        // screen lands on the main page.
        ActivityUtil.getAppManager();
        ActivityUtil.finishAllActivity();
        ActivityUtil.finishAllActivity();
        jumpToActivity(MainActivity.class, true);
    }

    @Override
    public void onBackPressed() {
        ActivityUtil.getAppManager();
        ActivityUtil.finishAllActivity();
        ActivityUtil.finishAllActivity();
        jumpToActivity(MainActivity.class, true);
    }

    /**
     * Bottom sheet listing share targets. Each target dismisses the sheet and then calls share
     * with its platform; cancel only dismisses.
     */
    private void showSharePlatform() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PaySuccessActivity.this);
        AlertDialog dialog = builder.create();
        // As in showShareDialog, the dialog is shown first so the layout set below replaces the
        // default content.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置底部菜单的布局
        dialog.getWindow().setContentView(R.layout.dialog_invitefriend);
        //设置取消按钮的点击事件
        dialog.getWindow().findViewById(R.id.invitefriend_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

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
                // QZone is checked against the QQ app; without it the tap stops at the toast.
                if (!UMShareAPI.get(PaySuccessActivity.this).isInstall(PaySuccessActivity.this, SHARE_MEDIA.QQ)) {
                    PaySuccessActivity.this.ShowToast("应用未安装");
                    return;
                }
                share(SHARE_MEDIA.QZONE);

            }
        });
        dialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(SHARE_MEDIA.SINA);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share SDK, which needs it to finish share flows that return
        // through another app's activity.
        UMShareAPI.get(PaySuccessActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void RightOnClick() {
        showSharePlatform();
    }

    /**
     * Builds a web share card from url, with the app logo as a scaled-down thumbnail and a fixed
     * title and description, then sends it through ShareAction with shareListener as the callback.
     */
    private void share(SHARE_MEDIA platform) {
        UMImage umImage = new UMImage(PaySuccessActivity.this, R.mipmap.logo);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        UMWeb umWeb = new UMWeb(url);
        umWeb.setThumb(umImage);  //缩略图
        umWeb.setTitle("健身低至5元/次 注册就送760元大礼包");
        umWeb.setDescription("全成都超百家健身房 更多惊喜等您来解锁");
        // An empty or null url, meaning the code_info response never set it, stops here with a
        // failure toast.
        if (TextUtils.isEmpty(url)) {
            ShowToast("分享失败");
        } else {
            // Sina is exempt from the install check. For other platforms a missing app stops the
            // share at the toast.
            if (!UMShareAPI.get(PaySuccessActivity.this).isInstall(PaySuccessActivity.this, platform) && platform != SHARE_MEDIA.SINA) {
                PaySuccessActivity.this.ShowToast("应用未安装");
                return;
            }

            new ShareAction(PaySuccessActivity.this)
                    .withMedia(umWeb)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        }

    }


}
