/*
 * Lists deposit records by giving the shared coin list the type "FattDeposit".
 */
package com.beldalio.app.ui.personal_center_ui;

public class DepositRecordFragment extends BaseCoinListFragment {

	@Override
	protected String getCoinType() {
		return "FattDeposit";
	}

}
