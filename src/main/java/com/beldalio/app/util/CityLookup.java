package com.beldalio.app.util;

import com.beldalio.app.bean.AddressCitiesBean;

import java.util.List;

/**
 * The cities the city picker offers (filled by DataLoader), looked up by name.
 */
public class CityLookup {

	/**
	 * Null until DataLoader's answer arrives. Call findCity only after that.
	 */
	public static List<AddressCitiesBean> addressCities;

	/**
	 * Returns the first city whose name matches exactly, or null when none does.
	 */
	public static AddressCitiesBean findCity(String name) {
		for (AddressCitiesBean city : addressCities) {
			if (city.getName().equals(name)) {
				return city;
			}
		}
		return null;
	}
}
