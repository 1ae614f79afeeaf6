/*
 * Shows one order's detail screen: it reads an order id and a title from the launching intent,
 * asks the server for that order, and fills the gym, user, price, start time, check code and state
 * views from the reply. The reply handler also picks the state label and icon and decides whether
 * the judge button shows. Only then does it wire the judge button and phone row, since both read
 * the parsed order. The static GoToCompressionActivity.isSuccess flag is read in onResume to hide
 * the judge button after a review is sent, and is reset in onDestroy.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.GoToCompressionActivity;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.OrderInfo;
import com.fenrebex.cracksoundfit.network.RxSchedulersHelper;
import com.fenrebex.cracksoundfit.network.RxSubscriber;
import com.fenrebex.cracksoundfit.ui_main.MyCaptureActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RunningDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    View mToolbarBack;
    @BindView(R.id.toolbar_normla_left)
    ImageView mToolbarNormlaLeft;
    @BindView(R.id.toolbar_normal_title)
    TextView mToolbarNormalTitle;
    @BindView(R.id.toolbar_right_click)
    View mToolbarRightClick;
    @BindView(R.id.toolbar_normal_right)
    ImageView mToolbarNormalRight;
    @BindView(R.id.toolbar_normal_righttext)
    TextView mToolbarNormalRighttext;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.running_tv_time)
    TextView mRunningTvTime;
    @BindView(R.id.running_tv_startTime)
    TextView mRunningTvStartTime;
    @BindView(R.id.running_tv_price)
    TextView mRunningTvPrice;
    @BindView(R.id.running_btn_finish)
    Button mRunningBtnFinish;
    @BindView(R.id.Gym_Image)
    ImageView mGymImage;
    @BindView(R.id.complete_iv_header)
    CircleImageView mCompleteIvHeader;
    @BindView(R.id.complete_tv_store)
    TextView mCompleteTvStore;
    @BindView(R.id.completedetail_loca)
    ImageView mCompletedetailLoca;
    @BindView(R.id.Gym_address)
    TextView mGymAddress;
    @BindView(R.id.completedetail_location)
    RelativeLayout mCompletedetailLocation;
    @BindView(R.id.completedetail_telphone)
    RelativeLayout mCompletedetailTelphone;
    @BindView(R.id.firstNumber)
    TextView mFirstNumber;
    @BindView(R.id.sendNumber)
    TextView mSendNumber;
    @BindView(R.id.thirdNumber)
    TextView mThirdNumber;
    @BindView(R.id.fourthNumber)
    TextView mFourthNumber;
    @BindView(R.id.firthNumber)
    TextView mFirthNumber;
    @BindView(R.id.sixthNumber)
    TextView mSixthNumber;
    @BindView(R.id.complete_tv_startTime)
    TextView mCompleteTvStartTime;
    @BindView(R.id.complete_tv_time)
    TextView mCompleteTvTime;
    @BindView(R.id.complete_tv_price)
    TextView mCompleteTvPrice;
    @BindView(R.id.gotoJudge)
    Button mGotoJudge;
    /**
     * Looked up by id in initView, so it is the same view Butter Knife binds to mRunningBtnFinish;
     * this copy is the one given the click listener.
     */
    private Button btn_finish;
    private RelativeLayout toolBar;
    /**
     * Order id from the "orderID" intent extra; it is the only order key sent with the request, so
     * getLastPageData needs it set here first.
     */
    private String mOrderId;

    @Override
    public int bindLayout() {

        return R.layout.activity_runningdetail;
    }

    @Override
    public void initView(View view) {

        btn_finish = (Button) findViewById(R.id.running_btn_finish);
        toolBar = (RelativeLayout) findViewById(R.id.toolbar);
        mOrderId = getIntent().getStringExtra("orderID");
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, getIntent().getStringExtra("title"), -1);
        // Restyles the shared toolbar for this screen: white background, its divider background
        // removed, and a black title.
        toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        toolBar.findViewById(R.id.view_line).setBackground(null);
        ((TextView) toolBar.findViewById(R.id.toolbar_normal_title)).setTextColor(ContextCompat.getColor(this, R.color.black));

        // Until the reply arrives the views keep their layout defaults, and the judge button and
        // phone row have no click listeners yet.
        getLastPageData();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.running_btn_finish:
                // The finish button opens the capture screen; it is the only view routed through
                // widgetClick, because initEvent registers nothing else.
                startActivity(MyCaptureActivity.class);
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        btn_finish.setOnClickListener(this);
    }

    private void initUI() {

    }

    private void getLastPageData() {
        // Requests the order by user id, token and mOrderId. Gson converts the JSON reply to
        // OrderInfo through its string form, and views change only when its code is 1, so any
        // other code leaves the screen as laid out.
        mSubscription = apiService.order_list_info(MyApplication.UID, MyApplication.TOKEN, mOrderId)
                .compose(RxSchedulersHelper.<JSONObject>io_main())
                .subscribe(new RxSubscriber<JSONObject>() {
                    @Override
                    public void _onNext(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        final OrderInfo info = gson.fromJson(jsonObject.toString(),  OrderInfo.class);
                        // The six digit boxes in display order, so character i of the check code
                        // lands in box i.
                        List<TextView> textViewLists = new ArrayList<>();
                        textViewLists.add(mFirstNumber);
                        textViewLists.add(mSendNumber);
                        textViewLists.add(mThirdNumber);
                        textViewLists.add(mFourthNumber);
                        textViewLists.add(mFirthNumber);
                        textViewLists.add(mSixthNumber);
                        if (info.getCode() == 1) {
                            //设置头像
                            Glide.with(RunningDetailActivity.this).load(info.getData().getUser_info().getHeader()).asBitmap()
                                    .into(mCompleteIvHeader);
                            //设置运动场馆图标
                            Glide.with(RunningDetailActivity.this).load(info.getData().getGym_info().getGym_img()).asBitmap().into(mGymImage);

                            //设置健身房名稱
                            mCompleteTvStore.setText(info.getData().getGym_info().getTitle());
                            //设置健身房地址
                            mGymAddress.setText(info.getData().getGym_info().getDeta_address());
                            //设置价格
                            mCompleteTvPrice.setText(info.getData().getOrder_info().getPost_price() + "元");
                            //设置校验码
                            String check_code = info.getData().getOrder_info().getCheck_code();
                            // Each character goes to its own box: a code "482913" puts 4 in the
                            // first box and 3 in the sixth. The list has six entries, so the code
                            // must be at most six characters long; a shorter one leaves the later
                            // boxes untouched.
                            char[] checkCode = check_code.toCharArray();
                            for (int i = 0; i < checkCode.length; i++) {
                                textViewLists.get(i).setText(checkCode[i] + "");
                            }
                            //设置开始时间
                            mCompleteTvStartTime.setText(info.getData().getOrder_info().getStart_time());
                            //设置状态
                            if (info.getData().getOrder_info().getState().equals("1")) {
                                // State "1" means not yet checked: it gets the pending label and
                                // the wchecked icon, and the judge button is hidden.
                                mCompleteTvTime.setText("待核对");
                                Drawable drawable = getResources().getDrawable(R.mipmap.wchecked);
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // they are set to its minimum size first; without this the icon
                                // would not show.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mCompleteTvTime.setCompoundDrawables(drawable, null, null, null);
                                mGotoJudge.setVisibility(View.INVISIBLE);
                            } else if (info.getData().getOrder_info().getState().equals("2")) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.checked);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mCompleteTvTime.setCompoundDrawables(drawable, null, null, null);
                                mCompleteTvTime.setText("已核对");
                                // Once checked, is_comment decides the judge button: "1" shows it,
                                // "2" hides it, and any other value leaves it as it was. A state
                                // other than "1" or "2" changes neither the label nor the button.
                                if (info.getData().getOrder_info().getIs_comment().equals("1")) {
                                    mGotoJudge.setVisibility(View.VISIBLE);
                                } else if (info.getData().getOrder_info().getIs_comment().equals("2")) {
                                    mGotoJudge.setVisibility(View.INVISIBLE);
                                }
                            }
                            // Attached here rather than in initEvent because it captures the
                            // parsed info; it passes the order id, the gym thumbnail and the gym
                            // title to the review screen.
                            mGotoJudge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(RunningDetailActivity.this, GoToCompressionActivity.class);
                                    intent.putExtra("id", info.getData().getOrder_info().getId());

                                    intent.putExtra("img", info.getData().getGym_info().getThum_img());

                                    intent.putExtra("title", info.getData().getGym_info().getTitle());
                                    startActivity(intent);
                                }
                            });
                            mCompletedetailTelphone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // The phone row dials the gym number at once with ACTION_CALL,
                                    // which needs CALL_PHONE. The permission is only checked at
                                    // click time, and when it is missing a toast is shown instead
                                    // of asking for it.
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + info.getData().getGym_info().getPhone());
                                    intent.setData(data);
                                    if (ActivityCompat.checkSelfPermission(RunningDetailActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ShowToast("没有拨打电话的权限");
                                    } else {
                                        startActivity(intent);
                                    }
                                }
                            });

                        }

                    }
                });
    }

    /**
     * Exact decimal product of two numeric strings: "2.5" and "4" give "10.0", because the
     * result's scale is the sum of the inputs' scales. A non-numeric string makes BigDecimal throw
     * NumberFormatException.
     */
    public String multiply(String v1, String v2) {//相乘
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSuccess is static and shared across screens. Otherwise the button keeps what the
        // reply handler set for the visit's state.
        if(GoToCompressionActivity.isSuccess){
            mGotoJudge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag when this screen goes away, so the next order detail screen
        // starts with the judge button decided by its own reply.
        GoToCompressionActivity.isSuccess = false;
    }
}
