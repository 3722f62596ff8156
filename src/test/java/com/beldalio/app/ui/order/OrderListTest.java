/*
 * Robolectric tests that open the hotel and store order lists from the Mine tab of MainActivity
 * and check the tab counts, the row contents and the detail screen a tap opens. Each test copies
 * seeded orders for its own OrderTestUser, starts MainActivity with fragment extra 5, clicks an
 * entry there, and builds the list activity from the intent that awaitStarted returns. The lists
 * are read through shownList, rows and tapOrder. These take the ViewPager's current tab and skip
 * header and footer views.
 */
package com.beldalio.app.ui.order;

import static com.beldalio.app.ui.order.OrderTestUser.await;
import static com.beldalio.app.ui.order.OrderTestUser.awaitStarted;
import static com.beldalio.app.ui.order.OrderTestUser.rows;
import static com.beldalio.app.ui.order.OrderTestUser.shownList;
import static com.beldalio.app.ui.order.OrderTestUser.tapOrder;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.HotelOrderBean;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private OrderTestUser user;

    @Before
    public void setUp() throws Exception {
        user = OrderTestUser.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hotelOrdersOpenFromMineWithCountsAndRows() throws Exception {
        // Three seeded hotel orders are copied, and only H1001's new id is kept, for the tap at
        // the end.
        String placed = user.hotelOrder("H1001").orderId;
        user.hotelOrder("H1002");
        user.hotelOrder("H1003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 5)).setup().get();
        main.findViewById(R.id.tv_mine_order_hotel_order).performClick();
        Intent opened = awaitStarted(main, HotelOrderActivity.class);

        HotelOrderActivity orders = Robolectric.buildActivity(HotelOrderActivity.class, opened).setup().get();
        TabLayout tabs = orders.findViewById(R.id.tab_order_content_title);
        // Tabs 1 and 2 show their counts in parentheses; here each counts one of the three copies.
        assertEquals("未确认(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("已确认(1)", tabs.getTabAt(2).getText().toString());
        ListView all = shownList(orders, R.id.vp_order_content);
        // The pager's current tab is the first one, and it lists all three copies.
        await(() -> rows(all) == 3);
        // The first row after the header views shows H1001's copy: its name, status and price.
        View newest = all.getAdapter().getView(all.getHeaderViewsCount(), null, all);
        assertEquals("西湖宾馆", text(newest, R.id.tv_order_item_name));
        assertEquals("待确认", text(newest, R.id.tv_order_item_status));
        assertEquals("￥560.00", text(newest, R.id.tv_order_item_price));

        Intent detail = tapOrder(orders, all, placed);
        assertEquals(HotelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped bean under choose_item. Its order genre is 1 for
        // this hotel order.
        assertEquals(1, ((HotelOrderBean) detail.getParcelableExtra("choose_item")).getOrderGenre());
    }

    @Test
    public void storeOrdersOpenFromMineByStateAndAll() throws Exception {
        String unpaid = user.storeOrder("S1001").orderId;
        user.storeOrder("S1002");
        user.storeOrder("S1003");
        user.storeOrder("S1004");
        Store.StoreOrder commented = user.storeOrder("S1004");
        // storeOrder already set the id to S1004, a dash and the username. Appending a suffix
        // keeps this second copy distinct from the first S1004 copy.
        commented.orderId += "-commented";
        commented.commentStatus = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 5)).setup().get();
        main.findViewById(R.id.tv_mine_store_order).performClick();
        Intent opened = awaitStarted(main, StoreOrderActivity.class);

        StoreOrderActivity orders = Robolectric.buildActivity(StoreOrderActivity.class, opened).setup().get();
        TabLayout tabs = orders.findViewById(R.id.tab_order_content_title);
        // The tab counts come from the five copies: one to pay, none to ship, one to receive, one
        // to comment.
        assertEquals("待付款(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("待发货(0)", tabs.getTabAt(1).getText().toString());
        assertEquals("待收货(1)", tabs.getTabAt(2).getText().toString());
        assertEquals("待评价(1)", tabs.getTabAt(3).getText().toString());
        ListView toPay = shownList(orders, R.id.vp_order_content);
        // The first tab is current, so the list is the one to pay and holds only S1001's copy.
        await(() -> rows(toPay) == 1);
        View row = toPay.getAdapter().getView(toPay.getHeaderViewsCount(), null, toPay);
        assertEquals("商城自营", text(row, R.id.tv_order_item_name));
        assertEquals("待支付", text(row, R.id.tv_order_item_status));
        assertEquals("共1件商品", text(row, R.id.tv_order_item_info));
        assertEquals("￥129.00", text(row, R.id.tv_order_item_price));
        assertEquals(StoreOrderDetailActivity.class.getName(),
                tapOrder(orders, toPay, unpaid).getComponent().getClassName());

        ((ViewPager) orders.findViewById(R.id.vp_order_content)).setCurrentItem(3);
        ListView toComment = shownList(orders, R.id.vp_order_content);
        await(() -> rows(toComment) == 1);

        main.findViewById(R.id.tv_mine_store_all_order).performClick();
        StoreAllOrderActivity allOrders = Robolectric.buildActivity(StoreAllOrderActivity.class,
                awaitStarted(main, StoreAllOrderActivity.class)).setup().get();
        ListView all = shownList(allOrders, R.id.vp_order_content);
        // The all-orders screen lists all five copies, including the cancelled one and the
        // commented one.
        await(() -> rows(all) == 5);
    }

    /**
     * Reads the text of a TextView inside a row view built from a list adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
