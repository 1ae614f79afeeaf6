/*
 * Lists recharge details page by page in a RecyclerView, with loading driven by the base class's
 * refresh hooks. setRefresh sets haveRefrsh before delegating. Pull-down and load-more both post
 * the current thisPage as "next". getSuccess passes the list through judgeClearList, then appends
 * the parsed RechargeDetailBean array and notifies the adapter.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.RechargeAdapter;
import com.fenrebex.cracksoundfit.bean.RechargeDetailBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetailActivity extends BaseActivity {
    private RecyclerView recharge_recycle;
    private LinearLayoutManager manager;
    private RechargeAdapter adapter;
    /**
     * The same list object is handed to the adapter, so getSuccess changes it in place and only
     * needs to notify.
     */
    private List<RechargeDetailBean> detailBeen=new ArrayList<>();

    @Override
    public int bindLayout() {

        return R.layout.activity_rechargedetail;
    }

    @Override
    public void initView(View view) {
        recharge_recycle = (RecyclerView) findViewById(R.id.recharge_recycle);
        manager = new LinearLayoutManager(this);
        adapter = new RechargeAdapter(R.layout.recycle_recharge,detailBeen);

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"充值明细",-1);
        initRecycle();

    }
    private void initRecycle() {
        recharge_recycle.setHasFixedSize(true);
        recharge_recycle.setLayoutManager(manager);
        recharge_recycle.setAdapter(adapter);

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    @Override
    protected void setRefresh() {
        // Set before super.setRefresh runs, so the base class already sees it set.
        haveRefrsh=true;
        super.setRefresh();
    }

    @Override
    protected void downRefreshMore() {
        super.downRefreshMore();
        initInternet();
    }

    @Override
    protected void upLoadMore() {
        super.upLoadMore();
        initInternet();
    }
    /**
     * thisPage is read at call time, after the super refresh or load-more hook has run.
     */
    private void initInternet(){
        HttpParams params = new HttpParams();
        params.put("next",thisPage);
        postResponse(HttpContents.CHANGE_DETAIL,params,0,false,true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // The list goes through judgeClearList before addAll, so any clearing it does removes only
        // older rows, never the page just received.
        judgeStopRefresh(thisPage);
        judgeClearList(detailBeen);
        detailBeen.addAll(JSONArray.parseArray(json.toString(),RechargeDetailBean.class));
        adapter.notifyDataSetChanged();
    }
}
