/*
 * Handles the reply to checkUpdateByService. The body is parsed into a plugin entry and passed,
 * with the saved notify flag, to updatePlugin, which downloads it or records it as pending. A
 * failed request and a null or empty body are logged, exceptions are printed, and no status is set
 * on these paths.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavatro.ingkee.sdk.plugin.entity.PluginEntity;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class ServiceUpdateResponseHandler extends AsyncHttpResponseHandler
{
  final PluginManager manager;
  /**
   * Passed on to updatePlugin, where it decides whether a verified file sets status -4.
   */
  final boolean notify;

  ServiceUpdateResponseHandler(PluginManager parent, boolean notify)
  {
    this.manager = parent;
    this.notify = notify;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    if (responseBody == null) {
      LogUtils.debug(PluginManager.TAG, "checkUpdateByService success responseBody is null.");
      return;
    }
    String result = new String(responseBody);
    if (TextUtils.isEmpty(result)) {
      LogUtils.debug(PluginManager.TAG, "checkUpdateByService success responseBody is empty.");
      return;
    }
    try {
      LogUtils.debug(PluginManager.TAG, "checkUpdateByService result:" + result);

      JSONObject jsonResult = new JSONObject(result);
      // A null entry from parsing is passed on, and updatePlugin logs it and returns.
      PluginEntity plugin = this.manager.parsePluginEntity(jsonResult);
      this.manager.updatePlugin(plugin, this.notify);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    LogUtils.warn(PluginManager.TAG, "checkUpdateByService failure.");
  }
}
