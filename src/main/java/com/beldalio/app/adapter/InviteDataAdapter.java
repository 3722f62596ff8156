/*
 * Lists the records of invited friends. Each row shows a user name, an order completion date, an
 * order amount and a grand total, copied from the bean with no formatting. Rows are inflated
 * through setViewHolder, and the holder is reused through the view tag.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.InvitedBean;

import java.util.ArrayList;

/**
 * 邀请好友统计数据列表
 */
public class InviteDataAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InvitedBean> userList;

	public InviteDataAdapter(Context context, ArrayList<InvitedBean> userList) {
		this.context = context;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never calls getItem or getView. Both of
		// those read the list with no null check.
		return userList != null ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is kept only when a row is inflated; a recycled row brings its own
		// holder in its tag.
		ViewHolder ha = new ViewHolder();

		if (convertView == null)
			convertView = setViewHolder(ha);
		else
			ha = (ViewHolder) convertView.getTag();

		InvitedBean bean = userList.get(position);
		ha.phone.setText(bean.getUsername());
		ha.finishDate.setText(bean.getOrderCompleteDate());
		ha.orderTotal.setText(bean.getAmount());
		ha.orderReturn.setText(bean.getGrandTotal());


		return convertView;
	}

	private View setViewHolder(ViewHolder ha) {
		// RelativeLayout.inflate is the static View.inflate, so the class it is called through has
		// no effect on the result. The row is inflated with a null parent.
		View view = RelativeLayout.inflate(context, R.layout.list_item_invited, null);
		ha.phone = (TextView) view.findViewById(R.id.tv_spread_user_phone);
		ha.finishDate = (TextView) view.findViewById(R.id.tv_spread_user_finsh_date);
		ha.orderTotal = (TextView) view.findViewById(R.id.tv_spread_user_order_total);
		ha.orderReturn = (TextView) view.findViewById(R.id.tv_spread_user_order_return);

		view.setTag(ha);

		return view;
	}

	/**
	 * Holds the four TextViews of one row, found once when the row is inflated.
	 */
	private class ViewHolder {
		TextView phone;
		TextView finishDate;
		TextView orderTotal;
		TextView orderReturn;
	}

}
