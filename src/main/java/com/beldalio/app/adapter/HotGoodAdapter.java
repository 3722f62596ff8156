/*
 * Lays goods out two to a row, so the row count is the goods count halved and rounded up. Row n
 * shows goods 2n on the left and, when it exists, goods 2n+1 on the right; a missing right cell is
 * hidden. Prices are formatted by PriceFormatter after a fixed prefix character, and a null price
 * is formatted as 0.0. Tapping an image opens GoodsDetailWebActivity on a detail URL built from
 * the product id.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.GoodsBean;
import com.beldalio.app.ui.GoodsDetailWebActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 热卖商品适配器
 */
public class HotGoodAdapter extends BaseAdapter {

	private ArrayList<GoodsBean> arrayList;
	private Context context;
	private ImageLoader imageLoader;

	public HotGoodAdapter(ArrayList<GoodsBean> arrayList, Context context) {
		this.arrayList = arrayList;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// For odd counts the last row has only a left goods: 3 goods give (3+1)/2 = 2 rows.
		return (arrayList.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index rather than a GoodsBean, since a row holds up to two goods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate the two-cell layout and cache all six views; recycled rows reuse the
		// tagged holder.
		if (convertView == null) {
			HotGoodViewHolder holder = new HotGoodViewHolder();
			convertView = LinearLayout
					.inflate(context, R.layout.list_item_hotsale, null);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.iv_goods_imgeL);
			holder.leftName = (TextView) convertView
					.findViewById(R.id.tv_goods_nameL);
			holder.leftPrice = (TextView) convertView
					.findViewById(R.id.tv_goods_priceL);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.iv_goods_imgeR);
			holder.rightName = (TextView) convertView
					.findViewById(R.id.tv_goods_nameR);
			holder.rightPrice = (TextView) convertView
					.findViewById(R.id.tv_goods_priceR);
			convertView.setTag(holder);
		}
		final HotGoodViewHolder holder = (HotGoodViewHolder) convertView
				.getTag();

		// Row 1 reads index 2 for its left cell.
		final GoodsBean leftGoods = arrayList.get(position * 2);
		// Only the left image URL gets the IMAGE_THUMB_372 suffix appended.
		imageLoader.displayImage(leftGoods.getProductImg() + AppConstants.IMAGE_THUMB_372,
				holder.leftImage);
		// Replaced on each bind, so a recycled row opens the goods now shown.
		holder.leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGoodsDetail(leftGoods.getProductId());

			}
		});
		// The price becomes a double and is formatted with a null second argument; a null price is
		// formatted from 0.0 rather than left blank.
		if (leftGoods.getPrice() != null) {
			holder.leftPrice.setText("\uffe5"
					+ PriceFormatter.format(leftGoods.getPrice().doubleValue(),
							null));
		} else {
			holder.leftPrice.setText("\uffe5" + PriceFormatter.format(0.0, null));
		}
		holder.leftName.setText(leftGoods.getProductName());

		final GoodsBean rightGoods;
		// Without a right goods on an odd last row, the right cell is hidden, so nothing of the
		// recycled row shows there.
		((View) holder.rightImage.getParent()).setVisibility(position * 2 + 1 < arrayList.size() ? View.VISIBLE : View.INVISIBLE);
		// With 3 goods, row 1 checks 3 < 3, which is false, so only the left cell is filled.
		if (position * 2 + 1 < arrayList.size()) {
			rightGoods = arrayList.get(position * 2 + 1);
			imageLoader.displayImage(rightGoods.getProductImg(),
					holder.rightImage);
			// Applies the same null-price rule as the left cell.
			if (rightGoods.getPrice() != null) {
				holder.rightPrice.setText("\uffe5"
						+ PriceFormatter.format(rightGoods.getPrice()
								.doubleValue(), null));
			} else {
				holder.rightPrice.setText("\uffe5"
						+ PriceFormatter.format(0.0, null));
			}
			holder.rightName.setText(rightGoods.getProductName());
			// Like the left cell, the listener is set on each bind so it captures the current
			// right goods.
			holder.rightImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showGoodsDetail(rightGoods.getProductId());
				}
			});
		}

		return convertView;
	}

	class HotGoodViewHolder {
		ImageView leftImage;
		ImageView rightImage;
		TextView leftName;
		TextView rightName;
		TextView leftPrice;
		TextView rightPrice;
	}

	/**
	 * 显示商品详细界面
	 */
	private void showGoodsDetail(String productId) {
		if (!TextUtils.isEmpty(productId)) {
			Intent intent = new Intent(context, GoodsDetailWebActivity.class);
			String webUrl = String.format(
					"https://m.mall.example/c-shopDetails/%1$s", productId);
			intent.putExtra("web_url", webUrl);
			context.startActivity(intent);
		}
	}
}
