/*
 * Displays a checked order's details and offers a button that opens GoToCompressionActivity. As in
 * the cancelled-order screen, initEvent looks up the plain view fields and setData fills them from
 * the static MyApplication.completeOrcancle. That object and its gym must therefore be set before
 * this screen starts. The ButterKnife-annotated fields point at views of the same layout, while
 * setData reads and writes only the fields looked up in initEvent.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.GoToCompressionActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.CancleOrderBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompleteDetailActivity extends BaseActivity {
    private ImageView iv_header;
    private ImageView iv_storeImg;
    private TextView tv_store;
    private TextView tv_address;
    private TextView tv_startTime;
    private TextView tv_time;
    private TextView tv_price;
    /**
     * Views bound by ButterKnife annotation by id. Several ids, such as complete_iv_header, match
     * ones initEvent looks up by hand, so the same view may be referenced by two fields.
     */
    @BindView(R.id.complete_iv_header)
    CircleImageView mCompleteIvHeader;
    @BindView(R.id.complete_iv_storeImg)
    ImageView mCompleteIvStoreImg;
    @BindView(R.id.complete_tv_price)
    TextView mCompleteTvPrice;
    @BindView(R.id.complete_tv_startTime)
    TextView mCompleteTvStartTime;
    @BindView(R.id.complete_tv_store)
    TextView mCompleteTvStore;
    @BindView(R.id.complete_tv_time)
    TextView mCompleteTvTime;
    @BindView(R.id.completedetail_loca)
    ImageView mCompletedetailLoca;
    @BindView(R.id.completedetail_location)
    RelativeLayout mCompletedetailLocation;
    @BindView(R.id.completedetail_telphone)
    RelativeLayout mCompletedetailTelphone;
    @BindView(R.id.completedetail_title)
    TextView mCompletedetailTitle;
    @BindView(R.id.firstNumber)
    TextView mFirstNumber;
    @BindView(R.id.firthNumber)
    TextView mFirthNumber;
    @BindView(R.id.fourthNumber)
    TextView mFourthNumber;
    @BindView(R.id.gotoJudge)
    Button mGotoJudge;
    @BindView(R.id.sendNumber)
    TextView mSendNumber;
    @BindView(R.id.sixthNumber)
    TextView mSixthNumber;
    @BindView(R.id.thirdNumber)
    TextView mThirdNumber;
    @BindView(R.id.toolbar_back)
    View mToolbarBack;
    @BindView(R.id.toolbar_normal_right)
    ImageView mToolbarNormalRight;
    @BindView(R.id.toolbar_normal_righttext)
    TextView mToolbarNormalRighttext;
    @BindView(R.id.toolbar_normal_title)
    TextView mToolbarNormalTitle;
    @BindView(R.id.toolbar_normla_left)
    ImageView mToolbarNormlaLeft;
    @BindView(R.id.toolbar_right_click)
    View mToolbarRightClick;
    @BindView(R.id.view_line)
    View mViewLine;

    @Override
    public int bindLayout() {
        return R.layout.activity_completedetai;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "已核对-详情", -1);
        setData();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {
        // The views must be found here before doBusiness calls setData, which writes into them
        // without null checks.
        tv_store = (TextView) findViewById(R.id.complete_tv_store);
        tv_address = (TextView) findViewById(R.id.completedetail_title);
        tv_startTime = (TextView) findViewById(R.id.complete_tv_startTime);
        tv_startTime = (TextView) findViewById(R.id.complete_tv_startTime);
        tv_time = (TextView) findViewById(R.id.complete_tv_time);
        tv_price = (TextView) findViewById(R.id.complete_tv_price);
        iv_header = (ImageView) findViewById(R.id.complete_iv_header);
        iv_storeImg = (ImageView) findViewById(R.id.complete_iv_storeImg);
    }

    /**
     * Reads the gym's title, detailed address, store image and header image, then the order's
     * start time, total and time. A null completeOrcancle or null gym throws on the first line,
     * before any view is filled.
     */
    private void setData() {
        CancleOrderBean.DataBean completeBean = MyApplication.completeOrcancle;
        tv_store.setText(completeBean.getGym().getTitle());
        tv_address.setText(completeBean.getGym().getDeta_address());
        // A failed store image load shows pic_headportrait instead. The header image is loaded as
        // a bitmap into the view that the binding above types as a CircleImageView.
        Glide.with(this).load(completeBean.getGym().getImg())
                .error(R.mipmap.pic_headportrait).into(iv_storeImg);
        Glide.with(this).load(completeBean.getGym().getUser_header()).asBitmap().into(iv_header);
        tv_startTime.setText(completeBean.getStart_time());
        tv_price.setText(completeBean.getTotal());
        tv_time.setText(completeBean.getTime());
    }


    /**
     * ButterKnife routes taps on the gotoJudge button here, bypassing widgetClick. It opens
     * GoToCompressionActivity without passing any order data, and this screen stays open.
     */
    @OnClick(R.id.gotoJudge)
    public void onClick() {
        startActivity(new Intent(CompleteDetailActivity.this, GoToCompressionActivity.class));
    }
}
