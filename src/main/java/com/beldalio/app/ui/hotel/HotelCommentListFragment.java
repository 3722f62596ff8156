/*
 * Lists a hotel's comments page by page and appends each fetched page to one list that the adapter
 * shows. Page 0 is requested when the view is created. Pulling from the end of the list asks for
 * the next page while the last page info shows more remain. The hotel id comes from the host
 * activity's intent extra "partyId". Each response ends the refresh state, and each successful one
 * adds its comments.
 */
package com.beldalio.app.ui.hotel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldalio.app.adapter.HotelCommentAdapter;
import com.beldalio.app.bean.HotelCommentBean;
import com.beldalio.app.bean.HotelCommentPageInfoBean;
import com.beldalio.app.manager.HotelManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.base.BaseListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class HotelCommentListFragment extends BaseListFragment {

    private HotelManager commentService;
    private HotelCommentAdapter adapter;
    /**
     * Grows across pages and is never cleared here, so comments build up in the order the pages
     * arrive.
     */
    private ArrayList<HotelCommentBean> comments;
    /**
     * Page info from the last successful load; it is null until the first success, so until then
     * loadMore only ends the refresh.
     */
    private HotelCommentPageInfoBean pageInfo;
    private static int PAGE_SIZE = 15;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Page 0 is requested before the base view is built. The callback later uses listView,
        // comments and adapter, so they must be set by the time it runs.
        fetchComments(0, PAGE_SIZE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadMore() {
        if (pageInfo != null) {
            // With page index 0 and page size 15, the next page is fetched while 15 is below the
            // page count value. For example, a count of 40 gives page 1.
            if ((pageInfo.getPageIndex() + 1) * pageInfo.getPageSize() < pageInfo.getPageCount()) {
                fetchComments(pageInfo.getPageIndex() + 1, PAGE_SIZE);
                return;
            }

        }
        // When nothing more is fetched, the pull indicator is still cleared after a 100 ms delay.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void initService() {
        commentService = HotelManager.getInstance(getActivity());
    }

    @Override
    public void setupListView() {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
    }

    @Override
    public void createAdapter() {
        // The adapter holds the same list that fetchComments appends to, so createDataList has to run
        // first.
        adapter = new HotelCommentAdapter(getActivity(), comments);
    }

    @Override
    public void createDataList() {
        comments = new ArrayList<>();
    }


    private void fetchComments(int pageIndex, int pageSize) {
        String partyId = getActivity().getIntent().getStringExtra("partyId");
        commentService.getHotelCommentPage(getActivity(), partyId, pageIndex, pageSize, new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String requestTag, String message, Object data) {
                super.onResult(success, requestTag, message, data);
                // A failed page also ends the loading state.
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                if (success) {
                    pageInfo = (HotelCommentPageInfoBean) data;

                    comments.addAll(pageInfo.getCommentList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
