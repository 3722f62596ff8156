/*
 * Callbacks that report a download's finished file, its percent done, or an error.
 */
package com.quavatro.ingkee.sdk.plugin.download;

import java.io.File;

public interface DownloadListener
{
  void onFinish(File file);

  void onProgress(int progress);

  void onError(int errcode, String msg);
}
