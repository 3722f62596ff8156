/*
 * Feeds a ListView with the located city in row 0 and the city list after it, so list row n shows
 * city n-1. updateLocateState sets what row 0 shows, and a tap on row 0 reports what that state
 * allows. getLetterPosition turns a letter into a row to scroll to. It relies on the cities being
 * sorted by pinyin, which is also what lets getView show a heading only where the first letter
 * changes. Taps go to the one CityClickListener, which must be set before any row is tapped.
 */
package com.beldalio.app.city_picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.city_picker.model.CityItem;

import java.util.List;

/**
 * The picker's list: first the located city, then the cities (sorted by pinyin) under a letter
 * heading wherever the first letter changes. Tapping a city, or the located city once it is found,
 * selects it; tapping the located row otherwise asks to locate again.
 */
public class CityListAdapter extends BaseAdapter {

	/**
	 * These three values of locateState decide row 0: only LOCATED shows and selects the city, and
	 * the other two show a message and ask to locate again when tapped.
	 */
	public static final int LOCATING = 111;
	public static final int LOCATE_FAILED = 666;
	public static final int LOCATED = 888;

	public interface CityClickListener {
		void onCitySelected(String city);

		void onLocateClick();
	}

	private Context context;
	private List<CityItem> cities;
	private CityClickListener cityClickListener;
	/**
	 * Starts as LOCATING, so row 0 reads as locating until updateLocateState is first called.
	 */
	private int locateState = LOCATING;
	private String locatedCity;

	public CityListAdapter(Context context, List<CityItem> cities) {
		this.context = context;
		this.cities = cities;
	}

	public void setOnCityClickListener(CityClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	/**
	 * notifyDataSetChanged makes the list redraw, so row 0 picks up the new state and city at
	 * once.
	 */
	public void updateLocateState(int state, String city) {
		locateState = state;
		locatedCity = city;
		notifyDataSetChanged();
	}

	/** The row of the first city whose letter is the given one or, if none has it, comes after it. */
	public int getLetterPosition(String letter) {
		// Scans in list order and stops at the first city whose initial is equal to or after the
		// letter. For example, with initials B, C, D and letter "C", i is 1 and row 2 is returned.
		// The match only holds if the list is sorted.
		for (int i = 0; i < cities.size(); i++) {
			if (initial(cities.get(i)).compareTo(letter) >= 0) {
				// Adds one because row 0 is the located city and the cities start at row 1.
				return i + 1;
			}
		}
		// No initial comes at or after the letter: the count of cities is the row of the last
		// city, so the list goes to its end.
		return cities.size();
	}

	@Override
	public int getCount() {
		// One row more than there are cities, for the located city in row 0.
		return cities.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 gives the located city's name (null before it is found), while every other row
		// gives a CityItem, so callers must check the type.
		return position == 0 ? locatedCity : cities.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is; each branch below sets visibility, text and click
		// listener again so nothing from its old position stays.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_city, parent, false);
		}
		TextView letterText = (TextView) view.findViewById(R.id.txt_item_city_letter);
		TextView nameText = (TextView) view.findViewById(R.id.txt_item_city_name);
		if (position == 0) {
			letterText.setVisibility(View.VISIBLE);
			letterText.setText(R.string.city_picker_located);
			if (locateState == LOCATED) {
				nameText.setText(locatedCity);
			} else {
				nameText.setText(locateState == LOCATE_FAILED ? R.string.city_picker_locate_failed : R.string.city_picker_locating);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (locateState == LOCATED) {
						cityClickListener.onCitySelected(locatedCity);
					} else {
						cityClickListener.onLocateClick();
					}
				}
			});
			return view;
		}
		final CityItem city = cities.get(position - 1);
		String letter = initial(city);
		// The heading shows on the first city and wherever the initial differs from the city in
		// the row above, which is cities.get(position - 2).
		boolean firstOfLetter = position == 1 || !letter.equals(initial(cities.get(position - 2)));
		letterText.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
		letterText.setText(letter);
		nameText.setText(city.getName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityClickListener.onCitySelected(city.getName());
			}
		});
		return view;
	}

	private static String initial(CityItem city) {
		// Needs a pinyin of at least one character: an empty one makes substring throw. The upper
		// case keeps initials comparable with the capital letters the side bar sends.
		return city.getPinyin().substring(0, 1).toUpperCase();
	}
}
