/*
 * No-op base listener; subclasses override only the events they need.
 */
package com.beldalio.app.manager;

public class ResponseListener {
    public void onSuccess(String response) {
    }

    public void onComplete() {
    }

    public void onError(String error) {
    }
}
