/*
 * Pairs a room-type date, held as a long, with a whole-number int price. It has no Parcel or
 * Serializable support, unlike most beans in this package.
 */
package com.beldalio.app.bean;

public class RoomFeeBean {
    private long roomTypeDate;
    private int price;

    public long getRoomTypeDate() {
        return roomTypeDate;
    }

    public void setRoomTypeDate(long roomTypeDate) {
        this.roomTypeDate = roomTypeDate;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
