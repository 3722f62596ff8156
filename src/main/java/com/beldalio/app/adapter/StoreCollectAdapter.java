/*
 * Lists favorited stores with their logo and name, and lets the user remove a row from favorites
 * after confirming in a dialog. The delete flow calls StoreManager with the row's favorite id. The
 * store is removed from the list and the view refreshed only when the callback reports success, so
 * a failed request leaves the row in place.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.StoreManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.bean.StoreCollectBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.NativeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreCollectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<StoreCollectBean> mlist;

	public StoreCollectAdapter(Context mContext, ArrayList<StoreCollectBean> mlist) {
		super();
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on each call but replaced by the tagged one when a view is
		// recycled; only newly inflated views get filled by setViewHolder.
		StoreCollectHolder holder = new StoreCollectHolder();
		if (convertView != null) {
			holder = (StoreCollectHolder) convertView.getTag();
		} else {
			convertView = setViewHolder(holder);
		}
		final StoreCollectBean store = mlist.get(position);
		ImageLoader.getInstance().displayImage(store.getStoreLogo(), holder.logoImage, AppConstants.DEFAULT_IMAGE_OPTIONS);
		holder.nameText.setText(store.getStoreName());
		// The listener is reattached on every bind, so a recycled row deletes the store it
		// currently shows.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeDialog dialog = new NativeDialog(mContext,"确定要删除吗");
				// Cancelling runs no action.
				dialog.setNegativeListener(new NativeDialog.NegativeClickListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.setPositiveListener(new NativeDialog.PositiveClickListener() {
					@Override
					public void onClick() {
						StoreManager.getInstance().deleteGoodsFavorite(mContext, store.getGoodsFavoritesId(), new NoOpResultCallback(){
							@Override
							public void onResult(boolean success, String resultCode, String message, Object data) {
								super.onResult(success, resultCode, message, data);
								if(success){
									// The list is shared with the constructor caller by reference,
									// so the caller sees the removal too.
									StoreCollectAdapter.this.mlist.remove(store);
									StoreCollectAdapter.this.notifyDataSetChanged();
								}
							}
						});
					}
				});
				dialog.setPositiveText("确认删除");
				dialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Inflates the row layout without a parent, fills the given holder's views and stores the
	 * holder as the tag for later reuse.
	 */
	private View setViewHolder(StoreCollectHolder holder) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_store_collect, null);
		holder.logoImage = (ImageView) view.findViewById(R.id.img_store_logo);
		holder.nameText = (TextView) view.findViewById(R.id.txt_store_name);
		holder.deleteButton = (ImageButton) view.findViewById(R.id.btn_store_delete);
		view.setTag(holder);
		return view;
	}
	
	private class StoreCollectHolder {
		ImageView logoImage;
		TextView nameText;
		ImageButton deleteButton;
	}
}
