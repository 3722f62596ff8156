/*
 * Lists the charges of a hotel order, one row per stay date, and treats the last element of the
 * list as the total row. Rows reuse a holder that is kept in the view tag.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.FeeDetailBean;
import com.beldalio.app.util.PriceFormatter;

import java.util.ArrayList;

/**
 * 显示入住时间段费用的Adapter
 */
public class HotelOrderFeeDetailAdapter extends BaseAdapter {
	
	private ArrayList<FeeDetailBean> arrayList;
	
	private Context mContext;
	
	public HotelOrderFeeDetailAdapter(Context con, ArrayList<FeeDetailBean> prices) {
		super();
		
		mContext = con;
		arrayList = prices;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder ha = new ViewHolder();
		if (view == null) {
			view = setViewHolder(ha);
		} else {
			ha = (ViewHolder) view.getTag();
		}
		
		FeeDetailBean bean = arrayList.get(position);
		
		// Every row before the last shows its date as yy-MM-dd and a line such as "￥199.0  x2" for
		// a price of 199 and a quantity of 2. The last row hides the date and shows only "总额：￥"
		// and its price. A one-element list therefore shows only a total. Both branches set the
		// date's visibility, because rows are recycled.
		if (position < arrayList.size() - 1) {
			ha.date.setVisibility(View.VISIBLE);
			ha.date.setText(PriceFormatter.formatDate(bean.getLiveDate(), "yy-MM-dd"));
			
			ha.priceInfo.setText(String.format("￥%1$s  x%2$s", bean.getPrice().doubleValue() + "", bean.getQuantity() + ""));
		} else {
			ha.date.setVisibility(View.GONE);
			ha.priceInfo.setText("总额：￥" + bean.getPrice().doubleValue());
		}
		
		return view;
	}

	private View setViewHolder(ViewHolder ha) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_hotel_order_detail_fee, null);
		ha.date = (TextView) view.findViewById(R.id.tv_time);
		ha.priceInfo = (TextView) view.findViewById(R.id.tv_price_info);
		view.setTag(ha);
		
		return view;
	}
	
	private class ViewHolder {
		TextView date;
		TextView priceInfo;
	}

}
