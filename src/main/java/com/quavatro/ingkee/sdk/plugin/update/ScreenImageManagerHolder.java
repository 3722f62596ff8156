/*
 * Holds the single ScreenImageManager, which is created when this class loads.
 */
package com.quavatro.ingkee.sdk.plugin.update;

class ScreenImageManagerHolder
{
  static final ScreenImageManager INSTANCE = new ScreenImageManager();
}
