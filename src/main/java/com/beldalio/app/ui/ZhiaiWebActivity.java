package com.beldalio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldalio.app.R;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.WebViewHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page of the app: loads "web_url"; the page calls the app through JavaScriptObject. "is_toolbar" or
 * "show_back" show the toolbar with its back button, and with "is_title" the toolbar shows "toolbar_title".
 */
public class ZhiaiWebActivity extends ToolsBarZhiaiZoneActivity {

    private WebViewHelper webViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiai_web);
        initToolsBar(this);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_toolbar", false) || intent.getBooleanExtra("show_back", false)) {
            findViewById(R.id.layout_tools_bar).setVisibility(View.VISIBLE);
        }
        if (intent.getBooleanExtra("is_title", false)) {
            setTitle(intent.getStringExtra("toolbar_title"));
        }
        webViewHelper = new WebViewHelper((WebView) findViewById(R.id.webview_webcontent), this, this,
                intent.getStringExtra("web_url"));
        webViewHelper.init();
        webViewHelper.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010) {
            // back from the login the page asked for: the page loads again to read the user's key
            webViewHelper.load();
        }
    }
}
