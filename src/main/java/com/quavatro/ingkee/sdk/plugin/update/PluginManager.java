/*
 * Asks a web endpoint for a newer plugin, downloads it into the plugin directory and checks its
 * MD5, then either installs it at once or stores it as a pending update. Three entries are kept:
 * currentPlugin for the installed plugin, donePlugin for a verified download waiting to be
 * installed, and updatePlugin for the target of a background download. checkUpdateAndInstall runs
 * the immediate path through PluginUpdateResponseHandler and InstallDownloadCallback.
 * checkUpdateByService runs the background path through ServiceUpdateResponseHandler and
 * DownloadCallback, and a later resumePendingUpdate installs the result through installDonePlugin.
 * Both paths save their state in preferences and report through PluginSdk status codes.
 */
package com.quavatro.ingkee.sdk.plugin.update;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavatro.ingkee.sdk.plugin.PluginSdk;
import com.quavatro.ingkee.sdk.plugin.config.Constants;
import com.quavatro.ingkee.sdk.plugin.download.Downloader;
import com.quavatro.ingkee.sdk.plugin.entity.PluginEntity;
import com.quavatro.ingkee.sdk.plugin.install.PluginInstaller;
import com.quavatro.ingkee.sdk.plugin.util.FileUtils;
import com.quavatro.ingkee.sdk.plugin.util.LogUtils;
import com.quavatro.ingkee.sdk.plugin.util.PrefUtils;
import com.quavatro.ingkee.sdk.plugin.util.VersionUtils;

import java.io.File;

import org.json.JSONObject;

public class PluginManager
{
  static final String TAG = PluginManager.class.getSimpleName();
  /**
   * A single client is shared by every update request this class sends.
   */
  private static AsyncHttpClient httpClient = new AsyncHttpClient();
  private static PluginManager instance;
  /**
   * currentPlugin and updatePlugin are package-visible because the download callbacks read and
   * write them directly.
   */
  PluginEntity currentPlugin = new PluginEntity();
  private PluginEntity donePlugin = new PluginEntity();
  PluginEntity updatePlugin = new PluginEntity();

  /**
   * Both entries are restored from preferences, so state saved in an earlier run is in place
   * before any request is made.
   */
  PluginManager() {
    loadCurrentPlugin();
    loadDonePlugin();
  }

  public static PluginManager getInstance()
  {
    if (instance == null)
      instance = InstanceHolder.INSTANCE;
    return instance;
  }

  public PluginEntity getCurrentPlugin()
  {
    return this.currentPlugin;
  }

  /**
   * Copies fields into the existing object. Version and md5 are always overwritten, and an empty
   * package name becomes the default SDK package. The download URL and local path change only when
   * the source has a non-empty value; for example, installing donePlugin, which has no URL, keeps
   * the current URL.
   */
  private void updateCurrentPlugin(PluginEntity plugin) {
    this.currentPlugin.version = plugin.version;
    this.currentPlugin.md5 = plugin.md5;
    this.currentPlugin.packageName = TextUtils.isEmpty(plugin.packageName) ? "com.quavatro.ingkee.sdk" : plugin.packageName;
    if (!TextUtils.isEmpty(plugin.downloadUrl))
      this.currentPlugin.downloadUrl = plugin.downloadUrl;
    if (!TextUtils.isEmpty(plugin.localPath))
      this.currentPlugin.localPath = plugin.localPath;
  }

  // true when newVersion is not newer than currentVersion
  public boolean isVersionAtMost(String currentVersion, String newVersion)
  {
    // An empty current version counts as older than any offered version, so the method returns
    // false and callers go ahead. Versions that are equal after trimming return true without
    // parsing; for example, "1.2" against "1.2 " gives true. Otherwise the two values from
    // VersionUtils.parseVersion are compared.
    if (!TextUtils.isEmpty(currentVersion)) {
      currentVersion = currentVersion.trim();
      newVersion = newVersion.trim();
      if (currentVersion.equals(newVersion))
        return true;
      return VersionUtils.parseVersion(newVersion) <= VersionUtils.parseVersion(currentVersion);
    }
    return false;
  }

  public void checkUpdateAndInstall()
  {
    // The request goes out with an empty version. This in-memory change lasts until
    // updateCurrentPlugin or loadCurrentPlugin sets the version again.
    this.currentPlugin.version = "";
    requestUpdate(new PluginUpdateResponseHandler(this));
  }

  private void requestUpdate(AsyncHttpResponseHandler responseHandler) {
    // The query carries the platform, the SDK's cc and uid, and the current plugin's version and
    // package name. The reply reaches the given handler asynchronously.
    RequestParams params = new RequestParams();
    params.put("os", "android");
    params.put("cc", PluginSdk.getInstance().getCc());
    params.put("uid", PluginSdk.getInstance().getUid());
    params.put("version", this.currentPlugin.version);
    params.put("appname", this.currentPlugin.packageName);

    LogUtils.warn(TAG, "checkUpdate url:" + AsyncHttpClient.getUrlWithQueryString(true, "https://web.service.example/app/sdk_upgrade_api", params));
    httpClient.get("https://web.service.example/app/sdk_upgrade_api", params, responseHandler);
  }

  public void updatePluginAndInstall(PluginEntity plugin) {
    if (plugin == null) {
      PluginSdk.getInstance().setStatus(-2);
      LogUtils.debug(TAG, "updatePluginAndInstall plugin is null.");
      return;
    }

    // The file name is the last segment of the download URL, so an earlier download of the same
    // URL is found again; for example, "a/b/plugin.apk" gives "plugin.apk".
    String fileName = plugin.downloadUrl.substring(plugin.downloadUrl.lastIndexOf("/") + 1);
    String path = FileUtils.getRootDir() + File.separator + Constants.PLUGIN_DIR;
    File file = FileUtils.getFile(path, fileName);

    // A cached file whose hash matches is installed with no download; every other case falls
    // through to a new download.
    if (file != null && file.exists()) {
      String md5 = FileUtils.getMd5(file);
      if (!TextUtils.isEmpty(md5) && md5.toUpperCase().equals(plugin.md5.toUpperCase())) {
        LogUtils.debug(TAG, "updatePluginAndInstall file exists and md5 equals.");

        plugin.localPath = file.getAbsolutePath();
        updateCurrentPlugin(plugin);
        storePluginInfo();
        PluginInstaller.getInstance().install(this.currentPlugin);
        return;
      }
    }
    // While the status is 2 a second request does nothing. The entry is written into currentPlugin
    // before the download so that InstallDownloadCallback can check the file against it.
    if (PluginSdk.getInstance().getStatus() != 2) {
      PluginSdk.getInstance().setStatus(2, 0);
      updateCurrentPlugin(plugin);
      Downloader.getInstance().download(plugin.downloadUrl, path, fileName, new InstallDownloadCallback(this));
    }
  }

  public void resumePendingUpdate()
  {
    // Any verified pending download is installed first; a new server check is sent only when
    // PluginSdk reports that one is due.
    installDonePlugin();
    if (PluginSdk.getInstance().shouldCheckUpdate())
      checkUpdateByService(false);
  }

  public void installDonePlugin()
  {
    LogUtils.info(TAG, "installDonePlugin");
    // Nothing is pending, so status 4 is set and the installed entry is left alone.
    if (TextUtils.isEmpty(this.donePlugin.localPath) || TextUtils.isEmpty(this.donePlugin.md5)) {
      LogUtils.info(TAG, "installDonePlugin donePlugin localPath or md5 is empty");
      PluginSdk.getInstance().setStatus(4);
      return;
    }
    File file = new File(this.donePlugin.localPath);
    if (file.exists()) {
      String md5 = FileUtils.getMd5(file);
      // Installs only when the stored file still exists, its hash matches and its version is newer
      // than the installed one; for example, installed "2.0" with pending "1.9" fails the version
      // test.
      if (!TextUtils.isEmpty(md5) && md5.toUpperCase().equals(this.donePlugin.md5.toUpperCase()) && !isVersionAtMost(this.currentPlugin.version, this.donePlugin.version)) {
        LogUtils.info(TAG, "installDonePlugin installPlugin");
        updateCurrentPlugin(this.donePlugin);
        // The new current entry is saved and the pending keys are removed before install, so a
        // later loadDonePlugin finds nothing pending.
        storePluginInfo();
        clearDonePluginInfo();
        this.donePlugin = new PluginEntity();
        PluginInstaller.getInstance().install(this.currentPlugin);
        return;
      }
    }
    // A pending entry that fails any check is thrown away rather than retried, and status 4 is
    // set.
    clearDonePluginInfo();
    this.donePlugin = new PluginEntity();
    PluginSdk.getInstance().setStatus(4);
  }

  public void checkUpdateByService(boolean notify) {
    // notify decides whether a verified background download sets status -4.
    requestUpdate(new ServiceUpdateResponseHandler(this, notify));
  }

  public void updatePlugin(PluginEntity plugin, boolean notify)
  {
    if (plugin == null) {
      LogUtils.debug(TAG, "updatePlugin plugin is null.");
      return;
    }
    // Skips offers that are not newer than the installed version; an empty installed version never
    // skips.
    if (isVersionAtMost(this.currentPlugin.version, plugin.version)) {
      LogUtils.debug(TAG, "updatePlugin version equals.");
      return;
    }
    String fileName = plugin.downloadUrl.substring(plugin.downloadUrl.lastIndexOf("/") + 1);
    String path = FileUtils.getRootDir() + File.separator + Constants.PLUGIN_DIR;

    File file = FileUtils.getFile(path, fileName);
    if (file != null && file.exists()) {
      String md5 = FileUtils.getMd5(file);
      if (!TextUtils.isEmpty(md5) && md5.toUpperCase().equals(plugin.md5.toUpperCase())) {
        // A cached file with a matching hash is recorded as pending at once, with no download.
        this.updatePlugin = plugin;
        this.updatePlugin.localPath = file.getAbsolutePath();
        storeDonePluginInfo();

        if (notify) {
          PluginSdk.getInstance().setStatus(-4);
        }
        LogUtils.debug(TAG, "updatePlugin file exists and md5 equals.");
        return;
      }
    }
    // updatePlugin must be set before the download starts because DownloadCallback reads its md5
    // and sets its localPath.
    this.updatePlugin = plugin;
    Downloader.getInstance().download(plugin.downloadUrl, path, fileName, new DownloadCallback(this, notify));
  }

  PluginEntity parsePluginEntity(JSONObject jsonResult)
  {
    // All three keys must be present or null is returned. package_name is optional and becomes an
    // empty string when absent, which updateCurrentPlugin then replaces with the default package.
    if (!jsonResult.has("md5") || !jsonResult.has("sdk_url") || !jsonResult.has("version")) {
      LogUtils.debug(TAG, "getPlugin return null:" + jsonResult.toString());
      return null;
    }
    PluginEntity plugin = new PluginEntity();
    plugin.md5 = jsonResult.optString("md5");
    plugin.downloadUrl = jsonResult.optString("sdk_url");
    plugin.version = jsonResult.optString("version");
    plugin.packageName = jsonResult.optString("package_name");

    return plugin;
  }

  final void storePluginInfo()
  {
    LogUtils.info(TAG, "storePluginInfo.set plugin update time");
    // Both store methods refresh the shared timestamp that isUpdateCheckDue reads. The current
    // entry's local path is not saved.
    PrefUtils.putLong("plugin_update_time", System.currentTimeMillis());
    PrefUtils.putString("plugin_version", this.currentPlugin.version);
    PrefUtils.putString("plugin_md5", this.currentPlugin.md5);
    PrefUtils.putString("plugin_packagename", this.currentPlugin.packageName);
    PrefUtils.putString("plugin_downloadurl", this.currentPlugin.downloadUrl);
    PrefUtils.commit();
  }

  final void storeDonePluginInfo()
  {
    LogUtils.info(TAG, "storeDonePluginInfo.set plugin update time");
    PrefUtils.putLong("plugin_update_time", System.currentTimeMillis());
    // These keys are separate from the ones storePluginInfo writes, so saving a pending update
    // leaves the installed entry's record untouched.
    PrefUtils.putString("plugin_update_version", this.updatePlugin.version);
    PrefUtils.putString("plugin_update_local_path", this.updatePlugin.localPath);
    PrefUtils.putString("plugin_update_md5", this.updatePlugin.md5);
    PrefUtils.putString("plugin_update_packagename", this.updatePlugin.packageName);
    PrefUtils.commit();
  }

  /**
   * The timestamp is not removed, so clearing a pending update does not make a new check due.
   */
  private void clearDonePluginInfo() {
    PrefUtils.remove("plugin_update_version");
    PrefUtils.remove("plugin_update_local_path");
    PrefUtils.remove("plugin_update_md5");
    PrefUtils.remove("plugin_update_packagename");
    PrefUtils.commit();
  }

  public void loadCurrentPlugin() {
    // A fresh object is built, so any localPath set by updateCurrentPlugin is dropped. The package
    // name falls back to the default SDK package.
    this.currentPlugin = new PluginEntity();
    this.currentPlugin.version = PrefUtils.getString("plugin_version");
    this.currentPlugin.md5 = PrefUtils.getString("plugin_md5");
    this.currentPlugin.packageName = PrefUtils.getString("plugin_packagename", "com.quavatro.ingkee.sdk");
    this.currentPlugin.downloadUrl = PrefUtils.getString("plugin_downloadurl");
    LogUtils.debug(TAG, "CurrentPlugin.version:" + this.currentPlugin.version);
  }

  public void loadDonePlugin() {
    // The pending entry's download URL is not restored because only its version, path, hash and
    // package name are stored.
    this.donePlugin = new PluginEntity();
    this.donePlugin.version = PrefUtils.getString("plugin_update_version");
    this.donePlugin.localPath = PrefUtils.getString("plugin_update_local_path");
    this.donePlugin.md5 = PrefUtils.getString("plugin_update_md5");
    this.donePlugin.packageName = PrefUtils.getString("plugin_update_packagename", "com.quavatro.ingkee.sdk");
    LogUtils.debug(TAG, "DonePlugin.version:" + this.donePlugin.version);
  }

  // due when the last update is more than one day old
  public boolean isUpdateCheckDue() {
    // Compares the time since either store method last ran with one day. A missing timestamp reads
    // as 0, so the first call returns true; a store 10 hours ago gives false.
    long lastTime = PrefUtils.getLong("plugin_update_time", 0L);
    LogUtils.debug(TAG, "PluginUpdateTime.lasttime:" + lastTime + " return:" + (System.currentTimeMillis() - lastTime > DateUtils.DAY_IN_MILLIS));
    return System.currentTimeMillis() - lastTime > DateUtils.DAY_IN_MILLIS;
  }
}
