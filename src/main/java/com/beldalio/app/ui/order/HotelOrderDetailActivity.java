/*
 * Shows one hotel order in full and offers the actions its state allows. The caller passes the
 * order summary as the choose_item extra. Its id drives a request through OrderManager, and the
 * returned detail object fills the text views. The action buttons are chosen from the summary's
 * status, pay type and pay status. The fee-detail, map and phone actions read the fetched detail
 * and do nothing before it has loaded. Cancel goes through OrderOperation and closes the screen
 * once it succeeds. Pay opens PayOrderActivity and closes this screen right away.
 */
package com.beldalio.app.ui.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.HotelManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.bean.HotelOrderBean;
import com.beldalio.app.bean.HotelOrderDetailBean;
import com.beldalio.app.bean.PaymentsInfoBean;
import com.beldalio.app.order.OrderOperation;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.LocationHelper;
import com.beldalio.app.util.NativeDialog;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.ui.gaode.GPSNaviActivity;
import com.beldalio.app.ui.hotel.PayOrderActivity;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

import java.math.BigDecimal;
import java.util.HashMap;

public class HotelOrderDetailActivity extends ToolsBarZhiaiZoneActivity {
    private OrderManager orderManager;
    /**
     * Summary passed in by the caller. findViews, the detail request, payment and cancellation all
     * read it, so it must be present.
     */
    private HotelOrderBean orderBean;
    /**
     * Null until the detail request succeeds; click handlers check it before use.
     */
    private HotelOrderDetailBean orderDetail;

    private TextView orderStatusText;//订单状态
    private TextView payStatusText;//支付状态
    private TextView createTimeText;//创建时间
    private TextView orderNumText;//订单号
    private TextView hotelNameText;//酒店名称
    private TextView checkInText;//预订入住时间
    private TextView checkOutText;//预订退房时间
    private TextView housingTimeText;//预订时长
    private TextView personText;//入住人(客)
    private TextView roomNumberText;//预订房间数
    private TextView roomCountText;//预订间数
    private TextView roomTypeText;//房间类型
    private TextView remarksText;//其他备注
    private TextView linkmanText;//联系方式
    private TextView receiptText;//发票
    private TextView policyText;//酒店政策
    private TextView priceText;//订单总价
    private TextView coinText;//暖币抵扣
    private TextView balanceText;//余额抵扣
    private TextView realPayText;//实际支付
    private TextView payTypeView;//入住支付类型
    private TextView payDetailView;//费用详情

    private RelativeLayout operationLayout;//操作布局
    private TextView leftButton;//操作左边的字
    private TextView rightButton;//操作右边的字


    private LinearLayout coinLayout;//暖币抵扣布局
    private LinearLayout balanceLayout;//余额抵扣布局
    private LinearLayout realPayLayout;//实际支付布局

    private HotelManager hotelManager;
    private PaymentsInfoBean paymentsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_detail);
        initToolsBar(this);
        // initData must run before findViews, which reads orderBean to pick the buttons. findViews
        // must run before loadData, because the result callback writes into the views.
        initData();
        findViews();
        loadData();
        setPageTitle();
    }

    private void setPageTitle() {
        setTitle(R.string.obligation_page_order_detail);
    }

    private void initData() {
        orderManager = OrderManager.getInstance(this);
        // The caller must pass the summary under choose_item.
        if (getIntent().getExtras() != null) {
            orderBean = (HotelOrderBean) getIntent().getExtras().get("choose_item");
        }
        hotelManager = HotelManager.getInstance(this);
    }


    private void loadOrderDetail() {
        NoOpResultCallback listener = new NoOpResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String resultCode, String msg, Object ob) {
                super.onResult(isSuccess, resultCode, msg, ob);
                // On failure the views keep their layout defaults; orderDetail stays null and
                // the click handlers that read it do nothing.
                if (isSuccess) {
                    orderDetail = (HotelOrderDetailBean) ob;
                    bindOrderDetail();
                }
            }
        };
        orderManager.getHotelOrderDetail(orderBean.getOrderId(), listener);
    }

    private void bindOrderDetail() {
        // A missing total shows as a formatted zero instead of keeping the layout text.
        if (orderDetail.getOrderTotalPrice() != null)
            priceText.setText(String.format(getString(R.string.price1), PriceFormatter.format(orderDetail.getOrderTotalPrice().doubleValue(), null)));
        else
            priceText.setText(String.format(getString(R.string.price1), PriceFormatter.format(0, null)));

        personText.setText(orderDetail.getCheckInPerson());
        hotelNameText.setText(orderDetail.getHotelName());
        roomTypeText.setText(orderDetail.getRoomTypeName());
        roomNumberText.setText(orderDetail.getRoomNumber());
        // The room count is the quantity of the first cost-detail entry, so the detail must carry
        // at least one entry.
        roomCountText.setText(orderDetail.getCostDetail().get(0).getQuantity() + "");
        checkInText.setText(PriceFormatter.formatDate(orderDetail.getFromDate(), getString(R.string.time_format_mmdd)));
        checkOutText.setText(PriceFormatter.formatDate(orderDetail.getThruDate(), getString(R.string.time_format_mmdd)));
        // A null receipt shows 不需要 (not needed).
        receiptText.setText(orderDetail.getReceipt() == null ? "不需要" : orderDetail.getReceipt());
        remarksText.setText(orderDetail.getRemarks());
        orderNumText.setText(String.format(getString(R.string.hotel_order_detail_ordernum), orderDetail.getOrderNo()));
        // The placed time uses a fixed date-time pattern; check-in and check-out use the month-day
        // pattern from resources.
        createTimeText.setText(String.format(getString(R.string.hotel_order_detail_create_time), PriceFormatter.formatDate(orderDetail.getPlacedDate(), "yyyy-MM-dd HH:mm")));
        orderStatusText.setText(orderManager.getOrderStatusName(orderDetail.getOrderStatus()));
        // Pay status 0 selects order_status9; any other value selects order_status10.
        payStatusText.setText(orderDetail.getPayStatus()==0? getString(R.string.order_status9):getString(R.string.order_status10));
        linkmanText.setText(orderDetail.getLinkmanPhone());
        policyText.setText(orderDetail.getOrderPolicy());

        BigDecimal coin = orderDetail.getPointsPrice();
        // The points and balance deductions each hide their whole row when absent. The real-pay
        // row always shows, with zero for a missing value.
        if (coin != null)
            coinText.setText(String.format(getString(R.string.hotel_order_detail_discount), PriceFormatter.format(coin.doubleValue(), null)));
        else
            coinLayout.setVisibility(View.GONE);

        BigDecimal balance = orderDetail.getAccountPrice();
        if (balance != null)
            balanceText.setText(String.format(getString(R.string.hotel_order_detail_discount), PriceFormatter.format(balance.doubleValue(), null)));
        else
            balanceLayout.setVisibility(View.GONE);

        BigDecimal realPay = orderDetail.getActualPrice();
        if (realPay != null)
            realPayText.setText(String.format(getString(R.string.price1), PriceFormatter.format(realPay.doubleValue(), null)));
        else
            realPayText.setText(String.format(getString(R.string.price1), PriceFormatter.format(0, null)));

        // Prepay is the default label. Only the pay type CashPayment switches it to pay later; a
        // null or any other pay type keeps the default.
        String payType = String.format(getString(R.string.pay_type), getString(R.string.pre_pay));
        if (orderDetail.getPayType() != null) {
            switch (orderDetail.getPayType()) {
                case "CashPayment":
                    payType = String.format(getString(R.string.pay_type), getString(R.string.pay_later));
                    break;
            }
        }
        payTypeView.setText(payType);
    }

    private void loadData() {
        loadOrderDetail();
    }

    private void findViews() {
        orderStatusText = (TextView) findViewById(R.id.txt_hotel_order_detail_order_status);
        payStatusText = (TextView) findViewById(R.id.txt_hotel_order_detail_pay_status);
        createTimeText = (TextView) findViewById(R.id.txt_hotel_order_detail_creat_time);
        orderNumText = (TextView) findViewById(R.id.txt_hotel_order_detail_order_num);
        hotelNameText = (TextView) findViewById(R.id.tv_hotel_order_detail_hotel_name);
        checkInText = (TextView) findViewById(R.id.tv_hotel_order_housing_from);
        checkOutText = (TextView) findViewById(R.id.tv_hotel_order_housing_to);
        housingTimeText = (TextView) findViewById(R.id.tv_hotel_detail_housing_time);
        personText = (TextView) findViewById(R.id.txt_hotel_order_detail_person);
        roomNumberText = (TextView) findViewById(R.id.txt_hotel_order_detail_room_num);
        roomCountText = (TextView) findViewById(R.id.txt_hotel_order_detail_room_count);
        roomTypeText = (TextView) findViewById(R.id.tv_hotel_detail_room_type);
        remarksText = (TextView) findViewById(R.id.txt_hotel_order_detail_other);
        linkmanText = (TextView) findViewById(R.id.txt_hotel_order_detail_room_link_name);
        receiptText = (TextView) findViewById(R.id.txt_hotel_order_detail_receipt);
        policyText = (TextView) findViewById(R.id.tv_hotel_order_policy);

        priceText = (TextView) findViewById(R.id.tv_hotel_detail_price);
        coinText = (TextView) findViewById(R.id.tv_hotel_detail_coin);
        balanceText = (TextView) findViewById(R.id.tv_hotel_detail_balance);
        realPayText = (TextView) findViewById(R.id.tv_hotel_detail_real_pay);

        payTypeView = (TextView) findViewById(R.id.tv_pay_type);

        coinLayout = (LinearLayout) findViewById(R.id.linear_order_detail_coin);
        balanceLayout = (LinearLayout) findViewById(R.id.linear_order_detail_balance);
        realPayLayout = (LinearLayout) findViewById(R.id.linear_order_detail_real_pay);

        operationLayout = (RelativeLayout) findViewById(R.id.relative_order_detail_opreat);
        leftButton = (TextView) findViewById(R.id.tv_hotel_order_detail_operat_left);
        rightButton = (TextView) findViewById(R.id.tv_hotel_order_detail_operat_right);
        payDetailView = (TextView) findViewById(R.id.tv_hotel_order_detail_pay_detail);

        // This activity is the click listener, and onClick dispatches by view id.
        payDetailView.setOnClickListener(this);
        findViewById(R.id.tv_hotel_order_detail_hotel_add).setOnClickListener(this);
        findViewById(R.id.tv_hotel_order_detail_hotel_tel).setOnClickListener(this);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Left is cancel and right is pay. OrderPlaced with CashPayment shows cancel only, without
        // checking pay status. OrderPlaced and unpaid (pay status 0) shows both. OrderPlaced and
        // already paid shows cancel only. OrderApproved shows cancel only, and any other status
        // hides both.
        switch (orderBean.getOrderStatus()) {
            case "OrderPlaced":
                if (orderBean.getPayType().equals("CashPayment")) {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                } else if (orderBean.getPayStatus() == 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);
                } else {
                    rightButton.setVisibility(View.GONE);
                    leftButton.setVisibility(View.VISIBLE);
                }
                break;
            case "OrderApproved":
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                break;
            default:
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the ids below are then handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_hotel_order_detail_pay_detail:
                // Before the detail has loaded, this click does nothing.
                if (orderDetail == null) break;
                Intent intent = new Intent(this, HotelOrderFeeDetailActivity.class);
                // The fee screen reads price as a Serializable BigDecimal and list as a Parcelable
                // list.
                intent.putExtra("price", orderDetail.getOrderTotalPrice());
                intent.putParcelableArrayListExtra("list", orderDetail.getCostDetail());
                startActivity(intent);
                break;

            case R.id.tv_hotel_order_detail_operat_left://取消
                showCancelDialog();
                break;
            case R.id.tv_hotel_order_detail_operat_right://支付
                gotoPayOrder();
                break;

            case R.id.tv_hotel_order_detail_hotel_add:
                if (orderDetail == null) break;
                // Navigation needs both hotel coordinates; otherwise a toast says the hotel does
                // not support navigation yet.
                if (orderDetail.getLongitude() != null && orderDetail.getLatitude() != null) {
                    // The current position is requested first, and navigation starts only when it
                    // is found.
                    final LocationHelper locationHelper = new LocationHelper(this);
                    locationHelper.setListener(new NoOpResultCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String resultCode, String msg, Object ob) {
                            super.onResult(isSuccess, resultCode, msg, ob);
                            if (isSuccess) {
                                HashMap<String, String> map = (HashMap<String, String>) ob;
                                Intent intent = new Intent(HotelOrderDetailActivity.this, GPSNaviActivity.class);
                                String longitude = orderDetail.getLongitude() == null ? "" : orderDetail.getLongitude();
                                // Each extra joins the current value and the hotel value with a
                                // comma, current first; a current longitude of 116.3 and a hotel
                                // longitude of 116.4 give 116.3,116.4.
                                intent.putExtra("longitude", map.get("longitude") + "," + longitude);
                                String latitude = orderDetail.getLatitude() == null ? "" : orderDetail.getLatitude();
                                intent.putExtra("latitude", map.get("latitude") + "," + latitude);
                                startActivity(intent);
                            }
                        }
                    });
                    locationHelper.startLocation();
                } else ToastUtil.showToast(this, "该酒店暂时不支持导航");
                break;
            case R.id.tv_hotel_order_detail_hotel_tel:
                if (orderDetail == null) break;
                showCallDialog();
                break;

        }
    }

    private void showCallDialog() {
        // The hotel phone number is shown in the prompt and reused to build the tel: URI.
        NativeDialog dialog = new NativeDialog(this, "拨打电话 " + orderDetail.getHotelTelePhone());
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确定");
        dialog.setNegativeListener(new NativeDialog.NegativeClickListener() {
            @Override
            public void onClick() {

            }
        });
        dialog.setPositiveListener(new NativeDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetail.getHotelTelePhone()));
                // ACTION_CALL needs the CALL_PHONE permission; when it is not granted, confirming
                // does nothing and no permission request is made.
                if (ActivityCompat.checkSelfPermission(HotelOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
            }
        });
        dialog.show();
    }

    private void gotoPayOrder() {
        Intent intent = new Intent(this, PayOrderActivity.class);
        // The payment screen gets order_type 1 and the order id.
        intent.putExtra("order_type", 1);
        intent.putExtra("choose_item_id", orderBean.getOrderId());
        startActivityForResult(intent, 10002);
        // This screen closes as soon as the payment screen opens.
        finish();
    }

    private void showCancelDialog() {
        NativeDialog dialog = new NativeDialog(this, "确定要取消订单吗？");
        dialog.setNegativeListener(new NativeDialog.NegativeClickListener() {
            @Override
            public void onClick() {

            }
        });
        dialog.setPositiveListener(new NativeDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                // Cancellation uses the summary bean, not the fetched detail, so it works before
                // the detail loads. On success the screen closes; on failure it stays open.
                OrderOperation.getInstance().cancelOrder(HotelOrderDetailActivity.this, orderBean, new NoOpResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String resultCode, String msg, Object ob) {
                        super.onResult(isSuccess, resultCode, msg, ob);
                        if (isSuccess)
                            finish();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled: an OK result closes this screen, and other codes or
        // results are ignored.
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) finish();
                break;
        }
    }
}
