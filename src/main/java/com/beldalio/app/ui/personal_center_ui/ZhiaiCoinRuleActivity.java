/*
 * Static rules page: it inflates the rule layout, sets up the shared toolbar and sets the title,
 * loading no data.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;

import com.beldalio.app.R;

public class ZhiaiCoinRuleActivity extends ToolsBarZhiaiZoneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiai_coin_rule);
        initToolsBar(this);
        setupTitle();
    }

    private void setupTitle(){
        setTitle(R.string.zhiai_coin_rule_page);
    }
}
