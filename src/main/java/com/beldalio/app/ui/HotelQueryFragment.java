/*
 * A hotel search screen that collects a city and a check-in/check-out date pair, then opens the
 * hotel list with the chosen city. The city comes from device location, delivered through
 * locationHandler, or from a city picker. The dates come from a date picker, delivered through
 * onActivityResult. Dates are kept both as view text and as millisecond strings in preferences
 * under "check_in", "check_out" and "nights", and skipReload decides whether onResume resets them
 * to today and tomorrow. Creating the view also fetches a points conversion factor into
 * preferences. A text view bounces up and down until the view is destroyed.
 */
package com.beldalio.app.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.amap.api.location.AMapLocation;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.bean.AddressCitiesBean;
import com.beldalio.app.city_picker.CityPickerActivity;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.CityLookup;
import com.beldalio.app.util.WifiLocationPermission;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.LocationHelper;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.ui.hotel.HotelListActivity;
import com.beldalio.app.ui.zhiai.CustomScanActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Request codes used with startActivityForResult are 1 for the date picker and 3 for the city
 * picker; QR scan results arrive under the scan integrator's code.
 */
public class HotelQueryFragment extends Fragment {
    /**
     * Holds the city name and code that searchHotels sends. It is filled either by a location
     * result or by a city-picker result; the displayed city text is set separately.
     */
    private AddressCitiesBean selectedCity = new AddressCitiesBean();

    private TextView checkInView, checkOutView, cityView, nightsView;
    /**
     * The text fields copy whatever the date views show; the millisecond fields are the values
     * written to preferences.
     */
    private String checkInText, checkOutText;
    private long checkInMillis, checkOutMillis;
    private int nights;

    private TextView headCityView;
    private RelativeLayout dateLayout;

    /**
     * Tags the points request so that onDestroyView can cancel it through the same HttpClient.
     */
    private String fragmentTag = "HotelQueryFragment";
    /**
     * Starts true, so the first onResume resets the dates. onActivityResult sets it to false so
     * that the onResume after a picker returns keeps the chosen dates; onResume then sets it back
     * to true.
     */
    private boolean skipReload = true;

    private LocationHelper locationHelper;

    /**
     * Receives results posted by the LocationHelper built in onCreateView; messages run on the
     * thread that created this handler.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what == 4 is handled; any other message is ignored.
            switch (message.what) {
                case 4: // 定位成功

                    AMapLocation location = (AMapLocation) message.obj;
                    // Flattens the location into string keys; the keys read below are "address",
                    // "province", "city" and "city_code".
                    HashMap<String, String> locateInfo = LocationHelper.buildLocationMap(location, getActivity());

                    // A missing key yields null and then an exception, and so does a city code
                    // shorter than four characters; either case goes to the failure toast instead
                    // of crashing.
                    try {
                        // Keeps the part of the address before "靠近" and removes the province name,
                        // so "P-province C-city road 靠近 landmark" shows as "C-city road".
                        cityView.setText(locateInfo.get("address").split("靠近")[0].replace(locateInfo.get("province"), ""));
                        selectedCity.setName(locateInfo.get("city"));
                        // Example: "310115" becomes "3101" + "00" = "310100".
                        selectedCity.setCode(locateInfo.get("city_code").substring(0, 4) + "00");  // 将市级编号 后两位设置为00
                        headCityView.setText(locateInfo.get("city"));
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(), R.string.located_failed);
                    }

                    break;
            }
        }
    };

    private HttpClient requestManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so its root layout params are not taken from
        // the container.
        View view = inflater.inflate(R.layout.fragment_hotel_query, null);

        // 初始化
        requestManager = HttpClient.getInstance(getActivity());

        // Views must be bound before resetDefaultDates, because that method writes into them.
        bindViews(view);

        // The helper gets locationHandler, which is where the located city arrives once
        // startLocation runs.
        locationHelper = new LocationHelper(getActivity(), locationHandler);
        resetDefaultDates();
        locationHelper.startLocation();

        // Runs once per view creation; its result is only stored in preferences, not shown.
        fetchConversionFactor();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds today/tomorrow dates unless a picker result just arrived.
        if (skipReload) {
            resetDefaultDates();
        }
        skipReload = true;
        MobclickAgent.onPageStart("hotelQuery");

    }

    /**
     * Expects the stored "check_in" and "check_out" values to be millisecond strings, as
     * resetDefaultDates and setSelectedDates write them; anything non-numeric makes Long.parseLong
     * throw. It sets only the date texts, not the millisecond fields or the nights count.
     */
    private void loadSavedDates() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(PreferenceUtil.getString(getActivity(), "check_in")));

        int checkInMon = cal.get(Calendar.MONTH);
        int checkInDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so the +1 turns January (0) into 1 for display.
        checkInView.setText(String.format(getString(R.string.hour_room_in_time), checkInMon + 1, checkInDay));
        checkInText = checkInView.getText().toString();

        cal.setTimeInMillis(Long.parseLong(PreferenceUtil.getString(getActivity(), "check_out")));
        int checkOutMon = cal.get(Calendar.MONTH);
        int checkOutDay = cal.get(Calendar.DAY_OF_MONTH);
        checkOutView.setText(String.format(getString(R.string.hour_room_in_time), checkOutMon + 1, checkOutDay));
        checkOutText = checkOutView.getText().toString();
    }

    /**
     * Looks up views and wires the click listeners; no listener runs until the view is shown.
     */
    private void bindViews(View view) {
        checkInView = (TextView) view.findViewById(R.id.txt_order_datein);
        checkOutView = (TextView) view.findViewById(R.id.txt_order_dateout);
        cityView = (TextView) view.findViewById(R.id.txt_fragment_main_city);
        nightsView = (TextView) view.findViewById(R.id.txt_nights);
        headCityView = (TextView) view.findViewById(R.id.txtHeadCity);

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCityPicker();
            }
        });

        ((Button) view.findViewById(R.id.btn_main_fragment_book_hotel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHotels();
            }
        });
        ((Button) view.findViewById(R.id.main_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHotels();
            }
        });

        // 定位图标
        ((ImageView) view.findViewById(R.id.img_fragment_main_locate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without coarse location permission, a tap only requests it, and location does
                // not start on that tap.
                WifiLocationPermission locationPermission = new WifiLocationPermission(getActivity());
                if (!locationPermission.hasLocationPermission()) {
                    locationPermission.requestPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                } else {
                    locationHelper.startLocation();
                }
            }
        });

        dateLayout = (RelativeLayout) view.findViewById(R.id.layout_fragment_main_chose_date);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 routes the picked dates to setSelectedDates in onActivityResult.
                Intent intent = new Intent(getContext(), DateChoseActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        bounceView = (TextView) view.findViewById(R.id.textView);
        // Posting defers the first bounce until after this setup returns; each bounce then starts
        // the next one from its end listener.
        bounceView.post(new Runnable() {
            @Override
            public void run() {
                startBounceAnimation();
            }
        });

        // 扫一扫
        view.findViewById(R.id.btn_qr_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans only QR formats, with no beep and a 20-second timeout, using
                // CustomScanActivity as the capture screen.
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                // Calling initiateScan with an activity-based integrator delivers the result to the
                // activity's onActivityResult, which is handled in the 49374 case here.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                integrator.setPrompt("将二维码放入框内，即可自动扫描");
                integrator.setBeepEnabled(false);
                integrator.setTimeout(20 * 1000L);
                integrator.setCaptureActivity(CustomScanActivity.class);
                integrator.initiateScan();
            }
        });
    }

    /**
     * Changes only the displayed city; selectedCity, which searchHotels sends, is left as it was.
     */
    public void setCityName(String cityName) {
        cityView.setText(cityName);
    }

    /**
     * Expects at least two dates, with the check-in date at index 0 and the check-out date at
     * index 1. It shows both dates, computes the nights count and saves all three values to
     * preferences.
     */
    public void setSelectedDates(ArrayList<Date> arrayList) {
        Calendar cal = Calendar.getInstance();
        // 设置checkInDateView
        cal.setTime(arrayList.get(0));
        int checkInMon = cal.get(Calendar.MONTH);
        int checkInDay = cal.get(Calendar.DATE);
        checkInView.setText(String.format(getString(R.string.hour_room_in_time), checkInMon + 1, checkInDay));
        checkInText = checkInView.getText().toString();

        // 设置checkInMillis
        checkInMillis = cal.getTimeInMillis();

        // 设置checkOutDateView
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(arrayList.get(1));

        checkOutMillis = cal2.getTimeInMillis();

        int checkOutMon = cal2.get(Calendar.MONTH);
        int checkOutDay = cal2.get(Calendar.DATE);
        checkOutView.setText(String.format(getString(R.string.hour_room_in_time), checkOutMon + 1, checkOutDay));
        checkOutText = checkOutView.getText().toString();

        // 设置晚数  离店时间减去入住时间
        nights = (int) ((cal2.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        // The nights count is the millisecond difference divided by 86,400,000; check-in and
        // check-out exactly three days apart gives 3, shown as "共3晚".
        nightsView.setText("共" + nights + "晚");

        // These keys are the same ones that resetDefaultDates writes and loadSavedDates reads.
        PreferenceUtil.putString(getActivity(), "nights", "" + nights);
        PreferenceUtil.putString(getActivity(), "check_in", "" + checkInMillis);
        PreferenceUtil.putString(getActivity(), "check_out", "" + checkOutMillis);
    }

    /**
     * Blocks the search while the city view still shows the "choose city" placeholder. The same
     * code is sent under both "cityCode" and "city_code".
     */
    private void searchHotels() {
        Intent intent = new Intent(getActivity(), HotelListActivity.class);
        if (getString(R.string.chose_city).equals(cityView.getText().toString())) {
            ToastUtil.showToast(getActivity(), getString(R.string.city_empty));
        } else {
            intent.putExtra("city", selectedCity.getName());
            intent.putExtra("cityCode", selectedCity.getCode());
            intent.putExtra("city_code", selectedCity.getCode());
            intent.putExtra("IS_SEARCH", true);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Opens the hotel list with IS_SEARCH false and no city extras.
     */
    private void browseHotels() {
        Intent intent = new Intent(getActivity(), HotelListActivity.class);
        intent.putExtra("IS_SEARCH", false);
        getActivity().startActivity(intent);
    }

    /**
     * 重置saved日期
     */
    private void resetDefaultDates() {
        // Check-in is the current moment rather than midnight, and check-out is one calendar day
        // later, so the stored difference is one day and nights is 1.
        Calendar cal = Calendar.getInstance();
        int checkInMon = cal.get(Calendar.MONTH);
        int checkInDay = cal.get(Calendar.DAY_OF_MONTH);
        checkInMillis = cal.getTimeInMillis();
        nights = 1;
        nightsView.setText("共" + nights + "晚");
        checkInView.setText(String.format(getString(R.string.hour_room_in_time), checkInMon + 1, checkInDay));
        checkInText = checkInView.getText().toString();

        // Calendar.add rolls months and years over, so January 31 gives a check-out shown as 2/1.
        cal.add(Calendar.DATE, 1);
        int checkOutMon = cal.get(Calendar.MONTH);
        int checkOutDay = cal.get(Calendar.DAY_OF_MONTH);
        checkOutView.setText(String.format(getString(R.string.hour_room_in_time), checkOutMon + 1, checkOutDay));
        checkOutText = checkOutView.getText().toString();
        checkOutMillis = cal.getTimeInMillis();

        PreferenceUtil.putString(getActivity(), "check_in", "" + checkInMillis);
        PreferenceUtil.putString(getActivity(), "check_out", "" + checkOutMillis);
        PreferenceUtil.putString(getActivity(), "nights", "" + nights);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 3 routes the picked city name back through onActivityResult.
     */
    private void openCityPicker() {
        Intent intent = new Intent(getActivity(), CityPickerActivity.class);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent, as with a cancelled picker, leaves dates and city untouched in cases
        // 1 and 3.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (null != data) {
                    // The "date" extra is cast without a check to a list of Date and is passed on
                    // as the check-in/check-out pair.
                    setSelectedDates((ArrayList<Date>) data.getExtras().get("date"));
                }
                break;

            case 3: // 跳转到城市选择页面的回调
                if (null != data) {

                    String cityName = data.getStringExtra("name");
                    // The picked name is mapped through CityLookup to get the name and code that
                    // are stored, while the view shows the name exactly as the picker returned it.
                    AddressCitiesBean city = CityLookup.findCity(cityName);
                    selectedCity.setName(city.getName());
                    selectedCity.setCode(city.getCode());

                    cityView.setText(cityName);
                } else {
                    // A cancelled city pick keeps the dates too: skipReload is set to false below.
                    break;
                }
                break;
            case 49374: {

                // 扫一扫
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                // A scan that was cancelled or read nothing gives null contents and is ignored
                // silently.
                if (null != scanResult && null != scanResult.getContents()) {
                    if (scanResult.getContents().matches("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+")) {
                        Intent intent = new Intent(getActivity(), ZhiaiWebActivity.class);
                        intent.putExtra("web_url", scanResult.getContents());
                        startActivity(intent);
                    } else {

                        Toast.makeText(getActivity(), "二维码数据不正确", Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
            default:
                break;
        }

        // This runs for every request code, a cancelled city pick too, so the next onResume keeps
        // the current dates.
        skipReload = false;
    }

    /**
     * 定位当前城市
     */
    public void locateUser() {
        // Does the same permission-or-locate step as the locate icon, for callers outside this
        // fragment; any exception is only printed.
        try {
            WifiLocationPermission locationPermission = new WifiLocationPermission(getActivity());
            if (!locationPermission.hasLocationPermission()) {
                locationPermission.requestPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                locationHelper.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page is timed while the fragment is
        // visible.
        MobclickAgent.onPageEnd("hotelQuery");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests tagged with fragmentTag are cancelled once the view is gone.
        requestManager.cancelRequests(fragmentTag);

        // 取消动画
        if (null != bounceAnimator) {
            // Listeners are removed before cancel, because cancelling a ValueAnimator fires
            // onAnimationEnd, and the end listener would otherwise start a new bounce.
            bounceAnimator.removeAllListeners();
            bounceAnimator.cancel();
            bounceAnimator.removeAllUpdateListeners();
            // Clearing the field lets a recreated view start a fresh animator.
            bounceAnimator = null;
        }
    }

    /**
     * 获取积分换算比率，保存到preference中
     */
    private void fetchConversionFactor() {
        // Sends a GET with the developer API key and a JSON Accept header and an empty parameter
        // map.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("api_key", PreferenceUtil.getDeveloperApiKey(getActivity()));
        headers.put("Accept", "application/json");

        // Only onSuccess is overridden, so on failure the stored conversionFactor keeps its
        // earlier value.
        HttpClient.getInstance(getActivity()).request(Request.Method.GET, "https://manage.service.example/api/s1/hotels/hotel/points", fragmentTag, new ResponseListener() {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                // Stores the "conversionFactor" field of the response as a string.
                String conversionFactor = BeanJsonParser.getJsonString(string,"conversionFactor");
                PreferenceUtil.putString(getActivity(), "conversionFactor", conversionFactor);
            }
        }, new HashMap<String, String>(), headers);
    }

    // 字体弹动效果
    private TextView bounceView;
    /**
     * The translation at the start of the current bounce; each bounce moves from it by
     * bounceDistance.
     */
    private float baseTranslationY;
    private ValueAnimator bounceAnimator;

    private float bounceDistance = 50;

    /**
     * Flips after each bounce so that the moves alternate up and down.
     */
    private boolean bounceUp = true;

    /**
     * Each call builds a new one-second animator, and its end listener calls this method again.
     * Starting from 0 the text goes to -50, then from -50 back to 0, and so on.
     */
    private void startBounceAnimation() {
        baseTranslationY = bounceView.getTranslationY();
        if (bounceUp) {
            // Negative translation moves the view up on screen.
            bounceAnimator = ValueAnimator.ofFloat(baseTranslationY, baseTranslationY - bounceDistance);
        } else {
            bounceAnimator = ValueAnimator.ofFloat(baseTranslationY, baseTranslationY + bounceDistance);
        }
        bounceUp = !bounceUp;
        bounceAnimator.setTarget(bounceView);
        bounceAnimator.setDuration(1000).start();
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Applies the animated value directly to bounceView; setTarget alone does not move
                // a ValueAnimator's target.
                float animationValue = (float) animation.getAnimatedValue();
                bounceView.setTranslationY(animationValue);
            }
        });

        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Recursing from the end callback keeps the loop going until onDestroyView removes
                // this listener.
                startBounceAnimation();
            }
        });
    }
}
