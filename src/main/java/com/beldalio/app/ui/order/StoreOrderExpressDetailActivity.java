/*
 * Shows the shipment tracking for an order. It reads the company, number and order id from the
 * intent, asks OrderManager for a list of shipments, and shows that list in one ListView and the
 * tracking entries of the chosen shipment in another. The request callback and the shipment click
 * handler share the expressBeans list; the first shipment is shown once loading succeeds. A button
 * opens MainActivity with a fragment extra.
 */
package com.beldalio.app.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.adapter.ExpressDetailListAdapter;
import com.beldalio.app.adapter.ExpressListAdapter;
import com.beldalio.app.bean.ExpressBean;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

import java.util.List;

public class StoreOrderExpressDetailActivity extends ToolsBarZhiaiZoneActivity {
	private static final String TAG = "StoreOrderExpressDetailActivity";

	private TextView tvExpressCompany;
	private TextView tvExpressNum;
	private ListView listExpressData;
	private ListView listExpressList;
	/**
	 * Null until the query succeeds; both showExpressDetail paths index into it.
	 */
	private List<ExpressBean> expressBeans;
	private OrderManager dataManager;
	private String company;
	private String expressNum;
	private Button btnGotoShop;
	private String orderId;
	private ExpressDetailListAdapter expressDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_detail);
		initToolsBar(this);
		initIntentData();
		initViews();
		loadData();
		initTitle();
	}

	private void initTitle() {
		setTitle(R.string.express_detail);
	}

	private void loadData() {

		requestExpress();
	}

	private void requestExpress() {
		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean isSuccess, String statusCode,
					String msg, Object data) {
				super.onResult(isSuccess, statusCode, msg, data);

				if (isSuccess) {
					// The first entry's tracking is shown by default. An empty result list leaves
					// the tracking list to its empty view.
					expressBeans = (List<ExpressBean>) data;
					showExpressList(expressBeans);
					if (!expressBeans.isEmpty())
						showExpressDetail(null);
				}
			}
		};
		// The query sends the company and order id taken from the intent.
		dataManager.queryExpress(company, orderId, this, callback);
	}

	private void showExpressList(List<ExpressBean> data) {
		ExpressListAdapter expressAdapter = new ExpressListAdapter(this, data);
		listExpressList.setAdapter(expressAdapter);
	}

	/**
	 * A null position means the first shipment, which is used right after loading; a number is the
	 * tapped row. Each call builds a new adapter and replaces the old one.
	 */
	private void showExpressDetail(Integer position) {
		if (position == null)
			expressDetailAdapter = new ExpressDetailListAdapter(this, expressBeans.get(0).getExpressInfo().getData());
		else
			expressDetailAdapter = new ExpressDetailListAdapter(this,
				expressBeans.get(position).getExpressInfo().getData());

		listExpressData.setAdapter(expressDetailAdapter);
		expressDetailAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private void initIntentData() {
		// These keys match the extras StoreOrderDetailActivity sets, but it sets them only when
		// its detail has loaded, so they can be null.
		company = getIntent().getStringExtra("com");
		expressNum = getIntent().getStringExtra("num");
		orderId = getIntent().getStringExtra("order_id");
		dataManager = OrderManager.getInstance(StoreOrderExpressDetailActivity.this);

	}

	private void initViews() {
		tvExpressCompany = (TextView) findViewById(R.id.express_com);
		tvExpressNum = (TextView) findViewById(R.id.express_num);
		listExpressData = (ListView) findViewById(R.id.express_data);
		// The empty view shows while the tracking list has no entries.
		listExpressData.setEmptyView(findViewById(R.id.layout_empty));
		listExpressList = (ListView) findViewById(R.id.express_list);
		btnGotoShop = (Button) findViewById(R.id.goto_shop);
		// Tapped positions index expressBeans, since the shipment list adapter is built from that
		// same list.
		listExpressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showExpressDetail(position);
			}
		});
		btnGotoShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						StoreOrderExpressDetailActivity.this, MainActivity.class);
				// Opens MainActivity with "fragment_new_intent" set to 3.
				intent.putExtra("fragment_new_intent", 3);
				startActivity(intent);
			}
		});
	}
}
