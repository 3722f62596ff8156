/*
 * Wraps a context to read the Wi-Fi MAC address and to check or request coarse-location
 * permission. It also offers a static fallback that opens the app's system settings page.
 * hasLocationPermission and showPermissionSettings test the same LOCATION_PERMISSION constant. The
 * permission request and the settings launch share request code 123, so the calling activity
 * receives both results under that code.
 */
package com.beldalio.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class WifiLocationPermission {

	public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

	private Context context;

	public WifiLocationPermission(Context context) {
		this.context = context;
	}

	public String getMacAddress() {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	public boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(context, LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermission(Activity activity, String permission) {
		// The result arrives in the activity's onRequestPermissionsResult with request code 123.
		ActivityCompat.requestPermissions(activity, new String[]{permission}, 123);
	}

	public static void showPermissionSettings(Activity activity) {
		// This is false both after a denial with "don't ask again" and before the permission was
		// ever requested, so both cases lead to the settings page.
		boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSION);
		// No rationale to show: send the user to the app's settings page instead
		if (!shouldShowRationale) {
			ToastUtil.showToast(activity, "请打开所需要权限");
			// A package: URI naming this app selects its own application-details screen.
			Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
			activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), 123);
		}
	}

}
