package com.beldalio.app.ui.hotel;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the hotel screens. It sets no content view in onCreate, because its subclasses may
 * request window features after super.onCreate and before their own setContentView.
 */
public class HotelBaseActivity extends AppCompatActivity {
}
