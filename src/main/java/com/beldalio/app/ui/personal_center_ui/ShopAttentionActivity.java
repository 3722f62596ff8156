/*
 * Lists the favourite stores one page of PAGE_SIZE at a time. onCreate makes the list refresh only
 * when pulled from its end and loads page 0. Each pull calls loadMore, which asks for the next
 * page while pageInfo says more remain. loadPage appends each page to storeList, which the adapter
 * shares, and keeps the newest page info for the next pull.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.adapter.StoreCollectAdapter;
import com.beldalio.app.bean.StoreCollectBean;
import com.beldalio.app.bean.StoreCollectPageInfoBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.StoreManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的店铺收藏: the favourite stores, page by page as the list is pulled from its end; each row
 * removes its store after a confirmation.
 */
public class ShopAttentionActivity extends ToolsBarZhiaiZoneActivity {

    private static final int PAGE_SIZE = 10;

    private PullToRefreshListView listView;
    private ArrayList<StoreCollectBean> storeList = new ArrayList<StoreCollectBean>();
    private StoreCollectAdapter adapter;
    private StoreCollectPageInfoBean pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_attention);
        initToolsBar(this);
        setTitle(R.string.mine_shop_care);
        listView = (PullToRefreshListView) findViewById(R.id.lv_shop_attention);
        // Only a pull from the end triggers onRefresh, so the list grows downward and is never
        // reloaded from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new StoreCollectAdapter(this, storeList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        loadPage(0);
    }

    /**
     * Pages run from 0 to pageCount - 1.
     */
    private void loadMore() {
        // With pageIndex 2 and pageCount 3 the test is 2 < 2, which is false, so no request is
        // made; with pageIndex 1 it loads page 2. While pageInfo is still null, before the first
        // answer, a pull loads nothing.
        if (pageInfo != null && pageInfo.getPageIndex() < pageInfo.getPageCount() - 1) {
            loadPage(pageInfo.getPageIndex() + 1);
        } else {
            // With no page left to load, the pull indicator still has to be stopped. This is
            // posted so it runs after onRefresh has returned.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    private void loadPage(int pageIndex) {
        StoreManager.getInstance().loadFavoriteStores(this, pageIndex, PAGE_SIZE, new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                // The indicator is stopped whether or not the page arrived, so the list can be
                // pulled again after a failure.
                listView.onRefreshComplete();
                if (success) {
                    pageInfo = (StoreCollectPageInfoBean) data;
                    // Pages are appended rather than replaced, so the list holds every page loaded
                    // so far.
                    storeList.addAll(pageInfo.getFavoritesList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
