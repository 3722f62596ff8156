/*
 * Shows feedback messages in reverse list order, so the last element of the list appears at the
 * top row. Each row shows either an image or a text message, chosen by the entry's feedback type,
 * plus the sender name and the time. Rows are inflated once, hold their views in a tagged holder,
 * and are refilled on every bind.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.FeedbackBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
	private ArrayList<FeedbackBean> arrayList;
	private Context context;

	public FeedbackAdapter(ArrayList<FeedbackBean> arrayList, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LinearLayout.inflate(context,
					R.layout.item_message_feedback_left, null);
			FeedbackViewHolder holder = new FeedbackViewHolder();
			holder.messageView = (TextView) convertView
					.findViewById(R.id.feedback_message);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.feedback_image);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.feedback_message_date);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.feedback_message_name);
			convertView.setTag(holder);
		}

		// Reverses the order: with 4 entries, position 0 reads index 3 and position 3 reads index
		// 0.
		FeedbackBean feedBackBean = arrayList.get(arrayList.size() - 1
				- position);
		FeedbackViewHolder holder = (FeedbackViewHolder) convertView.getTag();

		// Only the exact type "image" treats the content as an image URL; any other type shows the
		// content as text.
		if (feedBackBean.getFeedbackType().equals("image")) {
			ImageLoader.getInstance().displayImage(feedBackBean.getContent(), holder.imageView);
			// Both views' visibility is set in each branch, so a recycled row that last showed the
			// other kind hides it again.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.messageView.setVisibility(View.GONE);
		} else {
			holder.messageView.setText(feedBackBean.getContent());
			holder.messageView.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
		}
		// Name and time are set for both kinds of entry.
		holder.nameView.setText(feedBackBean.getBackUserName());
		holder.dateView.setText(feedBackBean.getBackTime());
		return convertView;
	}

	private class FeedbackViewHolder {
		TextView messageView;
		ImageView imageView;
		TextView dateView;

		TextView nameView;
	}
}
