/*
 * Plain data for one plugin: its version, checksum, package, source URL and local file.
 */
package com.quavatro.ingkee.sdk.plugin.entity;

public class PluginEntity
{
  public String version;
  public String md5;
  public String packageName;
  public String downloadUrl;
  public String localPath;
}
