/*
 * Signs up a new user. The verify-code button starts a countdown and requests an SMS code for the
 * typed phone. The ensure button sends phone, code and password to signUp. On success the screen
 * shows a toast, sets RESULT_OK and finishes, so a caller that used startActivityForResult
 * receives that result. On failure the screen stays open. onDestroy cancels the countdown.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.views.ClearEditText;
import com.beldalio.app.views.PasswordEditText;

/**
 * Registration with phone, SMS code and password. The new account is signed in at once, and RESULT_OK tells the login
 * screens that started this one with request 2001 to close as well.
 */
public class RegistActivity extends ToolsBarZhiaiZoneActivity {

    private AccountManager apiClient = AccountManager.getInstance();

    private ClearEditText phoneEdit, codeEdit;
    private PasswordEditText passwordEdit;
    private CountdownButton verifyCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initToolsBar(this);
        setTitle(R.string.mine_register);
        phoneEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_telephone);
        codeEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_verifycode);
        passwordEdit = (PasswordEditText) findViewById(R.id.clear_edit_quick_login_password);
        Button verifyCodeButton = (Button) findViewById(R.id.btn_quick_login_get_verifycode);
        verifyCodeButton.setOnClickListener(this);
        verifyCodeTimer = new CountdownButton(verifyCodeButton, this);
        findViewById(R.id.quick_login_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class finishes the screen for the toolbar back button; that id has no case
        // below.
        super.onClick(v);
        // The phone number is read before the switch so both cases share the same trimmed value.
        String phoneNumber = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_quick_login_get_verifycode:
                verifyCodeTimer.startCountdown();
                apiClient.sendVerifyCode(getApplicationContext(), phoneNumber, new NoOpResultCallback());
                break;
            case R.id.quick_login_ensure:
                String veriCode = codeEdit.getText().toString().trim();
                // Spaces at the ends of the password are dropped, as with the other fields.
                String password = passwordEdit.getText().toString().trim();
                apiClient.signUp(getApplicationContext(), phoneNumber, veriCode, password, new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                        if (success) {
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.regist_success));
                            // RESULT_OK has to be set before finish so it reaches the activity
                            // that started this one for a result.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started by the code button so it ends with the screen.
        verifyCodeTimer.cancelCountdown();
    }
}
