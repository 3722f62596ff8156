/*
 * Fetches and lists the fee breakdown for a hotel booking described by the launching intent.
 * onCreate sets the title and HTTP client, then loadFeeDetail sends a GET whose query carries the
 * stay dates, quantity, product id and pay type, and parses a successful reply into FeeBean items
 * shown through HotelFeeAdapter.
 */
package com.beldalio.app.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.adapter.HotelFeeAdapter;
import com.beldalio.app.bean.FeeBean;
import com.beldalio.app.util.TitleBarHelper;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.BeanJsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelFeeDetailActivity extends HotelBaseActivity {
	private String tag = "HotelFeeDetailActivity";
	private ArrayList<FeeBean> fees;

	private HttpClient httpClient;
	private Context context;
	private ListView listView;
	private HotelFeeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_fee_detail);
		context = this;
		httpClient = HttpClient.getInstance(context);
		TitleBarHelper.setTitle(this, R.string.fee_detail2);
		loadFeeDetail();
	}

	private void loadFeeDetail() {
		listView = (ListView) findViewById(R.id.lv_ac_hotel_fee);
		HashMap<String, String> params = new HashMap<String, String>();
		Intent intent = getIntent();
		// Each value is copied from the intent as a string extra, and the same map is both encoded
		// into the URL and passed to request as params.
		params.put("fromDate", intent.getStringExtra("fromDate"));
		params.put("thruDate", intent.getStringExtra("thruDate"));
		params.put("quantity", intent.getStringExtra("quantity"));
		params.put("productId", intent.getStringExtra("productId"));
		params.put("payType", intent.getStringExtra("payType"));
		String url = "https://manage.hotel-app.example/api/s1/hotels/hotel/order/info" + ParamEncoder.encode(params);
		httpClient.request(Request.Method.GET, url, tag, new ResponseListener() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// The adapter is created only here, so the list stays empty until a successful
				// response arrives.
				fees = BeanJsonParser.parseFeeList(response);
				adapter = new HotelFeeAdapter(fees, context);
				listView.setAdapter(adapter);
			}
		}, params);
	}
}
