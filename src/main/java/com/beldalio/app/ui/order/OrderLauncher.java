/*
 * Fetches order counts before opening an order list, so the list's tab titles can show them.
 * openOrders picks the hotel or store count request by kind. Each callback copies the counts into
 * extras and starts the matching activity, so the list opens only once the counts arrive, and any
 * kind other than 1 or 2 opens nothing.
 */
package com.beldalio.app.ui.order;

import android.app.Activity;
import android.content.Intent;

import com.beldalio.app.bean.HotelOrderCountBean;
import com.beldalio.app.bean.StoreOrderCountBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;

/**
 * Opens the user's order lists with the order counts their tab titles show: kind 1 the hotel
 * orders, kind 2 the store orders.
 */
public class OrderLauncher {

    /**
     * activity is final because both callbacks use it after this method has returned.
     */
    public void openOrders(final Activity activity, int kind) {
        OrderManager orderManager = OrderManager.getInstance(activity);
        if (kind == 1) {
            orderManager.getHotelOrderCounts(activity, new NoOpResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
                    HotelOrderCountBean counts = (HotelOrderCountBean) data;
                    Intent intent = new Intent(activity, HotelOrderActivity.class);
                    // The hotel list gets two counts, unConfirmCount and confirmCount.
                    intent.putExtra("unConfirmCount", counts.getUnConfirmCount());
                    intent.putExtra("confirmCount", counts.getConfirmCount());
                    activity.startActivity(intent);
                }
            });
        } else if (kind == 2) {
            orderManager.getStoreOrderCounts(activity, new NoOpResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
                    StoreOrderCountBean counts = (StoreOrderCountBean) data;
                    Intent intent = new Intent(activity, StoreOrderActivity.class);
                    // The store list gets five counts under these exact extra names.
                    intent.putExtra("unPay", counts.getUnPay());
                    intent.putExtra("unSend", counts.getUnSend());
                    intent.putExtra("unReceive", counts.getUnReceive());
                    intent.putExtra("unComment", counts.getUnComment());
                    intent.putExtra("inAfterSale", counts.getInAfterSale());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
