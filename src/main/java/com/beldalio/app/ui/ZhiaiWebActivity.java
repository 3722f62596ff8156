package com.beldalio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.beldalio.app.R;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.WebViewHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
        // Either extra alone shows the toolbar. Without both, the layout decides its visibility.
        if (intent.getBooleanExtra("is_toolbar", false) || intent.getBooleanExtra("show_back", false)) {
            findViewById(R.id.layout_tools_bar).setVisibility(View.VISIBLE);
        }
        // The title is set only when is_title is true.
        if (intent.getBooleanExtra("is_title", false)) {
            setTitle(intent.getStringExtra("toolbar_title"));
        }
        webViewHelper = new WebViewHelper((WebView) findViewById(R.id.webview_webcontent), this, this,
                intent.getStringExtra("web_url"));
        // init runs before load, so the page is loaded into a prepared view.
        webViewHelper.init();
        webViewHelper.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other request code goes to openScanned, which acts only on a scan result.
        if (requestCode == 10010) {
            // back from the login the page asked for: the page loads again to read the user's key
            webViewHelper.load();
        } else {
            openScanned(this, requestCode, resultCode, data);
        }
    }

    /**
     * 扫一扫的结果 (request 49374) on the activity that started the scan: an address opens in this web screen, other
     * text says the code is not one of the app's.
     */
    static void openScanned(Activity activity, int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for a request that was not a scan. Contents are null when
        // the scan was cancelled, so both cases are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (null != scanResult && null != scanResult.getContents()) {
            if (scanResult.getContents().matches("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+")) {
                // The new screen gets no toolbar extras.
                Intent intent = new Intent(activity, ZhiaiWebActivity.class);
                intent.putExtra("web_url", scanResult.getContents());
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "二维码数据不正确", Toast.LENGTH_LONG).show();
            }
        }
    }
}
