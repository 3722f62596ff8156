/*
 * Lists the fee lines of a hotel order passed in by HotelOrderDetailActivity, followed by one
 * extra row carrying the order total.
 */
package com.beldalio.app.ui.order;

import android.os.Bundle;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.adapter.HotelOrderFeeDetailAdapter;
import com.beldalio.app.bean.FeeDetailBean;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HotelOrderFeeDetailActivity extends ToolsBarZhiaiZoneActivity {
    private ListView feeListView;
    private HotelOrderFeeDetailAdapter feeAdapter;
    private ArrayList<FeeDetailBean> feeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_fee_detail);
        initToolsBar(this);
        initData();
        findViews();
        setupAdapter();
        setTitle(R.string.fee_detail2);
    }

    private void initData() {
        if (getIntent() != null) {
            BigDecimal price = (BigDecimal) getIntent().getSerializableExtra("price");
            // A missing list becomes empty, so the screen still shows the total row.
            feeDetails = getIntent().getParcelableArrayListExtra("list");
            if (feeDetails == null)
                feeDetails = new ArrayList<>();
            // The total row is added last and only has its price set. With two fee lines the list
            // shows three rows, the third holding the total, or zero when no price was passed.
            FeeDetailBean bean = new FeeDetailBean();
            bean.setPrice(price == null ? new BigDecimal(0) : price);
            feeDetails.add(bean);
        }
    }

    private void setupAdapter() {
        feeAdapter = new HotelOrderFeeDetailAdapter(this, feeDetails);
        feeListView.setAdapter(feeAdapter);
    }

    private void findViews() {
        feeListView = (ListView) findViewById(R.id.linear_fee_detail);
    }
}
