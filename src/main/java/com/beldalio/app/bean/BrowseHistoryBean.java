package com.beldalio.app.bean;

/**
 * Browse history entry (JSON list results); partyId is the hotel or goods id.
 */
public class BrowseHistoryBean {
    private String partyId;
    private String img;
    private String name;
    /**
     * The price is text, not a number, so it has to be parsed before any arithmetic.
     */
    private String price;

    public String getPartyId() {
        return partyId;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
