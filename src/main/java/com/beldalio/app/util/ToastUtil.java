package com.beldalio.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource.
 */
public class ToastUtil {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int messageResource) {
		Toast.makeText(context, messageResource, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		show(context, message);
	}

	public static void showToast(Context context, int messageResource) {
		show(context, messageResource);
	}

	public static void showMessage(Context context, String message) {
		show(context, message);
	}

	public static void showTip(Context context, String message) {
		show(context, message);
	}

	public static void showHint(Context context, String message) {
		show(context, message);
	}
}
