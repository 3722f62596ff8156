/*
 * Shows a list of image addresses as square cells, one per entry of the array. Each cell is an
 * ImageView that the universal image loader fills, and cells handed back for reuse skip the setup.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures of a comment: one square cell per image address.
 */
public class GridAdapter extends BaseAdapter {

	private String[] imageUrls;

	private Context context;

	public GridAdapter(String[] imageUrls, Context context) {
		this.imageUrls = imageUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView = (ImageView) view;
		if (imageView == null) {
			imageView = new ImageView(context);
			// The side is 72 density-independent pixels converted to pixels. At density 2.0 that
			// gives 144 pixels.
			int size = (int) (72 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs for reused cells too, so a recycled view is pointed at the address of its new
		// position.
		ImageLoader.getInstance().displayImage(imageUrls[position], imageView);
		return imageView;
	}
}
