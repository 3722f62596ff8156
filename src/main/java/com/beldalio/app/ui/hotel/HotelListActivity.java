/*
 * Lists hotels for a city and stay dates, and lets the user narrow them by keyword, zone and sort
 * order and page through them by pulling the list. Stay dates and night count live in shared
 * preferences under check_in, check_out and nights, while city and keyword arrive as intent
 * extras. Every reload goes through loadHotels, which builds its query from a shared params map,
 * the current page and the zone and sort conditions. Zone and sort choices and the date and city
 * picker results reset paging before reloading, and a page-zero response replaces the list instead
 * of appending to it.
 */
package com.beldalio.app.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.HotelHistoryManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.adapter.HotelListAdapter;
import com.beldalio.app.bean.ConditionBean;
import com.beldalio.app.bean.HotelInfoBean;
import com.beldalio.app.bean.HotelPageBean;
import com.beldalio.app.city_picker.CityPickerActivity;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.CityLookup;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.DateFormatUtil;
import com.beldalio.app.views.ConditionPopup;
import com.beldalio.app.ui.DateChoseActivity;
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HotelListActivity extends HotelBaseActivity {

	/**
	 * Request code for DateChoseActivity; the city picker uses the literal code 3 instead.
	 */
	public final static int REQUEST_DATE = 1;

	private final String tag = "HotelListActivity";
	/**
	 * Choices for the zone popup, refilled by loadZones with an all-zones entry that has an empty
	 * code placed first.
	 */
	private ArrayList<ConditionBean> zones;
	/**
	 * Two fixed sort choices built in onCreate; the chosen one's code is sent as the sort
	 * parameter.
	 */
	private ArrayList<ConditionBean> filters;

	private TextView dateText;
	private TextView zoneText;
	private TextView filterText;

	private TextView cityText;
	private EditText keyWordEdit;

	private PullToRefreshListView listView;
	private HotelListAdapter adapter;
	private Handler handler;
	private HttpClient httpClient;
	private Context context;
	private ConditionPopup conditionPopup;
	/**
	 * Night count shown in the date label, read from the nights preference and recomputed when a
	 * new range is picked.
	 */
	private int nights = 1;
	/**
	 * Current selections handed to ConditionPopup; an empty code means no county or sort parameter
	 * is added.
	 */
	private ConditionBean zoneCondition = new ConditionBean();
	private ConditionBean filterCondition = new ConditionBean();
	private String cityCode = "";
	private String checkInLabel = "";
	private String checkOutLabel = "";
	private String checkInDate;
	private String checkOutDate;
	private String keyWord = "";
	private String cityName = "";
	/**
	 * Backing list shared with the adapter, so it is cleared and extended in place rather than
	 * replaced.
	 */
	private ArrayList<HotelInfoBean> hotels = new ArrayList<HotelInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_list);

		filters = new ArrayList<ConditionBean>();
		ConditionBean high = new ConditionBean();
		high.setName(this.getString(R.string.hotel_list_order1));
		high.setCode("higt");
		ConditionBean low = new ConditionBean();
		low.setName(this.getString(R.string.hotel_list_order3));
		low.setCode("low");
		filters.add(high);
		filters.add(low);
		zones = new ArrayList<ConditionBean>();

		context = this;
		httpClient = HttpClient.getInstance(context);
		conditionPopup = ConditionPopup.getInstance(context);

		// initViews must run first: loadIntentParams writes into cityText and dateText, and the
		// load callbacks use adapter and listView.
		initViews();
		loadIntentParams();
		loadZones();
		// A search runs at once unless the caller passes IS_SEARCH as false; onResume still
		// reloads through refreshCheckInLabel.
		if (getIntent().getBooleanExtra("IS_SEARCH", true)) {
			loadHotels();
		}
	}

	/**
	 * Query map reused across loads: tag and county are removed when empty so earlier values do
	 * not linger, while sort is only ever added, so a chosen order stays in later queries.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Paging state; pageIndex is the page the next request asks for, and the bean is replaced by
	 * each parsed response.
	 */
	private HotelPageBean page = new HotelPageBean();

	private void loadHotels() {
		// The stored values are the millisecond strings written by applyDateRange; DateFormatUtil
		// turns them into query dates.
		checkInDate = PreferenceUtil.getString(context, "check_in");
		checkOutDate = PreferenceUtil.getString(context, "check_out");
		params.put("fromDate", DateFormatUtil.toQueryDate(checkInDate));
		params.put("thruDate", DateFormatUtil.toQueryDate(checkOutDate));
		if (!TextUtils.isEmpty(keyWord)) {
			params.put("tag", URLEncoder.encode(keyWord));
		} else {
			params.remove("tag");
		}
		params.put("pageIndex", page.getPageIndex() + "");
		if (!TextUtils.isEmpty(filterCondition.getCode())) {
			params.put("sort", filterCondition.getCode() + "");
		}
		params.put("cityCode", cityCode);
		if (!TextUtils.isEmpty(zoneCondition.getCode())) {
			params.put("county", zoneCondition.getCode());
		} else {
			params.remove("county");
		}
		params.put("pageSize", "1000");
		String url = "https://manage.hotel-app.example/api/s1/hotels/hotel" + ParamEncoder.encode(params);

		// Same api_key and Accept headers as loadZones.
		HashMap<String, String> headParams = new HashMap<String, String>();
		headParams.put("api_key", PreferenceUtil.getDeveloperApiKey(context));
		headParams.put("Accept", "application/json");
		httpClient.request(Request.Method.GET, url, tag, new ResponseListener() {

			@Override
			public void onSuccess(String response) {
				listView.onRefreshComplete();
				ArrayList<HotelInfoBean> data = BeanJsonParser.parseHotelList(response, context);
				// The response's page replaces the local one; index 0 restarts the list, and the
				// index is then advanced for the next pull-up, e.g. a response with index 0 clears
				// the list and leaves index 1.
				page = BeanJsonParser.parseHotelPage(response, context);
				if (page.getPageIndex() == 0) {
					hotels.clear();
				}
				page.setPageIndex(page.getPageIndex() + 1);
				hotels.addAll(data);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onComplete() {
				super.onComplete();
				// Ends the refresh indicator once the request finishes, in addition to the call in
				// onSuccess.
				listView.onRefreshComplete();
			}
		}, params, headParams);

	}

	private void loadZones() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the current cityCode, so it must follow loadIntentParams or a city change to ask
		// for the right towns.
		params.put("cityCode", cityCode);
		HashMap<String, String> headParams = new HashMap<String, String>();
		headParams.put("api_key", PreferenceUtil.getDeveloperApiKey(context));
		headParams.put("Accept", "application/json");
		String url = "https://manage.hotel-app.example/api/s1/provinceCityTown/town" + ParamEncoder.encode(params);
		httpClient.request(Request.Method.GET, url, tag, new ResponseListener() {

			@Override
			public void onSuccess(String response) {
				ArrayList<ConditionBean> towns = BeanJsonParser.parseTownList(response);
				zones.clear();

				// This entry's empty code makes loadHotels drop the county parameter when it is
				// chosen.
				ConditionBean zeroCondition = new ConditionBean();
				zeroCondition.setName("全部区域");
				zeroCondition.setCode("");
				zones.add(zeroCondition);
				zones.addAll(towns);

				// The zone popup reads the zones list itself when it is shown.
				adapter.notifyDataSetChanged();
			}
		}, params, headParams);

	}

	private void loadIntentParams() {
		// check_in and check_out hold epoch milliseconds as strings; Long.parseLong throws
		// NumberFormatException unless they hold a number.
		checkInLabel = PreferenceUtil.getString(context, "check_in");
		checkInLabel = DateFormatUtil.toDisplayDate(Long.parseLong(checkInLabel));
		checkOutLabel = PreferenceUtil.getString(context, "check_out");
		checkOutLabel = DateFormatUtil.toDisplayDate(Long.parseLong(checkOutLabel));

		keyWord = getIntent().getStringExtra("key_word");
		cityCode = getIntent().getStringExtra("city_code");

		nights = Integer.parseInt(PreferenceUtil.getString(context, "nights"));
		cityName = getIntent().getStringExtra("city");
		cityText.setText(cityName);
		// Strips a "  ~  " separator if the display date contains one, before the nights text is
		// appended.
		checkInLabel = checkInLabel.replace("  ~  ", "");
		dateText.setText(checkInLabel + String.format(getString(R.string.hotel_list_nights), nights));

		// Start with no zone and no sort chosen.
		zoneCondition.setName("全部区域");
		zoneCondition.setCode("");
		filterCondition.setName("");
		filterCondition.setCode("");
	}

	private void initViews() {
		cityText = (TextView) findViewById(R.id.txt_common_title_more);
		cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, CityPickerActivity.class);
				// Result code 3 is handled in onActivityResult to switch city.
				startActivityForResult(intent, 3);
			}
		});
		keyWordEdit = (EditText) findViewById(R.id.edit_hotel_list_key_word);
		initSearchView();
		ImageView backImg = (ImageView) findViewById(R.id.img_key_word_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		dateText = (TextView) findViewById(R.id.txt_activity_hotel_list_date);

		zoneText = (TextView) findViewById(R.id.txt_activity_hotel_list_zone);
		zoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Type 1 marks a zone choice and 2 a sort choice; the handler uses it to decide
				// which label to update.
				zoneCondition.setType(1);
				conditionPopup.show(zoneText, zones, zoneCondition, handler);
			}
		});
		filterText = (TextView) findViewById(R.id.txt_activity_hotel_list_filter);
		filterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterCondition.setType(2);
				conditionPopup.show(zoneText, filters, filterCondition, handler);
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.lv_more_content);
		adapter = new HotelListAdapter(hotels, context);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 0, so the response replaces the list.
				page.setPageIndex(0);
				loadHotels();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When the page's count is at most the hotels already loaded there is nothing more
				// to fetch, e.g. count 40 with 40 loaded; closing the indicator is then posted
				// with a 100 ms delay instead of called inside the refresh callback.
				if (page != null && page.getPageCount() <= hotels.size()) {
					listView.postDelayed(new Runnable() {

						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 100);
				} else {
					loadHotels();
				}
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// position is offset by the pull-to-refresh header
				HotelInfoBean hotelInfoBean = hotels.get(position - 1);
				// History is kept unique by hotel id.
				if (!HotelHistoryManager.getInstance(context).containsHotel(hotelInfoBean.getId())) {
					HotelHistoryManager.getInstance(context).addHotelHistory(hotelInfoBean);
				}
				String hotelId = hotels.get(position - 1).getId();
				Intent intent = new Intent(context, ZhiaiWebActivity.class);
				// Opens the hotel's detail web page with its id filled into the hotelPartyId query
				// parameter.
				intent.putExtra("web_url", String.format("https://m.hotel-app.example/c-hotelDetails.html?hotelPartyId=%1$s", hotelId));
				startActivity(intent);
			}
		});
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, DateChoseActivity.class);
				startActivityForResult(intent, REQUEST_DATE);
			}
		});

		// The popups are given this handler; message 1 resets to page 0 and reloads, and a
		// ConditionBean in obj updates the zone or sort label by its type. A null obj, as sent by
		// applyDateRange, leaves both labels unchanged.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);

				switch (message.what) {
				case 1:
					page.setPageIndex(0);
					ConditionBean cb = (ConditionBean) message.obj;
					if (cb != null) {
						if (1 == cb.getType()) {
							zoneText.setText(cb.getName());
						} else {
							filterText.setText(cb.getName());
						}
					}
					loadHotels();
					break;
				}
			}
		};
	}

	private void initSearchView() {
		keyWordEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean result = false;
				// Only the keyboard's search action runs a search; other actions return false so
				// default handling continues.
				if (EditorInfo.IME_ACTION_SEARCH == i) {
					InputMethodManager imm = (InputMethodManager) keyWordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					keyWord = keyWordEdit.getText().toString();
					// A fresh HotelPageBean replaces the paging state before the keyword search.
					page = new HotelPageBean();
					loadHotels();
					result = true;
				}
				return result;
			}
		});
		keyWordEdit.addTextChangedListener(new SearchTextWatcher());
	}

	public class SearchTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// clearing the search box reloads the unfiltered list
			if (TextUtils.isEmpty(editable.toString())) {
				keyWord = "";
				page = new HotelPageBean();
				InputMethodManager imm = (InputMethodManager) keyWordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				loadHotels();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The date result carries a list under "date" whose first and second entries are check-in
		// and check-out.
		if (requestCode == REQUEST_DATE && data != null) {
			applyDateRange((ArrayList<Date>) data.getExtras().get("date"));
		}
		if (requestCode == 3 && data != null) {
			String cityName = data.getExtras().getString("name");
			cityText.setText(cityName);
			// Zone resets to all zones because the old codes belong to the previous city, and the
			// list is emptied so old hotels are not shown while the new city loads.
			cityCode = CityLookup.findCity(cityName).getCode();
			zoneCondition.setCode("");
			hotels.clear();
			adapter.notifyDataSetChanged();
			page.setPageIndex(0);
			loadHotels();
			loadZones();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, reading dates and nights back from preferences so a range saved
		// elsewhere shows up.
		refreshCheckInLabel();
	}

	private void refreshCheckInLabel() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(PreferenceUtil.getString(context, "check_in")));
		// Label is month, day and nights, all rebuilt from preferences rather than from fields.
		checkInLabel = String.format(getString(R.string.month), calendar.get(Calendar.MONTH) + 1)
				+ String.format(getString(R.string.day), calendar.get(Calendar.DAY_OF_MONTH))
				+ String.format(getString(R.string.hotel_list_nights),
						Integer.parseInt(PreferenceUtil.getString(context, "nights")));
		dateText.setText(checkInLabel);
		loadHotels();
	}

	private void applyDateRange(ArrayList<Date> dates) {
		Calendar calendarIn = Calendar.getInstance();
		calendarIn.setTime(dates.get(0));
		Calendar calendarOut = Calendar.getInstance();
		calendarOut.setTime(dates.get(1));
		// Whole nights from the millisecond gap by integer division, e.g. the 1st at 00:00 to the
		// 3rd at 00:00 gives 172800000 / 86400000 = 2.
		nights = (int) ((calendarOut.getTimeInMillis() - calendarIn.getTimeInMillis()) / 86400000L);
		String checkInLabel = String.format(getString(R.string.month), calendarIn.get(Calendar.MONTH) + 1)
				+ String.format(getString(R.string.day), calendarIn.get(Calendar.DAY_OF_MONTH))
				+ String.format(getString(R.string.hotel_list_nights), nights);
		dateText.setText(checkInLabel);
		// Saved as strings so loadHotels, loadIntentParams and refreshCheckInLabel read the new
		// range.
		PreferenceUtil.putString(context, "nights", nights + "");
		PreferenceUtil.putString(context, "check_in", calendarIn.getTimeInMillis() + "");
		PreferenceUtil.putString(context, "check_out", calendarOut.getTimeInMillis() + "");

		this.checkInLabel = String.format(getString(R.string.month), calendarIn.get(Calendar.MONTH) + 1)
				+ String.format(getString(R.string.day), calendarIn.get(Calendar.DAY_OF_MONTH));
		this.checkOutLabel = String.format(getString(R.string.month), calendarOut.get(Calendar.MONTH) + 1)
				+ String.format(getString(R.string.day), calendarOut.get(Calendar.DAY_OF_MONTH));
		// Sent with no obj, so the handler resets to page 0 and reloads without touching the zone
		// or sort labels.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this screen's pending requests by tag so their callbacks do not update views
		// after the activity is destroyed.
		httpClient.cancelRequests(tag);
	}

}
