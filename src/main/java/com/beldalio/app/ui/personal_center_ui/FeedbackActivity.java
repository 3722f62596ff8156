/*
 * Hosts the feedback screen: a ViewPager, given an OrderPagerAdapter with two tab titles and a
 * single FeedbackFragment page, shows the feedback form. The activity keeps that fragment in a
 * field. When a photo picker returns with RESULT_OK, the selected paths under "SELECTED_PHOTOS"
 * are passed straight to the fragment through setImages.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;

import java.util.ArrayList;

/**
 * 问题反馈
 */
public class FeedbackActivity extends ToolsBarZhiaiZoneActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private FeedbackFragment feedbackFragment;
    /**
     * Titles handed to the pager adapter, while the fragment list built by createFragments holds
     * one page.
     */
    private static final String[] titles = new String[] {"体验问题", "酒店/商家投诉建议"};
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolsBar(this);
        initViews();
        setupTitle();
    }

    private void setupTitle() {
        setTitle(R.string.feedback_page);
    }

    private void initViews() {

        // Created before createFragments runs, so the pager's list and this field hold the same
        // instance that onActivityResult later feeds.
        feedbackFragment = new FeedbackFragment();

        viewPager = (ViewPager) findViewById(R.id.vp_feedback);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), createFragments(),
                titles);
        viewPager.setAdapter(adapter);

        viewPager.setOffscreenPageLimit(3);
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(feedbackFragment);
        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an intent are ignored, so setImages is only called
        // after a successful pick.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");

            feedbackFragment.setImages(photos);
        }
    }
}
