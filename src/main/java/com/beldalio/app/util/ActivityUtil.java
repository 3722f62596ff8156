/*
 * Launches screens, either an activity by its class or one of two web activities. The web
 * activities get a shop URL built from an id in the "web_url" extra, and an empty id is logged and
 * ignored.
 */
package com.beldalio.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldalio.app.ui.GoodsDetailWebActivity;
import com.beldalio.app.ui.ZhiaiWebActivity;

public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    /**
     * A null context is skipped, and the intent carries no extras.
     */
    public static void startActivity(Context context, Class<? extends Activity> cls) {
        if (context != null) {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    public static void startGoodsDetail(Context context, String goodId) {
        if (TextUtils.isEmpty(goodId)) {
            AppLog.logInfo(TAG, "goodId is empty!!");
            return;
        }

        Intent intent = new Intent(context, GoodsDetailWebActivity.class);
        intent.putExtra("web_url", String.format("https://m.shop.example/c-shopDetails/%1$s", goodId));
        context.startActivity(intent);
    }

    public static void startStoreIndex(Context context, String storeId) {
        if (TextUtils.isEmpty(storeId)) {
            AppLog.logInfo(TAG, "storeId is empty!!");
            return;
        }

        // Store pages use a different activity from goods pages, with the id as the productStoreId
        // query parameter.
        Intent intent = new Intent(context, ZhiaiWebActivity.class);
        intent.putExtra("web_url", String.format("https://m.shop.example/c-shopIndex.html/?productStoreId=%1$s", storeId));
        context.startActivity(intent);
    }

}
