/*
 * Collects a courier company and a tracking number for one after-sales request and posts them. On
 * create it reads asoId and goods from the intent and fetches the courier list. The callback keeps
 * the full entries in expressList and copies each exName into expressNames in the same order, and
 * those names back the spinner. On submit, the selected spinner position indexes expressList to
 * get the exCode, so the two lists must stay aligned. A successful post shows a toast and closes
 * the screen.
 */
package com.beldalio.app.ui.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RepairExpressActivity extends ToolsBarZhiaiZoneActivity {
    /**
     * Spinner labels; index i matches entry i of expressList.
     */
    ArrayList<String> expressNames = new ArrayList<>();

    Spinner expressSpinner;
    EditText expressNumberInput;
    Button submitButton;
    ArrayList<Map<String, String>> expressList;
    OrderManager orderManager;
    StoreOrderGoodsBean goods;
    String asoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_express_submit);
        initToolsBar(this);
        bindViews();
        loadExpressCompanies();

        setTitle("填写快递信息");
    }

    private void loadExpressCompanies() {
        asoId = getIntent().getStringExtra("asoId");
        goods = getIntent().getParcelableExtra("data");

        orderManager = OrderManager.getInstance(this);
        // Treats data as a list of maps holding exName and exCode, and fills the spinner only
        // after the names are copied.
        orderManager.getExpressList(this, new ResultCallback() {
            @Override
            public void onResult(boolean result, String code, String message, Object data) {
                expressList = (ArrayList<Map<String, String>>) data;
                for (int i = 0; i < expressList.size(); i++) {
                    expressNames.add(expressList.get(i).get("exName"));
                }
                populateSpinner();
            }
        });
    }

    private void populateSpinner() {
        // The adapter is built only once the list arrives, so until then the spinner has no
        // selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, expressNames);
        expressSpinner.setAdapter(adapter);
    }

    private void bindViews() {
        expressSpinner = (Spinner) findViewById(R.id.spinner_express_list);
        expressNumberInput = (EditText) findViewById(R.id.txt_express);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExpress();
            }
        });
    }

    /**
     * Checks in order: a courier must be selected, then the tracking number must be non-empty.
     * Each failed check shows a toast and sends nothing.
     */
    private void submitExpress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("asoId", asoId);
        if (expressSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            ToastUtil.showToast(this, "请选择快递公司");
            return;
        }
        // The selected position picks the matching expressList entry, so position 0 sends the
        // exCode of entry 0.
        params.put("comCode", expressList.get(expressSpinner.getSelectedItemPosition()).get("exCode"));
        if (TextUtils.isEmpty(expressNumberInput.getText())) {
            ToastUtil.showToast(this, "请填写快递单号");
            return;
        }
        params.put("comNumber", expressNumberInput.getText().toString());
        final String url = "https://manage.store.example/api/s1/order/afterSales/upExpress";
        // On success it shows a toast and calls finish, returning to the screen that opened this
        // one.
        HttpClient.getInstance(this).request(Request.Method.POST, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(RepairExpressActivity.this, "快递信息提交成功！");
                finish();
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the detail screen for the same request with the goods and asoId read in
            // onCreate.
            case R.id.goto_detail:
                Intent intent = new Intent(this, RepairDetailActivity.class);
                intent.putExtra("data", goods);
                intent.putExtra("asoId", asoId);
                startActivity(intent);
                break;
        }
    }
}
