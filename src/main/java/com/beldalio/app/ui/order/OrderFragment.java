package com.beldalio.app.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldalio.app.R;
import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.ui.base.BaseListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of an order list: the orders of the status given in the "orderStatus" argument, a page at
 * a time (pulling down reloads, pulling up adds the next page); a tap opens the order. Subclasses
 * load a page, fill a row and open an order.
 */
public abstract class OrderFragment extends BaseListFragment {
    protected String orderStatus;
    protected OrderManager orderManager;
    /**
     * The adapter reads this one list. showPage changes it in place and never replaces it.
     */
    private final ArrayList<BaseOrderBean> orders = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * This is the last page that returned rows, and loadMore asks for the one after it.
     */
    private int pageIndex;

    @Override
    public void initService() {
        // The fragment needs an arguments bundle with "orderStatus" before it is created.
        orderStatus = getArguments().getString("orderStatus");
        orderManager = OrderManager.getInstance(getActivity());
    }

    @Override
    public void createAdapter() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return orders.size();
            }

            @Override
            public Object getItem(int position) {
                return orders.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is just its position.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused, so bindRow has to set every field of the row each time.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_order, parent, false);
                }
                bindRow(convertView, orders.get(position));
                return convertView;
            }
        };
    }

    @Override
    public void setupListView() {
        // BOTH turns on pulling down (refresh) and pulling up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads on the way back from an order, which may have been cancelled or paid there.
        loadPage(0);
    }

    @Override
    protected void onRefresh() {
        loadPage(0);
    }

    @Override
    protected void loadMore() {
        loadPage(pageIndex + 1);
    }

    @Override
    protected void openItem(int position) {
        // position is already counted past the header rows by BaseListFragment.
        openOrder(orders.get(position));
    }

    /**
     * Shows the orders of page index: page 0 replaces the list, a later page is added to it.
     */
    protected void showPage(int index, List<? extends BaseOrderBean> page) {
        // With pages 0 and 1 shown, pageIndex is 1 and pulling up asks for page 2. An empty page 2
        // leaves pageIndex at 1, so the next pull asks for page 2 again.
        if (index == 0) {
            orders.clear();
            pageIndex = 0;
        }
        if (page != null && !page.isEmpty()) {
            orders.addAll(page);
            pageIndex = index;
        }
        adapter.notifyDataSetChanged();
        // This runs on every page, even an empty one, so the pull indicator always stops.
        listView.onRefreshComplete();
    }

    protected abstract void loadPage(int index);

    protected abstract void bindRow(View row, BaseOrderBean order);

    protected abstract void openOrder(BaseOrderBean order);
}
