/*
 * Publishes a short video record by POSTing its id, title and description through the shared
 * HttpClient. The singleton's only request method returns 0 at once and reports later through the
 * ResultCallback. On success it delivers the raw response string; on failure it delivers the error
 * text with no data.
 */
package com.beldalio.app.manager;

import android.content.Context;

import com.android.volley.Request;
import com.beldalio.app.util.HttpClient;

import java.util.HashMap;

public class ShortVideoManager {

    private static final String TAG = "ShoreVideoMannager";

    private static ShortVideoManager instance;

    /*
     * singleton
     */
    public static ShortVideoManager getInstance() {
        if (instance == null) {
            instance = new ShortVideoManager();
        }
        return instance;
    }

    private ShortVideoManager() {
    }
    /*
    * 发布短视频
    * @param  videoId 视频id
    * @param  title 视频标题
    * @param  description 视频描述
    */
    public int pushShortVideo(Context context, String videoId, String title, String description, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("title", title);
        params.put("description", description);
        // The fields travel in the params map, and the URL has no query string.
        httpClient.request(Request.Method.POST, "https://manage.shopapp.example/api/s1/shortvideo/user/push", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true, null, null, response);
            }

            @Override
            public void onError(String error) {
                // The base onComplete is empty, so the failure reaches the callback unchanged.
                super.onComplete();
                callback.onResult(false, error, null, null);
            }
        }, params);
        return 0;
    }
}
