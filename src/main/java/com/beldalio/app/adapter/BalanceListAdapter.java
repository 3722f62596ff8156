/*
 * Shows balance transactions as rows of reason, signed amount and date. getView reuses row views
 * through a holder kept in the view tag. It maps the server's reason code to a Chinese label
 * through getReason and formats the amount with PriceFormatter inside the price1 string resource,
 * adding the sign itself.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.BalanceBean;
import com.beldalio.app.util.PriceFormatter;

import java.util.ArrayList;

/**
 * 余额记录适配器
 */
public class BalanceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private ArrayList<BalanceBean> balanceInfoList=new ArrayList<BalanceBean>();
	public BalanceListAdapter(Context context, ArrayList<BalanceBean> balanceInfoList) {

        this.context = context;
        this.balanceInfoList = balanceInfoList;
	}

	private class BalanceViewHolder {
		TextView reasonText;
		TextView dateText;
		TextView amountText;

	}

	@Override
	public int getCount() {
		return balanceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return balanceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder is filled only for a fresh view; a recycled view supplies its own from the
		// tag.
		BalanceViewHolder holder = new BalanceViewHolder();
		View view = convertView;
		if (convertView == null) {
			view = setViewHolder(holder);
		} else {
			holder = (BalanceViewHolder) view.getTag();
		}
		// 刷新ListView的item
		BalanceBean info = balanceInfoList.get(position);
		holder.reasonText.setText(getReason(info.getReason()));
		// The sign comes from the value and the magnitude is formatted separately. For example,
		// -12.5 becomes "-" followed by price1 filled with the formatted 12.5, while zero and
		// positive values get "+".
		double amountDouble = info.getAmount().doubleValue();
		if (amountDouble < 0.0) {
			holder.amountText.setText("-"
					+ String.format(context.getString(R.string.price1),
							PriceFormatter.format(Math.abs(amountDouble), null)));
		} else {
			holder.amountText.setText("+"
					+ String.format(context.getString(R.string.price1),
							PriceFormatter.format(amountDouble, null)));
		}
		holder.dateText.setText(info.getTransactionDate());
		return view;
	}

	/**
	 * Null or empty codes, and any code not listed below, give the fallback label "其他". Matching
	 * is exact and case-sensitive.
	 */
	private String getReason(String reason) {
		String reasonStr = "其他";
		if (!TextUtils.isEmpty(reason)) {
			switch (reason){
				case "FatrRechargeDeposit":
					reasonStr = "充值存入";
					break;
				case "FatrRechargeGet":
					reasonStr = "充值获赠";
					break;
				case "FatrDepositDisbursement":
					reasonStr = "订单抵扣";
					break;
				case "FatrRedEnvelopeDisbursement":
					reasonStr = "红包抵扣";
					break;
				case "FatrRedEnvelopeBack":
					reasonStr = "红包退回";
					break;
				case "FatrRedEnvelopeOut":
					reasonStr = "红包提现";
					break;
				case "FatrRedEnvelopeIn":
					reasonStr = "红包收入";
					break;
				case "FatrRefundBalance":
					reasonStr = "余额退回";
					break;
			}
		}
		return reasonStr;
	}

	private View setViewHolder(BalanceViewHolder holder) {

		View view = RelativeLayout.inflate(context,
				R.layout.list_item_balance_info, null);

		holder.amountText = (TextView) view.findViewById(R.id.tv_balance_money);
		holder.dateText = (TextView) view
				.findViewById(R.id.tv_balance_create_month);
		holder.reasonText = (TextView) view.findViewById(R.id.tv_balance_type);
		view.setTag(holder);
		return view;

	}
}
