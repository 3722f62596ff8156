/*
 * Shows the user's cart as a flat list of goods tagged with their store, and lets the user select
 * goods, change quantities, delete goods and go to checkout. Goods live in goodList. The selection
 * lives in selectedList, keyed by store id, and is shared with ShoppingCarAdapter along with the
 * handler, so quantity taps and selection changes arrive as MSG_* messages, and the total is
 * always recomputed from selectedList. refreshLoginState runs on resume and on visibility changes:
 * without a stored API key it shows the login hint, otherwise it calls loadCart, which replaces
 * the list from the server and clears the selection. Edit mode swaps the pay bar for the delete
 * bar.
 */
package com.beldalio.app.ui.zhiai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.adapter.ShoppingCarAdapter;
import com.beldalio.app.bean.ShoppingCarGoodBean;
import com.beldalio.app.bean.ShoppingCarStoreBean;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车
 */

public class ShoppingCartFragment extends Fragment {

	/**
	 * Message codes handled by handler below; the same handler is given to the adapter in
	 * onCreateView.
	 */
	public static final int MSG_UPDATE_TOTAL = 0;
	public static final int MSG_INCREASE = 1;
	public static final int MSG_DECREASE = 2;
	public static final int MSG_CLEAR_SELECTION = 3;
	public static final int MSG_REFRESH_SELECTION = 4;
	public static final int MSG_SELECT_ALL = 5;
	public static final int MSG_DESELECT_ALL = 6;


	public ImageView ivBack;
	private ShoppingCarAdapter adapter;
	private Context context;
	private LinearLayout llEdit;
	private RelativeLayout rlPay;
	private TextView txtTotal;
	private CheckBox cbAllChose;
	private Button btnDelete, btnCancle;
	private Button btnPay;
	private TextView curRight;
	private RelativeLayout llHint;
	private Button btnHint;
	private TextView txtHint;
	private ListView listView;
	private HttpClient httpHelper;
	/**
	 * 全部商品
	 */
	private ArrayList<ShoppingCarGoodBean> goodList = new ArrayList<ShoppingCarGoodBean>();
	private ArrayList<ShoppingCarGoodBean> deleteList = new ArrayList<ShoppingCarGoodBean>();
	/**
	 * 选中的商品
	 */
	private Map<String, ArrayList<ShoppingCarGoodBean>> selectedList = new HashMap<>();
	/**
	 * 全选标志
	 */
	private boolean isCheckedAll = true;
	/**
	 * True when no API key is stored, meaning the user must log in; the hint button then opens
	 * QuickLoginActivity instead of the store.
	 */
	private boolean isLogin = true;

	/**
	 * 用户点击事件处理
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Sums the selected goods in integer cents. For example, a unit price of 12.99
				// becomes 1299; times a quantity of 3 that gives 3897, shown as "￥38.97". Goods
				// that are not in selectedList are not counted.
				case MSG_UPDATE_TOTAL:
					int total = 0;
					Set<Map.Entry<String, ArrayList<ShoppingCarGoodBean>>> entrys = selectedList.entrySet();
					for (Iterator iterator = entrys.iterator(); iterator.hasNext(); ){
						Map.Entry<String, ArrayList<ShoppingCarGoodBean>> entry = (Map.Entry<String, ArrayList<ShoppingCarGoodBean>>) iterator.next();
						ArrayList<ShoppingCarGoodBean> goodBeans = entry.getValue();
						for (int i = 0; goodBeans != null && i < goodBeans.size(); i++){
							ShoppingCarGoodBean good = goodBeans.get(i);
							int price = Math.round(100 * good.getUnitPrice());
							total += price * good.getQuantity();
						}
					}
					DecimalFormat df = new DecimalFormat("0.00");
					txtTotal.setText("￥" + df.format(total / 100.0f));
					break;
				case MSG_INCREASE:

					// Asks the server to add one unit of the product id carried in msg.obj; the
					// local quantity changes only after the server answers.
					HashMap<String, String> upparams = new HashMap<>();
					upparams.put("productId", (String) msg.obj);
					upparams.put("number", "1");
					httpHelper.request(Request.Method.POST, "https://cart-service.example/api/s1/cart/cart/add", "", new ResponseListener() {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							// Matches on the product id echoed in the response, not the one sent,
							// and updates every list entry that has that id.
							String pid = BeanJsonParser.getJsonString(s, "productId");
							for (int i = 0; i < goodList.size(); i++) {
								ShoppingCarGoodBean cur = goodList.get(i);
								if(pid.equals(cur.getProductId())){
									cur.setQuantity(cur.getQuantity() + 1);
									handler.sendEmptyMessage(MSG_UPDATE_TOTAL);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}, upparams);

					break;
				case MSG_DECREASE:
					// Decreasing uses the same add endpoint with a number of -1.
					HashMap<String, String> downparams = new HashMap<>();
					downparams.put("productId", (String) msg.obj);
					downparams.put("number", "-1");
					httpHelper.request(Request.Method.POST, "https://cart-service.example/api/s1/cart/cart/add", "", new ResponseListener() {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							String pid = BeanJsonParser.getJsonString(s, "productId");
							for (int i = 0; i < goodList.size(); i++) {
								ShoppingCarGoodBean cur = goodList.get(i);
								if(pid.equals(cur.getProductId())){
									cur.setQuantity(cur.getQuantity());
									handler.sendEmptyMessage(MSG_UPDATE_TOTAL);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}, downparams);
					break;
				// Sent when the select-all box is unchecked; selectedList has already been
				// cleared, so the total drops to 0.00.
				case MSG_CLEAR_SELECTION:
					isCheckedAll = false;
					handler.sendEmptyMessage(MSG_UPDATE_TOTAL);
					break;
				// Sent after select-all has rebuilt selectedList; it only triggers a total
				// recompute through a second message.
				case MSG_REFRESH_SELECTION:
					handler.sendEmptyMessage(MSG_UPDATE_TOTAL);
					break;
				case MSG_SELECT_ALL:
					isCheckedAll = false;
					// setChecked does not fire cbAllChose's click listener, so syncing the box
					// this way leaves selectedList untouched.
					cbAllChose.setChecked(true);
					break;
				case MSG_DESELECT_ALL:
					isCheckedAll = false;
					cbAllChose.setChecked(false);
					break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent. context and httpHelper are set before initViews because the
		// adapter and the click handlers use them.
		View view = LinearLayout.inflate(getActivity(), R.layout.fragment_shopping_car, null);
		context = getActivity();
		httpHelper = HttpClient.getInstance(context);
		// The adapter receives the same goodList and selectedList objects, so changes made here or
		// in the adapter are seen by both.
		adapter = new ShoppingCarAdapter(goodList, context, handler, selectedList);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_common_title);
		txtTitle.setText("购物车");
		ivBack = (ImageView) view.findViewById(R.id.img_common_title_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		curRight = (TextView) view.findViewById(R.id.txt_common_title_more);
		curRight.setText(R.string.shopping_cart_edit);
		curRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label itself records the mode. If it shows the edit text, the screen is in
				// normal mode, so a tap enters edit mode (delete bar shown, pay bar hidden) and
				// changes the label to done.
				if (getString(R.string.shopping_cart_edit).equals(curRight.getText().toString())) {
					llEdit.setVisibility(View.VISIBLE);
					rlPay.setVisibility(View.GONE);
					curRight.setText(R.string.shopping_cart_done);
				} else {
					llEdit.setVisibility(View.GONE);
					rlPay.setVisibility(View.VISIBLE);
					curRight.setText(R.string.shopping_cart_edit);
				}
			}
		});
		// llEdit and rlPay are looked up after the listener above is attached; this works because
		// the listener reads them only when tapped.
		llEdit = (LinearLayout) view.findViewById(R.id.layout_edit);
		llHint = (RelativeLayout) view.findViewById(R.id.layout_hint);
		rlPay = (RelativeLayout) view.findViewById(R.id.layout_pay);
		txtTotal = (TextView) view.findViewById(R.id.txt_total);
		cbAllChose = (CheckBox) view.findViewById(R.id.cb_all_chose);
		btnDelete = (Button) view.findViewById(R.id.btn_shopping_car_delete);
		btnCancle = (Button) view.findViewById(R.id.btn_shopping_car_cancle);
		btnPay = (Button) view.findViewById(R.id.btn_pay);
		btnHint = (Button) view.findViewById(R.id.btn_hint);
		btnHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged out, the button opens the login screen. When logged in with an empty
				// cart, it opens MainActivity with fragment_new_intent set to 3 so the user can
				// browse goods.
				if(isLogin){
					// 去登录
					Intent intent = new Intent(getActivity(), QuickLoginActivity.class);
					startActivity(intent);
				}else{
					// 去逛一逛
					Intent intent = new Intent(getActivity(), MainActivity.class);
					intent.putExtra("fragment_new_intent", 3);
					startActivity(intent);
				}
			}
		});
		txtHint = (TextView)view.findViewById(R.id.txt_hint);
		listView = (ListView) view.findViewById(R.id.lv_shopping_car);
		listView.setAdapter(adapter);
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, checkout is refused with a toast.
				if(selectedList.isEmpty()){
					ToastUtil.showToast(context, "请选择要购买商品");
					return;
				}
				Intent intent = new Intent(context, ConfirmOrderActivity.class);
				StringBuilder ids = new StringBuilder();
				StringBuilder productStoreids = new StringBuilder();
				// Joins the selected goods' product ids and their store ids into comma lists.
				// Store A with goods 1 and 2 plus store B with good 3 give "1,2,3" and "A,B", in
				// HashMap iteration order. The substring calls drop the trailing comma.
				Set<Map.Entry<String, ArrayList<ShoppingCarGoodBean>>> entrys = selectedList.entrySet();
				for (Iterator iterator = entrys.iterator(); iterator.hasNext(); ){
					Map.Entry<String, ArrayList<ShoppingCarGoodBean>> entry = (Map.Entry<String, ArrayList<ShoppingCarGoodBean>>) iterator.next();
					ArrayList<ShoppingCarGoodBean> goodBeans = entry.getValue();
					for (int i = 0; goodBeans != null && i < goodBeans.size(); i++){
						ShoppingCarGoodBean good = goodBeans.get(i);
						ids.append(good.getProductId()).append(",");
					}
					productStoreids.append(entry.getKey()).append(",");
				}
				intent.putExtra("productStoreId", productStoreids.toString().substring(0, productStoreids.length() - 1));
				intent.putExtra("id", ids.toString().substring(0, ids.length() - 1));

				// Opens the order confirmation screen with request code 10.
				startActivityForResult(intent, 10);
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves edit mode and brings back the pay bar.
				llEdit.setVisibility(View.GONE);
				rlPay.setVisibility(View.VISIBLE);
				curRight.setText("编辑");
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedList.isEmpty()){
					ToastUtil.showToast(context, "请选择要删除商品");
					return;
				}
				HashMap<String, String> params = new HashMap<>();
				StringBuilder ids = new StringBuilder();
				StringBuilder productStoreids = new StringBuilder();
				// Collects the selected goods so they can be removed from goodList once the server
				// confirms the delete.
				List<ShoppingCarGoodBean> del = new ArrayList<>();
				Set<Map.Entry<String, ArrayList<ShoppingCarGoodBean>>> entrys = selectedList.entrySet();
				for (Iterator iterator = entrys.iterator(); iterator.hasNext(); ){
					Map.Entry<String, ArrayList<ShoppingCarGoodBean>> entry = (Map.Entry<String, ArrayList<ShoppingCarGoodBean>>) iterator.next();
					ArrayList<ShoppingCarGoodBean> goodBeans = entry.getValue();
					for (int i = 0; goodBeans != null && i < goodBeans.size(); i++){
						ShoppingCarGoodBean good = goodBeans.get(i);
						ids.append(good.getProductId()).append(",");
						del.add(good);
					}
					productStoreids.append(entry.getKey()).append(",");
				}
				params.put("productStoreId", productStoreids.toString().substring(0, productStoreids.length() - 1));
				params.put("productIds", ids.toString().substring(0, ids.length() - 1));
				httpHelper.request(Request.Method.POST, "https://cart-service.example/api/s1/cart/cart/remove", "", new ResponseListener(){
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// Local state changes only on success: the deleted goods are removed, the
						// selection is emptied, the total is zeroed and the screen returns to
						// normal mode.
						goodList.removeAll(del);
						selectedList.clear();
						adapter.clear();
						adapter.notifyDataSetChanged();
						txtTotal.setText(getString(R.string.shopping_cart_zero));
						llEdit.setVisibility(View.GONE);
						rlPay.setVisibility(View.VISIBLE);
						curRight.setText(R.string.shopping_cart_edit);
					}
				}, params);
			}
		});
		cbAllChose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					// Rebuilds the selection from scratch, adding only goods whose status is
					// "normal", grouped under their store id. A store with no normal goods gets no
					// entry, so checkout and delete leave it out.
					selectedList.clear();
					for (int i = 0; i < goodList.size(); i++) {
						ShoppingCarGoodBean cur = goodList.get(i);
						ArrayList<ShoppingCarGoodBean> curSels = selectedList.get(cur.getStroeId());
						if(curSels == null)
							curSels = new ArrayList<>();
						if("normal".equals(cur.getProductStatus())){
							curSels.add(cur);
							selectedList.put(cur.getStroeId(), curSels);
						}
					}
					handler.sendEmptyMessage(MSG_REFRESH_SELECTION);
					adapter.notifyDataSetChanged();
				} else {
					// Unchecking empties the selection; MSG_CLEAR_SELECTION then recomputes the
					// total.
					selectedList.clear();
					handler.sendEmptyMessage(MSG_CLEAR_SELECTION);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Checks the login state again, and reloads the cart when logged in, each time the
		// visibility hint changes.
		refreshLoginState();
	}

	/**
	 * 加载购物车数据
	 */
	private void loadCart() {
		String url = "";
		// The host activity's "special" extra picks a single store's cart. It is placed into the
		// store-detail URL as productStoreId, and the back arrow is shown. Without it, the whole
		// cart is fetched.
		String special = getActivity().getIntent().getStringExtra("special");
		if(special != null && !special.isEmpty()){
			//  特卖
			url = "https://cart-service.example/api/s1/cart/cart/storeDetail?productStoreId=%1$s";
			url = String.format(url, special);
			ivBack.setVisibility(View.VISIBLE);
		}else{
			url = "https://cart-service.example/api/s1/cart/cart/detail";
		}
		httpHelper.request(Request.Method.GET, url, "", new ResponseListener() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// Flattens each store's cart items into goodList and copies the store's name and
				// id onto every item, because selection grouping and the pay and delete requests
				// read the store id from the item.
				goodList.clear();
				List<ShoppingCarStoreBean> stores = BeanJsonParser.parseShoppingCarStores(s);
				Iterator<ShoppingCarStoreBean> iterator = stores.iterator();
				while (iterator.hasNext()) {
					ShoppingCarStoreBean cur = iterator.next();
					Iterator<ShoppingCarGoodBean> cartItems = cur.getCartItems().iterator();
					while (cartItems.hasNext()) {
						ShoppingCarGoodBean item = cartItems.next();
						item.setStoreName(cur.getStoreName());
						item.setStroeId(cur.getProductStoreId());
						goodList.add(item);
					}
				}
				// A new list makes the old selection invalid, so both the select-all box and
				// selectedList are reset.
				cbAllChose.setChecked(false);
				selectedList.clear();
				// An empty cart shows the hint panel, whose texts refreshLoginState has already
				// set to the no-goods message.
				if(goodList.size() == 0){
					llHint.setVisibility(View.VISIBLE);
				}else{
					llHint.setVisibility(View.GONE);
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLoginState();
	}

	private void refreshLoginState(){
		// An empty or missing API key means the user is not logged in; the hint panel then asks
		// them to log in and no cart is loaded.
		String userKey = PreferenceUtil.getApiKey(getActivity());
		if (TextUtils.isEmpty(userKey)) {
			isLogin = true;
			llHint.setVisibility(View.VISIBLE);
			txtHint.setText(R.string.shopping_cart_no_login);
			btnHint.setText(R.string.shopping_cart_login);
		} else {
			llHint.setVisibility(View.GONE);
			isLogin = false;
			txtHint.setText(R.string.shopping_cart_no_goods);
			btnHint.setText(R.string.shopping_cart_go_store);
			// Resets the total to zero before reloading, because loadCart clears the selection.
			txtTotal.setText(getString(R.string.shopping_cart_zero));
			loadCart();
		}
	}
}
