/*
 * Hotel order list with five tabs (all, unconfirmed, confirmed, completed, cancelled), each backed
 * by a HotelOrderFragment.
 */
package com.beldalio.app.ui.order;

import com.beldalio.app.R;

public class HotelOrderActivity extends BaseOrderActivity {
    /**
     * Positions match getTabTitles: the all tab passes the status other.
     */
    private final String[] hotelOrderStatuses = {"other", "OrderPlaced", "OrderApproved", "OrderCompleted",
            "OrderCancelled"};

    @Override
    protected void setPageTitle() {
        setTitle(R.string.obligation_page_hotel_order);
    }

    @Override
    public String[] getTabTitles() {
        // Counts come from the unConfirmCount and confirmCount extras, default 0; an
        // unConfirmCount of 3 gives 未确认(3).
        return getIntent() != null ? new String[]{
                "全部",
                String.format("未确认(%1$s)", getIntent().getIntExtra("unConfirmCount", 0) + ""),
                String.format("已确认(%1$s)", getIntent().getIntExtra("confirmCount", 0) + ""),
                "已完成",
                "已取消"
        } : new String[]{
                "全部",
                "未确认",
                "已确认",
                "已完成",
                "已取消"
        };
    }

    @Override
    public String[] getOrderStatuses() {
        return hotelOrderStatuses;
    }

    @Override
    public OrderFragment createFragment() {
        return new HotelOrderFragment();
    }
}
