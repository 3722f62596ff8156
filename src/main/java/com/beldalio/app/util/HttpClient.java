package com.beldalio.app.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.beldalio.app.manager.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP transport on Volley. Params are the form body of POST and PUT (GET callers put their query in the
 * url); with no headers given, the user's api key goes along. Answers arrive on the main thread: onSuccess(body) when
 * the body's errcode is absent or 0; otherwise ErrorCodeHandler, onError(body), onComplete(). Network and HTTP
 * failures: onError(body or message), onComplete().
 */
public class HttpClient {

	private static HttpClient instance;

	private Context context;

	private RequestQueue requestQueue;

	private HttpClient(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
	}

	public static synchronized HttpClient getInstance(Context context) {
		// Any context may be passed. A new client, with a new queue, is made whenever the
		// application context differs.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new HttpClient(context.getApplicationContext());
		}
		return instance;
	}

	public void request(String url, String tag, ResponseListener listener, Map<String, String> params) {
		request(Request.Method.POST, url, tag, listener, params, null);
	}

	public void request(int method, String url, String tag, ResponseListener listener) {
		request(method, url, tag, listener, null, null);
	}

	public void request(int method, String url, String tag, ResponseListener listener, Map<String, String> params) {
		request(method, url, tag, listener, params, null);
	}

	public void request(int method, String url, String tag, final ResponseListener listener, Map<String, String> params, Map<String, String> headers) {
		// Null values are dropped, so callers may pass optional fields unset.
		final Map<String, String> body = withoutNulls(params);
		// Without explicit headers, ParamEncoder's headers (carrying the api key) go along.
		final Map<String, String> requestHeaders = withoutNulls(headers == null ? ParamEncoder.getHeaders(context) : headers);
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				deliver(response, listener);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A server error body is decoded with the platform default charset. Without a
				// response, the error's own text is passed.
				listener.onError(error.networkResponse != null ? new String(error.networkResponse.data) : error.toString());
				listener.onComplete();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley sends this only as the body of POST and PUT; for GET it is ignored.
				return body;
			}

			@Override
			public Map<String, String> getHeaders() {
				return requestHeaders;
			}
		};
		// The tag lets cancelRequests drop the request.
		request.setTag(tag);
		// live data: never answered from Volley's cache, nor held back behind an equal call still in flight
		request.setShouldCache(false);
		requestQueue.add(request);
	}

	public void cancelRequests(String tag) {
		// Drops every queued request with this tag; dropped requests get no callback.
		requestQueue.cancelAll(tag);
	}

	private void deliver(String response, ResponseListener listener) {
		// An answer that is not a JSON object keeps SUCCESS_CODE and is delivered as a success.
		int errorCode = AppConstants.SUCCESS_CODE;
		String errorMessage = "";
		try {
			JSONObject json = new JSONObject(response);
			errorCode = json.optInt(AppConstants.ERROR_CODE_KEY, AppConstants.SUCCESS_CODE);
			errorMessage = json.optString(AppConstants.ERROE_MSG_KEY);
		} catch (JSONException e) {
			AppLog.logWarning("HttpClient", "answer is no JSON object: " + response);
		}
		if (errorCode == AppConstants.SUCCESS_CODE) {
			// On success only onSuccess runs; onComplete follows errors only.
			listener.onSuccess(response);
			return;
		}
		// ErrorCodeHandler runs before the listener hears of the error.
		ErrorCodeHandler.handleError(context, errorCode, errorMessage);
		listener.onError(response);
		listener.onComplete();
	}

	private static Map<String, String> withoutNulls(Map<String, String> map) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() != null) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return result;
	}
}
