/*
 * Displays a cancelled order's details, taken from the shared static
 * MyApplication.completeOrcancle rather than from the launching intent. initEvent looks up the
 * text and image views. doBusiness then sets the toolbar title and calls setData, which fills
 * those views from the order's gym, start time, total and time fields. The views must therefore be
 * assigned before setData runs.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.CancleOrderBean;

public class CancelDetailActivity extends BaseActivity {
    private ImageView iv_header;
    private ImageView iv_storeImg;
    private TextView tv_store;
    private TextView tv_address;
    private TextView tv_startTime;
    private TextView tv_time;
    private TextView tv_price;

    @Override
    public int bindLayout() {
        return R.layout.activity_canceldetail;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"已取消",-1);
        setData();
    }

    @Override
    public void widgetClick(View v) {

    }
    /**
     * Requires MyApplication.completeOrcancle and its getGym() result to be non-null when this
     * screen opens, since each is dereferenced without a check.
     */
    private void setData(){
        CancleOrderBean.DataBean completeBean = MyApplication.completeOrcancle;
        tv_store.setText(completeBean.getGym().getTitle());
        tv_address.setText(completeBean.getGym().getDeta_address());
        // The store image falls back to pic_headportrait if loading fails; the header image below
        // has no such fallback and is decoded as a bitmap.
        Glide.with(this).load(completeBean.getGym().getImg())
                .error(R.mipmap.pic_headportrait).into(iv_storeImg);
        Glide.with(this).load(completeBean.getGym().getUser_header()).asBitmap().into(iv_header);
        tv_startTime.setText(completeBean.getStart_time());
        tv_price.setText(completeBean.getTotal());
        tv_time.setText(completeBean.getTime());
    }
    @Override
    public void initEvent(View v) {
        tv_store = (TextView) findViewById(R.id.cancle_tv_store);
        tv_address = (TextView) findViewById(R.id.canceldetail_title);
        tv_startTime = (TextView) findViewById(R.id.cancle_tv_startTime);
        tv_startTime = (TextView) findViewById(R.id.cancle_tv_startTime);
        tv_time = (TextView) findViewById(R.id.cancle_tv_time);
        tv_price = (TextView) findViewById(R.id.cancle_tv_price);
        iv_header = (ImageView) findViewById(R.id.cancle_iv_header);
        iv_storeImg = (ImageView) findViewById(R.id.cancle_iv_storeImg);
    }
}
