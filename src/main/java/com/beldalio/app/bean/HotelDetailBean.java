/*
 * Read-only holder for a hotel's detail: name, HTML description, phone, address, image addresses,
 * rooms and coordinates. It is filled from outside, since there are no setters.
 */
package com.beldalio.app.bean;

import java.util.ArrayList;

/**
 * Hotel detail; details is the hotel's description as HTML.
 */
public class HotelDetailBean {
    private String organizationName;
    private String details;
    private String telePhone;
    private String address;
    /**
     * This is a plain array, the same shape GridAdapter takes for its image addresses.
     */
    private String[] imageUrlList;
    private ArrayList<HotelRoomBean> roomList;
    /**
     * Latitude and longitude are kept as text, so callers must parse them before using them as
     * numbers.
     */
    private String latitude;
    private String longitude;

    public String getOrganizationName() {
        return organizationName;
    }

    public String getDetails() {
        return details;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getAddress() {
        return address;
    }

    public String[] getImageUrlList() {
        return imageUrlList;
    }

    public ArrayList<HotelRoomBean> getRoomList() {
        return roomList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
