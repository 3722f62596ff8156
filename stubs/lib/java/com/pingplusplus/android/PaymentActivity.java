// Stand-in for the Ping++ SDK's com.pingplusplus.android.PaymentActivity (not served by the registry):
// no payment channel is reachable, so it answers unpaid at once (see Pingpp).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", Pingpp.paid ? "success" : "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
