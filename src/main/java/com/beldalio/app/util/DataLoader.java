/*
 * Fetches the province list on each call to loadData and keeps it in the static cache. The cities
 * of all provinces are flattened into one list for CityLookup. The single instance holds the
 * application context rather than the context passed in.
 */
package com.beldalio.app.util;

import android.content.Context;

import com.android.volley.Request;
import com.beldalio.app.bean.AddressCitiesBean;
import com.beldalio.app.bean.AddressProvinceBean;
import com.beldalio.app.manager.ResponseListener;

import java.util.ArrayList;

/**
 * Loads the provinces with their cities once and keeps them; the cities also become the list of
 * CityLookup.
 */
public class DataLoader {

	private static final String TAG = "DataLoader";

	public static ArrayList<AddressProvinceBean> cache;

	private static DataLoader instance;

	private Context context;

	private DataLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static DataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new DataLoader(context);
		}
		return instance;
	}

	public void loadData() {
		loadData(null);
	}

	/** Loads the provinces and cities, then runs onLoaded, if given. */
	public void loadData(final Runnable onLoaded) {
		HttpClient.getInstance(context).request(Request.Method.GET, AppConstants.PROVINCE_URL, TAG, new ResponseListener() {
			@Override
			public void onSuccess(String response) {
				// cache is replaced only when an answer arrives. Until then it keeps its previous
				// value, which is null before the first load or after clear.
				cache = BeanJsonParser.parseAddressProvinces(BeanJsonParser.getJsonString(response, "provinceList"));
				ArrayList<AddressCitiesBean> cities = new ArrayList<AddressCitiesBean>();
				// Cities keep province order: provinces with 3 and 5 cities give a list of 8, with
				// the first province's 3 first.
				for (AddressProvinceBean province : cache) {
					cities.addAll(province.getCities());
				}
				CityLookup.addressCities = cities;
				if (onLoaded != null) {
					// onLoaded runs only on success, after both cache and CityLookup are set.
					onLoaded.run();
				}
			}
		});
	}

	/**
	 * Empties only cache; CityLookup keeps its city list.
	 */
	public void clear() {
		cache = null;
	}
}
