/*
 * Shows the after-sales history for one request: the item from the intent at the top, the current
 * status, and one view per recorded action. loadDetail fills the header from the intent, then
 * fetches the detail by asoId. The response callback keeps the data map, the action list and the
 * numeric status in fields, which showRecords and createRecordView then read. The status decides
 * whether the add-express link stays visible and whether user records get an edit link. Both links
 * start new screens carrying the same goods and asoId.
 */
package com.beldalio.app.ui.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.bean.StoreOrderDetailBean;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class RepairDetailActivity extends ToolsBarZhiaiZoneActivity {
    ImageView productImage;
    TextView productText;
    HttpClient requestHelper;
    StoreOrderGoodsBean goods;
    StoreOrderDetailBean detail;
    String asoId;
    HashMap<String, Object> detailMap;
    ArrayList<HashMap<String, String>> recordList;
    TextView addExpressView;
    /**
     * Boxed status parsed from asoStatus and compared with equals against 2 and 3, so it must be
     * set before any record view is built.
     */
    Integer status;

    LinearLayout recordContainer;
    TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        initToolsBar(this);
        bindViews();
        loadDetail();
        setTitle("售后详情");
    }

    private void loadDetail() {
        goods = getIntent().getParcelableExtra("data");
        asoId = getIntent().getStringExtra("asoId");
        Glide.with(RepairDetailActivity.this).load(goods.getProductImg())
                .placeholder(R.drawable.jmui_picture_not_found)
                .error(R.drawable.jmui_picture_not_found)
                .centerCrop().crossFade().into(productImage);
        productText.setText(goods.getProductName() + "\n" + goods.getFeatureName());
        detail = getIntent().getParcelableExtra("order_detail");

        // asoId goes into the query string as it is; the request body is empty and params stays an
        // empty map.
        String url = String.format("https://manage.store.example/api/s1/order/afterSales/getAsDetail?asoId=%1$s", asoId);
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance(this).request(Request.Method.GET, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                detailMap = BeanJsonParser.parseBean(BeanJsonParser.getJsonString(response, "data"), HashMap.class);
                Type listType = new TypeToken<ArrayList<HashMap>>() {
                }.getType();
                Gson gson = new Gson();
                // resMapList is pulled out of data on its own and decoded as a list of maps, one
                // per recorded action, kept in the order returned.
                recordList = gson.fromJson(BeanJsonParser.getJsonString(BeanJsonParser.getJsonString(response, "data"), "resMapList"), listType);

                // Going through toString and Double.parseDouble accepts both "3" and "3.0" and
                // yields 3; a fraction is cut off, e.g. 2.7 becomes 2.
                status = (int) Double.parseDouble(detailMap.get("asoStatus").toString());
                // status is assigned before this call because every record view checks it.
                showRecords();

                // The status is also an index into AFTER_SALE_REASONS; a value outside the array
                // leaves the status text unchanged.
                if (status >= 0 && status < AppConstants.AfterSaleStates.AFTER_SALE_REASONS.length) {
                    statusView.setText(AppConstants.AfterSaleStates.AFTER_SALE_REASONS[status]);
                }

            }
        }, params);

    }

    /**
     * Adds record views in list order, skipping any action type that createRecordView does not
     * build. Afterwards the add-express link is kept only when status is 2, and a userExpress
     * record hides it while being built anyway.
     */
    private void showRecords() {
        for (HashMap<String, String> map : recordList) {
            View view = createRecordView(map);
            if (view != null) {
                recordContainer.addView(view);
            }
        }
        if (!status.equals(2)) {
            addExpressView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one view from a record map whose acObj entry is itself a JSON string. acObj is read
     * once for the optional imgList and once into a map for field lookups. The view stays null for
     * any isActionType other than the four handled values.
     */
    private View createRecordView(final HashMap<String, String> map) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(this);

        // Stays empty when acObj has no imgList, so the image loop below does nothing.
        ArrayList<String> imgLinks = new ArrayList<>();

        String imgListJson = BeanJsonParser.getJsonString(map.get("acObj"), "imgList");
        final HashMap acObjMap = BeanJsonParser.parseBean(map.get("acObj"), HashMap.class);
        if (imgListJson != null) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson gson = new Gson();
            imgLinks = gson.fromJson(imgListJson, listType);
        }
        // At most three images are shown, filling these slots in imgList order.
        int[] imgIds = new int[]{R.id.image_1, R.id.image_2, R.id.image_3};
        switch (map.get("isActionType")) {
            case "userEditor":
            case "userApply":
                // For user apply or edit records, afterSid 100001 and 100000 each get their own
                // layout, with asRefundAmount in text_4 and asExplain in text_5. Any other
                // afterSid uses the change layout, where text_4 holds asExplain and there is no
                // amount.
                if ("100001".equals(acObjMap.get("afterSid")) || "100000".equals(acObjMap.get("afterSid"))) {
                    if ("100001".equals(acObjMap.get("afterSid")))
                        view = inflater.inflate(R.layout.list_item_repair_return_detail, null);
                    else
                        view = inflater.inflate(R.layout.list_item_repair_return_money_detail, null);
                    ((TextView) view.findViewById(R.id.text_1)).setText(map.get("asoUserName"));
                    ((TextView) view.findViewById(R.id.text_2)).setText(map.get("actionTime"));
                    ((TextView) view.findViewById(R.id.text_3)).setText((CharSequence) acObjMap.get("asrId"));
                    ((TextView) view.findViewById(R.id.text_4)).setText((CharSequence) acObjMap.get("asRefundAmount"));
                    ((TextView) view.findViewById(R.id.text_5)).setText((CharSequence) acObjMap.get("asExplain"));
                } else {
                    view = inflater.inflate(R.layout.list_item_repair_change_detail, null);
                    ((TextView) view.findViewById(R.id.text_1)).setText(map.get("asoUserName"));
                    ((TextView) view.findViewById(R.id.text_2)).setText(map.get("actionTime"));
                    ((TextView) view.findViewById(R.id.text_3)).setText((CharSequence) acObjMap.get("asrId"));
                    ((TextView) view.findViewById(R.id.text_4)).setText((CharSequence) acObjMap.get("asExplain"));
                }
                // With status 3, the edit link reopens RepairSubmitActivity with the same goods,
                // asoId and afterSid, plus the orderId taken from the detail map.
                if (status.equals(3)) {
                    view.findViewById(R.id.txt_edit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RepairDetailActivity.this, RepairSubmitActivity.class);
                            intent.putExtra("data", goods);
                            intent.putExtra("order_id", detailMap.get("orderId").toString());
                            intent.putExtra("asoId", asoId);
                            intent.putExtra("afterSid", (String) acObjMap.get("afterSid"));
                            startActivity(intent);
                        }
                    });
                }

                // Stops at whichever list is shorter: with five links only three load, and with
                // one link only image_1 is filled.
                for (int i = 0; i < imgLinks.size() && i < imgIds.length; i++) {
                    Glide.with(RepairDetailActivity.this).load(imgLinks.get(i))
                            .placeholder(R.drawable.jmui_picture_not_found)
                            .error(R.drawable.jmui_picture_not_found)
                            .centerCrop()
                            .crossFade()
                            .into((ImageView) view.findViewById(imgIds[i]));
                }

                break;
            case "merchantReply":
                view = inflater.inflate(R.layout.list_item_repair_change_detail1, null);
                ((TextView) view.findViewById(R.id.text_1)).setText(map.get("asoUserName"));
                ((TextView) view.findViewById(R.id.text_2)).setText(map.get("actionTime"));
                ((TextView) view.findViewById(R.id.text_3)).setText((CharSequence) acObjMap.get("asoMhResStr"));
                // When the merchant's reply text equals this literal, the rows for address,
                // contact name and contact number are hidden by hiding each text view's parent.
                // For any other reply they are filled from acObj.
                if ("拒绝换货".equals(acObjMap.get("asoMhResStr"))) {
                    ((View) view.findViewById(R.id.text_4).getParent()).setVisibility(View.GONE);
                    ((View) view.findViewById(R.id.text_5).getParent()).setVisibility(View.GONE);
                    ((View) view.findViewById(R.id.text_6).getParent()).setVisibility(View.GONE);
                } else {
                    ((TextView) view.findViewById(R.id.text_4)).setText((CharSequence) acObjMap.get("detailAddress"));
                    ((TextView) view.findViewById(R.id.text_5)).setText((CharSequence) acObjMap.get("contactMerchantName"));
                    ((TextView) view.findViewById(R.id.text_6)).setText((CharSequence) acObjMap.get("contactNumber"));
                }

                break;
            case "userExpress":
                view = inflater.inflate(R.layout.list_item_repair_change_detail2, null);
                ((TextView) view.findViewById(R.id.text_1)).setText(map.get("asoUserName"));
                ((TextView) view.findViewById(R.id.text_2)).setText(map.get("actionTime"));
                ((TextView) view.findViewById(R.id.text_3)).setText((CharSequence) acObjMap.get("comName"));
                ((TextView) view.findViewById(R.id.text_4)).setText((CharSequence) acObjMap.get("comNumber"));
                // A submitted express record hides the add-express link even when status is 2.
                addExpressView.setVisibility(View.GONE);
                break;
        }

        return view;
    }


    private void bindViews() {
        productImage = (ImageView) findViewById(R.id.repair_imageview);
        productText = (TextView) findViewById(R.id.repair_textview);
        recordContainer = (LinearLayout) findViewById(R.id.detail);
        statusView = (TextView) findViewById(R.id.repair_status);
        addExpressView = (TextView) findViewById(R.id.add_express);
        // Only the add-express link is routed to this activity's onClick.
        addExpressView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the express form for this request with the same goods and asoId.
            case R.id.add_express:
                Intent intent = new Intent(this, RepairExpressActivity.class);
                intent.putExtra("data", goods);
                intent.putExtra("asoId", asoId);
                startActivity(intent);
                break;
        }
    }
}
