package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;

import com.beldalio.app.R;

/**
 * 关于我们: the static about text under the shared toolbar.
 */
public class AboutUsActivity extends ToolsBarZhiaiZoneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView and come before setTitle, so the title reaches the toolbar.
        initToolsBar(this);
        setTitle(R.string.more_settings_about_us);
    }
}
