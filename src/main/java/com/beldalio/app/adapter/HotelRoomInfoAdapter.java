/*
 * Binds room or hotel features to inflated cells. Each cell holds two text views, one for the
 * feature's name and one for its value, and cells handed back by the list are reused.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.RoomInfoBean;

import java.util.ArrayList;

/**
 * The features of a room or hotel: one cell per feature with its name and value.
 */
public class HotelRoomInfoAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<RoomInfoBean.Feature> features;

	public HotelRoomInfoAdapter(Context context, ArrayList<RoomInfoBean.Feature> features) {
		this.context = context;
		this.features = features;
	}

	@Override
	public int getCount() {
		return features.size();
	}

	@Override
	public Object getItem(int position) {
		return features.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a first-time cell is inflated. A reused cell keeps its layout and gets new texts
		// below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_room_feature, parent, false);
		}
		// Both texts are set on every bind, so a recycled cell never keeps the name or value of
		// the feature it showed before.
		RoomInfoBean.Feature feature = features.get(position);
		((TextView) view.findViewById(R.id.txt_list_item_feature_name)).setText(feature.getFeatureName());
		((TextView) view.findViewById(R.id.txt_list_item_feature_value)).setText(feature.getFeatureNameValue());
		return view;
	}
}
