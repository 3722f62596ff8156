/*
 * Handles the server's reply for checkUpdateAndInstall by turning the JSON body into a plugin
 * entry and passing it to updatePluginAndInstall. A failed request, a null or empty body, or an
 * exception all set status -2. A null entry from parsePluginEntity is still passed on, and
 * updatePluginAndInstall sets status -2 for it.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quavatro.ingkee.sdk.plugin.PluginSdk;
import com.quavatro.ingkee.sdk.plugin.entity.PluginEntity;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class PluginUpdateResponseHandler extends AsyncHttpResponseHandler
{
  final PluginManager manager;

  PluginUpdateResponseHandler(PluginManager parent)
  {
    this.manager = parent;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    if (responseBody == null) {
      LogUtils.debug(PluginManager.TAG, "checkUpdateAndInstall success responseBody is null.");
      PluginSdk.getInstance().setStatus(-2);
      return;
    }
    // The bytes are decoded with the platform's default charset.
    String result = new String(responseBody);
    if (TextUtils.isEmpty(result)) {
      LogUtils.debug(PluginManager.TAG, "checkUpdateAndInstall success responseBody is empty.");
      PluginSdk.getInstance().setStatus(-2);
      return;
    }
    try {
      LogUtils.debug(PluginManager.TAG, "checkUpdateAndInstall result:" + result);
      JSONObject jsonResult = new JSONObject(result);

      PluginEntity plugin = this.manager.parsePluginEntity(jsonResult);
      this.manager.updatePluginAndInstall(plugin);
    } catch (Exception e) {
      e.printStackTrace();
      LogUtils.debug(PluginManager.TAG, "checkUpdateAndInstall err:" + e.getMessage());
      PluginSdk.getInstance().setStatus(-2);
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    LogUtils.warn(PluginManager.TAG, "checkUpdateAndInstall failure.");
    // A failed request ends the immediate path with status -2, the same as a bad body.
    PluginSdk.getInstance().setStatus(-2);
  }
}
