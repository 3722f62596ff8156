// Stand-in for UMeng social SDK's com.umeng.socialize.UMShareAPI (not served by the registry): third-party sign-in.
// No platform is reachable here, so every sign-in answers onCancel unless a test's own call to
// setSignedInUser has given the user's profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static Map<String, String> signedInProfile;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests: the profile the platform returns on sign-in; null signs out. */
    public static void setSignedInUser(Map<String, String> profile) {
        signedInProfile = profile;
    }

    /** Whether the platform's own app is on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String packageName = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signedInProfile = null;
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
    }

    /** Sign-in answers at once and opens no platform screen, so no result is awaited here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The listener is called before doOauthVerify or getPlatformInfo returns, whereas UMeng
     * answers later, after the platform's own screen.
     */
    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        if (signedInProfile == null) {
            listener.onCancel(platform, action);
        } else {
            listener.onComplete(platform, action, new HashMap<String, String>(signedInProfile));
        }
    }
}
