/*
 * Shows the outcome once an after-sale request is sent: it fills a grid with goods from the
 * store's home category list and offers two buttons, one back to the main screen and one to the
 * request's detail. The order item and asoId received from the submit screen are kept only to
 * forward them to the detail screen.
 */
package com.beldalio.app.ui.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.beldalio.app.R;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.manager.StoreManager;
import com.beldalio.app.adapter.CategoryGoodsAdapter;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;

import java.util.ArrayList;

public class RepairSuccessActivity extends ToolsBarZhiaiZoneActivity {
    Button gotoMainButton, gotoDetailButton;
    GridView gridView;
    StoreManager recommendGoodsService;
    CategoryGoodsAdapter goodsAdapter;
    String asoId;
    StoreOrderGoodsBean orderGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_repair_success);
        recommendGoodsService = StoreManager.getInstance();
        initToolsBar(this);
        bindViews();
        loadRecommendGoods();
        setTitle("申请结果");
    }

    private void loadRecommendGoods() {
        // The extras are read here, during onCreate, so they are set before either button can be
        // tapped.
        asoId = getIntent().getStringExtra("asoId");
        orderGoods = getIntent().getParcelableExtra("data");
        // The grid stays empty until this callback supplies the list; the result is used as is,
        // whatever the success flag says.
        recommendGoodsService.loadHomeCategoryGoods(this, new ResultCallback() {
            @Override
            public void onResult(boolean success, String action, String statusCode, Object resultData) {
                ArrayList goodsList = (ArrayList) resultData;
                goodsAdapter = new CategoryGoodsAdapter(RepairSuccessActivity.this, goodsList);
                gridView.setAdapter(goodsAdapter);
            }
        });
    }

    private void bindViews() {
        gotoMainButton = (Button) findViewById(R.id.goto_main);
        gotoDetailButton = (Button) findViewById(R.id.goto_detail);
        // The activity itself is the click listener; onClick tells the buttons apart by view id.
        gotoMainButton.setOnClickListener(this);
        gotoDetailButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goto_main:
                Intent intent = new Intent(RepairSuccessActivity.this, MainActivity.class);
                // MainActivity is opened with fragment_new_intent set to 1 and
                // FLAG_ACTIVITY_NEW_TASK; this screen is not finished.
                intent.putExtra("fragment_new_intent", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.goto_detail:
                Intent intent2 = new Intent(RepairSuccessActivity.this, RepairDetailActivity.class);
                // Forwards the item and asoId under the same keys they arrived with.
                intent2.putExtra("data", orderGoods);
                intent2.putExtra("asoId", asoId);
                startActivity(intent2);
                break;
        }
    }
}
