/*
 * Hotel browsing history: the type 0 makes the base fragment request hotel rows and open the hotel
 * page on tap.
 */
package com.beldalio.app.ui.personal_center_ui;

public class HotelBrowseHistoryFragment extends BrowseHistoryBaseFragment {
    @Override
    protected int getHistoryType() {
        return 0;
    }
}
