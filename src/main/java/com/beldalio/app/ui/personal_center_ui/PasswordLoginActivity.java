/*
 * Password login page, which also leads to SMS login, password reset, registration and WeChat
 * login. Opening it clears any stored login. The login button is enabled only as the watchers over
 * the phone and password fields flag them filled, and the result stays RESULT_CANCELED until a
 * login succeeds. Third-party results come back to onResult, which uses the login type saved in
 * preferences to try QQ login or a WeChat user check. The chosen failure cases open the
 * bind-account page. Any result from the three sub-pages that comes back OK closes this page with
 * OK as well.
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
import com.beldalio.app.util.FormValidator;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.WifiLocationPermission;
import com.beldalio.app.views.ButtonEnablingWatcher;
import com.beldalio.app.views.ClearEditText;
import com.beldalio.app.views.PasswordEditText;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * User Login Page
 * 
 */
public class PasswordLoginActivity extends ToolsBarZhiaiZoneActivity implements ResultCallback {

	private Button quickLoginButton;
	private Button wechatLoginButton;

	private LinearLayout goMsgLayout;
	private LinearLayout goRegisterLayout;
	private LinearLayout goResetLayout;
	private ClearEditText phoneEdit;
	private PasswordEditText passwordEdit;

	/**
	 * Created fresh on each WeChat tap, with this activity as its result callback.
	 */
	private ThirdPartyLogin thirdPartyLoginTask;

	/**
	 * Receives the activity results forwarded from onActivityResult after the login type has been
	 * saved.
	 */
	private UMShareAPI shareApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initToolsBar(this);
		this.initShareApi();
		this.initViews();
		// RESULT_CANCELED until a login succeeds, so the caller sees no success if the user backs out.
		super.setResult(RESULT_CANCELED);
	}

	private void initShareApi() {
		this.shareApi = UMShareAPI.get(this);
	}

	private void initViews() {

		// userManager is declared further down, but field initializers run before onCreate, so it
		// is already set here.
		userManager.clearLoginInfo(this);

		this.setTitle(R.string.password_login_page);
		this.quickLoginButton = (Button) findViewById(R.id.quick_login_ensure);
		this.quickLoginButton.setOnClickListener(this);
		// Stays disabled until the text watchers enable it.
		this.quickLoginButton.setEnabled(false);

		this.goMsgLayout = (LinearLayout) findViewById(R.id.go_msg_button);
		this.goMsgLayout.setOnClickListener(this);

		this.goRegisterLayout = (LinearLayout) findViewById(R.id.go_register_button);
		this.goRegisterLayout.setOnClickListener(this);

		this.goResetLayout = (LinearLayout) findViewById(R.id.go_reset_button);
		this.goResetLayout.setOnClickListener(this);

		this.phoneEdit = (ClearEditText) findViewById(R.id.clear_edit_quick_login_telephone);
		this.passwordEdit = (PasswordEditText) findViewById(R.id.clear_edit_quick_login_verifycode);

		// text changed listener
		this.phoneEdit.addTextChangedListener(new ButtonEnablingWatcher(
				this.quickLoginButton, this.fieldFilledFlags, 0));

		this.passwordEdit.addTextChangedListener(new ButtonEnablingWatcher(
				this.quickLoginButton, this.fieldFilledFlags, 1));

		this.quickLoginButton = (Button) findViewById(R.id.quick_login_ensure);
		this.quickLoginButton.setOnClickListener(this);

		this.wechatLoginButton = (Button) findViewById(R.id.btn_third_login_wechart);
		this.wechatLoginButton.setOnClickListener(this);

	}

	private boolean loginFlag = false;

	@Override
	public void onClick(View source) {
		super.onClick(source);
		switch (source.getId()) {

		case R.id.quick_login_ensure:
			String phone = this.phoneEdit.getText().toString();
			// Only the phone format is checked here; the password is sent trimmed, with no check
			// in this class.
			if (FormValidator.validatePattern(this, phone,
					new int[] { R.string.err_phone_num })) {
				this.doLogin();
			}
			break;
		case R.id.go_msg_button:
			// All three sub-pages use request code 2001, so onActivityResult treats an OK from any
			// of them as a finished login.
			startActivityForResult(new Intent(this, QuickLoginActivity.class),
					2001);
			break;

		case R.id.go_reset_button:
			startActivityForResult(new Intent(this,
					PasswordResetActivity.class),
					2001);
			break;

		case R.id.go_register_button:
			startActivityForResult(new Intent(this, RegistActivity.class),
					2001);
			break;

		case R.id.btn_third_login_wechart:
			this.startWechatLogin();
			// Disabled against repeated taps; onResume enables it again when the page comes back
			// to the front.
			this.wechatLoginButton.setEnabled(false);
			break;

		}

	}

	/**
	 * One flag per watched field, shared with both ButtonEnablingWatcher instances.
	 */
	private boolean[] fieldFilledFlags = new boolean[2];

	private AccountManager userManager = AccountManager.getInstance();

	private void doLogin() {
		String phone = this.phoneEdit.getText().toString().trim();
		String password = this.passwordEdit.getText().toString().trim();

		WifiLocationPermission permission = new WifiLocationPermission(
				getApplicationContext());

		permission.getMacAddress();

		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);
				if (ok) {
					ToastUtil
							.showToast(
									getApplicationContext(),
									PasswordLoginActivity.this
											.getString(R.string.quick_login_success));
					// Replaces the RESULT_CANCELED set in onCreate, so the caller sees success.
					PasswordLoginActivity.this.setResult(RESULT_OK);
					PasswordLoginActivity.this.finish();
				}
			}
		};

		this.userManager.login(getApplicationContext(), phone, password,
				callback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * To Start Wechat Login
	 */
	private void startWechatLogin() {
		this.thirdPartyLoginTask = new ThirdPartyLogin(ThirdPartyLogin.WEIXIN_TYPE, this, this);
		this.thirdPartyLoginTask.login();
	}

	/**
	 * Third Login Result
	 */
	@Override
	public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
		if (ok) {
			// Chooses the path by the login type saved in preferences, not by an argument of
			// the callback.
			switch (PreferenceUtil.getThirdLoginType(PasswordLoginActivity.this)) {
			case ThirdPartyLogin.QQ_TYPE:
				// data is cast to a HashMap of strings on either path; another type would throw
				// ClassCastException.
				this.bindForLoginTypeOne((HashMap<String, String>) data);
				break;
			case ThirdPartyLogin.WEIXIN_TYPE:
				this.bindForLoginTypeTwo((HashMap<String, String>) data);
				break;
			default:
				break;
			}

		}
	}

	private void bindForLoginTypeOne(final HashMap<String, String> userData) {
		// 判断能否登陆,不能登陆加载绑定的页面
		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);
				// RESULT_OK is set only on success; the branch below then either opens the bind
				// page or simply finishes.
				if (ok)
					PasswordLoginActivity.this.setResult(RESULT_OK);
				// Only error "244" leads to the bind-account page; any other result just closes
				// the page. data is assumed non-null on failure.
				if (!ok && data.equals("244")) {
					Intent intent = new Intent(PasswordLoginActivity.this,
							BindAccountActivity.class);
					Bundle bundle = new Bundle();
					// Marks the third-party data as unbound, then sends it inside a Bundle under
					// "data", with the login type, as the Intent extra "data".
					userData.put("has_bind", "false");
					bundle.putSerializable("data", userData);
					bundle.putInt("third_login_type", ThirdPartyLogin.QQ_TYPE);
					intent.putExtra("data", bundle);
					PasswordLoginActivity.this.startActivity(intent);
					PasswordLoginActivity.this.finish();
				} else {
					PasswordLoginActivity.this.finish();
				}
			}
		};

		this.userManager.loginWithQq(this, userData, callback);
	}

	private void bindForLoginTypeTwo(final HashMap<String, String> userData) {
		// 判断能否登陆,不能登陆加载绑定的页面
		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);
				if (ok)
					PasswordLoginActivity.this.setResult(RESULT_OK);
				// Unlike the QQ path, any failure of the check opens the bind-account page,
				// whatever the error.
				if (!ok) {
					Intent intent = new Intent(PasswordLoginActivity.this,
							BindAccountActivity.class);
					Bundle bundle = new Bundle();
					userData.put("has_bind", "false");
					bundle.putSerializable("data", userData);
					bundle.putInt("third_login_type", ThirdPartyLogin.WEIXIN_TYPE);
					intent.putExtra("data", bundle);
					PasswordLoginActivity.this.startActivity(intent);
					PasswordLoginActivity.this.finish();
				} else {
					PasswordLoginActivity.this.finish();
				}
			}
		};

		// WeChat data goes to checkThirdPartyUser, not to a login call as on the QQ path.
		this.userManager.checkThirdPartyUser(this, userData, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The login type is saved before the result is passed to shareApi, so the type is already
		// stored when the result later reaches onResult's switch.
		case 11101:
			if (resultCode == RESULT_OK) {
				PreferenceUtil.setThirdLoginType(PasswordLoginActivity.this, ThirdPartyLogin.QQ_TYPE);
				this.shareApi.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 32973:
			if (resultCode == RESULT_OK) {
				PreferenceUtil.setThirdLoginType(PasswordLoginActivity.this, ThirdPartyLogin.SINA_TYPE);
				this.shareApi.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 10008:
			if (resultCode == RESULT_OK) {
				// Finishes on OK without setting a result, so the caller still sees
				// RESULT_CANCELED.
				this.finish();
			}
			break;
		case 2001:
			if (resultCode == RESULT_OK) {
				// Passes a sub-page's successful login on to this page's caller.
				setResult(RESULT_OK);
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the WeChat button disabled on tap; the null check covers a resume before
		// initViews has run.
		if (wechatLoginButton != null) {
			this.wechatLoginButton.setEnabled(true);
		}
	}

}
