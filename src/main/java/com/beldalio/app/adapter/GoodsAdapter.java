/*
 * Shows goods in a grid, one cell per GoodsBean, with image, name and a price. The type given to
 * the constructor picks the cell layout. Both layouts must provide the same three view ids,
 * because setViewHolder looks them up the same way for either. Prices are filled into the
 * R.string.price1 pattern.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.GoodsBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品适配器
 */
public class GoodsAdapter extends BaseAdapter {

	private ArrayList<GoodsBean> goodsList;
	private Context context;
	/**
	 * Read only in setViewHolder, so it affects only newly inflated cells.
	 */
	private int type; // 0为grid_item_chaopin布局，其他为grid_item_hotsale布局

	public GoodsAdapter(Context context, ArrayList<GoodsBean> goodsList,
			int type) {
		this.context = context;
		this.goodsList = goodsList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Discarded for recycled views, whose holder comes from the tag.
		GoodsViewHolder holder = new GoodsViewHolder();
		if (convertView == null) {
			convertView = setViewHolder(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		GoodsBean bean = goodsList.get(position);
		// The image URL gets the IMAGE_THUMB_232 suffix appended before loading.
		ImageLoader.getInstance().displayImage(
				bean.getProductImg() + AppConstants.IMAGE_THUMB_232,
				holder.imageView);
		holder.nameView.setText(bean.getProductName());
		if (bean.getPrice() != null) {
			// The price becomes a double, is formatted by PriceFormatter with a null second
			// argument, and is placed into the price1 pattern.
			holder.priceView.setText(String.format(
					context.getString(R.string.price1),
					PriceFormatter.format(bean.getPrice().doubleValue(), null)));
		} else {
			// A null price shows the literal "0.0" in the same pattern, without going through
			// PriceFormatter.
			holder.priceView.setText(String.format(
					context.getString(R.string.price1), "0.0"));
		}
		return convertView;
	}

	/**
	 * 设置holder
	 */
	private View setViewHolder(GoodsViewHolder holder) {
		View view;
		if (type == 0) {
			view = LayoutInflater.from(context).inflate(R.layout.grid_item_chaopin, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.grid_item_hotsale, null);
		}
		holder.imageView = (ImageView) view.findViewById(R.id.iv_goods_imge);
		holder.nameView = (TextView) view.findViewById(R.id.tv_goods_name);
		holder.priceView = (TextView) view.findViewById(R.id.tv_goods_price);
		view.setTag(holder);
		return view;
	}

	private class GoodsViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
	}
}
