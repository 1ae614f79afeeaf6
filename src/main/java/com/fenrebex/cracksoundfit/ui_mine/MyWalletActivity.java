/*
 * Shows the wallet balance and recharge tiers, and starts a recharge through WeChat Pay or Alipay.
 * Each onResume fetches the wallet, refills typeList (the list behind the two-column grid) and
 * re-marks the tier at curretSelect. Tapping a tier moves the selection flags, tapping the WeChat
 * or Alipay row changes which row is selected, and the recharge button posts the chosen amount and
 * pay type. The reply to request code 100 carries an order number plus either WeChat prepay
 * fields, which are signed and sent to the WeChat app, or an Alipay key that signs an order
 * string; PayTask then runs that order on a worker thread and mHandler shows the result.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.PayResult;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.adapters.MyWalletAdapter;
import com.fenrebex.cracksoundfit.bean.MyWalletBean;
import com.fenrebex.cracksoundfit.network.RxSchedulersHelper;
import com.fenrebex.cracksoundfit.network.RxSubscriber;
import com.fenrebex.cracksoundfit.utils.LogUtil;
import com.fenrebex.cracksoundfit.utils.OrderInfoUtil2_0;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的钱包 及 充值
 */
public class MyWalletActivity extends BaseActivity {

    private RecyclerView mywallet_recycle;


    /**
     * Replaced by each wallet fetch, so it holds the most recent reply.
     */
    private MyWalletBean walletBeen = new MyWalletBean();//内部实体类，自动封装了
    /**
     * The same list object is handed to the adapter in initView, so it is changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    private List<MyWalletBean.RechargeType> typeList = new ArrayList<>();

    private MyWalletAdapter adapter;
    private GridLayoutManager manager;


    private TextView tv_aggrement;
    private TextView mAllMoney;//额度
    private TextView mRedMoney;

    private TextView totalMoney;
    private RelativeLayout whchat;
    private RelativeLayout alipay;

    private LinearLayout rechargeRuler;//充值标准
    private Button recharge_btn;//充值按钮

    /**
     * 0 means WeChat and 1 means Alipay, as set by setBtn; the recharge code reads
     * whchat.isSelected() rather than this field.
     */
    private int thisPayWay = 0;

    /**
     * Index of the last tapped tier. It is reapplied after every wallet fetch so the choice
     * survives a refresh on resume.
     */
    private int curretSelect = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_mywallet;
    }

    @Override
    public void initView(View view) {
        mywallet_recycle = findViewById(R.id.mywallet_recycle);
        tv_aggrement = findViewById(R.id.wallet_tv_rechargeAggrement);
        totalMoney = findViewById(R.id.total_money);
        whchat = findViewById(R.id.whchat);
        alipay = findViewById(R.id.alipay);
        rechargeRuler = findViewById(R.id.recharge_ruler);
        manager = new GridLayoutManager(this, 2);
        adapter = new MyWalletAdapter(R.layout.recycle_mywallet, typeList);
        recharge_btn = findViewById(R.id.button);
        mAllMoney = findViewById(R.id.all_money);
        mRedMoney = findViewById(R.id.red_money);
        // Marks WeChat as the pay way before the user taps anything.
        setBtn(0);


    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "我的钱包", -2);
        RightText("充值明细");
        initRecycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once in doBusiness refreshes the balance each time the screen
        // returns to the foreground, for example after a payment app closes.
        initInternet();
    }

    @Override
    public void RightClick() {
        super.RightClick();

        startActivity(RechargeDetailActivity.class);

    }

    /**
     * 初始化RecycleView
     */
    private void initRecycle() {
        mywallet_recycle.setHasFixedSize(true);
        mywallet_recycle.setLayoutManager(manager);
        mywallet_recycle.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_tv_rechargeAggrement:
                startActivity(RechargeIntructeActivity.class);
                break;
            case R.id.button:
                // With no tiers loaded yet, the button does nothing.
                if (!typeList.isEmpty()) {
                    // Falls back to the first tier if no entry is flagged. Example: three tiers
                    // with index 2 flagged gives select = 2, and that tier's amount is sent.
                    int select = 0;
                    for (int i = 0; i < typeList.size(); i++) {
                        if (typeList.get(i).isSelect()) {
                            select = i;
                            break;
                        }
                    }
                    HttpParams params = new HttpParams();

                    params.put("recharge_amount", typeList.get(select).getAmount());
                    // The pay type sent is "WX" when the WeChat row is selected and "ZFB"
                    // otherwise.
                    if (whchat.isSelected()) {
                        params.put("pay_type", "WX");
                    } else {
                        params.put("pay_type", "ZFB");

                    }
                    // Code 100 routes the reply to the recharge branch of getSuccess.
                    postResponse(HttpContents.recharge, params, 100, false);
                }
                break;

        }

    }

    @Override
    public void initEvent(View v) {

        tv_aggrement.setOnClickListener(this);
        adapter.clickSome(new BtnClickInter() {
            @Override
            public void clickAdapterView(View view, int i) {
                // Leaves exactly the tapped index flagged and all others cleared.
                for (int j = 0; j < typeList.size(); j++) {
                    if (i == j) {
                        typeList.get(i).setSelect(true);
                    } else {
                        typeList.get(j).setSelect(false);
                    }
                    curretSelect = i;
                }
                LogUtil.e(typeList.toString());
                adapter.notifyDataSetChanged();
            }
        });
        whchat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setBtn(0);
                    }
                }
        );
        alipay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setBtn(1);
                    }
                }
        );
        recharge_btn.setOnClickListener(this);

        rechargeRuler.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }
        );

    }

    /**
     * Keeps the two rows mutually exclusive: exactly one of them is in the selected state after
     * any call.
     */
    private void setBtn(int i) {
        thisPayWay = i;
        whchat.setSelected(i == 0);
        alipay.setSelected(i == 1);

    }


    private void initInternet() {
        mSubscription = apiService.myWallet(MyApplication.UID)
                .compose(RxSchedulersHelper.io_main()).subscribe(new RxSubscriber<JSONObject>() {
            @Override
            public void _onNext(JSONObject jsonObject) {
                // The wallet fields sit under "data" in this reply. Their balance, total and
                // red-envelope values are shown as returned, with no formatting.
                walletBeen = JSONObject.parseObject(jsonObject.getJSONObject("data").toString(), MyWalletBean.class);
                totalMoney.setText(walletBeen.getBalance());
                mAllMoney.setText("账户总额:¥" + walletBeen.getTotal_amount());
                mRedMoney.setText("红包：¥" + walletBeen.getRed_envelopes());
                typeList.clear();
                typeList.addAll(walletBeen.getRechargeType());
                // The index is applied only when the list has entries.
                if (typeList.size() != 0) {

                    typeList.get(curretSelect).setSelect(true);

                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    private String orderNum;

    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        switch (what) {
            case 0:
                // Same handling as initInternet, except that here the reply is parsed as the
                // wallet itself without a "data" wrapper.
                walletBeen = JSONObject.parseObject(json.toString(), MyWalletBean.class);
                totalMoney.setText(walletBeen.getBalance());
                mAllMoney.setText("账户总额:¥" + walletBeen.getTotal_amount());
                mRedMoney.setText("红包：¥" + walletBeen.getRed_envelopes());
                typeList.clear();
                typeList.addAll(walletBeen.getRechargeType());
                if (typeList.size() != 0) {

                    typeList.get(curretSelect).setSelect(true);

                }
                adapter.notifyDataSetChanged();
                break;
            case 100:
                // Both order fields come from the top level of the recharge reply; the
                // pay-specific fields are nested under "WX" or "ZFB".
                orderNum = JSON.parseObject(json.toString()).getString("order_number");
                String recharge_amount = JSON.parseObject(json.toString()).getString("recharge_amount");
                if (whchat.isSelected()) {
                    JSONObject weChat = JSON.parseObject(json.toString()).getJSONObject("WX");

                    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    // Both checks stop with a toast before any request is built, so nothing is
                    // sent to WeChat if it is missing or its installed version cannot pay.
                    if (!msgApi.isWXAppInstalled()) {
                        Toast.makeText(this, "未安装微信", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!(msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT)) {
                        Toast.makeText(this, "当前版本微信不支持支付功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Merchant id, prepay id and nonce come from the server's "WX" object; the
                    // package value is fixed.
                    PayReq request = new PayReq();
                    //应用注册后获得到的APPID
                    request.appId = "YOUR_WECHAT_APP_ID";
                    //商户id
                    request.partnerId = weChat.getString("mch_id");
                    //预支付订单
                    request.prepayId = weChat.getString("prepay_id");
                    // 扩展字段
                    request.packageValue = "Sign=WXPay";
                    //系统给出的随机串
                    request.nonceStr = weChat.getString("nonce_str");
                    //现在时间的时间戳
                    request.timeStamp = "" + (int) (System.currentTimeMillis() / 1000);

                    // The timestamp is the current time in whole seconds, e.g. 1700000000123 ms
                    // gives "1700000000". The pairs below are added in ascending key order and
                    // carry the same values as the request fields.
                    List<NameValuePair> signParams = new LinkedList<>();
                    signParams.add(new BasicNameValuePair("appid", request.appId));
                    signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
                    signParams.add(new BasicNameValuePair("package", request.packageValue));
                    signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
                    signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
                    signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

                    // The signature is computed on the client by PayPayActivity.genAppSign, and
                    // the signed request is handed to the WeChat app.
                    request.sign = PayPayActivity.genAppSign(signParams);
                    msgApi.sendReq(request);

                } else {

                    // The signing key for Alipay comes from the "AES" field of the "ZFB" object in
                    // the reply.
                    RSA2_PRIVATE = JSON.parseObject(json.toString()).getJSONObject("ZFB").getString("AES");

                    // If the key is empty, no order is built and no payment starts, with no
                    // message to the user.
                    boolean rsa2 = (RSA2_PRIVATE.length() > 0);
                    if (rsa2) {
                        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", rsa2, orderNum, recharge_amount, "100m");
                        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

                        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
                        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
                        // The final order string is the encoded parameters followed by "&" and the
                        // signature.
                        final String orderInfo = orderParam + "&" + sign;

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the user leaves the Alipay screen, which is
                                // why it runs on the new thread rather than on the UI thread.
                                PayTask alipay = new PayTask(MyWalletActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.e("msp", result.toString());

                                // The result map travels to mHandler because the toast must be
                                // shown from the main thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
                break;
        }

    }

    @Override
    protected void getFail() {
        // Only the loading dialog is dismissed on failure; no message is shown here.
        cancelLoadingDialog();
    }

    public static final String RSA_PRIVATE = "";
    private String RSA2_PRIVATE;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages posted from the pay thread are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult wraps it to expose the
                    // status and result strings.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(MyWalletActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MyWalletActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

}
