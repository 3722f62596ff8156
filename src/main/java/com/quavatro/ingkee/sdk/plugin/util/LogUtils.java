/*
 * Passes a tag and message straight to Android's Log at the debug, info or warn level.
 */
package com.quavatro.ingkee.sdk.plugin.util;

import android.util.Log;

public class LogUtils
{
  public static void debug(String tag, String msg)
  {
    Log.d(tag, msg);
  }

  public static void info(String tag, String msg)
  {
    Log.i(tag, msg);
  }

  public static void warn(String tag, String msg)
  {
    Log.w(tag, msg);
  }
}
