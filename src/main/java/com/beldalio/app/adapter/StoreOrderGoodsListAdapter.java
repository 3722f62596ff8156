/*
 * Binds the goods of one store order into list rows that show name, price, chosen feature,
 * quantity and picture. Each row carries a comment button, plus a repair button when the adapter
 * was built with isRepair. getView reuses recycled rows through the GoodsViewHolder that
 * setViewHolder stores as the view's tag, then rebinds every field and listener for the current
 * position. isVcOrder picks the price template, and orderBean supplies the order id that both
 * buttons pass to the activities they start.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.StoreOrderDetailBean;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.ui.order.StoreOrderCommentActivity;
import com.beldalio.app.ui.repair.RepairApplyActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StoreOrderGoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<StoreOrderGoodsBean> goodsList;
    private String isVcOrder;
    private boolean isRepair;
    private StoreOrderDetailBean orderBean;

    /**
     * Keeps the given list and order bean; orderBean is read only inside the click handlers, so it
     * must be non-null by the time a button is tapped.
     */
    public StoreOrderGoodsListAdapter(Context context, ArrayList<StoreOrderGoodsBean>
            goods, String isVcOrder, boolean isRepair, StoreOrderDetailBean orderBean) {
        this.mContext = context;
        this.goodsList = goods;
        this.isVcOrder = isVcOrder;
        this.isRepair = isRepair;
        this.orderBean = orderBean;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a new row setViewHolder fills this fresh holder; for a recycled row it is discarded
        // and replaced by the holder stored in the tag.
        GoodsViewHolder holder = new GoodsViewHolder();
        if (convertView == null) {
            convertView = setViewHolder(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        final StoreOrderGoodsBean goods = goodsList.get(position);
        // A null name is written as empty text so a recycled row never keeps the previous item's
        // name.
        if (goods.getProductName() != null) {
            holder.goodsName.setText(goods.getProductName());
        } else {
            holder.goodsName.setText("");
        }

        String price;
        if (goods.getProductPrice() != null) {
            // Only the exact string "1" selects the vc_price template; null or any other value
            // falls back to price1.
            if (isVcOrder != null && "1".equals(isVcOrder)) {
                price = String.format(mContext.getString(R.string.vc_price), PriceFormatter
                        .format(goods.getProductPrice().doubleValue(), null));
            } else {
                price = String.format(mContext.getString(R.string.price1), PriceFormatter
                        .format(goods.getProductPrice().doubleValue(), null));
            }
        } else {
            // A missing price is shown as a formatted 0.0 with the same template choice as above,
            // so the recycled row's old price is overwritten.
            if (isVcOrder != null && "1".equals(isVcOrder)) {
                price = String.format(mContext.getString(R.string.vc_price), PriceFormatter.format
                        (0.0, null));
            } else {
                price = String.format(mContext.getString(R.string.price1), PriceFormatter.format
                        (0.0, null));
            }
        }

        holder.goodsPrice.setText(price);
        // The quantity is turned into a String by concatenation so the good_num template receives
        // text; a quantity of 3 becomes "3".
        String amountText = String.format(mContext.getString(R.string.good_num), goods.getQuantity() + "");
        holder.goodsFeature.setText(goods.getFeatureName());
        holder.goodsAmount.setText(amountText);
        // Without an image URL the row shows the not-found picture.
        if (goods.getProductImg() != null) {
            Glide.with(mContext).load(goods.getProductImg())
                    .placeholder(R.drawable.jmui_picture_not_found)
                    .error(R.drawable.jmui_picture_not_found)
                    .centerCrop()
                    .crossFade()
                    .into(holder.goodsImage);
        } else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so an
            // earlier row's picture cannot arrive after the fallback is set.
            Glide.clear(holder.goodsImage);
            holder.goodsImage.setImageResource(R.drawable.jmui_picture_not_found);
        }
        // The repair button is wired only when the adapter was created with isRepair, and its
        // intent carries this row's goods bean as "data" plus the order id.
        if (isRepair) {
            holder.repairLayout.setVisibility(View.VISIBLE);
            holder.gotoRepair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RepairApplyActivity.class);
                    intent.putExtra("data", goods);
                    intent.putExtra("order_id", orderBean.getOrderId());
                    mContext.startActivity(intent);
                }
            });
        }
        // Listeners are reassigned on every bind because each closure captures the final goods of
        // this position; an old listener left on a recycled row would open the wrong product.
        holder.gotoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreOrderCommentActivity.class);
                intent.putExtra("order_id", orderBean.getOrderId());
                intent.putExtra("order_type", "MALL");
                intent.putExtra("productId", goods.getProductId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private View setViewHolder(GoodsViewHolder holder) {
        // Inflates without a parent, caches each child view in the holder and stores the holder as
        // the tag so later getView calls skip findViewById.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_store_order_good_list_item, null);
        holder.goodsImage = (ImageView) convertView.findViewById(R.id.img_store_order_good_img);
        holder.goodsName = (TextView) convertView.findViewById(R.id.tv_store_order_good_name);
        holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_store_order_good_price);
        holder.goodsAmount = (TextView) convertView.findViewById(R.id.tv_store_order_good_amount);
        holder.goodsFeature = (TextView) convertView.findViewById(R.id.tv_store_order_good_disc);
        holder.repairLayout = (RelativeLayout) convertView.findViewById(R.id.repair_layout);
        holder.gotoRepair = (TextView) convertView.findViewById(R.id.goto_repair);
        holder.gotoComment = (TextView) convertView.findViewById(R.id.goto_comment);
        convertView.setTag(holder);
        return convertView;
    }

    private class GoodsViewHolder {
        ImageView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsAmount;
        TextView goodsFeature;
        TextView gotoRepair;
        TextView gotoComment;
        RelativeLayout repairLayout;
    }
}
