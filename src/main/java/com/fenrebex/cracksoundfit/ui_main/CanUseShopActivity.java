/*
 * Shows a paged, pull-to-refresh list of gyms tied to the shop id given in the "id" extra. Rows
 * carry distances based on Constants.lon and Constants.lat. The page number p is state shared by
 * the refresh listener, getData and the subscriber callbacks: a refresh resets it to 1, load-more
 * increments it and an error rolls it back. Each response is parsed with Gson and either replaces
 * the list (page 1) or is appended to it. The adapter is built once, on the first response, and
 * only notified after that. A row tap opens GymInfoActivity with that row's title and id.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.BaseRecyclerAdapter;
import com.fenrebex.cracksoundfit.adapters.BaseRecyclerHolder;
import com.fenrebex.cracksoundfit.base.BaseToolbarActivity;
import com.fenrebex.cracksoundfit.bean.CanuseShop;
import com.fenrebex.cracksoundfit.network.Constants;
import com.fenrebex.cracksoundfit.network.RxSchedulersHelper;
import com.fenrebex.cracksoundfit.network.RxSubscriber;

import java.util.ArrayList;
import java.util.List;

public class CanUseShopActivity extends BaseToolbarActivity {



    /**
     * The 1-based page sent to relevant_gym. onStopLoad also reads it to pick which loading
     * indicator to end.
     */
    private int p=1;
    /**
     * Created on the first response and then only cleared or added to in place, never replaced.
     */
    private List<CanuseShop.DataBean> mMlists;
    private BaseRecyclerAdapter<CanuseShop.DataBean> mRecyclerAdapter;
    private String mShopId;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_can_use_shop;
    }

    @Override
    protected void initData() {
        mShopId = getIntent().getStringExtra("id");
        getData();
    }

    private void getData() {
        // The subscription is kept in mSubscription. The request carries the shop id, page,
        // coordinates, UID and TOKEN.
        mSubscription = apiService.relevant_gym(mShopId, p, Constants.lon, Constants.lat, MyApplication.UID, MyApplication.TOKEN)
                .compose(RxSchedulersHelper.io_main())
                .subscribe(new RxSubscriber<JSONObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        onStopLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onStopLoad();
                        // Rolls back the page so the next load-more asks for the same page again.
                        // For example, p=3 failing becomes 2 and the next load-more requests 3.
                        // Page 1 stays 1.
                        p = p == 1 ? 1 : p - 1;
                    }

                    @Override
                    public void _onNext(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        CanuseShop canuseShop = gson.fromJson(jsonObject.toString(), CanuseShop.class);

                        if (mMlists == null) {
                            mMlists = new ArrayList<>();
                        }
                        // Page 1 comes from the first load or a refresh, so it replaces the old
                        // rows instead of adding to them.
                        if (p == 1) {
                            mMlists.clear();
                        }
                        // A page with fewer than 9 items is treated as the last one and turns
                        // load-more off. A page with 9 or more turns it back on, so a later
                        // refresh can re-enable it.
                        if (canuseShop.getData().size() < 9) {
                            mRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mRefreshLayout.setEnableLoadmore(true);
                        }
                        mMlists.addAll(canuseShop.getData());
                        // The first response builds the adapter, layout manager and click
                        // listener. Later responses only refresh the views, since the rows changed
                        // in place.
                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new BaseRecyclerAdapter<CanuseShop.DataBean>(CanUseShopActivity.this, mMlists, R.layout.item_can_use_shop) {
                                @Override
                                public void convert(BaseRecyclerHolder holder, CanuseShop.DataBean item, int position, boolean isScrolling) {
                                    holder.setText(R.id.shopName, item.getTitle());
                                    holder.setImageByUrl(R.id.shopImage, item.getThum_img());
                                    TextView shop_distance = (TextView) holder.getView(R.id.shopDistance);
                                    SpannableString colorString = new SpannableString("距离当前位置" + item.getDistance() + "Km");
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
                                    // The span starts at 6, the length of the fixed prefix, so
                                    // only the distance and "Km" are orange. For example, distance
                                    // 1.5 gives "距离当前位置1.5Km" with "1.5Km" coloured.
                                    colorString.setSpan(colorSpan, 6, colorString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    shop_distance.setText(colorString);
                                }
                            };
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(CanUseShopActivity.this));
                            mRecyclerView.setAdapter(mRecyclerAdapter);
                            mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView parent, View view, int position) {
                                    Bundle bundle=new Bundle();
                                    // The position indexes the same mMlists the adapter shows.
                                    bundle.putString("name",mMlists.get(position).getTitle());
                                    bundle.putString("id",mMlists.get(position).getId());
                                    jumpToActivity(GymInfoActivity.class,bundle,false);
                                }
                            });
                        } else {
                            mRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void onStopLoad() {
        // p has already been set by the listener before the request, so page 1 ends the refresh
        // animation and any other page ends the load-more animation.
        if (p == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                p = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The request is skipped when p is -1, but the load-more animation is still ended
                // so it does not spin.
                if (p != -1) {
                    p++;
                    getData();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void initBase() {
        isShowToolBar = true;
        isShowBackImage = true;
    }

    @Override
    protected void initView() {
        setToolbarColor(R.color.white);
        setTitleColor(R.color.black);
        initToobar("可用门店", R.mipmap.fanhui);
    }
}
