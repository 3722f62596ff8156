/*
 * Lists the user's browsing history, fetched through AccountManager, with each subclass choosing
 * the kind of history through getHistoryType. The create and setup hooks of BaseListFragment build
 * historyList and then an adapter that reads that same list. Once the view exists, one request is
 * made, and its callback appends the rows and redraws. Tapping a row opens a hotel page with a
 * one-night stay written to preferences, or a goods page for any other type.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.beldalio.app.adapter.BrowseHistoryAdapter;
import com.beldalio.app.bean.BrowseHistoryBean;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.base.BaseListFragment;
import com.beldalio.app.ui.hotel.HotelDetailActivity;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public abstract class BrowseHistoryBaseFragment extends BaseListFragment {

    private BrowseHistoryAdapter historyAdapter;
    private ArrayList<BrowseHistoryBean> historyList;
    /**
     * Set in initService, which must run before onViewCreated issues the history request.
     */
    private AccountManager dataService;

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void openItem(int position) {
        // type 0 is hotel history, everything else opens the goods detail
        if (getHistoryType() == 0){
            Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
            intent.putExtra("id", historyList.get(position).getPartyId());
            // Writes a one-night stay before the hotel page opens: check_in is the current time in
            // milliseconds and check_out adds 24*3600*1000 = 86,400,000 ms, both saved as decimal
            // strings, with nights set to "1".
            PreferenceUtil.putString(getActivity(), "check_in", System.currentTimeMillis() + "");
            PreferenceUtil.putString(getActivity(), "check_out", (System.currentTimeMillis() + 24 * 3600 * 1000) + "");
            PreferenceUtil.putString(getActivity(), "nights", 1 + "");
            startActivity(intent);

        }
        else{
            ActivityUtil.startGoodsDetail(getActivity(), historyList.get(position).getPartyId());

        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so listView and historyAdapter are ready when the
        // callback arrives.
        loadData(getHistoryType());
    }

    @Override
    public void initService() {
        dataService = AccountManager.getInstance(getActivity());
    }

    @Override
    public void setupListView() {
        // Pull-to-refresh is off, so the list is filled only by the single request made in
        // onViewCreated.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(historyAdapter);
    }

    @Override
    public void createAdapter() {
        historyAdapter = new BrowseHistoryAdapter(getActivity(), getHistoryType(), historyList);
    }

    @Override
    public void createDataList() {
        // createDataList must run before createAdapter, or the adapter gets a null list.
        historyList = new ArrayList<>();
    }

    private void loadData(int type){
        NoOpResultCallback callback = new NoOpResultCallback(){
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object response) {
                super.onResult(success, errorMsg, errorCode, response);
                // On failure only the refresh indicator is stopped, and the list keeps what it
                // already holds.
                if (success)
                    onDataLoaded(response);
                else
                    listView.onRefreshComplete();
            }
        };
        dataService.getBrowseHistory(getActivity(), type, callback);
    }

    protected void onDataLoaded(Object response){
        if (listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        // The cast assumes the service hands back an ArrayList of BrowseHistoryBean, and the rows
        // are appended to any rows already present rather than replacing them.
        ArrayList<BrowseHistoryBean> result = (ArrayList<BrowseHistoryBean>)response;
        historyList.addAll(result);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Empties only the rows held here and redraws; no request is sent to the service.
     */
    public void clearHistory(){
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Passed to both the service request and the adapter; 0 selects hotel history, and any other
     * value is treated as goods.
     */
    abstract protected int getHistoryType();
}
