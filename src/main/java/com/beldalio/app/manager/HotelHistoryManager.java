/*
 * Keeps the list of hotels the user has viewed, cached in memory and saved as JSON in preferences
 * under hotel_history. getHotelHistory loads the list lazily, and every other method calls it
 * first so all of them work on one cached ArrayList. Adding a hotel writes the whole list back.
 * Clearing blanks the stored value and empties the cached list.
 */
package com.beldalio.app.manager;

import android.content.Context;

import com.beldalio.app.bean.HotelInfoBean;
import com.beldalio.app.util.PreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HotelHistoryManager {

    /**
     * Null until the first getHotelHistory call. After that, the same list object is returned and
     * changed in place.
     */
    private volatile ArrayList<HotelInfoBean> hotelHistory;

    private static volatile HotelHistoryManager instance;

    private Context context;

    private HotelHistoryManager(Context context) {
        this.context = context;
    }

    public static HotelHistoryManager getInstance(Context context) {
        if(instance == null) {
            // The application context is stored, so the singleton holds no reference to the
            // caller's Activity.
            instance = new HotelHistoryManager(context.getApplicationContext());
        }
        return instance;
    }


    /*
     * 获取Hotel浏览历史
     */
    public ArrayList<HotelInfoBean> getHotelHistory() {
        if(hotelHistory == null) {
            this.hotelHistory = PreferenceUtil.getHotelHistory(context);
        }
        return hotelHistory;
    }


    /*
     * 判断是否包含某酒店
     */
    public boolean containsHotel(String id) {
        getHotelHistory();

        for (HotelInfoBean hotel : hotelHistory) {
            // id must not be null because it is the receiver of equals. A hotel whose id is null
            // simply does not match.
            if(id.equals(hotel.getId())) {
                return true;
            }
        }

        return false;

    }


    /*
     * 添加酒店浏览历史
     */
    public void addHotelHistory(HotelInfoBean hotel) {
        getHotelHistory();

        // Caps the list at 21 entries. Below 21 the hotel is appended; at 21 the oldest entry, at
        // index 0, is dropped first. Example: with 21 stored, one add leaves 21. Duplicates are
        // not checked.
        if(hotelHistory.size() < 21) {
            hotelHistory.add(hotel);
        }else {
            hotelHistory.remove(0);
            hotelHistory.add(hotel);
        }

        PreferenceUtil.putString(context, "hotel_history", new Gson().toJson(hotelHistory));
    }


    /*
     * 清空浏览历史
     */
    public void clearHotelHistory() {
        PreferenceUtil.putString(context, "hotel_history", "");
        // The cached list is cleared in place, so a caller holding a list returned earlier also
        // sees it empty.
        getHotelHistory().clear();
    }
}
