/*
 * Gathers order details from extras, or from go_pay when they are missing, shows them, and lets
 * the user choose a coupon and one of four payment methods. Every reply comes back through
 * getSuccess, told apart by its WHAT_* code. Balance, card and confirmation replies go straight to
 * PaySuccessActivity, while Alipay and WeChat replies first launch their SDK. orderId and couponId
 * are shared by all order requests through orderParams, so a coupon chosen earlier applies to
 * whichever method is used. Alipay's result comes back on a worker thread and is posted to
 * mHandler on the main thread before confirm_pay2 is sent.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.HttpContents;
import com.fenrebex.cracksoundfit.MyApplication;
import com.fenrebex.cracksoundfit.PayResult;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.Pay;
import com.fenrebex.cracksoundfit.ui_main.PaySuccessActivity;
import com.fenrebex.cracksoundfit.utils.OrderInfoUtil2_0;
import com.fenrebex.cracksoundfit.utils.PreferenceUtil;
import com.fenrebex.cracksoundfit.views.PasswordKeyboardView;
import com.fenrebex.cracksoundfit.views.PwdEditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付订单。
 * <p>
 * 打开方式（extras 都是 String，另注）：
 * <ul>
 * <li>MyCaptureActivity（扫码 code 7）：address, store, thum_img, total, price, time, coupons
 * （Parcelable 列表）；订单 id 只在 MyApplication.sportId 里。</li>
 * <li>SportFinishActivity / CompleteingDetailActivity：store, address, total, id, time, min_money,
 * thum_img, coupons（Serializable 列表）。</li>
 * <li>ScanDetailActivity：只有 id，可选 int "swim"=1（游泳卡）；CompleteingPayActivity：无参数。
 * 这两种没有订单信息，用 Payment/go_pay 按 id（没有则 MyApplication.sportId）取。</li>
 * </ul>
 * 优惠券列表一律转成 Pay.DataBean.CouponsBean 交给 ChooseCouponActivity，选中的从 "result" 取回，
 * 用券后的应付金额向 Payment/confirm_pay_no 取。
 * 支付方式：余额（支付密码，BalancePay/pay）、次卡（OnceCardPay/pay，"swim" 选卡，受
 * MyApplication 的每日次数限制）、支付宝（Payment/order_data -> PayTask）、微信（AliPay/order_info
 * -> 微信 SDK）。支付完成 -> PaySuccessActivity，"oderNum" 为订单号。
 */
public class PayPayActivity extends BaseActivity {


    /** 微信商户平台的 API 密钥（APP 支付签名用） */
    private static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";

    /**
     * Request code for ChooseCouponActivity, matched in onActivityResult.
     */
    private static final int REQUEST_COUPON = 100;

    /**
     * Tags each postResponse so getSuccess can tell the replies apart; the values must stay
     * distinct.
     */
    private static final int WHAT_ORDER = 1;
    private static final int WHAT_YUE = 2;
    private static final int WHAT_ONCECARD = 3;
    private static final int WHAT_ALIPAY = 4;
    private static final int WHAT_WX = 5;
    private static final int WHAT_CONFIRM = 6;
    private static final int WHAT_PRICE = 7;

    /**
     * Message code the Alipay thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Payment methods; setPayWay stores one and pay switches on it.
     */
    private static final int PAY_YUE = 0;
    private static final int PAY_CARD = 1;
    private static final int PAY_WX = 2;
    private static final int PAY_ALI = 3;

    @BindView(R.id.weChat)
    RelativeLayout mWeChat;
    @BindView(R.id.zhifubao)
    RelativeLayout mZhifubao;
    @BindView(R.id.yue)
    RelativeLayout mYue;
    @BindView(R.id.paypay_tel)
    ImageView mPaypayTel;

    private RelativeLayout mCard, mCoupon;
    private ImageView iv_yue, iv_card, iv_wechat, iv_zhifubao;
    private TextView tv_store, tv_address, tv_time, tv_total, tv_money, tv_coupon;
    private Button btn_pay;

    /**
     * Falls back to MyApplication.sportId when no "id" extra is given.
     */
    private String orderId;
    /**
     * money is the amount to pay: min_money, or price from the scan path, later replaced by the
     * total in the coupon price reply.
     */
    private String store, address, thumImg, total, money, time;
    /** 1 = 用游泳次卡 */
    private int swim;
    /** 启动时是否带了订单信息；没带则向 go_pay 取 */
    private boolean hasOrder;
    /**
     * Always holds Pay.DataBean.CouponsBean; setCoupons replaces the whole list.
     */
    private List<Pay.DataBean.CouponsBean> couponList = new ArrayList<>();
    private Pay.DataBean.CouponsBean chosenCoupon;
    /**
     * Set only when a coupon is chosen; while it is empty, no coupons_id is sent.
     */
    private String couponId;
    private int payWay = PAY_YUE;
    private String orderNum;
    /** 次卡支付前的今日可用次数 */
    private int cardLeft;

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // Setting the class loader lets get("coupons") unpack Parcelable or Serializable items
            // whose classes are in this app.
            parms.setClassLoader(getClassLoader());
            store = parms.getString("store");
            address = parms.getString("address");
            thumImg = parms.getString("thum_img");
            total = parms.getString("total");
            time = parms.getString("time");
            money = parms.getString("min_money");
            if (money == null) {
                money = parms.getString("price");
            }
            orderId = parms.getString("id");
            swim = parms.getInt("swim", 0);
            // Only the presence of "total" marks full order info; the ScanDetailActivity and
            // CompleteingPayActivity paths lack it and so trigger go_pay.
            hasOrder = parms.containsKey("total");
            Object coupons = parms.get("coupons");
            // Both list forms are Lists, so the JSON round trip converts either one by field
            // names.
            if (coupons instanceof List) {
                setCoupons(JSON.toJSONString(coupons));
            }
        }
        // An empty or missing id falls back as well.
        if (TextUtils.isEmpty(orderId)) {
            orderId = MyApplication.sportId;
        }
    }

    /**
     * 调用方给的是 bean.CouponsBean，选择页要 Pay.DataBean.CouponsBean：按字段名转换
     */
    private void setCoupons(String jsonArray) {
        couponList.clear();
        couponList.addAll(JSON.parseArray(jsonArray, Pay.DataBean.CouponsBean.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_paypay;
    }

    @Override
    public void initView(View view) {
        mCard = (RelativeLayout) findViewById(R.id.paypay_card);
        mCoupon = (RelativeLayout) findViewById(R.id.paypay_coupon);
        iv_yue = (ImageView) findViewById(R.id.paypay_yue_check);
        iv_card = (ImageView) findViewById(R.id.paypay_card_check);
        iv_wechat = (ImageView) findViewById(R.id.paypay_wechat_check);
        iv_zhifubao = (ImageView) findViewById(R.id.paypay_zhifubao_check);
        tv_store = (TextView) findViewById(R.id.paypay_store);
        tv_address = (TextView) findViewById(R.id.paypay_address);
        tv_time = (TextView) findViewById(R.id.paypay_time);
        tv_total = (TextView) findViewById(R.id.paypay_total);
        tv_money = (TextView) findViewById(R.id.paypay_money);
        tv_coupon = (TextView) findViewById(R.id.paypay_coupon_text);
        btn_pay = (Button) findViewById(R.id.paypay_btn);
    }

    @Override
    public void initEvent(View v) {
        mYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayWay(PAY_YUE);
            }
        });
        mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayWay(PAY_CARD);
            }
        });
        mWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayWay(PAY_WX);
            }
        });
        mZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayWay(PAY_ALI);
            }
        });
        mCoupon.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "支付", -1);
        // Balance is the default; setPayWay needs the views from initView and from the bindings,
        // so it must run after both.
        setPayWay(PAY_YUE);
        // Shows what is known now; blanks are filled in when the go_pay reply arrives.
        showOrder();
        if (!hasOrder) {
            showLoadingDailog();
            HttpParams params = new HttpParams();
            params.put("id", orderId);
            postResponse(HttpContents.go_pay, params, WHAT_ORDER, false, false);
        }
    }

    private void showOrder() {
        tv_store.setText(store == null ? "" : store);
        tv_address.setText(address == null ? "" : address);
        // For example, time "30" shows "30分钟" and total "12.5" shows "¥12.5"; empty values show
        // nothing.
        tv_time.setText(TextUtils.isEmpty(time) ? "" : time + "分钟");
        tv_total.setText(TextUtils.isEmpty(total) ? "" : "¥" + total);
        tv_money.setText(TextUtils.isEmpty(money) ? "" : "¥" + money);
        // Once a coupon is chosen, its name stays instead of the count.
        if (chosenCoupon == null) {
            tv_coupon.setText(couponList.isEmpty() ? "暂无可用优惠券" : couponList.size() + "张可用");
        }
        if (!TextUtils.isEmpty(thumImg)) {
            // The logo is shown if loading fails; nothing is loaded when there is no URL.
            Glide.with(this).load(thumImg).error(R.mipmap.logo).into(mPaypayTel);
        }
    }

    private void setPayWay(int way) {
        payWay = way;
        // Exactly one row and its check icon are marked as selected.
        mYue.setSelected(way == PAY_YUE);
        mCard.setSelected(way == PAY_CARD);
        mWeChat.setSelected(way == PAY_WX);
        mZhifubao.setSelected(way == PAY_ALI);
        iv_yue.setImageResource(way == PAY_YUE ? R.mipmap.checked : R.mipmap.wchecked);
        iv_card.setImageResource(way == PAY_CARD ? R.mipmap.checked : R.mipmap.wchecked);
        iv_wechat.setImageResource(way == PAY_WX ? R.mipmap.checked : R.mipmap.wchecked);
        iv_zhifubao.setImageResource(way == PAY_ALI ? R.mipmap.checked : R.mipmap.wchecked);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.paypay_coupon:
                // The chooser opens only when there are coupons; the list is copied into an
                // ArrayList because the extra needs one.
                if (couponList.isEmpty()) {
                    ShowToast("暂无可用优惠券");
                } else {
                    Intent intent = new Intent(this, ChooseCouponActivity.class);
                    intent.putParcelableArrayListExtra("coupons", new ArrayList<>(couponList));
                    startActivityForResult(intent, REQUEST_COUPON);
                }
                break;
            case R.id.paypay_btn:
                pay();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, or returning without data, leaves the coupon and price as they were.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            Pay.DataBean.CouponsBean coupon = data.getParcelableExtra("result");
            if (coupon != null) {
                chosenCoupon = coupon;
                couponId = coupon.getId();
                tv_coupon.setText(coupon.getCoupon_name());
                // 用券后的应付金额以服务器为准
                showLoadingDailog();
                // The WHAT_PRICE reply replaces money with the server's "total" after the coupon.
                postResponse(HttpContents.confirm_pay1, orderParams(), WHAT_PRICE, false, false);
            }
        }
    }

    //=============================支付=============================

    private void pay() {
        // Balance and card have their own flows; WeChat and Alipay first ask the server for
        // payment data using orderParams.
        switch (payWay) {
            case PAY_YUE:
                showPwdDialog();
                break;
            case PAY_CARD:
                onceCardPay();
                break;
            case PAY_WX:
                showLoadingDailog();
                postResponse(HttpContents.wx_pay, orderParams(), WHAT_WX, false, false);
                break;
            case PAY_ALI:
                showLoadingDailog();
                postResponse(HttpContents.aplipay_pay, orderParams(), WHAT_ALIPAY, false, false);
                break;
        }
    }

    /**
     * 订单 id，选了优惠券时再加 coupons_id（token、uid 由 postResponse 加）
     */
    private HttpParams orderParams() {
        // Used by the balance, WeChat, Alipay and coupon-price requests.
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupons_id", couponId);
        }
        return params;
    }

    /**
     * 余额支付：底部弹出密码框和数字键盘，输满 6 位即提交
     */
    private void showPwdDialog() {
        // Inflated without a parent because the dialog's window supplies one.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_paypay_pwd, null);
        final PwdEditText pwd = (PwdEditText) view.findViewById(R.id.paypay_pwd);
        PasswordKeyboardView key = (PasswordKeyboardView) view.findViewById(R.id.paypay_key);
        TextView tv_pwdMoney = (TextView) view.findViewById(R.id.paypay_pwd_money);
        View close = view.findViewById(R.id.paypay_pwd_close);
        tv_pwdMoney.setText(TextUtils.isEmpty(money) ? "" : "¥" + money);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretched to full width and pinned to the bottom, like a bottom sheet.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }

        // Holds the digits typed on the custom keyboard, and PwdEditText mirrors it after every
        // change.
        final StringBuffer buffer = new StringBuffer();
        key.setIOnKeyboardListener(new PasswordKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                // Keys pressed after the sixth digit are ignored.
                if (buffer.length() < 6) {
                    buffer.append(text);
                    pwd.setText(buffer.toString());
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                // Delete on an empty buffer does nothing.
                if (buffer.length() != 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                    pwd.setText(buffer.toString());
                }
            }
        });
        pwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                dialog.dismiss();
                YuePayOkGo(password);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void YuePayOkGo(String password) {
        HttpParams params = orderParams();
        // The order parameters, including any coupon, plus the password.
        params.put("payPassword", password);
        showLoadingDailog();
        postResponse(HttpContents.yue_pay, params, WHAT_YUE, true, false);
    }

    /**
     * 次卡支付：每张卡每天一次（MyApplication 的每日计数），"swim" 决定用游泳卡还是健身卡
     */
    private void onceCardPay() {
        MyApplication app = MyApplication.getmInstance();
        // Swim equal to 1 reads the swim counter; any other value reads the normal one.
        cardLeft = swim == 1 ? app.getCanUserCarSwim() : app.getCanUserCardNormal();
        // Only zero blocks here; the server still decides on the request.
        if (cardLeft == 0) {
            ShowToast("今日次卡已使用，请选择其他支付方式");
            return;
        }
        HttpParams params = new HttpParams();
        // Built separately from orderParams, so no coupon is sent with a card payment.
        params.put("id", orderId);
        params.put("swim", swim);
        showLoadingDailog();
        postResponse(HttpContents.pay_oncecard, params, WHAT_ONCECARD, true, false);
    }

    @Override
    protected void getSuccess(Object json, int what) {
        super.getSuccess(json, what);
        // A null body becomes an empty object.
        JSONObject data = json == null ? new JSONObject() : JSON.parseObject(json.toString());
        switch (what) {
            case WHAT_ORDER:
                JSONObject order = data.getJSONObject("order");
                JSONObject gym = data.getJSONObject("gym");
                // Adopts the server's order id and amounts, then sets hasOrder and redraws.
                orderId = order.getString("id");
                total = order.getString("total");
                money = order.getString("min_money");
                time = order.getString("time");
                store = gym.getString("title");
                address = gym.getString("deta_address");
                thumImg = gym.getString("thum_img");
                setCoupons(data.getJSONArray("coupons").toJSONString());
                hasOrder = true;
                showOrder();
                break;
            case WHAT_YUE:
                orderNum = data.getString("order_number");
                toPaySuccess();
                break;
            case WHAT_ONCECARD:
                // Saves the remaining count: cardLeft 2 saves 1, and any value below 1 saves 0.
                PreferenceUtil.saveInt(swim == 1 ? MyApplication.onceCardSwimKey : MyApplication.onceCardNormalKey,
                        cardLeft > 0 ? cardLeft - 1 : 0);
                orderNum = data.getString("order_number");
                toPaySuccess();
                break;
            case WHAT_ALIPAY:
                aliPay(data);
                break;
            case WHAT_WX:
                wxPay(data);
                break;
            case WHAT_CONFIRM:
                toPaySuccess();
                break;
            case WHAT_PRICE:
                // The server's total after the coupon becomes the amount shown here and in the
                // password dialog.
                money = data.getString("total");
                showOrder();
                break;
        }
    }

    private void toPaySuccess() {
        // Finishes this page, so Back from the success page does not return to payment.
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("oderNum", orderNum);
        startActivity(intent);
        finish();
    }

    /**
     * 支付宝：用返回的订单号、金额和密钥拼好订单串，在子线程调 PayTask，结果回到 mHandler
     */
    private void aliPay(JSONObject data) {
        // The order number is kept for the confirm_pay2 request after the SDK returns.
        orderNum = data.getString("order_number");
        String amount = data.getString("total");
        String key = data.getJSONObject("ZFB").getString("AES");
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(ALIPAY_APP_ID, true, orderNum, amount, "100m");
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String sign = OrderInfoUtil2_0.getSign(params, key, true);
        // The order string is the parameter string, then "&", then the signature made with the key
        // from the reply's ZFB.AES.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayPayActivity.this);
                // payV2 blocks until the payment screen returns its result map.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        new Thread(payRunnable).start();
    }

    /**
     * Bound to the main looper, so the dialog and postResponse run on the UI thread whichever
     * thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // resultStatus 为 9000 表示支付成功，再通知服务器确认
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    HttpParams params = new HttpParams();
                    // Only the order number saved in aliPay is sent; the WHAT_CONFIRM reply leads
                    // to the success page.
                    params.put("order_number", orderNum);
                    showLoadingDailog();
                    postResponse(HttpContents.confirm_pay2, params, WHAT_CONFIRM, false, false);
                } else {
                    Toast.makeText(PayPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 微信：未安装或版本不支持时提示；否则用返回的预支付单签名后调起微信
     */
    private void wxPay(JSONObject data) {
        orderNum = data.getString("order_number");
        JSONObject weChat = data.getJSONObject("WX");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // Checked in order: installed first, then API level; either failure stops before any
        // request is built.
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_LONG).show();
            return;
        }
        if (msgApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "当前版本微信不支持支付功能", Toast.LENGTH_LONG).show();
            return;
        }
        PayReq request = new PayReq();
        request.appId = WX_APP_ID;
        request.partnerId = weChat.getString("mch_id");
        request.prepayId = weChat.getString("prepay_id");
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weChat.getString("nonce_str");
        // Seconds since the epoch, as a string.
        request.timeStamp = "" + (System.currentTimeMillis() / 1000);

        // Added already in ASCII order of names (appid < noncestr < package < partnerid < prepayid
        // < timestamp); genAppSign does not sort, so a new parameter must be inserted in order.
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
        request.sign = genAppSign(signParams);
        // sendReq only launches WeChat; no payment result is handled in this class.
        msgApi.sendReq(request);
    }

    /**
     * 微信 APP 支付签名：参数（调用方已按参数名 ASCII 升序给出）拼成 k=v&...&key=API密钥，
     * 取 MD5 的大写十六进制。
     */
    public static String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            // Every pair ends with "&" before the key, for example a=1, b=2 gives "a=1&b=2&key=K".
            sb.append(param.getName()).append('=').append(param.getValue()).append('&');
        }
        sb.append("key=").append(WX_API_KEY);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String s) {
        try {
            // UTF-8 makes Chinese values hash the same on every device; each byte becomes two
            // lowercase hex digits, and the 0xff mask stops negative bytes being sign-extended.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
