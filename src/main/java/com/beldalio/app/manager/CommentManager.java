/*
 * Fetches the comments already posted for an order and hands the parsed result to a
 * ResultCallback. A lazily created singleton puts orderId and type into a map and encodes that map
 * onto the request URL. It then issues a GET through the shared HttpClient. The anonymous
 * ResponseListener turns a success into a CommentParBean and a failure into an error message.
 */
package com.beldalio.app.manager;

import android.content.Context;

import com.android.volley.Request;
import com.beldalio.app.bean.CommentParBean;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;

import java.util.HashMap;

public class CommentManager {

    private static final String TAG = "CommentMannager";

    private static CommentManager instance;

    /*
     * singleton
     */
    public static CommentManager getInstance() {
        // Created on first use with no locking; every later call returns the same instance.
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    private CommentManager() {
    }
    /*
    * 查询已发的评论列表
    */
    public int getProductComments(Context context, String orderId, String type, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();

        params.put("orderId", orderId);
        params.put("type", type);
        String url = "https://manage.shopapp.example/api/s1/comments/product" + ParamEncoder.encode(params);
        // The same params map is both encoded into the URL above and passed to request.
        httpClient.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A null bean means the body could not be mapped to CommentParBean. That case is
                // reported as a parse error with no data.
                CommentParBean commentPar = BeanJsonParser.parseBean(response, CommentParBean.class);
                if(commentPar != null) {
                    callback.onResult(true,null, null, commentPar);
                }else {
                    callback.onResult(false,"参数解析错误", null, null);
                }
            }

            @Override
            public void onError(String error) {
                // onComplete in ResponseListener has an empty body, so the server's error text
                // reaches the callback unchanged.
                super.onComplete();
                callback.onResult(false, error, null, null);
            }
        }, params);
        // Always returns 0; the outcome arrives only through the callback.
        return 0;
    }

}
