/*
 * Shows a paged list of orders that the running_order endpoint returns for the current user with
 * state "2"; tapping a row opens RunningDetailActivity for that order. Pull-down refresh and
 * load-more run their BaseFragment hook and then getOrders, which posts uid, state and the base
 * class's thisPage. The reply arrives in getSuccess under request code 1, where the base class's
 * judgeStopRefresh and judgeClearList run before the parsed rows are appended and the adapter is
 * notified.
 */
package com.fenrebex.cracksoundfit.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseFragment;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.CompleteAdapter;
import com.fenrebex.cracksoundfit.bean.WiteCheckOrder;
import com.fenrebex.cracksoundfit.ui_mine.RunningDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CompleteFragment extends BaseFragment {
    private RecyclerView complete_recycle;
    private LinearLayoutManager manager;
    private List<WiteCheckOrder.DataBean> list = new ArrayList<>();
    private CompleteAdapter adapter;
    @Override
    protected int setLayoutResID() {
        return R.layout.completefragment;
    }

    @Override
    protected void initView() {
        // The view is looked up through the hosting activity, so complete_recycle must be the only
        // view with that id in the activity's tree.
        complete_recycle = (RecyclerView) getActivity().findViewById(R.id.complete_recycle);
        manager = new LinearLayoutManager(getActivity());
        adapter = new CompleteAdapter(R.layout.recycle_complete, list);
        // initRecycle later uses the manager and adapter created here, so initView must run before
        // initData.
        adapter.bindToRecyclerView(complete_recycle);
    }

    @Override
    protected void initData() {
        initRecycle();

    }

    private void initRecycle() {
        complete_recycle.setHasFixedSize(true);
        complete_recycle.setLayoutManager(manager);
        complete_recycle.setAdapter(adapter);
        adapter.setEmptyView(R.layout.emptyview);
        // The listener reads the row from the adapter at the tapped position, so it always matches
        // the list the adapter currently shows.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WiteCheckOrder.DataBean order = (WiteCheckOrder.DataBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RunningDetailActivity.class);
                // The detail screen receives the order id under "orderID" and the screen title
                // under "title".
                intent.putExtra("orderID", order.getId());
                intent.putExtra("title", "已核对-详情");
                startActivity(intent);
            }
        });
    }

    private void getOrders() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("state", "2");
        // thisPage, kept by BaseFragment, picks which page of results comes back.
        params.put("next", thisPage);
        // Request code 1 routes the reply into the case 1 branch of getSuccess.
        postResponse(HttpContents.running_order, params, 1, false, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        Log.e("complete", "getSuccess: "+json.toString() );
        switch (what){
            case 1:
                judgeStopRefresh(thisPage);
                judgeClearList(list);
                // If parsing throws, the error is only printed and dataBeen stays null, so no rows
                // are added; the adapter is still notified so it redraws with whatever
                // judgeClearList left.
                List<WiteCheckOrder.DataBean> dataBeen = null;
                try {
                    dataBeen = JSON.parseArray(json.toString(), WiteCheckOrder.DataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataBeen != null) {
                    list.addAll(dataBeen);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void setRefresh() {
        // Set before calling the base method, so the flag is already true while super.setRefresh
        // runs.
        haveRefrsh = true;
        super.setRefresh();
    }

    @Override
    protected void widgetClick(View v) {

    }
    @Override
    protected void downRefreshMore() {
        super.downRefreshMore();
        // Both paging hooks end in the same request; any difference in the page asked for comes
        // from what the super call does to thisPage.
        getOrders();
    }

    @Override
    protected void upLoadMore() {
        super.upLoadMore();
        getOrders();
    }

    @Override
    public void onResume() {
        // Refreshes from page 1 on every resume, as a pull-down does, so coming back from the
        // detail screen shows each visit once.
        super.onResume();
        ptrLayout.startRefresh();
    }
}
