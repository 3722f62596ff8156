package com.beldalio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of the city picker dialog (dialog_city_picker), inflated from XML.
 */
public class CityPickerLayout extends LinearLayout {

    /**
     * Only the two-argument constructor used by XML inflation is provided.
     */
    public CityPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
