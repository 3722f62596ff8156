/*
 * Lets the user say whether an order needs an invoice and returns that choice to the calling
 * screen. The checked radio button decides which extras are filled: either the typed title and
 * taxpayer number, or the no-need text with an empty number. The result is set before finish so
 * that the caller receives it.
 */
package com.beldalio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.beldalio.app.R;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

/**
 * Invoice choice of an order: answers result code 1 with "receipt" (the invoice title, or the
 * no-invoice text R.string.no_need) and "taxpayerNum".
 */
public class StoreReceiptActivity extends ToolsBarZhiaiZoneActivity {
    private RadioGroup receiptGroup;
    private EditText titleEdit;
    private EditText taxpayerNumEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_receipt);
        initToolsBar(this);
        setTitle(R.string.receipt_page);
        receiptGroup = (RadioGroup) findViewById(R.id.rg_receipt);
        titleEdit = (EditText) findViewById(R.id.et_receipt_title);
        taxpayerNumEdit = (EditText) findViewById(R.id.et_receipt_taxpayer_num);
        findViewById(R.id.btn_receipt_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, for example the toolbar's back button; only the
        // ensure button is handled below.
        super.onClick(v);
        if (v.getId() == R.id.btn_receipt_ensure) {
            Intent data = new Intent();
            // Any other checked id, including -1 when nothing is checked, counts as no invoice.
            if (receiptGroup.getCheckedRadioButtonId() == R.id.rb_receipt_need) {
                data.putExtra("receipt", titleEdit.getText().toString());
                data.putExtra("taxpayerNum", taxpayerNumEdit.getText().toString());
            } else {
                data.putExtra("receipt", getString(R.string.no_need));
                data.putExtra("taxpayerNum", "");
            }
            // The result code is 1 rather than RESULT_OK (-1), so callers must compare against 1.
            setResult(1, data);
            finish();
        }
    }
}
