/*
 * Builds the home screen: one scroll view holds a separately inflated header with a banner,
 * quick-entry links, a rotating welfare text block and several goods and hotel lists, while the
 * search bar fades in as the user scrolls. onCreate fetches a conversion factor into preferences;
 * onCreateView binds the managers, then the views, then starts every section request, then asks
 * for the location to label the city button. Each goods load method binds an adapter to a field
 * list before its request, and its callback appends the trimmed results and notifies that adapter.
 * Clicks route to web pages, hotel screens or the scanner, and hotel routes first write a
 * one-night stay to preferences.
 */
package com.beldalio.app.ui.zhiai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.adapter.ExchangeGoodAdapter;
import com.beldalio.app.adapter.GoodsAdapter;
import com.beldalio.app.adapter.HotGoodAdapter;
import com.beldalio.app.adapter.HotelSmartListAdapter;
import com.beldalio.app.bean.BannerActivityBean;
import com.beldalio.app.bean.GoodsBean;
import com.beldalio.app.bean.GoodsPageInfoBean;
import com.beldalio.app.bean.HotelSmartBean;
import com.beldalio.app.bean.MainBannerBean;
import com.beldalio.app.manager.HotelManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.manager.StoreManager;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.LocationHelper;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.WifiLocationPermission;
import com.beldalio.app.ui.GoodsDetailWebActivity;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.beldalio.app.ui.hotel.HotelDetailActivity;
import com.beldalio.app.ui.hotel.HotelListActivity;
import com.beldalio.app.views.InnerListview;
import com.beldalio.app.views.TextSwitchView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Description: the main ui fragment in the application
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Page name reported to the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "MainFragment";
    /**
     * Page size sent with the recommended-goods request; that callback still keeps at most six of
     * the returned goods.
     */
    private static final int PAGE_SIZE = 20;

    private Banner banner;
    RelativeLayout searchLayout;
    private Button locationButton;
    private InnerListview hotelListView;
    private InnerListview travelListView;
    private TextSwitchView welfareSwitchView;
    private HotGoodAdapter travelAdapter; // for load the travel data
    private InnerListview hotGoodsListView;
    private InnerListview exchangeListView;
    private Button backToTopButton;
    private GridView recommendGridView;
    private GoodsAdapter recommendAdapter;
    private HotGoodAdapter hotGoodAdapter;
    private ExchangeGoodAdapter exchangeAdapter;
    private StoreManager storeManager;
    private HotelManager hotelManager;
    private OrderManager orderManager;

    /**
     * Each list below belongs to one section; its adapter holds the same list instance, so
     * callbacks append here and notify the adapter instead of rebuilding it. Nothing in this class
     * clears them.
     */
    private ArrayList<HotelSmartBean> hotelSmartList = new ArrayList<>(); // save the hotel smart list data
    private ArrayList<GoodsBean> recommendGoods = new ArrayList<>(); // save the recommend goods data
    private ArrayList<GoodsBean> hotGoods = new ArrayList<>(); // save the hot goods
    private ArrayList<GoodsBean> exchangeGoods = new ArrayList<>();
    private ArrayList<GoodsBean> travelGoods = new ArrayList<>(); // for the travel data lis

    /**
     * Set by the banner callback and read again when a slide is clicked, so click handling uses
     * the latest banner response.
     */
    private BannerActivityBean bannerActivity;
    /**
     * Last page returned for the hot goods section; only that callback writes it.
     */
    private GoodsPageInfoBean pageInfo;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the conversion factor request is already under way while
        // the layout is built.
        loadConversionFactor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_main, null);

        // Managers must be set before loadData, and initViews must run before it too, because
        // every load method uses a manager and most set an adapter on a view found in initViews.
        initRepositories();

        initViews(view);

        loadData();

        // Asks for the location as soon as the screen is built; on success the data is a map whose
        // city entry becomes the location button's label, and on failure the label is left as it
        // is.
        requestLocation(new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) { // the location succeed
                        HashMap<String, String> loc = (HashMap<String, String>) data;
                        String city = loc.get("city");
                        locationButton.setText(city);
                }
            }
        });
        return view;
    }

    /**
     * initial the repositories
     */
    private void initRepositories() {
        // The hotel and order managers take the activity as context; the store manager does not.
        hotelManager = HotelManager.getInstance(getActivity());
        storeManager = StoreManager.getInstance();
        orderManager = OrderManager.getInstance(getActivity());
    }

    private void loadData() {
        // All seven requests start together, and their callbacks fill their sections in whatever
        // order the responses arrive.
        loadBanner();
        loadHotelSmart();
        loadRecommendGoods(); // recommend good
        loadTravelGoods();
        loadHotGoods(0, PAGE_SIZE);
        loadExchangeGoods();
        loadWelfareNews();
    }

    /**
     *  load travel goods
     */
    private void loadTravelGoods() {
        travelAdapter = new HotGoodAdapter(travelGoods, getActivity());
        travelListView.setAdapter(travelAdapter);
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    GoodsPageInfoBean pageInfo = (GoodsPageInfoBean) data;
                    ArrayList<GoodsBean> goods = pageInfo.getProductList();
                    // Keeps at most four travel goods: a page of seven adds indices 0 to 3, a page
                    // of three adds all three.
                    if (goods.size() <= 4) {
                        travelGoods.addAll(goods);
                    } else {
                        travelGoods.addAll(goods.subList(0, 4));
                    }
                    travelAdapter.notifyDataSetChanged();
                }
            }
        };
        // Asks for page 0 with four items, matching the four kept above.
        storeManager.loadTravelProducts(getActivity(), 0, 4, callback);
    }

    private void loadHotGoods(int pageIndex, int pageSize) {
        // Binds the adapter before the request so the callback only has to notify it.
        hotGoodAdapter = new HotGoodAdapter(hotGoods, getActivity());
        hotGoodsListView.setAdapter(hotGoodAdapter);
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    pageInfo = (GoodsPageInfoBean) data;
                    // The whole page is stored in the pageInfo field before trimming, so the field
                    // keeps the full product list while at most four items are shown.
                    if (pageInfo.getProductList().size() <= 4) {
                        hotGoods.addAll(pageInfo.getProductList());
                    } else {
                        hotGoods.addAll(pageInfo.getProductList().subList(0, 4));
                    }
                    hotGoodAdapter.notifyDataSetChanged();
                }
            }
        };
        // Fetches the daily products list, page 0 with four items.
        storeManager.loadDailyProducts(getActivity(), 0, 4, callback);
    }

    private void loadRecommendGoods() {
        recommendAdapter = new GoodsAdapter(getActivity(), recommendGoods, 0);
        recommendGridView.setAdapter(recommendAdapter);
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    GoodsPageInfoBean pageInfo = (GoodsPageInfoBean) data;
                    ArrayList<GoodsBean> goods = pageInfo.getProductList();
                    // Up to six recommended goods fill the grid even though the request asks for
                    // PAGE_SIZE items.
                    if (goods.size() <= 6) {
                        recommendGoods.addAll(goods);
                    } else {
                        recommendGoods.addAll(goods.subList(0, 6));
                    }
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        };

        storeManager.loadHotelGradeProducts(getActivity(), 0, PAGE_SIZE, callback);
    }

    private void loadExchangeGoods() {
        exchangeAdapter = new ExchangeGoodAdapter(exchangeGoods, getActivity());
        exchangeListView.setAdapter(exchangeAdapter);
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    GoodsPageInfoBean pageInfo = (GoodsPageInfoBean) data;
                    ArrayList<GoodsBean> goods = pageInfo.getProductList();
                    // Same four-item cap as the travel and hot sections.
                    if (goods.size() <= 4) {
                        exchangeGoods.addAll(goods);
                    } else {
                        exchangeGoods.addAll(goods.subList(0, 4));
                    }
                    exchangeAdapter.notifyDataSetChanged();
                }
            }
        };
        storeManager.loadExchangeProducts(getActivity(), 0, 4, callback);
    }

    private void loadHotelSmart() {
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    // Here the data is the hotel list itself rather than a page object, and the
                    // adapter is created only after it arrives, so the hotel list view has no
                    // adapter until then.
                    ArrayList<HotelSmartBean> hotels = (ArrayList<HotelSmartBean>) data; // get the data from server
                    hotelSmartList.addAll(hotels);
                    HotelSmartListAdapter hotelListAdapter = new HotelSmartListAdapter(hotelSmartList, getActivity());
                    hotelListView.setAdapter(hotelListAdapter);
                }
            }
        };
        hotelManager.getSmartList(callback);
    }

    /**
     * load banner data from server to show the banners on the screen
     */
    private void loadBanner() {
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    // Kept in a field because the click listener set up in setupBanner reads the
                    // slides from it later.
                    bannerActivity = (BannerActivityBean) data;
                    setupBanner();
                }
            }
        };
        // Only starts the request; the focus calls below run right away, before any banner data is
        // shown.
        hotelManager.getBanners(callback);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    /**
     * load the welfare news from the server
     */
    private void loadWelfareNews() {
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    ArrayList<String> news = (ArrayList<String>) data;
                    ArrayList<String> blocks = new ArrayList<>();
                    String block = "";
                    for (int i = 0; i < news.size(); i++) {
                        // Groups the news lines in blocks of five for the switcher: the fifth line
                        // of a block, or the last line, closes it, so entry 0 holds lines 0-4,
                        // entry 1 lines 5-9, and a shorter last block shows too.
                        if (i % 5 == 4 || i == news.size() - 1) {
                            blocks.add(block + news.get(i));
                            block = "";
                        } else {
                            block += news.get(i) + "\n";
                        }
                    }

                    // An empty news list gives an empty array; otherwise the switcher rotates the
                    // blocks every 5000 ms.
                    String[] newsArray = new String[blocks.size()];
                    welfareSwitchView.setTexts(blocks.toArray(newsArray));
                    welfareSwitchView.startSwitching(5000L);
                }
            }
        };
        orderManager.getWelfareDonateList(getActivity(), callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG so analytics can measure the page's
        // visible time.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Show the image banner on the top of the home screen using the Banner view pager framework, invoked once the
     * banner information has been loaded from the server.
     */
    private void setupBanner() {
        // With no banner data the image list stays empty, and the banner is still configured and
        // started.
        ArrayList<String> images = new ArrayList<>();
        if (bannerActivity != null) {
            int imageNumber = bannerActivity.getSlide().size();
            for (int i = 0; i < imageNumber; i++) {
                // Each slide URL gets the same thumbnail query suffix, in slide order, so image i
                // matches slide i.
                images.add(bannerActivity.getSlide().get(i).getImage() + "?imageMogr2/thumbnail/750x/quality/40");
            }
        }
        banner.setDelayTime(3000); // Play automatically, three seconds for each image
        banner.setBannerStyle(1);
        banner.setImages(images);
        banner.isAutoPlay(true);
        // set the default image loader for the Banner view pager framework
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context, path, (ImageView) imageView);
            }

            public void loadImage(Context context, Object path, ImageView imageView) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView);
            }
        });

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Subtracting one turns the listener's position into a slide index, so position 1
                // opens slide 0; the slides come from bannerActivity, set before setupBanner runs.
                int index = position - 1;
                // index is the index of the banner list
                MainBannerBean bannerBean = bannerActivity.getSlide().get(index);

                handleBannerClick(bannerBean);
            }
        });
        // start comes last, after the delay, style, images, loader and click listener are all set.
        banner.start();
    }

    private void initViews(View view) {
        // The header is inflated on its own and added into the scroll view further down, so header
        // widgets are found on headerView and top bar widgets on view.
        View headerView = LinearLayout.inflate(getActivity(), R.layout.layout_main_header, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        searchLayout = (RelativeLayout) view.findViewById(R.id.layout_head_search);


        headerView.findViewById(R.id.tv_main_book_hotel).setOnClickListener(this);
        headerView.findViewById(R.id.tv_main_store).setOnClickListener(this);
        headerView.findViewById(R.id.tv_main_exchange_area).setOnClickListener(this);
        headerView.findViewById(R.id.tv_main_travel).setOnClickListener(this);
        headerView.findViewById(R.id.tv_hotel_choose_more).setOnClickListener(this);
        view.findViewById(R.id.btn_qr_scan).setOnClickListener(this);
        view.findViewById(R.id.main_search).setOnClickListener(this);
        locationButton = (Button) view.findViewById(R.id.main_location);
        // Tapping the city button repeats the location request and relabels the button on success.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocation(new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                        super.onResult(result, typeCode, errorMsg, data);
                        if (result) { // the location succeed
                                HashMap<String, String> loc = (HashMap<String, String>) data;
                                String city = loc.get("city");
                                locationButton.setText(city);
                        }
                    }
                });
            }
        });

        welfareSwitchView = (TextSwitchView) headerView.findViewById(R.id.scroll_welfare);
        hotelListView = (InnerListview) headerView.findViewById(R.id.slide_main_hotels);
        hotelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
                // The position indexes hotelSmartList directly, which is the list the hotel
                // adapter shows.
                intent.putExtra("id", hotelSmartList.get(position).getPartyId());
                PreferenceUtil.putString(getActivity(), "check_in", System.currentTimeMillis() + "");
                // The hotel detail screen is preset to a one-night stay starting now.
                PreferenceUtil.putString(getActivity(), "check_out", (System.currentTimeMillis() + 24 * 3600 * 1000) + "");
                PreferenceUtil.putString(getActivity(), "nights", 1 + "");
                startActivity(intent);
            }
        });

        // Each section title layout has its own child with the id tv_choose_more, so each is
        // looked up inside its title layout; the string passed to openPage becomes the category in
        // the goods list URL.
        RelativeLayout layoutChaopinTitle = (RelativeLayout) headerView.findViewById(R.id.layout_chaopin_title);
        layoutChaopinTitle.findViewById(R.id.tv_choose_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("HotelGradeProduct");
            }
        });

        RelativeLayout layoutTravelTitle = (RelativeLayout) headerView.findViewById(R.id.layout_travel_title);
        layoutTravelTitle.findViewById(R.id.tv_choose_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("TravelProduct");
            }
        });

        recommendGridView = (GridView) headerView.findViewById(R.id.gv_chaopin_recomment);
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail of the product at the tapped position in recommendGoods.
                ActivityUtil.startGoodsDetail(getActivity(), recommendGoods.get(position).getProductId());
            }
        });
        travelListView = (InnerListview) headerView.findViewById(R.id.gv_zhiai_travel);
        hotGoodsListView = (InnerListview) headerView.findViewById(R.id.gv_chaopin_hot);
        exchangeListView = (InnerListview) headerView.findViewById(R.id.gv_zhiai_exchange);
        RelativeLayout layoutExchangeTitle = (RelativeLayout) headerView.findViewById(R.id.layout_exchange_title);
        layoutExchangeTitle.findViewById(R.id.tv_choose_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("exchangeProduct");
            }
        });

        RelativeLayout layoutHotTitle = (RelativeLayout) headerView.findViewById(R.id.layout_hot_title);
        layoutHotTitle.findViewById(R.id.tv_choose_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("MallDailyProduct");
            }
        });

        // add the scrollview listener for the home search layout
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        // Adding the header as the scroll view's child is what puts every section on screen.
        scrollView.addView(headerView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                AppLog.logError("scrollY:", scrollY + "--" + searchLayout.getHeight());
                // The fade spans five search-bar heights: with a bar 100 px tall, scrollY 250
                // gives alpha 255 × 250 / 500 = 127.5, cast to 127, and from scrollY 500 on the
                // bar gets the solid colour resource and the back-to-top button appears.
                if (scrollY >= searchLayout.getHeight() * 5) {
                    searchLayout.setBackgroundResource(R.color.font_red_dark);
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    // Negative scroll values are clamped to 0, so alpha stays between 0 and just
                    // under 255 in this branch.
                    float alpha = 255 * ((float) (scrollY > 0 ? scrollY : 0) / (float) (searchLayout.getHeight() * 5));
                    AppLog.logError("scrollY:alpha:", alpha + "");
                    searchLayout.setBackgroundColor(Color.argb((int) alpha, 0xe2, 0x24, 0x25));
                }
            }
        });

        // Assigned after the scroll listener is registered; the listener only reads it once a
        // scroll happens.
        backToTopButton = (Button) view.findViewById(R.id.btn_back_to_top);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After jumping to the top the button is hidden, and the scroll listener shows it
                // again once scrollY reaches the threshold.
                scrollView.scrollTo(0, 0);
                backToTopButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_qr_scan:
                // Configures a QR-only scan with no beep, a 20000 ms timeout and
                // CustomScanActivity as the capture screen; the integrator is built on the
                // activity, so the scan result goes to the activity rather than this fragment.
                com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(getActivity());
                integrator.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.QR_CODE_TYPES);
                integrator.setPrompt("将二维码放入框内，即可自动扫描");//设置提示语
                integrator.setBeepEnabled(false);
                integrator.setTimeout(20000L);//设置扫描时长
                integrator.setCaptureActivity(CustomScanActivity.class);
                integrator.initiateScan();//开始扫描
                break;
            case R.id.main_search:
                openPage("search");
                break;
            case R.id.tv_main_book_hotel:
                intent = new Intent(getActivity(), MainActivity.class);
                // SINGLE_TOP lets a MainActivity already on top receive this intent through
                // onNewIntent instead of starting a new instance; the extra value 2 is passed on
                // as is.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("fragment_new_intent", 2);
                startActivity(intent);
                break;
            case R.id.tv_main_store:
                intent = new Intent(getActivity(), ZhiaiWebActivity.class);
                // These web entries differ only in their extras: the store and exchange pages set
                // IS_EXCHAGE_AREA, the store page also sets is_toolbar, and the travel page sets
                // show_back.
                intent.putExtra("web_url", "https://m.mall.example/welfare.html?lovehuodong");
                intent.putExtra("IS_EXCHAGE_AREA", true);
                intent.putExtra("is_toolbar", true);
                startActivity(intent);
                break;
            case R.id.tv_main_exchange_area:
                intent = new Intent(getActivity(), ZhiaiWebActivity.class);
                intent.putExtra("web_url", "https://m.mall.example/exchangemall.html");
                intent.putExtra("IS_EXCHAGE_AREA", true);
                startActivity(intent);
                break;
            case R.id.tv_main_travel:
                intent = new Intent(getActivity(), ZhiaiWebActivity.class);
                intent.putExtra("web_url",
                        "https://m.mall.example/c-onlineGoodsList.html?productCategoryTypeEnumId=PctCatalog&productCategoryId=100473");
                intent.putExtra("show_back", true);
                startActivity(intent);
                break;
            case R.id.tv_hotel_choose_more:
                openHotelList();
                break;
        }
    }

    /**
     * 打开不同的界面
     * @param page 跳转类型
     */
    private void openPage(String page) {
        Intent intent;
        String urlPattern;
        // Two page keys get fixed URLs; any other string, matched case-sensitively, is placed into
        // the goods list URL, so openPage("TravelProduct") ends in
        // productCategoryTypeEnumId=TravelProduct.
        if (page.equals("exchangeProduct")) {
            intent = new Intent(getActivity(), ZhiaiWebActivity.class);
            intent.putExtra("web_url", "https://m.mall.example/exchangemall.html");
            intent.putExtra("IS_EXCHAGE_AREA", true);
            startActivity(intent);
        } else if (page.equals("search")){
            intent = new Intent(getActivity(), ZhiaiWebActivity.class);
            intent.putExtra("show_back", true);
            intent.putExtra("web_url", "https://m.mall.example/c-shopkeyword-search.html");
            startActivity(intent);
        } else {
            urlPattern = "https://m.mall.example/c-onlineGoodsList" +
                    ".html?productCategoryTypeEnumId=%1$s";
            String url = String.format(urlPattern, page);
            intent = new Intent(getActivity(), ZhiaiWebActivity.class);
            intent.putExtra("show_back", true);
            intent.putExtra("web_url", url);
            startActivity(intent);
        }
    }

    /**
     *  Open the hotel list ui.
     *  1. perform the location first.
     *  2. set the currently time
     */
    private void openHotelList() {
        // Nothing opens unless the location succeeds.
        requestLocation(new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                super.onResult(result, typeCode, errorMsg, data);
                if (result) {
                    // The stay is written both to preferences, as millisecond strings, and to the
                    // intent, as yyyy-MM-dd dates in the default time zone, each one day apart.
                    PreferenceUtil.putString(getActivity(), "check_in", System.currentTimeMillis() + "");
                    PreferenceUtil.putString(getActivity(), "check_out", (System.currentTimeMillis() + 24 * 3600 * 1000) + "");
                    PreferenceUtil.putString(getActivity(), "nights", 1 + "");
                    Intent intent = new Intent(getActivity(), HotelListActivity.class);
                    Date checkInDate = new Date(System.currentTimeMillis());
                    Date checkOutDate = new Date(System.currentTimeMillis() + 86400000L);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    intent.putExtra("room_in", simpleDateFormat.format(checkInDate));
                    intent.putExtra("room_out", simpleDateFormat.format(checkOutDate));
                    intent.putExtra("key_word", ""); // the extra for the search keyword

                    HashMap<String, String> locationData = (HashMap<String, String>) data;
                    String cityCode = locationData.get("city_code");
                    // Keeps the first four characters and appends 00, so 310115 becomes 310100;
                    // the code must have at least four characters.
                    cityCode = cityCode.substring(0, 4) + "00";
                    intent.putExtra("city_code", cityCode);
                    startActivity(intent);
                }
            }
        });
    }

    // 定位
    public void requestLocation(NoOpResultCallback listener) {
        // A new helper is made per call and carries the given listener; location only starts when
        // permission is already held, otherwise coarse location permission is requested and this
        // call returns without starting it.
        LocationHelper helper = new LocationHelper(getActivity());
        helper.setListener(listener);
        WifiLocationPermission wifiLocationPermission = new WifiLocationPermission(getActivity());
        if (!wifiLocationPermission.hasLocationPermission()) {
            wifiLocationPermission.requestPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
        } else {
            helper.startLocation();
        }
    }

    /**
     * Load the conversion factor from the server and store it in the preferences
     */
    private void loadConversionFactor() {
        // The developer API key and a JSON Accept header are sent as headers; the body and the
        // params map are both empty.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("api_key", PreferenceUtil.getDeveloperApiKey(getActivity()));
        headers.put("Accept", "application/json");
        HttpClient httpClient = HttpClient.getInstance(getActivity());
        // The response is written to preferences without a null check, whatever getJsonString
        // returns.
        String url = "https://manage.mall.example/api/s1/hotels/hotel/points";
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Only the conversionFactor field of the JSON response is kept, under the same
                // preference key.
                String xfactor = BeanJsonParser.getJsonString(response, "conversionFactor");
                PreferenceUtil.putString(getActivity(), "conversionFactor", xfactor);
            }
        };
        httpClient.request(Request.Method.GET, url, "", listener, new HashMap<String, String>(),
                headers);
    }

    /**
     * Perform the banner click operation
     * @param banner the banner to click
     */
    private void handleBannerClick(MainBannerBean banner) {
        // A null banner is only logged.
        if (banner == null) {
            AppLog.logInfo(TAG, "the banner is empty");
        } else {
            String target = banner.getAndroid();
            Intent intent;
            // Type 0 treats the target as a hotel id and presets the same one-night stay as the
            // hotel list click; type 1 treats it as a web URL; any other type does nothing.
            switch (banner.getType()) {
                case 0://hotel
                    intent = new Intent(getActivity(), HotelDetailActivity.class);
                    intent.putExtra("id", target);
                    PreferenceUtil.putString(getActivity(), "check_in", System.currentTimeMillis() + "");
                    // 24 * 3600 * 1000 is 86,400,000 ms, one day, which still fits in an int.
                    PreferenceUtil.putString(getActivity(), "check_out", (System.currentTimeMillis() + 24 * 3600 * 1000) + "");
                    PreferenceUtil.putString(getActivity(), "nights", 1 + "");
                    startActivity(intent);
                    break;
                case 1://h5
                    intent = new Intent(getActivity(), GoodsDetailWebActivity.class);
                    intent.putExtra("web_url", target);
                    startActivity(intent);
                    break;
            }
        }
    }


}
