/*
 * Second step of changing the account's phone number. It takes the first step's verification code
 * from the launching Intent, lets the user request a code for a new number, and then submits both
 * codes with the new number. Requesting a code starts the button countdown before the request goes
 * out. A successful submit clears the stored login and closes the page, and onDestroy cancels the
 * countdown.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.views.ClearEditText;

/**
 * Modify Telephone Second Step Page
 * 
 */
public class ModifyTelephoneSecondStepActivity extends
		ToolsBarZhiaiZoneActivity {

	/**
	 * First-step code from the Intent extra "verifyCode". It stays null when the Intent lacks that
	 * extra and is sent unchanged by submitNewTelephone.
	 */
	private String verifyCode;

	private Button ensureButton;
	private Button newTelephoneButton;

	/**
	 * Built in initViews around newTelephoneButton. onDestroy cancels it, so it must exist before
	 * the page can be destroyed.
	 */
	private CountdownButton countDownHelper;

	private ClearEditText newPhoneEdit;
	private ClearEditText verifyCodeEdit;

	private AccountManager userManager = AccountManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_telephone_second_step);
		this.loadIntentData();
		initToolsBar(this);
		this.initViews();
	}

	private void loadIntentData() {
		Intent in = getIntent();
		if (null != in) {
			this.verifyCode = in.getStringExtra("verifyCode");
		}
	}

	private void initViews() {
		this.setTitle(R.string.modify_telephone_second_step_page);

		this.ensureButton = (Button) findViewById(R.id.btn_modify_telephone_second_step_ensure);
		// Both buttons use this activity as listener; onClick tells them apart by view id.
		this.ensureButton.setOnClickListener(this);

		this.newTelephoneButton = (Button) findViewById(R.id.btn_modify_pwd_second_step_new_telephone);
		this.newTelephoneButton.setOnClickListener(this);
		this.countDownHelper = new CountdownButton(this.newTelephoneButton,
				this);

		this.newPhoneEdit = (ClearEditText) findViewById(R.id.clear_edit_modify_telephone_second_step_new_phone);
		this.verifyCodeEdit = (ClearEditText) findViewById(R.id.clear_edit_modify_telephone_second_step_verifycode);
	}

	@Override
	public void onClick(View source) {
		super.onClick(source);
		switch (source.getId()) {
		case R.id.btn_modify_telephone_second_step_ensure: {
			String phone = this.newPhoneEdit.getText().toString();
			String code = this.verifyCodeEdit.getText().toString();
			// With &&, validateCode runs only after the phone passes, so at most one error is
			// reported per tap.
			if (FormValidator.validatePattern(this, phone,
					new int[] { R.string.err_phone_num })
					&& FormValidator.validateCode(this, code,
							R.string.err_verifycode_len_limit)) {
				// Validation used the untrimmed text; submitNewTelephone reads and trims the
				// fields again before sending.
				this.submitNewTelephone();
			}
			break;
		}

		case R.id.btn_modify_pwd_second_step_new_telephone: {
			String newPhone = this.newPhoneEdit.getText().toString();
			if (FormValidator.validatePattern(this, newPhone,
					new int[] { R.string.err_phone_num })) {
				this.requestNewPhoneVerifyCode();
			}
			break;
		}
		}
	}

	/**
	 * Submit New Telephone Request
	 */
	private void submitNewTelephone() {

		String newPhoneCode = this.verifyCodeEdit.getText().toString().trim();
		String newPhone = this.newPhoneEdit.getText().toString().trim();

		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);
				// Only success is handled here; a failure leaves the page open with its fields
				// unchanged.
				if (ok) {
					ToastUtil.showToast(ModifyTelephoneSecondStepActivity.this,
							"修改成功，请重新登录。");
					// Clears the stored login before finishing, so the user has to log in again
					// with the new number.
					userManager.clearLoginInfo(ModifyTelephoneSecondStepActivity.this);
					ModifyTelephoneSecondStepActivity.this.finish();
				}
			}

		};

		// Arguments in order: the first-step code, the code for the new number, then the new
		// number.
		this.userManager.changeUsername(getApplicationContext(),
				this.verifyCode, newPhoneCode, newPhone, callback);
	}

	private void requestNewPhoneVerifyCode() {
		// The countdown starts before the request and whatever the outcome, since the callback
		// below does nothing with the result.
		this.countDownHelper.startCountdown();

		String newPhone = this.newPhoneEdit.getText().toString().trim();

		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);

			}

		};

		this.userManager.resendVerifyCode(this, newPhone, callback);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer runs against the button of a destroyed page.
		this.countDownHelper.cancelCountdown();
	}
}
