/*
 * Shows one room type's details: an image banner and a feature grid, fetched by the productId
 * extra, plus cash and prepay booking buttons. The title comes from the room_type extra. The
 * payType extra chooses which buttons appear. Each button finishes with result code 7 and a
 * payType extra of CashPayment or PrepaidPayment for the caller to read.
 */
package com.beldalio.app.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.adapter.HotelRoomInfoAdapter;
import com.beldalio.app.bean.RoomInfoBean;
import com.beldalio.app.util.TitleBarHelper;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.PreferenceUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 房间信息activity
 */
public class HotelRoomInfoActivity extends HotelBaseActivity {
	
	private HttpClient httpClient;
	private Banner banner;
	private GridView roomGrid;
	
	/***特性适配器*/
	private HotelRoomInfoAdapter roomAdapter;
	/***房间信息*/
	private RoomInfoBean roomInfo = new RoomInfoBean();
	private Context context;
	
	private Button cashButton, prepayButton;
	
	/**
	 * Expected as "both" or "CashPayment"; any other value shows only the prepay button.
	 */
	private String payType;
	
	private String tag = HotelRoomInfoActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_room_info);
		context = this;
		TitleBarHelper.setTitle(this, getIntent().getStringExtra("room_type"));
		httpClient = HttpClient.getInstance(context);
		loadRoomInfo();
	}
	
	private void loadRoomInfo() {
		// payType must be present in the intent; a null extra makes the equals check below throw.
		payType = getIntent().getStringExtra("payType");
		banner = (Banner) findViewById(R.id.banner);
		roomGrid = (GridView) findViewById(R.id.grid_activity_hotel_room_info);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", getIntent().getStringExtra("productId"));
		// These headers are sent with the request: the stored developer api_key and a JSON Accept
		// type.
		HashMap<String, String> head = new HashMap<String, String>();
		head.put("api_key", PreferenceUtil.getDeveloperApiKey(context));
		head.put("Accept", "application/json");
		String url = "https://api.hotel.example/api/s1/hotels/hotel/detail/room/detail" + ParamEncoder.encode(params);
		httpClient.request(Request.Method.GET, url, tag, new ResponseListener() {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				roomInfo = BeanJsonParser.parseRoomInfo(result);
				// The grid adapter is created only after the response arrives, from the parsed
				// feature list.
				roomAdapter = new HotelRoomInfoAdapter(context, roomInfo.getProductFeature());
				roomGrid.setAdapter(roomAdapter);
				
				// Banner slides change every 3000 milliseconds.
				banner.setDelayTime(3000);
				banner.setBannerStyle(1);
				banner.setImages(Arrays.asList(roomInfo.getProductImgList()));
				banner.isAutoPlay(true);

				// Each image path is cast to a String URL and loaded through the Universal Image
				// Loader singleton.
				banner.setImageLoader(new ImageLoader() {

					@Override
					public void displayImage(Context context, Object path, View imageView) {
						displayNetworkImage(context, path, (ImageView) imageView);
					}

					public void displayNetworkImage(Context context, Object path, ImageView imageView) {
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView);
					}

				});

				// start is called after the images, autoplay and loader are all set.
				banner.start();
			}
		}, params, head);
		
		// The buttons are wired right after the request is sent; they do not wait for the
		// response.
		cashButton = (Button) findViewById(R.id.btn_ac_room_info_order_cash);
		prepayButton = (Button) findViewById(R.id.btn_ac_room_info_order_prepay);
		
		
		cashButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("payType", "CashPayment");
				// The caller must match result code 7, not RESULT_OK, to read the chosen payType.
				setResult(7 , intent);
				finish();
			}
		});
		prepayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("payType", "PrepaidPayment");
				setResult(7 , intent);
				finish();
			}
		});
		
		// Buttons are only made visible here; with "both", the user can pick either way to pay.
		if (payType.equals("both")) {
			prepayButton.setVisibility(View.VISIBLE);
			cashButton.setVisibility(View.VISIBLE);
		}else if (payType.equals("CashPayment")) {
			cashButton.setVisibility(View.VISIBLE);
		}else {
			prepayButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Autoplay is stopped and the pending detail request is cancelled when the screen closes.
		banner.isAutoPlay(false);
		httpClient.cancelRequests(tag);
	}
}
