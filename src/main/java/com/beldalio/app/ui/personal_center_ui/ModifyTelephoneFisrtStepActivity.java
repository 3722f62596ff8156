/*
 * First step of changing the bound phone number: it shows the current number masked, sends an SMS
 * code on request and checks the entered code. Tapping the code button starts a countdown on that
 * button and asks AccountManager to resend the SMS code with the saved API key. The confirm button
 * checks the code's format with FormValidator and sends it to querySmsCode. Only on success does
 * it open the second step, with the code as the "verifyCode" extra, and close this screen. The
 * countdown is cancelled in onDestroy.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.views.ClearEditText;

/**
 * 修改绑定手机号1
 */
public class ModifyTelephoneFisrtStepActivity extends ToolsBarZhiaiZoneActivity {

    /**
     * The mask covers characters 3 to 6, since END_MASK_INDEX 7 is exclusive.
     */
    private static final int START_MASK_INDEX = 3;
    private static final int END_MASK_INDEX = 7;
    private static final String MASK_STRING = "****";

    private Button ensureButton;
    private Button getCodeButton;
    private ClearEditText verifyCodeEdit;
    private TextView currentPhoneText;
    private CountdownButton countDownTimer;
    private String verifyCode;

    private AccountManager api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_telephone_step_fisrt);
        initToolsBar(this);

        api = AccountManager.getInstance();

        initViews();
    }

    private void initViews() {
        setTitle(R.string.modify_telephone_first_step_page);
        ensureButton = (Button) findViewById(R.id.btn_modify_telephone_first_step_ensure);
        ensureButton.setOnClickListener(this);

        getCodeButton = (Button) findViewById(R.id.btn_modify_telephone_first_step_get_verifycode);
        getCodeButton.setOnClickListener(this);
        countDownTimer = new CountdownButton(getCodeButton, this);

        currentPhoneText = (TextView) findViewById(R.id.tv_modify_telephone_first_step_cur_phone);

        String json = PreferenceUtil.getString(this, "user_info");
        // The number is read from the stored user_info JSON under the key userFullName.
        String phone = BeanJsonParser.getJsonString(json, "userFullName");
        if (!TextUtils.isEmpty(phone)) {
            // substring(3, 7) needs at least seven characters. For example, 13812345678 gives 1234
            // and the text becomes 138****5678. replace swaps every occurrence of those four
            // characters.
            String maskPhone = phone.replace(phone.substring(START_MASK_INDEX, END_MASK_INDEX),
                    MASK_STRING);
            currentPhoneText.setText(maskPhone);
        }

        verifyCodeEdit = (ClearEditText) findViewById(R.id.clear_edit_modify_telephone_first_step_verifycode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_modify_telephone_first_step_get_verifycode:
                requestVerifyCode();
                break;

            case R.id.btn_modify_telephone_first_step_ensure:
                // Passes a length-limit message resource for the validator to use when the code
                // does not pass.
                boolean isPassed = FormValidator.validateCode(this, verifyCodeEdit.getText()
                        .toString(), R.string.err_verifycode_len_limit);
                if (isPassed) {
                    submitVerifyCode();
                }
                break;
        }
    }

    private void submitVerifyCode() {
        String code = verifyCodeEdit.getText().toString().trim();

        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
                if (success) {
                    goToSecondStep();
                }
            }
        };

        api.querySmsCode(this, code, callback);
        // Kept in a field so goToSecondStep can pass it on as the extra.
        verifyCode = code;
    }

    private void goToSecondStep() {
        Intent intent = new Intent(this, ModifyTelephoneSecondStepActivity.class);
        intent.putExtra("verifyCode", verifyCode);
        startActivity(intent);
        // finish removes this step, so pressing back from the second step does not return here.
        finish();
    }

    private void requestVerifyCode() {
        // The countdown starts before the request is sent, whatever its outcome.
        countDownTimer.startCountdown();
        String apiKey = PreferenceUtil.getApiKey(this);

        NoOpResultCallback callback = new NoOpResultCallback() {
            // Adds nothing to the base NoOpResultCallback handling.
            @Override
            public void onResult(boolean success, String errorMsg, String errorCode, Object data) {
                super.onResult(success, errorMsg, errorCode, data);
            }
        };

        api.resendSmsCode(getApplicationContext(), apiKey, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown along with the screen, so it no longer updates the button.
        countDownTimer.cancelCountdown();
    }
}
