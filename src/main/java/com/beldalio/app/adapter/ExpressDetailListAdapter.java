/*
 * Shows the tracking entries of one shipment, one row per ExpressListBean with its text and time.
 * Row 0 gets a distinct style: red text, the finish icon shown and the round icon hidden. Every
 * other row gets black text and the round icon, with the finish icon removed. getView builds the
 * holder through setViewHolder for new rows and reads it from the tag for recycled ones.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.ExpressListBean;
import com.morgoo.helper.Log;

import java.util.ArrayList;
import java.util.List;

public class ExpressDetailListAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressListBean> expressList = new ArrayList<ExpressListBean>();

	public ExpressDetailListAdapter(Context context,
			List<ExpressListBean> expressList) {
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
		// This fresh holder is only filled when a new view is inflated; for a recycled view it is
		// replaced by the tagged one.
		ExpressDetailViewHolder holder = new ExpressDetailViewHolder();

		if (convertView == null) {
			convertView = setViewHolder(holder);
		} else {
			holder = (ExpressDetailViewHolder) convertView.getTag();
		}

		// Logs each bound position under the "TEST" tag.
		Log.d("TEST", position + "");
		ExpressListBean bean = expressList.get(position);
		if (position == 0) {
			// Other positions reset these settings, so a recycled view from row 0 does not keep
			// the red text and finish icon.
			holder.messageView.setTextColor(context.getResources().getColor(
					R.color.font_red));
			holder.finishIcon.setVisibility(View.VISIBLE);
			// INVISIBLE hides the round icon but keeps its space, while other rows use GONE for
			// the finish icon, which removes its space.
			holder.roundIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.messageView.setTextColor(context.getResources().getColor(
					R.color.font_black));
			holder.finishIcon.setVisibility(View.GONE);
			holder.roundIcon.setVisibility(View.VISIBLE);
		}
		// The entry's context text and its ftime value are written on every bind, so recycled rows
		// never show stale text.
		holder.messageView.setText(bean.getContext());
		holder.dateView.setText(bean.getFtime());

		return convertView;
	}

	/**
	 * Fills the given holder in place and tags the new view with it; the caller must use the
	 * returned view as the row.
	 */
	private View setViewHolder(ExpressDetailViewHolder holder) {
		View view = RelativeLayout.inflate(context,
				R.layout.list_item_express_detail, null);
		holder.messageView = (TextView) view
				.findViewById(R.id.express_item_msg);
		holder.dateView = (TextView) view.findViewById(R.id.express_item_date);
		holder.roundIcon = (ImageView) view.findViewById(R.id.img_express_round);
		holder.finishIcon = (ImageView) view.findViewById(R.id.img_express_round_finsh);

		view.setTag(holder);
		return view;
	}

	private class ExpressDetailViewHolder {
		TextView messageView;
		TextView dateView;
		ImageView roundIcon;
		ImageView finishIcon;
	}

}
