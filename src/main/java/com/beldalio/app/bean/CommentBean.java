package com.beldalio.app.bean;

import java.math.BigDecimal;

/**
 * Room comment (JSON list list). commentsDate is a number and is shown through the one-argument
 * PriceFormatter.format.
 */
public class CommentBean {
    private String userName;
    private String hotelComments;
    private String hotelRatings;
    /**
     * The date is a number, not text, and is shown through the one-argument PriceFormatter.format.
     */
    private BigDecimal commentsDate;

    public String getUserName() {
        return userName;
    }

    public String getHotelComments() {
        return hotelComments;
    }

    public String getHotelRatings() {
        return hotelRatings;
    }

    public BigDecimal getCommentsDate() {
        return commentsDate;
    }
}
