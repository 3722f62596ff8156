package com.beldalio.app.ui.gaode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.util.TitleBarHelper;

/**
 * Navigation screen. The extras "latitude" and "longitude" each hold "start,destination"; the
 * screen shows both points. It does no route guidance.
 */
public class GPSNaviActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_navi);
		TitleBarHelper.setTitle(this, R.string.gps_navi_title);
		// Index 0 of each split is the start and index 1 the destination. So latitude "31.2,39.9"
		// with longitude "121.4,116.4" puts the start at 31.2, 121.4.
		String[] latitudes = getIntent().getStringExtra("latitude").split(",");
		String[] longitudes = getIntent().getStringExtra("longitude").split(",");
		((TextView) findViewById(R.id.txt_gps_navi_start)).setText(
				getString(R.string.gps_navi_start, latitudes[0], longitudes[0]));
		((TextView) findViewById(R.id.txt_gps_navi_destination)).setText(
				getString(R.string.gps_navi_destination, latitudes[1], longitudes[1]));
	}
}
