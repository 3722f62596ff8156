package com.beldalio.app.bean;

/**
 * Hotel of the hotel list (JSON list hotelList); distance and price are numeric text.
 */
public class HotelInfoBean {
    private String id;
    private String hotelName;
    /**
     * The distance and price are numeric text and must be parsed before any calculation or
     * sorting.
     */
    private String distance;
    private String address;
    private String price;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
