/*
 * Sends product, favourite and exchange list requests through the shared HttpClient and hands each
 * parsed response to a ResultCallback. The eight category loaders differ only in their category
 * type value and all go through requestProductPage, which POSTs paging parameters. The exchange
 * list uses requestAreaTagPage, which GETs with its parameters encoded into the URL. Each success
 * handler passes the callback a parsed bean, or a plain goods list for the home page, with success
 * true and null error fields; the callback is called nowhere else in this class.
 */
package com.beldalio.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.beldalio.app.bean.CategoryGoodsBean;
import com.beldalio.app.bean.GoodsCollectPageInfoBean;
import com.beldalio.app.bean.GoodsPageInfoBean;
import com.beldalio.app.bean.StoreCollectPageInfoBean;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreManager {
    private static final String TAG = "StoreManager";

    private static StoreManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; it holds no
     * request state, so calls share only the HttpClient.
     */
    public static StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager();
        }
        return instance;
    }

    /**
     * Loads one page of the category typed "HotelGradeProduct"; the loaders below follow the same
     * pattern with their own type value.
     */
    public void loadHotelGradeProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "HotelGradeProduct",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadTravelProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "TravelProduct",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadRedWineProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "MallRedWine",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadTeaProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "MallTeaProduct",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadTeaSetProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "MallTeaSet",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadClothesProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "MallClothes",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadHotelHotProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "HotelHotProduct",
                null, pageIndex, pageSize, callback
        );
    }

    public void loadDailyProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestProductPage(context,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "MallDailyProduct",
                null, pageIndex, pageSize, callback
        );
    }

    /**
     * categoryId is optional: a null or empty value leaves productCategoryId out, which is what
     * happens for every loader above, since each passes null. Paging ints are sent as decimal
     * strings, so pageIndex 2 becomes "2".
     */
    private void requestProductPage(Context context, String url, String categoryTypeEnumId, String categoryId, int pageIndex, int pageSize, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productCategoryTypeEnumId", categoryTypeEnumId);
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("productCategoryId", categoryId);
        }
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        // The headers come from ParamEncoder.getHeaders, which the favourite and home-page calls
        // below do not send.
        HashMap<String, String> headers = ParamEncoder.getHeaders(context);
        // For this POST the params map goes to HttpClient.request rather than into the URL, and
        // the body argument is empty.
        client.request(Request.Method.POST, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The parsed page is passed on unchecked, with success true whatever its content.
                GoodsPageInfoBean pageInfo = BeanJsonParser.parseBean(response,GoodsPageInfoBean.class);
                callback.onResult(true,null,null,pageInfo);
            }
        }, params, headers);
    }

    /**
     * Requests a page of exchange products for a fixed area and tag value.
     */
    public void loadExchangeProducts(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        requestAreaTagPage(context,
                "https://manage.shop.example/api/s1/exchange/exchange/productlist", "99999", "100153", pageIndex, pageSize, callback
        );
    }

    private void requestAreaTagPage(Context context, String url, String areaId, String tagId, int pageIndex, int pageSize, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areaId", areaId);
        params.put("tagId", tagId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        // Only the local url is reassigned. The encoded parameters are appended to it and the same
        // map is also passed to request.
        url += ParamEncoder.encode(params);
        HashMap<String, String> headers = ParamEncoder.getHeaders(context);
        client.request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                GoodsPageInfoBean pageInfo = BeanJsonParser.parseBean(response,GoodsPageInfoBean.class);
                callback.onResult(true, null, null, pageInfo);
            }
        }, params, headers);
    }

    /**
     * Uses the request overload without headers; paging parameters are encoded into the URL.
     */
    public void loadFavoriteGoods(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        client.request(Request.Method.GET,
                "https://manage.shop.example/api/s1/goodsFavorites/goods/listFavorites" + ParamEncoder.encode(params), "", new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        GoodsCollectPageInfoBean pageInfo = BeanJsonParser.parseBean(response,GoodsCollectPageInfoBean.class);
                        callback.onResult(true, null, null, pageInfo);
                    }
                }, params);
    }

    /**
     * On success the callback gets a null result, and the response body is not read.
     */
    public void deleteGoodsFavorite(Context context, String goodsFavoritesId, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsFavoritesId", goodsFavoritesId);
        client.request(Request.Method.POST,
                "https://manage.shop.example/api/s1/goodsFavorites/goods/delete", "", new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        callback.onResult(true, null, null, null);
                    }
                }, params);
    }

    /**
     * Works like loadFavoriteGoods but parses the response as a page of stored favourites.
     */
    public void loadFavoriteStores(Context context, int pageIndex, int pageSize, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        client.request(Request.Method.GET,
                "https://manage.shop.example/api/s1/storeFavorites/store/listFavorites" + ParamEncoder.encode(params), "", new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        StoreCollectPageInfoBean pageInfo = BeanJsonParser.parseBean(response,StoreCollectPageInfoBean.class);
                        callback.onResult(true, null, null, pageInfo);
                    }
                }, params);
    }

    /**
     * Always asks for the first page (index 0) of six items for a fixed category type and id. Only
     * the productList field is parsed, so the callback receives an ArrayList of CategoryGoodsBean
     * rather than a page bean.
     */
    public void loadHomeCategoryGoods(Context context, final ResultCallback callback) {
        HttpClient client = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productCategoryTypeEnumId", "100358");
        params.put("productCategoryId", "100306");
        params.put("pageIndex", "0");
        params.put("pageSize", "6");

        client.request(Request.Method.POST,
                "https://manage.shop.example/api/s1/mall/categoryMallProduct",
                "", new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        String productListJson = BeanJsonParser.getJsonString(response,
                                "productList");
                        ArrayList<CategoryGoodsBean> goodsList = BeanJsonParser.parseCategoryGoodsList(productListJson);
                        callback.onResult(true, null, null, goodsList);
                    }
                }, params);
    }
}
