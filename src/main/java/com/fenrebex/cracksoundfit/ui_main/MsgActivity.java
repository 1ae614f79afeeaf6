/*
 * Shows a paged list of message notices and opens the tapped one in MsgDetailActivity.
 * BaseActivity's refresh hooks drive loading: both pull-down and load-more post thisPage as "next"
 * to the message endpoint. getSuccess() then appends the parsed MessageBean list to the list the
 * adapter is bound to.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.MsgAdapter;
import com.fenrebex.cracksoundfit.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity {
    private RecyclerView msg_recycle;
    private LinearLayoutManager manager;
    private MsgAdapter adapter;
    private List<String> list = new ArrayList<>();
    private List<MessageBean> messageBeen = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_msg;
    }

    @Override
    public void initView(View view) {

        msg_recycle = (RecyclerView) findViewById(R.id.msg_recycle);

        manager = new LinearLayoutManager(this);
        // The adapter wraps messageBeen directly, so changes to that list appear after
        // notifyDataSetChanged().
        adapter = new MsgAdapter(R.layout.recycle_msg, messageBeen);
        adapter.bindToRecyclerView(msg_recycle);

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "消息通知", -1);
        // initRecycle() uses manager and adapter, which initView() creates, so it must run after
        // initView().
        initRecycle();
    }

    private void initRecycle() {
        msg_recycle.setHasFixedSize(true);
        msg_recycle.setLayoutManager(manager);
        msg_recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the message content string, which MsgDetailActivity loads as a URL.
                startActivity(new Intent(mActivity, MsgDetailActivity.class).putExtra("messageBeen", messageBeen.get(position).getContent()));
            }
        });


    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }

    @Override
    protected void setRefresh() {
        // The flag is set before super.setRefresh() runs, so the base method already sees it.
        haveRefrsh = true;
        super.setRefresh();
    }

    @Override
    protected void upLoadMore() {
        super.upLoadMore();
        // The request reads thisPage only after the base method has run.
        initInternet();
    }

    @Override
    protected void downRefreshMore() {
        super.downRefreshMore();
        initInternet();
    }

    private void initInternet() {
        HttpParams params = new HttpParams();
        params.put("next", thisPage);
        postResponse(HttpContents.MSG, params, 0, false, true);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        judgeStopRefresh(thisPage);
        if (json != null) {
            // judgeClearList runs before the append, so BaseActivity decides for each page whether
            // earlier messages are kept. A null reply leaves the list untouched.
            judgeClearList(messageBeen);
            messageBeen.addAll(JSONArray.parseArray(json.toString(), MessageBean.class));
            adapter.notifyDataSetChanged();
            // The empty view is set only when nothing at all has been loaded.
            if(messageBeen.size()==0)
                adapter.setEmptyView(R.layout.emptyview);
        }
    }
}
