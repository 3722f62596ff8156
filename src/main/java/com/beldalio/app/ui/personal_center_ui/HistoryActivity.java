/*
 * Shows browse history in two tabs, hotel records and mall records, each a fragment in a ViewPager
 * tied to a TabLayout. The toolbar's right text becomes a clear button that opens a confirmation
 * dialog. On confirm, the hotel fragment's visibility hint decides which history type is deleted
 * through AccountManager.deleteBrowseHistory. On success the matching fragment clears its list.
 * Both fragments are held in fields so the dialog and the delete callback reach the pages the
 * pager shows.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.NativeDialog;

import java.util.ArrayList;

/**
 * 浏览记录
 */
public class HistoryActivity extends ToolsBarZhiaiZoneActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HotelBrowseHistoryFragment hotelFragment;
    private ProductBrowseHistoryFragment mallFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initToolsBar(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clearing is handled by the listener set on this view in initViews.
            case R.id.tools_right_tv:
                break;
            default:
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.history_page);
        TextView moreText = (TextView) findViewById(R.id.tools_right_tv);
        moreText.setText(R.string.history_page_clear1);

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button only closes the dialog, and the positive button starts the
                // delete.
                NativeDialog dialog =
                        new NativeDialog(HistoryActivity.this, "确定要清除浏览记录吗？");
                dialog.setNegativeListener(new NativeDialog.NegativeClickListener() {
                    @Override
                    public void onClick() {
                    }
                });

                dialog.setPositiveListener(new NativeDialog.PositiveClickListener() {
                    @Override
                    public void onClick() {
                        // 0: hotel records tab, 1: mall records tab
                        if (hotelFragment.getUserVisibleHint()) {
                            clearBrowseHistory(0);
                        } else {
                            clearBrowseHistory(1);
                        }
                    }
                });

                dialog.setPositiveText("确认清除");
                dialog.show();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_browse_type_title);
        viewPager = (ViewPager) findViewById(R.id.vp_browse_content);
        String[] titles = new String[] {"酒店记录", "商城记录"};

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), createFragments(), titles);
        viewPager.setAdapter(adapter);
        // With two titles the limit is 1, so the neighbouring page stays alive and both fragments
        // remain attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(titles.length - 1);

        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Unselected tabs use font_gray and the selected tab uses font_red_dark, the same colour
        // as the indicator.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.font_gray),
                ContextCompat.getColor(this, R.color.font_red_dark));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.font_red_dark));
        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(4);
    }

    private void clearBrowseHistory(final int type) {
        AccountManager api = AccountManager.getInstance();
        // type is final so the callback can read it, and a failed delete leaves both lists
        // untouched.
        api.deleteBrowseHistory(HistoryActivity.this, type, new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                if (success) {
                    if (type == 0) {
                        hotelFragment.clearHistory();
                    } else {
                        mallFragment.clearHistory();
                    }
                }
            }
        });
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The fragments are stored in fields so the clear callbacks can reach the same instances
        // the pager shows; after a recreation those are the ones the fragment manager restored
        // under the pager's tags.
        Fragment hotels = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_browse_content + ":0");
        Fragment mall = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_browse_content + ":1");
        hotelFragment = hotels != null ? (HotelBrowseHistoryFragment) hotels : new HotelBrowseHistoryFragment();
        mallFragment = mall != null ? (ProductBrowseHistoryFragment) mall : new ProductBrowseHistoryFragment();
        fragments.add(hotelFragment);
        fragments.add(mallFragment);
        return fragments;
    }
}
