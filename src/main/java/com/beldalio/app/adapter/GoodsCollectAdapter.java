/*
 * Lists the user's favorite goods, one row per GoodsCollectBean, with image, name, price and a
 * delete button. Tapping delete opens a confirm dialog. Confirming asks StoreManager to delete the
 * favorite by its favorite id. Only on a successful result is the entry removed from the shared
 * list and the view refreshed; the cancel choice does nothing further.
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
import com.beldalio.app.bean.GoodsCollectBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.StoreManager;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.NativeDialog;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 收藏的商品列表
 */
public class GoodsCollectAdapter extends BaseAdapter {

	private ArrayList<GoodsCollectBean> mlist;
	private Context mContext;

	public GoodsCollectAdapter(Context context,
			ArrayList<GoodsCollectBean> mlist) {
		mContext = context;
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
		// Replaced by the tagged holder when a view is recycled.
		GoodsCollectViewHolder holder = new GoodsCollectViewHolder();
		if (convertView != null) {
			holder = (GoodsCollectViewHolder) convertView.getTag();
		} else {
			convertView = setViewHolder(holder);
		}
		final GoodsCollectBean item = mlist.get(position);

		/**
		 * 显示商品图片的布局、内容设置
		 */
		ImageLoader.getInstance().displayImage(item.getProductImg(),
				holder.imageView, AppConstants.DEFAULT_IMAGE_OPTIONS);
		holder.nameView.setText(item.getProductName());
		// The price becomes a double, is formatted by PriceFormatter, and is placed into the
		// price1 pattern.
		holder.priceView.setText(String.format(
				mContext.getString(R.string.price1), PriceFormatter.format(
						item.getProductPrice().doubleValue(), null)));

		/**
		 * 删除按钮的点击事件
		 */
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				NativeDialog dialog = new NativeDialog(mContext, "确定要删除吗");

				dialog.setNegativeListener(new NativeDialog.NegativeClickListener() {

					@Override
					public void onClick() {

					}
				});

				dialog.setPositiveListener(new NativeDialog.PositiveClickListener() {

					@Override
					public void onClick() {
						// The delete request uses the favorite id, not the product id.
						StoreManager.getInstance().deleteGoodsFavorite(
								mContext,
								item.getProductFavoriteId(),
								new NoOpResultCallback() {

									@Override
									public void onResult(boolean success,
											String message, String userMessage,
											Object data) {
										super.onResult(success, message,
												userMessage, data);
										if (success) {
											// Removes by object rather than by position, so the
											// captured item is removed even if positions have
											// shifted since the row was bound.
											mlist.remove(item);
											// Without this refresh the list view would keep
											// showing the deleted row.
											notifyDataSetChanged();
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

	private class GoodsCollectViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
		ImageButton deleteButton;
	}

	/**
	 * Inflates the row, caches its four views in the given holder and tags the view with it.
	 */
	private View setViewHolder(GoodsCollectViewHolder holder) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.list_item_goods_collect, null);
		holder.imageView = (ImageView) view.findViewById(R.id.img_goods_img);
		holder.nameView = (TextView) view.findViewById(R.id.txt_goods_name);
		holder.priceView = (TextView) view.findViewById(R.id.txt_goods_price);
		holder.deleteButton = (ImageButton) view
				.findViewById(R.id.btn_goods_delete);
		view.setTag(holder);
		return view;
	}

}
