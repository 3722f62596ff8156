/*
 * Shows the ordered item passed in the intent and offers three after-sales choices, each of which
 * opens RepairSubmitActivity. The goods under "data" and the order id under "order_id" are read
 * once in onCreate. They are forwarded unchanged with the chosen code, so the next screen works on
 * the same item and order. bindViews has to run before bindGoodsInfo, because the latter writes
 * into the image and text views that bindViews looks up.
 */
package com.beldalio.app.ui.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.bumptech.glide.Glide;

public class RepairApplyActivity extends ToolsBarZhiaiZoneActivity {

    ImageView productImage;
    TextView productInfoText;
    RelativeLayout changeLayout;
    RelativeLayout returnChangeLayout;
    RelativeLayout returnMoneyLayout;
    StoreOrderGoodsBean goods;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_repair);
        initToolsBar(this);
        bindViews();
        bindGoodsInfo();

        setTitle("选择售后类型");
    }

    /**
     * Expects a parcelable goods bean under "data". The image shows the not-found drawable while
     * loading or on error, and the text puts the product name and feature name on separate lines.
     */
    private void bindGoodsInfo() {
        goods = getIntent().getParcelableExtra("data");
        Glide.with(RepairApplyActivity.this).load(goods.getProductImg())
                .placeholder(R.drawable.jmui_picture_not_found)
                .error(R.drawable.jmui_picture_not_found)
                .centerCrop().crossFade().into(productImage);
        productInfoText.setText(goods.getProductName() + "\n" + goods.getFeatureName());

        orderId = getIntent().getStringExtra("order_id");
    }


    private void bindViews() {
        productImage = (ImageView) findViewById(R.id.repair_imageview);
        productInfoText = (TextView) findViewById(R.id.repair_textview);
        changeLayout = (RelativeLayout) findViewById(R.id.repair_change);
        returnChangeLayout = (RelativeLayout) findViewById(R.id.repair_return_change);
        returnMoneyLayout = (RelativeLayout) findViewById(R.id.repair_return_money);

        // The activity itself is the click listener, so taps on the three rows arrive in onClick.
        changeLayout.setOnClickListener(this);
        returnChangeLayout.setOnClickListener(this);
        returnMoneyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The rows differ only in the afterSid code they send: 100002 for repair_change, 100001
        // for repair_return_change and 100000 for repair_return_money. RepairDetailActivity later
        // compares 100001 and 100000 to pick a record layout.
        switch (v.getId()) {
            case R.id.repair_change:
                Intent intent = new Intent(this, RepairSubmitActivity.class);
                intent.putExtra("afterSid", "100002");
                intent.putExtra("data", goods);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case R.id.repair_return_change:
                intent = new Intent(this, RepairSubmitActivity.class);
                intent.putExtra("afterSid", "100001");
                intent.putExtra("data", goods);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case R.id.repair_return_money:
                intent = new Intent(this, RepairSubmitActivity.class);
                intent.putExtra("afterSid", "100000");
                intent.putExtra("data", goods);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
        }
    }
}
