/*
 * Routes order actions to OrderManager according to the order's genre, through a lazily created
 * shared static instance. Each method reads getOrderGenre() once. It then either reports failure
 * at once through the callback, or hands the order id and callback to the manager obtained through
 * OrderManager.getInstance(context).
 */
package com.beldalio.app.order;

import android.content.Context;

import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.manager.ResultCallback;

public class OrderOperation {
    private static final String TAG = "OrderOperation";
    private Context context;
    private static OrderOperation instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static OrderOperation getInstance() {
        if (instance == null) {
            instance = new OrderOperation();
        }
        return instance;
    }

    private OrderOperation() {

    }

    public void cancelOrder(Context context, BaseOrderBean order, ResultCallback callback) {
        // Genre 0 fails at once, and genre 1 goes to the hotel cancel path. Any other value, for
        // example 2, goes to the store cancel path.
        switch (order.getOrderGenre()) {
            case 0:
                // The callback receives false and a fixed message, and OrderManager is not called.
                callback.onResult(false, "\u8ba2\u5355\u7c7b\u578b\u4e0d\u660e", null, null);
                break;
            case 1:
                OrderManager.getInstance(context).cancelHotelOrder(context, order.getOrderId(), callback);
                break;
            default:
                OrderManager.getInstance(context).cancelStoreOrder(context, order.getOrderId(), callback);
                break;
        }
    }

    public void completeOrder(Context context, BaseOrderBean order, ResultCallback callback) {
        switch (order.getOrderGenre()) {
            case 0:
                callback.onResult(false, "\u8ba2\u5355\u7c7b\u578b\u4e0d\u660e", null, null);
                break;
            default:
                // There is no hotel or store split here: every genre except 0 uses the same
                // completeOrder call.
                OrderManager.getInstance(context).completeOrder(context, order.getOrderId(), callback);
                break;
        }
    }

    public void validateOrderGenre(Context context, BaseOrderBean order, ResultCallback callback) {
        // Only genre 0 triggers the callback. For any other genre the method returns without
        // calling it.
        switch (order.getOrderGenre()) {
            case 0:
                callback.onResult(false, "\u8ba2\u5355\u7c7b\u578b\u4e0d\u660e", null, null);
                break;
        }
    }

    public void deleteOrder(Context context, BaseOrderBean order, ResultCallback callback) {
        // There is no genre check here, so even genre 0 is passed to removeOrder.
        OrderManager.getInstance(context).removeOrder(context, order.getOrderId(), callback);
    }
}
