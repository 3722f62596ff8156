/*
 * Shows the user's available balance and a transaction list that loads page by page in a
 * pull-to-refresh list. onCreate requests page 0 with 15 rows. Each successful response replaces
 * pageInfo, appends its rows to the list shared with the adapter, and refreshes the balance text.
 * Pulling up from the end asks for the next page until pageIndex × pageSize reaches totalCount.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.adapter.BalanceListAdapter;
import com.beldalio.app.bean.BalanceBean;
import com.beldalio.app.bean.BalancePageInfoBean;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyBalanceActivity extends ToolsBarZhiaiZoneActivity {

	private PullToRefreshListView listView;
	/**
	 * The adapter reads this list directly; rows are only ever appended, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<BalanceBean> balanceList = new ArrayList<BalanceBean>();
	private BalanceListAdapter adapter;
	private TextView remainText;
	/**
	 * Last successful page response, null until the first one arrives; the pull-up listener uses
	 * it to decide whether another page exists.
	 */
	private BalancePageInfoBean pageInfo;

	private AccountManager userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);
		initToolsBar(this);
		this.initUserManager();
		// initViews must run before loadInitialData, because setupListView and the callback use
		// listView and remainText.
		this.initViews();
		this.loadInitialData();
		this.initTitle();
	}

	private void initTitle() {
		this.setTitle(R.string.my_remain);
	}

	private void initUserManager() {
		this.userManager = AccountManager.getInstance();
	}

	private void loadInitialData() {
		this.createAdapter();
		this.setupListView();
		// First load: page index 0, 15 rows.
		this.requestBalance(false, "", 0, 15);
	}

	private void setupListView() {
		this.listView.setAdapter(adapter);
		this.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(MyBalanceActivity.this,
								BalanceDetailActivity.class);
						// Shifted by one for the header row that the pull-to-refresh list puts at
						// position 0, so tapping position 1 opens balanceList index 0.
						intent.putExtra("choose_item", balanceList
								.get(position - 1));
						MyBalanceActivity.this.startActivity(intent);
					}
				});
	}

	private void createAdapter() {
		this.adapter = new BalanceListAdapter(this, this.balanceList);
	}

	private void requestBalance(boolean isNextPage, String id, int page,
			int pageSize) {
		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);
				if (ok) {
					// The first load is not started by a pull, so the spinner is stopped only when
					// one is running.
					if (MyBalanceActivity.this.listView.isRefreshing()) {
						MyBalanceActivity.this.listView.onRefreshComplete();
					}
					MyBalanceActivity.this.pageInfo = (BalancePageInfoBean) data;
					MyBalanceActivity.this.balanceList
							.addAll(((BalancePageInfoBean) data).getTransList());
					MyBalanceActivity.this.adapter.notifyDataSetChanged();
					// Shows the balance as a double's decimal text, e.g. 12.5 becomes "12.5".
					MyBalanceActivity.this.remainText.setText(""
							+ MyBalanceActivity.this.pageInfo.getAvailableBalance().doubleValue());
				} else {
					// A failure only stops the spinner; the list and pageInfo stay as they were,
					// so the next pull retries the same page.
					MyBalanceActivity.this.listView.onRefreshComplete();
				}
			}
		};

		this.userManager.getFinancialAccountList(this, "", page, pageSize,
				callback);
	}

	private void initViews() {
		this.remainText = (TextView) findViewById(R.id.tv_my_balance_number);
		this.listView = (PullToRefreshListView) findViewById(R.id.lv_balance_content);
		// Only pulling from the end is enabled, so the empty pull-down handler is never used for
		// loading.
		this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

						// No more pages before the first page is back, or when pageIndex × pageSize
						// ≥ totalCount, for example 2 × 15 = 30 ≥ 28. The spinner is then stopped
						// after 100 ms instead of making a request.
						if (MyBalanceActivity.this.pageInfo == null
								|| (MyBalanceActivity.this.pageInfo.getPageIndex() * MyBalanceActivity.this.pageInfo
										.getPageSize()) >= MyBalanceActivity.this.pageInfo
										.getTotalCount()) {
							MyBalanceActivity.this.listView
									.postDelayed(new Runnable() {

										@Override
										public void run() {
											MyBalanceActivity.this.listView
													.onRefreshComplete();
										}
									}, 100);
						} else {
							// Asks for the next page, 15 rows.
							MyBalanceActivity.this
									.requestBalance(
											false,
											"",
											(MyBalanceActivity.this.pageInfo
													.getPageIndex() + 1), 15);
						}
					}
				});
	}
}
