package com.beldalio.app.util;

import android.content.Context;

import com.beldalio.app.manager.ResponseListener;

import java.util.Map;

/**
 * Request helper of the order confirmation screen: passes every call to HttpClient.
 */
public class HttpHelper {

	private static HttpHelper instance;

	private HttpClient client;

	private HttpHelper(Context context) {
		client = HttpClient.getInstance(context);
	}

	public static synchronized HttpHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HttpHelper(context);
		}
		return instance;
	}

	public void sendRequest(String url, String tag, ResponseListener listener, Map<String, String> params) {
		client.request(url, tag, listener, params);
	}

	public void sendRequestWithMethod(int method, String url, String tag, ResponseListener listener, Map<String, String> params) {
		client.request(method, url, tag, listener, params);
	}

	public void cancelRequests(String tag) {
		client.cancelRequests(tag);
	}
}
