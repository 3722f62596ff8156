/*
 * Shares one editor across puts and removes until commit() writes them and drops it. Reads go
 * straight to the preferences file, so a put that is not yet committed is not visible to getString
 * or getLong.
 */
package com.quavatro.ingkee.sdk.plugin.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

// the sdk's own preferences; puts are saved by commit()
public class PrefUtils
{
  /**
   * This holds edits still waiting for commit(); null means none are pending.
   */
  private static SharedPreferences.Editor editor;

  // the sdk is given no context: it uses the application's
  static Context getContext()
  {
    return ActivityThread.currentApplication();
  }

  private static SharedPreferences getPrefs()
  {
    // The file is private to the app and separate from the app's default preferences.
    return getContext().getSharedPreferences("quavatro_sdk_plugin", Context.MODE_PRIVATE);
  }

  private static SharedPreferences.Editor edit()
  {
    if (editor == null)
      editor = getPrefs().edit();
    return editor;
  }

  public static void putLong(String key, long value)
  {
    edit().putLong(key, value);
  }

  public static void putString(String key, String value)
  {
    edit().putString(key, value);
  }

  public static void remove(String key)
  {
    edit().remove(key);
  }

  public static void commit()
  {
    // commit() writes on the calling thread. Clearing the field means the next put starts a fresh
    // editor.
    edit().commit();
    editor = null;
  }

  public static String getString(String key)
  {
    // A key that is not stored returns null.
    return getString(key, null);
  }

  public static String getString(String key, String def)
  {
    return getPrefs().getString(key, def);
  }

  public static long getLong(String key, long def)
  {
    return getPrefs().getLong(key, def);
  }
}
