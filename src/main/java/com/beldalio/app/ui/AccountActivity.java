/*
 * Shows the account screen with its toolbar and title, the nickname if one was passed in, and a
 * row that opens the first step of changing the phone number.
 */
package com.beldalio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.UserDetailInfoBean;
import com.beldalio.app.ui.personal_center_ui.ModifyTelephoneFisrtStepActivity;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.util.AppConstants;

/**
 * Account management: shows the nickname from the extra "user_detail_info" when the caller has it, and opens the
 * change of phone number.
 */
public class AccountActivity extends ToolsBarZhiaiZoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initToolsBar(this);
        setTitle(R.string.mine_account_manager);
        // getParcelableExtra gives null when the caller passed no such extra, which the check
        // below relies on.
        UserDetailInfoBean userDetail = getIntent().getParcelableExtra(AppConstants.UserInfoKeys.USER_DETAIL_INFO_KEY);
        if (userDetail != null) {
            ((TextView) findViewById(R.id.tv_account_nickname)).setText(userDetail.getNickname());
        }
        // The activity is its own click listener, so the row's taps go to onClick below.
        findViewById(R.id.tv_account_modify_telephone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent's onClick runs first for every click; only the phone-number row is handled in
        // this class.
        super.onClick(v);
        if (v.getId() == R.id.tv_account_modify_telephone) {
            ActivityUtil.startActivity(this, ModifyTelephoneFisrtStepActivity.class);
        }
    }
}
