package com.beldalio.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldalio.app.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A fragment showing one pull-to-refresh list. Subclasses fill in the hooks they need: the data
 * service is set up in onCreate; in onCreateView the data list, then the adapter, then the list
 * view are set up. Pulling up loads more, pulling down refreshes, and a tap opens a row.
 */
public class BaseListFragment extends Fragment {

    /**
     * Rows asked for per page by the list subclasses.
     */
    public static final int PAGE_SIZE = 10;

    /** The list of this fragment's layout. */
    protected PullToRefreshListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so whatever this hook sets is ready for the view hooks.
        initService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.base_list_view);
        // The order matters: the adapter is built over the data list, and setupListView needs the
        // adapter.
        createDataList();
        createAdapter();
        setupListView();
        // The two directions get separate callbacks. Which of them can fire depends on the mode
        // set in setupListView.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The list's own header rows come first, so the data row is counted past them.
                int dataPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                // With one header row, a tap at position 1 is data row 0.
                openItem(dataPosition);
            }
        });
        // Runs last, after the list, the adapter and both listeners are set.
        setupListeners();
        return view;
    }

    /** Sets up the data service; runs in onCreate, before the view exists. */
    public void initService() {
    }

    /** Creates the data list, before the adapter. */
    public void createDataList() {
    }

    /** Creates the adapter over the data list. */
    public void createAdapter() {
    }

    /** Sets mode and adapter of the list view, after the adapter exists. */
    public void setupListView() {
    }

    protected void setupListeners() {
    }

    /** Pulling down. */
    protected void onRefresh() {
    }

    /** Pulling up. */
    protected void loadMore() {
    }

    /** A tap on the data row at position. */
    protected void openItem(int position) {
    }
}
