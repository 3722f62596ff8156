/*
 * Shows a list of InvitedBean rows that the host pushes in. updateList copies new rows into the
 * list the adapter holds, and refresh then redraws. The adapter is built in onCreateView, so
 * refresh works only after the view exists, while updateList works at any time. setupData and the
 * lifecycle overrides add no behaviour.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldalio.app.R;
import com.beldalio.app.adapter.InviteDataAdapter;
import com.beldalio.app.bean.InvitedBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class InvitedFragment extends Fragment {

    private InviteDataAdapter adapter;

    private PullToRefreshListView listView;

    /**
     * The adapter keeps this very instance, so updateList copies rows into it instead of assigning
     * a new list.
     */
    private ArrayList<InvitedBean> invitedList = new ArrayList<InvitedBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_spread_detail_invited, container, false);

        setupData();

        initListView(view);
        return view;
    }

    private void setupData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_spread_members_info);
        adapter = new InviteDataAdapter(getActivity(), invitedList);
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
     * Does not redraw; call refresh afterwards to show the new rows.
     */
    public void updateList(ArrayList<InvitedBean> invitedList) {
        this.invitedList.clear();
        this.invitedList.addAll(invitedList);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
