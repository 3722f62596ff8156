// Stand-in for the Ping++ SDK's com.pingplusplus.android.Pingpp (not served by the registry).
// createPayment opens PaymentActivity, which answers the caller's onActivityResult under "pay_result":
// "cancel" (unpaid) unless a test's own call to setPaid(true) makes it "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean paid) {
        Pingpp.paid = paid;
    }

    /**
     * Unlike Ping++, this ignores the charge and never hands it to the payment screen.
     */
    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }
}
