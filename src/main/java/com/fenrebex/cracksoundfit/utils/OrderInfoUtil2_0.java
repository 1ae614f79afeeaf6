/*
 * Builds the Alipay app-payment order string. buildOrderParamMap collects the fixed request fields
 * plus a JSON biz_content. buildOrderParam joins them in insertion order with URL-encoded values,
 * while getSign joins them sorted by key with raw values, signs that text with an RSA private key
 * and returns the encoded signature as a sign parameter. The caller appends the two with '&', so
 * both calls must get the same map, including its timestamp.
 */
package com.fenrebex.cracksoundfit.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 APP 支付的订单串：buildOrderParam(map) + "&" + getSign(map, key, rsa2) 交给 PayTask.payV2
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单参数
     *
     * @param appId          支付宝分配的 app_id
     * @param rsa2           true 用 RSA2（SHA256WithRSA），false 用 RSA（SHA1WithRSA）
     * @param outTradeNo     商户订单号
     * @param totalAmount    金额（元）
     * @param timeoutExpress 最晚付款时间，如 "100m"
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String outTradeNo,
                                                         String totalAmount, String timeoutExpress) {
        // fastjson's ordered JSONObject keeps these fields in insertion order inside biz_content.
        JSONObject biz = new JSONObject(true);
        biz.put("timeout_express", timeoutExpress);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", totalAmount);
        biz.put("subject", "健身订单");
        biz.put("out_trade_no", outTradeNo);

        Map<String, String> keyValues = new LinkedHashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("biz_content", biz.toJSONString());
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp is fixed when the map is built, so reusing a map reuses that moment.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * 订单参数串：key=urlencode(value)&...
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(buildKeyValue(entry.getKey(), entry.getValue(), true));
        }
        return sb.toString();
    }

    /**
     * 签名串 "sign=urlencode(签名)"：按 key 排序的 key=value&... 用 rsaKey（PKCS8，Base64）签名。
     * 没有 key 或签名失败时为 "sign="。
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting makes the signed text independent of map order; for this map the keys app_id,
        // biz_content, charset, method, sign_type, timestamp and version are already in sorted
        // order.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append("&");
            }
            // Values are signed unencoded; only the parameter string and the final signature are
            // URL-encoded.
            content.append(buildKeyValue(key, map.get(key), false));
        }
        String sign = sign(content.toString(), rsaKey, rsa2);
        return "sign=" + encode(sign == null ? "" : sign);
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        if (privateKey == null || privateKey.isEmpty()) {
            return null;
        }
        try {
            // The key text is Base64-decoded into PKCS#8 bytes; malformed input throws, lands in
            // the catch and gives null.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line, so no newline reaches the
            // URL-encoded sign value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("OrderInfoUtil2_0 签名失败==" + e.toString());
            return null;
        }
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        return key + "=" + (isEncode ? encode(value) : value);
    }

    private static String encode(String value) {
        try {
            // URLEncoder uses form encoding, so a space becomes '+' and ':' becomes '%3A'; null is
            // encoded as the empty string.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
