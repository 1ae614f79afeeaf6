/*
 * Shows a paged list of orders fetched from the no_comment endpoint with state 1, and opens
 * GoToCompressionActivity when a row is tapped. initView finds the RecyclerView in the host
 * activity and binds the adapter. initData then finishes the RecyclerView setup. Both refresh
 * callbacks call getOrders, and its response comes back through getSuccess under request code 1.
 * The list field is shared with the adapter, so getSuccess edits it in place and then notifies the
 * adapter.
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
import com.fenrebex.cracksoundfit.GoToCompressionActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.CompleteingAdapter;
import com.fenrebex.cracksoundfit.bean.WiteCheckOrder;

import java.util.ArrayList;
import java.util.List;

public class CompleteingFragment extends BaseFragment {


    private RecyclerView completeing_recycle;
    private CompleteingAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Handed to the adapter by reference and never reassigned, so every add or clear is what the
     * adapter shows after the next notify.
     */
    private List<WiteCheckOrder.DataBean> list= new ArrayList<WiteCheckOrder.DataBean>();

    @Override
    protected int setLayoutResID() {
        return R.layout.completeingfragment;
    }

    @Override
    protected void initView() {
        // The lookup searches the host activity's view tree, not a fragment-inflated view, so
        // completeing_recycle must already be attached to the activity when this runs.
        completeing_recycle = (RecyclerView) getActivity().findViewById(R.id.completeing_recycle);
        manager = new LinearLayoutManager(getActivity());
        adapter = new CompleteingAdapter(R.layout.recycle_completeing,list);
        // Binding here, before initRecycle runs, gives the later setEmptyView by layout id a
        // RecyclerView to inflate against.
        adapter.bindToRecyclerView(completeing_recycle);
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
        // Set before calling super so the inherited setRefresh already sees the flag.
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
    /**
     * Both pull-down and load-more land here, with the inherited thisPage sent as next. Request
     * code 1 is what getSuccess switches on, so changing it here needs the matching case changed
     * too.
     */
    private void getOrders() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("state", "1");
        params.put("next", thisPage);
        postResponse(HttpContents.no_comment, params, 1, false, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        Log.e("uncomplete", "getSuccess: "+json.toString() );
        switch (what) {
            case 1:
                // Both helpers run before any rows are added, so whatever they decide for thisPage
                // about stopping the refresh or clearing list applies to the old contents first.
                judgeStopRefresh(thisPage);
                judgeClearList(list);
                List<WiteCheckOrder.DataBean> dataBeen;
                // A body that is not a JSON array of orders throws here, and the failure is
                // treated as no rows, so list stays as judgeClearList left it. For example, an
                // array of three orders appends three rows, while a malformed body appends none.
                try {
                    dataBeen = JSON.parseArray(json.toString(), WiteCheckOrder.DataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBeen=null;
                }
                if (dataBeen!=null){
                    list.addAll(dataBeen);
                }
                // Runs on both paths, so the screen matches list even after a clear with nothing
                // added.
                adapter.notifyDataSetChanged();

                break;
        }
    }

    private void initRecycle() {
        completeing_recycle.setHasFixedSize(true);
        completeing_recycle.setLayoutManager(manager);
        completeing_recycle.setAdapter(adapter);
        adapter.setEmptyView(R.layout.emptyview);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list, so the cast holds. The extras are keyed id, img and
                // title, and whatever reads this intent has to use exactly those keys.
                WiteCheckOrder.DataBean order = (WiteCheckOrder.DataBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), GoToCompressionActivity.class);
                intent.putExtra("id",order.getId());
                intent.putExtra("img",order.getThum_img());
                intent.putExtra("title",order.getTitle());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the inherited ptrLayout to start refreshing on every resume, including when coming
        // back from the activity opened by a row tap.
        ptrLayout.startRefresh();
    }
}
