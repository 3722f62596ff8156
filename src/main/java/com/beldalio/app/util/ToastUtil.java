package com.beldalio.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource.
 */
public class ToastUtil {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int messageResource) {
		// messageResource is a string resource id, not a number to display.
		Toast.makeText(context, messageResource, Toast.LENGTH_SHORT).show();
	}
}
