/*
 * Shows coupons in two tabs, usable and unusable, set up from launch extras. When IS_USED_COUPON
 * is true the screen is in picking mode. Both fragments then get the mode flags and a copy of the
 * params map, and a not-use button appears on the first tab only, closing with result code 4.
 * Otherwise the button stays hidden and params is never read. loadData does nothing, so each
 * fragment loads its own list.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhiaiCouponDetailActivity extends ToolsBarZhiaiZoneActivity {

    private final String[] tabTitles = new String[]{"可用优惠券", "不可用优惠券"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NormalCouponFragment usableFragment;

    private DisabledCouponFragment unusableFragment;

    private AccountManager dataService;
    /**
     * Read once in readIntentExtras and then used by initViews, buildFragments and the page
     * listener.
     */
    private Boolean isUsedCoupon;

    private Button notUseButton;
    private boolean isSingle;
    private HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initToolsBar(this);
        readIntentExtras();
        initViews();
        loadData();
        setupTitle();
    }

    private void readIntentExtras() {
        // Defaults to false, so a launch without the extra shows plain browsing with the button
        // hidden.
        isUsedCoupon = getIntent().getBooleanExtra("IS_USED_COUPON", false);
        dataService = AccountManager.getInstance();
        isSingle = getIntent().getBooleanExtra("is_single", true);
        // May be null when the extra is absent; it is cloned only in picking mode, so a launch
        // with IS_USED_COUPON true must also supply params.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
    }

    private void setupTitle(){
        setTitle(R.string.zhiai_coupon_detail_page);
    }

    private void loadData() {

    }

    private void initViews() {
        usableFragment = new NormalCouponFragment();
        unusableFragment = new DisabledCouponFragment();

        notUseButton = (Button)findViewById(R.id.not_use);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_zhiai_coupon_in_and_out);
        viewPager = (ViewPager) findViewById(R.id.viewpager_zhiai_coupon_in_and_out);

        // Initial visibility matches the first page, which the pager shows first.
        if (isUsedCoupon){
            notUseButton.setVisibility(View.VISIBLE);
        }else{
            notUseButton.setVisibility(View.GONE);
        }

        notUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 4 with no data intent and closes the screen.
                setResult(4);
                finish();
            }
        });

        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), buildFragments(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers both pages, so neither fragment is dropped when tabs switch.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Outside picking mode the button stays hidden on every page.
                if (isUsedCoupon){
                    if (position == 0)
                    {
                        notUseButton.setVisibility(View.VISIBLE);
                    }else
                    {
                        notUseButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.font_black), ContextCompat.getColor(this, R.color.font_red_dark));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.font_red_dark));
        tabLayout.setSelectedTabIndicatorHeight(5);

    }

    private ArrayList<Fragment> buildFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Both fragments get the same flags. In picking mode each gets its own shallow clone of
        // params, so a change one page makes to its map does not reach the other's.
        usableFragment.setExtraParamsEnabled(isUsedCoupon);
        usableFragment.setSingle(isSingle);

        unusableFragment.setExtraParamsEnabled(isUsedCoupon);
        unusableFragment.setSingle(isSingle);

        if (isUsedCoupon)
        {
            usableFragment.setExtraParams((HashMap<String,String>)params.clone());
            unusableFragment.setExtraParams((HashMap<String, String>) params.clone());
        }
        fragmentList.add(usableFragment);
        fragmentList.add(unusableFragment);
        return fragmentList;
    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first, then these ids open MainActivity or the coin rules
        // page.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_zhiai_coin_detail_num_next:
                goToMain();
                break;
            case R.id.tools_right_tv:
                ActivityUtil.startActivity(this, ZhiaiCoinRuleActivity.class);
                break;
            default:
                break;
        }
    }

    private void goToMain(){
        Intent intent = new Intent(ZhiaiCouponDetailActivity.this, MainActivity.class);
        // Sets the "fragment_new_intent" extra to 1 for MainActivity, with FLAG_ACTIVITY_NEW_TASK.
        intent.putExtra("fragment_new_intent",1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
