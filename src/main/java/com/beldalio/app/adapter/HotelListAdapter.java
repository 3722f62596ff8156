/*
 * Renders hotel search results, one row per bean, showing the name, the address with an optional
 * distance in front, the price, and a remote image loaded through the Universal Image Loader
 * singleton. A row is inflated only when no recycled view is given; its holder goes into the view
 * tag, and every bind reads the holder back from that tag.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.HotelInfoBean;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 酒店列表的Adpter
 */
public class HotelListAdapter extends BaseAdapter {

    private ArrayList<HotelInfoBean> arrayList;
    private Context context;

    public HotelListAdapter(ArrayList<HotelInfoBean> arrayList, Context context){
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
            view = LinearLayout.inflate(context,R.layout.list_item_hotel,null);
            ViewHolder holder = new ViewHolder();
            holder.hotelName = (TextView) view.findViewById(R.id.txt_list_item_hotel_name);
            holder.address = (TextView) view.findViewById(R.id.txt_list_item_hotel_address);
            holder.price = (TextView) view.findViewById(R.id.txt_list_item_hotel_price);
            holder.image = (ImageView) view.findViewById(R.id.img_list_item_hotel);
            view.setTag(holder);
        }

        HotelInfoBean bean = arrayList.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.hotelName.setText(bean.getHotelName());

        // A null or empty distance shows the bare address. Otherwise the distance is parsed as a
        // float and cut to whole metres: "850.7" gives 850 and shows "850m". At 1000 or more,
        // integer division gives whole kilometres with the remainder dropped, so "2600" shows
        // "2km". A distance string that is not a number makes parseFloat throw.
        if (TextUtils.isEmpty(bean.getDistance())) {
        	holder.address.setText(bean.getAddress());
        } else {
            float distance = Float.parseFloat(bean.getDistance());
            int metres = (int) distance;
            String addr;
            if(metres/1000 == 0){
            	addr = metres+"m";
            }else{
            	addr=metres/1000+"km";
            }
            // The hotel_address format string takes the distance text first and the address
            // second.
            holder.address.setText(String.format(context.getString(R.string.hotel_address), addr, bean.getAddress()));           
        }
        // The price string must parse as a number; a null or non-numeric price throws here.
        float price = Float.parseFloat(bean.getPrice());            
        holder.price.setText(String.format(context.getString(R.string.price2), (int) price+""));
        holder.price.setText(String.format(context.getString(R.string.price2), PriceFormatter.format(Double.parseDouble(bean.getPrice()), null)));
        String imgUrl = bean.getImageUrl();
        
        // The loader fetches the image by URL and sets it on this row's ImageView, so a recycled
        // row is given the current bean's URL on every bind.
        ImageLoader.getInstance().displayImage(imgUrl, holder.image);
        return view;
    }

    private class ViewHolder{
        TextView hotelName;
        TextView address;
        TextView price;
        ImageView image;
    }
}
