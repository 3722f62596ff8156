/*
 * Plain data for the screen image: expected md5, URL and local path.
 */
package com.quavatro.ingkee.sdk.plugin.entity;

public class ScreenImageInfo
{
  public String imgMd5;
  public String imgUrl;
  public String imgLocalPath;
}
