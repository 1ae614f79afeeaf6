/*
 * Lists orders from the running_order endpoint with state 1, paged by the inherited thisPage, and
 * opens RunningDetailActivity when a row is tapped. initView binds the adapter over list to the
 * RecyclerView found in the host activity. initData completes the setup and the click handling.
 * Both refresh callbacks call getOrders, and responses return to getSuccess under request code 1,
 * which rebuilds list in place and notifies the adapter.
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
import com.fenrebex.cracksoundfit.adapters.RunningAdapter;
import com.fenrebex.cracksoundfit.bean.WiteCheckOrder;
import com.fenrebex.cracksoundfit.ui_mine.RunningDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RunningFragment extends BaseFragment {


    private RecyclerView running_recycle;
    private RunningAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Shared by reference with the adapter and never reassigned, so in-place edits are what the
     * adapter renders.
     */
    private List<WiteCheckOrder.DataBean> list = new ArrayList<WiteCheckOrder.DataBean>();

    @Override
    protected int setLayoutResID() {
        return R.layout.runningfragment;
    }

    @Override
    protected void initView() {
        // Searched in the host activity's view tree, so running_recycle must already be attached
        // there.
        running_recycle = (RecyclerView) getActivity().findViewById(R.id.running_recycle);
        manager = new LinearLayoutManager(getActivity());
        adapter = new RunningAdapter(R.layout.recycle_running, list);
        // Bound here so the setEmptyView by layout id in initRecycle has a RecyclerView to inflate
        // against.
        adapter.bindToRecyclerView(running_recycle);
    }

    @Override
    protected void initData() {
        initRecycle();
    }

    @Override
    protected void widgetClick(View v) {
    }
    @Override
    public void setListener() {
    }


    @Override
    protected void setRefresh() {
        // Set before super so the inherited setRefresh already sees the flag.
        haveRefrsh = true;
        super.setRefresh();
    }


    @Override
    protected void downRefreshMore() {
        super.downRefreshMore();
        getOrders();
    }

    @Override
    protected void upLoadMore() {
        super.upLoadMore();
        getOrders();
    }

    private void getOrders() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("state", "1");
        params.put("next", thisPage);
        // Request code 1 must stay matched with the case in getSuccess; a response under any other
        // code falls through the switch and changes nothing.
        postResponse(HttpContents.running_order, params, 1, true, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        Log.e("running", "getSuccess: " + json.toString());
        switch (what) {
            case 1:
                // Both helpers run before new rows are appended, so their handling of thisPage and
                // list applies to the previous contents.
                judgeStopRefresh(thisPage);
                judgeClearList(list);
                List<WiteCheckOrder.DataBean> dataBean;
                // A body that is not a JSON array of orders is caught and treated as no rows. A
                // valid array of five orders appends five rows; a malformed one appends none.
                try {
                    dataBean = JSON.parseArray(json.toString(), WiteCheckOrder.DataBean.class);
                } catch (Exception e) {
                    dataBean = null;
                    e.printStackTrace();
                }
                if (dataBean!=null){
                    list.addAll(dataBean);

                }
                // Runs whether or not parsing succeeded, so the view always reflects list after
                // the clearing step.
                adapter.notifyDataSetChanged();

                break;
        }
    }

    private void initRecycle() {
        running_recycle.setHasFixedSize(true);
        running_recycle.setLayoutManager(manager);
        running_recycle.setAdapter(adapter);
        adapter.setEmptyView(R.layout.emptyview);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's id travels under orderID, and the title extra is a fixed string rather
                // than the order's own title; tapping row 0 passes list.get(0).getId().
                WiteCheckOrder.DataBean order = (WiteCheckOrder.DataBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RunningDetailActivity.class);
                intent.putExtra("orderID", order.getId());
                intent.putExtra("title", "待核对-详情");

                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the inherited ptrLayout to start refreshing on every resume, including when coming
        // back from RunningDetailActivity.
        ptrLayout.startRefresh();
    }

}
