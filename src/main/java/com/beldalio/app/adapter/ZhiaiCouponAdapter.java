/*
 * Shows a user's coupons with name, amount, guide text and validity range, using one of two row
 * layouts chosen by type. For type "disable" each row gets an image that shows the coupon's state.
 * Otherwise a tap on the row or its button returns the coupon to the calling activity when isUsed
 * is true, or opens MainActivity when it is false. setViewHolder fills gotoAction only for type
 * "normal" and disableReasonView only for other types.
 */
package com.beldalio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.CouponUserBean;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZhiaiCouponAdapter extends BaseAdapter {
    private String type;
    private boolean isUsed;
    private Context context;
    /**
     * The empty list assigned here is replaced by the constructor's argument.
     */
    private ArrayList<CouponUserBean> couponList = new ArrayList<>();

    public ZhiaiCouponAdapter(Context context, ArrayList<CouponUserBean> list, String type, boolean isUsed) {
        this.context = context;
        this.couponList = list;
        this.type = type;
        this.isUsed = isUsed;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled row this holder is replaced by the tag's holder, whose views match the
        // layout chosen when that row was inflated.
        ZhiaiCouponViewHolder holder = new ZhiaiCouponViewHolder();
        if (convertView == null) {
            convertView = setViewHolder(holder);
        } else {
            holder = (ZhiaiCouponViewHolder) convertView.getTag();
        }

        final CouponUserBean couponBean = couponList.get(position);
        holder.couponName.setText(couponBean.getName());
        holder.couponAmount.setText(PriceFormatter.format(couponBean.getAmount()));
        holder.couponDesc.setText(couponBean.getGuide());
        // Everything below, including the listeners, sits inside the try: if either date fails to
        // parse, the exception is logged and the rest of this row's binding is skipped, leaving
        // its earlier text and listeners in place.
        try {
            // The source pattern expects a timestamp with a literal T and an RFC 822 zone offset
            // such as +0800; each end of the range is reformatted as yyyy.MM.dd and the two are
            // joined with a hyphen.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            holder.usedDate.setText(dateFormat.format(simpleDateFormat.parse(couponBean.getUseValidTime())) + "-" + dateFormat.format(simpleDateFormat.parse(couponBean.getUseDeadTime())));
            if (isUsed) {
                if (type.equals("disable")) {
                    // With isUsed set, a status of 2 is checked first; otherwise a deadline
                    // earlier than the current time marks the coupon expired, and anything else
                    // shows the not-used image.
                    if (couponBean.getUsed() == 2) {
                        //已使用
                        holder.disableReasonView.setImageResource(R.drawable.coupon_disable_use);
                    } else if (simpleDateFormat.parse(couponBean.getUseDeadTime()).before(new Date())) {
                        //已过期
                        holder.disableReasonView.setImageResource(R.drawable.coupon_disable_overdue);
                    } else {
                        //未使用
                        holder.disableReasonView.setImageResource(R.drawable.coupon_disable_notuse);
                    }
                } else {
                    // Both the button and the whole row hand the coupon back with result code 3
                    // and the bean under "data", then finish the activity, so context must be an
                    // Activity.
                    holder.gotoAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("data", couponBean);
                            ((Activity) context).setResult(3, intent);
                            ((Activity) context).finish();
                        }
                    });
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("data", couponBean);
                            ((Activity) context).setResult(3, intent);
                            ((Activity) context).finish();
                        }
                    });
                }
            } else {
                // Without isUsed there is no expiry check: only status 2 changes the image, and
                // every other coupon shows the not-used image.
                if (type.equals("disable")) {
                    if (couponBean.getUsed() == 2) {
                        //已使用
                        holder.disableReasonView.setImageResource(R.drawable.coupon_disable_use);
                    } else {
                        //未使用
                        holder.disableReasonView.setImageResource(R.drawable.coupon_disable_notuse);
                    }
                } else {
                    // Both the button and the row open MainActivity with fragment_new_intent 3.
                    holder.gotoAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("fragment_new_intent", 3);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("fragment_new_intent", 3);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Logging is the only reaction, and getView still returns the row.
            e.printStackTrace();
            AppLog.logError("时间转换异常", e.getMessage());
        }
        return convertView;
    }

    private View setViewHolder(ZhiaiCouponViewHolder holder) {
        View convertView;
        // Only the "normal" layout has the action button and only the other layout has the reason
        // image; the four text views exist in both.
        if (type.equals("normal")) {
            convertView = RelativeLayout.inflate(context, R.layout.list_item_coupon, null);
            holder.gotoAction = (Button) convertView.findViewById(R.id.goto_action);
        } else {
            convertView = RelativeLayout.inflate(context, R.layout.list_item_coupon_disable, null);
            holder.disableReasonView = (ImageView) convertView.findViewById(R.id.disale_reason_view);
        }
        holder.couponName = (TextView) convertView.findViewById(R.id.coupon_name);
        holder.couponAmount = (TextView) convertView.findViewById(R.id.coupon_amount);
        holder.couponDesc = (TextView) convertView.findViewById(R.id.coupon_desc);
        holder.usedDate = (TextView) convertView.findViewById(R.id.coupon_used_date);

        convertView.setTag(holder);
        return convertView;
    }


    private class ZhiaiCouponViewHolder {
        TextView couponName;
        TextView couponAmount;
        TextView couponDesc;
        TextView usedDate;
        ImageView disableReasonView;
        Button gotoAction;
    }
}
