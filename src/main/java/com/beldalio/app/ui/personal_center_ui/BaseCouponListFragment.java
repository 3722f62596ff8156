/*
 * Shows a paged list of the user's coupons of one type, which each subclass supplies, loaded by
 * pulling from the list's end. When extraParamsEnabled is set, pages come from the coupons
 * selectable for an order, and the request also sends single and extraParams; otherwise they come
 * from the user's own coupons. Each successful page replaces pageInfo, its list is appended to
 * couponList for the adapter, and loadMore reads pageInfo to pick the next page index. The flag
 * and parameters have to be set before the adapter and the view are created, since both read them.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.beldalio.app.adapter.ZhiaiCouponAdapter;
import com.beldalio.app.bean.CouponBeanPageInfo;
import com.beldalio.app.bean.CouponUserBean;
import com.beldalio.app.manager.CouponManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.base.BaseListFragment;
import com.beldalio.app.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseCouponListFragment extends BaseListFragment {
	private ZhiaiCouponAdapter adapter;
	private ArrayList<CouponUserBean> couponList;
	private CouponBeanPageInfo pageInfo;
	private CouponManager couponManager;
	/**
	 * Picks the order-selection query over the plain one and is also passed to the adapter.
	 */
	private boolean extraParamsEnabled;
	private boolean single;
	private HashMap<String, String> extraParams;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadPage(false, getCouponType(), 0, BaseListFragment.PAGE_SIZE);
	}

	@Override
	protected void loadMore() {

		// Stops when the loaded pages cover the total, e.g. pageIndex 3 × pageSize 10 = 30 ≥
		// totalCount 28. Otherwise it requests pageIndex + 1.
		if (pageInfo != null && (pageInfo.getPageIndex() * pageInfo.getPageSize() >= pageInfo.getTotalCount())) {
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
		} else {
			loadPage(false, getCouponType(), pageInfo.getPageIndex() + 1, BaseListFragment.PAGE_SIZE);
		}
	}

	@Override
	protected void onRefresh() {

	}

	@Override
	public void initService() {
		couponManager = CouponManager.getInstance();
	}

	@Override
	public void setupListView() {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(adapter);
	}

	@Override
	public void createAdapter() {
		adapter = new ZhiaiCouponAdapter(getActivity(), couponList, getCouponType(), extraParamsEnabled);
	}

	@Override
	public void createDataList() {
		couponList = new ArrayList<CouponUserBean>();
		// pageInfo starts as a fresh object here rather than null, so loadMore can read it before
		// any page has arrived.
		pageInfo = new CouponBeanPageInfo();
	}

	/**
	 * Success replaces pageInfo and appends its list, clearing first only when refresh is true.
	 * Failure only ends the refresh indicator.
	 */
	private void loadPage(final boolean refresh, String couponType, int pageNum, int pageSize) {

		NoOpResultCallback callback = new NoOpResultCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean result, String errorMsg, String errorCode, Object data) {
				super.onResult(result, errorMsg, errorCode, data);
				if (result) {
					pageInfo = (CouponBeanPageInfo) data;
					if (refresh)
						couponList.clear();
					refreshList();
				} else {
					listView.onRefreshComplete();
					return;
				}

			}
		};
		AppLog.logError("usedYype", couponType);
		// With the flag set, the selectable-coupon query also sends single and extraParams.
		// Otherwise only the type and paging values go to getMyCoupons.
		if (extraParamsEnabled) {
			couponManager.getOrderSelectableCoupons(getActivity(), couponType, single, extraParams, pageNum, pageSize, callback);
		} else {
			couponManager.getMyCoupons(getActivity(), couponType, pageNum, pageSize, callback);
		}
	}

	/**
	 * Appends pageInfo's list, so it must follow a successful result that set pageInfo.
	 */
	protected void refreshList() {
		if (listView.isRefreshing())
			listView.onRefreshComplete(); // 刷新结束
		couponList.addAll(pageInfo.getList());
		adapter.notifyDataSetChanged();
	}

	public boolean isExtraParamsEnabled() {
		return extraParamsEnabled;
	}

	public void setExtraParamsEnabled(boolean extraParamsEnabled) {
		this.extraParamsEnabled = extraParamsEnabled;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public HashMap<String, String> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(HashMap<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	protected abstract String getCouponType();
}
