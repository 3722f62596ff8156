/*
 * Handles the screen image download for its manager. The finished file must exist and its md5 must
 * match manager.screenImageInfo.imgMd5, ignoring case. Only then is its path stored and saved
 * through storeScreenImageInfo. A missing file, a mismatch or a download error all call
 * loadScreenImageInfo instead, and a mismatched file is deleted.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.quavatro.ingkee.sdk.plugin.download.DownloadListener;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import java.io.File;

class ScreenImageDownloadCallback
  implements DownloadListener
{
  final ScreenImageManager manager;

  ScreenImageDownloadCallback(ScreenImageManager parent)
  {
    this.manager = parent;
  }

  @Override
  public void onFinish(File file)
  {
    if (file == null || !file.exists()) {
      LogUtils.warn(ScreenImageManager.TAG, "download onFinish file is null or file not exists");
      this.manager.loadScreenImageInfo();
      return;
    }
    String fileMd5 = FileUtils.getMd5(file);
    // Both sides are upper-cased, so "ab12…" matches "AB12…". A file that cannot be read gives ""
    // and counts as a mismatch.
    if (TextUtils.isEmpty(fileMd5) || !fileMd5.toUpperCase().equals(this.manager.screenImageInfo.imgMd5.toUpperCase())) {
      LogUtils.warn(ScreenImageManager.TAG, "download onFinish md5 check error " + fileMd5 + "!=expect:" + this.manager.screenImageInfo.imgMd5.toUpperCase());
      this.manager.loadScreenImageInfo();
      FileUtils.delete(file);
      return;
    }
    // The path is set only after the checksum matches, and then it is saved.
    this.manager.screenImageInfo.imgLocalPath = file.getAbsolutePath();
    this.manager.storeScreenImageInfo();
    LogUtils.info(ScreenImageManager.TAG, "download onFinish " + file.getAbsolutePath());
  }

  @Override
  public void onProgress(int progress)
  {
    LogUtils.info(ScreenImageManager.TAG, "download onProgress " + progress);
  }

  @Override
  public void onError(int errcode, String msg)
  {
    LogUtils.warn(ScreenImageManager.TAG, "download onError " + errcode + ";" + msg);
    this.manager.loadScreenImageInfo();
  }
}
