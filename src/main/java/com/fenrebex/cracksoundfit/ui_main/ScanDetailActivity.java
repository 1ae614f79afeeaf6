/*
 * Shows a gym card found by a QR scan and routes the user onward from it. The scanned data arrives
 * as a parcelable QRScanResult under the extra "result" and is kept in mResult. The click handler
 * reads mResult later, so doBusiness must have run before any click. From this screen the user can
 * open the shops that accept the card, start paying or read the fee notes. A response tagged 1
 * instead records the session id and moves on to the running session screen.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hyphenate.util.DensityUtil;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.BaseRecyclerAdapter;
import com.fenrebex.cracksoundfit.adapters.BaseRecyclerHolder;
import com.fenrebex.cracksoundfit.bean.QRScanResult;
import com.fenrebex.cracksoundfit.ui_mine.PayPayActivity;
import com.fenrebex.cracksoundfit.ui_mine.RunningDetailActivity;
import com.fenrebex.cracksoundfit.views.SpaceItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScanDetailActivity extends BaseActivity {
    private TextView btn_start, tv_store, tv_address, tv_price, tv_descreption;
    private String id, img;
    private CircleImageView iv_header;
    private ImageView iv_showImg;
    private String address = null;
    private String header = null;
    private String store;
    private RecyclerView mRecyclerView;
    private TextView mCanUseShop;
    /**
     * Scan result from the intent. Every later read assumes it is non-null, so the screen needs
     * the "result" extra.
     */
    private QRScanResult mResult;

    @Override
    public int bindLayout() {
        return R.layout.activity_scandetail;
    }

    @Override
    public void initView(View view) {
        // btn_start and canUseShop get their click listener here and scandetail_explain gets its
        // listener in initEvent; all three arrive at widgetClick.
        btn_start = (TextView) findViewById(R.id.btn_start);

        btn_start.setOnClickListener(this);
        tv_store = (TextView) findViewById(R.id.scandetail_tv_store);
        tv_address = (TextView) findViewById(R.id.gymdetail_title);

        tv_price = (TextView) findViewById(R.id.scandetail_tv_price);
        iv_header = (CircleImageView) findViewById(R.id.scandetail_iv_header);

        iv_showImg = (ImageView) findViewById(R.id.scandetail_iv_showImg);

        tv_descreption = (TextView) findViewById(R.id.scandetail_explain);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCanUseShop = (TextView) findViewById(R.id.canUseShop);
        mCanUseShop.setOnClickListener(this);

    }


    @Override
    public void doBusiness(Context mContext) {
        getDataFromScan();

    }

    private void getDataFromScan() {
        Log.v("this", "getDataFromScan");
        mResult = getIntent().getParcelableExtra("result");
        // The card title is used both as the toolbar title and as the store text.
        toolBar(R.mipmap.fanhui, mResult.getData().getTitle(), -1);
        // header holds null here, so Glide shows the pic_headportrait error image.
        Glide.with(this).load(header).error(R.mipmap.pic_headportrait).into(iv_header);
        Glide.with(this).load(mResult.getData().getImg()).asBitmap().into(iv_showImg);
        tv_store.setText(mResult.getData().getTitle());
        // The price is shown per visit; for example, 30 becomes "30元/次".
        tv_price.setText(mResult.getData().getPrice_money() + "元/次");

        // One horizontal chip per card label, each showing its label name.
        BaseRecyclerAdapter<QRScanResult.DataBean.CardLabelQuanBean> adapter = new BaseRecyclerAdapter<QRScanResult.DataBean.CardLabelQuanBean>(ScanDetailActivity.this, mResult.getData().getCard_label_quan(), R.layout.item_gymscaninfo_mark) {
            @Override
            public void convert(BaseRecyclerHolder holder, QRScanResult.DataBean.CardLabelQuanBean item, int position, boolean isScrolling) {
                holder.setText(R.id.markText, item.getCard_label_quan_name());

            }

        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A gap of 15 dp converted to pixels, about 30 pixels on a density-2 screen.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dip2px(ScanDetailActivity.this, 15)));
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        JSONObject jsonObeject = JSON.parseObject(json.toString());
        switch (what) {
            // Response tagged 1 reads the session's start time, count, minimum charge, state and
            // id, and stores the id globally in MyApplication.sportId. It then opens the running
            // detail screen with action "detail" and finishes this screen, so back does not return
            // here.
            case 1:
                String startTime = jsonObeject.getString("start_time");
                String times = jsonObeject.getString("times");
                String price = jsonObeject.getString("min_money");
                String state = jsonObeject.getString("state");
                // This local id shadows the field of the same name, and the field itself is left
                // unchanged.
                String id = jsonObeject.getString("id");
                Log.e("start", "getSuccess: " + id);
                MyApplication.sportId = id;
                Log.e("2222", "getSuccess: " + id);

                Intent intent = new Intent(this, RunningDetailActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("state", state);
                intent.putExtra("price", price);
                intent.putExtra("times", times);
                intent.putExtra("id", id);
                intent.putExtra("header", header);
                intent.putExtra("address", address);
                intent.putExtra("store", store);
                intent.putExtra("img", img);
                intent.setAction("detail");
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.canUseShop:
                Intent intent1 = new Intent(ScanDetailActivity.this, CanUseShopActivity.class);
                intent1.putExtra("id", mResult.getData().getCard_info_id());
                startActivity(intent1);
                break;
            case R.id.btn_start:
                Intent intent = new Intent(this, PayPayActivity.class);
                // Any label named 游泳 adds swim=1 to the payment intent. The loop stops at the
                // first match, and with no labels the extra is absent.
                if (mResult.getData().getCard_label_quan() != null && mResult.getData().getCard_label_quan().size() > 0) {
                    for (QRScanResult.DataBean.CardLabelQuanBean cardLabelQuanBean : mResult.getData().getCard_label_quan()) {
                        if ("游泳".equals(cardLabelQuanBean.getCard_label_quan_name())) {
                            intent.putExtra("swim", 1);
                            break;
                        }
                    }
                }
                // PayPayActivity receives the scanned card's id, while the shop list receives
                // card_info_id instead.
                intent.putExtra("id", mResult.getData().getId());
                startActivity(intent);
                break;
            case R.id.scandetail_explain:
                startActivity(FeeDescreptionActivity.class);
                break;


        }

    }



    @Override
    public void initEvent(View v) {
        tv_descreption.setOnClickListener(this);
    }


}
