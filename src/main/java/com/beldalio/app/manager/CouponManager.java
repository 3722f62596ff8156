/*
 * Loads paged coupon lists, either for the current user or for an order being checked out, and
 * delivers a CouponBeanPageInfo to a ResultCallback. Both request methods map the screen's status
 * onto the server's type value, add paging fields and send through the shared HttpClient. Their
 * success handlers read the coupon array from the data field on its own. They then attach that
 * list to the page info parsed from the whole body. Client errors are forwarded with their message
 * and no data.
 */
package com.beldalio.app.manager;

import android.content.Context;

import com.android.volley.Request;
import com.beldalio.app.bean.CouponBeanPageInfo;
import com.beldalio.app.bean.CouponUserBean;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponManager {

    private static final String TAG = "CouponMannager";

    private static CouponManager instance;

    /*
     * singleton
     */
    public static CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    private CouponManager() {
    }
    /*
    * 查询优惠券列表
    */
    public int getMyCoupons(Context context, String status, Integer pageIndex, Integer pageSize, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        // Only two statuses are recognised: disable sends type=unavailable and normal sends
        // type=available. Any other status reports 参数异常 to the callback.
        if("disable".equals(status)) {
            params.put("type", "unavailable");
        }else if("normal".equals(status)) {
            params.put("type", "available");
        }else {
            callback.onResult(false,"参数异常", null, null);
        }
        // String.valueOf on an Integer takes the Object overload, so a null pageIndex is sent as
        // the text null.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        String url = "https://manage.shopapp.example/api/s1/coupon/userCoupon/myCoupon" + ParamEncoder.encode(params);
        httpClient.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The data field is parsed into the coupon list first, and a null list is reported
                // as a parse error. Otherwise the whole body is parsed again for the paging
                // fields, and setList puts the parsed coupons into that page info.
                ArrayList<CouponUserBean> coupons = BeanJsonParser.parseCouponUserList(BeanJsonParser.getJsonString(response, "data"));
                if(coupons != null) {
                    CouponBeanPageInfo pageInfo = BeanJsonParser.parseBean(response, CouponBeanPageInfo.class);
                    pageInfo.setList(coupons);
                    callback.onResult(true,null, null, pageInfo);
                }else {
                    callback.onResult(false,"参数解析错误", null, null);
                }
            }

            @Override
            public void onError(String error) {
                super.onComplete();
                callback.onResult(false, error, null, null);
            }
        }, params);
        return 0;
    }


    /*
    * 查询订单可选的优惠券
    */
    public int getOrderSelectableCoupons(Context context, String status, boolean isSingle, HashMap<String, String> params, Integer pageIndex, Integer pageSize, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);

        // isSingle true picks the single-order endpoint and false picks the many-order one. Both
        // are sent as POST with the params map.
        String url = isSingle ? "https://manage.shopapp.example/api/s1/coupon/userCoupon/orderSelectCoupon"
                : "https://manage.shopapp.example/api/s1/coupon/userCoupon/manyOrderSelectCoupon";

        // These puts write into the caller's map. After the call, the caller's HashMap also holds
        // type, pageIndex and pageSize, and reusing it carries them into the next request.
        if("disable".equals(status)) {
            params.put("type", "unavailable");
        }else if("normal".equals(status)) {
            params.put("type", "available");
        }else {
            callback.onResult(false,"参数异常", null, null);
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // Logs the full parameter map at error level, under the couponRequest tag, before sending.
        AppLog.logError("couponRequest", params.toString());

        httpClient.request(Request.Method.POST, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Same parsing as getMyCoupons: the coupon list comes from the data field and the
                // paging fields from the whole body.
                ArrayList<CouponUserBean> coupons = BeanJsonParser.parseCouponUserList(BeanJsonParser.getJsonString(response, "data"));
                if(coupons != null) {
                    CouponBeanPageInfo pageInfo = BeanJsonParser.parseBean(response, CouponBeanPageInfo.class);
                    pageInfo.setList(coupons);
                    callback.onResult(true,null, null, pageInfo);
                }else {
                    callback.onResult(false,"参数解析错误", null, null);
                }
            }

            @Override
            public void onError(String error) {
                super.onComplete();
                callback.onResult(false, error, null, null);
            }
        }, params);
        return 0;
    }
}
