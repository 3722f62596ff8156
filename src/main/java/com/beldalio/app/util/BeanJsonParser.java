/*
 * Turns JSON response strings into bean objects and bean lists with Gson, sometimes pulling out a
 * named field with org.json first. Most single-object parsers delegate to parseBean, which falls
 * back to a fresh instance when Gson rejects the text. List parsers either read one field, such as
 * "hotelList", as the array text or treat the whole string as the array, and many replace a null
 * result with an empty list. Errors are printed, logged through AppLog or swallowed. Gson syntax
 * errors still escape from the methods that catch only JSONException.
 */
package com.beldalio.app.util;

import android.content.Context;

import com.beldalio.app.bean.AccountBean;
import com.beldalio.app.bean.AddressCitiesBean;
import com.beldalio.app.bean.AddressProvinceBean;
import com.beldalio.app.bean.AddressTownsBean;
import com.beldalio.app.bean.BalanceDetailBean;
import com.beldalio.app.bean.BalancePageInfoBean;
import com.beldalio.app.bean.BannerActivityBean;
import com.beldalio.app.bean.BrowseHistoryBean;
import com.beldalio.app.bean.CategoryGoodsBean;
import com.beldalio.app.bean.CommentBean;
import com.beldalio.app.bean.CommentPageBean;
import com.beldalio.app.bean.ConditionBean;
import com.beldalio.app.bean.CouponUserBean;
import com.beldalio.app.bean.ExpressBean;
import com.beldalio.app.bean.FeeBean;
import com.beldalio.app.bean.FeedbackBean;
import com.beldalio.app.bean.HotelDetailBean;
import com.beldalio.app.bean.HotelInfoBean;
import com.beldalio.app.bean.HotelOrderDetailBean;
import com.beldalio.app.bean.HotelOrderPageInfoBean;
import com.beldalio.app.bean.HotelPageBean;
import com.beldalio.app.bean.HotelRoomBean;
import com.beldalio.app.bean.HotelSmartBean;
import com.beldalio.app.bean.InvitedBean;
import com.beldalio.app.bean.InvitedUserBean;
import com.beldalio.app.bean.OrderCreateBean;
import com.beldalio.app.bean.PaymentsInfoBean;
import com.beldalio.app.bean.PersonNameBean;
import com.beldalio.app.bean.ReceiverBean;
import com.beldalio.app.bean.RoomInfoBean;
import com.beldalio.app.bean.ShoppingCarStoreBean;
import com.beldalio.app.bean.StoreBean;
import com.beldalio.app.bean.StoreListBean;
import com.beldalio.app.bean.StoreOrderBean;
import com.beldalio.app.bean.StoreOrderDetailBean;
import com.beldalio.app.bean.UserDetailInfoBean;
import com.beldalio.app.bean.VersionBean;
import com.beldalio.app.bean.ZhiaiCoinBeanPageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanJsonParser {

	/**
	 * Returns the field as text, or the empty string when the JSON is invalid or the field is
	 * absent. getString also turns a nested array or object into its JSON text, so callers can
	 * pass the result straight to Gson.
	 */
	public static String getJsonString(String json, String name) {
		String value = "";
		try {
			JSONObject object = new JSONObject(json);
			value = object.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static AddressCitiesBean parseAddressCities(String json) {
		return parseBean(json, AddressCitiesBean.class);
	}

	/**
	 * There is no fallback here: a Gson syntax error reaches the caller, and a null Gson result is
	 * returned as null.
	 */
	public static HotelDetailBean parseHotelDetail(String json, Context context)
			throws JsonSyntaxException {
		Gson gson = new Gson();
		return gson.fromJson(json, HotelDetailBean.class);
	}

	public static StoreOrderBean parseStoreOrder(String json)
			throws JsonSyntaxException {
		return parseBean(json, StoreOrderBean.class);
	}

	public static StoreOrderDetailBean parseStoreOrderDetail(String json)
			throws JsonSyntaxException {
		return parseBean(json,
				StoreOrderDetailBean.class);
	}

	public static OrderCreateBean parseOrderCreate(String json) {
		return parseBean(json, OrderCreateBean.class);
	}

	public static HotelPageBean parseHotelPage(String json, Context context)
			throws JsonSyntaxException {
		Gson gson = new Gson();
		HotelPageBean bean = gson.fromJson(json, HotelPageBean.class);

		if (bean == null)
			// if gson returns null, return a default instance
			return new HotelPageBean();

		return bean;
	}

	public static UserDetailInfoBean parseUserDetailInfo(String json)
			throws JsonSyntaxException {
		return parseBean(json,
				UserDetailInfoBean.class);
	}

	public static CommentPageBean parseCommentPage(String json,
			Context context) throws JsonSyntaxException {
		Gson gson = new Gson();
		// As in parseHotelDetail, a syntax error reaches the caller and a null result is returned
		// as is.
		return gson.fromJson(json, CommentPageBean.class);
	}

	public static ArrayList<HotelInfoBean> parseHotelList(String json,
			Context context) {
		Gson gson = new Gson();
		// Gson builds an ArrayList for a List type, so the result can be held in an ArrayList
		// variable.
		Type hotelListType = new TypeToken<List<HotelInfoBean>>() {
		}.getType();
		ArrayList<HotelInfoBean> hotelList = new ArrayList<HotelInfoBean>();
		try {
			// Example: {"hotelList":[{...}]} yields the text [{...}], which Gson parses into the
			// list. A missing field keeps the preset empty list, but a null Gson result is passed
			// through unchanged.
			String hotelListJson = new JSONObject(json)
					.getString("hotelList");
			hotelList = gson.fromJson(hotelListJson, hotelListType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hotelList;
	}

	public static ArrayList<FeedbackBean> parseFeedbackList(String json,
			Context context) {
		Gson gson = new Gson();
		Type feedbackType = new TypeToken<List<FeedbackBean>>() {
		}.getType();
		ArrayList<FeedbackBean> feedbackList = new ArrayList<FeedbackBean>();
		try {
			// Same shape as parseHotelList, reading the "feedbackList" field.
			String feedbackListJson = new JSONObject(json)
					.getString("feedbackList");
			feedbackList = gson.fromJson(feedbackListJson, feedbackType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return feedbackList;
	}

	public static ArrayList<HotelInfoBean> parseHotelInfoList(
			String json, Context context) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<HotelInfoBean>>() {
		}.getType();
		// The whole string must be a JSON array. A null result becomes an empty list, while a
		// syntax error reaches the caller.
		ArrayList<HotelInfoBean> hotelInfoList = gson.fromJson(json,
				type);
		if (hotelInfoList == null)
			hotelInfoList = new ArrayList<HotelInfoBean>();

		return hotelInfoList;
	}

	public static ArrayList<PersonNameBean> parseCheckInPersons(
			String json, Context context) {
		// Starting from null means a missing "checkInPersonList" field and a null Gson result both
		// end in the empty list below.
		ArrayList<PersonNameBean> checkInPersonList = null;
		try {
			Gson gson = new Gson();
			Type checkInPersonListType = new TypeToken<List<PersonNameBean>>() {
			}.getType();
			String checkInPersonListJson = new JSONObject(json)
					.getString("checkInPersonList");
			checkInPersonList = gson.fromJson(checkInPersonListJson,
					checkInPersonListType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (checkInPersonList == null)
			return new ArrayList<PersonNameBean>();

		return checkInPersonList;
	}

	public static ArrayList<CommentBean> parseCommentList(String json,
			Context context) {
		Gson gson = new Gson();
		Type commentListType = new TypeToken<List<CommentBean>>() {
		}.getType();
		ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
		try {
			// Reads the generic "list" field; a missing field keeps the preset empty list.
			String commentListJson = new JSONObject(json).getString("list");
			commentList = gson.fromJson(commentListJson, commentListType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return commentList;
	}

	public static ArrayList<HotelRoomBean> parseHotelRoomList(String json) {
		Gson gson = new Gson();
		Type roomListType = new TypeToken<List<HotelRoomBean>>() {
		}.getType();
		// The method returns an empty list rather than null whenever "productList" is missing or
		// parses to null.
		ArrayList<HotelRoomBean> roomList = null;

		String roomListJson = "";
		try {
			roomListJson = new JSONObject(json).getString("productList");
			roomList = gson.fromJson(roomListJson, roomListType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (roomList == null)
			return new ArrayList<HotelRoomBean>();
		return roomList;
	}

	public static ArrayList<ConditionBean> parseTownList(String json) {
		Gson gson = new Gson();
		Type townListType = new TypeToken<List<ConditionBean>>() {
		}.getType();
		ArrayList<ConditionBean> townList = null;

		String townListJson = "";
		try {
			// Reads "townList" into ConditionBean items, with the same empty-list fallback as
			// parseHotelRoomList.
			townListJson = new JSONObject(json).getString("townList");
			townList = gson.fromJson(townListJson, townListType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (townList == null)
			return new ArrayList<ConditionBean>();
		return townList;
	}

	public static List<InvitedBean> parseInvitedList(String json) {
		Gson gson = new Gson();
		// The whole string is the array. A null result becomes an empty list, and syntax errors
		// reach the caller.
		List<InvitedBean> invitedList = gson.fromJson(json,
				new TypeToken<List<InvitedBean>>() {
				}.getType());

		if (invitedList == null) {
			return new ArrayList<InvitedBean>();
		}

		return invitedList;

	}

	public static List<InvitedUserBean> parseInvitedUserList(String json) {
		Gson gson = new Gson();
		// Same handling as parseInvitedList.
		List<InvitedUserBean> invitedUserList = gson.fromJson(json,
				new TypeToken<List<InvitedUserBean>>() {
				}.getType());

		if (invitedUserList == null) {
			return new ArrayList<InvitedUserBean>();
		}

		return invitedUserList;

	}

	public static ArrayList<ShoppingCarStoreBean> parseShoppingCarStores(
			String json) {
		Gson gson = new Gson();
		Type shoppingCarListType = new TypeToken<List<ShoppingCarStoreBean>>() {
		}.getType();
		ArrayList<ShoppingCarStoreBean> shoppingCarList = null;

		String shoppingCarStoreJson = "";
		String shoppingCartJson;
		try {
			// The store carts sit two levels down, under shoppingCart and then storeCarts, and
			// each level is parsed again from its text. If either lookup fails, the initial value
			// goes to Gson.
			shoppingCartJson = new JSONObject(json)
					.getString("shoppingCart");
			shoppingCarStoreJson = new JSONObject(shoppingCartJson)
					.getString("storeCarts");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This call sits outside the try, so a Gson syntax error reaches the caller; a null result
		// becomes an empty list.
		shoppingCarList = gson
				.fromJson(shoppingCarStoreJson, shoppingCarListType);
		if (shoppingCarList == null)
			return new ArrayList<ShoppingCarStoreBean>();
		return shoppingCarList;
	}

	public static ZhiaiCoinBeanPageInfo parseZhiaiCoinPage(String json) {
		return parseBean(json,
				ZhiaiCoinBeanPageInfo.class);
	}

	public static BalancePageInfoBean parseBalancePage(String json) {
		return parseBean(json,
				BalancePageInfoBean.class);
	}

	public static BalanceDetailBean parseBalanceDetail(String json) {
		return parseBean(json,
				BalanceDetailBean.class);
	}

	public static HotelOrderPageInfoBean parseHotelOrderPage(String json) {
		return parseBean(json,
				HotelOrderPageInfoBean.class);
	}

	public static HotelOrderDetailBean parseHotelOrderDetail(String json) {
		return parseBean(json,
				HotelOrderDetailBean.class);
	}

	public static PaymentsInfoBean parsePaymentsInfo(String json) {
		return parseBean(json, PaymentsInfoBean.class);
	}

	public static VersionBean parseVersion(String json) {
		return parseBean(json, VersionBean.class);
	}

	public static List<StoreBean> parseStoreList(String json) {
		Gson gson = new Gson();
		// falls back to the whole json when "productList" is missing
		String newjson=json;
		try {
			newjson=new JSONObject(json).getString("productList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<StoreBean> storeList = gson.fromJson(newjson,
				new TypeToken<List<StoreBean>>() {
				}.getType());
		if (storeList == null)
			return new ArrayList<StoreBean>();
		return storeList;
	}

	public static List<StoreListBean> parseStoreOrderList(String json) {
		Gson gson = new Gson();
		// A missing field or invalid JSON gives the empty string. That string is logged (nothing
		// shows while DEBUG is false) and handed to Gson, and a null result becomes an empty list.
		String neworderlist = getJsonString(json, "storeOrderList");
		AppLog.logError("newjson", neworderlist);
		List<StoreListBean> orderList = gson.fromJson(neworderlist,
				new TypeToken<ArrayList<StoreListBean>>() {
				}.getType());
		if (orderList == null)
			return new ArrayList<StoreListBean>();
		return orderList;
	}

	public static StoreListBean parseStoreListItem(String json) {
		Gson gson = new Gson();
		// A TypeToken of a plain class works like passing the class. A null result becomes a new
		// StoreListBean, but a syntax error reaches the caller.
		StoreListBean listItem = gson.fromJson(json, new TypeToken<StoreListBean>() {
		}.getType());
		if (listItem == null)
			return new StoreListBean();
		return listItem;
	}

	public static ArrayList<FeeBean> parseFeeList(String json) {
		Gson gson = new Gson();
		ArrayList<FeeBean> feeList = null;

		String feeListJson = "";
		try {
			// Reads the "costDetail" array. The try catches only JSONException, so a Gson syntax
			// error still escapes.
			feeListJson = new JSONObject(json).getString("costDetail");
			feeList = gson.fromJson(feeListJson,
					new TypeToken<ArrayList<FeeBean>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (feeList == null)
			return new ArrayList<FeeBean>();
		return feeList;
	}

	public static ArrayList<ReceiverBean> parseReceiverList(String json) {
		Gson gson = new Gson();
		// The whole string is the array; a null result becomes an empty list.
		ArrayList<ReceiverBean> receiverList = gson.fromJson(json,
				new TypeToken<ArrayList<ReceiverBean>>() {
				}.getType());

		if (receiverList == null)
			return new ArrayList<ReceiverBean>();
		return receiverList;
	}

	public static ReceiverBean parseReceiver(String json) {
		return parseBean(json, ReceiverBean.class);
	}

	public static ArrayList<AddressProvinceBean> parseAddressProvinces(
			String json) {
		Gson gson = new Gson();
		Type addressProvinceBeanType = new TypeToken<List<AddressProvinceBean>>() {
		}.getType();
		ArrayList<AddressProvinceBean> addressProvinceList = new ArrayList<AddressProvinceBean>();

		try {
			// Every exception is caught, so a malformed array leaves the preset empty list; a null
			// Gson result, however, is returned as null.
			addressProvinceList = gson.fromJson(json, addressProvinceBeanType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return addressProvinceList;
	}

	public static ArrayList<AddressCitiesBean> parseAddressCitiesList(
			String json) {
		Gson gson = new Gson();
		Type addressCityBeanType = new TypeToken<List<AddressCitiesBean>>() {
		}.getType();
		ArrayList<AddressCitiesBean> addressCityBeanList = new ArrayList<AddressCitiesBean>();

		try {
			// Same handling as parseAddressProvinces, except that the exception is dropped without
			// a trace.
			addressCityBeanList = gson.fromJson(json, addressCityBeanType);
		} catch (Exception e) {

		}

		return addressCityBeanList;
	}

	public static ArrayList<AddressTownsBean> parseAddressTowns(String json) {
		Gson gson = new Gson();
		Type addressTownBeanType = new TypeToken<List<AddressTownsBean>>() {
		}.getType();
		ArrayList<AddressTownsBean> addressTownBeanList = new ArrayList<AddressTownsBean>();

		try {
			// Same handling as parseAddressCitiesList.
			addressTownBeanList = gson.fromJson(json, addressTownBeanType);
		} catch (Exception e) {

		}

		return addressTownBeanList;
	}

	public static RoomInfoBean parseRoomInfo(String json) {
		Gson gson = new Gson();
		RoomInfoBean roomInfoBean;
		try {
			// Only Gson parse exceptions are caught, and they give a default RoomInfoBean; a null
			// Gson result is returned as null.
			roomInfoBean = gson.fromJson(json, RoomInfoBean.class);
		} catch (JsonParseException e) {
			roomInfoBean = new RoomInfoBean();
		}

		return roomInfoBean;
	}

	public static AccountBean parseAccount(String json) {
		return parseBean(json, AccountBean.class);
	}

	public static ArrayList<HotelSmartBean> parseHotelSmartList(
			String json) {
		Gson gson = new Gson();
		Type hotelSmartBeanType = new TypeToken<List<HotelSmartBean>>() {
		}.getType();
		ArrayList<HotelSmartBean> hotelSmartBeanList = new ArrayList<HotelSmartBean>();

		try {
			// Same handling as parseAddressCitiesList.
			hotelSmartBeanList = gson.fromJson(json, hotelSmartBeanType);
		} catch (Exception e) {

		}

		return hotelSmartBeanList;
	}

	public static ArrayList<BrowseHistoryBean> parseBrowseHistoryList(
			String json) {
		Gson gson = new Gson();
		Type browseHistoryBeanType = new TypeToken<ArrayList<BrowseHistoryBean>>() {
		}.getType();
		ArrayList<BrowseHistoryBean> browseHistoryList = new ArrayList<BrowseHistoryBean>();

		try {
			// Same handling as parseAddressCitiesList.
			browseHistoryList = gson.fromJson(json, browseHistoryBeanType);
		} catch (Exception e) {

		}

		return browseHistoryList;
	}

	public static ArrayList<ExpressBean> parseExpressList(String json) {
		Gson gson = new Gson();
		Type expressBeanType = new TypeToken<ArrayList<ExpressBean>>() {
		}.getType();
		ArrayList<ExpressBean> expressBeanList = new ArrayList<ExpressBean>();
		try {

			// On failure the message goes to AppLog under this tag, which shows nothing while
			// DEBUG is false, and the preset empty list is returned.
			expressBeanList = gson.fromJson(json, expressBeanType);
		} catch (Exception e) {
			AppLog.logError("getExpressDetailList", e.getMessage());

		}

		return expressBeanList;
	}

	public static ArrayList<CouponUserBean> parseCouponUserList(String json) {
		Gson gson = new Gson();
		Type couponUserBeanType = new TypeToken<ArrayList<CouponUserBean>>() {
		}.getType();
		ArrayList<CouponUserBean> couponUserList = new ArrayList<CouponUserBean>();
		try {
			// Same handling as parseExpressList.
			couponUserList = gson.fromJson(json, couponUserBeanType);
		} catch (Exception e) {
			AppLog.logError("getUserCouponList", e.getMessage());
		}
		return couponUserList;
	}

	public static BannerActivityBean parseBannerActivity(String json) {
		Gson gson = new Gson();
		BannerActivityBean bannerActivityBean = null;
		try {
			// Same handling as parseRoomInfo.
			bannerActivityBean = gson.fromJson(json, BannerActivityBean.class);
		} catch (JsonParseException e) {
			bannerActivityBean = new BannerActivityBean();
		}
		return bannerActivityBean;
	}

	public static ArrayList<CategoryGoodsBean> parseCategoryGoodsList(
			String json) {
		Gson gson = new Gson();
		Type categoryGoodsType = new TypeToken<ArrayList<CategoryGoodsBean>>() {
		}.getType();
		ArrayList<CategoryGoodsBean> categoryGoodsList = new ArrayList<CategoryGoodsBean>();
		try {
			// Same handling as parseExpressList.
			categoryGoodsList = gson.fromJson(json, categoryGoodsType);
		} catch (Exception e) {
			AppLog.logError("getCategoryList", e.getMessage());
		}
		return categoryGoodsList;
	}

	/**
	 * Parses the json into the given type; on a parse error returns a new
	 * instance of the type, or null if it cannot be created.
	 */
	public static <T> T parseBean(String json, Class<T> typeBean){
		Gson gson = new Gson();
		T bean = null;
		try {
			// JsonSyntaxException extends JsonParseException, so malformed text lands in this
			// catch; a null Gson result skips the fallback and is returned as null.
			bean = gson.fromJson(json, typeBean);
		} catch (JsonParseException e) {
			try {
				// Class.newInstance needs an accessible no-argument constructor. When there is
				// none, the exception is printed and null is returned.
				bean = typeBean.newInstance();
			} catch (InstantiationException e1){
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return bean;
	}

	public static String toJson(Object src) {
		return new Gson().toJson(src);
	}
}
