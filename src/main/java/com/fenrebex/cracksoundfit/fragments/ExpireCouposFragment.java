/*
 * Lists the user's expired coupons from the OUT_DATE_COUPONS endpoint, paged by the inherited
 * thisPage. initView creates the adapter over list, and initData attaches it to the RecyclerView.
 * Both pull-down and load-more go through requestInternet, which always uses request code 0.
 * Because that is the only request this fragment sends, getSuccess does not look at what.
 */
package com.fenrebex.cracksoundfit.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseFragment;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.ExpireCouponsAdapter;
import com.fenrebex.cracksoundfit.bean.Pay;

import java.util.ArrayList;
import java.util.List;

public class ExpireCouposFragment extends BaseFragment {
    private RecyclerView expire_recycle;
    private LinearLayoutManager manager;
    private ExpireCouponsAdapter adapter;
    /**
     * Shared by reference with the adapter; getSuccess appends to it in place and then notifies.
     */
    private List<Pay.DataBean.CouponsBean> list = new ArrayList<Pay.DataBean.CouponsBean>();

    @Override
    protected int setLayoutResID() {
        return R.layout.expirecouposfragment;
    }

    @Override
    protected void initView() {
        // Searched in the host activity's view tree, so the RecyclerView must already be attached
        // there.
        expire_recycle = (RecyclerView) getActivity().findViewById(R.id.expire_recycle);
        manager = new LinearLayoutManager(getActivity());
        adapter = new ExpireCouponsAdapter(R.layout.recycle_expire, list);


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

    private void initRecycle() {
        expire_recycle.setHasFixedSize(true);
        expire_recycle.setLayoutManager(manager);
        expire_recycle.setAdapter(adapter);
        // Binding after setAdapter gives the later setEmptyView by layout id a RecyclerView to
        // inflate into.
        adapter.bindToRecyclerView(expire_recycle);

    }

    @Override
    protected void setRefresh() {
        // Set before super so the inherited setRefresh already sees it.
        haveRefrsh=true;
        super.setRefresh();
    }

    @Override
    protected void downRefreshMore() {
        super.downRefreshMore();
        requestInternet();
    }

    @Override
    protected void upLoadMore() {
        super.upLoadMore();
        requestInternet();
    }

    private void requestInternet() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("next", thisPage);
        postResponse(HttpContents.OUT_DATE_COUPONS, params, 0, false, true);

    }


    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // Called before the body is checked, so even a null or empty response goes through the
        // inherited clearing logic, and the else branch then redraws whatever remains.
        judgeClearList(list);
        // json is an Object, so equals("") matches only when it is itself an empty String.
        if (json!=null&&!json.equals("")) {
            judgeStopRefresh(thisPage);
            // Any parse exception is not caught in this method and leaves getSuccess.
            list.addAll(JSONArray.parseArray(json.toString(), Pay.DataBean.CouponsBean.class));
            adapter.notifyDataSetChanged();

            // The empty view is set only when list still has no rows after appending, e.g. page
            // one answered with [].
            if (list.size() == 0) {
                adapter.setEmptyView(R.layout.emptyview);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
