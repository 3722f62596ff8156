/*
 * Links a QQ or WeChat sign-in to a phone number. The verify-code button starts a countdown and
 * asks for an SMS code for the typed phone. The ensure button adds phone and code to the platform
 * profile map and sends it to loginWithQq for QQ, or to updateThirdPartyUser for any other type. A
 * successful answer shows a toast and closes the screen. onDestroy cancels the countdown.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.ThirdPartyLogin;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.views.ClearEditText;

import java.util.HashMap;

/**
 * Binds a third-party sign-in that has no account yet to a phone number, proven by its SMS code. The extra "data" is
 * a Bundle holding the platform profile under "data" and the platform under "third_login_type" (1 QQ, 2 WeChat).
 */
public class BindAccountActivity extends ToolsBarZhiaiZoneActivity {

    private AccountManager apiClient = AccountManager.getInstance();

    private ClearEditText phoneEdit, codeEdit;
    private CountdownButton verifyCodeTimer;

    /**
     * The profile map from the intent. onClick writes into it, so a second tap resends it with the
     * newer phone and code overwriting the old ones.
     */
    private HashMap<String, String> userData;
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initToolsBar(this);
        setTitle(R.string.bind_account_page);
        Bundle bundle = getIntent().getBundleExtra("data");
        userData = (HashMap<String, String>) bundle.getSerializable("data");
        loginType = bundle.getInt("third_login_type");
        phoneEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_telephone);
        codeEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_verifycode);
        Button verifyCodeButton = (Button) findViewById(R.id.btn_quick_login_get_verifycode);
        verifyCodeButton.setOnClickListener(this);
        verifyCodeTimer = new CountdownButton(verifyCodeButton, this);
        findViewById(R.id.quick_login_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class finishes the screen for the toolbar back button; that id has no case in
        // the switch below.
        super.onClick(v);
        String phoneNumber = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_quick_login_get_verifycode:
                // The countdown starts before the code is requested and does not depend on the
                // request's answer.
                verifyCodeTimer.startCountdown();
                apiClient.sendVerifyCode(getApplicationContext(), phoneNumber, new NoOpResultCallback());
                break;
            case R.id.quick_login_ensure:
                String veriCode = codeEdit.getText().toString().trim();
                userData.put("phoneNumber", phoneNumber);
                // loginWithQq sends the code as smsCode, updateThirdPartyUser as verifyCode.
                userData.put("smsCode", veriCode);
                userData.put("verifyCode", veriCode);
                NoOpResultCallback callback = new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                        if (success) {
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.quick_login_success));
                            finish();
                        }
                    }
                };
                // Any type other than QQ_TYPE, WeChat included, goes to updateThirdPartyUser.
                if (loginType == ThirdPartyLogin.QQ_TYPE) {
                    apiClient.loginWithQq(this, userData, callback);
                } else {
                    apiClient.updateThirdPartyUser(this, userData, callback);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started by the code button, so that it ends with the screen.
        verifyCodeTimer.cancelCountdown();
    }
}
