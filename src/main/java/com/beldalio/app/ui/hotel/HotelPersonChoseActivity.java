/*
 * Lets the user pick check-in guests for a booking. onCreate reads person_num and hands it to the
 * list adapter together with allPersons and selectedPersons, then loads the saved guests with a
 * GET. Adding a name POSTs it and reloads the list on success. The confirm action in the title bar
 * returns selectedPersons under "name" with RESULT_OK.
 */
package com.beldalio.app.ui.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.adapter.PersonChoseAdapter;
import com.beldalio.app.bean.PersonNameBean;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.BeanJsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择入住人界面
 */
public class HotelPersonChoseActivity extends HotelBaseActivity {
	
	private Context context;
    /**
     * The two modes pick a branch in performAction: load the saved guests, or add the typed name.
     */
    private final int modeLoad = 0;
    private final int modeAdd = 1;
    
    private ListView personListView;
    private PersonChoseAdapter personAdapter;
    
    private HttpClient httpClient;
    
    private EditText nameEdit;
    private Button addButton;
	
    /**
     * Backing list of the adapter. It is replaced in place on each load, so the adapter keeps the
     * same reference.
     */
    private ArrayList<PersonNameBean> allPersons = new ArrayList<PersonNameBean>();
    
    private String tag = HotelPersonChoseActivity.class.getSimpleName();
    /**
     * The same instance is given to the adapter and returned on confirm, so whatever it holds at
     * that moment is the result.
     */
    private ArrayList<PersonNameBean> selectedPersons = new ArrayList<PersonNameBean>();
    
    /**
     * Defaults to 0 when the launching intent has no person_num.
     */
    private int personNum;
    
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_add);
        context = this;
        httpClient = HttpClient.getInstance(context);
        personNum = getIntent().getIntExtra("person_num", 0);
        initViews();
	}
	
	private void initViews() {
		ImageView imgTitleBack = (ImageView) findViewById(R.id.img_common_title_back);
		imgTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 返回键点击事件
				finish();
			}
		});

		TextView txtTitle = (TextView) findViewById(R.id.txt_common_title);
		txtTitle.setText(R.string.chose_person);
		
		TextView confirmView = (TextView) findViewById(R.id.txt_common_title_more);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The ArrayList goes in as a Serializable extra, which the order screen reads back
				// with getSerializable("name").
				intent.putExtra("name", selectedPersons);
				setResult(RESULT_OK, intent );
				finish();
			}
		});
		
		nameEdit = (EditText) findViewById(R.id.edit_add_person);
		personListView = (ListView) findViewById(R.id.lv_activity_person_add);
		// The adapter is attached before the first load, so the load callback's
		// notifyDataSetChanged has a list to refresh.
		personAdapter = new PersonChoseAdapter(allPersons, context, selectedPersons, personNum);
		personListView.setAdapter(personAdapter);
		addButton = (Button) findViewById(R.id.btn_activity_hotel_person_chose_add);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A name that is blank after trimming is refused with a toast, and no request is
				// sent.
				if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
					performAction(modeAdd);
				} else {
					ToastUtil.showToast(context, R.string.name_empty);
				}
			}
		});
		
		performAction(modeLoad);
	}
	
	private void performAction(int mode) {
		switch (mode) {
		case modeAdd:// 添加常用入住人
			HashMap<String, String> addParams = new HashMap<String, String>();
			addParams.put("checkInPersonName", nameEdit.getText().toString().trim());
			httpClient.request(Request.Method.POST, "https://api.hotel.example/api/s1/hotels/hotel/person", tag, new ResponseListener() {
				
				@Override
				public void onSuccess(String result) {
					// The input is cleared only after a successful add, so a failed request leaves
					// the typed name in place.
					performAction(modeLoad);//加载数据
					nameEdit.setText("");
				}
			}, addParams);
			break;
		case modeLoad:// 加载常用入住人
			HashMap<String, String> loadParams = new HashMap<String, String>();
			// The load sends no parameters.
			httpClient.request(Request.Method.GET, "https://api.hotel.example/api/s1/hotels/hotel/person", tag, new ResponseListener() {
				
				@Override
				public void onSuccess(String result) {
					ArrayList<PersonNameBean> newPersonList = BeanJsonParser.parseCheckInPersons(result, context);
					// The old entries are cleared before the new ones are added, so a reload
					// replaces the list instead of appending to it.
					allPersons.clear();
					allPersons.addAll(newPersonList);
					personAdapter.notifyDataSetChanged();
				}
			}, loadParams);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending add or load callbacks are cancelled so they cannot touch the list after the
		// screen closes.
		httpClient.cancelRequests(tag);
	}

}
