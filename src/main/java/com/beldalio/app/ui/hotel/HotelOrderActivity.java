/*
 * Collects the details of one hotel booking and submits it. onCreate binds the views and fills in
 * the hotel, the dates and the nights from the launching intent and from the check_in, check_out
 * and nights preferences. It then calls setRoomCount(1), which keeps one guest-name row per room
 * and fetches the price and the policy. Picking a room count in the popup repeats that resize and
 * fetch. Guest names and receipt details come back through onActivityResult under request codes 5
 * and 6. The pay button posts message 0 to submitHandler; its checks lead to submitOrder,
 * buildOrderParams and postOrder, and the POST response sends a PrepaidPayment order to
 * PayOrderActivity and any other pay type to the order package's HotelOrderActivity.
 */
package com.beldalio.app.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.bean.HotelOrderBean;
import com.beldalio.app.bean.OrderCreateBean;
import com.beldalio.app.bean.PersonNameBean;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.util.DateFormatUtil;
import com.beldalio.app.ui.StoreReceiptActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 酒店生成订单信息界面
 */
public class HotelOrderActivity extends HotelBaseActivity {

	/**
	 * Contact phone, prefilled in bindViews and checked against FormValidator before any submit.
	 */
	private EditText phoneEdit;
	private TextView receiptText;
	private TextView hotelNameText, checkInDateText, checkOutDateText, nightsText, roomTypeText;
	private TextView roomsText, priceText, payText, feeText, detailRuleText;
	private EditText nameEdit, remarkEdit;
	private Button addPersonButton;
	private PopupWindow roomPopup;
	private LinearLayout personContainer ,feeLayout;
	private Switch receiptSwitch;
	private TextView receiptNumberText;
	
	private Context context;
	/**
	 * One name field per guest row in personContainer, kept in the same order as the views.
	 * setRoomCount adds and removes rows at the tail of both together, and its removeViewAt index
	 * relies on the container holding only these rows.
	 */
	private ArrayList<EditText> personNameEdits = new ArrayList<EditText>();
	private int roomCount = 1;
	/**
	 * The room count chosen in the popup (1 to 3). It is sent as quantity and roomQuantity and
	 * given to the guest chooser as person_num.
	 */
	private int personCount = 1;
	/**
	 * Read from the launching intent in fillOrderInfo; later compared against CashPayment and
	 * PrepaidPayment.
	 */
	private String payType = "";
	
	/**
	 * Every request from this screen carries this tag, so that onDestroy can cancel whatever is
	 * still pending.
	 */
	private String tag = HotelOrderActivity.class.getSimpleName();

	private String hotelPartyId;// 酒店的id
	private String roomTypeId;// 房间类型id
	private HttpClient httpClient;
	/**
	 * Guests returned by HotelPersonChoseActivity under request code 5.
	 */
	private ArrayList<PersonNameBean> persons;

	/**
	 * bindViews must run before fillOrderInfo, which writes into the bound views. setRoomCount(1)
	 * comes last because it needs personContainer plus the roomTypeId and payType that
	 * fillOrderInfo reads for the price query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order);
		context = this;
		httpClient = HttpClient.getInstance(context);
		initTitleBar();
		bindViews();
		fillOrderInfo();
		setRoomCount(1);
	}

	/**
	 * 获取订单政策以及费用
	 */
	private void loadOrderPrice() {
		// check_in and check_out are stored as epoch-millisecond strings; toQueryDate turns them
		// into the date form the query uses.
		String checkIn = PreferenceUtil.getString(context,
				"check_in");
		String checkOut = PreferenceUtil.getString(context,
				"check_out");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fromDate",DateFormatUtil.toQueryDate(checkIn));
		params.put("thruDate", DateFormatUtil.toQueryDate(checkOut));
		params.put("productId", roomTypeId);
		// quantity here is the room count, not a head count.
		params.put("quantity", personCount + "");
		params.put("payType", payType);
		String url = "https://api.hotel.example/api/s1/hotels/hotel/order" + ParamEncoder.encode(params);
		httpClient.request(Request.Method.GET, url, tag, new ResponseListener() {

			@Override
			public void onSuccess(String result) {
				// If the totalPrice value is not a numeric string, parseDouble throws.
				double totalPrice = Double.parseDouble(BeanJsonParser.getJsonString(result, "totalPrice"));
				priceText.setText("\uffe5" + PriceFormatter.format(totalPrice,null));
				//政策
				String orderPolicy = BeanJsonParser.getJsonString(result, "orderPolicy");
				// The policy text is inserted into the hotel_order_detail_info1 format string.
				detailRuleText.setText(String.format(getString(R.string.hotel_order_detail_info1), orderPolicy));
			}
		}, params);

	}

	/**
	 * The back icon closes the screen without returning a result.
	 */
	private void initTitleBar() {
		ImageView imgTitleBack = (ImageView) findViewById(R.id.img_common_title_back);
		imgTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 返回键点击事件
				finish();
			}
		});

		TextView txtTitle = (TextView) findViewById(R.id.txt_common_title);
		txtTitle.setText(R.string.order);

	}

	/**
	 * 从外部输入的数据填充订单数据
	 */
	private void fillOrderInfo() {
		String checkIn = PreferenceUtil.getString(context,
				"check_in");
		String checkOut = PreferenceUtil.getString(context,
				"check_out");
		Calendar calendarIn = Calendar.getInstance();
		// Long.parseLong throws if the preference is missing or not numeric, so the caller must
		// have stored both dates first.
		calendarIn.setTimeInMillis(Long.parseLong(checkIn));
		Calendar calendarOut = Calendar.getInstance();
		calendarOut.setTimeInMillis(Long.parseLong(checkOut));
		String nights = PreferenceUtil.getString(context, "nights");
		hotelNameText.setText(getIntent().getStringExtra("hotelName"));
		nightsText.setText(nights);
		roomTypeText.setText(getIntent().getStringExtra("room_type"));
		hotelPartyId = getIntent().getStringExtra("hotelPartyId");
		roomTypeId = getIntent().getStringExtra("roomTypeId");
		// Calendar.MONTH is zero-based, hence the +1. For example, a check-in on 5 March gives
		// MONTH 2, and the format receives 3 and 5.
		checkInDateText.setText(String.format(getString(R.string.hour_room_in_time),
				calendarIn.get(Calendar.MONTH) + 1,
				calendarIn.get(Calendar.DAY_OF_MONTH)));
		checkOutDateText.setText(String.format(getString(R.string.hour_room_in_time),
				calendarOut.get(Calendar.MONTH) + 1,
				calendarOut.get(Calendar.DAY_OF_MONTH)));
		
		// payType must be present in the intent; a missing extra yields null, and the equals call
		// throws.
		payType = getIntent().getStringExtra("payType");
		// For cash payment the pay button is relabeled as submit order; prepaid keeps the layout's
		// text.
		if (payType.equals("CashPayment")) {
			payText.setText(getString(R.string.submit_order));
		}
		
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		hotelNameText = (TextView) findViewById(R.id.txt_order_hotelname);
		feeText = (TextView) findViewById(R.id.txt_hotel_order_fee);
		// The fee detail screen receives the same date, quantity, product and payType values as
		// loadOrderPrice, so it can run the same query.
		feeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String checkIn = DateFormatUtil.toQueryDate(PreferenceUtil.getString(context,
						"check_in"));
				String checkOut =DateFormatUtil.toQueryDate( PreferenceUtil.getString(context,
						"check_out"));
				Intent intent = new Intent(context, HotelFeeDetailActivity.class);
				intent.putExtra("fromDate", checkIn);
				intent.putExtra("thruDate", checkOut);
				intent.putExtra("quantity", personCount + "");
				intent.putExtra("productId", roomTypeId);
				intent.putExtra("payType", payType);
				startActivity(intent);
			}
		});
		personContainer = (LinearLayout) findViewById(R.id.layout_activity_hotel_order_container);
		checkInDateText = (TextView) findViewById(R.id.txt_order_datein);
		checkOutDateText = (TextView) findViewById(R.id.txt_order_dateout);
		roomsText = (TextView) findViewById(R.id.txt_order_rooms);
		roomsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showRoomPopup();
			}

		});
		priceText = (TextView) findViewById(R.id.txt_hotel_order_price);
		payText = (TextView) findViewById(R.id.txt_hotel_order_pay);
		payText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pay tap goes through submitHandler message 0, which checks the names and
				// phone before submitOrder.
				submitHandler.sendEmptyMessage(0);
			}
		});
		remarkEdit = (EditText) findViewById(R.id.edit_order_other);
		
		phoneEdit = (EditText) findViewById(R.id.edit_activity_order_phone);
		// The contact field starts with the userFullName value from the stored user_info JSON.
		String userInfo = PreferenceUtil.getString(this, "user_info");
		String phone = BeanJsonParser.getJsonString(userInfo, "userFullName");
		phoneEdit.setText(phone);
		
		receiptText = (TextView) findViewById(R.id.txt_activity_order_receipt);
		receiptText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, StoreReceiptActivity.class);
				// Request code 6 is matched in onActivityResult to fill in the receipt title and
				// taxpayer number.
				startActivityForResult(intent, 6);
			}
		});
		receiptNumberText = (TextView) findViewById(R.id.txt_activity_order_receipt_number);
		
		
		nightsText = (TextView) findViewById(R.id.txt_order_nights);
		roomTypeText = (TextView) findViewById(R.id.txt_order_room_type);
		nameEdit = (EditText) findViewById(R.id.edit_activity_order_name);
		detailRuleText = (TextView) findViewById(R.id.txt_hotel_order_detail_rule);
		addPersonButton = (Button) findViewById(R.id.btn_ac_hotel_order_add_person);
		addPersonButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HotelPersonChoseActivity.class);
				// The current room count goes to the chooser as person_num; its reply arrives
				// under request code 5.
				intent.putExtra("person_num", personCount);
				startActivityForResult(intent, 5);
				
			}
		});
		
	}

	/**
	 * 显示房间数量菜单
	 */
	private void showRoomPopup() {
		// The popup is inflated once on first use and reused afterwards. Its three options map to
		// 1, 2 and 3 rooms.
		if (roomPopup == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_choose_room_num, null);
			View one = layout.findViewById(R.id.txt_one);
			View two = layout.findViewById(R.id.txt_two);
			View three = layout.findViewById(R.id.txt_three);
			one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the rows are rebuilt and the price is
					// re-queried.
					roomPopup.dismiss();
					setRoomCount(1);
				}
			});
			two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					roomPopup.dismiss();
					setRoomCount(2);
				}
			});
			three.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					roomPopup.dismiss();
					setRoomCount(3);
				}
			});
			// Focusable is true; with the transparent background and outside touch enabled, a tap
			// outside closes the popup.
			roomPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
	        		ViewGroup.LayoutParams.WRAP_CONTENT,true);
			roomPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			roomPopup.setOutsideTouchable(true);
		}
		roomPopup.showAsDropDown(roomsText);
	}

	/**
	 * 设置房间数量
	 * 
	 * @param num
	 */
	private void setRoomCount(int num) {
		// The chosen count is stored in personCount, which drives both the rows and the price
		// query.
		personCount = num;
		
		roomsText.setText(personCount + "");
		
		// increment is the number of rows to add or remove. Going from 1 to 3 gives +2 and
		// inflates two rows; going from 3 to 1 gives -2 and removes the last two; an equal count
		// gives 0, so the else loop runs zero times.
		int increment = personCount - personNameEdits.size();
		if (increment > 0) {
			for (int i = 0; i < increment; i++) {
				LinearLayout personLayout = (LinearLayout) LinearLayout.inflate(context,
						R.layout.activity_hotel_order_person, null);
				EditText name = (EditText) personLayout.findViewById(R.id.edit_hotel_order_person_name);
				personNameEdits.add(name);
				personContainer.addView(personLayout);
			}
		} else {
			for (int i = 0; i < 0 - increment; i++) {
				// The view is removed before the list entry, since its index comes from the list
				// size.
				personContainer.removeViewAt(personNameEdits.size() - 1);
				personNameEdits.remove(personNameEdits.size() - 1);
			}
		}
		// Every change of count re-fetches the price for the new quantity.
		loadOrderPrice();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 5:// 选择入住人返回
			if (data != null) {
				// The chooser returns its selected list under "name". Closing the chooser with its
				// back icon sets no result intent, so data is null and nothing changes.
				persons = (ArrayList<PersonNameBean>) data.getExtras().getSerializable("name");
				int size = persons.size();
				// Rows are filled by position, so the returned list must not be longer than
				// personNameEdits; person_num passes that limit to the chooser.
				for (int i = 0; i < size; i++) {
					personNameEdits.get(i).setText(persons.get(i).getCheckInPersonName());
					personNameEdits.get(i).setClickable(false);
				}
			}
			break;
		case 6:// 获取发票相关信息
			if (data != null) {
				// Both values come from StoreReceiptActivity's result extras.
				receiptText.setText(data.getExtras().getString("receipt"));
				receiptNumberText.setText(data.getExtras().getString("taxpayerNum"));
			}
			break;
		case 10002:// 支付完成
			// Either result code opens the order package's HotelOrderActivity and closes this
			// screen.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(context, com.beldalio.app.ui.order.HotelOrderActivity.class);
				startActivity(intent);
				finish();
			}else {
				Intent intent = new Intent(context, com.beldalio.app.ui.order.HotelOrderActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Parameters are built and posted only when validateOrder passes.
		if (validateOrder()) {
			postOrder(buildOrderParams());
		}
	}

	/**
	 * Everything is read from the current view state at submit time, so the values reflect the
	 * latest popup and chooser choices.
	 */
	private HashMap<String, String> buildOrderParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("linkmanPhone", phoneEdit.getText().toString());
		params.put("hotelPartyId", hotelPartyId);
		params.put("productId", roomTypeId );
		String checkIn = DateFormatUtil.toQueryDate(PreferenceUtil.getString(context,
				"check_in" ));
		String checkOut = DateFormatUtil.toQueryDate(PreferenceUtil.getString(context,
				"check_out"));
		params.put("fromDate", checkIn);
		params.put("thruDate", checkOut);
		params.put("roomQuantity", personCount+ "");
		// When the receipt text equals the no_need string, receipt is sent empty and taxpayerNum
		// is left out.
		if (receiptText.getText().equals(getString(R.string.no_need))) {
			params.put("receipt", "");
		}else {
			params.put("receipt", receiptText.getText().toString());
			params.put("taxpayerNum", receiptNumberText.getText().toString());
		}
		params.put("remark", remarkEdit.getText().toString());
		ArrayList<String> checkInPersons = new ArrayList<String>();
		for (int i = 0; i < personNameEdits.size(); i++) {
			checkInPersons.add(personNameEdits.get(i).getText().toString().trim());
		}
		// ArrayList.toString gives a bracketed, comma-separated list; two guests A and B are sent
		// as "[A, B]".
		params.put("checkInPerson", checkInPersons.toString());
		params.put("quantity", personCount + "");
		params.put("payType", payType);
		return params;
	}

	/**
	 * 提交订单到服务器
	 * 
	 * @param orderParams
	 *            订单参数
	 */
	private void postOrder(HashMap<String, String> orderParams) {
		String url = "https://api.hotel.example/api/s1/hotels/hotel/order";
		httpClient.request(Request.Method.POST, url, tag, new ResponseListener() {

			@Override
			public void onSuccess(String result) {
				
				// Only PrepaidPayment continues to payment; order_type 1 is passed, and the order
				// id parsed from the response is passed as choose_item_id.
				if (payType.equals("PrepaidPayment")) {
					Intent intent = new Intent(HotelOrderActivity.this, PayOrderActivity.class);
					intent.putExtra("order_type", 1);
					OrderCreateBean orderCreateBean = BeanJsonParser.parseOrderCreate(result);
					HotelOrderBean hotelOrderBean = new HotelOrderBean();
					hotelOrderBean.setOrderId(orderCreateBean.getOrderId() );
					hotelOrderBean.setTotalPrices(orderCreateBean.getTotalPrices());
					intent.putExtra("choose_item_id", hotelOrderBean.getOrderId());
					startActivity(intent);
					finish();
				}else {
					// Any other pay type ends here and opens the order package's
					// HotelOrderActivity.
					Intent intent = new Intent(context, com.beldalio.app.ui.order.HotelOrderActivity.class);
					startActivity(intent);
					finish();
				}
			}

		}, orderParams);
	}

	private boolean validateOrder() {
		String phone = phoneEdit.getText().toString();
		// An empty phone, or one that FormValidator rejects, stops the submit with a toast.
		if (TextUtils.isEmpty(phone) || !FormValidator.matchesPattern(phone)) {
			ToastUtil.showToast(context, R.string.err_phone_num);
			return false;
		}
		for (TextView name : personNameEdits) {
			// Names are trimmed here, so a name of only spaces fails this check.
			if (TextUtils.isEmpty(name.getText().toString().trim())) {
				ToastUtil.showToast(context, R.string.name_empty);
				return false;
			}
		}

		return true;
	}

	/**
	 * Created as the activity is constructed, so it handles messages on the thread that built the
	 * activity. Message 0 checks the untrimmed names first and then the phone; submitOrder then
	 * repeats both checks, this time with trimming.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 校验
				for (TextView name : personNameEdits) {
					if (TextUtils.isEmpty(name.getText().toString())) {
						ToastUtil.showToast(context, R.string.name_empty);
						return;
					}
				}
				String phone = phoneEdit.getText().toString();
				if (!FormValidator.matchesPattern(phone)) {
					ToastUtil.showToast(context, R.string.err_phone_num);
					return;
				}
				submitOrder();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag stops any pending price or order callback from updating views after
		// the screen has closed.
		httpClient.cancelRequests(tag);
	}
}
