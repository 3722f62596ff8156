/*
 * Shows one hotel's images, address, rooms with prices, rating and comment count, and lets the
 * user change dates, dial, navigate, open facilities or comments, and start an order. Stay dates
 * and the night count are kept in preferences as strings, the dates as milliseconds. They are read
 * at start, sent as query dates, and written back when a new range is picked. The detail request
 * fills the page and its rooms, and a room request rebuilds only the rooms after a date change. A
 * comment summary request sets the rating. Room rows and pay-type buttons lead to the room info
 * screen or straight to the order screen.
 */
package com.beldalio.app.ui.hotel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.amap.api.location.AMapLocation;
import com.beldalio.app.R;
import com.beldalio.app.bean.HotelCommentInfoBean;
import com.beldalio.app.bean.HotelDetailBean;
import com.beldalio.app.bean.HotelRoomBean;
import com.beldalio.app.bean.PayTpyeBean;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.HotelManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.ui.DateChoseActivity;
import com.beldalio.app.ui.gaode.GPSNaviActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.DateFormatUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.LocationHelper;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.WifiLocationPermission;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HotelDetailActivity extends HotelBaseActivity {

    private HttpClient requestHelper;
    private final String TAG = "HotelDetailActivity";
    private String hotelPartyId;
    private HotelDetailBean hotelDetail;
    private ArrayList<HotelRoomBean> roomList;
    private Context context;
    private Banner banner;
    private TextView addressView;
    private ImageView backView;
    private TextView nameView;
    private TextView dateInView;
    private TextView dateOutView;
    private TextView facilityView;
    private ImageView callView;
    private LinearLayout roomContainer;
    private TextView nightsView;
    private String checkIn;
    private String checkOut;
    /**
     * Replaced from preferences in initFromIntent and again on each date change.
     */
    private int nights = 1;
    /**
     * Multiplier for each non-cash average price in the third price view. It is read from
     * preferences in loadDetail.
     */
    private float conversionFactor = 1;

    private RatingBar ratingBar;
    private TextView scoreView;
    private TextView commentCountView;
    /**
     * Room whose row was tapped last; a request code 7 result places the order for this room.
     */
    private HotelRoomBean selectedRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hotel_detail);
        // Dates and nights are read before initViews prints them, and context is set before
        // loadDetail uses it.
        initFromIntent();
        initViews();
        loadDetail();
    }

    /**
     * 初始化intent
     */
    private void initFromIntent() {
        requestHelper = HttpClient.getInstance(getApplicationContext());
        hotelPartyId = getIntent().getStringExtra("id");
        context = this;
        // check_in and check_out are stored as millisecond strings. Long.parseLong throws if
        // either is missing or not numeric, and Integer.parseInt does the same for nights.
        checkIn = PreferenceUtil.getString(context,"check_in");
        checkIn = DateFormatUtil.toDisplayDate(Long.parseLong(checkIn));
        checkOut = PreferenceUtil.getString(context,"check_out");
        checkOut = DateFormatUtil.toDisplayDate(Long.parseLong(checkOut));
        nights = Integer.parseInt(PreferenceUtil.getString(context,"nights"));
    }

    private void loadDetail() {

        String fromDate = PreferenceUtil.getString(context,"check_in");
        String thruDate = PreferenceUtil.getString(context,"check_out");

        // The raw millisecond strings are converted to the form the query expects, while checkIn
        // and checkOut hold display text instead.
        fromDate = DateFormatUtil.toQueryDate(fromDate);
        thruDate = DateFormatUtil.toQueryDate(thruDate);

        Map<String, String> params = new HashMap<>();
        params.put("hotelPartyId", hotelPartyId);
        params.put("fromDate", fromDate);
        params.put("thruDate", thruDate);
        Map<String, String> headers = new HashMap<>();
        headers.put("api_key", PreferenceUtil.getApiKey(context));
        headers.put("Accept", "application/json");
        String url = "https://portal.example/api/s1/hotels/hotel/detail";
        // The parameters are appended to the URL and are also handed to the request call.
        url += ParamEncoder.encode(params);
        //进行请求
        requestHelper.request(Request.Method.GET, url, TAG, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    hotelDetail = BeanJsonParser.parseHotelDetail(data, HotelDetailActivity.this.context);
                    // recordBrowseHistory runs before the null check below, so it checks the detail itself.
                    if(hotelDetail != null && AccountManager.isLoggedIn(HotelDetailActivity.this)){
                        recordBrowseHistory();
                    }
                    if (hotelDetail != null) {
                        showDetail(hotelDetail);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // After a parse failure, hotelDetail is an empty bean rather than null and the
                    // page stays unfilled.
                    hotelDetail = new HotelDetailBean();
                }
            }
        }, params, headers);
        // Must be set before any room is bound, because bindRoomView multiplies by it. A missing
        // or non-numeric value makes this parse throw.
        conversionFactor = Float.parseFloat( PreferenceUtil.getString(context,"conversionFactor"));
        HotelManager.getInstance(this).getHotelComments(this, hotelPartyId, new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String requestTag, String message, Object data) {
                super.onResult(success, requestTag, message, data);
                if (success) {
                    HotelCommentInfoBean commentInfoBean = (HotelCommentInfoBean) data;
                    // A hotel with no comments shows a full five-star rating and "5分". Otherwise
                    // the average is shown: 4.5 gives 4.5 stars and "4.5分", and a count of 12
                    // gives "12条评论".
                    if (commentInfoBean.getCommentCountTotal() != 0) {
                        ratingBar.setRating(commentInfoBean.getCommentLevelAvg());
                        commentCountView.setText(String.format("%1$s条评论", commentInfoBean.getCommentCountTotal()));
                        scoreView.setText(commentInfoBean.getCommentLevelAvg() + "分");
                    } else {
                        ratingBar.setRating(5);
                        commentCountView.setText(String.format("%1$s条评论", commentInfoBean.getCommentCountTotal()));
                        scoreView.setText("5分");
                    }
                }
            }
        });
    }

    /**
     * Runs after a new date range is saved. It asks only for the room list for those dates and
     * rebuilds the room rows from it.
     */
    private void loadRooms() {
        Map<String, String> params = new HashMap<>();
        String fromDate = PreferenceUtil.getString(context,"check_in");
        String thruDate = PreferenceUtil.getString(context,"check_out");
        fromDate = DateFormatUtil.toQueryDate(fromDate);
        thruDate = DateFormatUtil.toQueryDate(thruDate);
        params.put("hotelPartyId", hotelPartyId);
        params.put("fromDate", fromDate);
        params.put("thruDate", thruDate);
        String url = "https://portal.example/api/s1/hotels/hotel/detail/room";
        url += ParamEncoder.encode(params);
        //进行请求
        requestHelper.request(Request.Method.GET, url, TAG, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    roomList = BeanJsonParser.parseHotelRoomList(data);
                    // Old rows are removed first, so the new date range replaces the rooms that
                    // showDetail added instead of adding to them.
                    roomContainer.removeAllViews();
                    for (int i = 0; i < roomList.size(); i++) {
                        HotelRoomBean room = roomList.get(i);
                        RelativeLayout roomView = (RelativeLayout) LinearLayout.inflate(context, R.layout.list_item_hotel_detail_room_type, null);
                        bindRoomView(roomView, room);
                        roomContainer.addView(roomView);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    hotelDetail = new HotelDetailBean();
                }
            }
        }, params, ParamEncoder.getHeaders(context));
    }

    /**
     * Fills one room row and wires its clicks. The row itself opens room info, and each pay type
     * shows its price and an order button.
     */
    private void bindRoomView(RelativeLayout roomView, final HotelRoomBean roomBean) {

        roomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotelRoomInfoActivity.class);
                intent.putExtra("productId", roomBean.getProductId());
                intent.putExtra("room_type", roomBean.getProductName());
                // A room with exactly one pay type passes that type. Any other count, zero
                // included, passes "both".
                if (1 == roomBean.getPayTypeList().size()) {
                    intent.putExtra("payType", roomBean.getPayTypeList().get(0).getPayType());
                } else {
                    intent.putExtra("payType", "both");
                }
                selectedRoom = roomBean;
                // selectedRoom is stored before the screen starts, so onActivityResult knows which
                // room a code 7 result belongs to.
                startActivityForResult(intent, 7);
            }
        });
        ImageView roomPic = (ImageView) roomView.findViewById(R.id.img_ac_hotel_detail_room_pic);

        ImageLoader.getInstance().displayImage(roomBean.getProductImgUrl(), roomPic, AppConstants.DEFAULT_IMAGE_OPTIONS);

        TextView tvroomType = (TextView) roomView.findViewById(R.id.txt_list_item_room_type);
        tvroomType.setText(roomBean.getProductName());

        // Both pay layouts are looked up on the same row in every pass. A second pay type of the
        // same kind therefore overwrites the price and click handler that the first one set.
        for (int i = 0; i < roomBean.getPayTypeList().size(); i++) {
            final PayTpyeBean pay = roomBean.getPayTypeList().get(i);
            LinearLayout lay1 = (LinearLayout) roomView.findViewById(R.id.layout_list_item_hotel_detail_room_order);
            LinearLayout lay2 = (LinearLayout) roomView.findViewById(R.id.layout_list_item_hotel_detail_room_order2);
            // Prices print with two decimals, so "199.5" becomes "199.50". Float.parseFloat throws
            // if the average price is not numeric.
            DecimalFormat df = new DecimalFormat("0.00");
            // Only "CashPayment" uses the first layout. Every other pay type is shown in the
            // second layout and ordered as "PrepaidPayment".
            if (pay.getPayType().equals("CashPayment")) {
                lay1.setVisibility(View.VISIBLE);
                TextView tvroomprice = (TextView) roomView.findViewById(R.id.txt_list_item_room_type_nowprice);
                tvroomprice.setText(String.format(getString(R.string.now_price), df.format(Float.parseFloat(pay.getAveragePrice()))));
                lay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order opens only when the login check returns false; when it returns
                        // true, no order screen starts.
                        if (!AccountManager.redirectToLoginIfNeeded(HotelDetailActivity.this)) {
                            openOrder(roomBean, "CashPayment");
                        }
                    }
                });
            } else {
                lay2.setVisibility(View.VISIBLE);
                TextView tvroomprice = (TextView) roomView.findViewById(R.id.txt_list_item_room_type_nowprice2);
                tvroomprice.setText(String.format(getString(R.string.now_price), df.format(Float.parseFloat(pay.getAveragePrice()))));
                lay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountManager.redirectToLoginIfNeeded(HotelDetailActivity.this)) {
                            openOrder(roomBean, "PrepaidPayment");
                        }
                    }
                });

                TextView tvroompriceBit = (TextView) roomView.findViewById(R.id.txt_list_item_room_type_nowprice3);
                // Shows the average price times conversionFactor, so 200 with a factor of 0.5
                // gives "100.00".
                tvroompriceBit.setText(df.format(conversionFactor * Float.parseFloat(pay.getAveragePrice())));
            }

        }
    }

    /**
     * 下单
     *
     * @param roomBean
     */
    private void openOrder(HotelRoomBean roomBean, String payType) {
        // hotelDetail must be set, because the hotel name is read from it. The dates passed are
        // the display strings, not milliseconds, and nights is the current count.
        Intent intent = new Intent(context, HotelOrderActivity.class);
        intent.putExtra("hotelName", hotelDetail.getOrganizationName());
        intent.putExtra("hotelPartyId", hotelPartyId);
        intent.putExtra("roomTypeId", roomBean.getProductId());
        intent.putExtra("room_type", roomBean.getProductName());
        intent.putExtra("fromDate", checkIn);
        intent.putExtra("thruDate", checkOut);
        intent.putExtra("payType", payType);
        intent.putExtra("nights", nights);
        context.startActivity(intent);
    }

    private void initViews() {
        banner = (Banner) findViewById(R.id.banner);
        addressView = (TextView) findViewById(R.id.txt_Hotel_detail_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location is looked up only once the detail has loaded, because the handler reads
                // the hotel's coordinates from it.
                if (hotelDetail != null) {

                    WifiLocationPermission permission = new WifiLocationPermission(context);
                    if (!permission.hasLocationPermission()) {
                        // When permission is missing, a request is made instead;
                        // onRequestPermissionsResult starts the same lookup for request code 123
                        // once it is granted.
                        permission.requestPermission(HotelDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else {
                        //进行定位
                        LocationHelper lh = new LocationHelper(context, handler);
                        lh.startLocation();
                    }

                }
            }
        });
        backView = (ImageView) findViewById(R.id.img_activity_hotel_detail_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameView = (TextView) findViewById(R.id.txt_activity_hotel_detail_name);
        dateInView = (TextView) findViewById(R.id.txt_activity_hotel_detail_datein);
        dateOutView = (TextView) findViewById(R.id.txt_activity_hotel_detail_dateout);
        nightsView = (TextView) findViewById(R.id.txt_activity_hotel_detail_nights);
        nightsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DateChoseActivity.class);
                // onActivityResult matches this result by its result code 1, not by this request
                // code.
                startActivityForResult(intent, 1);
            }
        });
        dateInView.setText(String.format(getString(R.string.room_in_date), checkIn));
        dateOutView.setText(String.format(getString(R.string.room_out_date), checkOut));


        facilityView = (TextView) findViewById(R.id.txt_activity_hotel_detail_facility);
        facilityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens before the detail has loaded.
                if (hotelDetail == null) {
                    return;
                }
                Intent intent = new Intent(context, HotelInfoActivity.class);
                intent.putExtra("data", hotelDetail.getDetails());
                context.startActivity(intent);
            }
        });

        callView = (ImageView) findViewById(R.id.img_activity_hotel_detail_call);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hotelDetail != null) {
                    String telePhone = hotelDetail.getTelePhone();
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + telePhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        roomContainer = (LinearLayout) findViewById(R.id.layout_activity_hotel_detail_room_container);

        nightsView.setText(String.format(getString(R.string.nights), nights));

        ratingBar = (RatingBar) findViewById(R.id.ratBtn_activity_hotel_detail);
        scoreView = (TextView) findViewById(R.id.txt_activity_hotel_detail_fen);
        commentCountView = (TextView) findViewById(R.id.txt_activity_hotel_detail_comment);
        commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelDetailActivity.this, HotelCommentListActivity.class);
                intent.putExtra("partyId", hotelPartyId);
                startActivity(intent);
            }
        });
    }

    private void showDetail(HotelDetailBean hotelDetail) {
        addressView.setText(hotelDetail.getAddress());

        // Images rotate every 3000 ms.
        banner.setDelayTime(3000);
        banner.setBannerStyle(3);
        banner.setImages(Arrays.asList(hotelDetail.getImageUrlList()));
        banner.isAutoPlay(true);
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context, path, (ImageView) imageView);
            }

            public void loadImage(Context context, Object path, ImageView imageView) {
                ImageLoader.getInstance().displayImage((String) path, imageView);
            }
        });
        // One title is added per image, each the hotel name, so the titles and images line up one
        // to one.
        ArrayList<String> titles = new ArrayList();
        for (int i = 0; i < hotelDetail.getImageUrlList().length; i++) {
            titles.add(this.hotelDetail.getOrganizationName());
        }
        banner.setBannerTitles(titles);

        banner.start();
        nameView.setText(hotelDetail.getOrganizationName());

        // Rooms from the detail response are appended without clearing the container; loadRooms
        // replaces them later.
        roomList = hotelDetail.getRoomList();

        for (int i = 0; i < roomList.size(); i++) {
            HotelRoomBean room = roomList.get(i);
            RelativeLayout roomView = (RelativeLayout) LinearLayout.inflate(context, R.layout.list_item_hotel_detail_room_type, null);
            bindRoomView(roomView, room);
            roomContainer.addView(roomView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request sent under TAG when the screen is destroyed.
        requestHelper.cancelRequests(TAG);
    }

    /**
     * 显示日期
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Calendar calendarIn;
        Calendar calendarOut;
        // A date pick is taken as result code 1 with data, whatever the request code. The "date"
        // extra holds check-in at index 0 and check-out at index 1.
        if (resultCode == 1 && data != null) {
            ArrayList<Date> dates = (ArrayList<Date>) data.getExtras().get("date");
            calendarIn = Calendar.getInstance();
            calendarIn.setTime(dates.get(0));
            // Calendar months start at 0, so 1 is added before the text is joined. March gives 2 +
            // 1 = 3, followed by the month and day strings.
            checkIn = calendarIn.get(Calendar.MONTH) + 1 + getString(R.string.date_month) + calendarIn.get(Calendar.DATE) + getString(R.string.date_day);
            calendarOut = Calendar.getInstance();
            calendarOut.setTime(dates.get(1));
            checkOut = calendarOut.get(Calendar.MONTH) + 1 + getString(R.string.date_month) + calendarOut.get(Calendar.DATE) + getString(R.string.date_day);
            dateInView.setText(String.format(getString(R.string.room_in_date), checkIn));
            dateOutView.setText(String.format(getString(R.string.room_out_date), checkOut));
            // Counts whole nights from the millisecond gap, truncated. Two times exactly three
            // days apart give 259,200,000 / 86,400,000 = 3.
            nights = (int) ((calendarOut.getTimeInMillis() - calendarIn.getTimeInMillis()) / (1000 * 3600 * 24));
            nightsView.setText(String.format(getString(R.string.nights), nights));

            // Saved in the same string forms that initFromIntent and loadDetail read, then the
            // rooms for the new dates are fetched.
            PreferenceUtil.putString(context,"nights",nights+"");
            PreferenceUtil.putString(context,"check_in",calendarIn.getTimeInMillis()+"");
            PreferenceUtil.putString(context,"check_out",calendarOut.getTimeInMillis()+"");

            loadRooms();
        } else if (data != null && requestCode == 7) {
            // Code 7 comes back from room info with the chosen pay type, which is ordered for
            // selectedRoom after the login check.
            String payType = data.getStringExtra("payType");
            if (!AccountManager.redirectToLoginIfNeeded(HotelDetailActivity.this)) {
                openOrder(selectedRoom, payType);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 4 carries the user's location. Navigation opens only when the hotel has
                // both a latitude and a longitude.
                case 4:
                    AMapLocation aMapLocation = (AMapLocation) msg.obj;
                    if (!TextUtils.isEmpty(hotelDetail.getLatitude()) && !TextUtils.isEmpty(hotelDetail.getLongitude())) {
                        HashMap<String, String> myCoordinate = LocationHelper.buildLocationMap(aMapLocation, context);
                        try {
                            Intent intent = new Intent(context, GPSNaviActivity.class);
                            // Each extra joins the user's value and the hotel's value with a
                            // comma, as in "31.20,30.50".
                            intent.putExtra("latitude", myCoordinate.get("latitude")
                                    + "," + hotelDetail.getLatitude());
                            intent.putExtra("longitude", myCoordinate.get("longitude")
                                    + "," + hotelDetail.getLongitude());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // An interrupted request comes back with no result and counts as cancelled.
                if (grantResults.length == 0) {
                    break;
                }
                // If granted, the location lookup starts; if denied, a toast is shown and then the
                // permission settings.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //进行定位
                    LocationHelper lh = new LocationHelper(context, handler);
                    lh.startLocation();
                } else {
                    Toast.makeText(context, "申请权限被拒绝", Toast.LENGTH_SHORT).show();
                    WifiLocationPermission.showPermissionSettings(this);
                }
                break;
            default:
                // Any other request code goes to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void recordBrowseHistory(){
        // A browse-history entry takes the first image and the first room's first price; a hotel
        // without an image, a room or a pay type is recorded with that value left empty.
        String image = hotelDetail.getImageUrlList().length > 0 ? hotelDetail.getImageUrlList()[0] : "";
        ArrayList<HotelRoomBean> rooms = hotelDetail.getRoomList();
        String price = rooms.size() > 0 && rooms.get(0).getPayTypeList().size() > 0 ? rooms.get(0).getPayTypeList().get(0).getAveragePrice()+"" : "";
        // The callback adds nothing beyond the base handling.
        AccountManager.getInstance().addBrowseHistory(this,hotelPartyId,image,hotelDetail.getOrganizationName(),price,new NoOpResultCallback(){

            @Override
            public void onResult(boolean success, String requestTag, String message, Object data) {
                super.onResult(success, requestTag, message, data);
            }
        });
    }
}
