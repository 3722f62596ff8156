/*
 * Shows the user's delivery addresses in a ListView and opens ReceiverActivity to add one. The
 * adapter is built once in onCreate around addressList and keeps that same list object.
 * loadAddresses therefore only refills the list in place and notifies the adapter. Because the
 * fetch runs from onResume, it also runs on first show, right after onCreate.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.adapter.AddressListAdapter;
import com.beldalio.app.bean.ReceiverBean;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.ui.ReceiverActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;

import java.util.ArrayList;

/**
 * 收货地址管理: the user's addresses (delete, edit, set default in the list) and a button to add one.
 * The list is read again on every resume, so changes made in ReceiverActivity show.
 */
public class AddressManagerActivity extends ToolsBarZhiaiZoneActivity {

    /**
     * Shared with the adapter: replace its contents, never the reference, or the adapter would go
     * on showing the old list.
     */
    private ArrayList<ReceiverBean> addressList = new ArrayList<>();
    private AddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initToolsBar(this);
        setTitle("收货地址管理");
        adapter = new AddressListAdapter(addressList, this);
        ((ListView) findViewById(R.id.lv_address)).setAdapter(adapter);
        findViewById(R.id.btn_address_add).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }

    private void loadAddresses() {
        HttpClient.getInstance(this).request(Request.Method.GET, AppConstants.CONTACT_URL, "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Clearing first keeps each address from appearing twice when the screen resumes
                // again and the list is fetched once more.
                addressList.clear();
                addressList.addAll(BeanJsonParser.parseReceiverList(BeanJsonParser.getJsonString(response, "contactList")));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_address_add) {
            startActivity(new Intent(this, ReceiverActivity.class));
        } else {
            // Other clicks go to the base class, where the toolbar back button finishes the
            // screen.
            super.onClick(v);
        }
    }
}
