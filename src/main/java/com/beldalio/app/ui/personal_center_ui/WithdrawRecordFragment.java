/*
 * Lists withdrawal records by giving the shared coin list the type "FattWithdraw".
 */
package com.beldalio.app.ui.personal_center_ui;

public class WithdrawRecordFragment extends BaseCoinListFragment {

	@Override
	protected String getCoinType() {
		return "FattWithdraw";
	}

}
