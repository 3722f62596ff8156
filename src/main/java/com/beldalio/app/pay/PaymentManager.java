/*
 * Starts Alipay or WeChat payments from an order JSON string whose payParams field holds the
 * provider data. Alipay runs its blocking payV2 call on a new thread, then posts the result map to
 * the handler, which turns resultStatus into STATUS_SUCCESS or STATUS_FAILURE, shows a toast and
 * opens PayResponseActivity with that status. WeChat builds a PayReq from payParams fields and
 * hands it to the WeChat API; its outcome is not handled here.
 */
package com.beldalio.app.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.beldalio.app.ui.hotel.PayResponseActivity;
import com.beldalio.app.util.BeanJsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PaymentManager {

    Context context;

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = 1;

    public PaymentManager(Context context) {
        this.context = context;
    }

    // 调用alipay支付
    public void payWithAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String pay_string = BeanJsonParser.getJsonString(orderInfo, "payParams");
                // payV2 blocks until the Alipay flow returns, so it runs on payThread; PayTask is
                // built from context cast to Activity, so the manager must be created with an
                // Activity.
                Map<String, String> result = alipay.payV2(pay_string, true);

                Log.i("msp", result.toString());

                // The result goes through handler so the toast and the activity start run on the
                // handler's thread rather than on payThread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String resultInfo = payResult.get("resultStatus");
                    // 判断resultStatus 为“9000”则代表支付成功
                    Intent intent = new Intent(context, PayResponseActivity.class);
                    // TextUtils.equals is null-safe, so a missing resultStatus counts as failure;
                    // e.g. "9000" gives STATUS_SUCCESS (0), while null or any other string gives
                    // STATUS_FAILURE (1).
                    if (TextUtils.equals(resultInfo, "9000")) {
                        intent.putExtra("pay_status", STATUS_SUCCESS);
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        intent.putExtra("pay_status", STATUS_FAILURE);
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    context.startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };
	
	// 调用wxpay支付
	public void payWithWechat(String orderInfo) {
		IWXAPI wechat = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wechat.registerApp("YOUR_WECHAT_APP_ID");

		PayReq request = new PayReq();

		String pay_wx = BeanJsonParser.getJsonString(orderInfo, "payParams");

		// Each PayReq field is read by name from the nested payParams JSON string extracted above.
		request.appId = BeanJsonParser.getJsonString(pay_wx, "appId");
		request.partnerId = BeanJsonParser.getJsonString(pay_wx, "partnerId");
		request.prepayId = BeanJsonParser.getJsonString(pay_wx, "prepayId");
		request.packageValue = BeanJsonParser.getJsonString(pay_wx, "packageValue");
		request.nonceStr = BeanJsonParser.getJsonString(pay_wx, "nonceStr");
		request.timeStamp = BeanJsonParser.getJsonString(pay_wx, "timeStamp");
		request.sign = BeanJsonParser.getJsonString(pay_wx, "sign");

		wechat.sendReq(request);
	}
}
