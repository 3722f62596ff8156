/*
 * Robolectric tests that drive the hotel and store order detail screens against the in-process
 * backend, each with a newly signed-in OrderTestUser whose order copies the test may change. Most
 * tests reach a detail screen the way a user does: they build the order list activity, wait for
 * its rows, and take the intent a tap on the row starts, through tapOrder or storeOrderIntent.
 * Results are read back in two places: the views and started intents on screen, and the Store
 * order objects the test holds, whose status the backend changes. Confirm dialogs go through
 * confirm, and every asynchronous reply is waited for with OrderTestUser.await.
 */
package com.beldalio.app.ui.order;

import static com.beldalio.app.ui.order.OrderTestUser.await;
import static com.beldalio.app.ui.order.OrderTestUser.rows;
import static com.beldalio.app.ui.order.OrderTestUser.shownList;
import static com.beldalio.app.ui.order.OrderTestUser.tapOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.FeeDetailBean;
import com.beldalio.app.ui.hotel.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private OrderTestUser user;

    @Before
    public void setUp() throws Exception {
        user = OrderTestUser.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hotelOrderDetailShowsTheOrderItsFeesPaysAndCancels() throws Exception {
        // A copy of seeded order H1001 owned by this user. Its orderId is H1001, a dash and the
        // username, so taps and lookups must use order.orderId and not the seeded id.
        Store.HotelOrder order = user.hotelOrder("H1001");
        HotelOrderActivity orders = Robolectric.buildActivity(HotelOrderActivity.class).setup().get();
        ListView list = shownList(orders, R.id.vp_order_content);
        // Only this user's copy is listed, so exactly one row is expected once the list reply is
        // shown.
        await(() -> rows(list) == 1);
        HotelOrderDetailActivity detail = Robolectric.buildActivity(HotelOrderDetailActivity.class,
                tapOrder(orders, list, order.orderId)).setup().get();
        // Waiting for the hotel name also waits for the detail reply. The asserts that follow
        // compare the other fields with the seeded order's values.
        await(() -> text(detail, R.id.tv_hotel_order_detail_hotel_name).equals("西湖宾馆"));
        assertEquals("待确认", text(detail, R.id.txt_hotel_order_detail_order_status));
        assertEquals("未支付", text(detail, R.id.txt_hotel_order_detail_pay_status));
        assertEquals("标准间", text(detail, R.id.tv_hotel_detail_room_type));
        assertEquals("1", text(detail, R.id.txt_hotel_order_detail_room_count));
        assertEquals("￥560.00", text(detail, R.id.tv_hotel_detail_price));
        assertEquals(View.GONE, detail.findViewById(R.id.linear_order_detail_balance).getVisibility());

        // The fee link passes the per-night fees in the list extra. Here there are two nights, and
        // the fee screen's list then holds three entries, one more than the nights.
        detail.findViewById(R.id.tv_hotel_order_detail_pay_detail).performClick();
        Intent fees = shadowOf(detail).getNextStartedActivity();
        ArrayList<FeeDetailBean> nights = fees.getParcelableArrayListExtra("list");
        assertEquals(2, nights.size());
        ListView feeList = Robolectric.buildActivity(HotelOrderFeeDetailActivity.class, fees).setup().get()
                .findViewById(R.id.linear_fee_detail);
        assertEquals(3, feeList.getAdapter().getCount());

        // The right button starts PayOrderActivity for this order. order_type 1 marks a hotel
        // order, where the store order test expects 3.
        detail.findViewById(R.id.tv_hotel_order_detail_operat_right).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("order_type", 0));
        assertEquals(order.orderId, pay.getStringExtra("choose_item_id"));

        // Cancelling runs on a second detail screen built from a new tap. The left button opens a
        // confirm dialog, and the screen finishes once the cancel has gone through, which also
        // sets the held order's status.
        HotelOrderDetailActivity again = Robolectric.buildActivity(HotelOrderDetailActivity.class,
                tapOrder(orders, list, order.orderId)).setup().get();
        again.findViewById(R.id.tv_hotel_order_detail_operat_left).performClick();
        confirm();
        await(again::isFinishing);
        assertEquals("OrderCancelled", order.orderStatus);
    }

    @Test
    public void unpaidStoreOrderShowsGoodsPricesAddressAndCountdownThenCancels() throws Exception {
        Store.StoreOrder order = user.storeOrder("S1001");
        // placedDate holds epoch milliseconds as a string. Setting it to one hour ago gives the
        // payment countdown a known start.
        order.placedDate = String.valueOf(System.currentTimeMillis() - 3600 * 1000);
        StoreOrderDetailActivity detail = openStoreOrder(order);
        // For an order placed one hour earlier, the remaining-time tip must begin with 0 days 22
        // hours. Waiting for it also waits for the detail reply.
        await(() -> text(detail, R.id.tv_store_order_detail_tips).startsWith("支付剩余时间：0天22时"));
        assertEquals("待支付", text(detail, R.id.tv_store_order_detail_status));
        // The receiver line joins the name and the phone with four spaces.
        assertEquals("张三    13800000001", text(detail, R.id.tv_store_order_receiver_info));
        assertEquals("浙江杭州西湖区北山路1号", text(detail, R.id.tv_store_order_receiver_addr));
        // The total is shown with a leading plus sign and two decimals.
        assertEquals("+￥129.00", text(detail, R.id.tv_totle_price));
        // Only the first goods row is checked, by building its view straight from the adapter.
        ListView goods = detail.findViewById(R.id.list_store_order_goods);
        assertEquals("酒店同款香薰", ((TextView) goods.getAdapter().getView(0, null, goods)
                .findViewById(R.id.tv_store_order_good_name)).getText().toString());

        detail.findViewById(R.id.tv_store_order_op_right).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // order_type 3 marks a store order, where the hotel order test expects 1.
        assertEquals(3, pay.getIntExtra("order_type", 0));

        // The left button of an unpaid order cancels it after the dialog is confirmed, and the
        // screen then finishes.
        detail.findViewById(R.id.tv_store_order_op_left).performClick();
        confirm();
        await(detail::isFinishing);
        assertEquals("OrderCancelled", order.orderStatus);
    }

    @Test
    public void countdownRunsWhileShownAndKeepsToTheDeadline() throws Exception {
        Store.StoreOrder order = user.storeOrder("S1001");
        order.placedDate = String.valueOf(System.currentTimeMillis() - 3600 * 1000);
        Intent open = storeOrderIntent(order);
        ActivityController<StoreOrderDetailActivity> screen;
        // The screen is built and paused while this thread holds the store's monitor, the same
        // lock OrderTestUser takes around store changes.
        synchronized (BackendServer.store()) {
            // the detail answers only once the screen is paused
            screen = Robolectric.buildActivity(StoreOrderDetailActivity.class, open).setup().pause();
        }
        StoreOrderDetailActivity detail = screen.get();
        await(() -> text(detail, R.id.tv_store_order_detail_status).equals("待支付"));
        // The detail was shown while the screen was paused, so the countdown has not started yet:
        // the status is there, but the tip shows no remaining time.
        assertFalse(text(detail, R.id.tv_store_order_detail_tips).startsWith("支付剩余时间"));
        // Resuming starts the countdown. One idle of the main looper is enough to write the first
        // tip: 22 hours for an order placed one hour ago.
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(detail, R.id.tv_store_order_detail_tips).startsWith("支付剩余时间：0天22时"));

        // two hours away from the screen come off the time left
        screen.pause();
        // The clock moves two hours while the screen is paused. After resuming, the tip reads 20
        // hours instead of 22, so the paused time still counts against the deadline.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(detail, R.id.tv_store_order_detail_tips).startsWith("支付剩余时间：0天20时"));
    }

    @Test
    public void tapsBeforeTheDetailArrivesDoNothing() throws Exception {
        Store.HotelOrder hotelOrder = user.hotelOrder("H1001");
        HotelOrderActivity orders = Robolectric.buildActivity(HotelOrderActivity.class).setup().get();
        ListView list = shownList(orders, R.id.vp_order_content);
        await(() -> rows(list) == 1);
        // Both intents are taken before the lock is held, because building them waits on list
        // replies.
        Intent hotelIntent = tapOrder(orders, list, hotelOrder.orderId);
        Intent storeIntent = storeOrderIntent(user.storeOrder("S1001"));
        // Inside this block the screens are built and tapped before their detail is shown. The fee
        // detail, address, phone and store name taps must start no activity yet.
        synchronized (BackendServer.store()) {
            HotelOrderDetailActivity hotel = Robolectric.buildActivity(HotelOrderDetailActivity.class, hotelIntent).setup().get();
            hotel.findViewById(R.id.tv_hotel_order_detail_pay_detail).performClick();
            hotel.findViewById(R.id.tv_hotel_order_detail_hotel_add).performClick();
            hotel.findViewById(R.id.tv_hotel_order_detail_hotel_tel).performClick();
            assertNull(shadowOf(hotel).getNextStartedActivity());
            StoreOrderDetailActivity store = Robolectric.buildActivity(StoreOrderDetailActivity.class, storeIntent).setup().get();
            store.findViewById(R.id.tv_store_name).performClick();
            assertNull(shadowOf(store).getNextStartedActivity());
        }
    }

    @Test
    public void sentStoreOrderConfirmsReceiptAndCancelledOrderDeletes() throws Exception {
        // S1002 is the sent order and S1003 the cancelled one. Each test gets its own copies, so
        // changing them leaves the seeded orders alone.
        Store.StoreOrder sent = user.storeOrder("S1002");
        Store.StoreOrder cancelled = user.storeOrder("S1003");
        StoreOrderDetailActivity sentDetail = openStoreOrder(sent);
        // The tracking number appearing marks the sent order's detail as shown.
        await(() -> text(sentDetail, R.id.tv_logistics_ids).equals("SF1234567890"));
        // On a sent order the right button is the confirm-receipt action. Confirming it completes
        // the order.
        assertEquals("确认收货", text(sentDetail, R.id.tv_store_order_op_right));
        sentDetail.findViewById(R.id.tv_store_order_op_right).performClick();
        confirm();
        await(sentDetail::isFinishing);
        assertEquals("OrderCompleted", sent.orderStatus);

        StoreOrderDetailActivity cancelledDetail = openStoreOrder(cancelled);
        // On a cancelled order the left button deletes it. Afterwards the store returns nothing
        // for this account and order id.
        cancelledDetail.findViewById(R.id.tv_store_order_op_left).performClick();
        confirm();
        await(cancelledDetail::isFinishing);
        assertNull(BackendServer.store().storeOrder(user.account, cancelled.orderId));
    }

    @Test
    public void expressTrackingShowsTheParcelsAndTheirSteps() throws Exception {
        StoreOrderDetailActivity detail = openStoreOrder(user.storeOrder("S1002"));
        await(() -> text(detail, R.id.tv_logistics_ids).equals("SF1234567890"));
        detail.findViewById(R.id.tv_express_detail).performClick();
        // The express screen is built from the intent the tracking link started.
        StoreOrderExpressDetailActivity express = Robolectric.buildActivity(StoreOrderExpressDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView parcels = express.findViewById(R.id.express_list);
        ListView steps = express.findViewById(R.id.express_data);
        // The steps adapter exists only once the tracking reply has arrived. Then the test checks
        // one parcel, two steps, and the message of the step at position 0.
        await(() -> steps.getAdapter() != null);
        assertEquals(1, parcels.getAdapter().getCount());
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("快件已到达杭州西湖营业点", ((TextView) steps.getAdapter().getView(0, null, steps)
                .findViewById(R.id.express_item_msg)).getText().toString());
    }

    @Test
    public void expressTrackingWithoutParcelsShowsTheEmptyView() throws Exception {
        Store.StoreOrder order = user.storeOrder("S1002");
        // Emptying this user's copy leaves the order without parcels. The parcel list is then
        // empty and the empty layout is shown.
        order.expressList.clear();
        StoreOrderDetailActivity detail = openStoreOrder(order);
        await(() -> text(detail, R.id.tv_logistics_ids).equals("SF1234567890"));
        detail.findViewById(R.id.tv_express_detail).performClick();
        StoreOrderExpressDetailActivity express = Robolectric.buildActivity(StoreOrderExpressDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView parcels = express.findViewById(R.id.express_list);
        await(() -> parcels.getAdapter() != null);
        assertEquals(0, parcels.getAdapter().getCount());
        assertEquals(View.VISIBLE, express.findViewById(R.id.layout_empty).getVisibility());
    }

    /** Opens the order from the list of all store orders, as a tap there does. */
    private static StoreOrderDetailActivity openStoreOrder(Store.StoreOrder order) throws Exception {
        return Robolectric.buildActivity(StoreOrderDetailActivity.class, storeOrderIntent(order)).setup().get();
    }

    /** What a tap on the order in the list of all store orders starts. */
    private static Intent storeOrderIntent(Store.StoreOrder order) throws Exception {
        // Each call builds a new all-orders screen and waits for at least one row. tapOrder throws
        // IllegalArgumentException if the order is not among the rows.
        StoreAllOrderActivity orders = Robolectric.buildActivity(StoreAllOrderActivity.class).setup().get();
        ListView list = shownList(orders, R.id.vp_order_content);
        await(() -> rows(list) > 0);
        return tapOrder(orders, list, order.orderId);
    }

    /**
     * Presses the positive button of the most recent alert dialog. It first asserts that the
     * dialog is showing, so a missing confirm dialog fails here.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Casts the view to TextView, so id must name a TextView or one of its subclasses.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
