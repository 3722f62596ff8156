/*
 * Shows the goods of a store order as read-only rows with image, name, description, quantity and
 * price. Each row inflates once and caches its views in a tag holder. Every bind rewrites all the
 * fields, so a recycled row carries nothing over from its previous item.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.StoreBean;
import com.beldalio.app.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreOrderAdapter extends BaseAdapter{
    private ArrayList<StoreBean> arrayList;
    private Context context;
    private ImageLoader imageLoader;

    public StoreOrderAdapter(ArrayList<StoreBean> arraylist,Context c){
        this.arrayList=arraylist;
        this.context=c;
        // The loader singleton is fetched once and reused for every row.
        this.imageLoader=ImageLoader.getInstance();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            StoreOrderHolder storeOrderHolder=new StoreOrderHolder();
            convertView=RelativeLayout.inflate(context,R.layout.list_item_store_item_goods,null);
            storeOrderHolder.goodImage=(ImageView)convertView.findViewById(R.id.img_good);
            storeOrderHolder.nameText=(TextView)convertView.findViewById(R.id.txt_name);
            storeOrderHolder.priceText=(TextView)convertView.findViewById(R.id.txt_price);
            storeOrderHolder.quantityText=(TextView) convertView.findViewById(R.id.txt_num);
            storeOrderHolder.descText=(TextView)convertView.findViewById(R.id.txt_desc);
            convertView.setTag(storeOrderHolder);
        }
        StoreBean bean=arrayList.get(position);
        StoreOrderHolder holder=(StoreOrderHolder) convertView.getTag();

        imageLoader.displayImage(bean.getProductImg(),holder.goodImage);
        // The quantity shows with an x prefix, so 2 becomes x2.
        holder.quantityText.setText("x"+bean.getQuantity());
        // The price goes through PriceFormatter with a null second argument and is shown after a
        // yuan sign.
        holder.priceText.setText("￥"+ PriceFormatter.format(bean.getPrice(),null));

        holder.nameText.setText(bean.getProductName());
        // A null description shows as empty text.
        holder.descText.setText(bean.getDesc());

        return convertView;
    }
    /**
     * Views found when the row is inflated, cached in its tag.
     */
    class StoreOrderHolder{
        ImageView goodImage;
        TextView nameText;
        TextView priceText;
        TextView quantityText;
        TextView descText;
    }
}
