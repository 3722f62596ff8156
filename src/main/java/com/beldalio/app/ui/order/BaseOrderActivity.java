/*
 * Shared base for tabbed order-list screens: it inflates the order layout, builds one order-list
 * fragment per status that a subclass supplies, puts them in a ViewPager and binds a TabLayout to
 * it. Subclasses give the page title, tab titles, status codes and fragment type. Tab i shows the
 * fragment built for status i, so the titles and statuses arrays must match in length and order.
 */
package com.beldalio.app.ui.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

import java.util.ArrayList;

public abstract class BaseOrderActivity extends ToolsBarZhiaiZoneActivity {
    /**
     * Filled by createFragments from getOrderStatuses, so it is null until setupTabs has run.
     */
    protected String[] orderStatuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolsBar and setupTabs, because both look up views in
        // it.
        setContentView(R.layout.activity_order);
        initToolsBar(this);
        setupTabs();
        setPageTitle();
    }

    protected abstract void setPageTitle();

    private void setupTabs() {
        ViewPager orderContentVp = (ViewPager) findViewById(R.id.vp_order_content);

        TabLayout orderContentTitleTabLayout = (TabLayout) findViewById(R.id.tab_order_content_title);

        String[] titles = getTabTitles();

        OrderPagerAdapter titleAdapter = new OrderPagerAdapter(getSupportFragmentManager(), createFragments(), titles);
        orderContentVp.setAdapter(titleAdapter);
        // Keeps every other page alive, so switching tabs never rebuilds a list; with five titles
        // the limit is 4.
        orderContentVp.setOffscreenPageLimit(titles.length - 1);

        // Builds the tabs from the pager's adapter, so the adapter must be set first.
        orderContentTitleTabLayout.setupWithViewPager(orderContentVp);
        orderContentTitleTabLayout.setTabMode(TabLayout.MODE_FIXED);
        orderContentTitleTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        orderContentTitleTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.font_gray),
                ContextCompat.getColor(this, R.color.font_gold_a6926b));
        orderContentTitleTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.font_gold_a6926b));
        orderContentTitleTabLayout.setSelectedTabIndicatorHeight(4);
    }

    public abstract String[] getTabTitles();

    public ArrayList<Fragment> createFragments() {
        orderStatuses = getOrderStatuses();
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle bundle;
        // A fresh Bundle per status keeps each fragment's arguments separate; each fragment gets
        // its status under the key orderStatus.
        for (String orderStatus : orderStatuses) {
            bundle = new Bundle();
            bundle.putString("orderStatus", orderStatus);
            bundle.putBoolean("is_toolbar_right", true);

            // createFragment must return a new instance on every call, because each one becomes
            // its own page.
            OrderFragment fragment = createFragment();
            // 添加Bundle
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    public abstract String[] getOrderStatuses();

    public abstract OrderFragment createFragment();
}
