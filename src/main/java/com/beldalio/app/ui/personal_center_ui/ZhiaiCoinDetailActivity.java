/*
 * Shows the user's available points above a two-tab pager of income and expense records. onCreate
 * sets up the toolbar and the account service, then builds the views, and only then requests the
 * points, because the callback writes into pointsText. One text link reopens MainActivity with an
 * extra, and the toolbar's right text opens the rules page.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;
import com.beldalio.app.bean.ZhiaiCoinBeanPageInfo;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.base.BaseListFragment;
import com.beldalio.app.util.ActivityUtil;

import java.util.ArrayList;

public class ZhiaiCoinDetailActivity extends ToolsBarZhiaiZoneActivity {

    /**
     * Tab titles pair by position with buildFragments: income first, then expense.
     */
    private final String[] tabTitles = new String[]{"收入", "支出"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DepositRecordFragment incomeFragment;

    private WithdrawRecordFragment expenseFragment;

    private TextView pointsText;
    private AccountManager dataService;

    private TextView detailNextText;
    private TextView ruleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiai_coin_detail);
        initToolsBar(this);
        initService();
        initViews();
        // Must follow initViews, since the result is written into pointsText.
        loadData();
        setupTitle();
    }

    private void initService() {
        dataService = AccountManager.getInstance();
    }

    private void setupTitle(){
        setTitle(R.string.zhiai_coin_detail_page);
    }

    private void loadData() {
        loadAvailablePoints();
    }

    private void loadAvailablePoints() {
        NoOpResultCallback callback = new NoOpResultCallback(){
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object response) {
                super.onResult(success, errorMsg, errorCode, response);
                if (success)
                {
                    ZhiaiCoinBeanPageInfo result = (ZhiaiCoinBeanPageInfo)response;
                    pointsText.setText(result.getAvailablePoints()+"");
                }
            }
        };
        // Requests the first page, from offset 0 with PAGE_SIZE rows, of the "FattDeposit" account
        // list only to read the available points from its page info; a failure leaves the text
        // unchanged.
        dataService.getPointsAccountList(this, "FattDeposit", 0, BaseListFragment.PAGE_SIZE, callback);
    }

    private void initViews() {
        incomeFragment = new DepositRecordFragment();
        expenseFragment = new WithdrawRecordFragment();
        tabLayout = (TabLayout) findViewById(R.id.tablayout_zhiai_coin_in_and_out);
        viewPager = (ViewPager) findViewById(R.id.viewpager_zhiai_coin_in_and_out);
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), buildFragments(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so both fragments stay alive when tabs switch.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Unselected tabs are black and the selected tab is dark red, matching the indicator.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.font_black), ContextCompat.getColor(this, R.color.font_red_dark));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.font_red_dark));
        tabLayout.setSelectedTabIndicatorHeight(5);

        pointsText = (TextView)findViewById(R.id.tv_zhiai_coin_detail_num_detail);
        detailNextText = (TextView)findViewById(R.id.tv_zhiai_coin_detail_num_next);
        // The activity itself is the listener, so these taps arrive in onClick.
        detailNextText.setOnClickListener(this);

        ruleText = (TextView)findViewById(R.id.tools_right_tv);
        ruleText.setText(getString(R.string.zhiai_coin_rule));
        ruleText.setOnClickListener(this);

    }

    private ArrayList<Fragment> buildFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(incomeFragment);
        fragmentList.add(expenseFragment);
        return fragmentList;
    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first, then the two ids set up in initViews are handled
        // here.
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
        Intent intent = new Intent(ZhiaiCoinDetailActivity.this, MainActivity.class);
        // Sets the "fragment_new_intent" extra to 1 for MainActivity, with FLAG_ACTIVITY_NEW_TASK.
        intent.putExtra("fragment_new_intent",1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
