/*
 * Lists invited users, one row per bean, showing each user's name and creation date. It uses the
 * same holder-in-tag reuse as the invite statistics list.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.InvitedUserBean;

import java.util.ArrayList;

/**
 * 邀请好友列表
 */
public class InviteUserAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InvitedUserBean> userList;

	public InviteUserAdapter(Context context, ArrayList<InvitedUserBean> userList) {
		this.context = context;
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never called for it.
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
		// A new holder is used only for a freshly inflated row; a recycled row supplies its tagged
		// holder instead.
		ViewHolder ha = new ViewHolder();

		if (convertView == null)
			convertView = setViewHolder(ha);
		else
			ha = (ViewHolder) convertView.getTag();

		InvitedUserBean bean = userList.get(position);
		ha.phone.setText(bean.getUsername());
		ha.createDate.setText(bean.getCreateDate());

		return convertView;
	}

	private View setViewHolder(ViewHolder ha) {
		View view = RelativeLayout.inflate(context, R.layout.list_item_invited_user, null);
		ha.phone = (TextView) view.findViewById(R.id.tv_spread_user_phone);
		// Within list_item_invited_user, the creation date goes into the view whose id is
		// tv_spread_user_finsh_date.
		ha.createDate = (TextView) view.findViewById(R.id.tv_spread_user_finsh_date);

		view.setTag(ha);

		return view;
	}

	private class ViewHolder {
		TextView phone;
		TextView createDate;
	}

}
