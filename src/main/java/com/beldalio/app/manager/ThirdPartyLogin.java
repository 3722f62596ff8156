/*
 * Wraps the UMeng social SDK to sign in with QQ, WeChat or Sina and to remove that authorisation
 * later. login maps the type to a platform and starts OAuth. authListener then saves the type in
 * preferences and, for QQ and WeChat, asks for the user profile, whose data goes to the callback.
 * logout reads the saved type instead of the constructor's, so any instance can clear the last
 * platform used.
 */
package com.beldalio.app.manager;

import android.app.Activity;
import android.content.Context;

import com.beldalio.app.util.PreferenceUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPartyLogin {

    public static final int QQ_TYPE = 1;
    public static final int WEIXIN_TYPE = 2;
    public static final int SINA_TYPE = 3;
    public static final String LOGIN_TYPE_KEY = "login_type";
    private int loginType;
    private SHARE_MEDIA shareMedia;
    private UMShareAPI shareApi;
    private Activity activity;
    private ResultCallback callback;

    public ThirdPartyLogin(int type, Context context, ResultCallback callback) {
        this.loginType = type;
        // The context must be an Activity; anything else fails this cast with ClassCastException.
        this.activity = (Activity) context;
        this.callback = callback;
        shareApi = UMShareAPI.get(context);
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // This runs on both the authorise and the profile completion, so the type is saved
            // before the profile request is made.
            PreferenceUtil.setThirdLoginType(activity,loginType);
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                // Sina gets no profile request, so for Sina this flow never reaches the callback.
                if(share_media != SHARE_MEDIA.SINA) {
                    // The same listener is passed again, so the profile result comes back into
                    // onComplete with ACTION_GET_PROFILE.
                    shareApi.getPlatformInfo(activity, share_media, authListener);
                }
            } else if (action == UMAuthListener.ACTION_GET_PROFILE) {
                // An empty profile map ends the flow without calling the callback; the error and
                // cancel handlers below also never call it.
                if (data.size() > 0) {
                    callback.onResult(true, null, null, data);
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Every outcome of removing the authorisation is ignored.
     */
    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    public void login() {
        // A type other than the three constants leaves shareMedia as it was, which is null on a
        // new instance.
        switch (loginType) {
            case QQ_TYPE:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case WEIXIN_TYPE:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case SINA_TYPE:
                shareMedia = SHARE_MEDIA.SINA;
                break;
        }
        // Nothing happens and the callback is not told when the platform's app is not installed.
        if (shareApi.isInstall(activity, shareMedia)) {
            shareApi.doOauthVerify(activity, shareMedia, authListener);
        }
    }

    public void logout() {
        // Uses the type saved by the last completed authorisation, not this instance's loginType.
        int type = PreferenceUtil.getThirdLoginType(activity);
        switch (type) {
            case QQ_TYPE:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case WEIXIN_TYPE:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case SINA_TYPE:
                shareMedia = SHARE_MEDIA.SINA;
                break;
        }
        if (shareApi.isInstall(activity, shareMedia)) {
            shareApi.deleteOauth(activity, shareMedia, deleteAuthListener);
        }
    }
}
