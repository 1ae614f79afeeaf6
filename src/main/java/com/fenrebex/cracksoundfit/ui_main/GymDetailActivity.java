/*
 * Shows one gym's details: the record is requested by the "id" extra, then a title, an image
 * banner and a web view are filled from the response. initView shows the loading dialog and posts
 * the request, and getSuccess receives the JSON and keeps the phone number and coordinates in
 * fields. widgetClick reads those fields later, so the location and phone dialogs only hold real
 * values once a response has arrived. initEvent registers the activity as listener for the two
 * rows, and widgetClick handles them by view id.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.GymDetailBean;
import com.fenrebex.cracksoundfit.classs.NetImageHolder;
import com.fenrebex.cracksoundfit.network.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GymDetailActivity extends BaseActivity{

    private ConvenientBanner gymdetail_banner;
    private WebView gymdetail_webView;
    private RelativeLayout gymdetail_location;
    private RelativeLayout gymdetail_telphone;
    private TextView gymdetail_title;
    /**
     * Replaced in initConveinetBanner by a fixed-size list over images, so adding to it afterwards
     * throws.
     */
    private List<String>list = new ArrayList<>();
    /**
     * Filled from the gym_img entries in getSuccess; stays null when the response carries no image
     * list.
     */
    private String[] images;
    private String phone;
    /**
     * Destination coordinates kept as strings and placed unchanged into both map URIs.
     */
    private String lat, lng;
    /**
     * Two drawables the banner uses for its page indicator dots.
     */
    private int[]dots={R.mipmap.b1,R.mipmap.b2};

    @Override
    public int bindLayout() {
        return R.layout.activity_gymdetail;
    }

    @Override
    public void initView(View view) {
        gymdetail_title = (TextView) findViewById(R.id.gymdetail_title);
        gymdetail_location = (RelativeLayout) findViewById(R.id.gymdetail_location);
        gymdetail_telphone = (RelativeLayout) findViewById(R.id.gymdetail_telphone);
        gymdetail_banner = (ConvenientBanner) findViewById(R.id.gymdetail_banner);
        gymdetail_webView = (WebView) findViewById(R.id.gymdetail_webView);
        // Shown before the request is posted, so the screen is covered while it runs.
        showLoadingDailog();
        GymDetailOkGo();
    }

    private void GymDetailOkGo() {
        HttpParams httpParams = new HttpParams();
        // The gym id from the launching intent is the only request parameter.
        httpParams.put("id",getIntent().getStringExtra("id"));
        postResponse(HttpContents.gym_details,httpParams,0,false);
    }


    @Override
    public void doBusiness(Context mContext) {
        // The toolbar title comes from the "name" extra, so it is set without waiting for the
        // detail response.
        toolBar(R.mipmap.fanhui,getIntent().getStringExtra("name"),-1);
    }

    private void initConveinetBanner() {
        gymdetail_banner.setPointViewVisible(true);
        gymdetail_banner .setPageIndicator(dots);
        // Pages advance on their own every 3000 ms; manual swiping stays enabled as well.
        gymdetail_banner.startTurning(3000);
        gymdetail_banner.setManualPageable(true);
        // Each URL string becomes one page, and NetImageHolder builds the view for it.
        list = Arrays.asList(images);
        gymdetail_banner.setPages(new CBViewHolderCreator<NetImageHolder>() {
            @Override
            public NetImageHolder createHolder() {
                return new NetImageHolder();
            }
        }, list);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            // The empty dialog is shown first and only then given its layout, background and
            // bottom gravity; findViewById on it finds the buttons only after setContentView.
            case R.id.gymdetail_location:
                //地址
                final AlertDialog.Builder builder_loca = new AlertDialog.Builder(this);
                final AlertDialog dialog_loca = builder_loca.create();
                dialog_loca.show();
                dialog_loca.setCanceledOnTouchOutside(true);
                dialog_loca.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景
                dialog_loca.getWindow().setContentView(R.layout.dialog_map);
                dialog_loca.getWindow().setGravity(Gravity.BOTTOM); //只在底部显示
                dialog_loca.findViewById(R.id.map_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_loca.dismiss();
                    }
                });
                dialog_loca.getWindow().findViewById(R.id.map_baidu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent();
                            // The origin comes from Constants.lat and Constants.lon, the
                            // destination from this gym. With origin 30.1,120.2 and lat "30.5",
                            // lng "120.9" the URI ends in destination=30.5,120.9&mode=driving.
                            intent.setData(Uri.parse("baidumap://map/direction?origin=" + Constants.lat + "," + Constants.lon
                                    + "&destination=" + lat + "," + lng + "&mode=driving"));
                        // The intent is started only when the package is found, otherwise a toast
                        // is shown; the dialog is dismissed in both cases.
                        if(isAppInstalled(GymDetailActivity.this,"com.baidu.BaiduMap")){
                            startActivity(intent);
                            Log.e("==map_baidu","百度地图客户端已经安装");
                        } else {
                            showToast("没有安装百度地图客户端");
                            Log.e("==map_baidu","没有安装百度地图客户端");
                        }
                        dialog_loca.dismiss();
                    }
                });
                dialog_loca.getWindow().findViewById(R.id.map_gaode).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the destination (dlat, dlon) is passed to this app, and setPackage
                        // limits the intent to that package.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                android.net.Uri.parse("amapuri://route/plan/?sourceApplication=softname&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=2"));
                        intent.setPackage("com.autonavi.minimap");
                        if (isAppInstalled(GymDetailActivity.this,"com.autonavi.minimap")) {
                            startActivity(intent);
                            Log.e("==map_gaode","高德地图客户端已经安装");
                        } else {
                            ShowToast("没有安装高德地图客户端");
                            Log.e("==map_gaode","没有安装高德地图客户端");
                        }
                        dialog_loca.dismiss();
                    }
                });
                break;
            // Same bottom-dialog pattern as the location case; the number shown is the phone
            // field, which is null until getSuccess has run.
            case R.id.gymdetail_telphone:
                //电话
                final AlertDialog.Builder builder_tel = new AlertDialog.Builder(this);
                final AlertDialog dialog_tel = builder_tel.create();
                dialog_tel.show();
                dialog_tel.setCanceledOnTouchOutside(true);
                dialog_tel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景
                dialog_tel.getWindow().setContentView(R.layout.dialog_tel);
                dialog_tel.getWindow().setGravity(Gravity.BOTTOM); //只在底部显示
                TextView tel_tel = (TextView) dialog_tel.findViewById(R.id.tel_tel);
                tel_tel.setText(phone);
                dialog_tel.findViewById(R.id.tel_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_tel.dismiss();
                    }
                });
                tel_tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the trimmed number filled in and does
                        // not place the call itself.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel_tel.getText().toString().trim())));
                        dialog_tel.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        gymdetail_location.setOnClickListener(this);
        gymdetail_telphone.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // The response JSON is parsed straight into DataBean, so it must be the data object
        // itself, not a wrapper around it.
        final GymDetailBean.DataBean dataBean = JSON.parseObject(json.toString(), GymDetailBean.DataBean.class);
        gymdetail_title.setText(dataBean.getDeta_address());
        phone = dataBean.getPhone();
        lat = dataBean.getLat();
        lng = dataBean.getLng();
        // The banner is built only when gym_img exists; an empty list gives a zero-length array
        // and a banner with no pages.
        if (dataBean.getGym_img()!=null){
            images = new String[dataBean.getGym_img().size()];
            if (dataBean.getGym_img().size()>0){
                for (int i = 0; i <dataBean.getGym_img().size() ; i++) {
                    images[i] = dataBean.getGym_img().get(i).getImg();
                }
            }
            initConveinetBanner();
        }
        Log.e("webview", "shouldOverrideUrlLoading: " + dataBean.getContent());
        // content is used as the page URL for the web view.
        gymdetail_webView.loadUrl(dataBean.getContent());
        //支持javascript
        gymdetail_webView.getSettings().setJavaScriptEnabled(true);
        gymdetail_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
    //判断app是否安装的方法
    private boolean isAppInstalled(Context context, String packagename) {
        // A NameNotFoundException means the package is not installed, so packageInfo stays null
        // and the method returns false; any found package returns true.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {

            return false;
        } else {

            return true;
        }
    }


}
