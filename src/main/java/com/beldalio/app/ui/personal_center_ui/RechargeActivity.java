/*
 * Turns an entered whole amount into a recharge order and pays it. recharge checks the field and
 * asks AccountManager for an order. On success, pay asks for Alipay payment data for that order
 * id. Only when that also succeeds does PaymentManager start the Alipay payment with the returned
 * string; a failure at either step ends the chain with no further call.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beldalio.app.R;
import com.beldalio.app.bean.RechargeOrderBean;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.pay.PaymentManager;
import com.beldalio.app.util.ToastUtil;

/**
 * Recharging the balance: the amount entered becomes a recharge order, which is then paid with
 * Alipay; PaymentManager shows the payment's outcome.
 */
public class RechargeActivity extends ToolsBarZhiaiZoneActivity {

    private EditText amountEdit;
    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initToolsBar(this);
        setTitle(R.string.mine_recharge);
        accountManager = AccountManager.getInstance();
        amountEdit = (EditText) findViewById(R.id.edit_recharge_amount);
        findViewById(R.id.btn_recharge_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_recharge_commit) {
            recharge();
        }
    }

    private void recharge() {
        // Trimmed, so an entry of only spaces counts as empty and just shows the hint toast.
        String amount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(this, R.string.recharge_amount_hint);
            return;
        }
        // The amount is sent as an int, so the field must hold a whole number such as 100. The
        // order id in the answer is what pay uses next.
        accountManager.createRechargeOrder(this, Integer.parseInt(amount), new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                if (success) {
                    pay(((RechargeOrderBean) data).getOrderId());
                }
            }
        });
    }

    private void pay(String orderId) {
        accountManager.payWithAlipay(this, orderId, new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                if (success) {
                    // data is the payment string returned for the order; PaymentManager is bound
                    // to this activity to run the payment.
                    new PaymentManager(RechargeActivity.this).payWithAlipay((String) data);
                }
            }
        });
    }
}
