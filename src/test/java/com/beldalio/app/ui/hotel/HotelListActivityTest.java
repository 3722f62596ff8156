/*
 * Drives HotelListActivity under Robolectric, opened for one city as the search form opens it,
 * against the backend server that HotelTestSupport.setUp starts with a one-night stay. setUp waits
 * until two hotels are listed. The tests then narrow, sort and search the list, pick a city again
 * and tap a row. The pick helper reopens a condition popup until it holds enough entries and then
 * chooses one. The hotel helper reads the bean of a data row, skipping the list's header rows.
 */
package com.beldalio.app.ui.hotel;

import static com.beldalio.app.ui.hotel.HotelTestSupport.await;
import static com.beldalio.app.ui.hotel.HotelTestSupport.rows;
import static com.beldalio.app.ui.hotel.HotelTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.bean.HotelInfoBean;
import com.beldalio.app.city_picker.CityPickerActivity;
import com.beldalio.app.manager.HotelHistoryManager;
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HotelListActivityTest {

    private HotelListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        HotelTestSupport.setUp(RuntimeEnvironment.getApplication(), 1);
        // as the search form starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class)
                .putExtra("city", "杭州").putExtra("cityCode", "330100").putExtra("city_code", "330100")
                .putExtra("IS_SEARCH", true);
        activity = Robolectric.buildActivity(HotelListActivity.class, intent).setup().get();
        // The rows live in the ListView wrapped by the pull-to-refresh view.
        list = ((PullToRefreshListView) activity.findViewById(R.id.lv_more_content)).getRefreshableView();
        await(() -> rows(list) == 2);
    }

    @Test
    public void zoneNarrowsTheListAndATapOpensTheHotelPage() throws Exception {
        // Zone entry 1 leaves one of the two hotels.
        pick(R.id.txt_activity_hotel_list_zone, 1);
        await(() -> rows(list) == 1);
        assertEquals("西湖区", text(activity, R.id.txt_activity_hotel_list_zone));
        assertEquals("西湖宾馆", hotel(0).getHotelName());

        // Tapping the row opens the hotel page in ZhiaiWebActivity with a web_url carrying the
        // hotel's id, and it records HOTEL1 in the hotel history.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiaiWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.hotel-app.example/c-hotelDetails.html?hotelPartyId=HOTEL1", page.getStringExtra("web_url"));
        assertTrue(HotelHistoryManager.getInstance(activity).containsHotel("HOTEL1"));
    }

    @Test
    public void sortOrdersByPriceAndKeywordNarrowsOrFindsNone() throws Exception {
        // Sort entries 1 and 0 each put a different hotel first, so each wait proves that the
        // order changed.
        pick(R.id.txt_activity_hotel_list_filter, 1);
        await(() -> hotel(0).getHotelName().equals("钱塘酒店"));
        pick(R.id.txt_activity_hotel_list_filter, 0);
        await(() -> hotel(0).getHotelName().equals("西湖宾馆"));

        EditText keyWord = activity.findViewById(R.id.edit_hotel_list_key_word);
        // The keyword field is made the activity's focused view before the search action, as it
        // would be while a guest types.
        shadowOf(activity).setCurrentFocus(keyWord);
        keyWord.setText("钱塘");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(list) == 1 && hotel(0).getHotelName().equals("钱塘酒店"));

        // no hotel holds this keyword: the list empties
        keyWord.setText("雪山");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(list) == 0);
    }

    @Test
    public void aCityPickedAgainEmptiesTheListUntilItsHotelsArrive() throws Exception {
        activity.findViewById(R.id.txt_common_title_more).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick.intent).setup().get();
        ListView cities = picker.findViewById(R.id.listview_all_city);
        // The picker lists four entries once loaded; the third is tapped, and the picker's result
        // intent is handed back to the list.
        await(() -> cities.getAdapter().getCount() == 4);
        cities.getAdapter().getView(2, null, cities).performClick();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // the list is told at once that the old hotels are gone, before the new city's arrive
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await(() -> rows(list) == 2);
    }

    /** Opens the condition popup under that view and picks the condition at position. */
    private void pick(int viewId, int position) throws InterruptedException {
        // The one-element array lets the lambda keep the popup's list between rounds.
        ListView[] conditions = new ListView[1];
        // the zones arrive on their own call
        await(() -> {
            // Each round taps the view again and takes the newest popup until its list has an
            // entry at position.
            if (conditions[0] == null || conditions[0].getAdapter().getCount() <= position) {
                activity.findViewById(viewId).performClick();
                conditions[0] = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            }
            return conditions[0].getAdapter().getCount() > position;
        });
        // The item click passes no row view, with position used as the id too.
        conditions[0].performItemClick(null, position, position);
    }

    /** A hotel is kept in the history when the app has not read the history yet. */
    @Test
    public void aHotelIsAddedToAHistoryNotYetRead() throws Exception {
        // Clearing the private static instance field by reflection makes the next getInstance
        // build a new manager, as on a first start.
        Field instance = HotelHistoryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HotelHistoryManager.getInstance(activity).addHotelHistory(hotel(0));
        assertTrue(HotelHistoryManager.getInstance(activity).containsHotel(hotel(0).getId()));
    }

    private HotelInfoBean hotel(int row) {
        // Adding the header count makes row 0 the first hotel rather than a header.
        return (HotelInfoBean) list.getAdapter().getItem(list.getHeaderViewsCount() + row);
    }
}
