/*
 * Shows the goods-favourites screen: it inflates the layout, sets up the shared toolbar and sets
 * the title, and setupContent does nothing.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.os.Bundle;

import com.beldalio.app.R;

/**
 * 我的商品收藏
 */
public class GoodsAttentionActivity extends ToolsBarZhiaiZoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_attention);
        initToolsBar(this);
        setupContent();
        setupTitle();
    }

    private void setupContent() {
    }

    private void setupTitle() {
        setTitle(R.string.goods_attention_page);
    }
}
