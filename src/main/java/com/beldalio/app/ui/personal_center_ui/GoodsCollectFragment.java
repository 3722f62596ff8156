/*
 * Lists the user's favourite goods page by page and appends each loaded page to one list that the
 * adapter shares. Loading starts with page 0 once the view exists. Pulling from the list end calls
 * loadMore, which asks for the page after the one stored in pageInfo until the last page is
 * reached. Each request goes through StoreManager.loadFavoriteGoods. A successful callback stores
 * the returned page info, ends the refresh spinner and appends that page's favourites. Tapping an
 * item opens the goods detail for its product id.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.beldalio.app.adapter.GoodsCollectAdapter;
import com.beldalio.app.bean.GoodsCollectBean;
import com.beldalio.app.bean.GoodsCollectPageInfoBean;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.StoreManager;
import com.beldalio.app.ui.base.BaseListFragment;
import com.beldalio.app.util.ActivityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 商品的收藏列表
 */
public class GoodsCollectFragment extends BaseListFragment {

    private GoodsCollectAdapter adapter;
    private StoreManager collectModel;
    private GoodsCollectPageInfoBean pageInfo;
    private ArrayList<GoodsCollectBean> goodsList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestPage(0, BaseListFragment.PAGE_SIZE);
    }

    @Override
    protected void openItem(int position) {
        // position indexes goodsList directly, which follows the order in which pages were
        // appended.
        ActivityUtil.startGoodsDetail(getActivity(), goodsList.get(position).getProductId());
    }

    @Override
    protected void loadMore() {
        // Page indexes start at 0, so the last page is pageCount - 1. With pageCount 3 and
        // pageIndex 1 the next request is page 2, while at pageIndex 2 no request is made.
        if (pageInfo == null || pageInfo.getPageIndex() < pageInfo.getPageCount() - 1) {
            // no page loaded yet: start again from the first page
            requestPage(pageInfo == null ? 0 : pageInfo.getPageIndex() + 1, BaseListFragment.PAGE_SIZE);
        } else {
            // There is nothing left to load, so the pull spinner is closed 100 ms later from the
            // list's queue instead of from inside this callback.
            listView.postDelayed(new Runnable() {
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 100);
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    public void initService() {
        collectModel = StoreManager.getInstance();
    }

    @Override
    public void setupListView() {
        // Pulling is allowed from the list end only.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
    }

    @Override
    public void createAdapter() {
        // createDataList must run first, because the adapter keeps a reference to goodsList and later
        // addAll calls show up through that shared list.
        adapter = new GoodsCollectAdapter(getActivity(), goodsList);
    }

    @Override
    public void createDataList() {
        goodsList = new ArrayList<>();
    }

    private void requestPage(int pageNo, int pageSize) {
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                if (success) {
                    // A successful result replaces pageInfo, and the next loadMore reads its
                    // index to choose the following page.
                    pageInfo = (GoodsCollectPageInfoBean) data;
                    onPageLoaded();
                } else {
                    // On failure pageInfo stays as it was, so the next pull asks for the same page
                    // again.
                    listView.onRefreshComplete();
                }
            }
        };

        collectModel.loadFavoriteGoods(getActivity(), pageNo, pageSize, callback);
    }

    private void onPageLoaded() {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        goodsList.addAll(pageInfo.getFavoritesList());
        adapter.notifyDataSetChanged();
    }

}
