package com.beldalio.app.bean;

/**
 * User who registered with the invite code.
 */
public class InvitedUserBean {
    private String username;
    /**
     * createDate is kept as received text and is never parsed here.
     */
    private String createDate;

    public String getUsername() {
        return username;
    }

    public String getCreateDate() {
        return createDate;
    }
}
