/*
 * Runs the checkout screen: it reads the launch extras (a JSON "data" extra for a direct purchase,
 * or "id" and "productStoreId" for a cart checkout), decides single or multiple store by counting
 * comma-separated store ids, and loads the order lines and goods total from one of two endpoints.
 * A successful default-address load stores contactMechId and then loads freight, which is added to
 * payableTotal, the goods total less any coupon. Invoice and coupon pickers report back through
 * onActivityResult and change the shown prices. Submitting posts the order and hands the returned
 * order id to the payment screen. Shared state lives in fields that the asynchronous callbacks
 * read and overwrite.
 */
package com.beldalio.app.ui.zhiai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.AddressManager;
import com.beldalio.app.manager.CouponManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.adapter.StoreOrderListAdapter;
import com.beldalio.app.bean.AccountBean;
import com.beldalio.app.bean.CouponBeanPageInfo;
import com.beldalio.app.bean.CouponUserBean;
import com.beldalio.app.bean.ReceiverBean;
import com.beldalio.app.bean.StoreListBean;
import com.beldalio.app.util.TitleBarHelper;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.DataLoader;
import com.beldalio.app.util.IdCardValidator;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.ui.StoreReceiptActivity;
import com.beldalio.app.ui.hotel.PayOrderActivity;
import com.beldalio.app.ui.personal_center_ui.AddressManagerActivity;
import com.beldalio.app.ui.personal_center_ui.ZhiaiCouponDetailActivity;
import com.beldalio.app.views.InnerListview;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends AppCompatActivity {

    private Context context;
    private LinearLayout hotelAddressLayout;
    private LinearLayout freightLayout;
    private RelativeLayout addressLayout;
    private TextView noAddressText;
    private TextView nameText;
    private TextView addressText;
    private TextView hotelNameText;
    private TextView payText;
    private TextView receiptText;//发票
    private TextView receiptNumberText;//纳税人识别号
    private TextView totalPriceText;
    private TextView couponText;
    private TextView payableText;//应付款
    private TextView feeText;//运费
    private EditText remarkEdit;
    private EditText roomNumEdit;
    private EditText contactNameEdit;
    private EditText phoneEdit;
    private EditText receiverEdit;
    private EditText receiverPhoneEdit;
    private EditText detailAddressEdit;
    private RadioButton selfGetRadio;

    private RadioGroup hotelBuyMethodGroup;
    private LinearLayout hotelBuyMethodLayout;
    private InnerListview orderListView;

    private HttpClient httpClient;
    private AddressManager addressService;
    /**
     * Package-private, unlike the other managers; it serves both the coupon count query and
     * nothing else here.
     */
    CouponManager couponService;

    /**
     * Set only on the direct-purchase path, so it stays null for cart checkouts.
     */
    private String quantity;//商品购买数量
    /**
     * May hold several comma-separated store ids; their count decides isSingleStore.
     */
    private String productStoreId;//商店组合id
    /**
     * Filled by each successful default-address load and required by freight queries, ID card
     * checks and non-hotel submits.
     */
    private String contactMechId;//联系方式id
    private String receiverName;//收件人姓名
    private String productId;
    /**
     * Set only on the cart path; on the direct-purchase path it stays null.
     */
    private String productIdList;
    /**
     * Set only by the single-store details response, so it stays null for multi-store orders and
     * submitOrder then takes the non-hotel branch.
     */
    private String storeType;
    /**
     * Tag attached to every request this screen sends, so onDestroy can cancel them all at once.
     */
    private final String logTag = "ConfirmOrderActivity";
    /**
     * Null until a coupon is picked and an empty string after one is dropped; submitOrder sends it
     * only when non-empty.
     */
    private String couponId;//使用的优惠券id
    /**
     * Goods total as a string from the details response; it is also sent as "amount" in coupon
     * queries and is null until details arrive.
     */
    private String totalAmount;//总金额
    /**
     * Starts equal to totalAmount, loses the coupon amount when one is chosen, and is the base the
     * freight callbacks add to.
     */
    private String payableTotal;//除去运费的应付款

    private ArrayList<StoreListBean> storeList = new ArrayList<>();

    /**
     * Derived once in initViews from the store id count and never changed afterwards.
     */
    private boolean isSingleStore = false;
    private boolean isFromCart;//是否是从购物车选中结算

    /**
     * Kept so the coupon label can be restored when the user drops a chosen coupon.
     */
    private int couponCount = 0;

    private LinearLayout welfareStoreLayout;//福利商店
    private TextView welfareReceiverText;
    private TextView welfareAddressText;
    private TextView welfarePhoneText;
    private LinearLayout specialStoreLayout;
    private LinearLayout globalLayout;
    private EditText globalIdCardEdit;
    private Button globalIdCardButton;

    /**
     * Turns on the ID card block that each default-address load shows.
     */
    private boolean needsIdCard = false;


    private void clearCache() {
        DataLoader.getInstance(getApplicationContext()).clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        context = this;

        // A non-empty "data" extra is a JSON object for a direct purchase; an empty or missing one
        // means the screen was opened from the cart.
        String intentPar = getIntent().getStringExtra("data");

        if (TextUtils.isEmpty(intentPar)) {
            productIdList = getIntent().getStringExtra("id");
            productStoreId = getIntent().getStringExtra("productStoreId");
            // productId mirrors the cart id list so paths that read productId still have the ids
            // on a cart checkout.
            productId = productIdList;
            isFromCart = true;
        } else {
            isFromCart = false;
            quantity = BeanJsonParser.getJsonString(intentPar, "quantity");
            productStoreId = BeanJsonParser.getJsonString(intentPar, "storeId");
            productId = BeanJsonParser.getJsonString(intentPar, "productId");
        }

        // The managers must exist before initViews, because initViews starts the details request
        // and wires listeners that use them.
        httpClient = HttpClient.getInstance(context);
        addressService = AddressManager.getInstance(context);
        couponService = CouponManager.getInstance();
        initViews();
    }

    private void initViews() {
        TitleBarHelper.setTitle(this, "确认订单");
        receiptText = (TextView) findViewById(R.id.txt_order_receipt);
        // The invoice picker is started with request code 1; onActivityResult branches on the
        // result code, where 1 carries the invoice title and taxpayer number.
        receiptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreReceiptActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        receiptNumberText = (TextView) findViewById(R.id.txt_order_receipt_number);
        remarkEdit = (EditText) findViewById(R.id.edit_order_other);
        totalPriceText = (TextView) findViewById(R.id.txt_total);
        payableText = (TextView) findViewById(R.id.txt_hotel_order_price);
        payText = (TextView) findViewById(R.id.txt_hotel_order_pay);
        // The pay button is the only entry to submitOrder, which checks the address or room fields
        // before sending.
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        noAddressText = (TextView) findViewById(R.id.txt_no_address);
        hotelAddressLayout = (LinearLayout) findViewById(R.id.layout_hotel_address);
        hotelNameText = (TextView) findViewById(R.id.txt_hotel_name);
        roomNumEdit = (EditText) findViewById(R.id.edit_room_num);
        contactNameEdit = (EditText) findViewById(R.id.edit_receiver);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        nameText = (TextView) findViewById(R.id.txt_name);
        addressText = (TextView) findViewById(R.id.txt_address);

        orderListView = (InnerListview) findViewById(R.id.lv);

        // Both the empty-address hint and the address block open the address manager; the choice
        // made there is picked up by the default-address reload in onResume.
        noAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressManager();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressManager();
            }
        });

        selfGetRadio = (RadioButton) findViewById(R.id.self_get);
        receiverEdit = (EditText) findViewById(R.id.et_receiver);
        receiverPhoneEdit = (EditText) findViewById(R.id.et_receiver_phone);
        detailAddressEdit = (EditText) findViewById(R.id.detail_address);
        couponText = (TextView) findViewById(R.id.txt_order_coupon);

        welfareStoreLayout = (LinearLayout) findViewById(R.id.lieanr_welfare_store);
        welfareAddressText = (TextView) findViewById(R.id.welfare_address);
        welfarePhoneText = (TextView) findViewById(R.id.welfare_et_receiver_phone);
        welfareReceiverText = (TextView) findViewById(R.id.welfare_et_receiver);

        globalLayout = (LinearLayout) findViewById(R.id.global_layout);
        globalIdCardEdit = (EditText) findViewById(R.id.global_idcard);
        globalIdCardButton = (Button) findViewById(R.id.global_idcard_btn);

        // The number is checked locally first: IdCardValidator returns "OK" or a message shown as
        // a toast, and only "OK" goes on to the server check with the receiverName and
        // contactMechId from the last default-address load.
        globalIdCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = null;
                try {
                    result = IdCardValidator.validate(globalIdCardEdit.getText().toString());
                    if ("OK".equals(result)) {
                        addressService.validateIdCard(context, receiverName, contactMechId, globalIdCardEdit.getText().toString(), new ResultCallback() {
                            @Override
                            public void onResult(boolean isOK, String msg, String msgDetail, Object data) {
                                if (isOK) {
                                    ToastUtil.showToast(context, "恭喜认证成功");
                                    globalIdCardButton.setVisibility(View.GONE);

                                    // After a successful check the field is prefixed and locked,
                                    // matching how loadDefaultAddress shows a number that is
                                    // already stored.
                                    globalIdCardEdit.setText("身份证号码：" + globalIdCardEdit.getText());
                                    globalIdCardEdit.setEnabled(false);

                                    globalIdCardEdit.setTextColor(Color.BLACK);

                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast(context, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // On success the account's full name is written into receiverPhoneEdit; a failed fetch
        // leaves the field untouched.
        AccountManager.getInstance().fetchAccount(this, new NoOpResultCallback() {
            @Override
            public void onResult(boolean isOK, String msg, String msgDetail, Object data) {
                super.onResult(isOK, msg, msgDetail, data);
                if (isOK) {
                    AccountBean bean = (AccountBean) data;
                    receiverPhoneEdit.setText(bean.getUserFullName());
                }
            }
        });

        specialStoreLayout = (LinearLayout) findViewById(R.id.lieanr_special_store);

        /**
         * 上个页面传进来的是productStoreId或者是productIdList,需要先判断是不是单店铺
         */
        HashMap<String, String> params = new HashMap<>();

        // For example "12" splits into one part and counts as a single store, while "12,34" gives
        // two parts and a multi-store order; an empty string also gives one part.
        if (productStoreId.split(",").length == 1) {
            isSingleStore = true;
        }

        // A substring test, so any store id list that contains these digits anywhere turns on the
        // ID card block.
        if (productStoreId.indexOf("102602") != -1) {
            needsIdCard = true;
        }

        // Multi-store details always use the cart id list with isCart "Y" and no store id;
        // single-store details send either the cart list or one product with its quantity, plus
        // productStoreId.
        if (!isSingleStore) {//多店铺

            params.put("productIdList", productIdList);
            params.put("isCart", "Y");
        } else {
            if (isFromCart) {
                params.put("productIdList", productIdList);
                params.put("isCart", "Y");
            } else {
                params.put("productId", productId);
                params.put("quantity", quantity);
                params.put("isCart", "N");
            }
            params.put("productStoreId", productStoreId);
        }

        // Starts the asynchronous details load; the coupon count and, for non-hotel stores, the
        // default address are loaded from its success callback.
        loadOrderDetails(isFromCart, params);

        feeText = (TextView) findViewById(R.id.txt_fee);
        freightLayout = (LinearLayout) findViewById(R.id.freight_layout);

        // The coupon picker gets the same parameters as the coupon count query and the store flag;
        // it answers with result code 3 and a chosen coupon, or 4 when no coupon is used.
        couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZhiaiCouponDetailActivity.class);
                intent.putExtra("params", buildOrderParams());//优惠券相关请求参数
                intent.putExtra("is_single", isSingleStore);//判断是单店铺或者是多店铺的优惠券

                intent.putExtra("IS_USED_COUPON", true);
                startActivityForResult(intent, 3);//这里使用startActivityForResult
            }
        });

        hotelBuyMethodGroup = (RadioGroup) findViewById(R.id.hotel_buy_method);
        hotelBuyMethodLayout = (LinearLayout) findViewById(R.id.hotel_buy_method_layout);

        // The first option shows the hotel room fields and hides the delivery address; the second
        // does the reverse and reloads the default address, which also reloads freight.
        hotelBuyMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                if (checkedId == R.id.hotel_buy_method_radio1) {
                    hotelAddressLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                } else if (checkedId == R.id.hotel_buy_method_radio2) {
                    hotelAddressLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    loadDefaultAddress();
                }
            }
        });
    }

    /**
     * Queries "normal" coupons for this order with 0 and 99 as the numeric arguments; the label
     * shows the size of the returned list, so it counts only what that one query returns.
     */
    public void loadCouponCount() {
        couponService.getOrderSelectableCoupons(this,
                "normal",
                isSingleStore,
                buildOrderParams(),
                0,
                99,
                new ResultCallback() {
                    @Override
                    public void onResult(boolean isOK, String msg, String msgDetail, Object data) {
                        AppLog.logError("coupon11","ok");
                        // A failed coupon query brings no page: the label stays as it is.
                        if (!isOK) {
                            return;
                        }
                        // For example a list of three coupons fills the used_coupon format with 3,
                        // while an empty list shows no_coupon.
                        couponCount = ((CouponBeanPageInfo) data).getList().size();
                        if(couponCount==0){
                            couponText.setText(R.string.no_coupon);
                        }else {
                            couponText.setText(String.format(getString(R.string.used_coupon),couponCount));
                        }
                    }
                });
    }


    /**
     * Differs from the details parameters: multi-store sends no isCart, a single direct purchase
     * puts productId under the key "productIdList", and "amount" carries totalAmount, which is
     * null before the details load.
     */
    public HashMap<String, String> buildOrderParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!isSingleStore) {//多店铺
            params.put("productIdList", productIdList);
        } else {
            if (isFromCart) {
                params.put("productIdList", productIdList);
                params.put("isCart", "Y");
            } else {
                params.put("productIdList", productId);
                params.put("quantity", quantity);
                params.put("isCart", "N");
            }
            params.put("productStoreId", productStoreId);
        }
        params.put("amount", totalAmount);
        return params;
    }

    /**
     * 加载数据
     *
     * @param params
     */
    private void loadOrderDetails(boolean isCart, HashMap<String, String> params) {
        // Multi-store path: the "order" object of the response holds both the store list and
        // zTotalPrice, and the delivery address block is always shown.
        if (!isSingleStore) {//多商店数据
            httpClient.request("https://api.shop.example/api/s1/order/order/manyStoreProduct", logTag, new ResponseListener() {

                @Override
                public void onSuccess(String responseResult) {
                    super.onSuccess(responseResult);
                    addressLayout.setVisibility(View.VISIBLE);
                    String manyStore = BeanJsonParser.getJsonString(responseResult, "order");
                    // Replaces the whole store list, so the freight callbacks update the beans
                    // that the new adapter shows.
                    storeList = (ArrayList<StoreListBean>) BeanJsonParser.parseStoreOrderList(manyStore);

                    StoreOrderListAdapter adapter = new StoreOrderListAdapter(storeList, context);
                    orderListView.setAdapter(adapter);

                    loadDefaultAddress();

                    // The default address load is started first, but payableTotal is set in this
                    // same callback before freight is added to it.
                    totalAmount = BeanJsonParser.getJsonString(manyStore, "zTotalPrice");
                    totalPriceText.setText("￥" + totalAmount);
                    payableText.setText("￥" + totalAmount);
                    payableTotal = totalAmount;

                    // Runs after totalAmount is set because the coupon query sends it as "amount".
                    loadCouponCount();//显示可用优惠券
                }
            }, params);
        } else {
            httpClient.request("https://api.shop.example/api/s1/order/order/product", logTag, new ResponseListener() {
                @Override
                public void onSuccess(String responseResult) {
                    super.onSuccess(responseResult);
                    // Single-store path: storeType picks between the hotel layout and the delivery
                    // address layout.
                    storeType = BeanJsonParser.getJsonString(responseResult, "storeType");

                    // For a hotel store no default address is loaded here; the delivery radio
                    // option and onResume start that load.
                    if (storeType.equals("HOTEL_STORE")) {
                        hotelBuyMethodLayout.setVisibility(View.VISIBLE);
                        hotelAddressLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressLayout.setVisibility(View.VISIBLE);
                        loadDefaultAddress();
                    }

                    hotelNameText.setText(BeanJsonParser.getJsonString(responseResult, "hotelName"));

                    StoreListBean bean = BeanJsonParser.parseStoreListItem(responseResult);
                    // The one store bean is appended to the list that the adapter and
                    // loadSingleFreight read.
                    storeList.add(bean);

                    StoreOrderListAdapter adapter = new StoreOrderListAdapter(storeList, context);
                    orderListView.setAdapter(adapter);

                    // zTotalPrice is preferred; an empty value falls back to totalPrice.
                    totalAmount = BeanJsonParser.getJsonString(responseResult, "zTotalPrice");
                    if (TextUtils.isEmpty(totalAmount)) {
                        totalAmount = BeanJsonParser.getJsonString(responseResult, "totalPrice");
                    }
                    totalPriceText.setText("￥" + totalAmount);
                    payableText.setText("￥" + totalAmount);
                    payableTotal = totalAmount;

                    loadCouponCount();//显示可用优惠券

                }
            }, params);
        }
    }

    /**
     * Sends the store id, cart flag, product ids, address id and quantity; a successful answer is
     * the freight as a numeric string.
     */
    private void loadSingleFreight() {//加载单店铺运费
        OrderManager.getInstance(this).getFreight(this, productStoreId, isFromCart, productIdList, contactMechId, productId, quantity, new NoOpResultCallback() {
            @Override
            public void onResult(boolean isOK, String msg, String msgDetail, Object data) {
                super.onResult(isOK, msg, msgDetail, data);
                if (isOK && payableTotal != null) {
                    // Double.valueOf parses the returned string, so "12.5" gives 12.5.
                    double freight = Double.valueOf((String) data);
                    feeText.setText(String.format("+￥ %1$s", PriceFormatter.format(freight, null)));//给运费赋值
                    // payableTotal already has any coupon subtracted, so freight is added on top
                    // of the discounted goods price. A freight answer that comes before the order
                    // details is skipped; the details load the address and freight again.
                    double orderPrice = Double.valueOf(payableTotal);//应付款
                    // For example payableTotal "80" with freight 10 shows 90, while payableTotal
                    // "-5" with freight 2 gives -3 and is shown as 0.
                    double realPrice = orderPrice + freight <= 0 ? 0 : orderPrice + freight;
                    payableText.setText("￥" + PriceFormatter.format(realPrice, null));//赋值给应付款

                    // The freight is stored on the bean only when the list holds exactly one
                    // store, which is the case the single-store details produce.
                    if (storeList != null) {
                        if (storeList.size() == 1) {
                            storeList.get(0).setFreight(new BigDecimal(freight));
                        }
                    }
                    ((StoreOrderListAdapter) orderListView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Multi-store freight: the answer holds a "totalFreight" sum and a "storeFreightMap" keyed by
     * productStoreId.
     */
    private void loadStoreFreight() {//加载多店铺运费
        OrderManager.getInstance(this).getManyStoreFreight(this, contactMechId, productIdList, new NoOpResultCallback() {
            @Override
            public void onResult(boolean isOK, String msg, String msgDetail, Object data) {
                super.onResult(isOK, msg, msgDetail, data);

                if (isOK && payableTotal != null) {
                    String totalFreight = BeanJsonParser.getJsonString(String.valueOf(data), "totalFreight");//运费总价
                    double freight = Double.valueOf(totalFreight);

                    double orderPrice = Double.valueOf(payableTotal);//应付款
                    // The same zero floor as in the single-store freight path.
                    double realPrice = !(orderPrice + freight <= 0) ? orderPrice + freight : 0;
                    payableText.setText("￥" + PriceFormatter.format(realPrice, null));//赋值给应付款

                    // The map is parsed into a generic HashMap, and each value is read back as a
                    // Double for the store's BigDecimal freight.
                    HashMap<String, Double> freightMap = BeanJsonParser.parseBean(BeanJsonParser.getJsonString(String.valueOf(data), "storeFreightMap"), HashMap.class);

                    // Each store bean takes the map entry for its own productStoreId; for example
                    // a map of A to 5.0 and B to 0.0 gives store A a freight of 5.
                    for (int i = 0; storeList != null && i < storeList.size(); i++) {
                        String storeId = storeList.get(i).getProductStoreId();
                        storeList.get(i).setFreight(new BigDecimal(freightMap.get(storeId)));
                    }
                    ((StoreOrderListAdapter) orderListView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 打开收获地址管理
     */
    private void openAddressManager() {
        // Started without a result code; the chosen address comes back through the default-address
        // reload in onResume.
        ActivityUtil.startActivity(context, AddressManagerActivity.class);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Builds the form for one of two endpoints, adding the delivery fields first, then the
        // product fields, then the coupon, invoice, store id and remark.
        String url;
        HashMap<String, String> map = new HashMap<>();
        // For a multi-store order storeType is null, so this test fails and the address check
        // below applies.
        if ("HOTEL_STORE".equals(storeType)) {//如果是酒店
            // Only the second option is delivery; any other state, including no option checked,
            // needs the room, contact name and phone fields.
            if (hotelBuyMethodGroup.getCheckedRadioButtonId() == R.id.hotel_buy_method_radio2) {//上门购买
                if (TextUtils.isEmpty(contactMechId)) {//未选择地址
                    ToastUtil.showToast(context, "请选择要配送的地址");
                    return;
                }
                map.put("contactMechId", contactMechId);
                map.put("isEatSoon", "N");
            } else {
                String contactName = contactNameEdit.getText().toString();//联系人姓名
                String roomNum = roomNumEdit.getText().toString();//房间号
                String phone = phoneEdit.getText().toString();//联系电话
                if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(roomNum) || TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(context, "收货信息填写不完全");
                    return;
                }
                map.put("roomNum", roomNum);
                map.put("contactName", contactName);
                map.put("contactPhone", phone);
                map.put("isEatSoon", "Y");
            }
        } else {
            if (TextUtils.isEmpty(contactMechId)) {//未选择地址
                ToastUtil.showToast(context, "请选择要配送的地址");
                return;
            }
            map.put("contactMechId", contactMechId);
        }


        // Multi-store orders always go to the many-store endpoint as a cart order; single-store
        // orders send either the cart list or one product with its quantity.
        if (!isSingleStore) {//多店铺
            map.put("productIdList", productIdList);
            map.put("isCart", "Y");
            url = "https://api.shop.example/api/s1/order/order/manySubmits";

        } else {
            if (isFromCart) {//购物车结算
                map.put("productIdList", productIdList);
                map.put("isCart", "Y");
            } else {
                map.put("productId", productId);
                map.put("quantity", quantity);
                map.put("isCart", "N");
            }
            url = "https://api.shop.example/api/s1/order/order/submits";
        }
        // Both null and the empty string left after dropping a coupon mean no coupon is sent.
        if (couponId != null && !couponId.isEmpty()) {
            map.put("userCouponId", couponId);
        }
        map.put("invoice", receiptText.getText().toString());

        // The taxpayer number is sent only when the invoice label differs from the no-invoice
        // text.
        if (!receiptText.getText().toString().equals("不需要发票")) {
            map.put("taxpayerNum", receiptNumberText.getText().toString());
        }

        // Sent in both branches, so the many-store endpoint also receives the full comma-separated
        // id list.
        map.put("productStoreId", productStoreId);
        map.put("remark", remarkEdit.getText().toString());

        // On success the order id goes to payment and this screen closes, so a back press does
        // not return to an already submitted order.
        httpClient.request(Request.Method.POST, url, logTag, new ResponseListener() {

            @Override
            public void onSuccess(String responseResult) {
                super.onSuccess(responseResult);
                // The returned order id goes to the payment screen with order type 3 and the same
                // store flag.
                String orderId = BeanJsonParser.getJsonString(responseResult, "orderId");//提交成功返回订单id需要在此取出
                Intent intent = new Intent(context, PayOrderActivity.class);
                intent.putExtra("is_single", isSingleStore);
                intent.putExtra("choose_item_id", orderId);//保存返回订单id
                intent.putExtra("order_type", 3);
                startActivity(intent);
                finish();
            }
        }, map);
    }

    /**
     * 加载默认地址
     */
    private void loadDefaultAddress() {
        // On success it fills the name and address labels, stores the address id and receiver
        // name, reloads freight for the current store kind, and shows the ID card block when
        // needed; a failure leaves all of these as they were.
        addressService.getDefaultReceiver(context, new ResultCallback() {
            @Override
            public void onResult(boolean isOK, String msg, String msgDetail, Object data) {
                if (isOK) {
                    ReceiverBean bean = (ReceiverBean) data;
                    nameText.setText(bean.getAttnName() + "    " + bean.getTelePhone());
                    // The address line joins province, city, county and street with no separator.
                    addressText.setText(bean.getProvinceGeoNameLocal() + bean.getCityGeoNameLocal() + bean.getCountyGeoNameLocal() + bean.getAddress1());
                    contactMechId = bean.getContactMechId();
                    receiverName = bean.getAttnName();

                    // Every address change reloads freight, because freight depends on
                    // contactMechId.
                    if (isSingleStore) {
                        loadSingleFreight();
                    } else {
                        loadStoreFreight();
                    }

                    // A stored ID number is shown prefixed and locked; without one the field is
                    // cleared and the check button is shown.
                    if (needsIdCard) {
                        globalLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getIdCard())) {
                            globalIdCardEdit.setText("身份证号码：" + bean.getIdCard());
                            globalIdCardButton.setVisibility(View.GONE);
                            globalIdCardEdit.setEnabled(false);
                        } else {
                            globalIdCardEdit.setText("");
                            globalIdCardButton.setVisibility(View.VISIBLE);
                            globalIdCardEdit.setEnabled(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDefaultAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String receipt = "";
            switch (resultCode) {

                case 1:
                    receipt = data.getStringExtra("receipt");
                    receiptText.setText(receipt);
                    receiptNumberText.setText(data.getStringExtra("taxpayerNum"));
                    break;
                case 3:
                    CouponUserBean bean = data.getParcelableExtra("data");
                    couponText.setText("优惠抵扣" + bean.getAmount() + "元");
                    couponId = String.valueOf(bean.getId());//保存优惠券id，提交订单时使用

                    // For example a totalAmount of "100" and a coupon of 20 give a payableTotal of
                    // 80 after PriceFormatter; freight is not added here, but onResume follows
                    // this callback and its address reload adds freight again.
                    payableTotal = PriceFormatter.format(new BigDecimal(totalAmount).subtract(bean.getAmount()));

                    // The total label also shows the discounted amount, not the original goods
                    // total.
                    totalPriceText.setText("￥" + payableTotal);
                    payableText.setText("￥" + payableTotal);
                    break;

            }


        }else if(resultCode == 4){//不使用优惠券
            // Dropping the coupon restores the undiscounted payable amount and clears the id, and
            // the price labels show it again; freight is added on the next default-address load.
            payableTotal = totalAmount;
            couponId = "";
            totalPriceText.setText("￥" + payableTotal);
            payableText.setText("￥" + payableTotal);

            // Restores the same label that loadCouponCount set, using the count it cached.
            if(couponCount ==0){
                couponText.setText(R.string.no_coupon);
            }else {
                couponText.setText(String.format(getString(R.string.used_coupon),couponCount));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpClient.cancelRequests(logTag);
    }

}
