/*
 * Shows the user's coupons from MY_COUPONS and, in a second RecyclerView, once-cards from
 * my_oncecard. initData reads the host intent's action once. When that action is "choose", the
 * card list is hidden and a pull-down fetches nothing. Coupon requests use code 0 and are paged
 * with thisPage, while the card request uses code 1 and sends no page. getSuccess routes each
 * response to its own list and adapter by that code.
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
import com.fenrebex.cracksoundfit.adapters.ChooseCouponsAdapter;
import com.fenrebex.cracksoundfit.adapters.MyOnceCardAdapter;
import com.fenrebex.cracksoundfit.bean.MyOnceCardBean;
import com.fenrebex.cracksoundfit.bean.Pay;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsFragment extends BaseFragment {


    private RecyclerView coupons_recycle;
    private RecyclerView recyclerViewCard;
    private ChooseCouponsAdapter adapter;
    private LinearLayoutManager manager;
    private List<Pay.DataBean.CouponsBean> list = new ArrayList<>();
    /**
     * Only the value "choose" changes behaviour; a null action acts like any other value because
     * every comparison is written constant-first.
     */
    private String action;

    @Override
    protected int setLayoutResID() {
        return R.layout.mycouponsfragment;
    }

    @Override
    protected void initView() {
        coupons_recycle = (RecyclerView) getActivity().findViewById(R.id.coupons_recycle);
        recyclerViewCard = (RecyclerView) getActivity().findViewById(R.id.recyclerView_card);
        manager = new LinearLayoutManager(getActivity());
        adapter = new ChooseCouponsAdapter(R.layout.recycle_coupons, list);
        // mList is a field with an initializer, so it is already a live list here even though it
        // is declared further down.
        onceCardAdapter = new MyOnceCardAdapter(R.layout.item_my_once_card, mList);
    }

    @Override
    protected void initData() {
        action = getActivity().getIntent().getAction();
        initRecycle();

    }

    @Override
    protected void widgetClick(View v) {

    }
    @Override
    public void setListener() {

    }

    private void initRecycle() {
        coupons_recycle.setHasFixedSize(true);
        coupons_recycle.setLayoutManager(manager);
        coupons_recycle.setAdapter(adapter);
        adapter.bindToRecyclerView(coupons_recycle);
        recyclerViewCard.setVisibility("choose".equals(action) ? View.GONE : View.VISIBLE);
        recyclerViewCard.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewCard.setAdapter(onceCardAdapter);
        onceCardAdapter.bindToRecyclerView(recyclerViewCard);

    }


    @Override
    protected void setRefresh() {
        haveRefrsh = true;
        super.setRefresh();
    }

    @Override
    protected void downRefreshMore() {
        super.downRefreshMore();
        // In choose mode a pull-down runs only the inherited refresh handling; otherwise both the
        // paged coupon request and the card request are sent.
        if (!"choose".equals(action)) {
            requestInternet();
            onceCardOkgo();
        }
    }

    private void onceCardOkgo() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        // Code 1 sends the response to the card branch of getSuccess, and no next parameter is
        // included.
        postResponse(HttpContents.my_oncecard, params, 1, false, false);
    }

    @Override
    protected void upLoadMore() {
        super.upLoadMore();
        // Load-more asks only for the next coupon page, whatever the action is.
        requestInternet();
    }

    private void requestInternet() {
        HttpParams params = new HttpParams();
        params.put("uid", MyApplication.UID);
        params.put("next", thisPage);
        postResponse(HttpContents.MY_COUPONS, params, 0, false, true);
    }

    private List<MyOnceCardBean> mList = new ArrayList<>();
    private MyOnceCardAdapter onceCardAdapter;

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // A null or empty body is ignored for both codes, so neither list is cleared or redrawn.
        if (json != null && !json.equals("")) {
            if (1 == what) {
                // Cards are replaced wholesale rather than paged; a response holding two cards
                // leaves exactly two rows.
                mList.clear();
                mList.addAll(JSONArray.parseArray(json.toString(), MyOnceCardBean.class));
                onceCardAdapter.notifyDataSetChanged();

            } else {
                // Any code other than 1 is treated as a coupon page and goes through the inherited
                // paging helpers before rows are appended.
                judgeStopRefresh(thisPage);
                judgeClearList(list);
                list.addAll(JSONArray.parseArray(json.toString(), Pay.DataBean.CouponsBean.class));
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    adapter.setEmptyView(R.layout.emptyview);
                }
            }
        }
    }

}
