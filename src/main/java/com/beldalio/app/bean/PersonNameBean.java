/*
 * Holds a check-in person's name and id as two strings, and through Serializable it can be put
 * into an Intent or Bundle as it is. Both fields start null.
 */
package com.beldalio.app.bean;

import java.io.Serializable;

public class PersonNameBean implements Serializable {
    private String checkInPersonName;
    private String checkInPersonId;

    public String getCheckInPersonName() {
        return checkInPersonName;
    }

    public void setCheckInPersonName(String checkInPersonName) {
        this.checkInPersonName = checkInPersonName;
    }

    public String getCheckInPersonId() {
        return checkInPersonId;
    }

    public void setCheckInPersonId(String checkInPersonId) {
        this.checkInPersonId = checkInPersonId;
    }
}
