/*
 * Shows how a payment ended and closes when done is tapped. A missing pay_status falls back to
 * STATUS_FAILURE, so only an explicit STATUS_SUCCESS shows the success text.
 */
package com.beldalio.app.ui.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.pay.PaymentManager;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

/**
 * Shows how a payment ended: extra pay_status PaymentManager.STATUS_SUCCESS or STATUS_FAILURE.
 */
public class PayResponseActivity extends ToolsBarZhiaiZoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_response);
        initToolsBar(this);
        setTitle(R.string.pay_result_title);
        boolean success = getIntent().getIntExtra("pay_status", PaymentManager.STATUS_FAILURE) == PaymentManager.STATUS_SUCCESS;
        ((TextView) findViewById(R.id.tv_pay_response_status)).setText(success ? R.string.pay_success : R.string.pay_failure);
        findViewById(R.id.btn_pay_response_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Done only finishes this screen; it starts no other screen.
        if (v.getId() == R.id.btn_pay_response_done) {
            finish();
        }
    }
}
