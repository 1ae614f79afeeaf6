/*
 * Summarises a finished workout session and starts its payment. The store, address, total, id and
 * duration first come from the launching intent and are held in fields, which a response tagged
 * 1024 can overwrite with server values. Tapping pay posts the user id and session id to go_pay.
 * The response tagged 1 is unpacked into the minimum charge, gym thumbnail and coupon list, which
 * go with the held fields to PayPayActivity before this screen closes.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.CouponsBean;
import com.fenrebex.cracksoundfit.ui_mine.PayPayActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SportFinishActivity extends BaseActivity {
    private TextView tv_address;
    private TextView tv_store;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_startTime;
    private Button btn_pay;
    private String address;
    /**
     * Held so that the pay request and the intent to PayPayActivity use the latest values, whether
     * from the launching intent or from a 1024 response.
     */
    private String price, id, time, store;
    private ImageView iv_showImg;
    private CircleImageView iv_headr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("sport", "onCreate: sport");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sport_finish;
    }

    @Override
    public void initView(View view) {
        iv_headr = (CircleImageView) findViewById(R.id.sportfinish_iv_header);
        iv_showImg = (ImageView) findViewById(R.id.sportfinish_iv_showImg);
        tv_address = (TextView) findViewById(R.id.sportfinish_title);
        tv_store = (TextView) findViewById(R.id.sportfinish_tv_store);
        tv_startTime = (TextView) findViewById(R.id.sportfinish_tv_startTime);
        tv_time = (TextView) findViewById(R.id.sportfinish_tv_time);
        tv_price = (TextView) findViewById(R.id.sportfinish_tv_price);
        btn_pay = (Button) findViewById(R.id.sportfinish_btn_pay);

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "运动结束", -1);

        getDataFromLastPage();
    }

    private void getDataFromLastPage() {
        String img = getIntent().getStringExtra("img");
        store = getIntent().getStringExtra("store");
        Log.e("4444", "getDataFromLastPage: " + store);
        address = getIntent().getStringExtra("address");
        // The total price comes in under the key "total" and is passed on under the same key to
        // PayPayActivity.
        price = getIntent().getStringExtra("total");
        id = getIntent().getStringExtra("id");
        time = getIntent().getStringExtra("time");
        String startTime = getIntent().getStringExtra("startTime");
        String header = getIntent().getStringExtra("header");

        Glide.with(this).load(img).asBitmap().into(iv_showImg);
        Glide.with(this).load(header).asBitmap().into(iv_headr);
        tv_store.setText(store);
        tv_address.setText(address);
        // Units are appended to the raw strings; for example, a total of 12 shows "12元" and a time
        // of 45 shows "45分钟".
        tv_price.setText(price + "元");
        tv_startTime.setText(startTime);
        tv_time.setText(time + "分钟");

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.sportfinish_btn_pay:
                // The loading dialog opens before the post. The request tag 1 is what routes the
                // reply to case 1 of getSuccess.
                showLoadingDailog();
                HttpParams params = new HttpParams();
                params.put("uid", MyApplication.UID);
                // id is whatever the launching intent or a later 1024 response last set.
                params.put("id", id);
                postResponse(HttpContents.go_pay, params, 1, true);


                break;
        }
    }

    @Override
    public void initEvent(View v) {
        btn_pay.setOnClickListener(this);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        JSONObject jsonObeject = JSON.parseObject(json.toString());
        Log.e("22222", "getSuccess: " + json.toString());
        switch (what) {
            case 1:
                // The reply must contain order and gym objects and a coupons array. If one is
                // missing, these calls fail before the next screen is opened.
                String min_money = jsonObeject.getJSONObject("order").getString("min_money");
                String thum_img = jsonObeject.getJSONObject("gym").getString("thum_img");
                List<CouponsBean> list = new ArrayList<>();
                // Coupons are parsed into CouponsBean objects and copied into an ArrayList so that
                // the list can be put into the intent as a Serializable extra.
                list.addAll(JSON.parseArray(jsonObeject.getJSONArray("coupons").toString(), CouponsBean.class));
                Log.e("11111", "getSuccess: " + list.toString());

                Intent intent = new Intent(this, PayPayActivity.class);
                intent.putExtra("store", store);
                intent.putExtra("address", address);
                intent.putExtra("total", price);
                intent.putExtra("id", id);
                intent.putExtra("time", time);
                intent.putExtra("min_money", min_money);
                intent.putExtra("thum_img", thum_img);
                intent.putExtra("coupons", (Serializable) list);
                startActivity(intent);
                // This screen closes once payment starts, so back from the payment screen does not
                // return here.
                finish();
                break;
            case 1024:
                // Response tagged 1024 refreshes every view and held field from the server. The
                // start time is read from "times" and the duration from "time".
                String img = jsonObeject.getString("img");
                Glide.with(this).load(img).asBitmap().into(iv_showImg);
                String header = jsonObeject.getString("user_header");
                Glide.with(this).load(header).asBitmap().into(iv_headr);
                store = jsonObeject.getString("title");
                tv_store.setText(store);
                address = jsonObeject.getString("deta_address");
                tv_address.setText(address);
                price = jsonObeject.getString("total");
                tv_price.setText(price + "元");
                id = jsonObeject.getString("id");
                time = jsonObeject.getString("time");
                String startTime = jsonObeject.getString("times");
                Log.e("starttime", "getSuccess: " + startTime + "time" + time);
                tv_startTime.setText(startTime);
                tv_time.setText(time + "分钟");
                break;
        }
    }
}
