package com.beldalio.app.ui;

/**
 * A goods' detail page ("web_url"): the web screen of ZhiaiWebActivity, with no toolbar.
 */
public class GoodsDetailWebActivity extends ZhiaiWebActivity {
}
