/*
 * Shows the hotel comment screen. It sets the layout, prepares the base class's toolbar for this
 * activity, and takes the title from a string resource.
 */
package com.beldalio.app.ui.hotel;

import android.os.Bundle;

import com.beldalio.app.R;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

public class HotelCommentListActivity extends ToolsBarZhiaiZoneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_comment_list);
        initToolsBar(this);
        setupTitle();
    }

    private void setupTitle() {
        setTitle(R.string.hotel_comment_title);
    }
}
