/*
 * Binds a list of CommentBean entries to list rows, one row per comment in list order. getView
 * inflates the row layout only when no recycled view is offered, caches its four text views in a
 * holder stored as the view's tag, and then fills them from the comment at that position. The list
 * is kept by reference, so each call reads whatever it holds at that moment.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.CommentBean;
import com.beldalio.app.util.PriceFormatter;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {
	private ArrayList<CommentBean> arrayList;
	private Context context;

	public CommentsAdapter(ArrayList<CommentBean> arrayList, Context context) {
		super();
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder in the tag, so inflating and view lookups
		// happen only for new rows.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.list_item_room_score, null);
			CommentViewHolder holder = new CommentViewHolder();
			holder.dateView = (TextView) convertView
					.findViewById(R.id.txt_list_item_date);
			holder.whoView = (TextView) convertView
					.findViewById(R.id.txt_list_item_who);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.txt_list_item_comment);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.txt_list_item_score);
			convertView.setTag(holder);
		}

		// Works for both new and recycled views, because both paths leave the holder in the tag.
		CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
		CommentBean comment = arrayList.get(position);

		holder.commentView.setText(comment.getHotelComments());
		// The date goes through the one-argument PriceFormatter.format overload before display.
		holder.dateView.setText(PriceFormatter
				.format(comment.getCommentsDate()));
		// The R.string.from text is used as a format pattern, with the user name as its only
		// argument.
		holder.whoView.setText(String.format(context.getString(R.string.from),
				comment.getUserName()));
		holder.scoreView.setText(comment.getHotelRatings());
		return convertView;
	}

	private class CommentViewHolder {
		TextView dateView;
		TextView whoView;
		TextView commentView;
		TextView scoreView;
	}

}
