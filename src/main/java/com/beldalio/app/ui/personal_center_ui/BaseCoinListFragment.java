/*
 * Shows a paged list of account records of one type, which each subclass supplies, loaded by
 * pulling from the list's end. The hooks set up AccountManager, the list, the adapter and the list
 * view. onViewCreated then asks for page 0. Each successful result becomes pageInfo, and
 * refreshList appends its records to coinList, which the adapter displays. createAdapter hands
 * coinList to the adapter, so createDataList has to have run first.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.beldalio.app.adapter.ZhiaiCoinAdapter;
import com.beldalio.app.bean.ZhiaiCoinBeanPageInfo;
import com.beldalio.app.bean.ZhiaiCoinDetailBean;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.base.BaseListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public abstract class BaseCoinListFragment extends BaseListFragment {
	private ZhiaiCoinAdapter adapter;
	private ArrayList<ZhiaiCoinDetailBean> coinList;
	private AccountManager dataManager;
	private ZhiaiCoinBeanPageInfo pageInfo;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first request is page 0 with refresh false, so its records are appended to the still
		// empty list.
		loadPage(false, getCoinType(), 0, BaseListFragment.PAGE_SIZE);
	}

	@Override
	protected void loadMore() {

		// No page is requested when nothing has loaded yet, or when the loaded pages already cover
		// the total. For example, pageIndex 2 × pageSize 20 = 40 < totalCount 45, so page 3 is
		// requested instead.
		if (pageInfo == null || (pageInfo.getPageIndex() * pageInfo.getPageSize() >= pageInfo.getTotalCount())) {
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
		} else {
			loadPage(false, getCoinType(), pageInfo.getPageIndex() + 1, BaseListFragment.PAGE_SIZE);
		}
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	public void initService() {
		dataManager = AccountManager.getInstance(getActivity());
	}

	@Override
	public void setupListView() {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(adapter);
	}

	@Override
	public void createAdapter() {
		adapter = new ZhiaiCoinAdapter(getActivity(), coinList, getCoinType());
	}

	@Override
	public void createDataList() {
		coinList = new ArrayList<ZhiaiCoinDetailBean>();
	}

	/**
	 * Requests one page through AccountManager. On success the callback stores the page info and
	 * appends its records, clearing first only when refresh is true. On failure it only ends the
	 * refresh indicator, so the list keeps what it had.
	 */
	private void loadPage(final boolean refresh, String type, int pageNum, int pageSize) {

		NoOpResultCallback callback = new NoOpResultCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean result, String errorMsg, String errorCode, Object data) {
				super.onResult(result, errorMsg, errorCode, data);
				if (result) {
					pageInfo = (ZhiaiCoinBeanPageInfo) data;
					if (refresh)
						coinList.clear();
					refreshList();
				} else {
					listView.onRefreshComplete();
					return;
				}

			}
		};
		dataManager.getPointsAccountList(getActivity(), type, pageNum, pageSize, callback);
	}

	/**
	 * Relies on pageInfo having just been set by a successful loadPage callback. Records are
	 * appended, so pages build up in load order.
	 */
	protected void refreshList() {
		if (listView.isRefreshing())
			listView.onRefreshComplete(); // 刷新结束
		coinList.addAll(pageInfo.getPointsList());
		adapter.notifyDataSetChanged();
	}

	/**
	 * The same type string goes to both the request and the adapter.
	 */
	protected abstract String getCoinType();
}
