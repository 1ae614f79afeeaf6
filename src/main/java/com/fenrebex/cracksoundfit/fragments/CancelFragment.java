/*
 * Shows a paged list of orders that the commented endpoint returns for the current user with state
 * "3", in a RecyclerView that falls back to an empty view. Pull-down refresh and load-more both
 * run their BaseFragment hook and then getOrders, which posts uid, state and the base class's
 * thisPage. The reply comes back through getSuccess under request code 1, where the base class's
 * judgeStopRefresh and judgeClearList run before the parsed rows are appended. onResume starts a
 * refresh on every resume.
 */
package com.fenrebex.cracksoundfit.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseFragment;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.CancelAdapter;
import com.fenrebex.cracksoundfit.bean.AlreadyComment;

import java.util.ArrayList;
import java.util.List;

public class CancelFragment extends BaseFragment {
    private RecyclerView cancel_recycle;
    private LinearLayoutManager manager;
    private List<AlreadyComment.DataBean> list = new ArrayList<>();
    private CancelAdapter adapter;
    @Override
    protected int setLayoutResID() {
        return R.layout.cancelfragment;
    }

    @Override
    protected void initView() {
        // The view is looked up through the hosting activity, not the fragment's own view, so the
        // id must match the one RecyclerView wanted in the activity's whole view tree.
        cancel_recycle = (RecyclerView) getActivity().findViewById(R.id.cancel_recycle);
        manager = new LinearLayoutManager(getActivity());
        adapter = new CancelAdapter(R.layout.recycle_cancel, list);
        // initRecycle later uses the manager and adapter created here, so initView must run before
        // initData.
        adapter.bindToRecyclerView(cancel_recycle);
    }

    @Override
    protected void initData() {

        initRecycle();
    }

    private void initRecycle() {
        cancel_recycle.setHasFixedSize(true);
        cancel_recycle.setLayoutManager(manager);
        cancel_recycle.setAdapter(adapter);
        adapter.setEmptyView(R.layout.emptyview);
    }

    private void getOrders() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("state", "3");
        // thisPage comes from BaseFragment and picks which page of results the server sends.
        params.put("next", thisPage);
        // Request code 1 routes the reply into the case 1 branch of getSuccess.
        postResponse(HttpContents.commented, params, 1, false, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        Log.e("cancle", "getSuccess: "+json.toString() );
        switch (what){
            case 1:
                judgeStopRefresh(thisPage);
                judgeClearList(list);
                // If parsing throws, the error is only printed and dataBeen stays null, so nothing
                // is appended; the adapter is still notified, letting the list show what
                // judgeClearList left behind.
                List<AlreadyComment.DataBean> dataBeen = null;
                try {
                    dataBeen = JSON.parseArray(json.toString(), AlreadyComment.DataBean.class);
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

    /**
     * Refreshes from page 1 every time the fragment resumes, as a pull-down does.
     */
    @Override
    public void onResume() {
        super.onResume();
        ptrLayout.startRefresh();
    }
}
