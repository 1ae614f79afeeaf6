/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Paying is
 * billing, so no payment happens here: payV2 answers that the payment was not made
 * (resultStatus "6001", the user left it). Only a test, through the package-private hook
 * answer(Map), can make it answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> testAnswer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer payV2 gives from now on; null restores the unpaid one. */
    static synchronized void answer(Map<String, String> result) {
        testAnswer = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (testAnswer != null) {
                return new HashMap<>(testAnswer);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
