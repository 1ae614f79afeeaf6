/*
 * Shows one unfinished record, read from MyApplication.unComplete, and starts payment for it.
 * getLastPageData() fills the text and image views and caches store, address, price, time and id
 * in fields. It writes to views assigned in initView, so initView must run before doBusiness.
 * Tapping the pay button posts the uid and record id as request 1. The success callback for that
 * request adds the order's min_money, the gym thumbnail and the coupon list to the cached fields
 * and passes them all to PayPayActivity.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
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
import com.fenrebex.cracksoundfit.bean.UnCompleteRecordBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CompleteingDetailActivity extends BaseActivity {

    private TextView tv_store, tv_address, tv_startTime, tv_time, tv_price;
    private Button completeingdetail_pay;
    private ImageView iv_storeImg;
    private CircleImageView iv_header;

    /**
     * These cached strings exist so that getSuccess can forward them as extras without reading the
     * views back.
     */
    private String address;
    private String store;
    private String price;
    private String time;
    private String id;

    @Override
    public int bindLayout() {
        return R.layout.activity_completeingdetai;
    }

    @Override
    public void initView(View view) {
        completeingdetail_pay = (Button) findViewById(R.id.completeingdetail_pay);
        tv_store = (TextView) findViewById(R.id.completing_tv_store);
        tv_address = (TextView) findViewById(R.id.completeingdetail_title);
        tv_startTime = (TextView) findViewById(R.id.completing_tv_startTime);
        tv_time = (TextView) findViewById(R.id.completing_tv_time);
        tv_price = (TextView) findViewById(R.id.completing_tv_price);
        iv_header = (CircleImageView) findViewById(R.id.completing_iv_header);
        iv_storeImg = (ImageView) findViewById(R.id.completing_iv_storeImg);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "待评价-详情", -1);
        getLastPageData();
    }


    private void getLastPageData() {
        // Shared static state that must be non-null here, together with its gym, order and nei
        // parts; otherwise the getters below throw.
        UnCompleteRecordBean.DataBean ucrb = MyApplication.unComplete;
        id = ucrb.getNei().getId();
        // Publishes the record id through MyApplication.sportId so other code can read it.
        MyApplication.sportId = id;
        tv_store.setText(ucrb.getGym().getTitle());
        store = ucrb.getGym().getTitle();

        tv_address.setText(ucrb.getGym().getDeta_address());
        address = ucrb.getGym().getDeta_address();


        Glide.with(this).load(ucrb.getGym().getImg()).into(iv_storeImg);

        // Falls back to the local headportrait image when the header URL fails to load.
        Glide.with(this).load(ucrb.getGym().getUser_header()).error(R.mipmap.pic_headportrait).into(iv_header);


        tv_startTime.setText(ucrb.getOrder().getTimes());

        // The view shows the value with a minutes suffix, while the time field keeps the raw value
        // for the payment screen.
        tv_time.setText(ucrb.getNei().getTime() + "分钟");
        time = ucrb.getNei().getTime();

        // Same pattern: "30" shows as "30元", but price stays "30" and is sent as the "total"
        // extra.
        tv_price.setText(ucrb.getOrder().getTotal() + "元");
        price = ucrb.getOrder().getTotal();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.completeingdetail_pay:
                showLoadingDailog();
                HttpParams params = new HttpParams();
                params.put("uid", MyApplication.UID);
                params.put("id", id);
                Log.e("finish", "widgetClick: " + id);
                // Request code 1 is what routes the response to the case 1 branch of getSuccess.
                postResponse(HttpContents.go_pay, params, 1, true);

                break;
        }
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // The response must hold an "order" object with min_money, a "gym" object with thum_img,
        // and a "coupons" array.
        JSONObject jsonObeject = JSON.parseObject(json.toString());
        switch (what) {
            case 1:
                String min_money = jsonObeject.getJSONObject("order").getString("min_money");
                String thum_img = jsonObeject.getJSONObject("gym").getString("thum_img");

                ArrayList<CouponsBean> list = new ArrayList<>();
                // Kept as an ArrayList so the whole list can be placed in the intent with putExtra
                // under "coupons".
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
                intent.putExtra("coupons", list);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        completeingdetail_pay.setOnClickListener(this);
    }
}
