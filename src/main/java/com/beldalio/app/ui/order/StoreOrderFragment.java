/*
 * Fills OrderFragment's list with store orders. loadPage asks orderManager for one page of orders
 * with the fragment's orderStatus and hands the orders to showPage. bindRow writes one order into
 * a list row, and openOrder starts the detail screen for a tapped order. bindRow casts each order
 * to StoreOrderBean, so the rows must hold the orders that this fragment's loadPage delivered.
 */
package com.beldalio.app.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.bean.StoreOrderBean;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.bean.StoreOrderPageInfoBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.PriceFormatter;

/**
 * The user's store orders of one status (OrderPlaced, unsend, sended, OrderCompleted,
 * OrderAfterSale or "other" for all); a tap opens StoreOrderDetailActivity.
 */
public class StoreOrderFragment extends OrderFragment {

    @Override
    protected void loadPage(final int index) {
        // showPage gets the index the request was made for, together with the orders of the
        // returned page, so it can tell which page the answer belongs to.
        orderManager.getStoreOrderList(orderStatus, index, PAGE_SIZE, new NoOpResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
                showPage(index, ((StoreOrderPageInfoBean) data).getOrderList());
            }
        });
    }

    @Override
    protected void bindRow(View row, BaseOrderBean order) {
        StoreOrderBean storeOrder = (StoreOrderBean) order;
        // The goods count is the sum of every product's quantity, not the number of product lines:
        // two lines holding 1 and 3 items show 4.
        int quantity = 0;
        for (StoreOrderGoodsBean goods : storeOrder.getProductList()) {
            quantity += goods.getQuantity();
        }
        ((TextView) row.findViewById(R.id.tv_order_item_name)).setText(storeOrder.getStoreName());
        ((TextView) row.findViewById(R.id.tv_order_item_status)).setText(orderManager.getOrderStatusLabel(
                storeOrder.getOrderStatus(), storeOrder.getPayStatus(), storeOrder.getSendStatus()));
        ((TextView) row.findViewById(R.id.tv_order_item_info)).setText(String.format(getString(R.string.order_item_goods_count), quantity));
        ((TextView) row.findViewById(R.id.tv_order_item_price)).setText(String.format(getString(R.string.price1),
                PriceFormatter.format(storeOrder.getOrderTotalPrice())));
    }

    @Override
    protected void openOrder(BaseOrderBean order) {
        Intent intent = new Intent(getActivity(), StoreOrderDetailActivity.class);
        // The order object itself travels to the detail screen under "choose_item", so it must be
        // a type Intent extras accept.
        intent.putExtra("choose_item", order);
        startActivity(intent);
    }
}
