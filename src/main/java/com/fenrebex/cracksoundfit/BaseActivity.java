/*
 * Provides a base screen for the app's activities. onCreate inflates the layout from bindLayout,
 * binds views, locks portrait, registers the activity with two activity managers, and then calls
 * the subclass hooks initView, initEvent and doBusiness before it wires an optional
 * pull-to-refresh layout. postResponse and getResponse send OkGo requests tagged with the
 * activity, add token and uid, parse the JSON reply and route it by its "code" field to
 * overridable hooks such as getSuccess and getFail. Token codes start a token request and, once a
 * new token arrives, replay the last saved request. Paging state (thisPage, pages, finishAdd,
 * isDownRefresh) is shared by the refresh listener, the request callbacks and the helpers
 * judgeStopRefresh and judgeClearList.
 */
package com.fenrebex.cracksoundfit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.network.ApiService;
import com.fenrebex.cracksoundfit.network.HttpsRequest;
import com.fenrebex.cracksoundfit.uitls.ActivityUtil;
import com.fenrebex.cracksoundfit.utils.LogUtil;
import com.fenrebex.cracksoundfit.utils.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Unsubscribed in onDestroy if still active, so a subclass that stores its subscription here
     * has it stopped with the screen.
     */
    public Subscription mSubscription;            //订阅者;
    private boolean isSetStatusBar = true;
    protected Activity mActivity;
    private View mContextView = null;
    /**
     * Uses getClass() at runtime, so it holds the concrete subclass's simple name, not
     * "BaseActivity".
     */
    protected final String TAG = getClass().getSimpleName();
    private String APP_NAME;
    private Dialog mLoadingDialog;

    private boolean finishAdd;// 停止添加标识：true为停止刷新，false为还可继续刷新
    //刷新头
    protected TwinklingRefreshLayout ptrLayout;
    protected boolean haveRefrsh;// 是否有刷新布局,必须要设haveRefresh=true才进行刷新
    private boolean isDownRefresh;// 判断上拉加载还是下拉刷新,true为下拉刷新

    private String rightText = "";
    protected int thisPage=1 ;                     //当前页数；
    protected int pages =1;                       //总页数；
    /**
     * These five fields hold the last request made with a what other than 2017. getToken replays
     * it after a 1004 reply delivers a new token.
     */
    private String myUrl = "";
    private HttpParams myHttpParam;
    private int myWhat;
    private boolean myBoolean;
    private boolean pageBoolean;
    /**
     * Assigned in onCreate before initView runs, so the subclass hooks can use it.
     */
    public ApiService apiService;

    abstract public void initView(View parentView);

    abstract public void initEvent(View parentView);

    /**
     * Layout布局id
     */
    abstract public int bindLayout();

    /**
     * 业务逻辑
     */
    abstract public void doBusiness(Context mContext);

    /**
     * 点击事件
     */
    abstract public void widgetClick(View v);

    /**
     * 初始化参数
     */
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The extras are handed to initParms before bindLayout is called, so a subclass can read
        // them before its layout is inflated.
        Bundle bundle = getIntent().getExtras();
        initParms(bundle);
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        if (isSetStatusBar) {
        }
        setContentView(mContextView);
        // ButterKnife binding must follow setContentView, because it looks up views in the content
        // set just above.
        ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityUtil.getAppManager().addActivity(this);
        apiService=HttpsRequest.provideClientApi();
        // The activity is also added to a second, static manager. onDestroy removes it from both.
        com.fenrebex.cracksoundfit.utils.ActivityUtil.addActivity(this);
        // The subclass hooks run in this fixed order, and setRefresh runs last. A subclass must
        // therefore set haveRefrsh = true in initParms, initView, initEvent or doBusiness for the
        // refresh layout to be wired.
        initView(mContextView);
        initEvent(mContextView);
        doBusiness(this);
        setRefresh();
    }

    /**
     * Views that use this activity as their listener reach widgetClick only when fastClick lets
     * the click through.
     */
    public void onClick(View v) {
        if (fastClick()) {
            widgetClick(v);
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The cast is unchecked: T comes from the caller's assignment, so a wrong target type fails
     * with ClassCastException where the result is used.
     */
    public <T extends View> T $(int resId) {
        return (T) super.findViewById(resId);
    }


    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getAppManager().finishActivity(this);
        com.fenrebex.cracksoundfit.utils.ActivityUtil.finishActivity(mActivity);
        // Stops a pending subscription and this screen's requests so they cannot deliver into a
        // destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Requests from postResponse and getResponse are tagged with this activity, so this
        // cancels any still in flight.
        OkGo.getInstance().cancelTag(this);
        $Log(TAG + "--->onDestroy()");

    }


    /**
     * 设置是否沉浸状态栏
     **/
    public void setSteepStatusBar(boolean isSetStatusBar) {
        this.isSetStatusBar = isSetStatusBar;
    }

    protected void $Log(String msg) {
        boolean isDebug = true;
        if (isDebug)
            Log.d(APP_NAME, msg);
    }

    // 防止快速点击
    private static long lastClick = 0;

    /**
     * Returns true when a click should be handled. Example: a click at t=10000 passes and sets
     * lastClick=10000. At 11200 the gap is 1200 ≤ 1500, so it is dropped and lastClick stays. At
     * 11600 the gap is 1600, so it passes.
     */
    private boolean fastClick() {
        if (System.currentTimeMillis() - lastClick <= 1500) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window attribute alpha dims or restores the whole activity window, for
        // example while a popup is shown.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        window.setAttributes(lp);
    }


    //toolbar
    public void toolBar(int leftimg, String titlename, int right) {
        TextView toolbar_name = (TextView) findViewById(R.id.toolbar_normal_title);
        // Stored in a field because RightText writes to this view later. RightText needs toolBar
        // to have run first.
        toolbar_normal_righttext = (TextView) findViewById(R.id.toolbar_normal_righttext);
        ImageView toolbar_normla_left = (ImageView) findViewById(R.id.toolbar_normla_left);
        ImageView toolbar_normal_right = (ImageView) findViewById(R.id.toolbar_normal_right);
        View toolbar_back = findViewById(R.id.toolbar_back);
        View toolbar_right_click = findViewById(R.id.toolbar_right_click);
        if (!TextUtils.isEmpty(titlename)) {
            toolbar_name.setText(titlename);
        }
        // This listener is replaced by one of the two set further down, because setOnClickListener
        // keeps only the last listener.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.fenrebex.cracksoundfit.utils.ActivityUtil.finishActivity();
            }
        });
        toolbar_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightClick();
            }
        });
        // leftimg 1 shows the left icon and sends back presses to LeftClick. Any other value
        // finishes the activity through ActivityUtil. -1 then also hides the icon and disables the
        // click.
        if (leftimg == 1) {
            toolbar_normla_left.setVisibility(View.VISIBLE);
            toolbar_back.setClickable(true);
            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeftClick();
                }
            });
        } else {
            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.fenrebex.cracksoundfit.utils.ActivityUtil.finishActivity();
                }
            });
        }
        if (leftimg == -1) {
            toolbar_normla_left.setVisibility(View.INVISIBLE);
            toolbar_back.setClickable(false);
        }
        // right -1 hides the right icon and disables its click. -2 swaps the icon for text. Any
        // other value leaves the icon as the layout defines it.
        if (right == -1) {
            toolbar_normal_right.setVisibility(View.INVISIBLE);
            toolbar_right_click.setClickable(false);

        } else if (right == -2) {
            toolbar_normal_right.setVisibility(View.INVISIBLE);
            toolbar_right_click.setClickable(true);
            toolbar_normal_righttext.setVisibility(View.VISIBLE);
            // The rightText field starts empty and nothing shown assigns it, so the text stays
            // blank until a subclass calls RightText with a value.
            RightText(rightText);
        }
    }

    /**
     * @param rightText 右边文字
     */
    public void RightText(String rightText) {

        toolbar_normal_righttext.setText(rightText);
        Log.e("==right", "right`s text");
    }

    private TextView toolbar_normal_righttext;

    protected void LeftClick() {
        LogUtil.e("==left`s click");
    }

    public void RightClick() {
        Log.e("==right", "right`s click");
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside. Only cancelLoadingDialog or
     * cancleLoadingDailog close it. While one is showing, a second call shows no other.
     */
    public void showLoadingDailog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        // The spinning animation from R.anim.tip runs with a linear interpolator, so the rotation
        // keeps a constant speed with no easing at each loop.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        ImageView imageView= (ImageView) view.findViewById(R.id.iv_quan);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.startAnimation(operatingAnim);


        mLoadingDialog = new Dialog(this, R.style.MyDialogStyle);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        Window dialogWindow = mLoadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and content height, centred, so the dialog covers the screen horizontally
        // around the spinner.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);  //设置窗口弹出动画
        mLoadingDialog.show();
    }

    /**
     * Does the same as cancelLoadingDialog. Both are safe to call when no dialog was ever shown.
     */
    public void cancleLoadingDailog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * type is "up" for load-more, anything else for pull-down. The 1000 ms delay runs before the page
     * counter changes and the subclass hook is called.
     */
    private void initRefresh(final String type) {
        ptrLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                //刷新动作
                if (type.equals("up")) {
                    if (!finishAdd) {
                        // The page counter goes up before upLoadMore, so the subclass requests the
                        // next page. If that request fails, isThisPageChange takes it back down.
                        thisPage++;
                        isDownRefresh = false;
                        //请求网络
                        upLoadMore();
                    } else {
                        ptrLayout.finishLoadmore();
                    }
                } else {
                    // A pull-down starts over: page 1, load-more allowed again, and isDownRefresh
                    // set so stopRefresh ends the header and judgeClearList empties the list.
                    finishAdd = false;
                    thisPage = 1;
                    isDownRefresh = true;
                    //请求网络
                    downRefreshMore();
                }
            }
        }, 1000);
    }

    /**
     * 设置刷新布局
     */
    protected void setRefresh() {
        if (haveRefrsh) {
            // The layout returned by bindLayout must contain a TwinklingRefreshLayout with id
            // refresh.
            ptrLayout = $(R.id.refresh);
            SinaRefreshView headerView = new SinaRefreshView(mActivity);
            headerView.setArrowResource(R.mipmap.arrow_down);
            headerView.setTextColor(0xff745D5C);
            ptrLayout.setHeaderView(headerView);
            LoadingView loadingView = new LoadingView(mActivity);
            ptrLayout.setBottomView(loadingView);
            ptrLayout.setEnableLoadmore(true);
            // About 200 ms after setup, startRefresh fires onRefresh. That leads to
            // initRefresh("down") and, 1000 ms later, downRefreshMore, so page 1 loads without
            // user action.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.startRefresh();
                }
            }, 200);
            ptrLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    super.onRefresh(refreshLayout);
                    initRefresh("down");

                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    super.onLoadMore(refreshLayout);
                    // Once finishAdd is set, load-more gestures are closed at once and the page
                    // counter is not touched.
                    if (finishAdd) {
                        ptrLayout.finishLoadmore();
                    } else {
                        initRefresh("up");
                    }
                }
            });

        }
    }

    /**
     * Overridden to request page 1, typically by calling postResponse or getResponse with the
     * isPage flag.
     */
    protected void downRefreshMore() {

    }

    /**
     * Overridden to request page thisPage, which initRefresh has already advanced.
     */
    protected void upLoadMore() {

    }

    /**
     * 停止刷新布局
     */
    private void stopRefresh() {
        // isDownRefresh picks which indicator to close: the header after a pull-down, the footer
        // after a load-more.
        if (haveRefrsh) {
            if (isDownRefresh) {
                ptrLayout.finishRefreshing();
            } else {
                ptrLayout.finishLoadmore();
            }
        }
    }

    /**
     * 吐司
     */
    public void ShowToast(String str) {
        ToastUtil.show(this, str);
    }

    /**
     * 是否联网
     */
    public boolean isConnectingToInternet() {

        // Returns false without a toast when the service is unavailable. When no network is
        // connected, it shows connect_failuer_toast before returning false.
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivity == null)
            return false;
        else {
            // On Lollipop and later, each Network is checked through getNetworkInfo. Older
            // versions scan getAllNetworkInfo. The first CONNECTED entry returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivity.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network mNetwork : networks) {
                    networkInfo = connectivity.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
                        return true;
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
            ShowToast(getString(R.string.connect_failuer_toast));
            return false;
        }
    }

    /**
     * 取消 dialog
     */
    public void cancelLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        }
    }

    /**
     * Post请求
     *
     * @param url        请求地址
     * @param httpParams 请求参数
     * @param what       请求标识；2017=请求token
     * @param isShow     设置是否显示填写正确时的提示语句；true为显示，false为不显示
     * @param isPage     false为单页，true为有分页；
     */

    public void postResponse(final String url, HttpParams httpParams, final int what, final boolean isShow, final boolean... isPage) {
        // When offline, the dialog is closed and connectionFailed rolls back the page and stops
        // refresh, and no request is sent.
        if (!isConnectingToInternet()) {
            cancelLoadingDialog();
            connectionFailed();
            return;
        }
        // The token request uses what 2017 and must not overwrite the saved request, or the replay
        // after a 1004 reply would resend the token call instead.
        if (what != 2017) {
            myUrl = url;
            myHttpParam = httpParams;
            myWhat = what;
            myBoolean = isShow;
            // An empty varargs array counts as not paged here.
            pageBoolean = isPage.length > 0 && isPage[0];
        }

        // Requests with what -1, -100 or -200 go out without the session token and uid. All
        // others, including the 2017 token request, carry both.
        if (what != -1 && what != -100 && what != -200) {
            httpParams.put("token", MyApplication.TOKEN);
            httpParams.put("uid", MyApplication.UID);

        }
        LogUtil.e("POST_method,url==" + url + " ,what==" + what);
        // Tagged with this activity so onDestroy can cancel it with cancelTag.
        OkGo.post(url)//
                .tag(this)//
                .params(httpParams)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Refresh and dialog are closed before the body is examined, so they end
                        // even when parsing fails.
                        stopRefresh();
                        cancelLoadingDialog();
                        Log.e("success", "onSuccess: " + s);
                        JSONObject jsonObject = null;
                        try {
                            // For paged requests, the total page count comes from the reply's
                            // "pages" key. judgeStopRefresh compares against it.
                            jsonObject = JSONObject.parseObject(s);
                            LogUtil.e(jsonObject.toString());
                            //如果有分页存在，则前面返回pages
                            if (isPage[0])
                                pages = jsonObject.getInteger("pages");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                          /*
                     1=获取数据成功；1001~1003=需重新请求token；1004=data中返回新的token
                      */
                        try {
                            // If the body did not parse, jsonObject is null and this line throws.
                            // The outer catch logs it and fails the request. A null code makes
                            // the switch throw the same way.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");

                            // Codes 1001 to 1004 go to getToken. 1001 to 1003 ask for a new token,
                            // and 1004 carries one in data.
                            switch (code) {
                                // The toast appears only if the caller passed isShow and the reply
                                // has a msg. data may be null if the key is absent, and what lets
                                // a subclass tell apart several requests.
                                case "1":
                                    if (isShow && msg != null)
                                        ShowToast(msg);
                                    // 只需在对应的Activity中实现getSuccess()方法就行
                                    Object data = null;
                                    try {
                                        data = jsonObject.get("data");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        LogUtil.e("data\u89e3\u6790\u62a5\u9519==" + e.toString());
                                    }
                                    getSuccess(data, what);
                                    break;
                                // The POST path calls both codeIsTwoThree overloads. The GET path
                                // calls only the String one.
                                case "2":
                                case "3":
                                    ShowToast(jsonObject.getString("msg"));
                                    codeIsTwoThree(code);
                                    codeIsTwoThree(jsonObject, what);
                                    break;
                                case "1001":
                                case "1002":
                                case "1003":
                                case "1004":
                                    getToken(code, jsonObject);
                                    break;
                                // Code 0 toasts msg, then calls both codeIsZero hooks, first with
                                // msg and then without arguments.
                                case "0":
                                    ShowToast(jsonObject.getString("msg"));
                                    codeIsZero(jsonObject.getString("msg"));
                                    codeIsZero();
                                    break;
                                // Any other code is only shown as a toast, and no subclass hook
                                // runs.
                                default:
                                    ShowToast(jsonObject.getString("msg"));
                                    break;
                            }
                        } catch (Exception e) {
                            LogUtil.e("JSON\u89e3\u6790\u9519\u8bef" + e.toString());
                            e.printStackTrace();
                            getFail();
                        }
                    }


                    // Runs after success or error, so the dialog is closed in both cases.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        cancelLoadingDialog();
                    }

                    // Transport or HTTP failure: getFail rolls back a load-more page increment and
                    // stops the refresh indicator.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        cancelLoadingDialog();
                        ShowToast(getString(R.string.get_failed_please_check));
                        getFail();
                    }
                });

    }

    public void codeIsZero(String msg) {

    }

    public void codeIsZero() {

    }

    /**
     * Mirrors postResponse with a GET. Only what -1 skips the token and uid, and the reply codes
     * map to slightly different hooks.
     */
    public void getResponse(final String url, HttpParams httpParams, final int what, final boolean isShow, final boolean... isPage) {
        if (!isConnectingToInternet()) {
            cancelLoadingDialog();
            connectionFailed();
            return;
        }
        // Same rule as in postResponse: the 2017 token request is not saved for replay.
        if (what != 2017) {
            myUrl = url;
            myHttpParam = httpParams;
            myWhat = what;
            myBoolean = isShow;
            pageBoolean = isPage.length > 0 && isPage[0];
        }
        if (what != -1) {
            httpParams.put("token", MyApplication.TOKEN);
            httpParams.put("uid", MyApplication.UID);
        }

        LogUtil.e("get_method,url==" + url + " ,what==" + what);
        OkGo.get(url)//
                .tag(this)//
                .params(httpParams)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        stopRefresh();
                        cancelLoadingDialog();
                        Log.e("success", "onSuccess: " + s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSONObject.parseObject(s);
                            LogUtil.e(jsonObject.toString());
                            //如果有分页存在，则前面返回pages
                            if (isPage[0])
                                pages = jsonObject.getInteger("pages");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                          /*
                     1=获取数据成功；1001~1003=需重新请求token；1004=data中返回新的token
                      */
                        try {
                            String code = jsonObject.getString("code");
                            // Code 1: the toast depends only on isShow, unlike the POST path,
                            // which also checks msg for null.
                            if (code.equals("1")) {
                                if (isShow) {
                                    ShowToast(jsonObject.getString("msg"));
                                }
                                // 只需在对应的Activity中实现getSuccess()方法就行
                                Object data = null;
                                try {
                                    data = jsonObject.get("data");
                                }catch (Exception e){
                                    e.printStackTrace();
                                    LogUtil.e("data\u89e3\u6790\u62a5\u9519==" + e.toString());
                                }
                                getSuccess(data, what);
                            }else if(code.equals("2")||code.equals("3")){
                                ShowToast(jsonObject.getString("msg"));
                                codeIsTwoThree(code);
                            }
                            else {
                                // Codes 5, 6 and 7 reach codeIs567 only on the GET path. POST
                                // sends them to the default toast.
                                switch (code){
                                    case "5":
                                    case "6":
                                    case "7":
                                        codeIs567(jsonObject,what);
                                        break;
                                    case "1001":
                                    case"1002":
                                    case"1003":
                                    case"1004":
                                        getToken(code, jsonObject);
                                        break;
                                    // On GET, code 0 calls only the no-argument codeIsZero, and it
                                    // runs before the toast.
                                    case "0":
                                        codeIsZero();
                                        ShowToast(jsonObject.getString("msg"));
                                        break;
                                    default:
                                        ShowToast(jsonObject.getString("msg"));
                                        break;

                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("JSON\u89e3\u6790\u9519\u8bef" + e.toString());
                            e.printStackTrace();
                            getFail();
                        }
                    }
                    // This GET callback has no onAfter, so the dialog is closed in onSuccess and
                    // here.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        cancelLoadingDialog();
                        ShowToast(getString(R.string.get_failed_please_check));
                        LogUtil.e("BaseToolbarActivity==" + e.toString() + response);
                        getFail();
                    }
                });

    }

    /**
     * Called only by getResponse for codes 5 to 7.
     */
    protected void codeIs567(JSONObject json,int what){

    }

    /**
     * Called by both request methods for codes 2 and 3, after the msg toast.
     */
    protected void codeIsTwoThree(String code) {

    }

    /**
     * Called only by postResponse, with the full reply and the request's what.
     */
    protected void codeIsTwoThree(JSONObject json, int what) {
    }

    /**
     * The main result hook. json is the reply's "data" value, or null if it was absent or could
     * not be read.
     */
    protected void getSuccess(Object json, int what) {
    }

    /**
     * The token request posted here comes back through postResponse with what 2017. A 1004 reply
     * to it then re-enters this method.
     */
    public void getToken(String code, JSONObject jsonObject) {

        JSONObject dataJson;
        switch (code) {
            case "1001":
            case "1002":
            case "1003":
                HttpParams params = new HttpParams();
                params.put("appid", "YOUR_APP_ID");
                params.put("uid", MyApplication.UID);
                params.put("key", "YOUR_APP_KEY");
                // Example: a request with what 5 gets 1003, so this posts to HttpContents.TOKEN
                // with what 2017. The saved url and params for what 5 stay unchanged.
                postResponse(HttpContents.TOKEN, params, 2017, false);
                break;
            case "1004":
                try {
                    // A failed parse leaves the stored token as it was, but the saved request is
                    // still replayed below.
                    dataJson = JSONObject.parseObject(jsonObject.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("token\u8bf7\u6c42\u62a5\u9519==" + e.toString());
                    dataJson = null;
                }
                if (dataJson != null) {
                    MyApplication.TOKEN = dataJson.getString("token");
                }
                // Saved requests with what 1024 or 1025 are replayed as GET. Any other saved what
                // is replayed through postResponse.
                if (myWhat == 1024) {
                    getResponse(myUrl, myHttpParam, myWhat, myBoolean, pageBoolean);
                    return;
                } else if (myWhat == 1025) {
                    getResponse(myUrl, myHttpParam, myWhat, myBoolean, pageBoolean);
                    return;
                }else {
                    postResponse(myUrl, myHttpParam, myWhat, myBoolean, pageBoolean);
                    return;
                }
        }
    }

    /**
     * An override that skips super loses the page rollback and the indicator stop.
     */
    protected void connectionFailed() {
        isThisPageChange();
        stopRefresh();
    }

    protected void getFail() {
        isThisPageChange();
        stopRefresh();
    }

    /**
     * Only a failed load-more is undone. Example: page 2 is shown, load-more raises thisPage to 3,
     * the request fails, and thisPage returns to 2. A failed pull-down leaves it at 1.
     */
    private void isThisPageChange() {
        if (!isDownRefresh)
            thisPage--;
    }

    /**
     * Example: pages is 3 and the subclass calls this after loading page 3, so finishAdd becomes
     * true and later load-more gestures close at once. The next pull-down clears it again.
     */
    protected void judgeStopRefresh(int thisPosition) {
        if (thisPosition == pages)
            finishAdd = true;
    }

    /**
     * Called before adding results, so a pull-down replaces the list with page 1 while load-more
     * appends to it.
     */
    protected <T> void judgeClearList(List<T> baseList) {
        if (isDownRefresh)
            baseList.clear();
    }

}
