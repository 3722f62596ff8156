/*
 * Checks what the invoice screen answers its caller. Confirming with nothing chosen returns code 1
 * and the receipt text 不需要发票. Choosing the invoice option and filling in title and taxpayer number
 * returns the same code with those two values as the receipt and taxpayerNum extras.
 */
package com.beldalio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.beldalio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreReceiptActivityTest {

    @Test
    public void answersTheInvoiceOrTheNoInvoiceTextTheCheckoutKnows() {
        StoreReceiptActivity receipt = Robolectric.buildActivity(StoreReceiptActivity.class).setup().get();
        // Confirms with the screen just as it opens, before anything is chosen.
        receipt.findViewById(R.id.btn_receipt_ensure).performClick();
        assertEquals(1, shadowOf(receipt).getResultCode());
        assertEquals("不需要发票", shadowOf(receipt).getResultIntent().getStringExtra("receipt"));

        // A fresh activity for the second case, because the first one has already set its result.
        receipt = Robolectric.buildActivity(StoreReceiptActivity.class).setup().get();
        receipt.findViewById(R.id.rb_receipt_need).performClick();
        ((EditText) receipt.findViewById(R.id.et_receipt_title)).setText("杭州某某有限公司");
        ((EditText) receipt.findViewById(R.id.et_receipt_taxpayer_num)).setText("91330100MA2XXXXX");
        receipt.findViewById(R.id.btn_receipt_ensure).performClick();
        assertEquals(1, shadowOf(receipt).getResultCode());
        assertEquals("杭州某某有限公司", shadowOf(receipt).getResultIntent().getStringExtra("receipt"));
        assertEquals("91330100MA2XXXXX", shadowOf(receipt).getResultIntent().getStringExtra("taxpayerNum"));
    }
}
