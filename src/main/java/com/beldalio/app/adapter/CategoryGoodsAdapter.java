/*
 * Shows a category's goods as rows of thumbnail, name, price and sales count. getView reuses views
 * through a holder in the tag. It requests the thumbnail by appending a size suffix to the product
 * image path, and formats the price string through PriceFormatter into the price1 string resource.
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
import com.beldalio.app.bean.CategoryGoodsBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CategoryGoodsBean> goodsList;

    public CategoryGoodsAdapter(Context context, ArrayList<CategoryGoodsBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder is filled only for a fresh view; a recycled view supplies its own from the
		// tag.
		CategoryGoodsViewHolder holder = new CategoryGoodsViewHolder();
		View view = convertView;
		if (convertView == null) {
			view = setViewHolder(holder);
		} else {
			holder = (CategoryGoodsViewHolder) view.getTag();
		}
		// 刷新ListView的item
		CategoryGoodsBean info = goodsList.get(position);
        // No display options are passed, so the loader's configured defaults apply.
        ImageLoader.getInstance().displayImage(
                info.getProductImg() + AppConstants.IMAGE_THUMB_232, holder.imageView);
		holder.nameText.setText(info.getProductName());
        // The price arrives as a string. A null price shows the template filled with "0.0";
        // otherwise the string is parsed to a double first, and a non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        if(info.getPrice()!=null){
            holder.priceText.setText(String.format(context.getString(R.string.price1),
                    PriceFormatter.format(Double.parseDouble(info.getPrice()), null)));
        }else {
            holder.priceText.setText(String.format(context.getString(R.string.price1), "0.0"));
        }
		// The sales count is appended as-is, so 25 shows as "25人买过".
		holder.buyCountText.setText(info.getSalesVolume()+"人买过");
		return view;

	}

	private View setViewHolder(CategoryGoodsViewHolder holder) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_category_goods, null);
		holder.imageView = (ImageView) view.findViewById(R.id.iv_goods_imge);
		holder.nameText = (TextView) view.findViewById(R.id.tv_goods_name);
		holder.priceText = (TextView) view.findViewById(R.id.tv_goods_price);
		holder.buyCountText = (TextView) view.findViewById(R.id.tv_goods_buy_num);
		view.setTag(holder);
		return view;

	}

	private class CategoryGoodsViewHolder {
		ImageView imageView;
		TextView nameText;
		TextView priceText;
		TextView buyCountText;

	}
}
