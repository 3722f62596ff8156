/*
 * Shows HTML passed in the "data" intent extra as rich text in a single TextView under a
 * hotel-info title, with no network request.
 */
package com.beldalio.app.ui.hotel;

import android.os.Bundle;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.util.TitleBarHelper;
import com.zzhoujay.richtext.RichText;

public class HotelInfoActivity extends HotelBaseActivity {
	private String data;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_info);
		TitleBarHelper.setTitle(this, R.string.hotel_info);
		textView = (TextView) findViewById(R.id.richText);
		data = getIntent().getStringExtra("data");
		// The whole screen content comes from the extra, so the caller must supply the HTML.
		RichText.fromHtml(data).into(textView);
	}
}
