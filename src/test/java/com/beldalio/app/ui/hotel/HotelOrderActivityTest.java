/*
 * Drives HotelOrderActivity under Robolectric, opened as a cash price slot of the hotel detail
 * opens it. The booking is for a signed-in account, room type R1001 of HOTEL1 and two nights,
 * which are set both in the intent and in the stay that HotelTestSupport.setUp keeps. The tests
 * follow the price as rooms are added, open the fee detail and the guest chooser, and check the
 * name rule before paying. Started screens are built from the intents the order screen starts, and
 * their results are fed back through receiveResult.
 */
package com.beldalio.app.ui.hotel;

import static com.beldalio.app.ui.hotel.HotelTestSupport.await;
import static com.beldalio.app.ui.hotel.HotelTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.bean.PersonNameBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HotelOrderActivityTest {

    private Application app;
    private Store.Account account;
    private HotelOrderActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HotelTestSupport.setUp(app, 2);
        account = HotelTestSupport.signIn(app);
        // as a cash price slot of the hotel detail starts it
        Intent intent = new Intent(app, HotelOrderActivity.class).putExtra("hotelName", "西湖宾馆")
                .putExtra("hotelPartyId", "HOTEL1").putExtra("roomTypeId", "R1001").putExtra("room_type", "标准间")
                .putExtra("payType", "CashPayment").putExtra("nights", 2);
        activity = Robolectric.buildActivity(HotelOrderActivity.class, intent).setup().get();
    }

    @Test
    public void priceFollowsTheRoomsAndTheirNightlyFees() throws Exception {
        // One room for two nights at ￥300.00 gives ￥600.00.
        await(() -> text(activity, R.id.txt_hotel_order_price).equals("￥600.00"));
        assertEquals("预订须知：入住当天18点前可免费取消", text(activity, R.id.txt_hotel_order_detail_rule));

        activity.findViewById(R.id.txt_order_rooms).performClick();
        // The rooms popup's two option adds a second guest form and doubles the price: 300 × 2
        // nights × 2 rooms = 1200.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_two).performClick();
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layout_activity_hotel_order_container)).getChildCount());
        await(() -> text(activity, R.id.txt_hotel_order_price).equals("￥1200.00"));

        activity.findViewById(R.id.txt_hotel_order_fee).performClick();
        // The fee detail is built from the intent the fee text starts; it shows two rows for the
        // two nights, the first reading ￥300.00 x2 with two rooms booked.
        HotelFeeDetailActivity fees = Robolectric.buildActivity(HotelFeeDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView nights = fees.findViewById(R.id.lv_ac_hotel_fee);
        await(() -> nights.getAdapter() != null);
        assertEquals(2, nights.getAdapter().getCount());
        assertEquals("￥300.00  x2", text(nights.getAdapter().getView(0, null, nights), R.id.tv_price_info));
    }

    @Test
    public void guestsAreCappedAtTheRoomCount() throws Exception {
        activity.findViewById(R.id.btn_ac_hotel_order_add_person).performClick();
        // Adding a person asks HotelPersonChoseActivity for a result.
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        HotelPersonChoseActivity persons = Robolectric.buildActivity(HotelPersonChoseActivity.class, choose.intent).setup().get();
        ListView list = persons.findViewById(R.id.lv_activity_person_add);
        String[] names = {"张三", "李四"};
        // Each name is typed and added, and the loop waits until the list holds that many names
        // before it types the next one.
        for (int i = 0; i < names.length; i++) {
            ((EditText) persons.findViewById(R.id.edit_add_person)).setText(names[i]);
            persons.findViewById(R.id.btn_activity_hotel_person_chose_add).performClick();
            int added = i + 1;
            await(() -> list.getAdapter().getCount() == added);
        }
        // With one room booked, choosing the first name fills the only place, so the second choice
        // is refused with a toast and the result holds one name.
        list.getAdapter().getView(0, null, list).performClick();
        CheckBox second = (CheckBox) list.getAdapter().getView(1, null, list);
        second.performClick();
        assertEquals("最多选择1位入住人", ShadowToast.getTextOfLatestToast());
        persons.findViewById(R.id.txt_common_title_more).performClick();
        ArrayList<PersonNameBean> chosen = (ArrayList<PersonNameBean>) shadowOf(persons).getResultIntent().getSerializableExtra("name");
        assertEquals(1, chosen.size());

        // When fed back, the chosen name fills the guest name field.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(persons).getResultIntent());
        assertEquals("张三", text(activity, R.id.edit_hotel_order_person_name));
    }

    @Test
    public void submitWantsEveryGuestsName() {
        activity.findViewById(R.id.txt_hotel_order_pay).performClick();
        // Idling the main looper lets whatever the pay tap queued run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
    }
}
