/*
 * Sends info, error and warning messages to android.util.Log only when DEBUG is true; DEBUG is
 * false, so every call does nothing.
 */
package com.beldalio.app.util;

import android.util.Log;

public class AppLog {

	private static final boolean DEBUG = false;

	public static void logInfo(String TAG, String message){
		if (DEBUG) Log.i(TAG, message);
	}



	public static void logError(String TAG, String message){
		if (DEBUG) Log.e(TAG, message);
	}

	public static void logWarning(String TAG, String message){
		if (DEBUG) Log.w(TAG, message);
	}
}
