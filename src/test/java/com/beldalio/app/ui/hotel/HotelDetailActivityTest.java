/*
 * Drives HotelDetailActivity and the screens it starts under Robolectric, against the backend
 * server that HotelTestSupport.setUp starts with a two-night stay kept in the preferences. The
 * open helper builds the detail for a hotel id and waits until both the room rows and the score
 * text are filled. Each test then taps views and reads the started intents from the activity's
 * shadow. It either feeds a result back with receiveResult or builds the started screen from its
 * intent to check what that screen shows. Some tests change the shared Store under its monitor, to
 * add hotels or to remove one for a while.
 */
package com.beldalio.app.ui.hotel;

import static com.beldalio.app.ui.hotel.HotelTestSupport.await;
import static com.beldalio.app.ui.hotel.HotelTestSupport.rows;
import static com.beldalio.app.ui.hotel.HotelTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.ui.DateChoseActivity;
import com.beldalio.app.ui.gaode.GPSNaviActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailActivityTest {

    private Application app;
    private HotelDetailActivity activity;
    /**
     * The room container of the opened detail, set by open; the tests count its children as the
     * room rows.
     */
    private LinearLayout rooms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starts the backend and the image loader, and keeps check-in today and check-out two days
        // later in the preferences.
        HotelTestSupport.setUp(app, 2);
    }

    /** Opens the detail of that hotel as the home page does, and waits for its rooms and comments. */
    private void open(String hotelId) throws InterruptedException {
        activity = Robolectric.buildActivity(HotelDetailActivity.class,
                new Intent(app, HotelDetailActivity.class).putExtra("id", hotelId)).setup().get();
        rooms = activity.findViewById(R.id.layout_activity_hotel_detail_room_container);
        // Waiting on the room count alone could pass before the score is shown; the check on the
        // text ending in 分 lets later assertions on the score and comment count read filled views.
        await(() -> rooms.getChildCount() > 0 && text(activity, R.id.txt_activity_hotel_detail_fen).endsWith("分"));
    }

    @Test
    public void detailShowsRoomsAndAPriceSlotOpensTheBooking() throws Exception {
        HotelTestSupport.signIn(app);
        open("HOTEL1");
        assertEquals("西湖宾馆", text(activity, R.id.txt_activity_hotel_detail_name));
        assertEquals("4.5分", text(activity, R.id.txt_activity_hotel_detail_fen));
        assertEquals("2条评论", text(activity, R.id.txt_activity_hotel_detail_comment));
        // HOTEL1 has two room types: the first shows two price slots, ￥300.00 and ￥280.00, and the
        // second has its first slot hidden.
        assertEquals(2, rooms.getChildCount());
        View standard = rooms.getChildAt(0);
        assertEquals("￥300.00", text(standard, R.id.txt_list_item_room_type_nowprice));
        assertEquals("￥280.00", text(standard, R.id.txt_list_item_room_type_nowprice2));
        assertEquals(View.GONE, rooms.getChildAt(1).findViewById(R.id.layout_list_item_hotel_detail_room_order).getVisibility());

        // For a signed-in guest, the second slot of the first room starts the booking directly,
        // with room type R1001 and the PrepaidPayment pay type.
        standard.findViewById(R.id.layout_list_item_hotel_detail_room_order2).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("R1001", order.getStringExtra("roomTypeId"));
        assertEquals("PrepaidPayment", order.getStringExtra("payType"));
    }

    @Test
    public void priceSlotSendsASignedOutGuestToLogin() throws Exception {
        // signIn is not called here, so the first price slot of HOTEL2 starts QuickLoginActivity
        // instead of the booking.
        open("HOTEL2");
        rooms.getChildAt(0).findViewById(R.id.layout_list_item_hotel_detail_room_order).performClick();
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newDatesReloadTheRooms() throws Exception {
        open("HOTEL1");
        // Tapping the nights text asks DateChoseActivity for a result, and the test answers it
        // with today and a date three days later.
        activity.findViewById(R.id.txt_activity_hotel_detail_nights).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DateChoseActivity.class.getName(), choose.intent.getComponent().getClassName());
        Calendar day = Calendar.getInstance();
        ArrayList<Date> dates = new ArrayList<>();
        dates.add(day.getTime());
        // Three days between the two dates make the nights text read 共3晚.
        day.add(Calendar.DATE, 3);
        dates.add(day.getTime());
        // Emptying the container first means the later wait for two children can only pass once
        // the rooms are loaded again for the new dates.
        rooms.removeAllViews();
        // The answer uses result code 1 and carries the dates under the date extra.
        shadowOf(activity).receiveResult(choose.intent, 1, new Intent().putExtra("date", dates));
        assertEquals("共3晚", text(activity, R.id.txt_activity_hotel_detail_nights));
        await(() -> rooms.getChildCount() == 2);
    }

    @Test
    public void roomInfoChoiceOpensTheBooking() throws Exception {
        HotelTestSupport.signIn(app);
        open("HOTEL1");
        // Tapping the room row itself, not a price slot, asks HotelRoomInfoActivity for a result
        // and passes the pay type both.
        rooms.getChildAt(0).performClick();
        ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("both", info.intent.getStringExtra("payType"));
        // The room info screen is built from that same intent, so it loads the room the detail
        // chose.
        HotelRoomInfoActivity roomInfo = Robolectric.buildActivity(HotelRoomInfoActivity.class, info.intent).setup().get();
        GridView features = roomInfo.findViewById(R.id.grid_activity_hotel_room_info);
        // The feature grid gets its adapter only after its data arrives, so the test waits for the
        // adapter before reading the first value.
        await(() -> features.getAdapter() != null);
        assertEquals("双床", text(features.getAdapter().getView(0, null, features), R.id.txt_list_item_feature_value));
        assertEquals("标准间", text(roomInfo, R.id.txt_common_title));
        roomInfo.findViewById(R.id.btn_ac_room_info_order_cash).performClick();
        // The cash button finishes room info with result code 7.
        assertEquals(7, shadowOf(roomInfo).getResultCode());

        // Feeding code 7 and the room info's result intent back to the detail makes the detail
        // start the booking with CashPayment.
        shadowOf(activity).receiveResult(info.intent, 7, shadowOf(roomInfo).getResultIntent());
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("CashPayment", order.getStringExtra("payType"));
    }

    @Test
    public void facilitiesAndCallShowTheHotelsOwn() throws Exception {
        open("HOTEL1");
        activity.findViewById(R.id.txt_activity_hotel_detail_facility).performClick();
        Intent facilities = shadowOf(activity).getNextStartedActivity();
        // The intent the facility text starts is used to build HotelInfoActivity, whose rich text
        // lists the hotel's facilities.
        HotelInfoActivity info = Robolectric.buildActivity(HotelInfoActivity.class, facilities).setup().get();
        assertTrue(text(info, R.id.richText).contains("设施：免费停车"));

        activity.findViewById(R.id.img_activity_hotel_detail_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The call icon starts a dial intent carrying the hotel's number as a tel URI, so the
        // guest still confirms the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    @Test
    public void aSignedInGuestSeesAHotelWithoutRoomsOrImages() throws Exception {
        HotelTestSupport.signIn(app);
        // Only the id, the name and the city code are set on this hotel.
        Store.Hotel hotel = new Store.Hotel();
        hotel.id = "EMPTY";
        hotel.hotelName = "空房酒店";
        hotel.cityCode = "000000";
        // Adding the hotel, building the activity and tapping the facility text all happen while
        // the store's monitor is held, the same monitor signIn takes. The tap must start nothing
        // while the detail is still missing.
        synchronized (BackendServer.store()) {
            BackendServer.store().hotels.add(hotel);
            activity = Robolectric.buildActivity(HotelDetailActivity.class,
                    new Intent(app, HotelDetailActivity.class).putExtra("id", "EMPTY")).setup().get();
            // the facilities are tapped before the detail arrives
            activity.findViewById(R.id.txt_activity_hotel_detail_facility).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // After the monitor is released the name shows even with no rooms, which is why this test
        // waits on the name and not on open's room count.
        await(() -> text(activity, R.id.txt_activity_hotel_detail_name).equals("空房酒店"));
    }

    @Test
    public void commentsPageThroughAllOfThem() throws Exception {
        Store.Hotel hotel = new Store.Hotel();
        hotel.id = "COMMENTED";
        hotel.hotelName = "评论酒店";
        hotel.cityCode = "000000";
        // Seventeen comments make a first page of 15 and a second page of 2, as the waits for 15
        // and then 17 rows show.
        for (int i = 0; i < 17; i++) {
            JsonObject comment = new JsonObject();
            // Each name is 1380000 plus the index in four digits, so index 16 gives 13800000016,
            // which the list shows as 138****0016.
            comment.addProperty("username", "1380000" + String.format("%04d", i));
            comment.addProperty("commentLevel", 4);
            comment.addProperty("commentDate", "1714550400000");
            comment.addProperty("commentContent", "评论" + i);
            comment.add("imgList", new JsonArray());
            hotel.commentList.add(comment);
        }
        synchronized (BackendServer.store()) {
            BackendServer.store().hotels.add(hotel);
        }
        HotelCommentListActivity comments = Robolectric.buildActivity(HotelCommentListActivity.class,
                new Intent(app, HotelCommentListActivity.class).putExtra("partyId", "COMMENTED")).setup().get();
        HotelCommentListFragment fragment = (HotelCommentListFragment) comments.getSupportFragmentManager()
                .findFragmentByTag("hotel_comments");
        // The fragment's view is the pull-to-refresh list; rows are counted on the ListView inside
        // it.
        ListView list = ((PullToRefreshListView) fragment.getView()).getRefreshableView();
        await(() -> rows(list) == 15);
        // a pull for more while the hotel is briefly gone fails, and the list stops loading
        PullToRefreshListView pulled = (PullToRefreshListView) fragment.getView();
        synchronized (BackendServer.store()) {
            BackendServer.store().hotels.remove(hotel);
        }
        // setRefreshing(false) puts the view into its refreshing state without scrolling, so the
        // wait below proves that the failed load ends that state.
        pulled.setRefreshing(false);
        fragment.loadMore();
        await(() -> !pulled.isRefreshing());
        synchronized (BackendServer.store()) {
            BackendServer.store().hotels.add(hotel);
        }
        // With the hotel back, a second loadMore fetches the last two comments.
        fragment.loadMore();
        await(() -> rows(list) == 17);
        // The row index is offset by the header count, so index 16 is the seventeenth comment, the
        // last one added.
        assertEquals("138****0016", text(list.getAdapter().getView(list.getHeaderViewsCount() + 16, null, list), R.id.tv_user_name));
    }

    @Test
    public void aShortUserNameShowsAsItIs() throws Exception {
        Store.Hotel hotel = new Store.Hotel();
        hotel.id = "SHORTNAME";
        hotel.hotelName = "评论酒店";
        hotel.cityCode = "000000";
        JsonObject comment = new JsonObject();
        // This comment has no level or content, and its name is shown exactly as given rather than
        // masked.
        comment.addProperty("username", "小美");
        comment.addProperty("commentDate", "1714550400000");
        comment.add("imgList", new JsonArray());
        hotel.commentList.add(comment);
        synchronized (BackendServer.store()) {
            BackendServer.store().hotels.add(hotel);
        }
        HotelCommentListActivity comments = Robolectric.buildActivity(HotelCommentListActivity.class,
                new Intent(app, HotelCommentListActivity.class).putExtra("partyId", "SHORTNAME")).setup().get();
        ListView list = ((PullToRefreshListView) comments.getSupportFragmentManager().findFragmentByTag("hotel_comments")
                .getView()).getRefreshableView();
        await(() -> rows(list) == 1);
        assertEquals("小美", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_user_name));
    }

    @Test
    public void addressNavigatesFromWhereTheGuestIs() throws Exception {
        open("HOTEL1");
        // the first request for the location is interrupted: Android answers it with no result
        activity.findViewById(R.id.txt_Hotel_detail_address).performClick();
        // Empty permission and result arrays give the activity nothing granted and nothing denied.
        activity.onRequestPermissionsResult(123, new String[0], new int[0]);
        // the request itself and nothing after it, not the settings page
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With both location permissions granted, the second tap goes on to ask for location
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.txt_Hotel_detail_address).performClick();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // a GPS fix as a device gives it
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        here.setAltitude(10);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        here.setExtras(extras);
        // The one-element array lets the lambda keep the started intent between its calls, because
        // a lambda cannot assign a local variable.
        Intent[] navigation = new Intent[1];
        await(() -> {
            if (navigation[0] == null) {
                // fixes keep coming while time passes, as on a device
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Each round hands the same fix to every listener registered with the location
                // manager, then checks whether navigation has started; rounds stop at the first
                // started intent.
                for (LocationListener listener : shadowOf(locationManager).getRequestLocationUpdateListeners()) {
                    listener.onLocationChanged(here);
                }
                navigation[0] = shadowOf(activity).getNextStartedActivity();
            }
            return navigation[0] != null;
        });
        assertEquals(GPSNaviActivity.class.getName(), navigation[0].getComponent().getClassName());
        // Only the end of the latitude extra is compared: it is the destination latitude 30.259,
        // not the fix's 30.25.
        assertTrue(navigation[0].getStringExtra("latitude").endsWith(",30.259"));
        GPSNaviActivity navi = Robolectric.buildActivity(GPSNaviActivity.class, navigation[0]).setup().get();
        // The navigation screen built from that intent shows the destination, 30.259 and 120.148,
        // not the guest's own position.
        assertEquals("终点：纬度 30.259，经度 120.148", text(navi, R.id.txt_gps_navi_destination));
    }
}
