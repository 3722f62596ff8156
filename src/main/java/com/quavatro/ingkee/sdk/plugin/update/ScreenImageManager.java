/*
 * Keeps a cached screen image in line with the image a web endpoint advertises. checkScreenImage
 * sends the request, and ScreenImageResponseHandler parses the reply through parseScreenImageInfo
 * and calls updateScreenImage. That method either reuses a cached file whose MD5 matches or starts
 * a download handled by ScreenImageDownloadCallback. The current image's hash and local path are
 * kept in preferences and reloaded at construction.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.quavatro.ingkee.sdk.plugin.config.Constants;
import com.quavatro.ingkee.sdk.plugin.download.Downloader;
import com.quavatro.ingkee.sdk.plugin.entity.ScreenImageInfo;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;
import com.quavatro.ingkee.sdk.plugin.util.PrefUtils;

import java.io.File;

import org.json.JSONObject;

public class ScreenImageManager
{
  static final String TAG = ScreenImageManager.class.getSimpleName();
  private static AsyncHttpClient httpClient = new AsyncHttpClient();
  private static ScreenImageManager instance;
  /**
   * Package-visible, so other classes in this package can read or replace the current image info.
   */
  ScreenImageInfo screenImageInfo = new ScreenImageInfo();

  ScreenImageManager()
  {
    loadScreenImageInfo();
  }

  public static ScreenImageManager getInstance()
  {
    if (instance == null)
      instance = ScreenImageManagerHolder.INSTANCE;
    return instance;
  }

  public ScreenImageInfo getScreenImageInfo() {
    return this.screenImageInfo;
  }

  public void checkScreenImage()
  {
    // The request is sent with no parameters.
    httpClient.get("https://web.service.example/app/get_app_screen_img", new RequestParams(), new ScreenImageResponseHandler(this));
  }

  /**
   * Returns null when "data" is missing or has no img_url or img_md5; the image fields are read
   * from that nested object.
   */
  ScreenImageInfo parseScreenImageInfo(JSONObject jsonResult) {
    ScreenImageInfo entity = null;
    if (!jsonResult.has("data")) {
      LogUtils.debug(TAG, "getScreenImage return null:" + jsonResult.toString());
    } else {
      JSONObject jsData = jsonResult.optJSONObject("data");
      if (jsData.has("img_url") && jsData.has("img_md5")) {
        entity = new ScreenImageInfo();
        entity.imgMd5 = jsData.optString("img_md5");
        entity.imgUrl = jsData.optString("img_url");
      }
    }
    return entity;
  }

  void updateScreenImage(ScreenImageInfo imageInfo) {
    if (imageInfo == null || TextUtils.isEmpty(imageInfo.imgMd5) || TextUtils.isEmpty(imageInfo.imgUrl)) {
      LogUtils.debug(TAG, "updateScreenImage info is null.");
      return;
    }
    // This check is case-sensitive and skips images already known. The file check below ignores
    // case.
    if (imageInfo.imgMd5.equals(this.screenImageInfo.imgMd5)) {
      LogUtils.debug(TAG, "ScreenImageInfo md5 equals.");
      return;
    }

    // The file name is the last URL segment; for example, "x/y/splash.png" gives "splash.png".
    String fileName = imageInfo.imgUrl.substring(imageInfo.imgUrl.lastIndexOf("/") + 1);
    String path = FileUtils.getRootDir() + File.separator + Constants.SCREEN_IMAGE_DIR;

    File file = FileUtils.getFile(path, fileName);
    if (file != null && file.exists()) {
      String md5 = FileUtils.getMd5(file);
      if (!TextUtils.isEmpty(md5) && md5.toUpperCase().equals(imageInfo.imgMd5.toUpperCase())) {
        this.screenImageInfo = imageInfo;
        this.screenImageInfo.imgLocalPath = file.getAbsolutePath();
        storeScreenImageInfo();
        LogUtils.debug(TAG, "updateScreenImage file exists and md5 equals.");
        return;
      }
    }
    // The new info replaces the current one before the download starts, with no local path and
    // without being stored. A restart before anything stores it reloads the previous image's hash
    // and path.
    this.screenImageInfo = imageInfo;
    Downloader.getInstance().download(imageInfo.imgUrl, path, fileName, new ScreenImageDownloadCallback(this));
  }

  final void storeScreenImageInfo()
  {
    // Only the hash and local path are stored; the image URL is not.
    PrefUtils.putString("screen_image_md5", this.screenImageInfo.imgMd5);
    PrefUtils.putString("screen_image_local_path", this.screenImageInfo.imgLocalPath);
    PrefUtils.commit();
  }

  public void loadScreenImageInfo() {
    this.screenImageInfo = new ScreenImageInfo();
    this.screenImageInfo.imgMd5 = PrefUtils.getString("screen_image_md5");
    this.screenImageInfo.imgLocalPath = PrefUtils.getString("screen_image_local_path");
    LogUtils.debug(TAG, "ScreenImage.imgLocalPath:" + this.screenImageInfo.imgLocalPath);
  }
}
