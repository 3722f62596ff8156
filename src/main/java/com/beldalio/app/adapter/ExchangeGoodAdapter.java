/*
 * Lays goods out two to a row, so the row count is the goods count halved and rounded up. Row n
 * shows goods 2n in the left cell and, if present, goods 2n+1 in the right cell. The right cell is
 * hidden when missing. Each cell shows image, name and a VC price followed by a fixed suffix.
 * Tapping a cell's image opens ZhiaiWebActivity on a detail page built from that product's id.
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
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.beldalio.app.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品适配器 ListView
 */
public class ExchangeGoodAdapter extends BaseAdapter {

	private ArrayList<GoodsBean> arrayList;
	private Context context;
	private ImageLoader imageLoader;

	public ExchangeGoodAdapter(ArrayList<GoodsBean> arrayList, Context context) {
		this.arrayList = arrayList;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Rounds up for odd counts: 5 goods give (5+1)/2 = 3 rows, and 4 goods give 2 rows.
		return (arrayList.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position as the item, not a GoodsBean, since each row holds up to two
		// goods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ExchangeViewHolder holder = new ExchangeViewHolder();
			convertView = LinearLayout.inflate(context,
					R.layout.list_item_hotsale, null);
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
		final ExchangeViewHolder holder = (ExchangeViewHolder) convertView
				.getTag();
		// Left goods index is twice the row: row 2 reads index 4.
		final GoodsBean leftGoods = arrayList.get(position * 2);
		// The left image URL gets the IMAGE_THUMB_372 suffix appended before loading.
		this.imageLoader.displayImage(
				leftGoods.getProductImg() + AppConstants.IMAGE_THUMB_372,
				holder.leftImage);
		// A new listener is set on every bind, replacing the old one, so a recycled row opens the
		// goods it now shows.
		holder.leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGoodsDetail(leftGoods.getProductId());
			}
		});

		// A null VC price is shown as "0" with the same suffix.
		if (leftGoods.getVCPrice() != null) {
			holder.leftPrice.setText(leftGoods.getVCPrice() + "至爱币");
		} else {
			holder.leftPrice.setText("0" + "至爱币");
		}
		holder.leftName.setText(leftGoods.getProductName());

		// 右边
		final GoodsBean rightGoods;
		// With an odd count the last row has no right goods; the right cell is then hidden, so a
		// recycled row shows nothing of its last right goods.
		((View) holder.rightImage.getParent()).setVisibility(position * 2 + 1 < arrayList.size() ? View.VISIBLE : View.INVISIBLE);
		// Right goods exist only while 2n+1 is inside the list: with 5 goods, row 2 checks 5 < 5,
		// which is false, so only the left cell is filled.
		if (position * 2 + 1 < arrayList.size()) {
			rightGoods = arrayList.get(position * 2 + 1);
			this.imageLoader.displayImage(rightGoods.getProductImg(),
					holder.rightImage);
			if (rightGoods.getVCPrice() != null) {
				holder.rightPrice.setText(rightGoods.getVCPrice() + "至爱币");
			} else {
				holder.rightPrice.setText("0" + "至爱币");
			}
			holder.rightName.setText(rightGoods.getProductName());
			holder.rightImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showGoodsDetail(rightGoods.getProductId());
				}
			});
		}
		return convertView;
	}

	class ExchangeViewHolder {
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
		// A null or empty product id does nothing, so no activity starts.
		if (!TextUtils.isEmpty(productId)) {
			Intent intent = new Intent(context, ZhiaiWebActivity.class);
			// The product id fills the first positional slot of the fixed detail-page URL pattern.
			String webUrl = String.format(
					"https://m.mall.example/coinDetiles/%1$s", productId);
		// Three extras go with the intent: the exchange-area flag, the built URL under "web_url",
		// and a show-back flag.
		intent.putExtra("IS_EXCHAGE_AREA", true);
		intent.putExtra("web_url", webUrl);
		intent.putExtra("show_back", true);
		context.startActivity(intent);
		}
	}
}
