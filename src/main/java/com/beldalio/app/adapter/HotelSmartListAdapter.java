/*
 * Shows smart hotels, each with a name, a thumbnail and one price line that offers either a cash
 * price or a points price. getView builds that line as a SpannableString and styles the cash part
 * and the points part separately. Rows are inflated once, and their holder is kept in the view
 * tag.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.HotelSmartBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 智能酒店列表的Adpter
 */
public class HotelSmartListAdapter extends BaseAdapter {

    private ArrayList<HotelSmartBean> arrayList;
    private Context context;

    public HotelSmartListAdapter(ArrayList<HotelSmartBean> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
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
        if(null == view){
            view = LinearLayout.inflate(context,R.layout.list_item_smart_hotel,null);
            ViewHolder holder = new ViewHolder();
            holder.hotelName = (TextView) view.findViewById(R.id.txt_list_item_hotel_name);
            holder.price = (TextView) view.findViewById(R.id.txt_list_item_hotel_price);
            holder.image = (ImageView) view.findViewById(R.id.img_list_item_hotel);
            holder.altPrice = (TextView) view.findViewById(R.id.txt_list_item_hotel_price);
            view.setTag(holder);
        }

        HotelSmartBean bean = arrayList.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.hotelName.setText(bean.getHotelName());

        // These defaults are shown when the bean has no starting price, giving "￥0.0 或 0积分起".
        String rmb = "0.0";
		String score = "0";
        if (bean.getStartingPrice() != null) {
        	rmb = PriceFormatter.format(bean.getStartingPrice().doubleValue(), null);
        	// The points figure is the starting price cut to an int, so 268.9 becomes "268".
        	score = bean.getStartingPrice().intValue() + "";
        }

        String priceStr = String.format("￥%1$s 或 %2$s积分起", rmb, score);
        SpannableString sStr = new SpannableString(priceStr);
        // The first "或" and "起" are the template's own characters as long as the formatted price
        // contains neither. The cash part, from index 0 to just before "或" and including the
        // space, is set to 13dip red. The points part, from after "或" to just before "起", is set
        // to 13dip yellow. "或" and "起" keep the view's default style.
        int i = priceStr.indexOf("或");
        int j = priceStr.indexOf("起");

        sStr.setSpan(new AbsoluteSizeSpan(13, true), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStr.setSpan(new AbsoluteSizeSpan(13, true), i + 1, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_red)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_yellow)), i + 1, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.price.setText(sStr);
        String imgUrl = bean.getImageUrl();
        // AppConstants.IMAGE_THUMB_750 is appended to the bean's URL before the image is loaded.
        ImageLoader.getInstance().displayImage(imgUrl + AppConstants.IMAGE_THUMB_750, holder.image);
        return view;
    }

    private class ViewHolder{
        TextView hotelName;
        TextView altPrice;
        TextView price;
        ImageView image;
    }
}
