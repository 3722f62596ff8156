/*
 * Shows a list of InvitedUserBean rows that the host pushes in. updateList copies new rows into
 * the list the adapter holds, and refresh then redraws. The list view and its adapter are set up
 * in onViewCreated, so refresh needs that callback to have run, while updateList works at any
 * time. The lifecycle overrides add no behaviour.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldalio.app.R;
import com.beldalio.app.adapter.InviteUserAdapter;
import com.beldalio.app.bean.InvitedUserBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class InvitedUserFragment extends Fragment {

    private InviteUserAdapter adapter;

    private PullToRefreshListView listView;

    /**
     * The adapter keeps this very instance, so updateList copies rows into it instead of assigning
     * a new list.
     */
    private ArrayList<InvitedUserBean> invitedList = new ArrayList<InvitedUserBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_spread_detail_invited_user, container, false);

        setupData();

        return view;
    }

    private void setupData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView(view);
    }


    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_spread_members_info);
        adapter = new InviteUserAdapter(getActivity(), invitedList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does not redraw; call refresh afterwards.
     */
    public void updateList(ArrayList<InvitedUserBean> invitedList) {
        this.invitedList.clear();
        this.invitedList.addAll(invitedList);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
