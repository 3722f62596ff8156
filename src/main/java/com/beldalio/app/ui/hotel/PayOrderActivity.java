/*
 * Drives payment of one order. onCreate resolves the order id from either extra and reads the type
 * flags. onResume fetches the payment figures each time the screen shows and writes the amount,
 * balance and coins into the views. The pay button sends the chosen payType and both checkbox
 * states through OrderManager, whose callback returns a payment string. payOnline then either
 * finishes at once when that string is empty, or passes it to the WeChat, Ping++ or Alipay client.
 * Ping++ answers through onActivityResult, which shows PayResponseActivity and closes this screen
 * only on success.
 */
package com.beldalio.app.ui.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.PaymentsInfoBean;
import com.beldalio.app.bean.StoreOrderBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.pay.PaymentManager;
import com.beldalio.app.pay.PingppPayment;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.PriceFormatter;
import com.pingplusplus.android.Pingpp;

/**
 * Pays an order: order_type 1 a hotel order, 3 a store order (is_single false: the orders of a
 * multi-store checkout), given by id ("choose_item_id") or as the order ("choose_item"). Shows the
 * amount due; balance and coins are paid by the server, the rest online through Alipay, WeChat or
 * Ping++. When balance and coins cover the order the server leaves nothing to pay online.
 */
public class PayOrderActivity extends ToolsBarZhiaiZoneActivity {
    /**
     * 1 for a hotel order and 3 for a store order; it defaults to 1 when the extra is missing.
     */
    private int orderType;
    /**
     * Taken from choose_item_id, or from the StoreOrderBean under choose_item when the id extra is
     * absent; the caller must supply one of the two.
     */
    private String orderId;
    /**
     * Defaults to true; only together with orderType 3 does false switch payment to payManyStores.
     */
    private boolean isSingle;
    private OrderManager orderManager;

    private TextView amountText;
    private CheckBox balanceBox;
    private CheckBox coinBox;
    private RadioGroup wayGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        initToolsBar(this);
        setTitle(R.string.pay_order_title);
        orderType = getIntent().getIntExtra("order_type", 1);
        orderId = getIntent().getStringExtra("choose_item_id");
        if (orderId == null) {
            StoreOrderBean order = getIntent().getParcelableExtra("choose_item");
            orderId = order.getOrderId();
        }
        isSingle = getIntent().getBooleanExtra("is_single", true);
        orderManager = OrderManager.getInstance(this);

        amountText = (TextView) findViewById(R.id.tv_pay_order_amount);
        balanceBox = (CheckBox) findViewById(R.id.cb_pay_order_balance);
        coinBox = (CheckBox) findViewById(R.id.cb_pay_order_coin);
        wayGroup = (RadioGroup) findViewById(R.id.rg_pay_order_way);
        findViewById(R.id.btn_pay_order_pay).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loaded each time the screen shows: after a payment that did not finish, what is due and what is left
        loadPaymentData();
    }

    private void loadPaymentData() {
        // The figures always come from getHotelPaymentData, whatever the order type.
        orderManager.getHotelPaymentData(orderId, new NoOpResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
                PaymentsInfoBean paymentsInfo = (PaymentsInfoBean) data;
                // The amount shown is the server's online part of the bill, not the order total.
                amountText.setText(String.format(getString(R.string.price1), PriceFormatter.format(paymentsInfo.getOnlinePaidAmount())));
                balanceBox.setText(String.format(getString(R.string.pay_order_balance), PriceFormatter.format(paymentsInfo.getBalance())));
                coinBox.setText(String.format(getString(R.string.pay_order_coin), PriceFormatter.format(paymentsInfo.getPoints())));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_pay_order_pay) {
            pay();
        }
    }

    private void pay() {
        // Read once into a final local, so the callback uses the way that was checked at the
        // moment of the tap.
        final int way = wayGroup.getCheckedRadioButtonId();
        // The server takes payType 1 for Alipay and 2 for WeChat; Ping++ charges through Alipay.
        int payType = way == R.id.rb_pay_order_wechat ? 2 : 1;
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
                payOnline(way, (String) data);
            }
        };
        // For example, orderType 3 with is_single false goes to payManyStores. orderType 1, or 3
        // with is_single true, goes to payHotelOrder, which also receives orderType.
        if (orderType == 3 && !isSingle) {
            orderManager.payManyStores(this, orderId, payType, balanceBox.isChecked(), coinBox.isChecked(), callback);
        } else {
            orderManager.payHotelOrder(this, orderId, orderType, payType, balanceBox.isChecked(), coinBox.isChecked(), callback);
        }
    }

    private void payOnline(int way, String payment) {
        // An empty or null payment string means nothing is left to pay online, so success is shown
        // directly.
        if (TextUtils.isEmpty(payment)) {
            showResult(PaymentManager.STATUS_SUCCESS);
            finish();
        } else if (way == R.id.rb_pay_order_wechat) {
            new PaymentManager(this).payWithWechat(payment);
        } else if (way == R.id.rb_pay_order_pingpp) {
            new PingppPayment().startPingpp(this, payment);
        } else {
            new PaymentManager(this).payWithAlipay(payment);
        }
    }

    private void showResult(int payStatus) {
        Intent intent = new Intent(this, PayResponseActivity.class);
        intent.putExtra("pay_status", payStatus);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the Ping++ request with RESULT_OK; other request codes and result codes are
        // ignored here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // Any pay_result other than "success" counts as failure. On failure the screen stays
            // open, and onResume reloads the figures when the user comes back.
            boolean paid = "success".equals(data.getExtras().getString("pay_result"));
            showResult(paid ? PaymentManager.STATUS_SUCCESS : PaymentManager.STATUS_FAILURE);
            if (paid) {
                finish();
            }
        }
    }
}
