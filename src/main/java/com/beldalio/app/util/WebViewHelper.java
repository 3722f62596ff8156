package com.beldalio.app.util;

import android.app.Activity;
import android.content.Context;

import com.beldalio.app.bean.JavaScriptObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Sets up a web page screen: JavaScript on, links open in the same view, and the page can call
 * the app through JavaScriptObject.
 */
public class WebViewHelper {

	/**
	 * Pages reach the bridge as window.android.
	 */
	private static final String JS_INTERFACE_NAME = "android";

	private WebView webView;
	private Activity activity;
	private String url;
	private boolean payStarted;

	public WebViewHelper(WebView webView, Context context, Activity activity, String url) {
		this.webView = webView;
		this.activity = activity;
		this.url = url;
	}

	public void init() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain client keeps link navigation inside this view instead of handing it to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		// Every page this view loads, not only url, can call the object's exposed methods.
		webView.addJavascriptInterface(new JavaScriptObject(activity, this), JS_INTERFACE_NAME);
	}

	public void load() {
		webView.loadUrl(url);
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * The page handed an order to the pay screen.
	 */
	public void onPayStart() {
		payStarted = true;
	}

	/**
	 * The page asks after a payment: once one was started from it, the page reloads to show the
	 * order's new state.
	 */
	public void onPayStatus() {
		// The flag is cleared first, so one payment gives one reload and repeated calls do
		// nothing.
		if (payStarted) {
			payStarted = false;
			// Calls from the page may arrive off the UI thread, and reload must run on it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});
		}
	}
}
