/*
 * Settings page with a push on/off label stored under the preference key "is_push". It also shows
 * the size of an icon folder on external storage, measured on a background thread, and can clear
 * the image loader's disk cache. Account and invitation pages open only when the login check does
 * not redirect, and logout closes the page on success. onResume shows the logout button only while
 * a user is logged in.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.HotelHistoryManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.ui.AccountActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * More Settings Page
 * 
 */
public class MoreSettingsActivity extends ToolsBarZhiaiZoneActivity {

	private RelativeLayout pushSettingLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout spreadLayout;
	private RelativeLayout accountLayout;
	private TextView cacheSizeText;
	private TextView aboutUsNextText;
	private TextView pushStatusText;
	private Button logoutButton;

	/**
	 * Set to this activity in initData, which onCreate runs before initViews because initViews
	 * reads preferences through it.
	 */
	private Context context;

	private HotelHistoryManager hotelHistoryManager;

	private AccountManager userManager = AccountManager.getInstance();

	/**
	 * Running byte total, written on the background thread and read in the UI-thread runnable
	 * after the walk ends. It starts at 0 and is passed to sumFileSize as the starting total.
	 */
	private long cacheSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_settings);
		initToolsBar(this);
		this.initData();
		this.initViews();
		this.initAdditional();
	}

	private void initData() {
		this.context = MoreSettingsActivity.this;
		this.hotelHistoryManager = HotelHistoryManager.getInstance(this);
	}

	private void initAdditional() {

	}

	private void initViews() {
		this.setTitle(R.string.more_settings_page);

		this.pushSettingLayout = (RelativeLayout) findViewById(R.id.relative_more_settings_push_setting);
		this.pushSettingLayout.setOnClickListener(this);

		this.clearCacheLayout = (RelativeLayout) findViewById(R.id.relative_more_settings_clear_cache);
		this.clearCacheLayout.setOnClickListener(this);

		this.aboutUsLayout = (RelativeLayout) findViewById(R.id.relative_more_settings_about_us);
		this.aboutUsLayout.setOnClickListener(this);

		this.accountLayout = (RelativeLayout) findViewById(R.id.relative_more_settings_account);
		this.accountLayout.setOnClickListener(this);

		this.logoutButton = (Button) findViewById(R.id.btn_more_settings_logout);
		this.logoutButton.setOnClickListener(this);

		// push setting
		this.pushStatusText = (TextView) findViewById(R.id.tv_more_settings_push_setting_next);
		// The push label shows "off" only for the exact string "false"; any other value, even
		// null, shows "on", because equals is called on the literal.
		if ("false".equals(PreferenceUtil.getString(context, "is_push"))) {
			this.pushStatusText.setText(R.string.more_settings_page_no_push);
		} else {
			pushStatusText.setText(R.string.more_settings_page_push);
		}
		// Tapping the status text flips both the stored value and the label on each tap.
		this.pushStatusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the preference again instead of trusting the label, so the stored value
				// decides which way the toggle goes.
				if ("false".equals(PreferenceUtil.getString(context,
						"is_push"))) {
					pushStatusText.setText(R.string.more_settings_page_push);
					PreferenceUtil.putString(context, "is_push", "true");
				} else {
					pushStatusText
							.setText(R.string.more_settings_page_no_push);
					PreferenceUtil.putString(context, "is_push", "false");
				}
			}
		});

		// cache size
		this.cacheSizeText = (TextView) findViewById(R.id.tv_more_settings_clear_cache_size);
		// Must come after cacheSizeText is found, because the UI-thread callback writes to it.
		this.calculateCacheSize();

		this.spreadLayout = (RelativeLayout) findViewById(R.id.relative_more_settings_spread);
		this.spreadLayout.setOnClickListener(this);

		// about us
		this.aboutUsNextText = (TextView) findViewById(R.id.tv_more_settings_about_us_next);
	}

	/**
	 * Calculate the Cache Size of this Application
	 */
	private void calculateCacheSize() {
		// The directory walk runs off the UI thread, and the result is posted back with
		// runOnUiThread because views may only be changed there.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Beloved/Icons/");
				cacheSize = sumFileSize(file, cacheSize);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Decimal megabytes, truncated: 2,500,000 bytes gives 2 and shows "2M";
						// anything under 1,000,000 bytes shows "0M".
						int mbSize = (int) (cacheSize / 1000 / 1000);
						cacheSizeText.setText(mbSize + "M");
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Sum All the Sub Files Inside the Folder
	 */
	private long sumFileSize(File file, long size) {

		// Recurses into subfolders. listFiles returns null for an unreadable folder, which then
		// adds nothing; a missing path is not a directory and File.length returns 0 for it.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File sub : files) {
					// The running total is passed down and returned, so each level adds onto it.
					size = sumFileSize(sub, size);
				}
			}
		} else {
			size = size + file.length();
		}
		return size;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.relative_more_settings_account:
			// Opens the account page only when redirectToLoginIfNeeded returns false; on true this
			// page does nothing more.
			if (!AccountManager.redirectToLoginIfNeeded(MoreSettingsActivity.this)) {
				MoreSettingsActivity.this.startActivity(new Intent(
						MoreSettingsActivity.this, AccountActivity.class));
			}
			break;
		case R.id.relative_more_settings_spread:
			if (!AccountManager.redirectToLoginIfNeeded(this)) {
				ActivityUtil.startActivity(MoreSettingsActivity.this,
						InvitationCodeActivity.class);
			}
			break;
		case R.id.relative_more_settings_push_setting:
			this.togglePushSetting();
			break;

		case R.id.relative_more_settings_clear_cache:
			this.clearCache();
			break;

		case R.id.relative_more_settings_about_us:
			this.openAboutUs();
			break;

		case R.id.btn_more_settings_logout:
			this.logout();
			break;
		}

	}

	/**
	 * To Logout
	 */
	private void logout() {
		NoOpResultCallback callback = new NoOpResultCallback() {
			@Override
			public void onResult(boolean ok, String errorMsg, String errorCode, Object data) {
				super.onResult(ok, errorMsg, errorCode, data);
				// The page closes only after a successful logout; on failure it stays open.
				if (ok) {
					MoreSettingsActivity.this.finish();
				}
			}
		};
		this.userManager.logout(this, callback);
	}

	private void openAboutUs() {
		this.startActivity(new Intent(this, AboutUsActivity.class));
	}

	private void clearCache() {
		// Clears the image loader's disk cache, then sets the label to "0M" directly instead of
		// measuring again.
		ImageLoader.getInstance().getDiskCache().clear();
		this.cacheSizeText.setText("0M");
		ToastUtil.showToast(this.context,
				this.getString(R.string.more_settings_page_cache_clean_success));
	}

	private void togglePushSetting() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so returning from a login or logout elsewhere updates the
		// button.
		if (AccountManager.isLoggedIn(this)) {
			this.logoutButton.setVisibility(View.VISIBLE);
		} else {
			this.logoutButton.setVisibility(View.GONE);
		}
	}
}
