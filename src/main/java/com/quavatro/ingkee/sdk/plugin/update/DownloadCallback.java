/*
 * Checks a plugin downloaded in the background and, if it passes, records it as a pending update
 * without installing it. The file's MD5 is compared, ignoring case, with the manager's
 * updatePlugin, which updatePlugin sets before the download starts. On a match, the path is saved
 * through storeDonePluginInfo so that installDonePlugin can install the file later.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.quavatro.ingkee.sdk.plugin.PluginSdk;
import com.quavatro.ingkee.sdk.plugin.download.DownloadListener;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import java.io.File;

class DownloadCallback
  implements DownloadListener
{
  final PluginManager manager;
  /**
   * When true, a verified download also sets the SDK status to -4; a download that fails the check
   * never does.
   */
  private boolean notifyOnFinish = false;

  public DownloadCallback(PluginManager parent, boolean notify) {
    this.manager = parent;
    this.notifyOnFinish = notify;
  }

  @Override
  public void onFinish(File file)
  {
    // A missing file is dropped without logging; progress and errors are only logged, and no
    // status is set.
    if (file == null || !file.exists()) {
      return;
    }
    String fileMd5 = FileUtils.getMd5(file);
    // On a hash mismatch or an empty hash the file is deleted, so a later updatePlugin call finds
    // no cached file and downloads again.
    if (TextUtils.isEmpty(fileMd5) || !fileMd5.toUpperCase().equals(this.manager.updatePlugin.md5.toUpperCase())) {
      LogUtils.warn(PluginManager.TAG, "download onFinish md5 check error " + fileMd5 + "!=expect:" + this.manager.updatePlugin.md5.toUpperCase());
      FileUtils.delete(file);
      return;
    }
    this.manager.updatePlugin.localPath = file.getAbsolutePath();
    this.manager.storeDonePluginInfo();
    if (this.notifyOnFinish) {
      PluginSdk.getInstance().setStatus(-4);
    }
    LogUtils.warn(PluginManager.TAG, "download onFinish " + file.getAbsolutePath());
  }

  @Override
  public void onProgress(int progress)
  {
    LogUtils.info(PluginManager.TAG, "download onProgress " + progress);
  }

  @Override
  public void onError(int errcode, String msg)
  {
    LogUtils.warn(PluginManager.TAG, "download onError " + errcode + ";" + msg);
  }
}
