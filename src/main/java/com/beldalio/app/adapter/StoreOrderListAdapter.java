/*
 * Builds one row per store in an order list, showing the store name, a discount line, the freight,
 * a subtotal and a nested InnerListview whose own StoreOrderAdapter lists that store's products.
 * getView creates the holder only for a new row and otherwise reads it back from the tag. The
 * go-to-shop label opens either a tab of MainActivity or a web page for the store, depending on
 * the store's id.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.StoreListBean;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.beldalio.app.views.InnerListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StoreOrderListAdapter extends BaseAdapter {
    private ArrayList<StoreListBean> arrayList;
    private Context context;
    private ImageLoader imageLoader;
    public StoreOrderListAdapter(ArrayList<StoreListBean> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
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
        if (convertView == null) {
            StoreOrderViewHolder holder = new StoreOrderViewHolder();
            convertView = RelativeLayout.inflate(context, R.layout.list_item_store, null);
            holder.shopName = (TextView) convertView.findViewById(R.id.txt_shop);
            holder.gotoShop = (TextView) convertView.findViewById(R.id.txt_goto_shop);
            holder.goodsListView = (InnerListview) convertView.findViewById(R.id.goods_listview);
            holder.storeInfo = (LinearLayout) convertView.findViewById(R.id.store_info);
            holder.freight = (TextView) convertView.findViewById(R.id.store_order_freight);
            holder.subtotal = (TextView) convertView.findViewById(R.id.store_order_subtotal);
            holder.offer = (TextView) convertView.findViewById(R.id.store_order_offer);
            convertView.setTag(holder);
        }
        final StoreListBean storeBean = arrayList.get(position);
        // The holder is read from the tag on both paths, so a newly inflated row relies on the
        // setTag call just above.
        StoreOrderViewHolder holder = (StoreOrderViewHolder) convertView.getTag();
        holder.shopName.setText(storeBean.getStoreName());
        // The yTotalPrice value is shown as a deduction, with a minus sign and the yuan symbol in
        // front.
        holder.offer.setText(String.format("- ￥%1$s", PriceFormatter.format(storeBean.getyTotalPrice())));
        // Freight defaults to zero so the additions below never add null; a zTotalPrice of 100
        // with no freight gives 100, and with freight 8 it gives 108 before PriceFormatter runs.
        BigDecimal freight = new BigDecimal(0);
        if(storeBean.getFreight() != null)
            freight = storeBean.getFreight();
        if (storeBean.getzTotalPrice() != null) {
            holder.subtotal.setText(String.format("￥ %1$s", PriceFormatter.format(storeBean.getzTotalPrice().add(freight))));
        } else {
            // When zTotalPrice is null the subtotal uses totalPrice plus freight instead.
            holder.subtotal.setText(String.format("￥ %1$s", PriceFormatter.format(storeBean.getTotalPrice().add(freight))));
        }

        holder.freight.setText(String.format("+ ￥ %1$s", PriceFormatter.format(storeBean.getFreight())));
        // A new product adapter is created on every bind so the nested list always shows this
        // store's products, even on a recycled row.
        StoreOrderAdapter productAdapter = new StoreOrderAdapter(storeBean.getProductList(), context);
        holder.goodsListView.setAdapter(productAdapter);
        holder.gotoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id "MALL" goes to MainActivity with fragment_new_intent 6; any other id is
                // appended to the shop web address and opened in ZhiaiWebActivity. equals is
                // called on the id, so it must be non-null.
                if (storeBean.getProductStoreId().equals("MALL")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment_new_intent", 6);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ZhiaiWebActivity.class);
                    intent.putExtra("web_url", "https://m.shop.example/shop/" + storeBean.getProductStoreId());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class StoreOrderViewHolder {
        TextView shopName;
        TextView gotoShop;
        InnerListview goodsListView;
        LinearLayout storeInfo;
        TextView freight;
        TextView subtotal;
        TextView offer;
    }
}
