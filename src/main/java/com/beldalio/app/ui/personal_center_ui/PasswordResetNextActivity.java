/*
 * Second step of a password reset. It reads the phone number and SMS code from the reset_mobile
 * and reset_smscode extras, takes a new password twice, and sends them through
 * AccountManager.resetPassword. On success it shows a toast and finishes with RESULT_OK, which
 * PasswordResetActivity passes on as its own RESULT_OK. The ensure button starts disabled, and two
 * ButtonEnablingWatcher instances sharing watcherFlags govern it. The screen also has the WeChat
 * flow of the first step: ThirdPartyLogin reports to onResult, the stored platform type picks the
 * submit call, and onActivityResult stores that type before forwarding to UMShareAPI.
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
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.views.ButtonEnablingWatcher;
import com.beldalio.app.views.PasswordEditText;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * Implements ResultCallback only for the third-party login; the reset request uses its own
 * anonymous callback in submitReset.
 */
public class PasswordResetNextActivity extends ToolsBarZhiaiZoneActivity implements ResultCallback {
    //账号管理对象
    private AccountManager apiClient;

    //控件
    private PasswordEditText passwordEdit,confirmEdit;
    private Button ensureButton;
    private Button wechatButton;

    //listeners
    private boolean[] watcherFlags = new boolean[2];

    //友盟分享
    private ThirdPartyLogin thirdLoginRequest;
    private UMShareAPI shareApi;

    public PasswordResetNextActivity() {
        // The singleton is fetched in the constructor, so it is ready before initViews calls
        // clearLoginInfo.
        apiClient = AccountManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_next);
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
        // clearLoginInfo runs again here, before the fields are wired.
        apiClient.clearLoginInfo(this);
        setTitle(R.string.quick_login_page);
        ensureButton = (Button) findViewById(R.id.quick_login_ensure);
        ensureButton.setOnClickListener(this);
        // Disabled until the password watchers added below change it.
        ensureButton.setEnabled(false);
        passwordEdit = (PasswordEditText) findViewById(R.id.clear_edit_quick_login_password);
        confirmEdit = (PasswordEditText) findViewById(R.id.clear_edit_quick_login_confirm_password);
        ensureButton = (Button) findViewById(R.id.quick_login_ensure);
        ensureButton.setOnClickListener(this);
        wechatButton = (Button) findViewById(R.id.btn_third_login_wechart);
        wechatButton.setOnClickListener(this);
        // The watchers share ensureButton and watcherFlags, with index 0 for the password and 1
        // for the confirmation.
        passwordEdit.addTextChangedListener(new ButtonEnablingWatcher(ensureButton, watcherFlags, 0));
        confirmEdit.addTextChangedListener(new ButtonEnablingWatcher(ensureButton, watcherFlags, 1));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.quick_login_ensure:
                // Phone and code come from the launching intent rather than from fields on this
                // screen, and they pass through the same checks as in the first step.
                String phoneNumber = getIntent().getStringExtra("reset_mobile");
                String veriCode = getIntent().getStringExtra("reset_smscode");
                String newPass = passwordEdit.getText().toString();
                String newPassConfirm = confirmEdit.getText().toString();
                // Checks run in this order: phone pattern, code, new-password rule, then a match
                // against the confirmation. The first failure stops the rest, and submitReset runs
                // only when all four pass.
                if (FormValidator.validatePattern(this, phoneNumber, new int[]{R.string.err_phone_num})
                        && FormValidator.validateCode(this, veriCode, R.string.err_verifycode_len_limit)
                        && FormValidator.validateNewPassword(this, newPass, new int[]{R.string.err_password_len_limit})
                        && FormValidator.validateMatch(this, newPass, newPassConfirm, new int[]{R.string.err_password_confirm})) {
                    submitReset();
                }
                break;
            case R.id.btn_third_login_wechart:
                startThirdLogin();
                // Disabled right after the login starts; onResume enables it again.
                wechatButton.setEnabled(false);
                break;
        }
    }
    private void submitReset() {
        // The extras are read again here instead of being passed in from onClick, and they are not
        // trimmed.
        String phoneNumber = getIntent().getStringExtra("reset_mobile");
        String veriCode = getIntent().getStringExtra("reset_smscode");
        // Only the trimmed confirmation is sent; onClick reaches submitReset only after
        // validateMatch has compared it with the first field.
        String newPassConfirm = confirmEdit.getText().toString().trim();
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                // A failed reset leaves the screen open. Only success shows the toast, sets
                // RESULT_OK and finishes.
                if (success) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.quick_login_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // The phone, code and new password go to resetPassword together with the callback above.
        apiClient.resetPassword(getApplicationContext(), phoneNumber, veriCode, newPassConfirm, callback);
    }

    @Override
    protected void onDestroy() {
        // This screen has no countdown, so only super.onDestroy runs.
        super.onDestroy();
    }

    //启动第三方登录
    private void startThirdLogin() {
        // This activity is the ResultCallback, so the WeChat outcome lands in onResult below.
        thirdLoginRequest = new ThirdPartyLogin(ThirdPartyLogin.WEIXIN_TYPE, this, this);
        thirdLoginRequest.login();
    }

    /**
     * 第三方登录成功，向接口提交登录信息
     */
    @Override
    public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
        // The stored type from PreferenceUtil picks the path. SINA_TYPE, any other value, or a
        // failed login leads to no action.
        if (success) {
            int platformType = PreferenceUtil.getThirdLoginType(this);
            switch (platformType) {
                case ThirdPartyLogin.QQ_TYPE:
                    // data is cast unchecked to a String map, which is then submitted and may be
                    // forwarded to BindAccountActivity.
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
                // Only the 244 failure opens BindAccountActivity with has_bind=false and QQ_TYPE;
                // every outcome finishes this screen.
                if (!success && data.equals("244")) {
                    Intent intent = new Intent(PasswordResetNextActivity.this, BindAccountActivity.class);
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
                // Any failure, whatever data holds, leads to the bind screen with WEIXIN_TYPE.
                if (!success) {
                    Intent intent = new Intent(PasswordResetNextActivity.this, BindAccountActivity.class);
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
        // There is no 2001 case because this screen opens no activity for a result. Requests 11101
        // and 32973 store the platform type before UMShareAPI sees the result, and 10008 with
        // RESULT_OK closes the screen.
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
