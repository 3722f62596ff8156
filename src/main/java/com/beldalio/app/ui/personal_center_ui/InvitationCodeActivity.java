/*
 * Shows the user's invite income and invite QR code and lets them share the invite link. Loading
 * runs as a chain: onCreate builds the views, and initData fetches the income through
 * AccountManager. Only a successful income result formats the income text and then requests the
 * invitation code. That response gives the invite link (prefix plus code) and a QR bitmap, which
 * is shown in the image view. The share button builds a web share from that link and bitmap, opens
 * the share panel and reports outcomes through shareListener. Tapping the income row opens
 * SpreadActivity.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.PreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 邀请吧
 */
public class InvitationCodeActivity extends ToolsBarZhiaiZoneActivity {

    public static final String INVITE_INFO = "invite_info";
    private ImageView qrImage;

    /**
     * Holds this activity, which the share code casts back to Activity.
     */
    private Context context;
    private TextView incomeText;
    private Button shareButton;
    private String invitationGain;
    /**
     * Stays null until the QR request succeeds, and the share button reads it.
     */
    private String inviteUrl;
    private RelativeLayout incomeLayout;
    private AccountManager api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        context = this;
        initToolsBar(this);
        initViews();
        initData();
    }

    private void initData() {
        // api has to be set before loadInvitationGain, which calls it straight away.
        api = AccountManager.getInstance();
        loadInvitationGain();
    }

    /**
     * 请求二维码
     */
    private void loadInviteQr() {
        HttpClient httpClient = HttpClient.getInstance(this);
        httpClient.request(Request.Method.GET,
                "https://manage.service.example/api/s1/account/account/invitationCode", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // This request is only issued after the income result arrived, so the QR image
                // never appears before the income text has been set.
                super.onSuccess(response);
                String urlPrefix = BeanJsonParser.getJsonString(response, "urlPrefix");
                String invitationCode = BeanJsonParser.getJsonString(response, "invitationCode");

                // For example, prefix P and code C give the link PC, which is also what the share
                // panel sends.
                inviteUrl = urlPrefix + invitationCode;

                // The code and prefix go to AccountManager, which renders the bitmap shown below.
                Bitmap bitmap = api.generateQrCode(context, invitationCode, urlPrefix);
                qrImage.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 请求邀请收益
     */
    private void loadInvitationGain() {
        String apiKey = PreferenceUtil.getApiKey(this);

        NoOpResultCallback callback = new NoOpResultCallback() {
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                if (success) {
                    invitationGain = (String) data;
                    showInvitationGain();
                }
            }
        };

        api.getInvitationGain(this, apiKey, callback);
    }

    private void showInvitationGain() {
        // The income string resource is a format pattern, and invitationGain fills its
        // placeholder.
        String income = String.format(getString(R.string.invitation_code_page_income), invitationGain);
        incomeText.setText(income);

        loadInviteQr();
    }

    private void initViews() {
        setTitle(R.string.invitation_code_page);

        shareButton = (Button) findViewById(R.id.btn_invitation_code_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to share until the QR request has set the link and the QR image.
                if (qrImage.getDrawable() == null)
                    return;
                UMWeb web = new UMWeb(inviteUrl);
                web.setTitle("邀请注册");//标题
                // The guard above ensures a drawable exists, and casting it to BitmapDrawable lets
                // the shown QR bitmap be reused as the share thumbnail.
                Bitmap bitmap = ((BitmapDrawable)qrImage.getDrawable()).getBitmap();
                web.setThumb(new UMImage((Activity) context, bitmap));  //缩略图
                web.setDescription("每邀请一个好友注册，即可获得10个积分奖励，轻松赚钱");//描述

                // Offers the four SHARE_MEDIA targets listed, and the chosen platform's outcome
                // arrives at shareListener.
                new ShareAction((Activity) context)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open();

            }
        });

        incomeLayout = (RelativeLayout) findViewById(R.id.relative_invitation_income);
        // The activity handles this click itself, in onClick below.
        incomeLayout.setOnClickListener(this);

        incomeText = (TextView) findViewById(R.id.tv_invitation_income);
        qrImage = (ImageView) findViewById(R.id.iv_invitation_code_content);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_invitation_income:
                openSpread();
                break;

        }
    }

    private void openSpread() {
        Intent intent = new Intent(this, SpreadActivity.class);
        startActivity(intent);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
           AppLog.logInfo("start:", "platform" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            AppLog.logInfo("plat","platform"+platform);
            // WEIXIN_FAVORITE gets the "saved" message, and every other platform gets the "shared"
            // message.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(InvitationCodeActivity.this,platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(InvitationCodeActivity.this,platform + " 分享成功啦",
                        Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InvitationCodeActivity.this,platform + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();
            // Logs only when the SDK supplied a throwable.
            if(t!=null){
                AppLog.logError("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InvitationCodeActivity.this,platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so it receives the outcome of shares that return
        // through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        AppLog.logInfo("result","onActivityResult");
    }
}
