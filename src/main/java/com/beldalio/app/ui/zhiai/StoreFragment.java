/*
 * Shows the store home page in a web view set up by WebViewHelper, and lets the host reload it or
 * send the back key through it. Back steps through web history first; with no history left, two
 * presses within two seconds finish the activity.
 */
package com.beldalio.app.ui.zhiai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldalio.app.R;
import com.beldalio.app.util.WebViewHelper;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

/**
 * Description: The shop home fragment
 */
public class StoreFragment extends Fragment {

    /**
     * Time of the last back press that found no web history; it starts at 0, so the first such
     * press only records the time.
     */
    private long lastBackTime;
    private WebView webView;

	private WebViewHelper webViewHelper;

	@Nullable
    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LinearLayout.inflate(getActivity(), R.layout.fragment_store, null);
		initWebView(view);
		return view;
	}

	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.webview_webcontent);
		webViewHelper = new WebViewHelper(webView, getActivity(), getActivity(),
                "https://m.mall.example/c-index.html");
		webViewHelper.init();
		webViewHelper.load();
	}

	/**
	 * Does nothing before onCreateView has built the helper.
	 */
	public void reload() {
		if (webViewHelper != null) {
			webViewHelper.load();
		}
	}

    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // After a press at t, a press at t+1500 finishes the activity, while one at t+2500
            // only restarts the window.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZhiaiStoreFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZhiaiStoreFragment");
    }

    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
