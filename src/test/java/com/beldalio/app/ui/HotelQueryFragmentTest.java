/*
 * Drives the hotel query tab of MainActivity under Robolectric. Each test opens the tab through
 * the intent extra and clicks its views. It builds the screen the tab starts, the city picker or
 * the date chooser, from the captured intent, then hands that screen's result back to main with
 * receiveResult. Every result is followed by a pause and resume of the controller before the tab's
 * texts are read. The tests check the toast, the city and dates shown, the search intent's extras
 * and the night count kept in preferences.
 */
package com.beldalio.app.ui;

import static com.beldalio.app.ui.hotel.HotelTestSupport.await;
import static com.beldalio.app.ui.hotel.HotelTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.city_picker.CityPickerActivity;
import com.beldalio.app.ui.hotel.HotelListActivity;
import com.beldalio.app.ui.hotel.HotelTestSupport;
import com.beldalio.app.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HotelQueryFragmentTest {

    /**
     * Built fresh in setUp for each test; the tests pause and resume it to cycle the tab through
     * its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the tab sees this setup when it first loads.
        HotelTestSupport.setUp(RuntimeEnvironment.getApplication(), 1);
        // frames only as the test lets time pass: the form's endless animation would fill every idle()
        ShadowChoreographer.setPaused(true);
        // Extra value 2 opens the hotel query tab, the same mapping theExtraPicksTheTab in
        // MainActivityTest expects.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment_new_intent", 2)).setup();
        main = controller.get();
    }

    @Test
    public void searchNeedsACityPickedInThePicker() throws Exception {
        main.findViewById(R.id.btn_main_fragment_book_hotel).performClick();
        // With no city picked, booking only toasts and starts no activity.
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.txt_fragment_main_city).performClick();
        // The city row starts the picker for a result; the picker is built from that same intent,
        // so it gets the tab's extras.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick.intent).setup().get();
        ListView cities = picker.findViewById(R.id.listview_all_city);
        // the located row, then 北京, 杭州, 南昌 by pinyin
        await(() -> cities.getAdapter().getCount() == 4);
        View letterBar = picker.findViewById(R.id.side_letter_bar);
        // Lets one frame pass so the bar is laid out before its height is read for the touch
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The y is 13.5/26 of the bar's height, the middle of the 14th of 26 equal letter slots,
        // which the overlay is expected to show as N, the 14th letter.
        letterBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                1, letterBar.getHeight() * 13.5f / 26, 0));
        assertEquals("N", text(picker, R.id.tv_letter_overlay));
        // Position 2 is 杭州 in the order the comment above gives: the located row at 0, then 北京 at
        // 1.
        cities.getAdapter().getView(2, null, cities).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result intent back to main as the answer to the request it made.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("杭州", text(main, R.id.txt_fragment_main_city));
        main.findViewById(R.id.btn_main_fragment_book_hotel).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), search.getComponent().getClassName());
        // The search carries both the name and the code that came back from the picker.
        assertEquals("杭州", search.getStringExtra("city"));
        assertEquals("330100", search.getStringExtra("city_code"));
    }

    @Test
    public void chosenDatesAreShownAndKept() {
        main.findViewById(R.id.layout_fragment_main_chose_date).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        DateChoseActivity dates = Robolectric.buildActivity(DateChoseActivity.class, choose.intent).setup().get();
        DatePicker checkIn = dates.findViewById(R.id.date_picker_check_in);
        DatePicker checkOut = dates.findViewById(R.id.date_picker_check_out);
        // Check-in is set four days from today; the check-out picker is then expected to have
        // moved to the day after.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 4);
        checkIn.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DATE, 1);
        // check-out keeps after check-in
        assertEquals(day.get(Calendar.DAY_OF_MONTH), checkOut.getDayOfMonth());
        // Stepping back three days from today+5 puts check-in at today+2 while check-out stays at
        // today+5, giving the 3 nights asserted below.
        day.add(Calendar.DATE, -3);
        checkIn.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.btn_date_chose_confirm).performClick();
        // The chooser answers with result code 1, not RESULT_OK, and main is handed that same
        // code.
        assertEquals(1, shadowOf(dates).getResultCode());

        shadowOf(main).receiveResult(choose.intent, 1, shadowOf(dates).getResultIntent());
        controller.pause().resume();
        assertEquals("共3晚", text(main, R.id.txt_nights));
        // The night count is also kept in preferences, as a string.
        assertEquals("3", PreferenceUtil.getString(main, "nights"));
        // Check-in shows as month and day; Calendar months count from 0, hence the +1 (e.g. 3月7日).
        assertEquals(String.format("%1$d月%2$d日", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)),
                text(main, R.id.txt_order_datein));

        // back on the tab after the search: today, one night
        controller.pause().resume();
        assertEquals("共1晚", text(main, R.id.txt_nights));
    }

    @Test
    public void chosenDatesOutlastACancelledCityPick() {
        main.findViewById(R.id.layout_fragment_main_chose_date).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        Calendar day = Calendar.getInstance();
        ArrayList<Date> dates = new ArrayList<>();
        // The dates go straight in as the chooser's date extra: a list of two Dates, today and
        // three days later.
        dates.add(day.getTime());
        day.add(Calendar.DATE, 3);
        dates.add(day.getTime());
        shadowOf(main).receiveResult(choose.intent, 1, new Intent().putExtra("date", dates));
        controller.pause().resume();

        main.findViewById(R.id.txt_fragment_main_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled pick carries no intent; the dates handed over before must still show after
        // it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        assertEquals("共3晚", text(main, R.id.txt_nights));
    }
}
