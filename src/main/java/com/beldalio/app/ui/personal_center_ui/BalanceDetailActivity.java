/*
 * Shows one balance transaction. onCreate binds the five text views, reads the record passed in
 * and starts loadDetail with its transaction id. When AccountManager answers with success,
 * showDetail fills every view from the returned detail. On failure the views are left as the
 * layout has them.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.BalanceBean;
import com.beldalio.app.bean.BalanceDetailBean;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.PriceFormatter;

import java.math.BigDecimal;

/**
 * One balance record, opened from MyBalanceActivity with the record under "choose_item"; its
 * detail is loaded from the server by the record's id.
 */
public class BalanceDetailActivity extends ToolsBarZhiaiZoneActivity {

    private TextView idText;
    private TextView amountText;
    private TextView dateText;
    private TextView orderText;
    private TextView commentsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        initToolsBar(this);
        setTitle(R.string.balance_detail_page);
        idText = (TextView) findViewById(R.id.tv_balance_detail_id);
        amountText = (TextView) findViewById(R.id.tv_balance_detail_amount);
        dateText = (TextView) findViewById(R.id.tv_balance_detail_date);
        orderText = (TextView) findViewById(R.id.tv_balance_detail_order);
        commentsText = (TextView) findViewById(R.id.tv_balance_detail_comments);
        // The record is used only for its transaction id; amount, date, order and comments all
        // come from the server's answer.
        BalanceBean record = getIntent().getParcelableExtra("choose_item");
        loadDetail(record.getFinAccountTransId());
    }

    private void loadDetail(String finAccountTransId) {
        AccountManager.getInstance().getFinancialAccountDetail(this, finAccountTransId, new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                if (success) {
                    showDetail((BalanceDetailBean) data);
                }
            }
        });
    }

    private void showDetail(BalanceDetailBean detail) {
        // The sign is taken off the amount and written in front of the formatted price: -12.50
        // becomes "-" followed by the price of 12.50, and 8 becomes "+" followed by the price of
        // 8.
        BigDecimal amount = detail.getAmount();
        String price = String.format(getString(R.string.price1), PriceFormatter.format(amount.abs()));
        idText.setText(getString(R.string.balance_detail_id, detail.getFinAccountTransId()));
        // signum is 0 for a zero amount, so a zero amount shows with a plus.
        amountText.setText(getString(R.string.balance_detail_amount, (amount.signum() < 0 ? "-" : "+") + price));
        dateText.setText(getString(R.string.balance_detail_date, detail.getTransactionDate()));
        orderText.setText(getString(R.string.balance_detail_order, detail.getOrderId()));
        commentsText.setText(getString(R.string.balance_detail_comments, detail.getComments()));
    }
}
