/*
 * Shows every store order on a single page: one StoreOrderFragment with status other inside a
 * ViewPager. Unlike BaseOrderActivity it sets up no tabs.
 */
package com.beldalio.app.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

import java.util.ArrayList;

public class StoreAllOrderActivity extends ToolsBarZhiaiZoneActivity {
    /**
     * Returned by getOrderStatuses; createFragments writes the same other status directly.
     */
    protected String[] orderStatuses = {"other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        initToolsBar(this);
        setupViewPager();
        setPageTitle();
    }

    private void setPageTitle() {
        setTitle(R.string.all_order);
    }

    private void setupViewPager() {
        ViewPager orderContentVp = (ViewPager) findViewById(R.id.vp_order_content);
        // One title for the one page, so the adapter gets title and fragment lists of equal
        // length.
        String[] titles = new String[]{"所有",};
        OrderPagerAdapter titleAdapter = new OrderPagerAdapter(getSupportFragmentManager(), createFragments(), titles);
        orderContentVp.setAdapter(titleAdapter);
        // With only one page there are no neighbouring pages to keep.
        orderContentVp.setOffscreenPageLimit(0);
    }

    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // This is the same status the 全部 tab of HotelOrderActivity passes. Unlike
        // BaseOrderActivity, no is_toolbar_right flag is set.
        bundle.putString("orderStatus", "other");
        OrderFragment fragment = createFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        return fragments;
    }

    public String[] getOrderStatuses() {
        return orderStatuses;
    }

    public OrderFragment createFragment() {
        return new StoreOrderFragment();
    }
}
