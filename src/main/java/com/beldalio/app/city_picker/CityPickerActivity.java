/*
 * Screen that shows a city list sorted by pinyin initial, with a side letter bar for jumping, a
 * search result list and a header that reports the device's current city. onCreate builds the
 * adapter first, then binds the views to it, then starts a single-shot high-accuracy location
 * request whose result is pushed into that adapter, so this order must be kept. Cities come from
 * CityLookup.addressCities; if that is still null, DataLoader is asked to load it and the list is
 * rebuilt and re-sorted in place when it completes. Picking a city from the main list returns its
 * name under EXTRA_NAME with RESULT_OK and closes the screen.
 */
package com.beldalio.app.city_picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.beldalio.app.R;
import com.beldalio.app.bean.AddressCitiesBean;
import com.beldalio.app.city_picker.data.CityIndexHolder;
import com.beldalio.app.city_picker.adapter.CityListAdapter;
import com.beldalio.app.city_picker.adapter.ResultListAdapter;
import com.beldalio.app.city_picker.model.CityItem;
import com.beldalio.app.city_picker.util.LocationFormatter;
import com.beldalio.app.city_picker.view.SideLetterBar;
import com.beldalio.app.util.CityLookup;
import com.beldalio.app.util.DataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPickerActivity extends AppCompatActivity implements
		View.OnClickListener {

	public static final int REQUEST_CODE_CITY = 2333;
	public static final String EXTRA_PICKED_CITY = "picked_city";
	public static final String EXTRA_NAME = "name";

	private ListView cityListView;

	private SideLetterBar letterBar;

	private ImageView backButton;

	private ViewGroup emptyView;

	private ListView searchResultListView;

	private ResultListAdapter resultListAdapter;
	private CityListAdapter cityListAdapter;

	private List<CityItem> cities;

	private CityIndexHolder cityIndex;

	private AMapLocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);

		initCityList();
		initViews();
		startLocation();
	}

	/**
	 * Once-location mode gives one fix per startLocation call, so onLocateClick calls
	 * startLocation again to retry; the listener writes to cityListAdapter, which must already
	 * exist.
	 */
	private void startLocation() {
		locationClient = new AMapLocationClient(this);
		AMapLocationClientOption clientOption = new AMapLocationClientOption();
		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		clientOption.setOnceLocation(true);

		locationClient.setLocationOption(clientOption);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null) {
					// Error code 0 is treated as success and any other code marks the header as
					// failed; a null location is ignored, leaving the header in its previous
					// state.
					if (aMapLocation.getErrorCode() == 0) {
						// 定位成功
						String city = aMapLocation.getCity();
						String district = aMapLocation.getDistrict();

						Log.e("onLocationChanged", "city: " + city);
						Log.e("onLocationChanged", "district: " + district);

						String location = LocationFormatter.format(city, district);
						cityListAdapter.updateLocateState(CityListAdapter.LOCATED, location);
					} else {
						//定位失败
						cityListAdapter.updateLocateState(CityListAdapter.LOCATE_FAILED, null);
					}
				}
			}
		});
		locationClient.startLocation();

	}

	private void initCityList() {
		cities = loadCities();

		// Collections.sort is stable and the comparator looks only at the first letter, so cities
		// sharing an initial keep their load order.
		Collections.sort(cities, new PinyinComparator());

		cityListAdapter = new CityListAdapter(this, cities);
		cityListAdapter.setOnCityClickListener(new CityListAdapter.CityClickListener() {
			@Override
			public void onCitySelected(String city) {
				onCityPicked(city);
				// The caller receives only the city name, under EXTRA_NAME, with RESULT_OK.
				Intent data = new Intent();
				data.putExtra(EXTRA_NAME, city);
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void onLocateClick() {
				Log.e("onLocateClick", "重新定位...");
				// 111：定位中
				cityListAdapter.updateLocateState(CityListAdapter.LOCATING, null);
				// Restarts the once-only request; the listener set in startLocation replaces the
				// locating state with the new result.
				locationClient.startLocation();
			}
		});


		// The cities are loaded on first use; the list is filled again once they arrive.
		if (CityLookup.addressCities == null) {
			DataLoader.getInstance(this).loadData(new Runnable() {
				@Override
				public void run() {
					// Runs after loading finishes; clearing and refilling the same list object
					// keeps the adapter pointing at it, so notifyDataSetChanged is enough to
					// redraw.
					cities.clear();
					cities.addAll(loadCities());
					Collections.sort(cities, new PinyinComparator());
					cityListAdapter.notifyDataSetChanged();
				}
			});
		}

		resultListAdapter = new ResultListAdapter(this, null);
	}

	private List<CityItem> loadCities() {
		List<CityItem> data = new ArrayList<>();
		// With no loaded data a one-entry fallback list is returned, so the adapter and the
		// comparator always get at least one item.
		if (CityLookup.addressCities == null || CityLookup.addressCities.size() == 0){
			data.add(new CityItem("南昌", "nangchang"));
		}else {
			for (AddressCitiesBean bean : CityLookup.addressCities) {
				data.add(new CityItem(bean.getName(), bean.getPinyin(), bean.getId(), bean.getCode(), bean.getProvince()));
			}
		}
		return data;
	}

	private void initViews() {
		cityListView = (ListView) findViewById(R.id.listview_all_city);
		cityListView.setAdapter(cityListAdapter);

		TextView letterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
		letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
		letterBar.setOverlayView(letterOverlay);
		letterBar
				.setLetterChangeListener(new SideLetterBar.LetterChangeListener() {
					@Override
					public void onLetterChanged(String letter) {
						// The adapter maps the touched letter to a list position and the list
						// jumps straight to it.
						int position = cityListAdapter.getLetterPosition(letter);
						cityListView.setSelection(position);
					}
				});
		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		searchResultListView = (ListView) findViewById(R.id.listview_search_result);
		searchResultListView.setAdapter(resultListAdapter);
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
				onCityPicked(resultListAdapter.getItem(index).getName());
			}
		});


		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	//选中城市后的回调
	private void onCityPicked(String city) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// locationClient is set in startLocation during onCreate, so it exists by the time the
		// screen is destroyed.
		super.onDestroy();
		//关闭定位
		locationClient.stopLocation();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class PinyinComparator implements java.util.Comparator<CityItem>{

		@Override
		public int compare(CityItem o, CityItem o2) {
			return compareByInitial(o, o2);
		}

		/**
		 * 按照城市拼音的首字母排序
		 */
		public int compareByInitial(CityItem first, CityItem second){
			// Compares only the first character of each pinyin string, e.g. "beijing" against
			// "baoding" gives "b" vs "b" = 0, while "nanchang" against "beijing" gives "n" vs "b"
			// > 0, so the b city sorts first.
			return first.getPinyin().substring(0, 1).compareTo(second.getPinyin().substring(0, 1));
		}
	}

}
