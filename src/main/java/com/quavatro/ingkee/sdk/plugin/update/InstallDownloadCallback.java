/*
 * Finishes the download step of the immediate update path and installs the plugin once its hash
 * matches. Before downloading, updatePluginAndInstall copies the server's entry into
 * currentPlugin, so this callback checks the file against currentPlugin.md5. Each failure path
 * reloads currentPlugin from preferences, which drops those unsaved values, and sets status -2.
 * Progress is passed on as status 2 along with the percentage.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;

import com.quavatro.ingkee.sdk.plugin.PluginSdk;
import com.quavatro.ingkee.sdk.plugin.download.DownloadListener;
import com.quavatro.ingkee.sdk.plugin.install.PluginInstaller;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;

import java.io.File;

class InstallDownloadCallback
  implements DownloadListener
{
  final PluginManager manager;

  InstallDownloadCallback(PluginManager parent)
  {
    this.manager = parent;
  }

  @Override
  public void onFinish(File file)
  {
    if (file == null || !file.exists()) {
      LogUtils.warn(PluginManager.TAG, "DownloadAndInstall onFinish file is null or file not exists");
      // The reload is needed because updateCurrentPlugin overwrote the in-memory entry before the
      // download; without it the entry would describe a plugin that was never installed.
      this.manager.loadCurrentPlugin();
      PluginSdk.getInstance().setStatus(-2);
      FileUtils.delete(file);
      return;
    }
    String fileMd5 = FileUtils.getMd5(file);
    if (TextUtils.isEmpty(fileMd5) || !fileMd5.toUpperCase().equals(this.manager.currentPlugin.md5.toUpperCase())) {
      LogUtils.warn(PluginManager.TAG, "DownloadAndInstall onFinish md5 check error " + fileMd5 + "!=expect:" + this.manager.currentPlugin.md5.toUpperCase());
      this.manager.loadCurrentPlugin();
      PluginSdk.getInstance().setStatus(-2);
      FileUtils.delete(file);
      return;
    }
    this.manager.currentPlugin.localPath = file.getAbsolutePath();
    // The entry is saved before install is called, so the stored version and hash match the file
    // given to the installer.
    this.manager.storePluginInfo();
    PluginInstaller.getInstance().install(this.manager.currentPlugin);
    LogUtils.warn(PluginManager.TAG, "DownloadAndInstall onFinish " + file.getAbsolutePath());
  }

  @Override
  public void onProgress(int progress)
  {
    LogUtils.info(PluginManager.TAG, "DownloadAndInstall onProgress " + progress);
    // updatePluginAndInstall starts no new download while the status is 2, so these progress
    // updates also keep that guard in place.
    PluginSdk.getInstance().setStatus(2, progress);
  }

  @Override
  public void onError(int errcode, String msg)
  {
    LogUtils.warn(PluginManager.TAG, "DownloadAndInstall onError " + errcode + ";" + msg);
    // Same recovery as a failed check: the unsaved server entry is dropped and status -2 is set.
    this.manager.loadCurrentPlugin();
    PluginSdk.getInstance().setStatus(-2);
  }
}
