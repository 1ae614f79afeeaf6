/*
 * Scans a QR code and, when its text is an http or https link to the token endpoint's host
 * containing the Scancode path, shows a loading dialog and sends a GET to that link with the
 * stored token and uid. The JSON reply is routed by its code. Code 1 goes to the getSuccess hook.
 * Codes 5, 6 and 7 open the scan detail, sport finish or payment screen. Codes 1001 to 1004
 * refresh the token and resend the last request, whose url, params, what and toast flag are kept
 * in four fields. Requests are tagged with the activity so onDestroy can cancel them.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tu.loadingdialog.LoadingDailog;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.CouponsBean;
import com.fenrebex.cracksoundfit.bean.QRScanResult;
import com.fenrebex.cracksoundfit.ui_mine.PayPayActivity;
import com.fenrebex.cracksoundfit.ui_mine.RunningDetailActivity;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;
import com.fenrebex.cracksoundfit.utils.LogUtil;
import com.fenrebex.cracksoundfit.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 捕获扫描结果,继承父类，重写父类方法，已从参数中取到扫描结果
 */

public class MyCaptureActivity extends BaseCaptureActivity {

    /**
     * Animated scan line; it is handed the base class's camera manager in onResume.
     */
    private AutoScannerView autoScannerView;
    /**
     * myUrl, myHttpParam, myWhat and myBoolean hold the last request other than a token request
     * (what 2017), so getToken can send it again after a 1004 reply.
     */
    private String myUrl = "";
    private HttpParams myHttpParam;
    private int myWhat;
    private boolean myBoolean;
    private SurfaceView surfaceView;
    private LoadingDailog loaddailog;
    private ImageView close;
    /**
     * Current loading dialog; showLoadingDialog replaces it only when it is not showing, and
     * cancleLoadingDialog dismisses it.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_capture);
        //绑定SurfaceView，取景框
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        close = (ImageView) findViewById(R.id.close);
        //闪烁线
        autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the scanner finishes this activity; onDestroy cancels its requests.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //绑定相机
        autoScannerView.setCameraManager(cameraManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the GET and POST requests that getResponse and postResponse tagged with this
        // activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a view lookup when called before onCreate has stored the preview view.
        return (surfaceView == null) ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

        // Both checks must pass: the text must contain the Scancode path and parse as an http or
        // https URI whose host matches the token endpoint's host. A link on another host, or one
        // on the right host with a different path, ends in the error toast and closes the scanner.
        if (rawResult.toString().contains("/pilipala/index.php/Scancode/") && isServerUrl(rawResult.toString())) {
            Log.e("start", "onAnalyzeSuccess: true");
            HttpParams httpParams = new HttpParams();
            // The dialog is shown before the request and dismissed in the callbacks or, when
            // offline, in getResponse's else branch.
            showLoadingDialog("");
            // A fresh, empty params object receives token and uid in getResponse; what 1024 marks
            // a scan request, so a later token refresh resends it as a GET.
            getResponse(rawResult.toString(), httpParams, 1024, false);

        } else {
            // 扫一扫失败
            ShowToast("二维码格式不正确！");
            // Finishing after a bad code returns the user to the previous screen instead of
            // scanning again.
            finish();
        }

    }


    /**
     * 判断扫描到的地址是否指向本应用的服务器
     */
    private boolean isServerUrl(String url) {
        // A string with no scheme or host gives null for that part, and a null host makes the
        // check false; scheme and host compare case-insensitively, so HTTPS or a host in capitals
        // still match.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // The allowed host is taken from the token endpoint's URL, so scans are accepted only for
        // that one host.
        String serverHost = Uri.parse(HttpContents.TOKEN).getHost();
        return host != null && serverHost != null && host.equalsIgnoreCase(serverHost)
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Sends a GET and routes the JSON reply by its code field. what identifies the caller: it is
     * passed to getSuccess and codeIs567, 2017 keeps the saved request from being overwritten, and
     * -1 sends the params without token and uid. When offline it only dismisses the dialog;
     * isConnectingToInternet has already shown a toast.
     */
    public void getResponse(String url, HttpParams httpParams, final int what, final boolean showToast) {
        Log.e("==getresponse", "url=" + url);
        if (isConnectingToInternet()) {
            if (what != 2017) {
                myUrl = url;
                myHttpParam = httpParams;
                myWhat = what;
                myBoolean = showToast;
            }
            // Token and uid are put into the caller's own params object, which is the same object
            // just saved in myHttpParam, so the saved request carries them too.
            if (what != -1) {
                httpParams.put("token", MyApplication.TOKEN);
                httpParams.put("uid", MyApplication.UID);
            }
            OkGo.get(url)
                    .tag(this)
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            cancleLoadingDialog();
                            Log.e("success", "onSuccess: " + s);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JSONObject.parseObject(s);
                                LogUtil.e(jsonObject.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A body that is not JSON leaves jsonObject null, and a missing code
                            // fails on unboxing. Both end in the outer catch, which shows the
                            // failure. The dialog is already dismissed.
                            try {

                                int code = jsonObject.getInteger("code");

                                // Code 1 shows msg if asked, then passes the data value, possibly
                                // null, to the getSuccess hook with the caller's what.
                                if (code == 1) {

                                    if (showToast) {
                                        ShowToast(jsonObject.getString("msg"));
                                    }
                                    Object data = null;
                                    try {

                                        data = jsonObject.get("data");
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                        LogUtil.e("data解析报错==" + e.toString());
                                    }
                                    // getSuccess is empty here, so a code 1 reply to a scan ends
                                    // with the dialog closed and the scanner still open.
                                    getSuccess(data, what);

                                } else if (code == 2 || code == 3) {
                                    ShowToast(jsonObject.getString("msg"));
                                    codeIsTwoThree(code);
                                } else if (code == 5 || code == 6 || code == 7) {
                                    // Exceptions thrown while reading the 5, 6 or 7 payload reach
                                    // the outer catch below, which shows the failure toast.
                                    codeIs567(jsonObject, what);
                                } else if (code == 1001 || code == 1002 || code == 1003 || code == 1004) {

                                    // 1001 to 1003 request a new token; 1004 carries one and
                                    // triggers a resend of the saved request.
                                    getToken(code, jsonObject);
                                } else if (code == 0) {

                                    // codeIsZero is empty, so code 0 only shows msg.
                                    codeIsZero();

                                    ShowToast(jsonObject.getString("msg"));
                                } else {

                                    ShowToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                LogUtil.e("JSON解析错误" + e.toString());
                                e.printStackTrace();
                                ShowToast(getString(R.string.get_failed_please_check));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            cancleLoadingDialog();
                            ShowToast(getString(R.string.get_failed_please_check));
                            LogUtil.e("BaseToolbarActivity==" + e.toString() + response);
                        }
                    });
        } else {
            cancleLoadingDialog();
        }
    }

    //    Activity跳转，传递bundle方法。
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 请求数据成功后所做操作,需该类继承
     */

    protected void getSuccess(Object json, int what) {

    }

    /**
     * 数据返回 code ==5/6/7 处理办法
     */

    protected void codeIs567(JSONObject json, int what) {

        // One bundle is filled for whichever screen the code selects; any other code leaves it
        // unused and the scanner open.
        Bundle bundle = new Bundle();
        int code = json.getInteger("code");
        /**落地页扫描，调整 落地页信息*/
        if (5 == code) {

            Gson gson = new Gson();
            // Code 5: Gson maps the whole reply, not only its data, into a QRScanResult passed as
            // the result extra.
            QRScanResult qrScanResult = gson.fromJson(json.toString(), QRScanResult.class);
            bundle.putParcelable("result", qrScanResult);
            startActivity(ScanDetailActivity.class, bundle);
            finish();
        }
        /**跑完运动结束，“共XX分钟”，根据运动id：sportid 跳转以下页面*/
        else if (code == 6) {

            // Code 6 reads eight strings from data; a missing data object throws and ends in the
            // caller's failure toast, while a missing key just gives null.
            String store = json.getJSONObject("data").getString("title");
            String total = json.getJSONObject("data").getString("total");
            String id = json.getJSONObject("data").getString("id");//跑步结束后的跑步记录id
            // The record id is stored in the shared MyApplication.sportId as well as in the
            // bundle.
            MyApplication.sportId = id;
            String address = json.getJSONObject("data").getString("deta_address");
            String header = json.getJSONObject("data").getString("user_header");
            String img = json.getJSONObject("data").getString("img");
            String startTime = json.getJSONObject("data").getString("times");
            String time = json.getJSONObject("data").getString("time");
            bundle.putString("store", store);
            bundle.putString("total", total);
            bundle.putString("id", id);
            bundle.putString("address", address);
            bundle.putString("header", header);
            bundle.putString("img", img);
            bundle.putString("startTime", startTime);
            bundle.putString("time", time);
            startActivity(SportFinishActivity.class, bundle);
            finish();
            // The running detail screen is closed as well as the scanner, after the finish screen
            // has been started.
            ActivityUtil.finishActivity(RunningDetailActivity.class);
        }
        /**健身扫描后跳转支付页面,参数bundle：
         * address地址,store店铺名称，thum_img图片，total时长，
         * price金额，time期限，coupons代金券；订单id存入 MyApplication.sportId
         */
        else if (code == 7) {

            // Code 7 reads gym fields from data.gym and order fields from data.order; the order's
            // min_money is passed as price.
            String address = json.getJSONObject("data").getJSONObject("gym").getString("deta_address");
            String store = json.getJSONObject("data").getJSONObject("gym").getString("title");
            String thum_img = json.getJSONObject("data").getJSONObject("gym").getString("thum_img");
            String sportId = json.getJSONObject("data").getJSONObject("order").getString("id");
            String total = json.getJSONObject("data").getJSONObject("order").getString("total");
            String price = json.getJSONObject("data").getJSONObject("order").getString("min_money");
            String time = json.getJSONObject("data").getJSONObject("order").getString("time");
            ArrayList<CouponsBean> list = new ArrayList<>();
            // The coupons array is converted into CouponsBean objects for the Parcelable list
            // extra; a missing array makes getJSONArray return null, so the toString call throws
            // and the failure toast is shown.
            list.addAll(JSON.parseArray(json.getJSONObject("data").getJSONArray("coupons").toString(), CouponsBean.class));

            bundle.putString("address", address);
            bundle.putString("store", store);
            bundle.putString("thum_img", thum_img);
            // The order id goes only to MyApplication.sportId, not into the bundle.
            MyApplication.sportId = sportId;
            bundle.putString("total", total);
            bundle.putString("price", price);
            bundle.putString("time", time);
            bundle.putParcelableArrayList("coupons", list);

            startActivity(PayPayActivity.class, bundle);
            finish();
        }
    }

    /**
     * 数据返回 code ==2/3处理办法
     */

    protected void codeIsTwoThree(int code) {

    }

    /**
     * 发起 token 请求
     */
    public void getToken(int code, JSONObject jsonObject) {

        // 1001 and 1002 fall through to 1003, so all three POST the token request with what 2017,
        // which leaves the saved request untouched for the resend on 1004.
        switch (code) {

            case 1001:
            case 1002:

            case 1003:
                HttpParams httpParams = new HttpParams();
                httpParams.put("appid", "YOUR_APP_ID");
                httpParams.put("uid", MyApplication.UID);
                httpParams.put("key", "YOUR_APP_KEY");
                // The reply passes through postResponse's code routing, so the token is stored and
                // the saved request resent only when that reply carries code 1004.
                postResponse(HttpContents.TOKEN, httpParams, 2017, false);
                break;
            case 1004:
                JSONObject base = null;
                try {
                    // data is read as a string and parsed again; when it is absent or not an
                    // object, base stays null, the stored token is unchanged and the saved request
                    // is still resent.
                    base = JSONObject.parseObject(jsonObject.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("token请求报错==" + e.toString());
                }

                if (base != null) {
                    MyApplication.TOKEN = base.getString("token");
                }
                // The saved what decides the method: 1024 and 1025 are resent as GET and any other
                // value as POST. For example, a scan request (1024) that got 1001 and then a 1004
                // goes out again as a GET to the same URL.
                if (myWhat == 1024) {

                    getResponse(myUrl, myHttpParam, myWhat, myBoolean);
                } else if (myWhat == 1025) {
                    getResponse(myUrl, myHttpParam, myWhat, myBoolean);
                } else {
                    postResponse(myUrl, myHttpParam, myWhat, myBoolean);
                }
                break;
        }

    }

    /**
     * 设置 ToastUtil
     */
    public void ShowToast(String str) {

        ToastUtil.show(this, str);
    }

    /**
     * 关闭 提示框
     */
    public void cancleLoadingDialog() {

        // Does nothing when no dialog exists or it is already hidden, so every callback and the
        // offline branch can call it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Loading提示框
     */
    public void showLoadingDialog(String msg) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        ImageView iv_quan = (ImageView) view.findViewById(R.id.iv_quan);
        // Runs the tip animation on iv_quan at a steady rate through a linear interpolator.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin1 = new LinearInterpolator();
        operatingAnim.setInterpolator(lin1);
        iv_quan.startAnimation(operatingAnim);
        // While one is showing, a second call shows no other, so cancleLoadingDialog closes it.
        mLoadingDialog = new Dialog(this, R.style.DialogStyle);
        mLoadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Neither back nor a touch outside closes it, so it stays until cancleLoadingDialog runs.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(lin, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = mLoadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, centred, with the pop window animation.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        //设置横向全屏
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        mLoadingDialog.show();
    }

    /**
     * POST counterpart of getResponse with the same request saving and token handling, except that
     * codes 5, 6 and 7 reach the final branch and only show msg; the dialog is also dismissed in
     * onAfter.
     */
    public void postResponse(String url, HttpParams httpParams, final int what, final boolean showToast, boolean... isLoadMore) {

        if (isConnectingToInternet()) {
            if (what != 2017) {
                myUrl = url;
                myHttpParam = httpParams;
                myWhat = what;
                myBoolean = showToast;
            }
            if (what != -1) {
                httpParams.put("token", MyApplication.TOKEN);
                httpParams.put("uid", MyApplication.UID);
            }
            LogUtil.e("POST_method,url==" + url + " ,what==" + what);

            OkGo.post(url)
                    .tag(this)
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            cancleLoadingDialog();
                            Log.e("success", "onSuccess: " + s);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JSONObject.parseObject(s);
                                LogUtil.e(jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int code = jsonObject.getInteger("code");
                                // msg is read before branching; on code 1 a null msg suppresses
                                // the toast even when showToast is true.
                                String msg = jsonObject.getString("msg");
                                if (code == 1) {
                                    if (showToast) {
                                        if (msg != null) {
                                            ShowToast(msg);
                                        }
                                    }
                                    Object data = null;
                                    try {
                                        data = jsonObject.get("data");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.e("data解析报错==" + e.toString());
                                    }
                                    getSuccess(data, what);
                                } else if (code == 2 || code == 3) {
                                    ShowToast(jsonObject.getString("msg"));
                                    codeIsTwoThree(code);
                                } else if (code == 1001 || code == 1002 || code == 1003 || code == 1004) {
                                    getToken(code, jsonObject);
                                } else if (code == 0) {
                                    ShowToast(jsonObject.getString("msg"));
                                    codeIsZero();

                                } else {
                                    ShowToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                LogUtil.e("JSON解析错误" + e.toString());
                                e.printStackTrace();
                                ShowToast(getString(R.string.get_failed_please_check));
                            }
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            // Dismisses the dialog once more after success or error;
                            // cancleLoadingDialog ignores a dialog already hidden.
                            cancleLoadingDialog();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            cancleLoadingDialog();
                            ShowToast(getString(R.string.get_failed_please_check));
                        }
                    });
        } else {
            cancleLoadingDialog();
        }
    }

    /**
     * Empty hook for code 0 replies in both request paths.
     */
    private void codeIsZero() {

    }

    /**
     * 判断是否有网络
     */
    public boolean isConnectingToInternet() {

        // Reports whether any network is CONNECTED, checking every network on Android 5.0 and
        // later and every NetworkInfo before that. When none is connected, or the service lookup
        // fails, it returns false; the toast is shown only when the service was found.
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityManager == null) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android 5.0+
                Network[] networks = connectivityManager.getAllNetworks();

                for (Network mNetwork : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }

            } else {
                if (connectivityManager != null) {  //Android 5.0以下
                    @SuppressWarnings("deprecation")
                    NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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
            // Reached only when the loops found no connected network.
            ShowToast(getString(R.string.connect_failuer_toast));

        }
        return false;
    }
}
