/*
 * Shows two tabs over one ViewPager, invited orders and invited users, and fills both from a
 * single GET to INVITATIONS_URL. The fragments are created in onCreate and kept in fields, so
 * loadInvitations can hand each one its list from the same answer. "list" goes to invitedFragment
 * and "userList" to invitedUserFragment, each followed by refresh.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.adapter.OrderPagerAdapter;
import com.beldalio.app.bean.InvitedBean;
import com.beldalio.app.bean.InvitedUserBean;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;

import java.util.ArrayList;

/**
 * The invitation records: the orders of invited users (InvitedFragment) and the invited users
 * themselves (InvitedUserFragment), both from one request.
 */
public class SpreadActivity extends ToolsBarZhiaiZoneActivity {

    /**
     * Kept in fields so the answer reaches the same instances the pager shows.
     */
    private InvitedFragment invitedFragment;
    private InvitedUserFragment invitedUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread);
        initToolsBar(this);
        setTitle(R.string.spread_page);
        invitedFragment = new InvitedFragment();
        invitedUserFragment = new InvitedUserFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(invitedFragment);
        fragments.add(invitedUserFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_spread);
        // Titles pair with fragments by position: 邀请订单 with invitedFragment and 邀请用户 with
        // invitedUserFragment.
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), fragments, new String[] {"邀请订单", "邀请用户"}));
        ((TabLayout) findViewById(R.id.tab_spread)).setupWithViewPager(viewPager);
        loadInvitations();
    }

    private void loadInvitations() {
        HttpClient.getInstance(this).request(Request.Method.GET, AppConstants.INVITATIONS_URL, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Each parsed result is copied into a new ArrayList before being handed to
                // updateList.
                invitedFragment.updateList(new ArrayList<InvitedBean>(
                        BeanJsonParser.parseInvitedList(BeanJsonParser.getJsonString(response, "list"))));
                // refresh follows updateList for each fragment, so the fragment redraws after its
                // new list is set.
                invitedFragment.refresh();
                invitedUserFragment.updateList(new ArrayList<InvitedUserBean>(
                        BeanJsonParser.parseInvitedUserList(BeanJsonParser.getJsonString(response, "userList"))));
                invitedUserFragment.refresh();
            }
        });
    }
}
