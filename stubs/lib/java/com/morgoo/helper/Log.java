// Stand-in for the plugin framework's com.morgoo.helper.Log (not served by the registry): hands on to android.util.Log.
package com.morgoo.helper;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
