/*
 * Lists the coupons passed in the "coupons" parcelable extra and returns the one the user taps.
 * initView builds the layout manager and adapter and fills the adapter's backing list. doBusiness
 * later attaches both to the RecyclerView, so initView has to run first.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.ChooseCouponsAdapter;
import com.fenrebex.cracksoundfit.bean.Pay;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponActivity extends BaseActivity {

    private RecyclerView coupons_recycle;
    private ChooseCouponsAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Backing list shared with the adapter; it is filled in place, so the adapter is told with
     * notifyDataSetChanged rather than being given a new list.
     */
    private List<Pay.DataBean.CouponsBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    public void initView(View view) {
        coupons_recycle = (RecyclerView) findViewById(R.id.choosecoupons_recycle);
        manager = new LinearLayoutManager(this);
        adapter = new ChooseCouponsAdapter(R.layout.recycle_coupons,list);
        List<Pay.DataBean.CouponsBean> coupons= getIntent().getParcelableArrayListExtra("coupons");
        // list is empty before this call, so position i in the adapter refers to the same coupon
        // as coupons.get(i), which the click handler relies on.
        list.addAll(coupons);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An auto_info_code of 0 marks the coupon as not usable and only shows a toast.
                // Any other value returns the tapped coupon under "result" with RESULT_OK.
                if (coupons.get(position).getAuto_info_code()==0) {
                    ShowToast("不满足使用要求");
                }else {
                    Pay.DataBean.CouponsBean cb = (Pay.DataBean.CouponsBean) adapter.getItem(position);
                    Intent intent = new Intent(ChooseCouponActivity.this, PayPayActivity.class);
                    intent.putExtra("result", cb);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"选择优惠券",-1);
        initRecycle();
    }

    private void initRecycle(){
        coupons_recycle.setHasFixedSize(true);
        coupons_recycle.setLayoutManager(manager);
        coupons_recycle.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}
