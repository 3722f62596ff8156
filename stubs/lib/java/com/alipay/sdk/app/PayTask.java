// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by the registry).
// No payment can be made here: payV2 answers resultStatus "6001" (cancelled by the user) unless a
// test's own call to setPaid(true) makes it answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Alipay's PayTask, whose payV2 blocks until its payment screen closes, this one returns at
 * once.
 */
public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
