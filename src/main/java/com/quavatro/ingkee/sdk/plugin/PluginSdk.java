package com.quavatro.ingkee.sdk.plugin;

import android.text.TextUtils;

import com.quavatro.ingkee.sdk.plugin.update.PluginManager;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;
import com.quavatro.ingkee.sdk.plugin.util.PrefUtils;

import java.util.Locale;
import java.util.UUID;

public class PluginSdk
{
  private static final String TAG = PluginSdk.class.getSimpleName();
  private static final PluginSdk INSTANCE = new PluginSdk();
  private int status;
  private int progress;

  public static PluginSdk getInstance()
  {
    return INSTANCE;
  }

  // country code of the device
  public String getCc()
  {
    // empty when the default locale has no country
    return Locale.getDefault().getCountry();
  }

  // id of the user of this install, made on first use and kept until logout
  public String getUid()
  {
    String uid = PrefUtils.getString("uid");
    if (TextUtils.isEmpty(uid)) {
      uid = UUID.randomUUID().toString();
      PrefUtils.putString("uid", uid);
      // committed at once so later calls and later starts get the same id
      PrefUtils.commit();
    }
    return uid;
  }

  // 2 downloading, -2 failed, -4 downloaded for the next start, 4 nothing to install
  public int getStatus()
  {
    return this.status;
  }

  public void setStatus(int status)
  {
    // keeps the last progress and changes only the status
    setStatus(status, this.progress);
  }

  public void setStatus(int status, int progress)
  {
    this.status = status;
    this.progress = progress;
    LogUtils.info(TAG, "status " + status + " progress " + progress);
  }

  public boolean shouldCheckUpdate()
  {
    return PluginManager.getInstance().isUpdateCheckDue();
  }
}
