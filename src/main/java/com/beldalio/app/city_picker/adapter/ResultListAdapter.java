/*
 * Fills a ListView with search results, one city name per row, in a plain text row layout. It
 * keeps the list it is given and not a copy, so changes to that list show once the adapter is told
 * to refresh.
 */
package com.beldalio.app.city_picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalio.app.city_picker.model.CityItem;

import java.util.List;

/**
 * Cities found by a search, one name per row; no list (null) shows no rows.
 */
public class ResultListAdapter extends BaseAdapter {

	private Context context;
	private List<CityItem> cities;

	public ResultListAdapter(Context context, List<CityItem> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public CityItem getItem(int position) {
		// Only called for positions below getCount, so with a null list it is never reached.
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The root of simple_list_item_1 is a TextView, which is what lets getView cast the
			// row itself to TextView.
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view).setText(cities.get(position).getName());
		return view;
	}
}
