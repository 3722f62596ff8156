/*
 * Tests the cart tab of MainActivity against the in-process store. It covers rows grouped by
 * store, quantity changes, selection totals, the hand-off to checkout, deletion down to an empty
 * cart, totals exact to the cent, and the hints for signed-out and empty carts. setUp gives the
 * shopper one G1002 and two G5001. Each test decides whether to sign in, since the signed-out case
 * needs an empty key. await polls the main looper while the fragment's requests complete.
 */
package com.beldalio.app.ui.zhiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {

    /** The tests' own account, so that what they change leaves the seeded one alone. */
    private static final String SHOPPER = "13800000088";

    private Application app;
    private Store.Account account;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Reuses the same account the checkout tests use, so the cart is reset here rather than
        // assumed empty.
        account = BackendServer.store().account(SHOPPER);
        if (account == null) {
            account = BackendServer.store().addAccount(SHOPPER, "shop1234");
        }
        account.cart.clear();
        account.cart.add(item("G1002", 1));
        account.cart.add(item("G5001", 2));
    }

    @Test
    public void cartListsByStoreChangesQuantityAndRemoves() throws Exception {
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, BackendServer.store().signIn(account));
        MainActivity activity = openCartTab();
        ListView list = activity.findViewById(R.id.lv_shopping_car);
        // One row per cart line, each headed by its store's name.
        await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("商城自营", text(first, R.id.txt_stroe_name));
        assertEquals("酒店同款香薰", text(first, R.id.txt_name));
        assertEquals("全球购", text(list.getChildAt(1), R.id.txt_stroe_name));
        assertEquals("2", text(list.getChildAt(1), R.id.txt_num));

        first.findViewById(R.id.img_plus).performClick();
        // Waits for both the store quantity and the row text, since the row refreshes only after
        // the server answers.
        await(() -> account.cart.get(0).quantity == 2 && "2".equals(text(list.getChildAt(0), R.id.txt_num)));
        // Checks only the first row: 2 × 129 = 258.
        list.getChildAt(0).findViewById(R.id.cb_chose).performClick();
        await(() -> "￥258.00".equals(((TextView) activity.findViewById(R.id.txt_total)).getText().toString()));
        activity.findViewById(R.id.btn_pay).performClick();
        // The pay click starts checkout synchronously, so no wait is needed before reading the
        // intent.
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // Only the checked row's store and product ids go to checkout.
        assertEquals("MALL", checkout.getStringExtra("productStoreId"));
        assertEquals("G1002", checkout.getStringExtra("id"));

        // The title button switches to edit mode, where delete removes the still-checked G1002
        // row.
        activity.findViewById(R.id.txt_common_title_more).performClick();
        activity.findViewById(R.id.btn_shopping_car_delete).performClick();
        await(() -> account.cart.size() == 1 && list.getChildCount() == 1);
        assertEquals("G5001", account.cart.get(0).productId);
        assertEquals("进口婴儿奶粉", text(list.getChildAt(0), R.id.txt_name));

        // the last item goes: the cart shows empty, at nothing to pay
        activity.findViewById(R.id.txt_common_title_more).performClick();
        // The row is checked again here, because only checked rows are deleted.
        list.getChildAt(0).findViewById(R.id.cb_chose).performClick();
        activity.findViewById(R.id.btn_shopping_car_delete).performClick();
        await(() -> account.cart.isEmpty() && list.getChildCount() == 0);
        // An empty cart shows the shopping_cart_zero text as its total.
        assertEquals(activity.getString(R.string.shopping_cart_zero), ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
    }

    @Test
    public void totalCountsEachPriceToTheCent() throws Exception {
        Store.Goods goods = BackendServer.store().goods("G1002");
        BigDecimal price = goods.price;
        // The shared store's price is changed only for this test; finally puts it back so other
        // tests see the seeded price.
        goods.price = new BigDecimal("4.99");
        try {
            account.cart.clear();
            account.cart.add(item("G1002", 3));
            PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, BackendServer.store().signIn(account));
            MainActivity activity = openCartTab();
            ListView list = activity.findViewById(R.id.lv_shopping_car);
            await(() -> list.getChildCount() == 1);
            list.getChildAt(0).findViewById(R.id.cb_chose).performClick();
            // 3 × 4.99 = 14.97, which the total must show exactly.
            await(() -> "￥14.97".equals(((TextView) activity.findViewById(R.id.txt_total)).getText().toString()));
        } finally {
            goods.price = price;
        }
    }

    @Test
    public void loggedOutOrEmptyCartShowsItsHint() throws Exception {
        // An empty key counts as signed out, which shows the login hint without waiting on the
        // network.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, "");
        MainActivity loggedOut = openCartTab();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.layout_hint).getVisibility());
        assertEquals("登录后查看购物车", ((TextView) loggedOut.findViewById(R.id.txt_hint)).getText().toString());
        loggedOut.findViewById(R.id.btn_hint).performClick();
        // In the signed-out state the hint button opens the login screen.
        assertEquals(QuickLoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        account.cart.clear();
        // Same account, now signed in with an empty cart, so the hint comes only after the cart
        // request answers.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, BackendServer.store().signIn(account));
        MainActivity empty = openCartTab();
        View hint = empty.findViewById(R.id.layout_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("购物车还是空的", ((TextView) empty.findViewById(R.id.txt_hint)).getText().toString());
        empty.findViewById(R.id.btn_hint).performClick();
        // The empty-cart hint button starts a screen carrying fragment key 3 rather than the
        // cart's 4.
        assertEquals(3, shadowOf(empty).getNextStartedActivity().getIntExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 0));
    }

    private MainActivity openCartTab() {
        // Fragment key 4 opens MainActivity on the cart tab.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 4)).setup().get();
    }

    private static Store.CartItem item(String productId, int quantity) {
        Store.CartItem item = new Store.CartItem();
        item.productId = productId;
        item.quantity = quantity;
        return item;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 3000 times, 10 ms apart, running the main looper each round, then fails the test
     * if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
