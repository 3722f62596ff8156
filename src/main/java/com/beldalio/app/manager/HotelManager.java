/*
 * Fetches home-screen content (a list from the index endpoint and the banners) plus hotel comment
 * summaries and comment pages, parsing each reply through BeanJsonParser and reporting through
 * ResultCallback.onResult. The instance keeps the application Context taken on the first
 * getInstance call. getSmartList and getBanners use that Context, while the comment methods take
 * their own and build headers with ParamEncoder.buildCommonHeaders instead of the developer-key
 * headers from getCommonHeaders.
 */
package com.beldalio.app.manager;

import android.content.Context;

import com.android.volley.Request;
import com.beldalio.app.bean.BannerActivityBean;
import com.beldalio.app.bean.HotelCommentInfoBean;
import com.beldalio.app.bean.HotelCommentPageInfoBean;
import com.beldalio.app.bean.HotelSmartBean;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelManager {
	
	private static final String LOG_TAG="BelovedHotelManager";
	private static HotelManager instance;
	private Context context;
	
	private HotelManager(Context context){
		this.context=context;
	}
	public static HotelManager getInstance(Context context){
		if(instance==null){
			// Storing the application context means the singleton does not keep an Activity alive.
			instance=new HotelManager(context.getApplicationContext());
		}
		return instance;
	}
	
	public int getSmartList(final ResultCallback resultCallback){
		
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String>params=new HashMap<String, String>();
		HashMap<String,String>headers=getCommonHeaders();
		client.request(Request.Method.GET,"https://api.app-server.example/api/s1/index/wise","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// Sent with the developer-key headers; the list is parsed from the wiseList field
				// of the reply.
				ArrayList<HotelSmartBean> hotelSmartList=BeanJsonParser.parseHotelSmartList(BeanJsonParser.getJsonString(object, "wiseList"));
				resultCallback.onResult(true, null,null,hotelSmartList);
			}
		}, params,headers);	
		
		return 0;
	}
	
	public void getBanners(final ResultCallback resultCallback){
		
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String>params=new HashMap<String, String>();
		client.request(Request.Method.GET,"https://cms.app-server.example/connector/index","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// No headers are sent, and the banner data is parsed from the results field.
				BannerActivityBean bannerActivityBean=BeanJsonParser.parseBannerActivity(BeanJsonParser.getJsonString(object, "results"));
				resultCallback.onResult(true,null,null,bannerActivityBean);
			}
		},params);
		
	}
	
	/**
	 * 获取酒店评论基本信息
	 * @param context
	 * @param id
	 * @param resultCallback
	 */
	public void getHotelComments(final Context context,String id,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("storePartyId", id);
		HashMap<String,String> headers=ParamEncoder.buildCommonHeaders(context);
		
		client.request(Request.Method.POST,"https://api.app-server.example/api/s1/comments/comment/getHotel","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				HotelCommentInfoBean hotelCommentInfoBean=BeanJsonParser.parseBean(object, HotelCommentInfoBean.class);
				resultCallback.onResult(true,null,null,hotelCommentInfoBean);
			}
		},params,headers);
		
	}
	
	
	/**
	 * 获取酒店评论详情
	 * @param context
	 * @param id
	 * @param pageIndex
	 * @param pageSize
	 * @param resultCallback
	 */
	public void getHotelCommentPage(final Context context,String id,int pageIndex,int pageSize,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String, String> paramsMap=new HashMap<String, String>();
		paramsMap.put("storePartyId",id);
		paramsMap.put("pageIndex", pageIndex+"");
		paramsMap.put("pageSize", pageSize+"");
		// The encoded query string is appended to the URL, and paramsMap is still passed to the
		// request as well.
		String postfix=ParamEncoder.encode(paramsMap);
		String url="https://api.app-server.example/api/s1/comments/comment/viewHotel"+postfix;
		HashMap<String,String> headers=ParamEncoder.buildCommonHeaders(context);
		
		client.request(Request.Method.GET,url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				HotelCommentPageInfoBean pageInfoBean=BeanJsonParser.parseBean(object, HotelCommentPageInfoBean.class);
				resultCallback.onResult(true, null,null,pageInfoBean);
			}
			
			@Override
			public void onError(String error) {
				// Failures report false with null message and data.
				resultCallback.onResult(false, null,null,null);
			}
			
		},paramsMap,headers);
		
	}
	
	

	
	private HashMap<String,String> getCommonHeaders(){
		HashMap<String,String>headers=new HashMap<String, String>();
		// Rebuilt on every call, so the current stored developer key is used.
		headers.put("api_key", PreferenceUtil.getDeveloperApiKey(context));
		headers.put("Accept","application/json");
		return headers;
	}
	
	
}
