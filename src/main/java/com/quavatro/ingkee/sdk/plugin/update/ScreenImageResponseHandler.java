/*
 * Parses the screen-image reply and passes the result to ScreenImageManager.updateScreenImage. No
 * status is set on any path. A null or empty body and a failed request are only logged, and
 * exceptions are printed.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavatro.ingkee.sdk.plugin.entity.ScreenImageInfo;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class ScreenImageResponseHandler extends AsyncHttpResponseHandler
{
  final ScreenImageManager manager;

  ScreenImageResponseHandler(ScreenImageManager parent)
  {
    this.manager = parent;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    if (responseBody == null) {
      LogUtils.debug(ScreenImageManager.TAG, "checkScreenImage success responseBody is null.");
      return;
    }
    String result = new String(responseBody);
    if (TextUtils.isEmpty(result)) {
      LogUtils.debug(ScreenImageManager.TAG, "checkScreenImage success responseBody is empty.");
      return;
    }
    try {
      LogUtils.debug(ScreenImageManager.TAG, "checkScreenImage result:" + result);

      JSONObject jsonResult = new JSONObject(result);
      // A null result from parsing is passed on, and updateScreenImage logs it and returns.
      ScreenImageInfo imageInfo = this.manager.parseScreenImageInfo(jsonResult);
      this.manager.updateScreenImage(imageInfo);
    } catch (Exception e) {
      // Errors from parsing or from updateScreenImage stop here without changing the stored image
      // info.
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    LogUtils.warn(ScreenImageManager.TAG, "downScreenImage failure.");
  }
}
