/*
 * Shows a list of ExpressBean entries, one row per shipment, with the carrier name and the
 * tracking number. getView reads the holder from the tag of a recycled view, or has setViewHolder
 * inflate a new row and fill a holder. Only the company and number views are written on each bind.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.ExpressBean;

import java.util.ArrayList;
import java.util.List;

public class ExpressListAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressBean> expressList = new ArrayList<ExpressBean>();

	public ExpressListAdapter(Context context, List<ExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	@Override
	public int getCount() {
		return expressList.size();
	}

	@Override
	public Object getItem(int position) {
		return expressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only kept when convertView is null; a recycled view supplies its own holder from the
		// tag.
		ExpressViewHolder holder = new ExpressViewHolder();

		if (convertView == null) {
			convertView = setViewHolder(holder);
		} else {
			holder = (ExpressViewHolder) convertView.getTag();
		}

		ExpressBean bean = expressList.get(position);
		holder.companyView.setText(bean.getExpressName());
		holder.numberView.setText(bean.getExpressNumber());

		return convertView;
	}

	/**
	 * Inflates the row, caches three text views in the given holder and stores it as the tag, so
	 * later binds skip view lookups.
	 */
	private View setViewHolder(ExpressViewHolder holder) {
		View view = RelativeLayout.inflate(context,
				R.layout.list_item_express_list, null);
		holder.companyView = (TextView) view.findViewById(R.id.express_com);
		holder.numberView = (TextView) view.findViewById(R.id.express_num);
		holder.detailView = (TextView) view.findViewById(R.id.express_detail);
		
		view.setTag(holder);
		return view;
	}

	private class ExpressViewHolder {
		TextView companyView;
		TextView numberView;
		TextView detailView;

	}

}
