/*
 * Wraps the app's account, SMS-code, balance, recharge, third-party login and browse-history calls
 * as asynchronous HTTP requests: each method builds a parameter map (and sometimes the common
 * headers), hands it to HttpClient with a ResponseListener, parses the reply with BeanJsonParser
 * or Gson and reports through ResultCallback.onResult. Login state lives in PreferenceUtil.
 * Sign-in paths store "api_key", fetchAccount stores the raw account JSON under "user_info", and
 * isLoggedIn, the browse-history calls and getUserFullName read those back. The shared instance
 * keeps the last Context given to most methods in appContext, which getCommonHeaders, saveUserInfo
 * and loginBasicAuth read. So getInstance(Context) or a method that assigns appContext must run
 * before them. Every int method returns 0 at once; results arrive only through the callback.
 */
package com.beldalio.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.beldalio.app.bean.AccountBean;
import com.beldalio.app.bean.BalanceDetailBean;
import com.beldalio.app.bean.BalancePageInfoBean;
import com.beldalio.app.bean.BrowseHistoryBean;
import com.beldalio.app.bean.LoginInfo;
import com.beldalio.app.bean.RechargeOrderBean;
import com.beldalio.app.bean.UserDetailInfoBean;
import com.beldalio.app.bean.ZhiaiCoinBeanPageInfo;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.MultipartRequest;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.util.QrCodeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavatro.ingkee.sdk.plugin.InKeSdkPluginAPI;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountManager {
	private static final String LOG_TAG="BelovedAccountManager";
	/**
	 * Created lazily by whichever getInstance overload runs first, which decides whether
	 * appContext starts out set or null.
	 */
	private static AccountManager instance;
	/**
	 * Overwritten with the caller's Context by most request methods, so it may hold an Activity;
	 * read later by getCommonHeaders, saveUserInfo, loginBasicAuth and saveDeveloperApiKey.
	 */
	private Context appContext;
	/**
	 * Validity in seconds sent as validSecond by sendVerifyCode, sendSmsCode, resendVerifyCode and
	 * resendSmsCode.
	 */
	private static final int DEFAULT_VALID_SECONDS=300;
	
	private AccountManager(){
		
	}
	
	private AccountManager(Context context){
		this.appContext=context;
	}
	
	/**
	 * If this call creates the instance, appContext stays null until a context-taking method
	 * assigns it.
	 */
	public static AccountManager getInstance(){
		if(instance==null){
			instance=new AccountManager();
		}
		return instance;
	}
	
	/**
	 * The context is stored only when this call creates the instance; on later calls the argument
	 * is ignored.
	 */
	public static AccountManager getInstance(Context context){
		if(instance==null){
			instance=new AccountManager(context);
		}
		return instance;
	}
	
	/**
	 * 使用username和password作为登录参数，登录时需要保存帐号信息，退出时需要清除
	 * @param context
	 * @param username
	 * @param password
	 * @param resultCallback
	 * @return
	 */
	public int login(final Context context,final String username,final String password,final ResultCallback resultCallback){
		// Assigned first because getCommonHeaders, two lines down, builds headers from appContext.
		appContext=context;
		
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String, String> params=new HashMap<String, String>();
		HashMap<String, String> headers=getCommonHeaders();
		params.put("username", username);
		params.put("password", password);
		
		client.request(Request.Method.POST,"https://api.app-server.example/api/s1/account/account/signInWithPassword","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// Credentials are stored before fetchAccount so that the account request runs
				// after api_key is saved. The same callback then gets this immediate success and,
				// later, a second call from fetchAccount carrying the AccountBean. If
				// saveLoginInfo throws JsonSyntaxException on a malformed reply, the two lines
				// after it do not run.
				saveLoginInfo(context,object,username,password);
				fetchAccount(context.getApplicationContext(), resultCallback);
				resultCallback.onResult(true,null,null,null);
			}
			
		}, params,headers);
		
		return 0;
	}
	
	public int checkPhoneNo(final Context context,String phoneNo,final ResultCallback resultCallback){
		
		appContext=context;
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String, String> params=new HashMap<String, String>();
		HashMap<String, String> headers=getCommonHeaders();
		// The phone number goes under the username key; success passes no data, only the true
		// flag.
		params.put("username", phoneNo);
		
		client.request(Request.Method.POST,"https://api.app-server.example/api/s1/pub/checkPhoneNo","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				resultCallback.onResult(true,null,null,null);
			}
			
		}, params,headers);
		
		return 0;
	}
	
	/**
	 * 发送短信验证码，使用默认有效时长
	 * @param context
	 * @param phoneNo
	 * @param resultCallback
	 * @return
	 */
	public int sendVerifyCode(final Context context,String phoneNo,final ResultCallback resultCallback){
		
		// Uses the same path as sendSmsCode and resendVerifyCode, with DEFAULT_VALID_SECONDS.
		sendSmsCodeWithValidity(context, phoneNo, DEFAULT_VALID_SECONDS, resultCallback);
		return 0;
	}
	
	/**
	 * 退出登录，账户需要清除
	 * @param context
	 * @param resultCallback
	 * @return
	 */
	
	public int logout(final Context context,final ResultCallback resultCallback){
		appContext=context;
		// Preferences are cleared before the plugin logout, so isLoggedIn already reports false if
		// that call throws; any exception is turned into onResult(false).
		try{
			clearLoginInfo(context);
			InKeSdkPluginAPI.logout();
			resultCallback.onResult(true,null,null,null);
		}catch(Exception e){
			e.printStackTrace();
			resultCallback.onResult(false,null,null,null);
		}
		return 0;
	}

	/**
	 * 发送后台短信接口,默认5分钟有效
	 * @param context
	 * @param phoneNo
	 * @param resultCallback
	 * @return
	 */
	public int sendSmsCode(final Context context,String phoneNo,final ResultCallback resultCallback){
		
		sendSmsCodeWithValidity(context,phoneNo, DEFAULT_VALID_SECONDS, resultCallback);
		
		return 0;
	}
	
	/**
	 * 发送短信，需要指定有效时长
	 * @param context
	 * @param phoneNo
	 * @param validSeconds
	 * @param resultCallback
	 */
	public int sendSmsCodeWithValidity(final Context context,String phoneNo,int validSeconds,final ResultCallback resultCallback){
		appContext=context;
		HttpClient client=HttpClient.getInstance(context);
		String url="https://api.app-server.example/api/s1/sms/sms/sendCode";
		HashMap<String, String> params=new HashMap<String, String>();
		HashMap<String, String> headers=getCommonHeaders();
		params.put("phone", phoneNo);
		// The int is sent as a decimal string, e.g. 300 becomes "300".
		params.put("validSecond", validSeconds+"");
		
		client.request(Request.Method.POST,url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				resultCallback.onResult(true,null,null,null);
			}
			
		},params,headers);
		return 0;
	}
	
	/**
	 * 不需要电话号码发送验证码
	 * @param context
	 * @param validSeconds
	 * @param resultCallback
	 * @return
	 */
	public int sendSmsCodeWithoutPhone(final Context context,int validSeconds,final ResultCallback resultCallback){
		
		// Neither assigns appContext nor adds the common headers, and it uses the HttpClient
		// overload that takes no method argument.
		HttpClient client=HttpClient.getInstance(context);
		String url="https://api.app-server.example/api/s1/sms/sms/sendCode2";
		HashMap<String,String> params=new HashMap<String, String>();
		
		params.put("validSecond", validSeconds+"");
		
		client.request(url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				
                resultCallback.onResult(true,null,null,null);
			}
			
		},params);
		return 0;
	}
	
	/**
	 * 登录接口
	 * @param context
	 * @param username
	 * @param verifyCode
	 * @param client
	 * @param resultCallback
	 * @return
	 */
	public int signIn(final Context context,String username,String verifyCode,String client,final ResultCallback resultCallback){
		appContext=context;
		HttpClient httpClient=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("username", username);
		params.put("verifyCode", verifyCode);
		HashMap<String, String> headers=getCommonHeaders();
		
		httpClient.request(Request.Method.POST,"https://api.app-server.example/api/s1/account/account/signIn","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// Only the apikey field of the reply is saved; unlike login, no account fetch
				// follows, so user_info keeps whatever was stored before.
				saveApiKey(context,object);
				resultCallback.onResult(true,null,null,null);
			}
		}, params,headers);
		
		return 0;
	}
	
	
	public int signUp(final Context context,String username,String verifyCode,String password,final ResultCallback resultCallback){
		appContext=context;
		HttpClient httpClient=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("username", username);
		params.put("verifyCode", verifyCode);
		params.put("password", password);
		// afterAutoLogin is sent as the literal "true", and the success handler stores the apikey
		// it finds in the reply.
		params.put("afterAutoLogin", "true");
		HashMap<String, String> headers=getCommonHeaders();
		
		httpClient.request(Request.Method.POST,"https://api.app-server.example/api/s1/account/account/signUp","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				saveApiKey(context,object);
				resultCallback.onResult(true,null,null,null);
			}
			
		}, params,headers);
		return 0;
	}
	
	
	public int resetPassword(final Context context,String username,String verifyCode,String password,final ResultCallback resultCallback){
		appContext=context;
		HttpClient httpClient=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("username", username);
		params.put("verifyCode", verifyCode);
		// The new password goes under newPassword, whereas signUp uses password.
		params.put("newPassword", password);
		params.put("afterAutoLogin", "true");
		HashMap<String, String> headers=getCommonHeaders();
		
		httpClient.request(Request.Method.POST,"https://api.app-server.example/api/s1/account/account/resetPassword","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				saveApiKey(context,object);
				resultCallback.onResult(true,null,null,null);
			}
			
		}, params,headers);
		return 0;
	}
	
	
	
	
	/**
	 * 再次发送验证码
	 * @param context
	 * @param phoneNo
	 * @param resultCallback
	 * @return
	 */
	public int resendSmsCode(final Context context, String phoneNo,final ResultCallback resultCallback){
		
		// Delegates to the phone-less send path with DEFAULT_VALID_SECONDS.
		sendSmsCodeWithoutPhone(context, DEFAULT_VALID_SECONDS, resultCallback);
		
		return 0;
	}
	
	/**
	 * 重新获取短信验证码 
	 * @param context
	 * @param phoneNo
	 * @param resultCallback
	 * @return
	 */
	public int querySmsCode(final Context context, String phoneNo,final ResultCallback resultCallback){
		
		HttpClient client=HttpClient.getInstance(context);
		// The phone number becomes the last path segment without URL encoding, e.g. "12345" yields
		// .../sms/sms/12345.
		String url=String.format("https://api.app-server.example/api/s1/sms/sms/%1$s", phoneNo);
		HashMap<String, String> params=new HashMap<String, String>();
		
		client.request(Request.Method.GET, url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				resultCallback.onResult(true,null,null,null);
			}
			
		}, params);
		return 0;
	}
	
	
	/**
	 * 重新发送验证码
	 * @param context
	 * @param phoneNo
	 * @param resultCallback
	 * @return
	 */
	public int resendVerifyCode(final Context context,String phoneNo,final ResultCallback resultCallback){
		
		sendSmsCodeWithValidity(context, phoneNo, DEFAULT_VALID_SECONDS, resultCallback);
		return 0;
	}
	
	
	/**
	 * 更改用户名
	 * @param context
	 * @param oldVerifyCode
	 * @param newVerifyCode
	 * @param newPhoneNo
	 * @param resultCallback
	 * @return
	 */
	public int changeUsername(final Context context,String oldVerifyCode,String newVerifyCode,String newPhoneNo,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		// All three values go unencoded into the query string of a PUT, with newPhoneNo sent as
		// username; the parameter map stays empty.
		String url=String.format("https://api.app-server.example/api/s1/account/account/changeUsername2?oldVerifyCode=%1$s&username=%2$s&newVerifyCode=%3$s",oldVerifyCode,newPhoneNo,newVerifyCode);
		HashMap<String, String> params=new HashMap<String, String>();
		
		client.request(Request.Method.PUT,url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				resultCallback.onResult(true,null,null,null);
			}
			
		} ,params);
		
		return 0;
	}
	
	
	
	
	public int fetchAccount(final Context context,final ResultCallback resultCallback){
		appContext=context;
		
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String, String> params=new HashMap<String, String>();
		
		client.request(Request.Method.GET,"https://api.app-server.example/api/s1/account/account","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// The raw JSON is stored under user_info before it is parsed. The browse-history
				// methods and getUserFullName later read partyId and userFullName from it.
				// saveUserInfo writes through appContext, which is assigned at the top of this
				// method.
				saveUserInfo(object);
				AccountBean account=BeanJsonParser.parseAccount(object);
				resultCallback.onResult(true,null,null,account);
			}
			
		}, params);
			
		return 0;
	}
	
	
	
	/**
	 * 获取用户基本信息
	 * @param context
	 * @param resultCallback
	 * @return
	 */
	public int fetchAccountDetail(final Context context,final ResultCallback resultCallback){
		
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String, String> params=new HashMap<String, String>();
		client.request(Request.Method.GET,"https://api.app-server.example/api/s1/account/account/info","", new ResponseListener() {
			@Override
			public void onSuccess(String object) {
				UserDetailInfoBean account=BeanJsonParser.parseUserDetailInfo(object);
				resultCallback.onResult(true, null,null,account);
			}
			
			// Whenever HttpClient invokes onComplete, the callback also gets false with null data,
			// on top of any success result from onSuccess.
			@Override
			public void onComplete() {
				super.onComplete();
				resultCallback.onResult(false, null,null,null);
			}
		},params);
		
		return 0;
	}
	
	/**
	 * 更新性别，名字等用户个人信息
	 * @param context
	 * @param name
	 * @param gender
	 * @param age
	 * @param resultCallback
	 * @return
	 */
	
	public int updateUserInfo(final Context context,String name,String gender,String age,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		// Only the nickname is URL-encoded (a space becomes %20); gender and age go in raw, and
		// age is sent as birthDate.
		String url=String.format("https://api.app-server.example/api/s1/account/account/info?nickname=%1$s&gender=%2$s&birthDate=%3$s",Uri.encode(name),gender,age);
		HashMap<String, String> params=new HashMap<String, String>();
		
		// Uses the request overload that takes no parameter map.
		client.request(Request.Method.PUT, url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				resultCallback.onResult(true,null,null,null);
			}
			
		});
		
		return 0;
	}
	
	/**
	 * 修改用户头像
	 * @param context
	 * @param apiKey
	 * @param avatarParamName
	 * @param avatarFile
	 * @param resultCallback
	 * @return
	 */
    public int uploadAvatar(Context context,String apiKey,String avatarParamName,File avatarFile,final ResultCallback resultCallback){
		
		HashMap<String,String> multipartParams=new HashMap<String, String>();
		// The api key travels as a multipart form field, not as a header.
		multipartParams.put("api_key", apiKey);
		
		// Sent through Volley directly instead of HttpClient, so neither the common headers nor
		// ResponseListener handling apply to this request.
		MultipartRequest request=new MultipartRequest("https://api.app-server.example/member/mUserInformation/updateUserPathByToken.check", new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				AppLog.logInfo(LOG_TAG, "the response is"+response);
				// The user detail is parsed from the string under the reply's data field, not from
				// the whole reply.
				String resultString=BeanJsonParser.getJsonString(response, "data");
				UserDetailInfoBean account=BeanJsonParser.parseUserDetailInfo(resultString);
				resultCallback.onResult(true, null,null,account);
			}
			
		},new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				AppLog.logInfo(LOG_TAG, "the err is"+error.getLocalizedMessage());
				// On failure the localized Volley message is passed as the second callback
				// argument.
				resultCallback.onResult(false,error.getLocalizedMessage(),null,null);
			}
			
		},avatarParamName,avatarFile,multipartParams);
		
		
		// A new RequestQueue is built from the application context on each upload.
		RequestQueue requestQueue=Volley.newRequestQueue(context.getApplicationContext());
		requestQueue.add(request);
		
		return 0;
	}
	
	/**
	 * 查询志爱币纪录
	 * @param context
	 * @param actionId
	 * @param pageNumber
	 * @param pageSize
	 * @param resultCallback
	 * @return
	 */
	public int getPointsAccountList(final Context context,String actionId,int pageNumber,int pageSize,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		// actionId is sent as transType and the page numbers as strings, e.g. page 2 of size 20
		// gives pageIndex=2&pageSize=20.
		String url=String.format("https://api.app-server.example/api/s1/account/pointsAccount/list?transType=%1$s&pageIndex=%2$s&pageSize=%3$s",actionId,pageNumber+"",pageSize+"");
		HashMap<String, String> params=new HashMap<String, String>();
		
		client.request(Request.Method.GET, url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				ZhiaiCoinBeanPageInfo pageInfo=BeanJsonParser.parseZhiaiCoinPage(object);
				resultCallback.onResult(true, null,null,pageInfo);
			}
			
			// Failures report false with null message and data; the error text is not passed on.
			@Override
			public void onError(String error) {
				resultCallback.onResult(false, null,null,null);
			}
			
		}, params);
		
		return 0;
	}
	
	/**
	 *查询现金账户纪录
	 * @param context
	 * @param actionId
	 * @param pageNumber
	 * @param pageSize
	 * @param resultCallback
	 * @return
	 */
	public int getFinancialAccountList(final Context context,String actionId,int pageNumber,int pageSize,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		// Same query shape as getPointsAccountList, but the reply is parsed into a
		// BalancePageInfoBean.
		String url=String.format("https://api.app-server.example/api/s1/account/financialAccount/list?transType=%1$s&pageIndex=%2$s&pageSize=%3$s",actionId,pageNumber+"",pageSize+"");
		HashMap<String, String> params=new HashMap<String, String>();
		
		client.request(Request.Method.GET,url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				BalancePageInfoBean balancePageInfoBean=BeanJsonParser.parseBalancePage(object);
				resultCallback.onResult(true, null,null,balancePageInfoBean);
			}
			
			@Override
			public void onError(String error) {
				resultCallback.onResult(false, null,null,null);
			}
			
		}, params);
		
		return 0;
	}
	
	
	public int getFinancialAccountDetail(final Context context,String finAccountTransId,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		// finAccountTransId goes into the query unencoded, and this listener overrides only
		// onSuccess.
		String url=String.format("https://api.app-server.example/api/s1/account/financialAccount/detail?finAccountTransId=%1$s",finAccountTransId);
		HashMap<String,String> params=new HashMap<String, String>();
		
		client.request(Request.Method.GET,url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				BalanceDetailBean detailBean=BeanJsonParser.parseBalanceDetail(object);
				resultCallback.onResult(true,null,null,detailBean);
			}
			
		}, params);
		
		return 0;
	}
	
	
	
	
	public int createRechargeOrder(final  Context context,int amount,final ResultCallback resultCallback){
		
		HttpClient client=HttpClient.getInstance(context);
		// The endpoint comes from AppConstants; amount is sent as an integer string, e.g. 50
		// becomes "50".
		String url=AppConstants.RECHARGE_CREATE_URL;
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("amount", amount+"");
		
		client.request(url, "", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				RechargeOrderBean orderBean=BeanJsonParser.parseBean(object, RechargeOrderBean.class);
				resultCallback.onResult(true, null,null,orderBean);
			}
			
		}, params);
		
		return 0;
	}
	
	
	public int payWithAlipay(final Context context,String orderId,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		String url="https://api.app-server.example/api/s1/recharge/recharge/pay";
		HashMap<String,String> params=new HashMap<String, String>();
		// Same endpoint as payWithWeChat; only payType and the reply field read back differ.
		params.put("orderId", orderId);
		params.put("payType", "Alipay");
		params.put("clientSource", "APP");
		
		client.request(url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// Callback data is only the alipayApp field of the reply, as a string.
				String resultString=BeanJsonParser.getJsonString(object,"alipayApp");
				resultCallback.onResult(true,null,null,resultString);
			}
			
		},params);
		
		return 0;
	}
	
	
	public int payWithWeChat(final Context context,String orderId,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		String url="https://api.app-server.example/api/s1/recharge/recharge/pay";
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("payType", "WeChat");
		params.put("clientSource", "APP");
		
		client.request(url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				String resultString=BeanJsonParser.getJsonString(object,"weChatApp");
				// Callback data is only the weChatApp field of the reply, as a string.
				resultCallback.onResult(true, null,null,resultString);
			}
			
		},params);
		return 0;
	}
	
	
	
	
	public int getInvitationGain(final Context context,String apiKey,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		String url="https://api.app-server.example/api/s1/account/account/invitationGain";
		HashMap<String,String> params=new HashMap<String, String>();
		// The api key is sent as a request parameter, and no common headers are added.
		params.put("api_key", apiKey);
		
		client.request(Request.Method.GET,url,"", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				String value=BeanJsonParser.getJsonString(object, "amount");
				resultCallback.onResult(true, null,null,value);
			}
			
		}, params);
		return 0;
	}
	
	/**
	 * 检查第三方用户
	 * @param context
	 * @param params
	 * @param resultCallback
	 * @return
	 */
	public int checkThirdPartyUser(final Context context,final Map<String, String> params,final ResultCallback resultCallback){
		appContext=context;
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String> paramsMap=new HashMap<String, String>();
		HashMap<String,String> headers=getCommonHeaders();
		// The caller's map uses lowercase keys (unionid, nickname, headimgurl), which are renamed
		// to the server's camel-case keys here.
		paramsMap.put("unionId", params.get("unionid"));
		
		// Only the presence of has_bind matters, not its value. When it is present, the binding
		// fields are copied as well, and nickname and avatar URL are URL-encoded.
		if(params.get("has_bind")!=null){
			paramsMap.put("phoneNumber", params.get("phoneNumber"));
			paramsMap.put("smsCode", params.get("smsCode"));
			paramsMap.put("identityId", params.get("identityId"));
			paramsMap.put("nickName", Uri.encode(params.get("nickname")));
			paramsMap.put("sex", params.get("sex"));
			paramsMap.put("headImgUrl", Uri.encode(params.get("headimgurl")));
		};
		
		// The parameters are encoded into the GET URL by ParamEncoder.encode and are also passed
		// as the parameter map.
		client.request(Request.Method.GET,"https://api.app-server.example/api/s1/account/openId/detail"+ParamEncoder.encode(paramsMap), "", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// isUser is read as text and must equal "true" exactly.
				boolean isUser=BeanJsonParser.getJsonString(object, "isUser").equals("true");
				if(isUser){
					// For an existing user the apikey is stored before fetchAccount so that the
					// account request can use it. The caller then gets true with its own original
					// params map, and fetchAccount later calls the same callback with the
					// AccountBean.
					saveApiKey(context, object);
					fetchAccount(context.getApplicationContext(), resultCallback);
					resultCallback.onResult(true,null,null,params);
				}else{
					// For a user that is not yet known, false comes back with the raw reply as the
					// second argument.
					resultCallback.onResult(false,object, null, null);
				}
			}
			
			@Override
			public void onError(String error) {
				super.onComplete();
				resultCallback.onResult(false,error, null, null);
			}
		},paramsMap,headers);
		
		return 0;
	}
	
	/**
	 * 更新第三放用户
	 * @param context
	 * @param userInfo
	 * @param resultCallback
	 * @return
	 */
	public int updateThirdPartyUser(final Context context,final Map<String, String>userInfo,final ResultCallback resultCallback){
		appContext=context;
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		HashMap<String,String> headers=getCommonHeaders();
		// Each missing key is sent as an empty string rather than left out. Keys are renamed on
		// the way, e.g. sex to gender, headimgurl to headImage, and phoneNumber to username.
		params.put("unionId", userInfo.get("unionid")==null?"":userInfo.get("unionid"));
		params.put("username", userInfo.get("phoneNumber")==null?"":userInfo.get("phoneNumber"));
		params.put("verifyCode", userInfo.get("verifyCode")==null?"":userInfo.get("verifyCode"));
		params.put("identityId", userInfo.get("identityId")==null?"":userInfo.get("identityId"));
		params.put("nickname", userInfo.get("nickname")==null?"":userInfo.get("nickname"));
		params.put("gender", userInfo.get("sex")==null?"":userInfo.get("sex"));
		params.put("headImage", userInfo.get("headimgurl")==null?"":userInfo.get("headimgurl"));
		client.request(Request.Method.POST,"https://api.app-server.example/api/s1/account/openId/update", "", new ResponseListener(){

			@Override
			public void onSuccess(String object) {
				// On success the apikey is stored, the account is refetched, and the caller's
				// userInfo map is echoed back as data.
				saveApiKey(context, object);
				fetchAccount(context.getApplicationContext(), resultCallback);
				resultCallback.onResult(true,null,null,userInfo);
			}
			
			@Override
			public void onError(String error) {
				super.onComplete();
				resultCallback.onResult(false,error,null,null);
			}
			
		}, params,headers);
		return 0;
	}
	
	public int loginWithQq(final Context context,final Map<String, String>params,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String> paramsMap=new HashMap<String, String>();
		// The input keys are openid, screen_name, gender and profile_image_url, mapped to the same
		// server keys checkThirdPartyUser uses. Unlike that method, nothing is URL-encoded and no
		// common headers are sent.
		paramsMap.put("openId", params.get("openid"));
		
		if(params.get("has_bind")!=null){
			paramsMap.put("phoneNumber", params.get("phoneNumber"));
			paramsMap.put("smsCode", params.get("smsCode"));
			paramsMap.put("identityId", params.get("identityId"));
			paramsMap.put("nickName", params.get("screen_name"));
			paramsMap.put("sex", params.get("gender"));
			paramsMap.put("headImgUrl", params.get("profile_image_url"));
		}
		
		client.request("https://api.app-server.example/sso/thirdLogin/qqLogin","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				saveApiKey(context,object);
				fetchAccount(context.getApplicationContext(), resultCallback);
				resultCallback.onResult(true,null,null,null);
			}
			@Override
			public void onError(String error) {
				super.onComplete();
				// On failure the callback data is the statusCode field parsed from the error text,
				// as a string.
				String statusCode=BeanJsonParser.getJsonString(error, "statusCode");
				resultCallback.onResult(false,null,null,statusCode);

			}
		},paramsMap);
		return 0;
		
		
	}
	
	
	
	
	
	/**
	 * 添加至浏览历史记录
	 * @param context
	 * @param object
	 * @param imgPath
	 * @param name
	 * @param price
	 * @param resultCallback
	 * @return
	 */
	public int addBrowseHistory(final Context context,String object,String imgPath,String name,String price, final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		// The user id is the partyId inside the user_info JSON that fetchAccount caches, so this
		// relies on an earlier fetchAccount.
		String userInfo=PreferenceUtil.getString(context, "user_info");
		String userId=BeanJsonParser.getJsonString(userInfo, "partyId");
		params.put("userId", userId);
		// type is fixed to "0", and object is sent as partyId.
		params.put("type", "0");
		params.put("partyId", object);
		params.put("img", imgPath);
		params.put("name", name);
		params.put("price", price);
		
		client.request(Request.Method.POST, "https://cms.app-server.example/comment/historyAdd", "", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
			}
			
			@Override
			public void onError(String error) {
				super.onComplete();
			}
		}, params);
		
		return 0;
	}
	
	/**
	 * 得到浏览历史纪录
	 * @param context
	 * @param type
	 * @param resultCallback
	 * @return
	 */
	public int getBrowseHistory(final Context context,int type,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		String userInfo=PreferenceUtil.getString(context, "user_info");
		String userId=BeanJsonParser.getJsonString(userInfo, "partyId");
		params.put("userId", userId);
		params.put("type",type+"");
		
		// userId and type go into the query string through ParamEncoder.encode, and the list is
		// parsed from the results field of the reply.
		client.request(Request.Method.GET, "https://cms.app-server.example/comment/historyList"+ParamEncoder.encode(params), "", new ResponseListener(){

			@Override
			public void onSuccess(String object) {
				ArrayList<BrowseHistoryBean> browseHistoryList=BeanJsonParser.parseBrowseHistoryList(BeanJsonParser.getJsonString(object, "results"));
				resultCallback.onResult(true, null, null, browseHistoryList);
			}

			@Override
			public void onError(String error) {
				super.onComplete();
				resultCallback.onResult(false, error, null, null);
			}
			
		}, params);
		
		return 0;
	}
	
	/**
	 * 删除浏览历史记录
	 * @param context
	 * @param type
	 * @param resultCallback
	 * @return
	 */
	public int deleteBrowseHistory(final Context context,int type,final ResultCallback resultCallback){
		HttpClient client=HttpClient.getInstance(context);
		HashMap<String,String> params=new HashMap<String, String>();
		String userInfo=PreferenceUtil.getString(context, "user_info");
		String userId=BeanJsonParser.getJsonString(userInfo, "partyId");
		params.put("userId", userId);
		params.put("type", type+"");
		
		// Builds the same query as getBrowseHistory, sent with GET, and passes the raw reply back
		// as data.
		client.request(Request.Method.GET, "https://cms.app-server.example/comment/historyDelete"+ParamEncoder.encode(params), "", new ResponseListener(){

			@Override
			public void onSuccess(String object) {
				resultCallback.onResult(true, null, null, object);
			}
			
			@Override
			public void onError(String error) {
				super.onComplete();
				resultCallback.onResult(false, error, null, null);
			}
		}, params);
		
		return 0;
	}
	
	
	/**
	 * 获取二维码图片
	 * @param context
	 * @param value
	 * @param key
	 */
	public Bitmap generateQrCode(final Context context,String value,String key){

		// key is prefixed to value, e.g. key "u:" and value "42" encode "u:42"; the bitmap is
		// built synchronously on the calling thread.
		String contentString=key+value;
		
		QrCodeHelper qrCodeHelper=new QrCodeHelper();
		return qrCodeHelper.encodeQrCode(contentString);
	}
	
	
	/**
	 * 判断是否登录
	 * @param context
	 * @return
	 */
	public static boolean isLoggedIn(Context context){
		// Logged in means a non-empty api_key preference; clearLoginInfo writes "", which
		// TextUtils.isEmpty treats the same as a missing value.
		String userToken=PreferenceUtil.getString(context, "api_key");
		if(TextUtils.isEmpty(userToken)){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 保存登录信息
	 * @param context
	 * @param response
	 * @param username
	 * @param password
	 * @throws JsonSyntaxException
	 */
	private void saveLoginInfo(Context context,String response,String username,String password)
			throws JsonSyntaxException {
		// Gson throws JsonSyntaxException on a malformed reply, and it propagates out of the login
		// success handler.
		LoginInfo loginInfo=new Gson().fromJson(response, LoginInfo.class);
		PreferenceUtil.putString(context, "api_key", loginInfo.getApikey());
		PreferenceUtil.putString(context, "user_account_name", PriceFormatter.encode(username));
		try {
			// Only a SHA-256 digest of the password's default-charset bytes is kept, Base64
			// without line breaks: 32 bytes give 44 characters. If the algorithm is missing, the
			// error is only logged and the earlier stored value stays.
			PreferenceUtil.putString(context,"user_account_pwd", Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes()), Base64.NO_WRAP));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存api_key
	 * @param context
	 * @param response
	 * @throws JsonSyntaxException
	 */
	private void saveApiKey(Context context,String response) throws JsonSyntaxException{
		// Unlike saveLoginInfo, this reads apikey through BeanJsonParser instead of Gson and
		// writes no other key.
		PreferenceUtil.putString(context, "api_key", BeanJsonParser.getJsonString(response, "apikey"));
	}
	
	
	/**
	 * 清除用户的登录信息
	 * @param context
	 */
	public void clearLoginInfo(Context context){
		// Blanks api_key and refreshToken; user_info and the stored account name and password
		// digest are kept.
		PreferenceUtil.putString(context, "api_key", "");
		PreferenceUtil.putString(context, "refreshToken", "");
	}
	
	/**
	 * 保存用户基本信息
	 * @param object
	 */
	private void saveUserInfo(String object){
		// Writes through appContext, so a method that assigns appContext must have run first.
		PreferenceUtil.putString(appContext, "user_info",object);
	}
	
	/**
	 * 如果用户没有登录，转登录界面
	 * @param activity
	 * @return
	 */
	public static boolean redirectToLoginIfNeeded(Activity activity){
		
		boolean didRedirecToLogin = false;

		// Only starts QuickLoginActivity; the calling activity stays open, and the true result
		// tells the caller to stop.
		if(!isLoggedIn(activity)){
			Intent intent = new Intent(activity,QuickLoginActivity.class);
			activity.startActivity(intent);
			didRedirecToLogin = true;
		}
		
		return didRedirecToLogin;
	}
	
	
	/**
	 * basicauth方式登录，保存developer api_key
	 * @param username
	 * @param password
	 * @param resultCallback
	 * @return
	 */
	public int loginBasicAuth(final String username,final String password,final ResultCallback resultCallback){
		// No Context is passed here, so this relies on appContext having been set by an earlier
		// call.
		HttpClient client=HttpClient.getInstance(appContext);
		HashMap<String,String> params=new HashMap<String, String>();
		HashMap<String,String> headers=new HashMap<String, String>();
		String usernameAndPassword = username + ":" + password;
		// Base64.DEFAULT appends a newline, which trim removes before the header is built, e.g.
		// "a:b" becomes "YTpi".
		String encodeAuthorization = new String(Base64.encode(usernameAndPassword.getBytes(),
							Base64.DEFAULT)).trim();
		headers.put("Authorization","Basic " + encodeAuthorization);        
		headers.put("Accept","application/json"); 
		// The encoded credentials are also sent as a parameter, without the Basic prefix.
		params.put("Authorization", encodeAuthorization);
		
		client.request(Request.Method.GET,"https://api.app-server.example/api/s1/account/account/signInBasicAuth","", new ResponseListener() {
			
			@Override
			public void onSuccess(String object) {
				// The key goes to developer_apikey, separate from the user api_key, so isLoggedIn
				// does not change.
				saveDeveloperApiKey(object);
				resultCallback.onResult(true,null,null,null);
			}
		},params,headers);
		
		return 0;
	}
	
	/**
	 * 保存developer api_key
	 * @param object
	 */
	private void saveDeveloperApiKey(String object){
		PreferenceUtil.putString(appContext, "developer_apikey", BeanJsonParser.getJsonString(object, "apikey"));
	}
	
	private HashMap<String,String> getCommonHeaders(){
		// Built from appContext at call time, which is why the public methods using it assign
		// appContext first.
		return ParamEncoder.buildCommonHeaders(appContext);
	}
	
	public String getUserFullName(Context context){
		// Reads userFullName from the cached user_info JSON, so the result reflects the last
		// successful fetchAccount.
		String userInfo=PreferenceUtil.getString(context, "user_info");
		return BeanJsonParser.getJsonString(userInfo, "userFullName");
	}
	
}
