package com.beldalio.app.city_picker.data;

/**
 * Type of the picker's cityIndex field, which the picker never fills or reads: the letter index of
 * the city list is kept by CityListAdapter.
 */
public class CityIndexHolder {
}
