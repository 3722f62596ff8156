/*
 * Binds the nightly fees of a booking to list rows. Each row shows the night's date and a price
 * line, and rows handed back by the list are reused instead of inflated again.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.FeeBean;
import com.beldalio.app.util.PriceFormatter;

import java.util.ArrayList;

/**
 * The nights of a booking before it is placed: one row per night with its date, price and rooms.
 */
public class HotelFeeAdapter extends BaseAdapter {

	private ArrayList<FeeBean> fees;

	private Context context;

	public HotelFeeAdapter(ArrayList<FeeBean> fees, Context context) {
		this.fees = fees;
		this.context = context;
	}

	@Override
	public int getCount() {
		return fees.size();
	}

	@Override
	public Object getItem(int position) {
		return fees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflation happens only the first time. Reused rows keep their layout, and the texts
		// below overwrite whatever the row showed before.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_hotel_order_detail_fee, parent, false);
		}
		// For price 199 and quantity 2 the row reads the ￥ sign, PriceFormatter's text for 199,
		// two spaces, then "x2". The date is PriceFormatter.formatDate's text in the yyyy-MM-dd
		// pattern.
		FeeBean fee = fees.get(position);
		((TextView) view.findViewById(R.id.tv_time)).setText(PriceFormatter.formatDate(fee.getLiveDate(), "yyyy-MM-dd"));
		((TextView) view.findViewById(R.id.tv_price_info)).setText(
				String.format("￥%1$s  x%2$s", PriceFormatter.format(fee.getPrice()), fee.getQuantity()));
		return view;
	}
}
