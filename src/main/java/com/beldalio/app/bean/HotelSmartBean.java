/*
 * Holds one hotel card of the home page: its party id, name, image and starting price. The price
 * is a BigDecimal, so it keeps its exact decimal value.
 */
package com.beldalio.app.bean;

import java.math.BigDecimal;

/**
 * Smart hotel of the home page (JSON list wiseList).
 */
public class HotelSmartBean {
    private String partyId;
    private String hotelName;
    private BigDecimal startingPrice;
    private String imageUrl;

    public String getPartyId() {
        return partyId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public BigDecimal getStartingPrice() {
        return startingPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
