/*
 * Shows hotel facilities in a list under a fixed title. onCreate sets the layout, the title and
 * the context, then finds the list view. loadDevices builds an adapter over the features list,
 * which starts empty, and attaches it to that view.
 */
package com.beldalio.app.ui.hotel;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.beldalio.app.R;
import com.beldalio.app.adapter.HotelRoomInfoAdapter;
import com.beldalio.app.bean.RoomInfoBean;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.TitleBarHelper;

import java.util.ArrayList;

public class HotelDeviceActivity extends HotelBaseActivity {
    private Context context;
    private HttpClient requestHelper;
    private ListView deviceList;
    private HotelRoomInfoAdapter adapter;
    private String TAG = "HotelDeviceActivity";
    /**
     * Starts empty; the adapter made in loadDevices shows whatever it holds.
     */
    private ArrayList<RoomInfoBean.Feature> features = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_device);
        TitleBarHelper.setTitle(this, "酒店设施");
        context = this;
        initViews();
    }

    private void initViews() {
        deviceList = (ListView) findViewById(R.id.lv_ac_hotel_device);
    }

    private void loadDevices(String data) {

        adapter = new HotelRoomInfoAdapter(this, features);
        deviceList.setAdapter(adapter);
    }
}
