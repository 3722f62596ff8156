/*
 * Carries the paging state of a list: the page asked for and its size, which callers set, and the
 * page count, which has a getter but no setter.
 */
package com.beldalio.app.bean;

/**
 * Paging of the hotel list and the feedback list.
 */
public class HotelPageBean {
    private int pageIndex;
    private int pageSize;
    private int pageCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }
}
