/*
 * Moves a downloaded plugin file into the SDK root directory by renaming it, and records the
 * result in PluginSdk's status. If the directory cannot be made or the rename fails, the status
 * becomes -2 and localPath is left unchanged. If it succeeds, localPath points to the new file and
 * the status becomes 4.
 */
package com.quavatro.ingkee.sdk.plugin.install;

import com.quavatro.ingkee.sdk.plugin.PluginSdk;
import com.quavatro.ingkee.sdk.plugin.entity.PluginEntity;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import java.io.File;

// installs a checked plugin file as <root>/<package name>.apk, the file the host loads
public class PluginInstaller
{
  private static final String TAG = PluginInstaller.class.getSimpleName();
  private static final PluginInstaller INSTANCE = new PluginInstaller();

  public static PluginInstaller getInstance()
  {
    return INSTANCE;
  }

  public void install(PluginEntity plugin)
  {
    File target = FileUtils.getFile(FileUtils.getRootDir(), plugin.packageName + ".apk");
    // renameTo returns false instead of throwing. getFile returns null when the root directory
    // cannot be created.
    if (target == null || !new File(plugin.localPath).renameTo(target)) {
      LogUtils.warn(TAG, "install failed " + plugin.localPath);
      PluginSdk.getInstance().setStatus(-2);
      return;
    }
    plugin.localPath = target.getAbsolutePath();
    LogUtils.info(TAG, "installed " + plugin.packageName + " " + plugin.version);
    PluginSdk.getInstance().setStatus(4);
  }
}
