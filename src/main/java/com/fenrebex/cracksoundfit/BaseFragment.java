/*
 * Base fragment that inflates a subclass layout, binds its views and runs the subclass setup hooks
 * in a fixed order. It posts requests through OkGo tagged with the fragment, adds token and uid,
 * and routes each JSON reply by its "code" field to overridable hooks. When the token has expired
 * it fetches a new one and replays the saved request. The paging fields thisPage, pages, finishAdd
 * and isDownRefresh are shared by the refresh listeners, the subclass load hooks, judgeStopRefresh
 * and the failure handlers. Clicks are debounced before reaching widgetClick, and a broadcast
 * receiver is registered for the actions that subclasses list.
 */
package com.fenrebex.cracksoundfit;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.utils.LogUtil;
import com.fenrebex.cracksoundfit.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment的基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in both onCreateView and onActivityCreated; used for toasts, the refresh header and
     * footer, and registering the receiver.
     */
    protected Activity mContext;
    /**
     * Only one loading dialog is shown at a time; a new one is built only when none is showing.
     */
    private Dialog mLoadingDialog;
    /**
     * 这是页码
     */
    protected int thisPage = 1;
    /**
     * Total page count, read from the reply's "pages" key only on requests marked as load-more;
     * judgeStopRefresh compares against it.
     */
    protected int pages = 1;//总页数
    protected TwinklingRefreshLayout ptrLayout;//刷新或者加载
    /**
     * Must be set true before setRefresh runs, so in initView, initData or setListener, and the
     * layout must then contain R.id.refresh.
     */
    protected boolean haveRefrsh;//是否需要刷新控件
    /**
     * True after a pull-down and false after a load-more; it picks which finish call stopRefresh
     * makes, whether judgeClearList clears, and whether a failure steps thisPage back.
     */
    private boolean isDownRefresh;//是否是下拉刷新，还要区分
    /**
     * Set by judgeStopRefresh on the last page; it blocks further page increments until the next
     * pull-down resets it.
     */
    private boolean finishAdd;
    //保存上一次请求，获取token后重新执行
    private String myUrl = "";
    private HttpParams myHttpParam;
    private int myWhat;
    private boolean myBoolean;
    /**
     * First element of the isLoadMore varargs, or false when none was passed, so the replayed
     * request keeps the same paging flag.
     */
    private boolean pageBoolean;

    private Unbinder unbinder;

    @Override
    public void onClick(View v) {
        // Accepted clicks reach widgetClick; rejected ones are dropped without updating lastClick.
        if (fastClick()) {
            widgetClick(v);
        }
    }

    private long lastClick = 0;

    private boolean fastClick() {
        // Accepts a click only if more than 1500 ms have passed since the last accepted one; e.g.
        // accepted at 0 and 1600, but one at 1000 is dropped.
        if (System.currentTimeMillis() - lastClick <= 1500) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 自定义控件的单击事件
     */
    protected abstract void widgetClick(View v);

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setListener();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The dialog is shown before the subclass hooks, and a request's callbacks or the subclass
        // dismiss it; setRefresh runs last so haveRefrsh has already been set and rootView exists.
        showLoadingDailog();
        initView();
        initData();
        setListener();
        registerBroad();
        setRefresh();
    }

    /**
     * 有些控件有刷新功能，有的一个页面只有一个，有的页面可能有多个，在这里做初始化
     */
    protected void setRefresh() {
        if (haveRefrsh) {
            // rootView comes from onCreateView, which has already run by this point.
            ptrLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh);
            SinaRefreshView headerView = new SinaRefreshView(mContext);
            headerView.setArrowResource(R.mipmap.arrow_down);
            headerView.setTextColor(0xff745D5C);
            ptrLayout.setHeaderView(headerView);
            LoadingView loadingView = new LoadingView(mContext);
            ptrLayout.setBottomView(loadingView);
            ptrLayout.setEnableLoadmore(true);//是否需要加载更多
            // Starts a refresh 200 ms after setup, which reaches onRefresh and then
            // initRefresh("down"), so the first page loads without a pull.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.startRefresh();
                }
            }, 200);//进来时就先刷新一下
            ptrLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    super.onRefresh(refreshLayout);
                    initRefresh("down");
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    super.onLoadMore(refreshLayout);
                    initRefresh("up");
                }
            });
        }
    }

    View rootView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Inflated with no parent, so the root's layout attributes have no container to apply
            // to; if this throws, rootView stays null and is returned.
            rootView = inflater.inflate(setLayoutResID(), null);
            mContext = getActivity();
            unbinder = ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("==baseFragment", e.toString());
        }
        return rootView;
    }

    protected abstract int setLayoutResID();

    @Override
    public void onDestroy() {
        // The receiver is unregistered here as well, before the fragment is destroyed, and the
        // fragment's requests are cancelled, so none calls back into it.
        if (unbinder != null) unbinder.unbind();
        unRegister();
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 更改阴影
     */
    public void backgroundAlpha(float bgAlpha) {
        // bgAlpha is the window alpha, 0 to 1; 0.5f makes the whole activity window half transparent.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDailog() {
        // Returning early keeps a second call from stacking a new dialog over the visible one.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        final ImageView imageView = (ImageView) v.findViewById(R.id.iv_quan);
        //设置匀速转动的图片
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);//匀速的
        imageView.startAnimation(operatingAnim);
        mLoadingDialog = new Dialog(getActivity(), R.style.MyDialogStyle);// 创建自定义样式dialog
        mLoadingDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        mLoadingDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        //获取窗口对象
        Window window = mLoadingDialog.getWindow();
        //获取布局
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置布局
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, but only as tall as the content, centred on screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        //设置弹框的属性
        window.setAttributes(lp);
        //设置动画效果
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        mLoadingDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void ShowToast(String text) {
        ToastUtil.show(getActivity(), text);
    }

    /**
     * 下拉刷新或上拉加载，延时执行
     */
    private void initRefresh(final String type) {
        // Waits 1000 ms before acting, then branches on the "up" or "down" string passed by the
        // refresh listener.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more moves to the next page before calling upLoadMore, e.g. page 2 becomes
                // 3; once finishAdd is set it only shows a toast and closes the footer.
                if (type.equals("up")) {
                    //还有更多页就加
                    if (!finishAdd) {
                        thisPage++;
                        isDownRefresh = false;
                        upLoadMore();
                    } else {
                        showToast("没有更多了");
                        ptrLayout.finishLoadmore();
                    }
                } else {
                    // Pull-down resets to page 1 and clears finishAdd, so load-more works again
                    // after the last page was reached.
                    finishAdd = false;
                    thisPage = 1;
                    isDownRefresh = true;
                    downRefreshMore();
                }
            }
        }, 1000);
    }

    /**
     * Empty default; the refresh indicator stays up until a request's reply or failure calls
     * stopRefresh.
     */
    protected void downRefreshMore() {
    }

    ;

    protected void upLoadMore() {
    }

    ;

    /**
     * 不用的刷新方式取消不同的刷新控件
     */
    private void stopRefresh() {
        // Skipped when haveRefrsh is false, since ptrLayout is then never assigned.
        if (haveRefrsh)
            if (isDownRefresh) {
                ptrLayout.finishRefreshing();
            } else {
                ptrLayout.finishLoadmore();
            }
    }

    /**
     * 返回手机网络真实可用
     */
    public boolean isConnectingToInternet() {
        // Reports true if any network is in the CONNECTED state, using getAllNetworks on Lollipop
        // and later and getAllNetworkInfo before; otherwise it shows a toast and returns false.
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivity == null) {
            return false;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivity.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network mNetwork : networks) {
                    networkInfo = connectivity.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                if (connectivity != null) {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo anInfo : info) {
                            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                                Log.d("Network", "NETWORKNAME: " + anInfo.getTypeName());
                                return true;
                            }
                        }
                    }
                }
            }
        }
        ShowToast(getString(R.string.connect_failuer_toast));
        return false;
    }

    /**
     * 取消加载对话框
     */
    public void cancelLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * what is handed back to getSuccess to tell requests apart; -1 and -2 go out without token and
     * uid, 2017 marks the token request, and a true first isLoadMore reads "pages" from the reply.
     */
    public void postResponse(String url, HttpParams httpParams, final int what, final boolean showMsg, final boolean... isLoadMore) {
        LogUtil.e("POST_method,url==" + url + " ;" + httpParams.toString() + " ,what==" + what);
        if (!isConnectingToInternet()) {
            cancelLoadingDialog();
            connectionFailed();
            return;
        }
        // Every other request is saved so getToken can replay it, while the token request itself
        // never overwrites the saved one.
        if (what != 2017) {//不是请求token的
            myUrl = url;
            myHttpParam = httpParams;
            myWhat = what;
            myBoolean = showMsg;
            pageBoolean = isLoadMore.length > 0 && isLoadMore[0];
        }
        if (what != -1 && what != -2) {//-1、-2 的请求不带token和uid
            // Values are put into the caller's HttpParams object, which is the same object kept in
            // myHttpParam.
            httpParams.put("token", MyApplication.TOKEN);
            httpParams.put("uid", MyApplication.UID);
        }
        OkGo.post(url)//
                .tag(this)//
                .params(httpParams)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("this", s);
                        /*结束刷新*/
                        stopRefresh();
                        cancelLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSONObject.parseObject(s);
                            LogUtil.e(jsonObject.toString());
                            if (isLoadMore[0])
                                pages = jsonObject.getInteger("pages");//获取总页数
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body that fails to parse leaves jsonObject null and goes down the same
                        // path as a network error.
                        if (jsonObject == null) {//不是JSON，按请求失败处理
                            ShowToast(getString(R.string.get_failed_please_check));
                            getFail();
                            return;
                        }
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // Code "1" passes the "data" value, which may be null, to getSuccess with
                        // what; codes 2 and 3 and code 10 call their hooks and show msg, 1001 to
                        // 1004 go to getToken, and any other code only shows msg, without getFail
                        // or a page rollback.
                        if (code.equals("1")) {//返回正确
                            if (showMsg && msg != null) {
                                ShowToast(msg);
                            }
                            Object object = null;
                            try {
                                object = jsonObject.get("data");
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("object1报错==" + e.toString());
                            }
                            getSuccess(object, what);
                        } else {
                            if (code.equals("2") || code.equals("3")) {  //code 2 或者 3
                                codeIsTwoThree(jsonObject.getString("msg"));
                                ShowToast(jsonObject.getString("msg"));
                            } else if (code.equals("10")) {    //code=10
                                codeIsTen(code);
                                ShowToast(jsonObject.getString("msg"));
                            } else if (code.equals("1001") || code.equals("1002") || code.equals("1003") || code.equals("1004")) { //获取token
                                getToken(code, jsonObject);
                            } else {
                                ShowToast(jsonObject.getString("msg"));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        cancelLoadingDialog();
                        ShowToast(getString(R.string.get_failed_please_check));
                        LogUtil.e("BaseToolbarActivity==" + e.toString());
                        getFail();
                    }

                    // Runs after both success and error, so the dialog is dismissed on either
                    // path.
                    @Override
                    public void onAfter(String s, @Nullable Exception e) {
                        cancelLoadingDialog();
                    }
                });
    }

    protected void codeIsTwoThree(String msg) {
    }

    protected void codeIsTen(String code) {
    }

    /**
     * Codes 1001 to 1003 request a token with what 2017 and no message toast, and that reply comes
     * back through postResponse; code 1004 takes the token from "data", stores it in
     * MyApplication.TOKEN and replays the saved request with its paging flag.
     */
    private void getToken(String code, JSONObject jsonObject) {
        switch (code) {
            case "1001":
            case "1002":
            case "1003":
                HttpParams params = new HttpParams();
                params.put("appid", "YOUR_APP_ID");
                params.put("uid", MyApplication.UID);
                params.put("key", "YOUR_APP_KEY");
                postResponse(HttpContents.TOKEN, params, 2017, false);
                break;
            case "1004":
                JSONObject base_json = null;
                try {
                    // "data" is read as a string and parsed again; if that fails the token is left
                    // unchanged, but the saved request is still replayed.
                    base_json = JSONObject.parseObject(jsonObject.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("token请求报错==" + e.toString());
                }
                if (base_json != null) {
                    MyApplication.TOKEN = base_json.getString("token");
                }
                postResponse(myUrl, myHttpParam, myWhat, myBoolean, pageBoolean);//执行上一次网络请求
                break;
        }
    }

    /**
     * 网络不通时回调
     */
    protected void connectionFailed() {
        // Steps back a load-more page and stops the indicator; e.g. a failed load from page 2 to 3
        // returns thisPage to 2, so the next pull-up asks for 3 again.
        isThisPageChange();
        stopRefresh();
    }

    /**
     * 请求报错时调用
     */
    protected void getFail() {
        isThisPageChange();
        stopRefresh();
    }

    /**
     * 判断页码是否需要更改
     */
    private void isThisPageChange() {
        // thisPage is only stepped back after a load-more, because a pull-down has already set it
        // to 1.
        if (!isDownRefresh)
            thisPage--;
    }

    /**
     * 判断现在的页数是否等于总页数
     *
     * @param thisPosition 当前的页数
     */
    protected void judgeStopRefresh(int thisPosition) {
        // Only an exact match counts; with pages 3, passing 3 sets finishAdd, and the next pull-up
        // shows the no-more toast instead of loading.
        if (thisPosition == pages) {
            finishAdd = true;
        }
    }


    /**
     * 如果是下拉刷新就清空list
     *
     * @param baseList 需要清空的list
     */
    protected <T> void judgeClearList(List<T> baseList) {
        // Cleared only on pull-down, so load-more results are appended to what the list already
        // holds.
        if (isDownRefresh) {
            baseList.clear();
        }
    }


    protected void getSuccess(Object json, int what) {
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @return 要过滤的广播action列表
     */
    public String[] filterActions() {
        // The null default means registerBroad returns without registering anything.
        return null;
    }

    /**
     * 接受广播并处理
     */
    IntentFilter filter;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards to the fragment's own onReceive, which subclasses override.
            BaseFragment.this.onReceive(context, intent);
        }
    };

    public void onReceive(Context context, Intent intent) {

    }

    /**
     * 注册广播
     */
    public void registerBroad() {
        // The filter is created only when there are actions, and it gets the package name as a
        // category; while it stays null, unRegister does nothing.
        if (mContext != null) {
            String[] actions = filterActions();
            if (actions == null || actions.length == 0) {
                return;
            }
            filter = new IntentFilter();
            filter.addCategory(mContext.getPackageName());
            for (String action : actions) {
                filter.addAction(action);
            }
            mContext.registerReceiver(receiver, filter);
        }
    }

    public void unRegister() {
        if (mContext != null && filter != null) {
            // Clearing filter afterwards makes a second unRegister call do nothing.
            mContext.unregisterReceiver(receiver);
            filter = null;
        }
    }
}
