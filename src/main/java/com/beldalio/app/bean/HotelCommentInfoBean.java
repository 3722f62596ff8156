/*
 * Holds a hotel's average comment level as a float and its total comment count as an int; it does
 * not implement Parcelable.
 */
package com.beldalio.app.bean;


public class HotelCommentInfoBean {
    private float commentLevelAvg;
    private int commentCountTotal;

    public float getCommentLevelAvg() {
        return commentLevelAvg;
    }

    public void setCommentLevelAvg(float commentLevelAvg) {
        this.commentLevelAvg = commentLevelAvg;
    }

    public int getCommentCountTotal() {
        return commentCountTotal;
    }

    public void setCommentCountTotal(int commentCountTotal) {
        this.commentCountTotal = commentCountTotal;
    }
}
