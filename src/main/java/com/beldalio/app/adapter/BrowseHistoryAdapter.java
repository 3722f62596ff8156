/*
 * Lists browsed items with image, name and price, using one of two row layouts chosen by the type
 * given at construction. setViewHolder inflates that layout and fills a holder kept in the view
 * tag. getView reuses the holder, loads the image through the shared ImageLoader and writes the
 * price into the price1 string resource.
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
import com.beldalio.app.bean.BrowseHistoryBean;
import com.beldalio.app.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrowseHistoryAdapter extends BaseAdapter
{

	private Context mContext;
	private ArrayList<BrowseHistoryBean> mlist;
	/**
	 * A value of 0 selects the hotel row layout and any other value selects the store layout. It
	 * is fixed for the adapter's life, so every recycled row has the same layout.
	 */
	private int type;

	public BrowseHistoryAdapter(Context mContext, int type, ArrayList<BrowseHistoryBean> mlist)
	{
		this.mContext = mContext;
		this.mlist = mlist;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BrowseViewHolder mHolder = new BrowseViewHolder();
		View view;
		if (convertView != null)
		{
			view = convertView;
			mHolder = (BrowseViewHolder) view.getTag();
		} else
		{
			view = setViewHolder(mHolder);
		}

		BrowseHistoryBean bean = mlist.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), mHolder.imageView,
				AppConstants.DEFAULT_IMAGE_OPTIONS);
		mHolder.nameText.setText(bean.getName());
		// The price is inserted in its plain string form, with no PriceFormatter step, unlike the
		// other adapters.
		mHolder.priceText.setText(String.format(mContext.getString(R.string.price1), "" + bean.getPrice()));

		return view;
	}

	private View setViewHolder(BrowseViewHolder mHolder)
	{
		View view;
		// Both branches fill the same three holder fields, so getView needs no type check.
		if(type == 0) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_hotel_browse, null);
			mHolder.imageView = (ImageView) view.findViewById(R.id.img_hotel_img);
			mHolder.nameText = (TextView) view.findViewById(R.id.txt_hotel_name);
			mHolder.priceText = (TextView) view.findViewById(R.id.txt_hotel_price);
		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_store_browse, null);
			mHolder.imageView = (ImageView) view.findViewById(R.id.img_store_img);
			mHolder.nameText = (TextView) view.findViewById(R.id.txt_store_name);
			mHolder.priceText = (TextView) view.findViewById(R.id.txt_store_price);
		}
		view.setTag(mHolder);
		return view;
	}

	private class BrowseViewHolder
	{
		ImageView imageView;
		TextView nameText;
		TextView priceText;
	}
}
