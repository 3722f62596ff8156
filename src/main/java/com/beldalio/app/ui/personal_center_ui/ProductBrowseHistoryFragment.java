/*
 * Goods browsing history: type 1 makes taps open the goods detail page.
 */
package com.beldalio.app.ui.personal_center_ui;

public class ProductBrowseHistoryFragment extends BrowseHistoryBaseFragment
{
    @Override
    protected int getHistoryType() {
        return 1;
    }
}
