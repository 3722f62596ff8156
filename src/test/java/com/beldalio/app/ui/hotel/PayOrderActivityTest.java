/*
 * Pays hotel and store orders through PayOrderActivity under Robolectric, for an account that
 * OrderTestUser signs in and supplies with orders and balance. Each test opens the pay screen with
 * an order_type and the order's id, waits for the amount, and chooses either the balance or the
 * pingplusplus PaymentActivity. It then taps pay and waits for PayResponseActivity to start. In
 * these tests the pay_status extra reads 0 when the order was paid and 1 when it was not, and the
 * tests check it against the order's status and the remaining balance.
 */
package com.beldalio.app.ui.hotel;

import static com.beldalio.app.ui.order.OrderTestUser.await;
import static com.beldalio.app.ui.order.OrderTestUser.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.ui.order.OrderTestUser;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {
    private OrderTestUser user;

    @Before
    public void setUp() throws Exception {
        // Each test gets a newly signed-in user.
        user = OrderTestUser.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void balancePaysAHotelOrderAndAStoreOrderInFull() throws Exception {
        Store.HotelOrder hotelOrder = user.hotelOrder("H1001");
        Store.StoreOrder storeOrder = user.storeOrder("S1001");
        // A balance of 1000 covers both orders: paying 560 for the hotel order leaves 440, and
        // paying 129 for the store order then leaves 311.
        user.deposit("1000");
        // as the hotel order detail opens it
        PayOrderActivity hotelPay = open(new Intent().putExtra("order_type", 1).putExtra("choose_item_id", hotelOrder.orderId));
        assertEquals("余额支付（可用￥1000.00）", text(hotelPay, R.id.cb_pay_order_balance));
        // With the balance option checked, the whole 560 is taken from the balance, so the hotel
        // order's payStatus becomes 1.
        hotelPay.findViewById(R.id.cb_pay_order_balance).performClick();
        hotelPay.findViewById(R.id.btn_pay_order_pay).performClick();
        Intent result = awaitStarted(hotelPay, PayResponseActivity.class);
        assertEquals(1, hotelOrder.payStatus);
        assertEquals(new BigDecimal("440"), user.account.balance());
        PayResponseActivity response = Robolectric.buildActivity(PayResponseActivity.class, result).setup().get();
        assertEquals("支付成功", text(response, R.id.tv_pay_response_status));

        // as the checkout opens it
        PayOrderActivity storePay = open(new Intent().putExtra("order_type", 3).putExtra("choose_item_id", storeOrder.orderId)
                .putExtra("is_single", true));
        assertEquals("￥129.00", text(storePay, R.id.tv_pay_order_amount));
        storePay.findViewById(R.id.cb_pay_order_balance).performClick();
        storePay.findViewById(R.id.btn_pay_order_pay).performClick();
        // The store order is paid in full too: pay_status is 0 and its status becomes
        // OrderApproved.
        assertEquals(0, awaitStarted(storePay, PayResponseActivity.class).getIntExtra("pay_status", -1));
        assertEquals("OrderApproved", storeOrder.orderStatus);
        assertEquals(new BigDecimal("311"), user.account.balance());
    }

    @Test
    public void alipayLeftAfterPartOfTheBalanceAnswersUnpaid() throws Exception {
        Store.HotelOrder order = user.hotelOrder("H1001");
        // Only 100 is available against the 560 due, so the balance part is taken and 460 is left
        // for the other method.
        user.deposit("100");
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<PayOrderActivity> controller = Robolectric.buildActivity(PayOrderActivity.class,
                new Intent().putExtra("order_type", 1).putExtra("choose_item_id", order.orderId)).setup();
        PayOrderActivity pay = controller.get();
        await(() -> text(pay, R.id.tv_pay_order_amount).equals("￥560.00"));
        pay.findViewById(R.id.cb_pay_order_balance).performClick();
        pay.findViewById(R.id.btn_pay_order_pay).performClick();
        Intent result = awaitStarted(pay, PayResponseActivity.class);
        // The remaining part answers unpaid: pay_status is 1, the response shows the failure text
        // and the order stays unpaid.
        assertEquals(1, result.getIntExtra("pay_status", -1));
        assertEquals("支付失败", text(Robolectric.buildActivity(PayResponseActivity.class, result).setup().get(),
                R.id.tv_pay_response_status));
        assertEquals(0, order.payStatus);
        // actualPrice now holds what is still due, 560 − 100 = 460, and the balance is empty.
        assertEquals(new BigDecimal("460"), order.actualPrice);
        assertEquals(0, user.account.balance().signum());
        // back on the pay screen: what is still due, and no balance left
        controller.pause().resume();
        await(() -> text(pay, R.id.tv_pay_order_amount).equals("￥460.00"));
        assertEquals("余额支付（可用￥0.00）", text(pay, R.id.cb_pay_order_balance));
    }

    @Test
    public void pingppAnswersUnpaid() throws Exception {
        Store.StoreOrder order = user.storeOrder("S1001");
        PayOrderActivity pay = open(new Intent().putExtra("order_type", 3).putExtra("choose_item_id", order.orderId));
        // With the pingpp option chosen, the pay tap asks the SDK's PaymentActivity for a result.
        pay.findViewById(R.id.rb_pay_order_pingpp).performClick();
        pay.findViewById(R.id.btn_pay_order_pay).performClick();
        ShadowActivity.IntentForResult[] charge = new ShadowActivity.IntentForResult[1];
        // The assignment inside the condition keeps the started request for the lines that follow.
        await(() -> (charge[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        Activity sdk = Robolectric.buildActivity(PaymentActivity.class, charge[0].intent).setup().get();
        // The result code and intent the SDK activity finished with are handed back; here they
        // lead to pay_status 1, and the order stays unpaid.
        shadowOf(pay).receiveResult(charge[0].intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertEquals(1, awaitStarted(pay, PayResponseActivity.class).getIntExtra("pay_status", -1));
        assertEquals(0, order.payStatus);
    }

    private static PayOrderActivity open(Intent intent) throws Exception {
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        // Waits until the amount text is filled, so callers always get a loaded screen.
        await(() -> text(pay, R.id.tv_pay_order_amount).length() > 0);
        return pay;
    }

    /**
     * Reads the text of a view in the activity directly, as this class does not import
     * HotelTestSupport.text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
