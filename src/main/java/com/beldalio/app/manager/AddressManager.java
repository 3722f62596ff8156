/*
 * Sends the address requests of the user's delivery contacts through the shared HttpClient and
 * answers each through a ResultCallback. The default-address lookup fetches the contact list and
 * hands back the first contact marked as default. Deleting, setting default and checking an ID
 * card go through post, which posts form parameters. post reports true for any success response
 * and false for any error, without reading the response body.
 */
package com.beldalio.app.manager;

import android.content.Context;

import com.android.volley.Request;
import com.beldalio.app.bean.ReceiverBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;

import java.util.HashMap;

/**
 * The user's delivery addresses (contacts): the default one, delete, set default, and the ID
 * card check of a receiver.
 */
public class AddressManager {

    private static AddressManager instance;

    /**
     * Creates one instance on first call and returns it from then on; the context is not used,
     * since each request takes its own.
     */
    public static AddressManager getInstance(Context context) {
        if (instance == null) {
            instance = new AddressManager();
        }
        return instance;
    }

    /*
     * 默认收货地址: the contact marked isDefault "yes"; none gives false
     */
    public void getDefaultReceiver(Context context, final ResultCallback callback) {
        // The empty string is passed where the other calls also pass one, next to the URL; only
        // onSuccess is overridden here.
        HttpClient.getInstance(context).request(Request.Method.GET, AppConstants.CONTACT_URL, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Reads the contactList array from the response and checks the contacts in order,
                // so the first marked as default wins if there are several.
                for (ReceiverBean receiver : BeanJsonParser.parseReceiverList(BeanJsonParser.getJsonString(response, "contactList"))) {
                    // The literal comes first, so a contact whose isDefault is null simply does
                    // not match.
                    if ("yes".equals(receiver.getIsDefault())) {
                        callback.onResult(true, null, null, receiver);
                        return;
                    }
                }
                // Reached when the list is empty or no contact is marked as default; the callback
                // then gets false and no receiver.
                callback.onResult(false, null, null, null);
            }
        });
    }

    public void validateIdCard(Context context, String receiverName, String contactMechId, String idCard, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("attnName", receiverName);
        params.put("contactMechId", contactMechId);
        params.put("idCard", idCard);
        // The three form fields go out as given, with no local check of the name, id or ID card
        // number.
        post(context, AppConstants.VALIDATE_ID_CARD_URL, params, callback);
    }

    public void deleteContact(Context context, String contactMechId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contactMechId", contactMechId);
        post(context, AppConstants.CONTACT_DELETE_URL, params, callback);
    }

    public void setDefaultContact(Context context, String contactMechId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contactMechId", contactMechId);
        post(context, AppConstants.CONTACT_DEFAULT_URL, params, callback);
    }

    private void post(Context context, String url, HashMap<String, String> params, final ResultCallback callback) {
        HttpClient.getInstance(context).request(Request.Method.POST, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Only the request's success is reported; the response text is not parsed or
                // passed on.
                callback.onResult(true, null, null, null);
            }

            @Override
            public void onError(String error) {
                callback.onResult(false, null, null, null);
            }
        }, params);
    }
}
