/*
 * Holds the login answer; its only value is the api key.
 */
package com.beldalio.app.bean;

/**
 * Login response.
 */
public class LoginInfo {
    private String apikey;

    public String getApikey() {
        return apikey;
    }
}
