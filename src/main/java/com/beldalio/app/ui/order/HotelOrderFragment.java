/*
 * Fills in the OrderFragment hooks for hotel orders. loadPage asks OrderManager for one page of
 * orders with orderStatus and hands the page's list to showPage. bindRow writes the hotel name,
 * status name, check-in date and total price into a row. openOrder passes the tapped bean to the
 * detail screen.
 */
package com.beldalio.app.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.bean.HotelOrderBean;
import com.beldalio.app.bean.HotelOrderPageInfoBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.PriceFormatter;

/**
 * The user's hotel orders of one status ("other" for all); a tap opens HotelOrderDetailActivity.
 */
public class HotelOrderFragment extends OrderFragment {

    @Override
    protected void loadPage(final int index) {
        // index is final so the callback hands the same page number to showPage, which replaces
        // the list for 0 and appends for any later page; for example, after page 2 a pull-up asks
        // for 3.
        orderManager.getHotelOrderList(orderStatus, index, PAGE_SIZE, new NoOpResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg, String errorCode, Object data) {
                showPage(index, ((HotelOrderPageInfoBean) data).getOrderList());
            }
        });
    }

    @Override
    protected void bindRow(View row, BaseOrderBean order) {
        // The cast relies on the rows coming from the pages loaded here as hotel orders. The
        // check-in date is shown as yyyy-MM-dd.
        HotelOrderBean hotelOrder = (HotelOrderBean) order;
        ((TextView) row.findViewById(R.id.tv_order_item_name)).setText(hotelOrder.getOrganizationName());
        ((TextView) row.findViewById(R.id.tv_order_item_status)).setText(orderManager.getOrderStatusName(hotelOrder.getOrderStatus()));
        ((TextView) row.findViewById(R.id.tv_order_item_info)).setText(String.format(getString(R.string.order_item_check_in),
                PriceFormatter.formatDate(hotelOrder.getCheckInDate(), "yyyy-MM-dd")));
        ((TextView) row.findViewById(R.id.tv_order_item_price)).setText(String.format(getString(R.string.price1),
                PriceFormatter.format(hotelOrder.getTotalPrices())));
    }

    @Override
    protected void openOrder(BaseOrderBean order) {
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        // The whole bean goes to the detail screen under choose_item, so the detail screen opens
        // without another list request.
        intent.putExtra("choose_item", order);
        startActivity(intent);
    }
}
