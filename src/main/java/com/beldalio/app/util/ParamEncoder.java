package com.beldalio.app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query strings, headers and params the api calls send.
 */
public class ParamEncoder {

	/**
	 * Query string to append to a path: "?k1=v1&k2=v2", null values left out; "" when nothing is left. Values go as
	 * given: the caller encodes a value that needs it.
	 */
	public static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			// The first kept entry gets "?" and later ones "&": {a=1, b=null} gives "?a=1". The
			// order is the map's iteration order.
			query.append(query.length() == 0 ? "?" : "&");
			query.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return query.toString();
	}

	/** Headers carrying the developer api key. */
	public static HashMap<String, String> buildCommonHeaders(Context context) {
		// This differs from getHeaders only in which stored key it sends. A key never saved goes
		// as "".
		return jsonHeaders(PreferenceUtil.getDeveloperApiKey(context));
	}

	/** Headers carrying the signed-in user's api key. */
	public static HashMap<String, String> getHeaders(Context context) {
		return jsonHeaders(PreferenceUtil.getApiKey(context));
	}

	/** The parameter every user call carries: the user's api key. */
	public static HashMap<String, String> getCommonParams(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The same AppConstants name is used as a header name in jsonHeaders.
		params.put(AppConstants.API_KEY_KEY, PreferenceUtil.getApiKey(context));
		return params;
	}

	private static HashMap<String, String> jsonHeaders(String apiKey) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(AppConstants.API_KEY_KEY, apiKey);
		headers.put("Accept", "application/json");
		return headers;
	}
}
