/*
 * Sends the order-related server calls for hotel and store orders. These cover lists, details,
 * counts, cancelling, completing, removing, paying, freight, express tracking, after-sale reasons
 * and donation lists. Each method builds a parameter map, sends it through the shared HttpClient
 * with an anonymous ResponseListener, and passes the parsed result to the ResultCallback as data,
 * with success true. Every listener here overrides only onSuccess, so on a failed request the
 * callback is never called. The three payment requests all hand their responses to
 * deliverPayResult. The two label helpers only map status strings to AppConstants tables.
 */
package com.beldalio.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.bean.ExpressBean;
import com.beldalio.app.bean.HotelOrderCountBean;
import com.beldalio.app.bean.HotelOrderDetailBean;
import com.beldalio.app.bean.HotelOrderPageInfoBean;
import com.beldalio.app.bean.PaymentsInfoBean;
import com.beldalio.app.bean.StoreOrderCountBean;
import com.beldalio.app.bean.StoreOrderDetailBean;
import com.beldalio.app.bean.StoreOrderPageInfoBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    private static final String TAG = "BelovedOrderManager";

    private static OrderManager instance;

    /**
     * One BaseOrderBean shared through a public static field, so every holder of
     * OrderManager.baseOrder works on the same object.
     */
    public static BaseOrderBean baseOrder = new BaseOrderBean();

    /**
     * Set from the first getInstance call. Contexts passed to getInstance later are ignored, while
     * methods that take their own Context argument use that one instead.
     */
    private Context context;

    /*
     * singleton with context
     */
    public static OrderManager getInstance(Context context) {
        if (instance == null) {
            // The context is stored as given, not converted to the application context.
            instance = new OrderManager(context);
        }
        return instance;
    }

    private OrderManager(Context context) {
        this.context = context;
    }

    /*
     * 请求酒店订单列表
     * callback将收到HotelOrderPageInfoBean
     */
    public int getHotelOrderList(String status, int pageIndex, int pageSize, final ResultCallback callback) {

        HttpClient httpClient = HttpClient.getInstance(this.context);
        HashMap<String, String> params = new HashMap<>();

        // status must not be null. The value other means no status filter, so orderStatus is left
        // out of the query.
        if(!status.equals("other")) {
            params.put("orderStatus", status);
        }
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);

        String url = "https://manage.shopapp.example/api/s1/hotels/hotel/order/list" + ParamEncoder.encode(params);

        // Only the encoded URL is passed; this overload receives no params map.
        httpClient.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Whatever parseHotelOrderPage returns, null included, is delivered with success
                // true.
                HotelOrderPageInfoBean hotelOrderPage = BeanJsonParser.parseHotelOrderPage(response);
                callback.onResult(true, null, null, hotelOrderPage);
            }
        });

        return 0;
    }


    /*
     * 获取酒店订单详情
     * callback将收到HotelOrderDetailBean
     */
    public int getHotelOrderDetail(String orderId, final ResultCallback callback) {

        // %1$s places orderId into the query as plain text, without ParamEncoder. A null id
        // becomes the word null.
        String url = String.format("https://manage.shopapp.example/api/s1/hotels/hotel/order/list/detail?orderId=%1$s", orderId);

        // An empty map is passed, so no extra parameters accompany the request.
        HashMap<String, String> params = new HashMap<>();

        HttpClient.getInstance(context).request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {

                HotelOrderDetailBean hotelOrderDetail = BeanJsonParser.parseHotelOrderDetail(response);
                callback.onResult(true, null, null, hotelOrderDetail);
            }
        }, params);

        return 0;
    }

    /*
     * 获取酒店订单支付信息
     * callback将收到PaymentsInfoBean
     */
    public int getHotelPaymentData(String orderId, final ResultCallback callback) {

        String url = String.format("https://manage.shopapp.example/api/s1/hotels/hotel/order/data?orderId=%1$s", orderId);

        HashMap<String, String> params = new HashMap<>();

        HttpClient.getInstance(context).request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {

                // parsePaymentsInfo reads the body, and its result is delivered as data.
                PaymentsInfoBean paymentsInfo = BeanJsonParser.parsePaymentsInfo(response);
                callback.onResult(true, null, null, paymentsInfo);
            }
        }, params);


        return 0;
    }

    
    /*
     * 取消酒店订单
     * callback将收到null
     */
    public int cancelHotelOrder(Context context, String orderId, final ResultCallback callback) {
        // Uses the Context argument, not the stored one.
        HttpClient httpClient = HttpClient.getInstance(context);
        String url = String.format("https://manage.shopapp.example/api/s1/hotels/hotel/order/cancel?orderId=%1$s", orderId);
        HashMap<String, String> params = new HashMap<>();
        // PUT with orderId only in the query string. The body is ignored, and success delivers
        // null data.
        httpClient.request(Request.Method.PUT, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true, null, null, null);
            }
        }, params);

        return 0;
    }
    

    /*
     * 获取商品订单列表
     * callback将收到StoreOrderPageInfoBean
     */
    public int getStoreOrderList(String orderType, int pageIndex, int pageSize, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(this.context);
        HashMap<String, String> params = new HashMap<>();

        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);

        // The three checks run in order, and later puts overwrite earlier ones. Example: unsend
        // first sets orderType=unsend, then replaces it with OrderApproved and adds sendStatus=0.
        // sended does the same with sendStatus=1. other sends no orderType, and any other value is
        // sent as it is.
        if(!orderType.equals("other")) {
            params.put("orderType", orderType);
        }
        if(orderType.equals("unsend")) {
            params.put("orderType", "OrderApproved");
            params.put("sendStatus", "0");
        }
        if(orderType.equals("sended")) {
            params.put("orderType", "OrderApproved");
            params.put("sendStatus", "1");
        }

        String url = "https://manage.shopapp.example/api/s1/order/order/list" + ParamEncoder.encode(params);

        httpClient.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // super.onSuccess is ResponseListener's empty method.
                super.onSuccess(response);
                StoreOrderPageInfoBean bean = BeanJsonParser.parseBean(response, StoreOrderPageInfoBean.class);
                callback.onResult(true, null, null, bean);
            }
        }, params);

        return 0;

    }

    /*
     * 取消商品订单
     * callback将收到服务器返回的字符串
     */
    public int cancelStoreOrder(Context context, String orderId, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        String url = "https://manage.shopapp.example/api/s1/order/order/cancel" + ParamEncoder.encode(params);

        httpClient.request(Request.Method.PUT, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Delivers the raw response string as data rather than a parsed bean.
                callback.onResult(true, null, null, response);
            }
        }, params);

        return 0;
    }

    /*
     * 获取商品订单详情
     * callback将收到StoreOrderDetailBean
     */
    public int getStoreOrderDetail(Context context, String orderId, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        String url =  "https://manage.shopapp.example/api/s1/order/order/list/details" + ParamEncoder.encode(params);
        httpClient.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // parseStoreOrderDetail's result is delivered as it is, null included.
                StoreOrderDetailBean storeOrderDetail = BeanJsonParser.parseStoreOrderDetail(response);
                callback.onResult(true, null, null, storeOrderDetail);
            }
        }, params);

        return 0;
    }

    /*
     * 酒店订单支付
     * callback.data = 支付凭证
     */
    public void payHotelOrder(Context context, String orderId, int orderType, int payType, boolean isAccountPay, boolean isBeans, final ResultCallback callback) {
        // orderType selects the flow: 1 goes to requestHotelPayment and 3 to submitHotelPayment.
        // Any other value sends no request and never invokes the callback.
        if(orderType == 1) {
            requestHotelPayment(context, orderId, payType, isAccountPay, isBeans, callback);
        }
        if(orderType == 3) {
            submitHotelPayment(context, orderId, payType, isAccountPay, isBeans, callback);
        }
    }

    /*
     * 多店订单支付
     * callback.data = 支付凭证
     */
    public void payManyStores(Context context, String orderId, int payType, boolean isAccountPay, boolean isBeans, final ResultCallback callback) {
        // Delegates directly; unlike payHotelOrder, there is no choice by orderType.
        requestManyStorePayment(context, orderId, payType, isAccountPay, isBeans, callback);
    }

    /*
     * 请求酒店支付
     */
    private void requestHotelPayment(Context context, String orderId, final int payType, boolean isAccountPay, boolean isBeans, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();

        // payType 1 is sent as Alipay and every other value as WeChat. The booleans become Y or N:
        // isAccountPay true and isBeans false give isAccountPrice=Y and isPayPoints=N.
        params.put("payType", payType == 1 ? "Alipay" : "WeChat");
        params.put("isAccountPrice", isAccountPay ? "Y" : "N");
        params.put("isPayPoints", isBeans ? "Y" : "N");
        params.put("clientSource", "APP");
        params.put("orderId", orderId);

        String url =  "https://manage.shopapp.example/api/s1/hotels/hotel/order" + ParamEncoder.encode(params);
        // payType is final so the anonymous listener can pass it to deliverPayResult, which needs
        // it to choose the credential field.
        httpClient.request(Request.Method.PUT, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                deliverPayResult(payType, callback, response);
            }
        });
    }

    /*
     * 酒店订单提交支付
     */
    private void submitHotelPayment(Context context, String orderId, final int payType, boolean isAccountPay, boolean isBeans, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();

        // Builds the same parameters and the same PUT endpoint as requestHotelPayment; only the
        // orderType that routes here differs.
        params.put("payType", payType == 1 ? "Alipay" : "WeChat");
        params.put("isAccountPrice", isAccountPay ? "Y" : "N");
        params.put("isPayPoints", isBeans ? "Y" : "N");
        params.put("clientSource", "APP");
        params.put("orderId", orderId);

        String url = "https://manage.shopapp.example/api/s1/hotels/hotel/order" + ParamEncoder.encode(params);
        httpClient.request(Request.Method.PUT, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                deliverPayResult(payType, callback, response);
            }
        });
    }

    /*
     * 请求多店支付
     */
    private void requestManyStorePayment(Context context, String orderId, final int payType, boolean isAccountPay, boolean isBeans, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();

        params.put("payType", payType == 1 ? "Alipay" : "WeChat");
        params.put("isAccountPrice", isAccountPay ? "Y" : "N");
        params.put("isPayPoints", isBeans ? "Y" : "N");
        params.put("clientSource", "APP");
        params.put("orderId", orderId);

        // The many-store payment goes to its own endpoint and uses POST rather than PUT.
        String url = "https://manage.shopapp.example/api/s1/hotels/hotel/order/manyStorePay" + ParamEncoder.encode(params);
        httpClient.request(Request.Method.POST, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                deliverPayResult(payType, callback, response);
            }
        });
    }

    /*
     * 确认订单完成
     */
    public void completeOrder(Context context, String orderId, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        String url = "https://manage.shopapp.example/api/s1/order/order/complete" + ParamEncoder.encode(params);
        httpClient.request(Request.Method.PUT, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Success carries null data, and the response body is not read.
                callback.onResult(true, null, null, null);
            }
        });
    }

    /*
     * 删除订单
     * callback将收到null
     */
    public void removeOrder(Context context, String orderId, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        String url = "https://manage.shopapp.example/api/s1/order/order/remove" + ParamEncoder.encode(params);
        // DELETE with orderId in the query string; success carries null data.
        httpClient.request(Request.Method.DELETE, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true, null, null, null);
            }
        });
    }

    /*
     * 获取待接单和已接单列表的订单数量
     */
    public void getHotelOrderCounts(Context context, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);
        // No parameters are sent, and the response is mapped to HotelOrderCountBean.
        String url = "https://manage.shopapp.example/api/s1/hotels/hotel/unConfirmOrConfirmed";
        client.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                HotelOrderCountBean orderCount = BeanJsonParser.parseBean(response, HotelOrderCountBean.class);
                callback.onResult(true, null, null, orderCount);
            }
        });

    }

    /*
     * 获取商品订单不同状态的订单数量
     */
    public void getStoreOrderCounts(Context context, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);

        String url = "https://manage.shopapp.example/api/s1/order/order/orderTypeCount";
        client.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                StoreOrderCountBean orderCount = BeanJsonParser.parseBean(response, StoreOrderCountBean.class);
                callback.onResult(true, null, null, orderCount);
            }
        });
    }

    /*
     * 获取运费
     *
     * @param isCart 是否是购物车结算
     * @param productIdList 购物车结算时选中的商品列表，isCart为true时有效
     * @param addressId 地址id，为空时不传
     * @param productId 商品id，isCart为false时有效
     * @param quantity 商品数量，isCart为false时有效
     */
    public void getFreight(Context context, String storeId, boolean isCart, String productIdList, String addressId, String productId, String quantity, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);

        HashMap<String, String> params = new HashMap<>();
        params.put("productStoreId", storeId);
        // isCart decides which product fields are sent: true sends productIdList, false sends
        // productId and quantity. Example: isCart false, productId p and quantity 2 send isCart=N,
        // productId=p and quantity=2, with no productIdList.
        params.put("isCart", isCart?"Y":"N");
        if(isCart) {
            params.put("productIdList", productIdList);
        }
        // contactMechId is left out when addressId is null or empty, as TextUtils.isEmpty covers
        // both.
        if(!TextUtils.isEmpty(addressId)) {
            params.put("contactMechId", addressId);
        }

        if(!isCart) {
            params.put("productId", productId);
            params.put("quantity", ""+ quantity);
        }

        // POST with the params map; the URL carries no query string here.
        client.request(Request.Method.POST, "https://manage.shopapp.example/api/s1/order/freight", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Only the totalFreight field is passed on, as a string.
                String totalFreight = BeanJsonParser.getJsonString(response, "totalFreight");
                callback.onResult(true, null, null, totalFreight);
            }
        }, params);

    }

    /*
     * 获取多店运费
     *
     * @param addressId 地址id
     * @param productIds 商品列表id
     */
    public void getManyStoreFreight(Context context, String addressId, String productIds, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("contactMechId", addressId);
        params.put("productIdList", productIds);

        httpClient.request(Request.Method.POST, "https://manage.shopapp.example/api/s1/order/manyStoreFreight", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The freightList field is passed on still as a JSON string, for the caller to
                // parse.
                String freightListJson = BeanJsonParser.getJsonString(response, "freightList");
                callback.onResult(true, null, null, freightListJson);
            }
        }, params);
    }

    /*
     * 查询物流
     */
    public void queryExpress(String companyCode, String expressId, Context context, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<>();

        // expressId is sent under the key orderId.
        params.put("orderId", expressId);

        httpClient.request(Request.Method.POST, "https://manage.shopapp.example/api/s1/kuaidi100/queryExpress", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The expressList field is cut out first and then parsed into ExpressBean objects.
                String expressListJson = BeanJsonParser.getJsonString(response, "expressList");
                ArrayList<ExpressBean> expressList = BeanJsonParser.parseExpressList(expressListJson);
                callback.onResult(true, null, null, expressList);
            }
        }, params);
    }

    /*
     * 获取公益捐赠列表
     */
    public void getWelfareDonateList(Context context, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        // The common parameters go to request as a separate map, alongside an empty params map.
        HashMap<String, String> commonParams = ParamEncoder.getCommonParams(context);
        HashMap<String, String> params = new HashMap<>();

        httpClient.request(Request.Method.GET, "https://manage.shopapp.example/api/s1/BeWelfareApi/welfareApi/welDonateInfoList", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // If the body has no welfareList string, the exception is printed and the whole
                // body is parsed as the list.
                try {
                    response = new JSONObject(response).getString("welfareList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Parsed as a raw ArrayList with no declared element type.
                ArrayList welfareList = BeanJsonParser.parseBean(response, ArrayList.class);
                callback.onResult(true, null, null, welfareList);
            }
        }, params, commonParams);
    }

    /*
     * 处理支付返回结果
     */
    private void deliverPayResult(int payType, ResultCallback callback, String response) {
        // Starts empty, so any payType other than 1 or 2 delivers an empty string as the
        // credential.
        String authString = "";

        // payType 1 reads the alipayApp field from the response and payType 2 reads weChatApp.
        if(payType == 1) {
            authString = BeanJsonParser.getJsonString(response, "alipayApp");
        }
        if(payType == 2) {
            authString = BeanJsonParser.getJsonString(response, "weChatApp");
        }

        callback.onResult(true, null, null, authString);
    }

    /*
     * 获取需要显示的订单状态文字
     */
    public String getOrderStatusLabel(String orderStatus, int payStatus, int sendStatus) {

        // Unknown statuses fall to default and return an empty string. orderStatus must not be
        // null, because a switch on a null String throws NullPointerException.
        String label = "";

        switch (orderStatus){
            case "OrderPlaced":
                label = AppConstants.OrderStatuses.STATUS_LABELS[0];
                break;
            case "OrderApproved":
                // An approved order uses STATUS_LABELS index 4 while sendStatus is 0, and index 1
                // for any other sendStatus, such as 1.
                if(sendStatus == 0) {
                    label = AppConstants.OrderStatuses.STATUS_LABELS[4];
                }else {
                    label = AppConstants.OrderStatuses.STATUS_LABELS[1];
                }
                break;
            case "OrderCompleted":
                label = AppConstants.OrderStatuses.STATUS_LABELS[2];
                break;
            case "OrderCancelled":
                label = AppConstants.OrderStatuses.STATUS_LABELS[3];
                break;
            default: break;
        }

        return label;
    }

    /*
     * 获取需要显示的订单状态文字
     */
    public String getOrderStatusName(String orderStatus) {
        // The same four statuses map to CONFIRM_LABELS indexes 0 to 3. Anything else gives an
        // empty string, and a null status throws.
        String name = "";

        switch (orderStatus) {
            case "OrderPlaced":
                name = AppConstants.ConfirmStatuses.CONFIRM_LABELS[0];
                break;
            case "OrderApproved":
                name = AppConstants.ConfirmStatuses.CONFIRM_LABELS[1];
                break;
            case "OrderCompleted":
                name = AppConstants.ConfirmStatuses.CONFIRM_LABELS[2];
                break;
            case "OrderCancelled":
                name = AppConstants.ConfirmStatuses.CONFIRM_LABELS[3];
                break;
            default:
                break;
        }

        return name;
    }


    /*
     * 获取售后原因列表
     */
    public void getReasonList(Context context, String afterSaleId, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);
        // afterSaleId is placed into the afterSid query value by String.format.
        String url = String.format("https://manage.shopapp.example/api/s1/order/afterSales/asItemList/itemForResonList?afterSid=%1$s", afterSaleId);
        HashMap<String, String> commonParams = ParamEncoder.getCommonParams(context);
        HashMap<String, String> params = new HashMap<>();

        httpClient.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // If reasonList is missing, the whole body is parsed as the list.
                    response = new JSONObject(response).getString("reasonList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList reasonList = BeanJsonParser.parseBean(response, ArrayList.class);
                callback.onResult(true, null, null, reasonList);
            }
        }, params, commonParams);
    }

    /*
     * 获取快递列表
     */
    public void getExpressList(Context context, final ResultCallback callback) {
        HttpClient httpClient = HttpClient.getInstance(context);

        httpClient.request(Request.Method.GET, "https://manage.shopapp.example/api/s1/kuaidi100/Express", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // If exList is missing, the whole body is parsed as the list.
                    response = new JSONObject(response).getString("exList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList expressCompanyList = BeanJsonParser.parseBean(response, ArrayList.class);
                callback.onResult(true, null, null, expressCompanyList);
            }
        });
    }
}
