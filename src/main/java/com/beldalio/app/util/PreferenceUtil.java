/*
 * Reads and writes the app's values in the default shared preferences. It covers plain strings,
 * the two api keys, the third-party login type, and a hotel history stored as JSON.
 */
package com.beldalio.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.beldalio.app.bean.HotelInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PreferenceUtil {

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key) {
		// A key that was never saved reads as "".
		return preferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// apply() updates the in-memory values at once and writes them to disk in the background.
		preferences(context).edit().putString(key, value).apply();
	}

	public static String getApiKey(Context context) {
		return getString(context, AppConstants.API_KEY_KEY);
	}

	public static String getDeveloperApiKey(Context context) {
		return getString(context, AppConstants.DEVELOPER_API_KEY_KEY);
	}

	public static int getThirdLoginType(Context context) {
		// The login type reads as 0 until it is set.
		return preferences(context).getInt(AppConstants.THIRD_LOGIN_TYPE_KEY, 0);
	}

	public static void setThirdLoginType(Context context, int type) {
		preferences(context).edit().putInt(AppConstants.THIRD_LOGIN_TYPE_KEY, type).apply();
	}

	public static ArrayList<HotelInfoBean> getHotelHistory(Context context) {
		String history = getString(context, AppConstants.HOTEL_HISTORY_KEY);
		// When no history is saved, the method returns a new empty list and skips Gson.
		if (TextUtils.isEmpty(history)) {
			return new ArrayList<HotelInfoBean>();
		}
		// The TypeToken keeps the element type, so each JSON array entry becomes a HotelInfoBean.
		return new Gson().fromJson(history, new TypeToken<ArrayList<HotelInfoBean>>() {
		}.getType());
	}
}
