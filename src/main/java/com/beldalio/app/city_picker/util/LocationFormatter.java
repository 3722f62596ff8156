package com.beldalio.app.city_picker.util;

/**
 * Turns a located city and district into a name as the city list spells it: a county by its own
 * name, otherwise the city, each without its "县" or "市" ("杭州市" becomes "杭州").
 */
public class LocationFormatter {

	public static String format(String city, String district) {
		// The district is checked first, so a county name wins over its city.
		if (district != null && district.endsWith("县")) {
			return district.substring(0, district.length() - 1);
		}
		if (city != null && city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		// A city without the suffix, or a null city, is returned unchanged.
		return city;
	}
}
