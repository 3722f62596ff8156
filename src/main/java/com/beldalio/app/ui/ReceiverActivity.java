/*
 * Collects a receiving address in six text fields and posts it to the server as form parameters.
 * onCreate reads an optional address from the intent into receiver. That one field sets the title,
 * and later decides whether save uses the create or the update URL and whether it sends
 * contactMechId. The save button reaches save through onClick. The activity closes only when the
 * request's onSuccess callback runs; otherwise it stays open with the typed input.
 */
package com.beldalio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.bean.ReceiverBean;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.HttpClient;

import java.util.HashMap;

/**
 * 收货地址: creates an address, or edits the one given under modify_addr; closes once saved.
 */
public class ReceiverActivity extends ToolsBarZhiaiZoneActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText provinceEdit;
    private EditText cityEdit;
    private EditText countyEdit;
    private EditText addressEdit;

    /**
     * Null when adding an address. When editing, it holds the bean from the MODIFY_ADDRESS_KEY
     * extra, and save reads it again to choose the URL and the id.
     */
    private ReceiverBean receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver);
        initToolsBar(this);
        nameEdit = (EditText) findViewById(R.id.edit_receiver_name);
        phoneEdit = (EditText) findViewById(R.id.edit_receiver_phone);
        provinceEdit = (EditText) findViewById(R.id.edit_receiver_province);
        cityEdit = (EditText) findViewById(R.id.edit_receiver_city);
        countyEdit = (EditText) findViewById(R.id.edit_receiver_county);
        addressEdit = (EditText) findViewById(R.id.edit_receiver_address);
        findViewById(R.id.btn_receiver_save).setOnClickListener(this);

        // When editing, the fields are prefilled from the bean, so a field the user leaves
        // untouched is sent back with its old value.
        receiver = getIntent().getParcelableExtra(AppConstants.MODIFY_ADDRESS_KEY);
        if (receiver == null) {
            setTitle("新增收货地址");
        } else {
            setTitle("编辑收货地址");
            nameEdit.setText(receiver.getAttnName());
            phoneEdit.setText(receiver.getTelePhone());
            provinceEdit.setText(receiver.getProvinceGeoNameLocal());
            cityEdit.setText(receiver.getCityGeoNameLocal());
            countyEdit.setText(receiver.getCountyGeoNameLocal());
            addressEdit.setText(receiver.getAddress1());
        }
    }

    /**
     * Each field is trimmed, so "  Li  " is sent as "Li". An empty field is still sent, as an
     * empty string.
     */
    private void save() {
        HashMap<String, String> params = new HashMap<>();
        params.put("attnName", nameEdit.getText().toString().trim());
        params.put("telePhone", phoneEdit.getText().toString().trim());
        params.put("provinceGeoNameLocal", provinceEdit.getText().toString().trim());
        params.put("cityGeoNameLocal", cityEdit.getText().toString().trim());
        params.put("countyGeoNameLocal", countyEdit.getText().toString().trim());
        params.put("address1", addressEdit.getText().toString().trim());
        String url = AppConstants.CONTACT_CREATE_URL;
        // Only an edit carries contactMechId, which tells the update endpoint which stored address
        // to replace.
        if (receiver != null) {
            params.put("contactMechId", receiver.getContactMechId());
            url = AppConstants.CONTACT_UPDATE_URL;
        }
        // The screen finishes only from onSuccess; no other outcome is handled here.
        HttpClient.getInstance(this).request(Request.Method.POST, url, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                finish();
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as one from the toolbar, goes to the base class.
        if (v.getId() == R.id.btn_receiver_save) {
            save();
        } else {
            super.onClick(v);
        }
    }
}
