/*
 * Shows the full detail of one store order. The order passed in the intent supplies the id for the
 * detail request, and it also sets the bottom action buttons in initViews. Those buttons lead to
 * payment, confirm receipt, comment, cancel or delete. When the OrderManager callback succeeds,
 * bindData fills every view from the loaded detail and may start a one-second countdown for
 * payment or receipt. The countdown's end is kept as an elapsedRealtime instant, so onPause can
 * cancel the timer and onResume can rebuild it with the time still left. Cancel, delete and
 * confirm-receipt close the screen only when OrderOperation reports success.
 */
package com.beldalio.app.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.adapter.StoreOrderGoodsListAdapter;
import com.beldalio.app.bean.BaseOrderBean;
import com.beldalio.app.bean.StoreOrderBean;
import com.beldalio.app.bean.StoreOrderDetailBean;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.DateFormatUtil;
import com.beldalio.app.util.NativeDialog;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.order.OrderOperation;
import com.beldalio.app.ui.hotel.PayOrderActivity;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.views.InnerListview;
import com.qiniu.android.utils.StringUtils;

import java.math.BigDecimal;

public class StoreOrderDetailActivity extends ToolsBarZhiaiZoneActivity {

    /**
     * Log tag for the countdown's AppLog entries.
     */
    private static final String TAG = "StoreOrderDetailActivit";

    /**
     * Order parcel from the caller. Its id drives the detail request, and its status, pay, send
     * and comment flags set the bottom buttons independently of the loaded detail.
     */
    private StoreOrderBean storeOrder;

    private TextView tvOrderNum;
    private TextView tvStatus;
    private TextView tvCreateTime;
    private TextView tvTips;
    private TextView tvReceiverInfo;
    private TextView tvReceiverAddr;
    private TextView tvLogisticsCompany;
    private TextView tvLogisticsIds;
    private TextView tvExpressDetail;
    private TextView tvInvoice;
    private TextView tvRemark;
    private TextView tvTotalPrice;
    private TextView tvCarriage;
    private TextView tvIntegralDiscount;
    private TextView tvBalanceDiscount;
    private TextView tvRealPay;
    private TextView tvStoreName;
    private TextView tvCoupon;

    private InnerListview listGoods;

    /**
     * Null until the detail request succeeds. bindData, the countdown ticks and the click handlers
     * read it after that.
     */
    private StoreOrderDetailBean orderDetail;

    private OrderManager dataManager;

    /**
     * Set once a countdown has been built; onResume restarts a countdown only when this is
     * non-null.
     */
    private CountDownTimer countDownTimer;
    // The countdown's end in SystemClock.elapsedRealtime() time, and whether the screen is resumed.
    private long countDownEnd;
    private boolean resumed;
    private RelativeLayout relativeExpressInfo;
    private TextView tvOpLeft;
    private TextView tvOpRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntentData must run before initViews and loadData, because both read storeOrder and
        // loadData also uses dataManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_detail);
        initToolsBar(this);
        initIntentData();
        initViews();
        loadData();
        initTitle();
    }

    private void initTitle() {
        setTitle(R.string.order_detail_info);
    }

    private void loadData() {
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        // Only a successful result is cast to StoreOrderDetailBean and bound; on failure nothing
        // here changes the views, so they keep the layout defaults and the intent-based button
        // setup.
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String statusCode,
                                 String msg, Object data) {
                super.onResult(isSuccess, statusCode, msg, data);

                if (isSuccess) {
                    orderDetail = (StoreOrderDetailBean) data;
                    bindData();
                }
            }
        };
        // The detail is fetched by the id of the order parcel, so the caller must supply one with
        // an id.
        dataManager.getStoreOrderDetail(this, storeOrder.getOrderId(), callback);
    }

    /**
     * Fills every detail view from orderDetail, chooses which optional rows show, and starts a
     * countdown when one applies. The express link gets its click listener only at the end of this
     * method.
     */
    private void bindData() {

        // 订单号
        tvOrderNum.setText(String.format(getString(R.string.order_number),
                orderDetail.getOrderNo()));
        // 下单时间
        tvCreateTime
                .setText(String.format(getString(R.string.create_time),
                        DateFormatUtil.toDisplayDate(Long.parseLong(orderDetail
                                .getPlacedDate()))));
        // 提示信息
        tvTips.setText(orderDetail.getOrderCompleteDate());
        // 状态
        tvStatus.setText(dataManager.getOrderStatusLabel(
                orderDetail.getOrderStatus(), orderDetail.getPayStatus(),
                orderDetail.getSendStatus()));

        // 收货人信息
        if (!TextUtils.isEmpty(orderDetail.getAttnName())) {
            // The name and phone are joined by four spaces; when there is no name, only the phone
            // is shown.
            tvReceiverInfo.setText(orderDetail.getAttnName() + "    "
                    + orderDetail.getTelePhone());
        } else {
            tvReceiverInfo.setText(orderDetail.getTelePhone());
        }

        // 收货地址，这两个店铺优先显示自提地址
        if (orderDetail.getProductStoreId().equals("100434") || orderDetail
                .getProductStoreId().equals("100612")) {
            // For the two store ids checked above, a non-empty self-pickup address is shown
            // instead of the delivery address; every other store always shows the delivery
            // address.
            if (!TextUtils.isEmpty(orderDetail.getOwnExtractAddress())) {
                tvReceiverAddr.setText(orderDetail.getOwnExtractAddress());
            } else {
                tvReceiverAddr.setText(orderDetail.getAddress());
            }
        } else {
            tvReceiverAddr.setText(orderDetail.getAddress());
        }

        // 发票内容
        tvInvoice.setText(orderDetail.getInvoice());

        // 备注
        tvRemark.setText(orderDetail.getRemarks());

        // 价格格式
        String priceFormat = null;
        // An order whose isVcOrder is "1" uses the vc_price format for carriage, total and amount
        // paid, while the points and balance lines always use price1. Any amount missing from the
        // detail is shown as a formatted 0 with the same prefix.
        if (orderDetail.getIsVcOrder() != null
                && "1".equals(orderDetail.getIsVcOrder())) {
            priceFormat = getString(R.string.vc_price);
        } else {
            priceFormat = getString(R.string.price1);
        }

        // 总运费
        if (orderDetail.getTotalFreight() != null)
            tvCarriage.setText("+"
                    + String.format(priceFormat,
                    PriceFormatter.format(orderDetail.getTotalFreight()
                            .doubleValue(), null)));
        else
            tvCarriage.setText("+"
                    + String.format(priceFormat,
                    PriceFormatter.format(0, null)));

        // 订单总价
        if (orderDetail.getGrandTotal() != null)
            tvTotalPrice.setText("+"
                    + String.format(priceFormat,
                    PriceFormatter.format(orderDetail.getGrandTotal()
                            .doubleValue(), null)));
        else
            tvTotalPrice.setText("+"
                    + String.format(priceFormat,
                    PriceFormatter.format(0, null)));

        // 积分抵扣
        if (orderDetail.getPointsPirce() != null)
            tvIntegralDiscount
                    .setText("-"
                            + String.format(getString(R.string.price1),
                            PriceFormatter.format(orderDetail
                                    .getPointsPirce().doubleValue(), null)));
        else
            tvIntegralDiscount.setText("-"
                    + String
                    .format(getString(R.string.price1),
                            PriceFormatter
                                    .format(0, null)));

        // 余额抵扣
        if (orderDetail.getAccountPrice() != null)
            tvBalanceDiscount
                    .setText("-"
                            + String
                            .format(getString(R.string.price1),
                                    PriceFormatter
                                            .format(orderDetail
                                                    .getAccountPrice()
                                                    .doubleValue(), null)));
        else
            tvBalanceDiscount.setText("-"
                    + String.format(getString(R.string.price1),
                    PriceFormatter.format(0, null)));

        // 实付款
        if (orderDetail.getActualPrice() != null)
            tvRealPay.setText(String.format(priceFormat,
                    PriceFormatter.format(orderDetail.getActualPrice()
                            .doubleValue(), null)));
        else
            tvRealPay.setText(String.format(priceFormat,
                    PriceFormatter.format(0, null)));

        // 商家信息
        tvStoreName.setText(orderDetail.getProductStoreName());

        // 商品列表
        StoreOrderGoodsListAdapter adapter = new StoreOrderGoodsListAdapter(
                this, orderDetail.getProductList(),
                orderDetail.getIsVcOrder(), "OrderCompleted".equals(orderDetail.getOrderStatus()), orderDetail);
        // The adapter also gets the VC flag, whether the status is "OrderCompleted", and the whole
        // detail.
        listGoods.setAdapter(adapter);
        listGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes the same product list that was given to the adapter.
                String productId = orderDetail.getProductList().get(position).getProductId();

                // 直接截取下划线前内容
                if (!TextUtils.isEmpty(productId)) {
                    // Only the part before the first underscore is passed on, e.g. "1234_5"
                    // becomes "1234"; an empty or null id is passed unchanged.
                    productId = productId.split("_")[0];
                }

                ActivityUtil.startGoodsDetail(StoreOrderDetailActivity.this, productId);
            }
        });
        // 总运费是否显示
        findViewById(R.id.linear_totle_carriage).setVisibility(View.VISIBLE);
        // 积分是否显示
        if (orderDetail.getPointsPirce() != null
                && orderDetail.getPointsPirce().doubleValue() != 0)
            findViewById(R.id.linear_intergral_discount).setVisibility(
                    View.VISIBLE);
        else
            findViewById(R.id.linear_intergral_discount).setVisibility(
                    View.GONE);

        // 余额是否显示
        if (orderDetail.getAccountPrice() != null
                && orderDetail.getAccountPrice().doubleValue() != 0)
            findViewById(R.id.linear_balance_discount).setVisibility(
                    View.VISIBLE);
        else
            findViewById(R.id.linear_balance_discount).setVisibility(View.GONE);

        // 优惠劵
        if (orderDetail.getCouponAmount() != null
                && !orderDetail.getCouponAmount().trim().isEmpty()
                && new BigDecimal(orderDetail.getCouponAmount()).doubleValue() != 0) {
            // The coupon row shows only for a non-blank amount whose numeric value is not zero,
            // and the text puts "-￥" in front of the raw string rather than a formatted price.
            findViewById(R.id.linear_coupon).setVisibility(View.VISIBLE);
            tvCoupon.setText("-￥" + orderDetail.getCouponAmount());
        } else {
            findViewById(R.id.linear_coupon).setVisibility(View.GONE);
        }

        // 显示倒计时
        if (orderDetail.getPayStatus() == 0) {
            // For an unpaid order the amount-paid row is hidden and the tips line is shown for the
            // payment countdown.
            findViewById(R.id.linear_totle_carriage).setVisibility(View.VISIBLE);
            findViewById(R.id.relative_real_pay).setVisibility(View.GONE);
            findViewById(R.id.tv_store_order_detail_tips).setVisibility(
                    View.VISIBLE);

            // 倒计时给单位毫秒
            long leftTime = (24 * 60 * 60 * 1000)
                    - (Long.parseLong(orderDetail.getCurrentSystemDate()) - Long
                    .parseLong(orderDetail.getPlacedDate()));
            // The payment window is 24 hours (86,400,000 ms) after placedDate, measured against
            // the server's currentSystemDate. For example, an order placed at T and viewed at
            // T+7,200,000 leaves 79,200,000 ms, which is 22 hours.
            startCountDown(leftTime);
        } else if (orderDetail.getOrderStatus().equals("OrderApproved")
                && orderDetail.getSendStatus() == 1) {
            // For a shipped order awaiting receipt, the countdown runs to 15 days (1,296,000,000
            // ms) after orderDeliveryDate, again using server time. For example, a delivery 3 days
            // ago leaves 1,036,800,000 ms, which is 12 days.
            findViewById(R.id.tv_store_order_detail_tips).setVisibility(
                    View.VISIBLE);
            // 15天减去(当前系统时间减去发货时间)
            long leftTime = (15 * 24 * 60 * 60 * 1000)
                    - (Long.parseLong(orderDetail.getCurrentSystemDate()) - Long
                    .parseLong(orderDetail.getOrderDeliveryDate()));
            startCountDown(leftTime);
        }

        // 物流信息是否显示
        if (!StringUtils.isNullOrEmpty(orderDetail.getExpressNumber())) {
            // Whether the express row shows now depends on the express number, which replaces the
            // visibility that initViews set from the intent order's sendStatus.
            tvLogisticsIds.setText(orderDetail.getExpressNumber());
            tvLogisticsCompany.setText(orderDetail.getExpressCompany());
            relativeExpressInfo.setVisibility(View.VISIBLE);
        } else
            relativeExpressInfo.setVisibility(View.GONE);

        tvExpressDetail.setOnClickListener(this);
    }

    /**
     * @Title: startCountDown
     * @Description: 开启倒计时
     * @param leftTime
     * @return: void
     */

    private void startCountDown(long leftTime) {

        // Storing the end on the elapsedRealtime clock lets onResume compute the time still left
        // after a pause; that clock is not moved by changes to the wall-clock time.
        countDownEnd = SystemClock.elapsedRealtime() + leftTime;
        // Ticks every 1000 ms. Each call builds a new timer and replaces the field, and when the
        // call comes from onResume, the replaced timer was already cancelled in onPause.
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onFinish() {
				/* 倒计时完成 */
                AppLog.logInfo(TAG, "onFinish -- 倒计时结束");

            }

            @Override
            public void onTick(long millisUntilFinished) {
				/* 每秒执行一次onTick()方法 */
                if (orderDetail.getOrderStatus().equals("OrderPlaced")
                        && orderDetail.getPayStatus() == 0)
                    tvTips.setText("支付剩余时间："
                            + PriceFormatter.formatCountDown(millisUntilFinished));
                else if (orderDetail.getOrderStatus().equals(
                        "OrderApproved")
                        && orderDetail.getSendStatus() == 1)
                    tvTips.setText("收货剩余时间："
                            + PriceFormatter.formatCountDown(millisUntilFinished));
                // Logs whole seconds left, e.g. 79,199,500 ms logs 79199.
                AppLog.logInfo(TAG, "onTick  " + millisUntilFinished / 1000);
            }
        };
        // A detail that arrives while the screen is paused starts its timer on resume.
        if (resumed)
            countDownTimer.start();
    }

    @SuppressWarnings("deprecation")
    private void initIntentData() {

        // Every later step dereferences this parcel, so the caller must put it under
        // "choose_item".
        storeOrder = getIntent().getParcelableExtra("choose_item");
        dataManager = OrderManager.getInstance(StoreOrderDetailActivity.this);

    }

    /**
     * Binds the view fields and sets the action buttons from the intent order alone, before any
     * detail has loaded.
     */
    private void initViews() {

        tvOrderNum = (TextView) findViewById(R.id.tv_store_order_detail_ordernum);
        tvStatus = (TextView) findViewById(R.id.tv_store_order_detail_status);
        tvCreateTime = (TextView) findViewById(R.id.tv_store_order_detail_create_time);
        tvTips = (TextView) findViewById(R.id.tv_store_order_detail_tips);

        tvReceiverInfo = (TextView) findViewById(R.id.tv_store_order_receiver_info);
        tvReceiverAddr = (TextView) findViewById(R.id.tv_store_order_receiver_addr);

        tvLogisticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
        tvLogisticsIds = (TextView) findViewById(R.id.tv_logistics_ids);
        tvExpressDetail = (TextView) findViewById(R.id.tv_express_detail);

        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        tvTotalPrice = (TextView) findViewById(R.id.tv_totle_price);
        tvCarriage = (TextView) findViewById(R.id.tv_carriage);
        tvIntegralDiscount = (TextView) findViewById(R.id.tv_intergral_discount);
        tvBalanceDiscount = (TextView) findViewById(R.id.tv_balance_discount);
        tvRealPay = (TextView) findViewById(R.id.tv_real_pay);

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);

        // Store name taps go to onClick below, which ignores them until the detail is loaded.
        tvStoreName.setOnClickListener(this);

        listGoods = (InnerListview) findViewById(R.id.list_store_order_goods);

        relativeExpressInfo = (RelativeLayout) findViewById(R.id.relative_express_info);

        // Initial express row visibility comes from the intent order being shipped (sendStatus 1);
        // bindData decides it again from the express number.
        if (storeOrder.getSendStatus() == 1)
            relativeExpressInfo.setVisibility(View.VISIBLE);
        else
            relativeExpressInfo.setVisibility(View.GONE);

        tvOpRight = (TextView) findViewById(R.id.tv_store_order_op_right);
        tvOpLeft = (TextView) findViewById(R.id.tv_store_order_op_left);

        tvOpLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button deletes a cancelled order and cancels any other, which matches
                // the labels set in the status switch below. Either action runs only after the
                // user confirms.
                final boolean isDelete = storeOrder.getOrderStatus().equals("OrderCancelled");
                NativeDialog mDialog = new NativeDialog(
                        StoreOrderDetailActivity.this,
                        isDelete ? "确定要删除订单吗" : "确定要取消订单吗？");

                // Declining runs no action.
                mDialog.setNegativeListener(new NativeDialog.NegativeClickListener() {

                    @Override
                    public void onClick() {

                    }
                });
                mDialog.setPositiveListener(new NativeDialog.PositiveClickListener() {

                    @Override
                    public void onClick() {
                        if (isDelete)
                            deleteOrder(storeOrder);
                        else
                            cancelOrder(storeOrder);
                    }
                });
                mDialog.setPositiveText(isDelete ? "确认删除" : "取消订单");
                mDialog.show();
            }
        });

        tvOpRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Actions follow the intent order's status; a status without a case does nothing.
                switch (storeOrder.getOrderStatus()) {
                    case "OrderPlaced":
                        // Payment opens only for an unpaid placed order, passing order_type 3 and
                        // the order id to PayOrderActivity.
                        if (storeOrder.getPayStatus() == 0) {
                            Intent intent = new Intent(
                                    StoreOrderDetailActivity.this,
                                    PayOrderActivity.class);
                            intent.putExtra("order_type", 3);
                            intent.putExtra("choose_item_id",
                                    storeOrder.getOrderId());
                            startActivity(intent);
                        }
                        break;
                    case "OrderApproved":
                        NativeDialog mDialog = new NativeDialog(
                                StoreOrderDetailActivity.this, "确认收货？");

                        mDialog.setNegativeListener(new NativeDialog.NegativeClickListener() {

                            @Override
                            public void onClick() {

                            }
                        });
                        mDialog.setPositiveListener(new NativeDialog.PositiveClickListener() {

                            @Override
                            public void onClick() {
                                confirmReceive(storeOrder);
                            }
                        });
                        mDialog.setPositiveText("确定");
                        mDialog.show();
                        break;
                    case "OrderCompleted":
                        Intent intent = new Intent(
                                StoreOrderDetailActivity.this,
                                StoreOrderCommentActivity.class);
                        intent.putExtra("order_id", storeOrder.getOrderId());
                        intent.putExtra("order_type", "MALL");
                        startActivity(intent);
                        // The screen finishes after opening the comment screen, so going back does
                        // not return to this detail.
                        finish();
                        break;
                }
            }
        });

        // Button visibility and labels by status; any status not listed keeps the layout's
        // defaults.
        switch (storeOrder.getOrderStatus()) {
            case "OrderPlaced":
                // 未支付状态显示支付按钮，否则只显示取消按钮
                if (storeOrder.getPayStatus() == 0) {
                    tvOpLeft.setVisibility(View.VISIBLE);
                    tvOpRight.setVisibility(View.VISIBLE);
                } else {
                    tvOpLeft.setVisibility(View.VISIBLE);
                    tvOpRight.setVisibility(View.GONE);
                }

                // Both labels are set even when a button is hidden, so a paid placed order shows
                // only the cancel button.
                tvOpLeft.setText(getString(R.string.cancel));
                tvOpRight.setText(getString(R.string.pay));
                break;
            case "OrderApproved":
                tvOpLeft.setVisibility(View.GONE);
                // Confirm receipt is offered only once the order has been sent (sendStatus other
                // than 0).
                if (storeOrder.getSendStatus() == 0) {
                    tvOpRight.setVisibility(View.GONE);
                } else {
                    tvOpRight.setVisibility(View.VISIBLE);
                }

                tvOpRight.setText(getString(R.string.ensure_receive));
                break;
            case "OrderCompleted":
                tvOpLeft.setVisibility(View.GONE);
                // The comment button shows only while commentStatus is 0.
                if (storeOrder.getCommentStatus() == 0) {
                    tvOpRight.setVisibility(View.VISIBLE);
                } else {
                    tvOpRight.setVisibility(View.GONE);
                }
                tvOpRight.setText(getString(R.string.comment));
                break;
            case "OrderCancelled":
                // A cancelled order offers only deletion, and the left button's click handler
                // chooses delete by checking the same status.
                tvOpLeft.setVisibility(View.VISIBLE);
                tvOpRight.setVisibility(View.GONE);
                tvOpLeft.setText(getString(R.string.order_delete));
                break;
        }
    }

    /**
     * @Title: confirmReceive
     * @Description: 确认收货
     * @param order
     * @return: void
     */

    private void confirmReceive(BaseOrderBean order) {
        // A successful completion closes the screen; on failure the screen stays open and this
        // code takes no further step.
        OrderOperation.getInstance().completeOrder(this, order,
                new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String statusCode,
                                         String msg, Object data) {
                        super.onResult(isSuccess, statusCode, msg, data);

                        if (isSuccess)
                            finish();
                    }
                });
    }

    /**
     * @Title: cancelOrder
     * @Description: 取消订单
     * @param order
     * @return: void
     */

    private void cancelOrder(BaseOrderBean order) {
        // Cancelling goes through OrderOperation.cancelOrder.
        OrderOperation.getInstance().cancelOrder(this, order,
                new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String statusCode,
                                         String msg, Object data) {
                        super.onResult(isSuccess, statusCode, msg, data);

                        // Only a successful cancel closes the screen.
                        if (isSuccess)
                            finish();
                    }
                });
    }

    /**
     * @Title: deleteOrder
     * @Description: 删除订单
     * @param order
     * @return: void
     */

    private void deleteOrder(BaseOrderBean order) {
        // Deleting goes through OrderOperation.deleteOrder.
        OrderOperation.getInstance().deleteOrder(this, order,
                new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String statusCode,
                                         String msg, Object data) {
                        super.onResult(isSuccess, statusCode, msg, data);

                        // Only a successful delete closes the screen.
                        if (isSuccess)
                            finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is set before the restart, so startCountDown starts the new timer at once.
        resumed = true;
        // A new timer runs for the time still left until the countdown's end.
        if (countDownTimer != null) {
            // The remaining time is the stored end minus now; e.g. with an end of 100,000 and now
            // at 40,000, a 60,000 ms timer is built.
            startCountDown(countDownEnd - SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a detail arriving while paused builds its timer without starting it.
        resumed = false;
        if (countDownTimer != null) {
            // Stops the ticks while the screen is not visible; the end time stays in countDownEnd
            // for the restart.
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Only drops the reference; stopping the ticks is left to onPause.
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_express_detail:
                intent = new Intent(this, StoreOrderExpressDetailActivity.class);
                // The "com", "num" and "order_id" extras are the keys
                // StoreOrderExpressDetailActivity reads; before the detail loads, only show_back
                // is sent.
                if (orderDetail != null) {
                    intent.putExtra("com", orderDetail.getExpressCompany());
                    intent.putExtra("num", orderDetail.getExpressNumber());
                    intent.putExtra("order_id", orderDetail.getOrderId());
                }
                intent.putExtra("show_back", true);
                startActivity(intent);
                break;
            case R.id.tv_store_name:
                // orderDetail is still null before the detail loads; a tap that early does nothing.
                if (orderDetail == null)
                    break;
                // Opens the store page for the order's productStoreId.
                ActivityUtil.startStoreIndex(this, orderDetail.getProductStoreId());
                break;
            default:
                break;
        }
    }
}
