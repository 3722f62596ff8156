/*
 * Holds the single PluginManager, which is built the first time getInstance reads this field.
 */
package com.quavatro.ingkee.sdk.plugin.update;

class InstanceHolder
{
  static final PluginManager INSTANCE = new PluginManager();
}
