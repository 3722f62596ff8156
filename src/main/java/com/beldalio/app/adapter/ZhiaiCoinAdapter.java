/*
 * Lists coin account entries, and the adapter's type decides how the kind and amount text of each
 * row are built. Deposit rows get a reason label from getReason and an income prefix; withdrawal
 * rows get a spend template filled with the points id. Every row shows the entry date. Rows are
 * recycled through the ZhiaiCoinViewHolder that setViewHolder stores as the tag.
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
import com.beldalio.app.bean.ZhiaiCoinDetailBean;
import com.beldalio.app.util.PriceFormatter;

import java.util.ArrayList;

public class ZhiaiCoinAdapter extends BaseAdapter {
    private String type;
    private Context context;
    /**
     * The empty list assigned here is replaced by the constructor's argument.
     */
    private ArrayList<ZhiaiCoinDetailBean> coinDetailList = new ArrayList<>();

    public ZhiaiCoinAdapter(Context context, ArrayList<ZhiaiCoinDetailBean> list, String type) {
        this.context = context;
        this.coinDetailList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return coinDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return coinDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new holder is kept only for a freshly inflated row; a recycled row's holder comes
        // from its tag.
        ZhiaiCoinViewHolder holder = new ZhiaiCoinViewHolder();
        if (convertView == null) {
            convertView = setViewHolder(holder);
        } else {
            holder = (ZhiaiCoinViewHolder) convertView.getTag();
        }
        ZhiaiCoinDetailBean bean = coinDetailList.get(position);
        // type is compared with equals, so it must be non-null; for any type other than these two,
        // the kind and amount views keep whatever text the recycled row already had.
        if (type.equals("FattDeposit")) {
            holder.coinType.setText(getReason(bean.getReason()));
            // The formatted amount is appended directly after the income label taken from
            // resources.
            holder.coinNum.setText(context.getString(R.string.zhiai_coin_detail_page_income) + PriceFormatter.format(bean.getAmount()));
        } else if (type.equals("FattWithdraw")) {
            holder.coinType.setText(String.format(context.getString(R.string.zhiai_coin_spend_1), bean.getPointsId()));
            holder.coinNum.setText(PriceFormatter.format(bean.getAmount()));
        }
        holder.createTime.setText(bean.getEntryDate());

        return convertView;
    }

    private String getReason(String key) {
        // Unknown keys, null and the empty string all map to the default label 其他; for example
        // "FatrInvite" yields 邀请获赠 and "FattWithdraw" yields 支出.
        String value = "其他";
        if(!TextUtils.isEmpty(key)){
            switch (key){

                case  "FattDeposit":
                    value ="收入";
                    break;
                case  "FattWithdraw":
                    value ="支出";
                    break;
                case  "FattAdjustment":
                    value ="调整";
                    break;
                case  "FatrInvite":
                    value ="邀请获赠";
                    break;
                case  "FatrPointsByOrderDeposit":
                    value ="订单获赠";
                    break;
                case  "FatrPointsDisbursement":
                    value ="订单抵扣";
                    break;
                case  "FatrRefundPoints":
                    value ="积分退回";
                    break;
            }
        }
        return value;
    }

    private View setViewHolder(ZhiaiCoinViewHolder holder) {
        // View.inflate is called through RelativeLayout with no root, so the row is created
        // unattached.
        View convertView = RelativeLayout.inflate(context, R.layout.list_item_zhiai_coin_info, null);
        holder.coinNum = (TextView) convertView.findViewById(R.id.tv_zhiai_coin_detail_item_num);
        holder.createTime = (TextView) convertView.findViewById(R.id.tv_zhiai_coin_detail_item_create_time);
        holder.coinType = (TextView) convertView.findViewById(R.id.tv_zhiai_coin_detail_item_type);
        convertView.setTag(holder);
        return convertView;
    }


    private class ZhiaiCoinViewHolder {
        TextView coinType;
        TextView createTime;
        TextView coinNum;
    }
}
