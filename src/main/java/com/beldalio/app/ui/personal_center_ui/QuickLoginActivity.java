/*
 * Login by phone number and SMS code, with links to password login, password reset and
 * registration, plus a WeChat third-party login. The result starts as RESULT_CANCELED. It becomes
 * RESULT_OK when the SMS sign-in succeeds, when a third-party submit call succeeds, or when a
 * screen opened with request 2001 returns RESULT_OK. The ensure button starts disabled, and two
 * ButtonEnablingWatcher instances sharing watcherFlags govern it. Third-party results reach
 * onResult, which reads the stored platform type to choose between loginWithQq and
 * checkThirdPartyUser; onActivityResult stores that type before forwarding to UMShareAPI.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.manager.ThirdPartyLogin;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.WifiLocationPermission;
import com.beldalio.app.views.ButtonEnablingWatcher;
import com.beldalio.app.views.ClearEditText;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * Implements ResultCallback so that ThirdPartyLogin can report to onResult; clicks from every
 * linked view arrive in onClick.
 */
public class QuickLoginActivity extends ToolsBarZhiaiZoneActivity implements ResultCallback {

    //账号管理对象
    private AccountManager apiClient;

    //控件
    private ClearEditText phoneEdit, codeEdit;
    private LinearLayout goMsgLayout;
    private LinearLayout goResetLayout;
    /**
     * The three layouts are clickable links that open the password-login, reset and registration
     * screens.
     */
    private LinearLayout goRegisterLayout;
    private Button verifyCodeButton;
    private Button ensureButton;
    private Button wechatButton;

    //读秒计时器
    private boolean codeSent = false;
    /**
     * Started in sendVerifyCode and cancelled in onDestroy.
     */
    private CountdownButton verifyCodeTimer;

    //listeners
    private boolean[] watcherFlags = new boolean[2];

    //友盟分享
    private ThirdPartyLogin thirdLoginRequest;
    private UMShareAPI shareApi;

    public QuickLoginActivity() {
        // The singleton is fetched in the constructor, so it is set before initViews calls
        // clearLoginInfo.
        apiClient = AccountManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        initToolsBar(this);
        initShare();
        // initShare runs before initViews, so shareApi exists before any button that leads to
        // onActivityResult can be tapped.
        initViews();
        // RESULT_CANCELED until a login succeeds, so the caller sees no success if the user backs
        // out without logging in.
        setResult(RESULT_CANCELED);
    }

    /**
     * 初始化友盟分享组件
     */
    private void initShare() {
        shareApi = UMShareAPI.get(this);
    }

    private void initViews() {
        // Each creation of the screen starts with clearLoginInfo, before views are wired.
        apiClient.clearLoginInfo(this);
        setTitle(R.string.quick_login_page);
        ensureButton = (Button) findViewById(R.id.quick_login_ensure);
        ensureButton.setOnClickListener(this);
        // The button stays disabled until the phone and code watchers change it.
        ensureButton.setEnabled(false);
        goMsgLayout = (LinearLayout) findViewById(R.id.go_msg_button);
        goMsgLayout.setOnClickListener(this);
        goRegisterLayout = (LinearLayout) findViewById(R.id.go_register_button);
        goRegisterLayout.setOnClickListener(this);
        goResetLayout = (LinearLayout) findViewById(R.id.go_reset_button);
        goResetLayout.setOnClickListener(this);
        verifyCodeButton = (Button) findViewById(R.id.btn_quick_login_get_verifycode);
        verifyCodeButton.setOnClickListener(this);
        // The timer wraps verifyCodeButton and takes this activity as its second argument.
        verifyCodeTimer = new CountdownButton(verifyCodeButton, this);
        phoneEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_telephone);
        codeEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_verifycode);
        // The watchers get the button found above; finding it again below returns the same
        // view, so the watchers and the click handler refer to one button.
        phoneEdit.addTextChangedListener(new ButtonEnablingWatcher(ensureButton, watcherFlags, 0));
        codeEdit.addTextChangedListener(new ButtonEnablingWatcher(ensureButton, watcherFlags, 1));

        ensureButton = (Button) findViewById(R.id.quick_login_ensure);
        ensureButton.setOnClickListener(this);
        wechatButton = (Button) findViewById(R.id.btn_third_login_wechart);
        wechatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_quick_login_get_verifycode:
                // A send is requested only when the raw phone text passes validatePattern.
                if (FormValidator.validatePattern(this, phoneEdit.getText().toString(), new int[]{R.string.err_phone_num})) {
                    sendVerifyCode();
                }
                break;
            case R.id.quick_login_ensure:
                String phoneNumber = phoneEdit.getText().toString();
                String veriCode = codeEdit.getText().toString();
                // The code is checked only after the phone passes; login then reads the trimmed
                // values.
                if (FormValidator.validatePattern(this, phoneNumber, new int[]{R.string.err_phone_num})
                        && FormValidator.validateCode(this, veriCode, R.string.err_verifycode_len_limit)) {
                    login();
                }
                break;
            case R.id.go_msg_button:
                // All three links use request 2001, so RESULT_OK from password login, reset or
                // registration closes this screen with RESULT_OK.
                startActivityForResult(new Intent(QuickLoginActivity.this, PasswordLoginActivity.class), 2001);
                break;
            case R.id.go_reset_button:
                // PasswordResetActivity returns RESULT_OK only after PasswordResetNextActivity
                // reports a successful reset.
                startActivityForResult(new Intent(QuickLoginActivity.this, PasswordResetActivity.class), 2001);
                break;
            case R.id.go_register_button:
                startActivityForResult(new Intent(QuickLoginActivity.this, RegistActivity.class), 2001);
                break;
            case R.id.btn_third_login_wechart:
                startThirdLogin();
                // Disabled right after the login starts; onResume enables it again.
                wechatButton.setEnabled(false);
                break;
        }
    }

    private void login() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        String veriCode = codeEdit.getText().toString().trim();
        // The value from WifiLocationPermission is sent with the phone and code to signIn.
        String macAddress = new WifiLocationPermission(getApplicationContext()).getMacAddress();
        NoOpResultCallback callback = new NoOpResultCallback(){
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                if (success) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.quick_login_success));
                    // Sets RESULT_OK before closing; on failure the screen stays open and the
                    // callback's base class receives the error.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // The application context goes with the request; the callback above decides whether the
        // screen closes.
        apiClient.signIn(getApplicationContext(), phoneNumber, veriCode, macAddress, callback);
    }

    /**
     * 发送验证码并启动倒数
     */
    private void sendVerifyCode() {
        // The countdown starts before the request and whatever the send's outcome.
        verifyCodeTimer.startCountdown();
        String phoneNumber = phoneEdit.getText().toString().trim();
        NoOpResultCallback callback = new NoOpResultCallback(){
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                // Set only when the send succeeds.
                if (success) {
                    codeSent = true;
                }
            }
        };
        apiClient.sendVerifyCode(getApplicationContext(), phoneNumber, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that the countdown does not outlive the activity.
        verifyCodeTimer.cancelCountdown();
    }

    //启动第三方登录
    private void startThirdLogin() {
        // This activity is passed as the ResultCallback, so the WeChat outcome comes back to
        // onResult.
        thirdLoginRequest = new ThirdPartyLogin(ThirdPartyLogin.WEIXIN_TYPE, this, this);
        thirdLoginRequest.login();
    }

    /**
     * 第三方登录成功，向接口提交登录信息
     */
    @Override
    public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
        // The type comes from PreferenceUtil. onActivityResult stores only QQ_TYPE or SINA_TYPE,
        // and SINA_TYPE, any other value, or a failed login does nothing.
        if (success) {
            int platformType = PreferenceUtil.getThirdLoginType(this);
            switch (platformType) {
                case ThirdPartyLogin.QQ_TYPE:
                    // data is cast unchecked to a String map, which is submitted and may be
                    // forwarded to the bind screen.
                    startBindAccountType1((HashMap<String, String>) data);
                    break;
                case ThirdPartyLogin.WEIXIN_TYPE:
                    startBindAccountType2((HashMap<String, String>) data);
                    break;
                default:
                    break;
            }
        }
    }

    //提交第三方登录信息，返回244时跳转到绑定账号页
    private void startBindAccountType1(final HashMap<String, String> params) {
        NoOpResultCallback callback = new NoOpResultCallback(){
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                // Success sets RESULT_OK before the finish below, so the caller sees the QQ login
                // as successful.
                if (success)
                    setResult(RESULT_OK);
                // Only the "244" failure code opens BindAccountActivity; every other result
                // finishes.
                if (!success && data.equals("244")) {
                    Intent intent = new Intent(QuickLoginActivity.this, BindAccountActivity.class);
                    Bundle b = new Bundle();
                    params.put("has_bind", "false");
                    b.putSerializable("data", params);
                    b.putInt("third_login_type", ThirdPartyLogin.QQ_TYPE);
                    intent.putExtra("data", b);
                    startActivity(intent);
                    finish();
                } else
                    finish();
            }
        };
        // QQ data goes to loginWithQq, while WeChat data goes to checkThirdPartyUser below.
        apiClient.loginWithQq(this, params, callback);
    }

    //提交第三方登录信息，失败时跳转到绑定账号页
    private void startBindAccountType2(final HashMap<String, String> params) {
        NoOpResultCallback callback = new NoOpResultCallback(){
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                // Success sets RESULT_OK before finishing, as on the QQ path.
                if (success)
                    setResult(RESULT_OK);
                // Any failure, whatever data holds, opens BindAccountActivity with has_bind=false
                // and WEIXIN_TYPE, and the result stays RESULT_CANCELED.
                if (!success) {
                    Intent intent = new Intent(QuickLoginActivity.this, BindAccountActivity.class);
                    Bundle b = new Bundle();
                    params.put("has_bind", "false");
                    b.putSerializable("data", params);
                    b.putInt("third_login_type", ThirdPartyLogin.WEIXIN_TYPE);
                    intent.putExtra("data", b);
                    startActivity(intent);
                    finish();
                } else
                    finish();
            }
        };
        // checkThirdPartyUser receives the same map that the bind screen may later get.
        apiClient.checkThirdPartyUser(this, params, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 11101 records type 1 and 32973 records type 3, passing the result to UMShareAPI only
            // on RESULT_OK. 10008 and 2001 with RESULT_OK close this screen, 2001 passing OK on.
            case 11101:
                if (resultCode == RESULT_OK) {
                    PreferenceUtil.setThirdLoginType(this, ThirdPartyLogin.QQ_TYPE);
                    shareApi.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 32973:
                if (resultCode == RESULT_OK) {
                    PreferenceUtil.setThirdLoginType(this, ThirdPartyLogin.SINA_TYPE);
                    shareApi.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 10008:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 2001:
                if (resultCode == RESULT_OK) {
                    // A child started with 2001 that reports RESULT_OK counts as a login for this
                    // screen's caller.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    //如果微信登录失败，放开阻塞，下次点击可以使用
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, restoring the WeChat button that onClick disabled.
        if (wechatButton != null)
            wechatButton.setEnabled(true);
    }
}
