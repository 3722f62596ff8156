package com.quavatro.ingkee.sdk.plugin;

import com.quavatro.ingkee.sdk.plugin.util.PrefUtils;

public class InKeSdkPluginAPI
{
  // forget the user id the sdk keeps for the logged in user
  public static void logout()
  {
    // the next getUid call then makes a new random id
    PrefUtils.remove("uid");
    PrefUtils.commit();
  }
}
