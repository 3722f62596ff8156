/*
 * Holds the shared string keys, endpoint addresses, status values and display settings used across
 * the app; the class has no methods. Endpoints are built by joining one of three hosts
 * (MANAGE_HOST, MOBILE_HOST, CMS_HOST) or API_BASE_URL with a path, and any value containing
 * %1$s-style placeholders must be passed through String.format before use. The final String and
 * int fields are compile-time constants, so callers get them inlined without loading this class.
 * APP_ROOT_DIR, the directory paths, the image options and the upload configuration are instead
 * computed once, when the class first initializes, and then shared by every caller. Nested classes
 * group related status, type and button-state values.
 */
package com.beldalio.app.util;

import android.os.Environment;

import com.beldalio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AppConstants
{ 
	
	public static final String IS_FIRST_KEY = "isfirst";
	
	public static final String ERROE_MSG_KEY = "errmsg";
	
	public static final String ID_KEY = "id";
	
	public static final String CITY_KEY = "city";
	
	/**
	 * Spelled "cityCode", unlike CITY_CODE_2_KEY ("city_code"); the two are different keys and
	 * can't stand in for each other.
	 */
	public static final String CITY_CODE_KEY = "cityCode";
	
	public static final String PRICE_KEY = "price";
	
	public static final String SCORE_KEY ="score";
	
	public static final String HOTEL_NAME_KEY ="hotelName";
	
	public static final String DATA_KEY ="data";
	
	public static final String MEDIAS_KEY ="medias";
	
	public static final String LIST_KEY ="list";
	
	public static final String PROVINCE_KEY ="province";
	
	public static final String CITY_CODE_2_KEY ="city_code";
	
	public static final String ADDRESS_KEY ="address";
	
	public static final String CHECK_IN_PERSON_NAME_KEY ="checkInPersonName";
	
	public static final String API_KEY_KEY ="api_key";
	
	public static final String USER_KEY_KEY ="userkey";
	
	public static final String PRECONTRACT_DATE_KEY ="precontractDate";
	
	public static final String TYPE_CODES_KEY ="typeCodes";
	
	public static final String TYPE_KEY ="type";
	
	public static final String REMARK_KEY ="remark";	
	
	public static final String LONGITUDE_KEY ="longitude";
	
	public static final String LATITUDE_KEY ="latitude";
	
	public static final String ROOM_QUANTITY_KEY ="roomQuantity";
	
	public static final String TAG_KEY ="tag";
	
	/**
	 * Has no trailing slash, so every path joined to it here begins with "/".
	 */
	public static final String MANAGE_HOST = "https://manage.hotelmall.example";
	

	public static final String CONVERSION_FACTOR_KEY = "conversionFactor";

	public static final String CHOOSE_ITEM_KEY = "choose_item";
	
	public static final String CHOOSE_ITEM_ID_KEY = "choose_item_id";
	
	public static final String INTENT_KEY ="intent";
	
	public static final String HAS_BIND_KEY ="has_bind";
	
	public static final String COIN_KEY ="zhiai_coin";
	
	public static final String THIRD_LOGIN_TYPE_KEY ="third_login_type";
	
	public static final String FRAGMENT_NEW_INTENT_KEY ="fragment_new_intent";
	
	/**
	 * Header name to pair with JSON_CONTENT_TYPE, giving the request header Accept:
	 * application/json.
	 */
	public static final String HEADER_ACCEPT ="Accept";
	
	public static final String JSON_CONTENT_TYPE ="application/json";

	public static final String ROOM_OUT_KEY ="room_out";
	
	public static final String ROOM_IN_KEY ="room_in";
	
	public static final String NIGHTS_KEY ="nights";
	
	public static final String ROOM_TYPE_KEY ="room_type";
	
	public static final String ROOM_TYPE_ID_KEY ="roomTypeId";
	
	public static final String PAY_STATUS_KEY ="pay_status";
	
	/**
	 * Same text as DISPLAY_NAME_KEY; putting both into one Bundle or map would let the second
	 * write replace the first.
	 */
	public static final String NAME_KEY ="name";
	
	public static final String RECEIPT_KEY ="receipt";
	
	public static final String TAXPAYER_NUM_KEY ="taxpayerNum";
	
	public static final String DATE_KEY ="date";
	
	public static final String KEY_WORD_KEY ="key_word";
	
	public static final String PARAMS_KEY ="params";

	public static final String ERROR_CODE_KEY = "errcode";
	
	public static final String FROM_DATE_KEY = "fromDate";
	
	public static final String THRU_DATE_KEY = "thruDate";
	
	public static final String PRODUCT_ID_KEY = "productId";
	
	public static final String PRODUCT_IDS_KEY = "productIds";
	
	public static final String PRODUCT_STORE_ID_KEY = "productStoreId";
	
	public static final String HOTEL_PARTY_ID_KEY = "hotelPartyId";
	
	public static final String PAGE_INDEX_KEY = "pageIndex";
	
	public static final String PAGE_SIZE_KEY = "pageSize";
	
	public static final String DEVELOPER_API_KEY_KEY = "developer_apikey";
	
	public static final String DEVELOPER_ACCOUNT_NAME ="dev_account";
	
	public static final String DEVELOPER_ACCOUNT_PASSWORD ="YOUR_DEVELOPER_PASSWORD";
	
	public static final String PAY_TYPE_KEY = "payType";
	
	public static final String QUANTITY_KEY ="quantity";
	
	/**
	 * Same text as PaymentTypes.CASH_PAYMENT_NAME, so either constant matches the same value with
	 * equals.
	 */
	public static final String CASH_PAYMENT = "CashPayment";
	
	public static final String PREPAID_PAYMENT ="PrepaidPayment";
	
	public static final String IS_SEARCH_KEY ="IS_SEARCH";
	
	public static final String CHECK_IN_PERSON_KEY ="checkInPerson";
	
	public static final String SORT_KEY ="sort";
	
	public static final String CHECK_IN_KEY ="check_in";
	
	public static final String CHECK_OUT_KEY ="check_out";
	
	public static final String PERSON_NUM_KEY ="person_num";
	
	/**
	 * Same text as UserInfoKeys.PASSWORD_FIELD_KEY; they collide if both are used as keys in one
	 * store.
	 */
	public static final String PASSWORD_KEY ="password";
	
	public static final String WEB_URL_KEY ="web_url";
	
	public static final String ORDER_ID_KEY ="order_id";
	
	public static final String ORDER_DETAIL_KEY ="order_detail";
	
	public static final String CLEAN_TIME_KEY ="clean_time";
	
	public static final String IS_RESET_KEY ="is_reset";
	
	public static final String IS_PUSH_KEY ="is_push";
	
    /**
     * The four-letter text "null", not a null reference; it matches with equals the text produced
     * by String.valueOf on a null object, while a real null still needs its own null check.
     */
    public static final String NULL_STRING = "null";
	
	public static final String HOTEL_HISTORY_KEY ="hotel_history";
	
	public static final String ROOM_NUMBER_KEY ="roomNumber";
	
	public static final String AT_SIGN ="@";
	
	public static final String SLASH ="/";
	
	public static final String ALL_AREAS_LABEL = "全部区域";	
	
	public static final String PAGE_NUM_KEY ="pageNum";	
	
	/**
	 * Shares the value "name" with NAME_KEY.
	 */
	public static final String DISPLAY_NAME_KEY ="name";	
	
	public static final String MODIFY_ADDRESS_KEY ="modify_addr";	
	
	public static final String VERSION_NUMBER_KEY ="versionNumber";	
	
	public static final String HOTEL_KEY ="hotel";	
	
	public static final String ORDER_STATUS_KEY ="orderStatus";	
	
	public static final String USER_ACCOUNT_NAME_KEY ="user_account_name";	
	
	public static final String USER_ACCOUNT_PWD_KEY ="user_account_pwd";	
	
	/**
	 * Like MANAGE_HOST it has no trailing slash; the page paths below supply the leading "/".
	 */
	public static final String MOBILE_HOST = "https://m.hotelmall.example";
	
	public static final String SHOP_DETAIL_URL_FORMAT = MOBILE_HOST + "/c-shopDetails/%1$s";
	
	public static final String COIN_DETAIL_URL_FORMAT = MOBILE_HOST + "/coinDetiles/%1$s";
	
	/**
	 * The single placeholder becomes the productStoreId query value; for store id 7 the result
	 * ends in "/c-shopIndex.html/?productStoreId=7".
	 */
	public static final String SHOP_INDEX_URL_FORMAT = MOBILE_HOST + "/c-shopIndex.html/?productStoreId=%1$s";
	
	/**
	 * Placeholder fills productCategoryTypeEnumId; ONLINE_GOODS_URL is a fixed variant that
	 * already carries both query parameters.
	 */
	public static final String ONLINE_GOODS_URL_FORMAT = MOBILE_HOST + "/c-onlineGoodsList.html?productCategoryTypeEnumId=%1$s";
	
	public static final String MOBILE_INDEX_URL = MOBILE_HOST + "/c-index.html";
	
	public static final String FIND_NEW_URL = MOBILE_HOST + "/c-findNew.html";
	
	public static final String SHOP_KEYWORD_SEARCH_URL = MOBILE_HOST + "/c-shopkeyword-search.html";
	
	/**
	 * Resolves to the same address as HOTEL_ORDER_URL_2, HOTEL_ORDER_URL_3 and HOTEL_ORDER_URL_4.
	 */
	public static final String HOTEL_ORDER_URL = MANAGE_HOST + "/api/s1/hotels/hotel/order";
	
	public static final String HOTEL_ORDER_URL_2 = MANAGE_HOST + "/api/s1/hotels/hotel/order";
	
	public static final String HOTEL_URL = MANAGE_HOST + "/api/s1/hotels/hotel";
	
	/**
	 * Same address as TOWN_URL_2 and TOWN_URL_3.
	 */
	public static final String TOWN_URL = MANAGE_HOST + "/api/s1/provinceCityTown/town";

	public static final String HOTEL_DETAIL_URL = MANAGE_HOST + "/api/s1/hotels/hotel/detail";
	
	public static final String HOTEL_ROOM_URL = MANAGE_HOST + "/api/s1/hotels/hotel/detail/room";
	
	public static final String HOTEL_COMMENTS_URL = MANAGE_HOST + "/api/s1/uComments/selectAllCommentsByHotelId";

	/**
	 * Same address as HOTEL_PERSON_URL_2.
	 */
	public static final String HOTEL_PERSON_URL = MANAGE_HOST + "/api/s1/hotels/hotel/person";

	public static final String HOTEL_PERSON_URL_2 = MANAGE_HOST + "/api/s1/hotels/hotel/person";

	public static final String ORDER_LIST_URL = MANAGE_HOST + "/api/s1/order/order/list";
	
	public static final String ROOM_DETAIL_URL = MANAGE_HOST + "/api/s1/hotels/hotel/detail/room/detail";
	
	public static final String ORDER_INFO_URL = MANAGE_HOST + "/api/s1/hotels/hotel/order/info";
	
	public static final String HOTEL_POINTS_URL = MANAGE_HOST + "/api/s1/hotels/hotel/points";
	
	public static final String CART_ADD_URL = MANAGE_HOST + "/api/s1/cart/cart/add";

	public static final String CART_REMOVE_URL = MANAGE_HOST + "/api/s1/cart/cart/remove";

	public static final String CART_DETAIL_URL = MANAGE_HOST + "/api/s1/cart/cart/detail";

	/**
	 * Carries a %1$s placeholder despite its name, so it must go through String.format; used as
	 * is, the literal "%1$s" would be sent as the productStoreId value.
	 */
	public static final String CART_STORE_DETAIL_URL = MANAGE_HOST + "/api/s1/cart/cart/storeDetail?productStoreId=%1$s";
	
	public static final String ORDER_PRODUCT_URL = MANAGE_HOST + "/api/s1/order/order/product";

	public static final String MANY_STORE_PRODUCT_URL = MANAGE_HOST + "/api/s1/order/order/manyStoreProduct";
	
	public static final String ORDER_SUBMIT_URL = MANAGE_HOST + "/api/s1/order/order/submits";

	public static final String MANY_SUBMIT_URL = MANAGE_HOST + "/api/s1/order/order/manySubmits";
	
	/**
	 * Ends in "/", so a shop path or id is appended directly without adding another slash.
	 */
	public static final String MOBILE_SHOP_URL = MOBILE_HOST + "/shop/";
	
	public static final String PROVINCE_URL = MANAGE_HOST + "/api/s1/provinceCityTown/province";	

	public static final String TOWN_URL_2 = MANAGE_HOST + "/api/s1/provinceCityTown/town";	
	
	public static final String TOWN_URL_3 = MANAGE_HOST + "/api/s1/provinceCityTown/town";	
	
	public static final String CITY_URL = MANAGE_HOST + "/api/s1/provinceCityTown/city";	
	
	public static final String LINKMAN_PHONE_KEY = "linkmanPhone";
	
	public static final String COUNTY_KEY = "county";
	
	public static final String SERVICE_PHONE_NUMBER = "4000000000";
	
	public static final String NUMBER_KEY ="number";
	
	public static final String SHOW_BACK_KEY ="show_back";
	
	public static final String SERVICE_CODE_2 = "1000410001";
	
	public static final String EXCHANGE_AREA_FLAG_KEY ="IS_EXCHAGE_AREA";
	
	/**
	 * The path part of COIN_DETAIL_URL_FORMAT without host or placeholder; append an id to it, for
	 * example "/coinDetiles/" + "5" gives "/coinDetiles/5".
	 */
	public static final String COIN_DETAIL_PATH = "/coinDetiles/";
	
	public static final String USED_COUPON_FLAG_KEY ="IS_USED_COUPON";
	
	public static final String IS_SINGLE_KEY ="is_single";
	
	public static final String IS_TOOLBAR_KEY ="is_toolbar";
		
	public static final String IS_TITLE_KEY ="is_title";
	
	public static final String TOOLBAR_TITLE_KEY ="toolbar_title";
		
	public static final String IS_TOOLBAR_RIGHT_KEY ="is_toolbar_right";
	
	public static final String COM_SUFFIX ="com";
	
	public static final String NUM_KEY ="num";	
	
	public static final String SPECIAL_TYPE ="special";	
	
	public static final String WELFARE_STORE_FLAG_KEY ="IS_WELFARE_STORE";
	
	/**
	 * The three product status values sellOut, normal and offSale; NORMAL_STATUS shares its text
	 * with ButtonStates.NORMAL_STATE, but the two belong to separate groups.
	 */
	public static final String SELL_OUT_STATUS ="sellOut";
	
	public static final String NORMAL_STATUS ="normal";
	
	public static final String OFF_SALE_STATUS ="offSale";
	
	/**
	 * Display labels paired with SELL_OUT_STATUS and OFF_SALE_STATUS.
	 */
	public static final String SOLD_OUT_LABEL ="已售罄";
	
	public static final String OFF_SHELF_LABEL ="已下架";
	
	/**
	 * Image suffixes begin with "?", so they are appended to an image URL that has no query string
	 * of its own, as in url + IMAGE_THUMB_750.
	 */
	public static final String IMAGE_THUMB_750 = "?imageMogr2/thumbnail/750x/quality/40";
	
	public static final String IMAGE_THUMB_372 = "?imageMogr2/thumbnail/372x372!/quality/40";
	
	public static final String IMAGE_THUMB_232 = "?imageMogr2/thumbnail/232x232!/quality/40";

	/**
	 * Third host, used only by the CMS connector and the comment history endpoints below.
	 */
	public static final String CMS_HOST = "https://cms.hotelmall.example";
	
	public static final String CMS_CONNECTOR_URL = CMS_HOST + "/connector/index";
	
	public static final int RESULT_CODE_1 = 1;
	
	public static final int RESULT_CODE_2 = 2;
	
	public static final int RESULT_CODE_3 = 3;
	
	public static final int RESULT_CODE_4 = 4;
	
	public static final int RESULT_CODE_5 = 5;
	
	public static final int RESULT_CODE_6 = 6;
	
	public static final int RESULT_CODE_7 = 7;
	
	public static final int RESULT_CODE_8 = 8;
	
	public static final int RESULT_CODE_10 = 10;
	
	public static final int REQUEST_CODE_123 = 123;	
	
	public static final int REQUEST_CODE_124 = 124;
	
	public static final int ERROR_CODE_10001 = 10001;
	
	public static final int ERROR_CODE_10002 = 10002;
	
	public static final int ERROR_CODE_10011 = 10011;
	
	public static final int ERROR_CODE_10010 = 10010;

    public static final int ERROR_CODE_10007 = 10007;
    
    public static final int ERROR_CODE_10008 = 10008;
    
    public static final int ERROR_CODE_10006 = 10006;
	
	public static final int ERROR_CODE_2001 = 2001;
	
	public static final int ERROR_CODE_1000 = 1000;
	
	/**
	 * Equals MANAGE_HOST + "/api/s1", so an address built from it matches one written out with the
	 * full prefix; HOTEL_ORDER_URL_4, for one, equals HOTEL_ORDER_URL.
	 */
	public static final String API_BASE_URL = MANAGE_HOST + "/api/s1";
	
	/**
	 * Order id goes into the query: String.format(CANCEL_ORDER_URL, "A1") ends in
	 * "/hotels/hotel/order/cancel?orderId=A1".
	 */
	public static final String CANCEL_ORDER_URL = API_BASE_URL + "/hotels/hotel/order/cancel?orderId=%1$s";
	
	public static final String ORDER_LIST_DETAILS_URL = API_BASE_URL + "/order/order/list/details";
	
	/**
	 * A relative path with leading and trailing slashes, unlike the absolute APP_ROOT_DIR;
	 * ICONS_DIR_PATH extends it to "/HotelMall/Icons/".
	 */
	public static final String APP_DIR_PATH = "/HotelMall/";

	public static final String ICONS_DIR_PATH = APP_DIR_PATH + "Icons/";
	
	public static final String REFRESH_TOKEN_KEY ="refreshToken";
	
	public static final String SEND_CODE_URL = API_BASE_URL + "/sms/sms/sendCode";
	
	public static final String SEND_CODE_2_URL = API_BASE_URL + "/sms/sms/sendCode2";
	
	public static final String SIGN_IN_PASSWORD_URL = API_BASE_URL + "/account/account/signInWithPassword";
	
	public static final String SIGN_IN_URL = API_BASE_URL + "/account/account/signIn";
	
	public static final String SIGN_IN_BASIC_AUTH_URL = API_BASE_URL + "/account/account/signInBasicAuth";
	
	public static final String OPEN_ID_DETAIL_URL = API_BASE_URL + "/account/openId/detail";
	
	public static final String OPEN_ID_UPDATE_URL = API_BASE_URL + "/account/openId/update";
	
	public static final String QQ_LOGIN_URL = MANAGE_HOST + "/sso/thirdLogin/qqLogin";
	
	public static final String SIGN_UP_URL = API_BASE_URL + "/account/account/signUp";
	
	public static final String CHECK_PHONE_URL = API_BASE_URL + "/pub/checkPhoneNo";
	
	/**
	 * The placeholder is the last path segment, so the argument selects which sms operation is
	 * called.
	 */
	public static final String SMS_URL_FORMAT = API_BASE_URL + "/sms/sms/%1$s";
	
	/**
	 * Three placeholders filled in order old code, new username, new code; String.format inserts
	 * them as given, without URL encoding.
	 */
	public static final String CHANGE_USERNAME_URL = API_BASE_URL + "/account/account/changeUsername2?oldVerifyCode=%1$s&username=%2$s&newVerifyCode=%3$s";
	
	public static final String RESET_PASSWORD_URL = API_BASE_URL + "/account/account/resetPassword";
	
	/**
	 * Fixed address with both query values already set; it needs no formatting, unlike
	 * ONLINE_GOODS_URL_FORMAT.
	 */
	public static final String ONLINE_GOODS_URL = MOBILE_HOST + "/c-onlineGoodsList.html?productCategoryTypeEnumId=PctCatalog&productCategoryId=100473";
	
	public static final String EXCHANGE_MALL_URL = MOBILE_HOST + "/exchangemall.html";
	
	public static final String WELFARE_URL = MOBILE_HOST + "/welfare.html?lovehuodong";
	
	public static final String MY_COIN_URL = MOBILE_HOST + "/users/myCoin.html";
	
	public static final String MY_VIDEO_URL = MOBILE_HOST + "/users/myvideo.html";

	public static final String ROOM_SERVICE_LIST_URL = MOBILE_HOST + "/users/roomServiceList.html";
	
	public static final String MY_WELFARE_URL = MOBILE_HOST + "/users/mywelfare.html";
		
	public static final String SPECIALTY_STORE_URL = API_BASE_URL + "/cart/cart/specialtyStore";
	
	/**
	 * Same address as WELFARE_STORE_URL_2, which spells out the host and prefix instead of using
	 * API_BASE_URL.
	 */
	public static final String WELFARE_STORE_URL = API_BASE_URL + "/BeWelfareApi/welfareApi/welfareStore";
	
	public static final String WELFARE_STORE_URL_2 = MANAGE_HOST + "/api/s1/BeWelfareApi/welfareApi/welfareStore";
	
	public static final String HOTEL_PS_ID_LIST_URL = API_BASE_URL + "/hotels/hotel/hotelPsIdList";
	
	public static final String SHORT_VIDEO_PUSH_URL = API_BASE_URL + "/shortvideo/user/push";
	
	public static final String MOBILE_VIDEO_URL = MOBILE_HOST + "/c-video.html";
	
	public static final String UPVIDEO_SUCCESS_URL = MOBILE_HOST + "/user/upvideosuccess.html";
	
	public static final String FEEDBACK_GET_URL = API_BASE_URL + "/feedback/feedback/get";
	
	/**
	 * Fill with the hotel party id: an id of 9 gives a value ending in
	 * "c-hotelDetails.html?hotelPartyId=9".
	 */
	public static final String MOBILE_HOTEL_DETAIL_URL = MOBILE_HOST + "/c-hotelDetails.html?hotelPartyId=%1$s";
	
	public static final String HOTEL_ORDER_URL_3 = MANAGE_HOST + "/api/s1/hotels/hotel/order";
	
	/**
	 * Built from API_BASE_URL but identical to HOTEL_ORDER_URL.
	 */
	public static final String HOTEL_ORDER_URL_4 = API_BASE_URL + "/hotels/hotel/order";
	
	public static final String MANY_STORE_PAY_URL = MANAGE_HOST + "/api/s1/hotels/hotel/order/manyStorePay";
	
	public static final String ORDER_COMPLETE_URL = MANAGE_HOST + "/api/s1/order/order/complete";
		
	public static final String ORDER_REMOVE_URL = MANAGE_HOST + "/api/s1/order/order/remove";
	
	public static final String WISE_INDEX_URL = MANAGE_HOST + "/api/s1/index/wise";	
	
	public static final String CATEGORY_MALL_URL = MANAGE_HOST + "/api/s1/mall/categoryMallProduct";	
	
	/**
	 * Same address as CATEGORY_MALL_URL and CATEGORY_MALL_URL_3.
	 */
	public static final String CATEGORY_MALL_URL_2 = API_BASE_URL + "/mall/categoryMallProduct";	
	
	public static final String CATEGORY_MALL_URL_3 = API_BASE_URL + "/mall/categoryMallProduct";	
	
	public static final String EXCHANGE_PRODUCT_LIST_URL = MANAGE_HOST + "/api/s1/exchange/exchange/productlist";	
	
	public static final String COMMENT_CREATE_URL = API_BASE_URL + "/comments/comment/create";	
	
	public static final String HOTEL_COMMENT_CREATE_URL = API_BASE_URL + "/comments/comment/createHotel";	
	
	public static final String COMMENT_TOKEN_URL = API_BASE_URL + "/comments/token";	
	
	/**
	 * Three placeholders, filled in order as type, postid and callbackurl; a callback holding '&'
	 * or '?' would be inserted raw by String.format.
	 */
	public static final String EXPRESS_TRACK_URL_FORMAT = "https://m.kuaidi100.com/index_all.html?type=%1$s&postid=%2$s&callbackurl=%3$s";	
	
	public static final String PRODUCT_COMMENT_URL = API_BASE_URL + "/comments/product";	

	public static final String MY_COUPON_URL = API_BASE_URL + "/coupon/userCoupon/myCoupon";

	public static final String ORDER_SELECT_COUPON_URL = API_BASE_URL + "/coupon/userCoupon/orderSelectCoupon";

	public static final String MANY_ORDER_SELECT_COUPON_URL = API_BASE_URL + "/coupon/userCoupon/manyOrderSelectCoupon";

	public static final String LIST_FAVORITE_GOODS_URL = API_BASE_URL + "/goodsFavorites/goods/listFavorites";

	public static final String DELETE_FAVORITE_GOODS_URL = API_BASE_URL + "/goodsFavorites/goods/delete";

	public static final String LIST_FAVORITE_STORES_URL = API_BASE_URL + "/storeFavorites/store/listFavorites";

	public static final String FEEDBACK_CREATE_URL = API_BASE_URL + "/feedback/feedback/create";
	
    public static final String AFTER_SALES_CREATE_URL = API_BASE_URL + "/order/afterSales/createAs";
	
	public static final String AFTER_SALES_UPLOAD_URL = API_BASE_URL + "/order/afterSales/userUpAfterSaleOrder";
	
	public static final String UNCONFIRMED_ORDER_URL = API_BASE_URL + "/hotels/hotel/unConfirmOrConfirmed";
	
	/**
	 * Ends in "/schId/", so a schedule id is appended directly after it.
	 */
	public static final String WELFARE_DETAIL_URL = MOBILE_HOST + "/welfareDetail/schId/";
	
	public static final String VALIDATE_ID_CARD_URL = API_BASE_URL + "/account/contact/validationIdCard";
	
	public static final String CONTACT_URL = API_BASE_URL + "/account/contact";
	
	public static final String CONTACT_CREATE_URL = API_BASE_URL + "/account/contact/create";
	
	public static final String CONTACT_UPDATE_URL = API_BASE_URL + "/account/contact/update";
	
	public static final String CONTACT_DEFAULT_URL = API_BASE_URL + "/account/contact/default";
	
	public static final String CONTACT_DELETE_URL = API_BASE_URL + "/account/contact/delete";
	
	public static final String ADDRESS_STATUS_URL = MANAGE_HOST + "/sso/sAddress/queryAddressStatus.check";
	
	public static final String ACCOUNT_URL = API_BASE_URL + "/account/account";
	
	public static final String ACCOUNT_INFO_URL = API_BASE_URL + "/account/account/info";
	
	/**
	 * Extends ACCOUNT_INFO_URL with a query; String.format(ACCOUNT_UPDATE_URL, "Ann", "F",
	 * "2000-01-01") gives ".../account/account/info?nickname=Ann&gender=F&birthDate=2000-01-01".
	 */
	public static final String ACCOUNT_UPDATE_URL = ACCOUNT_INFO_URL + "?nickname=%1$s&gender=%2$s&birthDate=%3$s";
	
	public static final String UPDATE_USER_PATH_URL = MANAGE_HOST + "/member/mUserInformation/updateUserPathByToken.check";
	
	/**
	 * Takes transType, pageIndex and pageSize in that order; with "FattDeposit", 1 and 20 the
	 * query becomes "?transType=FattDeposit&pageIndex=1&pageSize=20".
	 */
	public static final String POINTS_ACCOUNT_LIST_URL = API_BASE_URL + "/account/pointsAccount/list?transType=%1$s&pageIndex=%2$s&pageSize=%3$s";
	
	public static final String FINANCIAL_ACCOUNT_LIST_URL = API_BASE_URL + "/account/financialAccount/list?transType=%1$s&pageIndex=%2$s&pageSize=%3$s";
		
	/**
	 * The single placeholder is the finAccountTransId query value.
	 */
	public static final String FINANCIAL_ACCOUNT_DETAIL_URL = API_BASE_URL + "/account/financialAccount/detail?finAccountTransId=%1$s";
	
	/**
	 * Not final, so it is not a compile-time constant: code can reassign it at runtime, and every
	 * later reader sees the new value.
	 */
	public static String RECHARGE_CREATE_URL = API_BASE_URL + "/recharge/recharge/create";

	public static final String RECHARGE_PAY_URL = API_BASE_URL + "/recharge/recharge/pay";
	
	public static final String INVITATION_GAIN_URL = API_BASE_URL + "/account/account/invitationGain";
	
	public static final String INVITATION_CODE_URL = API_BASE_URL + "/account/account/invitationCode";
	
	public static final String INVITATIONS_URL = API_BASE_URL + "/account/account/invitations";
	
	public static final String HOTEL_ORDER_LIST_URL = API_BASE_URL + "/hotels/hotel/order/list";
	
	/**
	 * Detail and data addresses both take the order id as their only placeholder.
	 */
	public static final String HOTEL_ORDER_DETAIL_URL = API_BASE_URL + "/hotels/hotel/order/list/detail?orderId=%1$s";
	
	public static final String HOTEL_ORDER_DATA_URL = API_BASE_URL + "/hotels/hotel/order/data?orderId=%1$s";
	
	public static final String VERSION_URL = API_BASE_URL + "/pub/version";			
	
	public static final String ROOM_TYPE_DATE_URL = MANAGE_HOST + "/hotel/date/getRoomTypeDate";		
	
	public static final String ORDER_CANCEL_URL = API_BASE_URL + "/order/order/cancel";	
	
	/**
	 * Zero, the same value as DefaultCodes.DEFAULT_CODE and the zero codes in the nested classes.
	 */
	public static final int SUCCESS_CODE = 0;
	
	public static final String PARTNER_CODE_A = "100434";
	
	public static final String PARTNER_CODE_B = "100612";
	
	public static final String PARTNER_CODE_C = "102602";
	
	public static final String ORDER_TYPE_COUNT_URL = API_BASE_URL + "/order/order/orderTypeCount";
	
	public static final String FREIGHT_URL = API_BASE_URL + "/order/freight";
	
	public static final String MANY_STORE_FREIGHT_URL = API_BASE_URL + "/order/manyStoreFreight";
	
	/**
	 * The comment history add, list and delete addresses share CMS_HOST, not MANAGE_HOST.
	 */
	public static final String COMMENT_HISTORY_ADD_URL = CMS_HOST + "/comment/historyAdd";
	
	public static final String COMMENT_HISTORY_LIST_URL = CMS_HOST + "/comment/historyList";
	
	public static final String COMMENT_HISTORY_DELETE_URL = CMS_HOST + "/comment/historyDelete";
	
	public static final String HOTEL_COMMENT_GET_URL = API_BASE_URL + "/comments/comment/getHotel";
	
	public static final String HOTEL_COMMENT_VIEW_URL = API_BASE_URL + "/comments/comment/viewHotel";
	
	public static final String EXPRESS_QUERY_URL = API_BASE_URL + "/kuaidi100/queryExpress";

	public static final String WELFARE_DONATE_LIST_URL = API_BASE_URL + "/BeWelfareApi/welfareApi/welDonateInfoList";
	
	/**
	 * Needs String.format with the after-sale id; AS_DETAIL_URL likewise takes the asoId.
	 */
	public static final String AS_ITEM_LIST_URL = API_BASE_URL + "/order/afterSales/asItemList/itemForResonList?afterSid=%1$s";
	
	public static final String AS_DETAIL_URL = API_BASE_URL + "/order/afterSales/getAsDetail?asoId=%1$s";
	
	public static final String EXPRESS_URL = API_BASE_URL + "/kuaidi100/Express";
	
	public static final String AS_UPLOAD_EXPRESS_URL = API_BASE_URL + "/order/afterSales/upExpress";
	
	/**
	 * initialize config file path
	 */
	public static final String APP_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HotelMall";
	/**
	 * Evaluated during class initialization from the external storage root; if that root is
	 * "/storage/emulated/0", this becomes "/storage/emulated/0/HotelMall/Config", with no trailing
	 * slash.
	 */
	public static final String CONFIG_DIR = APP_ROOT_DIR + "/Config";
	
	/**
	 * Unlike CONFIG_DIR it ends in "/", so a log file name can be appended directly.
	 */
	public static final String LOG_DIR = APP_ROOT_DIR + "/Log/";
	
	/**
	 * One shared options object: the same placeholder drawable is shown while loading, for an
	 * empty URI and on failure; results are cached in memory and on disk, and EXIF orientation is
	 * applied.
	 */
	public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	/**
	 * Same settings as DEFAULT_IMAGE_OPTIONS, but with the avatar placeholder drawable in all
	 * three cases.
	 */
	public static final DisplayImageOptions USER_AVATAR_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_user_defaulttx)
			.showImageForEmptyUri(R.drawable.bg_user_defaulttx)
			.showImageOnFail(R.drawable.bg_user_defaulttx)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	/**
	 * Qiniu upload settings built once at class initialization: chunk size 256 * 1024 = 262144
	 * bytes, put threshold 512 * 1024 = 524288 bytes, connect timeout 10, response timeout 60, and
	 * a fixed zone. The field isn't final, so it can be replaced at runtime.
	 */
	public static com.qiniu.android.storage.Configuration QINIU_UPLOAD_CONFIG = new com.qiniu.android.storage.Configuration.Builder()
	.chunkSize(256 * 1024).putThreshhold(512 * 1024)
	.connectTimeout(10)
	.responseTimeout(60)
	.zone(com.qiniu.android.common.FixedZone.zone0)	
	.build();
	
	/**
	 * An inner, non-static class, but its fields are compile-time constants, so
	 * AppConstants.ButtonStates.NORMAL_STATE can be read without any instance.
	 */
	public class ButtonStates{
		
		public static final String NORMAL_STATE = "normal";
		
		/**
		 * The value is "disable", not "disabled"; comparisons must use this exact text.
		 */
		public static final String DISABLED_STATE = "disable";
	}
	
	/**
	 * Also inner and non-static; its keys are read the same way, through the class name.
	 */
	public class UserInfoKeys {
		
		public static final String VERIFY_CODE_KEY ="verifyCode";
		
		public static final String PASSWORD_FIELD_KEY ="password";
		
		public static final String USER_INFO_KEY = "user_info";
		
		public static final String USER_DETAIL_INFO_KEY ="user_detail_info";	
		
		public static final String USER_FULL_NAME_KEY = "userFullName";
		
	}
	
	public class OrderTypes{
		
		/**
		 * Key for passing the order type; the int codes and the HOTEL/MALL strings below are
		 * separate sets of values.
		 */
		public static final String ORDER_TYPE_KEY ="order_type";
		
		public static final int TYPE_CODE_1 = 1;
		
		public static final int TYPE_CODE_3 = 3;
		
		public static final int TYPE_CODE_0 = 0;
		
		public static final String HOTEL_TYPE ="HOTEL";
		
		public static final String MALL_TYPE ="MALL";
	}
	
	public class WalletTransTypes{
		
		/**
		 * Wallet transaction types, usable as the transType argument of POINTS_ACCOUNT_LIST_URL or
		 * FINANCIAL_ACCOUNT_LIST_URL.
		 */
		public static final String FATT_DEPOSIT ="FattDeposit";
		
		public static final String FATT_WITHDRAW ="FattWithdraw";
	}
	
	public static class OrderStatuses{
		
		/**
		 * STATUS_CODE_0A and STATUS_CODE_0B are both 0, so code can't tell them apart by value.
		 */
		public static final int STATUS_CODE_0A = 0;
		
		public static final int STATUS_CODE_0B = 0;
		
		public static final String ORDER_PLACED ="OrderPlaced";
		
		public static final String ORDER_APPROVED ="OrderApproved";
		
		public static final String ORDER_COMPLETED ="OrderCompleted";
		
		public static final String ORDER_CANCELLED ="OrderCancelled";
		
		public static final String UNSEND ="unsend";
		
		public static final String SENDED ="sended";
		
		public static final String OTHER ="other";
		
		public static final String ORDER_AFTER_SALE ="OrderAfterSale";
		
		/**
		 * Six labels, valid indexes 0 to 5; final fixes only the array reference, so an element
		 * written by any caller changes it for all.
		 */
		public static final String[] STATUS_LABELS = {"待支付","待收货","已完成","已取消","待发货", "已支付"};
		
	}
	
	public static class ConfirmStatuses{
		
		public static final int CONFIRM_CODE_ZERO = 0;
		
		/**
		 * These strings equal the matching OrderStatuses values, so a status string from either
		 * group compares equal to the other with equals.
		 */
		public static final String CONFIRM_PLACED ="OrderPlaced";
		
		public static final String CONFIRM_APPROVED ="OrderApproved";
		
		public static final String CONFIRM_COMPLETED ="OrderCompleted";
		
		public static final String CONFIRM_CANCELLED ="OrderCancelled";
		
		public static final String CONFIRM_OTHER ="other";
		
		/**
		 * Four labels, indexes 0 to 3.
		 */
		public static final String[] CONFIRM_LABELS = {"待确认","已确认", "已完成", "已取消"};
		
	}
	
	public static class PaymentTypes{
		
		public static final int PAYMENT_TYPE_1 = 1;
		
		public static final int PAYMENT_TYPE_2 = 2;
		
		public static final String CASH_PAYMENT_NAME ="CashPayment";
	}
	
	public static class AfterSaleStates{
		
		public static final String USER_APPLY ="userApply";
		
		public static final String USER_EDITOR ="userEditor";
		
		public static final String MERCHANT_REPLY ="merchantReply";
		
		public static final String USER_EXPRESS ="userExpress";
		
		public static final String MERCHANT_REPLY_REFUND ="merchantReplyRefund";
		
		/**
		 * Numeric-looking values stored as Strings; they match only String values with equals, not
		 * ints such as 100002.
		 */
		public static final String STATE_100002 ="100002";
		
		public static final String STATE_100001 ="100001";
		
		public static final String STATE_100000 ="100000";
		
		/**
		 * Five labels, indexes 0 to 4.
		 */
		public static final String[] AFTER_SALE_REASONS = {"其他","用户售后申请中","商家同意","商家拒绝","确认完成"};
	}
	
	public static class DefaultCodes{
		
		/**
		 * Zero, equal to SUCCESS_CODE.
		 */
		public static final int DEFAULT_CODE = 0;
		
	}
}
