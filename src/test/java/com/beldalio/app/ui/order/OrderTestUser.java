package com.beldalio.app.ui.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.PreferenceUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * A new signed-in user of the backend stand-in, holding copies of the seeded orders: each test sees only its own
 * orders and their changes. Also the waiting and list helpers the order tests share.
 */
public final class OrderTestUser {
    /**
     * Counts sign-ins so that each username is new in the run: 13700000001, 13700000002, and so
     * on. From the 10000th user on, the number grows past 11 digits.
     */
    private static int users;

    public final Store.Account account;

    private OrderTestUser(Store.Account account) {
        this.account = account;
    }

    public static OrderTestUser signIn(Context context) throws Exception {
        BackendServer.start();
        // The singletons keep the first context they saw; every test has a new Application.
        for (Class<?> singleton : new Class<?>[]{HttpClient.class, OrderManager.class}) {
            // Found by reflection, so both classes must keep a static field named "instance".
            // Nulling it makes the next getInstance build an object on this test's context.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Initialised only once, on the first test's context.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        Store store = BackendServer.store();
        // The store is changed under its own lock, the same one tests hold to keep the backend
        // from answering.
        synchronized (store) {
            Store.Account account = new Store.Account();
            account.username = "1370000" + String.format("%04d", ++users);
            store.accounts.add(account);
            // The app's requests are signed with the key stored under "api_key".
            PreferenceUtil.putString(context, "api_key", store.signIn(account));
            return new OrderTestUser(account);
        }
    }

    /** This user's copy of the seeded hotel order orderId. */
    public Store.HotelOrder hotelOrder(String orderId) {
        Store store = BackendServer.store();
        synchronized (store) {
            for (Store.HotelOrder order : store.hotelOrders) {
                if (order.orderId.equals(orderId)) {
                    // The Gson round trip makes a separate copy, so changes to it leave the seeded
                    // order as it was.
                    Store.HotelOrder copy = new Gson().fromJson(new Gson().toJson(order), Store.HotelOrder.class);
                    copy.username = account.username;
                    // Example: "H1001-13700000001". The id is unique to this user, and the copy
                    // added to the store is the same object returned.
                    copy.orderId = orderId + "-" + account.username;
                    store.hotelOrders.add(copy);
                    return copy;
                }
            }
        }
        // Reached only when no seeded hotel order has that id.
        throw new IllegalArgumentException(orderId);
    }

    /** This user's copy of the seeded store order orderId. */
    public Store.StoreOrder storeOrder(String orderId) {
        Store store = BackendServer.store();
        synchronized (store) {
            for (Store.StoreOrder order : store.storeOrders) {
                if (order.orderId.equals(orderId)) {
                    // Copied, renamed and added the same way as a hotel order.
                    Store.StoreOrder copy = new Gson().fromJson(new Gson().toJson(order), Store.StoreOrder.class);
                    copy.username = account.username;
                    copy.orderId = orderId + "-" + account.username;
                    store.storeOrders.add(copy);
                    return copy;
                }
            }
        }
        throw new IllegalArgumentException(orderId);
    }

    /** Puts amount on this user's balance. */
    public void deposit(String amount) {
        Store.BalanceRecord record = new Store.BalanceRecord();
        record.reason = "FatrRechargeDeposit";
        // A malformed amount fails here with NumberFormatException.
        record.amount = new java.math.BigDecimal(amount);
        synchronized (BackendServer.store()) {
            account.balanceList.add(record);
        }
    }

    /** Lets the main looper run until done holds, while the stand-in answers. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any sleep, so a condition that already holds returns at
        // once. Otherwise there are at most 500 rounds of 10 ms, about 5 seconds, before the
        // assert fails.
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The next activity the activity starts of that class, waiting for it; others started before are skipped. */
    public static Intent awaitStarted(Activity activity, Class<? extends Activity> started) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            // Each call takes the next started intent off the queue, so intents of other classes
            // are consumed and dropped.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(started.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Set by the time await returns, since await fails unless a match was found.
        return found[0];
    }

    /** The list of the order tab shown by an order list screen. */
    public static ListView shownList(FragmentActivity activity, int pagerId) {
        ViewPager pager = activity.findViewById(pagerId);
        // Every page must be an OrderFragment whose root view is the pull-to-refresh list.
        OrderFragment fragment = (OrderFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        return ((PullToRefreshListView) fragment.getView()).getRefreshableView();
    }

    /** The number of orders a list shows. */
    public static int rows(ListView list) {
        // Header and footer rows are left out. Example: 1 header, 3 orders and 1 footer make a
        // count of 5, giving 3. With no adapter yet, it gives 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row of that order and gives the screen it starts. */
    public static Intent tapOrder(Activity activity, ListView list, String orderId) throws InterruptedException {
        for (int i = 0; i < rows(list); i++) {
            int position = list.getHeaderViewsCount() + i;
            if (((BaseOrderBean) list.getAdapter().getItem(position)).getOrderId().equals(orderId)) {
                // The tap uses the adapter position, headers included. The started intent is read
                // right after, so a tap that starts nothing at once gives null.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new IllegalArgumentException(orderId);
    }
}
