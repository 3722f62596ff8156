/*
 * Binds a list of hotel comment beans to reused list rows, each showing a masked user name, a star
 * rating, a formatted date, the comment text, an optional shop reply and an optional grid of
 * comment images. setViewHolder inflates a row and stores its holder in the view tag, and getView
 * reads that tag back when the list hands in a recycled row. Every field is rewritten on each
 * bind, because a recycled row still shows the previous item's text and visibility.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.HotelCommentBean;
import com.beldalio.app.util.PriceFormatter;

import java.util.ArrayList;

/**
 * 专属的入住点评的Adapter
 */
public class HotelCommentAdapter extends BaseAdapter {
	private ArrayList<HotelCommentBean> commentList;
	
	private Context mContext;
	
	public HotelCommentAdapter(Context con, ArrayList<HotelCommentBean> comments) {
		super();
		
		mContext = con;
		commentList = comments;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// This fresh holder is only used when a new row is inflated; for a recycled row it is
		// replaced by the holder already tagged on that view.
		ViewHolder ha = new ViewHolder();
		if (view != null) {
			ha = (ViewHolder) view.getTag();
		} else {
			view = setViewHolder(ha);
		}
		HotelCommentBean bean = commentList.get(position);
		
		// 用户名
		String userName = bean.getUsername();
		// Masks the characters at indices 3 to 6 of the user name, so "13812345678" shows as
		// "138****5678". A name shorter than 7 characters is shown as it is, and replace() masks
		// every occurrence of that 4-character run, not only the one at index 3.
		if (userName.length() >= 7) {
			String middle = userName.substring(3, 7);
			userName = userName.replace(middle, "****");
		}
		ha.userName.setText(userName);
		
		ha.ratingBar.setRating(bean.getCommentLevel());
		ha.commentDate.setText(PriceFormatter.formatDate(bean.getCommentDate(), "yyyy-MM-dd HH:mm:ss"));
		ha.commentContent.setText(bean.getCommentContent());

		// A null or empty reply hides the reply line with GONE, so it takes no space. Both
		// branches set visibility, so a recycled row that showed a reply does not keep it for an
		// item that has none.
		if (!TextUtils.isEmpty(bean.getReplyContent())) {
			ha.replyContent.setVisibility(View.VISIBLE);
			ha.replyContent.setText(String.format("掌柜回复：%1$s", bean.getReplyContent()));
		} else {
			ha.replyContent.setVisibility(View.GONE);
		}
		
		// The image list is read with no null check, so each bean needs a list here, which may be
		// empty.
		int imgListCount = bean.getImgList().size();
		if (imgListCount > 0) {
			String[] individualImages = new String[imgListCount];
			for (int i = 0; i < imgListCount; i++) {
				individualImages[i] = bean.getImgList().get(i).getImgUrl();
			}
			// A new GridAdapter is built on every bind from the image URLs, copied into an array
			// in list order.
			GridAdapter adapter = new GridAdapter(individualImages, mContext);
			ha.imageGrid.setAdapter(adapter);
			ha.imageGrid.setVisibility(View.VISIBLE);
		} else {
			ha.imageGrid.setVisibility(View.GONE);
		}
		
		return view;
	}

	private View setViewHolder(ViewHolder ha) {
		// The row is inflated with a null parent, so the inflater does not apply layout parameters
		// from the parent.
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_hotel_comment, null);
		ha.userName = (TextView) view.findViewById(R.id.tv_user_name);
		ha.commentDate = (TextView) view.findViewById(R.id.tv_comment_date);
		ha.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
		ha.replyContent = (TextView) view.findViewById(R.id.tv_reply);
		ha.ratingBar = (RatingBar) view.findViewById(R.id.ratBtn_level);
		ha.imageGrid = (GridView) view.findViewById(R.id.grid_imgs);
		view.setTag(ha);
		
		return view;
	}

	/**
	 * Caches the six child views of one row, so findViewById runs once per inflated row and not on
	 * every bind.
	 */
	private class ViewHolder {
		TextView userName;
		TextView commentDate;
		TextView commentContent;
		TextView replyContent;
		RatingBar ratingBar;
		GridView imageGrid;
	}


}
