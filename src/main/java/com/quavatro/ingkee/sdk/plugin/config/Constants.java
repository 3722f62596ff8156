/*
 * Directory names used for plugins and for screen images.
 */
package com.quavatro.ingkee.sdk.plugin.config;

public class Constants
{
  public static final String PLUGIN_DIR = "plugin";
  public static final String SCREEN_IMAGE_DIR = "screen_image";
}
