/*
 * Obtains a single location through the AMap location SDK and delivers it twice: as a message to
 * an optional caller Handler and as a key/value map to an optional ResultCallback. startLocation
 * configures and starts a client with this object as its listener. Each fix is posted to
 * locationHandler, which rewraps it and passes it to both receivers. setListener must be called
 * before the fix arrives for the callback to fire.
 */
package com.beldalio.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.beldalio.app.manager.ResultCallback;

import java.util.HashMap;

public class LocationHelper implements AMapLocationListener {
	private Context context;
	private ResultCallback listener;
	private Handler resultHandler;
	private Message pendingMessage;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption clientOption = null;

	public LocationHelper(Context context) {
		this.context = context;
	}

	public LocationHelper(Context context, Handler resultHandler) {
		this.context = context;
		this.resultHandler = resultHandler;
	}



	/**
	 * start the location service
	 */
	public void startLocation() {
		// A new client and a new option object are created on every call, using the application
		// context.
		locationClient = new AMapLocationClient(context.getApplicationContext());
		clientOption = new AMapLocationClientOption();
		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		// configureOption must run after clientOption exists and before the option is applied to
		// the client.
		configureOption();
		locationClient.setLocationOption(clientOption);
		locationClient.startLocation();
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// The fix is handed to locationHandler so that delivery runs on that handler's thread.
			Message msg = locationHandler.obtainMessage();
			msg.obj = amapLocation;
			msg.what = 1;
			locationHandler.sendMessage(msg);
		}
	}

	private void configureOption(){
		clientOption.setNeedAddress(true);
		clientOption.setGpsFirst(false);
		clientOption.setLocationCacheEnable(false);
		clientOption.setOnceLocation(true);
	}



	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the LocationHelper.
	 */
	Handler	locationHandler	= new Handler(){
		@Override
		public void dispatchMessage(Message receivedMessage) {
			switch (receivedMessage.what) {
				case 1:{
					// The message is obtained from locationHandler, but sendMessage retargets it,
					// so resultHandler receives it with what 4 and the AMapLocation as obj.
					pendingMessage = obtainMessage();
					pendingMessage.what = 4;
					pendingMessage.obj = receivedMessage.obj;

					if (resultHandler != null){
						resultHandler.sendMessage(pendingMessage);
					}

					if(listener != null){
						// Success means error code 0. The map is built even on failure, and then
						// it holds no coordinates.
						listener.onResult(((AMapLocation) pendingMessage.obj).getErrorCode() == 0,null,null, buildLocationMap((AMapLocation) pendingMessage.obj, context));//build the location in a map and return
					}
					break;
				}
				default:
					break;
			}
		};
	};

	public static synchronized HashMap<String, String> buildLocationMap(AMapLocation loc, Context context) {
		// Example: a successful non-gps fix yields longitude, latitude, city, province, address
		// and city_code, while a gps fix yields only the two coordinates. A failed fix shows the
		// SDK detail text in a toast and returns an empty map. Appending "" turns null fields into
		// the text "null".
		if (loc == null) {
			return null;
		} else {
			HashMap<String, String> paramsM = new HashMap<String, String>();
			if (loc.getErrorCode() == 0) {
				paramsM.put("longitude", loc.getLongitude() + "");
				paramsM.put("latitude", loc.getLatitude() + "");
				if (!loc.getProvider().equalsIgnoreCase("gps")) {
					paramsM.put("city", loc.getCity() + "");
					paramsM.put("province", loc.getProvince() + "");
					paramsM.put("address", loc.getAddress() + "");
					paramsM.put("city_code", loc.getAdCode() + "");
				}
			} else {
				ToastUtil.showToast(context, loc.getLocationDetail());
			}
			return paramsM;
		}

	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}


}
