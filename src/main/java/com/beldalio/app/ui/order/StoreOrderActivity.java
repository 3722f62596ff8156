/*
 * Store order list with five tabs, each a StoreOrderFragment for one status, labelled with a count
 * taken from the launching intent.
 */
package com.beldalio.app.ui.order;

import com.beldalio.app.R;

public class StoreOrderActivity extends BaseOrderActivity {
    /**
     * Entries pair by position with getTabTitles, so reordering one array means reordering the
     * other.
     */
    private final String[] storeOrderStatuses = {"OrderPlaced", "unsend", "sended", "OrderCompleted",
            "OrderAfterSale"};

    @Override
    protected void setPageTitle() {
        setTitle(R.string.store_order);
    }

    @Override
    public String[] getTabTitles() {
        // Each count comes from its own int extra, default 0; an unPay of 2 gives 待付款(2).
        return getIntent() != null ? new String[]{
                String.format("待付款(%1$s)", getIntent().getIntExtra("unPay", 0) + ""),
                String.format("待发货(%1$s)", getIntent().getIntExtra("unSend", 0) + ""),
                String.format("待收货(%1$s)", getIntent().getIntExtra("unReceive", 0) + ""),
                String.format("待评价(%1$s)", getIntent().getIntExtra("unComment", 0) + ""),
                String.format("退货/退款(%1$s)", getIntent().getIntExtra("inAfterSale", 0) + ""),
        } : new String[]{
                "待付款",
                "待发货",
                "待收货",
                "待评价",
                "退货/退款"
        };
    }

    @Override
    public String[] getOrderStatuses() {
        return storeOrderStatuses;
    }

    @Override
    public OrderFragment createFragment() {
        return new StoreOrderFragment();
    }
}
