/*
 * Connects a page running in a WebView to native screens. The object is exposed to JavaScript, and
 * each @JavascriptInterface method turns a page call into an Intent, a share panel, a scanner or a
 * call back into the page. Page calls arrive off the main thread, so the methods that navigate the
 * WebView or run script in it post that work through runOnUiThread. Several entry points share one
 * login path: they tag the WebView with R.id.WEBVIEW_IS_LOGIN and start QuickLoginActivity for a
 * result with request code 10010, so the host activity's onActivityResult receives the outcome
 * under that code.
 */
package com.beldalio.app.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.DataLoader;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.WebViewHelper;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.hotel.HotelOrderActivity;
import com.beldalio.app.ui.hotel.PayOrderActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;
import com.beldalio.app.ui.zhiai.ConfirmOrderActivity;
import com.beldalio.app.ui.zhiai.CustomScanActivity;
import com.beldalio.app.ui.zhiai.ShoppingCartActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

public class JavaScriptObject {
    /**
     * Host activity, used as the Context for preferences and Intents, as the starter of every
     * screen, and for runOnUiThread.
     */
    private Activity mActivity;
    private AccountManager accountManager;
    /**
     * Supplies the WebView the page runs in and receives the onPayStart and onPayStatus callbacks.
     */
    private WebViewHelper webViewHelper;

    private static final String TAG = "JavaScriptObject";

    public JavaScriptObject(Activity mActivity, WebViewHelper webViewHelper) {
        this.mActivity = mActivity;
        this.webViewHelper = webViewHelper;
    }

    /**
     * 获取用户key
     */

    @JavascriptInterface
    public void getToken() {
        // Reads the stored key. When the key is empty, the login screen opens. Otherwise the key
        // is pushed back into the page by calling its setKey function, because this method returns
        // nothing.
        final String apiKey = PreferenceUtil.getApiKey(mActivity);
        // 如果没有登录，或者没有key，则提示登录
        if (TextUtils.isEmpty(apiKey)) {
            webViewHelper.getWebView().setTag(R.id.WEBVIEW_IS_LOGIN, true);
            Intent intent = new Intent(mActivity, QuickLoginActivity.class);
            mActivity.startActivityForResult(intent, 10010);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadUrl has to run on the main thread, which is why this is posted. The key
                    // is placed inside single quotes in the script call.
                    webViewHelper.getWebView().loadUrl("javascript:setKey('" + apiKey
                            + "')");
                }
            });
        }
    }

    /**
     * 获取用户key
     */

    @JavascriptInterface
    public String getKey() {
        // Unlike getToken, hands the key straight back to the calling script. On an empty key it
        // still opens login and returns whatever it read, whether empty or null.
        String apiKey = PreferenceUtil.getApiKey(mActivity);
        // 如果没有登录，或者没有key，则提示登录
        if (TextUtils.isEmpty(apiKey)) {
            webViewHelper.getWebView().setTag(R.id.WEBVIEW_IS_LOGIN, true);
            Intent intent = new Intent(mActivity, QuickLoginActivity.class);
            mActivity.startActivityForResult(intent, 10010);
        }
        // When the account counts as logged in and the shared DataLoader cache is null or empty, a
        // load is started. A filled cache is left as it is.
        if (AccountManager.isLoggedIn(mActivity)) {
            if (DataLoader.cache == null || DataLoader.cache.size() <= 0) {
                DataLoader.getInstance(mActivity).loadData();
            }
        }
        return apiKey;
    }

    @JavascriptInterface
    public void gotoCar() {
        // Sends fragment_new_intent with the same value 4 that gotoSpecialCar sends.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("fragment_new_intent", 4);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoSpecialCar(String special) {
        // Passes the page's special string to ShoppingCartActivity unchanged.
        Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
        intent.putExtra("special", special);
        intent.putExtra("fragment_new_intent", 4);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoLogin() {
        // Same login path as the empty-key branch of getToken, but it runs unconditionally.
        webViewHelper.getWebView().setTag(R.id.WEBVIEW_IS_LOGIN, true);
        Intent intent = new Intent(mActivity, QuickLoginActivity.class);
        mActivity.startActivityForResult(intent, 10010);
    }

    @JavascriptInterface
    public void gotoBuy(String item) {
        // Forwards the raw item string under the extra data; nothing is parsed here.
        Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
        intent.putExtra("data", item);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoMMBuy(String item) {
        // Unlike gotoBuy, looks up storeId and productId in the item string through
        // BeanJsonParser.getJsonString and sends them as productStoreId and id.
        Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
        intent.putExtra("productStoreId", BeanJsonParser.getJsonString(item, "storeId"));
        intent.putExtra("id", BeanJsonParser.getJsonString(item, "productId"));
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void payOrder(int orderType, String json) {
        AppLog.logInfo(TAG, "the orderJson is" + json);
        // Only order type 3 is acted on; any other value is logged and then ignored. For type 3,
        // the helper is told that payment is starting before the JSON is parsed into a
        // StoreOrderBean and passed to PayOrderActivity as choose_item, together with order_type
        // 3.
        if (orderType == 3) {
            webViewHelper.onPayStart();
            StoreOrderBean order = BeanJsonParser.parseStoreOrder(json);
            Intent intent = new Intent(mActivity, PayOrderActivity.class);
            intent.putExtra("order_type", 3);
            intent.putExtra("choose_item", order);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void startFunction() {
        // Forwards to webViewHelper.onPayStatus, the counterpart of the onPayStart call in
        // payOrder. Nothing from the page is passed along.
        AppLog.logInfo(TAG, "the pay status is");
        webViewHelper.onPayStatus();
    }

    @JavascriptInterface
    public void shareGoods(String json) {
        // Parses the JSON into a map and reads url, title, imageUrl and detail from it to build
        // the shared web link. A key missing from the JSON comes back from the map as null.
        HashMap<String, String> shareParams = BeanJsonParser.parseBean(json, HashMap.class);
        UMWeb web = new UMWeb(shareParams.get("url"));
        web.setTitle(shareParams.get("title"));//标题
        web.setThumb(new UMImage(mActivity, shareParams.get("imageUrl")));  //缩略图
        web.setDescription(shareParams.get("detail"));//描述
        ShareAction shareAction = new ShareAction(mActivity);
        // The panel offers four targets: WeChat chat, WeChat moments, QQ and QZone.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .open();
    }

    @JavascriptInterface
    public void goBack(){
        // Goes back in the WebView history when there is history, and otherwise closes the host
        // activity. canGoBack and goBack are called on the main thread, which is why this is
        // posted.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webViewHelper.getWebView().canGoBack()){
                    webViewHelper.getWebView().goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void appGoBack(){
        // Same behaviour as goBack, exposed under a second name for pages that call appGoBack.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webViewHelper.getWebView().canGoBack()){
                    webViewHelper.getWebView().goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void openShortVideo() {
        // Recording needs a stored key; without one, the shared login path runs instead.
        if (!TextUtils.isEmpty(PreferenceUtil.getApiKey(mActivity))) {
            Intent intent = new Intent(mActivity, TCVideoRecordActivity.class);
            // Durations are in milliseconds: 15 * 1000 = 15000 ms as the minimum, and 5 * 60 *
            // 1000 = 300000 ms, five minutes, as the maximum.
            intent.putExtra("record_config_min_duration", 15 * 1000);
            intent.putExtra("record_config_max_duration", 5 * 60 * 1000);
            intent.putExtra("record_config_aspect_ratio", 0);
            intent.putExtra("record_config_recommend_quality", 2);
            mActivity.startActivity(intent);
        } else {
            webViewHelper.getWebView().setTag(R.id.WEBVIEW_IS_LOGIN, true);
            Intent intent = new Intent(mActivity, QuickLoginActivity.class);
            mActivity.startActivityForResult(intent, 10010);
        }
    }

    @JavascriptInterface
    public void openScan() {
        // The zxing integration delivers the scan result to the host activity's onActivityResult,
        // not to this object. The 20000 ms timeout stops the scan after 20 seconds.
        IntentIntegrator integrator = new IntentIntegrator(mActivity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);//设置要扫描的条码类型
        integrator.setPrompt("将二维码放入框内，即可自动扫描");//设置提示语
        integrator.setBeepEnabled(false);//是否开启声音和震动
        integrator.setTimeout(20000L);//设置超时时长 单位毫秒
        integrator.setCaptureActivity(CustomScanActivity.class);//设置自定义扫描Activity
        integrator.initiateScan();//开始扫描
    }


    @JavascriptInterface
    public void createHotelOrder(String hotelJson){
        // Copies eight values from the hotel JSON map into String extras of the same names,
        // including nights. A key missing from the map becomes a null extra.
        HashMap<String, String> hotelParams = BeanJsonParser.parseBean(hotelJson, HashMap.class);
        Intent intent = new Intent(mActivity, HotelOrderActivity.class);
        intent.putExtra("hotelName", hotelParams.get("hotelName"));
        intent.putExtra("hotelPartyId", hotelParams.get("hotelPartyId"));
        intent.putExtra("roomTypeId", hotelParams.get("roomTypeId"));
        intent.putExtra("room_type", hotelParams.get("room_type"));
        intent.putExtra("fromDate", hotelParams.get("fromDate"));
        intent.putExtra("thruDate", hotelParams.get("thruDate"));
        intent.putExtra("payType", hotelParams.get("payType"));
        intent.putExtra("nights", hotelParams.get("nights"));
        mActivity.startActivity(intent);
    }
}
