/*
 * First step of a password reset. It collects a phone number and an SMS code, can ask the server
 * to send that code, and passes both values to PasswordResetNextActivity under request 2001. When
 * that screen returns RESULT_OK, this one also closes with RESULT_OK. The ensure button starts
 * disabled, and two ButtonEnablingWatcher instances that share watcherFlags govern it. A WeChat
 * button starts a ThirdPartyLogin that reports back to onResult, where the platform type stored
 * through PreferenceUtil picks the QQ or the WeChat submit call; onActivityResult stores that type
 * before forwarding results to UMShareAPI.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.manager.ThirdPartyLogin;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.views.ButtonEnablingWatcher;
import com.beldalio.app.views.ClearEditText;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * Implements ResultCallback so that the ThirdPartyLogin created in startThirdLogin can hand its
 * outcome to onResult below; the views send clicks to onClick because each one registers this
 * activity as its listener.
 */
public class PasswordResetActivity extends ToolsBarZhiaiZoneActivity implements ResultCallback {

    //账号管理对象
    private AccountManager apiClient;

    //控件
    private ClearEditText phoneEdit, codeEdit;
    private Button ensureButton;
    private Button verifyCodeButton;
    private Button wechatButton;

    //读秒计时器
    private boolean codeSent = false;
    /**
     * Wraps verifyCodeButton; sendVerifyCode starts it, and onDestroy cancels it so the countdown
     * ends with the screen.
     */
    private CountdownButton verifyCodeTimer;

    //listeners
    private boolean[] watcherFlags = new boolean[2];

    //友盟分享
    private ThirdPartyLogin thirdLoginRequest;
    private UMShareAPI shareApi;

    public PasswordResetActivity() {
        // The singleton is fetched in the constructor, so apiClient is already set when onCreate
        // and initViews use it.
        apiClient = AccountManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initToolsBar(this);
        initShare();
        initViews();
    }

    /**
     * 初始化友盟分享组件
     */
    private void initShare() {
        shareApi = UMShareAPI.get(this);
    }

    private void initViews() {
        // clearLoginInfo runs each time the screen is created, before any view is found or wired.
        apiClient.clearLoginInfo(this);
        setTitle(R.string.quick_login_page);
        ensureButton = (Button) findViewById(R.id.quick_login_ensure);
        ensureButton.setOnClickListener(this);
        // The button stays disabled until the watchers added at the end of this method change it.
        ensureButton.setEnabled(false);
        verifyCodeButton = (Button) findViewById(R.id.btn_quick_login_get_verifycode);
        verifyCodeButton.setOnClickListener(this);
        verifyCodeTimer = new CountdownButton(verifyCodeButton, this);
        phoneEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_telephone);
        codeEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_verifycode);
        ensureButton = (Button) findViewById(R.id.quick_login_ensure);
        ensureButton.setOnClickListener(this);
        wechatButton = (Button) findViewById(R.id.btn_third_login_wechart);
        wechatButton.setOnClickListener(this);
        // Both watchers get the same ensureButton and watcherFlags array and differ only in index:
        // 0 for the phone field and 1 for the code field.
        phoneEdit.addTextChangedListener(new ButtonEnablingWatcher(ensureButton, watcherFlags, 0));
        codeEdit.addTextChangedListener(new ButtonEnablingWatcher(ensureButton, watcherFlags, 1));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_quick_login_get_verifycode:
                // A send is requested only when the raw phone text passes validatePattern;
                // R.string.err_phone_num is handed to the validator.
                if (FormValidator.validatePattern(this, phoneEdit.getText().toString(), new int[]{R.string.err_phone_num})) {
                    sendVerifyCode();
                }
                break;
            case R.id.quick_login_ensure:
                String phoneNumber = phoneEdit.getText().toString();
                String veriCode = codeEdit.getText().toString();
                // The && chain checks the code only after the phone passes. Nothing goes to the
                // server here: goToNextStep only carries the values forward.
                if (FormValidator.validatePattern(this, phoneNumber, new int[]{R.string.err_phone_num})
                        && FormValidator.validateCode(this, veriCode, R.string.err_verifycode_len_limit)) {
                    goToNextStep();
                }
                break;
            case R.id.btn_third_login_wechart:
                startThirdLogin();
                // Disabled right after the login starts so that repeat taps cannot start a second
                // one; onResume enables it again.
                wechatButton.setEnabled(false);
                break;
        }
    }

    private void goToNextStep(){
        // The trimmed values travel as the extras reset_mobile and reset_smscode, and
        // PasswordResetNextActivity validates them again before it submits.
        String phoneNumber = phoneEdit.getText().toString().trim();
        String veriCode = codeEdit.getText().toString().trim();

        Intent intent = new Intent(PasswordResetActivity.this, PasswordResetNextActivity.class);
        intent.putExtra("reset_mobile", phoneNumber);
        intent.putExtra("reset_smscode", veriCode);	//短信验证码
        // Request code 2001 is matched in onActivityResult, where RESULT_OK from the next screen
        // closes this one with RESULT_OK as well.
        startActivityForResult(intent, 2001);
    }

    /**
     * 发送验证码并启动倒数
     */
    private void sendVerifyCode() {
        // The countdown starts before the request is made, whatever the send's outcome turns out
        // to be.
        verifyCodeTimer.startCountdown();
        String phoneNumber = phoneEdit.getText().toString().trim();
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                // super.onResult runs first in each callback in this class, so NoOpResultCallback
                // handles the result before the local check.
                super.onResult(success, errorMsg, errorCode, data);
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
        // Cancelled after super.onDestroy so that the timer does not keep running once the
        // activity is gone.
        verifyCodeTimer.cancelCountdown();
    }

    //启动第三方登录
    private void startThirdLogin() {
        // The activity is passed twice; because it implements ResultCallback, the login outcome
        // comes back to onResult below.
        thirdLoginRequest = new ThirdPartyLogin(ThirdPartyLogin.WEIXIN_TYPE, this, this);
        thirdLoginRequest.login();
    }

    /**
     * 第三方登录成功，向接口提交登录信息
     */
    @Override
    public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
        // The platform comes from PreferenceUtil, not from this call. This class stores only
        // QQ_TYPE or SINA_TYPE, in onActivityResult. A stored SINA_TYPE or any other value falls
        // to default, and a failed login does nothing.
        if (success) {
            int platformType = PreferenceUtil.getThirdLoginType(this);
            switch (platformType) {
                case ThirdPartyLogin.QQ_TYPE:
                    // data is cast unchecked to a String map. The same map is sent to the server
                    // and, on the bind path, gains has_bind=false.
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
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                // Both branches finish this screen. On the 244 path, BindAccountActivity starts
                // first and receives a Bundle under the extra key data that holds the params map
                // and QQ_TYPE.
                if (!success && data.equals("244")) {
                    Intent intent = new Intent(PasswordResetActivity.this, BindAccountActivity.class);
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
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                // Unlike the QQ path, any failure opens the bind screen, whatever data holds.
                if (!success) {
                    Intent intent = new Intent(PasswordResetActivity.this, BindAccountActivity.class);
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
        apiClient.checkThirdPartyUser(this, params, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 11101 and 32973 store QQ_TYPE or SINA_TYPE before forwarding to UMShareAPI, so
        // the later onResult reads the matching type. A result other than RESULT_OK is not
        // forwarded, and 10008 with RESULT_OK just closes the screen.
        switch (requestCode) {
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
            // 2001 is the request used to open PasswordResetNextActivity, and its RESULT_OK is
            // passed up to the screen that started this one.
            case 2001:
                if (resultCode == RESULT_OK) {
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
        // Runs on every resume, so returning from the WeChat flow restores the button that onClick
        // disabled.
        if (wechatButton != null)
            wechatButton.setEnabled(true);
    }
}
