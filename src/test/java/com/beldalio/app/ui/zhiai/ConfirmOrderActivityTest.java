/*
 * Drives the checkout screen under Robolectric against the in-process backend store, checking
 * totals, order placement, the address and ID-card steps and coupon choice. setUp signs in a
 * dedicated account and gives it a known cart, one default contact and no coupons. Orders and
 * coupons the tests create are read back straight from the store. Each test opens the activity
 * with comma-separated store and product ids, waits for its asynchronous loading through await,
 * then clicks views and compares screen text with store state. Coupons are picked by running the
 * picker activity by hand and feeding its result back.
 */
package com.beldalio.app.ui.zhiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.CouponUserBean;
import com.beldalio.app.ui.hotel.PayOrderActivity;
import com.beldalio.app.ui.personal_center_ui.ZhiaiCouponDetailActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /** The tests' own account, so that what they change leaves the seeded one alone. */
    private static final String SHOPPER = "13800000088";

    private Application app;
    /**
     * The store's own account object, so cart, contact and coupon changes made here are what the
     * backend serves, and assertions on it read live data.
     */
    private Store.Account account;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // ImageLoader is a process-wide singleton that survives between tests, so it is
        // initialized only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Reuses the account if an earlier test already created it, so the phone number keeps
        // mapping to a single account.
        account = BackendServer.store().account(SHOPPER);
        if (account == null) {
            account = BackendServer.store().addAccount(SHOPPER, "shop1234");
        }
        // Saves a fresh sign-in key under the API key preference, so the screen's requests act as
        // this shopper.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, BackendServer.store().signIn(account));
        account.cart.clear();
        // Two of G1002 and one of G5001; the first test expects ordering G1002 to leave only the
        // G5001 line in the cart.
        account.cart.add(item("G1002", 2));
        account.cart.add(item("G5001", 1));
        Store.Contact contact = new Store.Contact();
        contact.contactMechId = "CM-checkout";
        contact.attnName = "小美";
        contact.telePhone = SHOPPER;
        contact.provinceGeoNameLocal = "浙江省";
        contact.cityGeoNameLocal = "杭州市";
        contact.countyGeoNameLocal = "西湖区";
        contact.address1 = "北山路1号";
        contact.isDefault = "yes";
        // A single default address, so the order screen has somewhere to deliver; the no-address
        // test clears it again.
        account.contacts.clear();
        account.contacts.add(contact);
        // Starts without coupons, so the coupon line reflects only what a test adds.
        account.coupons.clear();
    }

    @Test
    public void submitPlacesTheStoreOrderAndOpensPayment() throws Exception {
        ConfirmOrderActivity activity = open("MALL", "G1002");
        TextView payable = activity.findViewById(R.id.txt_hotel_order_price);
        // goods 2 × 129 plus the store's freight 10
        await(() -> payable.getText().toString().equals("￥268.00"));
        // New orders are appended, so the order this test places is the one at this index.
        int ordersBefore = BackendServer.store().storeOrders.size();

        activity.findViewById(R.id.txt_hotel_order_pay).performClick();
        // Placing the order is asynchronous, so the test waits until the activity has started its
        // next screen.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("order_type", 0));
        assertEquals(ordersBefore + 1, BackendServer.store().storeOrders.size());
        Store.StoreOrder order = BackendServer.store().storeOrders.get(ordersBefore);
        assertEquals(order.orderId, pay.getStringExtra("choose_item_id"));
        // BigDecimal equals compares scale, so 268.00 is stripped to 268 before the comparison.
        assertEquals(new BigDecimal("268"), order.grandTotal.stripTrailingZeros());
        assertEquals("G1002", order.productList.get(0).productId);
        assertEquals(2, order.productList.get(0).quantity);
        // Only the ordered product leaves the cart; G5001 was not part of this checkout and stays.
        assertEquals("G5001", account.cart.get(0).productId);
        assertEquals(1, account.cart.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWithoutAnAddressAsksForOne() throws Exception {
        // With no contact, submitting must stop on the screen and never reach the store.
        account.contacts.clear();
        ConfirmOrderActivity activity = open("MALL", "G1002");
        TextView total = activity.findViewById(R.id.txt_total);
        // 2 × 129 = 258 of goods, without freight; seeing it means the page has loaded before the
        // click.
        await(() -> total.getText().toString().startsWith("￥258"));
        int ordersBefore = BackendServer.store().storeOrders.size();
        activity.findViewById(R.id.txt_hotel_order_pay).performClick();
        // The check happens before any request, so no await is needed and the order count must be
        // unchanged.
        assertEquals("请选择要配送的地址", ShadowToast.getTextOfLatestToast());
        assertEquals(ordersBefore, BackendServer.store().storeOrders.size());
    }

    @Test
    public void manyStoresAddEachStoresFreightAndAskForTheIdCard() throws Exception {
        // Store ids and product ids are paired by position: MALL with G1002, 102602 with G5001.
        ConfirmOrderActivity activity = open("MALL,102602", "G1002,G5001");
        TextView payable = activity.findViewById(R.id.txt_hotel_order_price);
        // goods 2 × 129 + 268, freight 10 + 15
        await(() -> payable.getText().toString().equals("￥551.00"));
        // The goods-only total has no decimals here: 258 + 268 = 526, while the payable line adds
        // freight 25 to reach 551.
        assertEquals("￥526", ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.global_layout).getVisibility());
        // With store 102602 in the order, the ID-card section and its save button are shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.global_idcard_btn).getVisibility());

        EditText idCard = activity.findViewById(R.id.global_idcard);
        idCard.setText("11010519491231002X");
        activity.findViewById(R.id.global_idcard_btn).performClick();
        // The field is disabled once the save has finished, so the test waits for that before
        // checking the stored contact.
        await(() -> !idCard.isEnabled());
        assertEquals("11010519491231002X", account.contacts.get(0).idCard);
    }

    @Test
    public void chosenCouponComesOffTheOrderAndIsUsedUp() throws Exception {
        Store.Coupon coupon = addCoupon();
        ConfirmOrderActivity activity = open("MALL", "G1002");
        TextView couponText = activity.findViewById(R.id.txt_order_coupon);
        // The coupon line shows how many of the account's coupons apply.
        await(() -> couponText.getText().toString().equals("1张优惠券可用"));

        // goto_action is the use button on the coupon row, and choosing it shows the 20 off on the
        // order.
        pickCoupon(activity, R.id.goto_action);
        assertEquals("优惠抵扣20元", couponText.getText().toString());

        int ordersBefore = BackendServer.store().storeOrders.size();
        activity.findViewById(R.id.txt_hotel_order_pay).performClick();
        await(activity::isFinishing);
        Store.StoreOrder order = BackendServer.store().storeOrders.get(ordersBefore);
        // goods 258 plus freight 10, less the coupon
        assertEquals(new BigDecimal("248"), order.grandTotal.stripTrailingZeros());
        // The store keeps the coupon amount as a string.
        assertEquals("20", order.couponAmount);
        assertEquals(2, coupon.used);
    }

    @Test
    public void aCouponWithoutSourceOrReadedGoesThroughAParcel() {
        // The JSON leaves out source and readed, so parcelling must cope when those fields are
        // unset.
        CouponUserBean coupon = BeanJsonParser.parseCouponUserList("[{id:'UC-plain',name:'立减5',amount:5}]").get(0);
        Parcel parcel = Parcel.obtain();
        coupon.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, reading would begin after the written data.
        parcel.setDataPosition(0);
        assertEquals("立减5", CouponUserBean.CREATOR.createFromParcel(parcel).getName());
        parcel.recycle();
    }

    @Test
    public void droppedCouponShowsTheTotalAgain() throws Exception {
        addCoupon();
        ConfirmOrderActivity activity = open("MALL", "G1002");
        TextView couponText = activity.findViewById(R.id.txt_order_coupon);
        TextView total = activity.findViewById(R.id.txt_total);
        await(() -> couponText.getText().toString().equals("1张优惠券可用"));
        // Kept so the total can be compared after the coupon is dropped.
        String undiscounted = total.getText().toString();

        pickCoupon(activity, R.id.goto_action);
        // 258 − 20 = 238.
        assertTrue(total.getText().toString().startsWith("￥238"));
        // not_use drops the choice, and both the coupon line and the total return to their earlier
        // text.
        pickCoupon(activity, R.id.not_use);
        assertEquals("1张优惠券可用", couponText.getText().toString());
        assertEquals(undiscounted, total.getText().toString());
    }

    /** A coupon of 20 off for the account, valid now. */
    private Store.Coupon addCoupon() {
        // The validity window runs from the past to far in the future, so the coupon applies
        // whenever the tests run.
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = "UC-checkout";
        coupon.couponId = "C-checkout";
        coupon.name = "立减20";
        coupon.amount = new BigDecimal("20");
        coupon.useValidTime = "2024-01-01T00:00:00+0800";
        coupon.useDeadTime = "2099-12-31T23:59:59+0800";
        account.coupons.add(coupon);
        return coupon;
    }

    /** Opens the coupon picker from the order, taps the view there (a coupon's use button, or 不使用) and hands its answer back. */
    private static void pickCoupon(ConfirmOrderActivity activity, int viewId) throws InterruptedException {
        // The click starts the picker for a result, and Robolectric only records the intent
        // instead of launching it.
        activity.findViewById(R.id.txt_order_coupon).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is built by hand from that recorded intent.
        ZhiaiCouponDetailActivity coupons = Robolectric.buildActivity(ZhiaiCouponDetailActivity.class, picker.intent).setup().get();
        // The picker loads its coupons asynchronously, so the wanted view may not exist at first.
        await(() -> coupons.findViewById(viewId) != null);
        coupons.findViewById(viewId).performClick();
        // Passes the picker's result code and intent to the order screen, as a finished activity
        // would.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    private ConfirmOrderActivity open(String productStoreIds, String productIds) {
        // setup() takes the activity through create, start and resume, so its loading has begun
        // when this returns.
        return Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent(app, ConfirmOrderActivity.class)
                .putExtra("productStoreId", productStoreIds).putExtra("id", productIds)).setup().get();
    }

    private static Store.CartItem item(String productId, int quantity) {
        Store.CartItem item = new Store.CartItem();
        item.productId = productId;
        item.quantity = quantity;
        return item;
    }

    /**
     * Polls up to 3000 times, 10 ms apart (about 30 s). Each round idles the main looper so
     * callbacks posted from network threads run. The final assertTrue fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
