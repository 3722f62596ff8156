/*
 * Downloads a URL into dirPath/fileName, starting a new thread for each call. Every result is
 * posted to the listener through a handler on the main looper. Any HTTP status other than 200 ends
 * the download with that status as the error code. Progress is sent as a whole percent, and only
 * when it changes. Any exception reports error code -1 with the exception's text.
 */
package com.quavatro.ingkee.sdk.plugin.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// fetches a file on a background thread and reports to the listener on the main thread
public class Downloader
{
  private static final Downloader INSTANCE = new Downloader();
  /**
   * The handler is bound to the main looper, so every callback runs on the main thread whichever
   * download thread posts it.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  public static Downloader getInstance()
  {
    return INSTANCE;
  }

  public void download(final String url, final String dirPath, final String fileName, final DownloadListener listener)
  {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          final int code = connection.getResponseCode();
          // For example, a 404 reply gives onError(404, "http status 404").
          if (code != HttpURLConnection.HTTP_OK) {
            report(listener, code, "http status " + code);
            return;
          }
          // The length is -1 when the server does not state it. In that case total is not > 0 and
          // every progress value is 0.
          long total = connection.getContentLength();
          final File file = new File(dirPath, fileName);
          byte[] buffer = new byte[8192];
          long done = 0;
          int lastProgress = -1;
          try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            for (int count; (count = in.read(buffer)) != -1; ) {
              out.write(buffer, 0, count);
              done += count;
              // done * 100 is computed as a long. For example, 1,000,000 of 2,000,000 bytes gives
              // 50.
              final int progress = total > 0 ? (int) (done * 100 / total) : 0;
              // Without this check, a post would go out for every 8192-byte read instead of once
              // per percent.
              if (progress != lastProgress) {
                lastProgress = progress;
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    listener.onProgress(progress);
                  }
                });
              }
            }
          }
          // This is posted after both streams are closed, so the file is complete. It also follows
          // all progress posts in the same queue.
          handler.post(new Runnable() {
            @Override
            public void run() {
              listener.onFinish(file);
            }
          });
        } catch (Exception e) {
          // This covers failures to connect, to create the file, or to read or write the stream.
          report(listener, -1, e.toString());
        }
      }
    }).start();
  }

  private void report(final DownloadListener listener, final int errcode, final String msg)
  {
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(errcode, msg);
      }
    });
  }
}
