/*
 * Binds shopping cart goods to list rows and keeps the per-store selection state that a cart
 * fragment reads through a shared map and a Handler. Each row shows a store header only when it is
 * the first row of its store, a quantity editor or a sold-out/off-sale status with a delete
 * action, an item checkbox and a store checkbox. Selections live in mapSel, keyed by store id,
 * while arrayStoreSel tracks store names that have selections. Click listeners edit both and then
 * call notifyDataSetChanged, so getView redraws the checkbox states from them. Quantity changes,
 * total updates and select-all state reach the fragment as Handler messages, and deletion posts a
 * remove request and drops the row on success.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.bean.ShoppingCarGoodBean;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.beldalio.app.ui.zhiai.ShoppingCartFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShoppingCarAdapter extends BaseAdapter {

    /**
     * Cart rows in display order, held by reference from the caller; a successful delete removes
     * from it directly.
     */
    private ArrayList<ShoppingCarGoodBean> arrayList;
    /**
     * Scratch reference to the selected list of whichever store was last looked up in mapSel;
     * getView and every click handler reassign it, so it carries no meaning between calls.
     */
    private ArrayList<ShoppingCarGoodBean> arrayListSel;
    /**
     * Store id to the goods selected in that store, shared with the constructor caller; a missing
     * entry means nothing is selected in that store.
     */
    private Map<String, ArrayList<ShoppingCarGoodBean>> mapSel;
    private Context context;
    /**
     * Store names seen while binding rows, emptied by clear().
     */
    private ArrayList<String> arrayStoreName = new ArrayList<String>();
    /**
     * Names of stores with at least one selected item, keyed by name rather than id; a store
     * checkbox can show checked only when its name is in here.
     */
    private ArrayList<String> arrayStoreSel = new ArrayList<String>();
    // 是否所有正常商品都已选中
    private boolean isSelectAll = true;

    /**
     * Receives the fragment's MSG_* codes; this adapter only sends messages and handles none.
     */
    private Handler handler;

    /**
     * Keeps the given list and map by reference, so edits made here are visible to the caller and
     * the caller's edits are visible here.
     */
    public ShoppingCarAdapter(ArrayList<ShoppingCarGoodBean> arraylist, Context c, Handler handler, Map<String, ArrayList<ShoppingCarGoodBean>> mapsl) {
        this.arrayList = arraylist;
        this.context = c;
        this.mapSel = mapsl;
        this.handler = handler;
    }

    /**
     * Forgets which store names were seen or selected but leaves mapSel untouched, which is why
     * the delete callback clears mapSel itself before calling this.
     */
    public void clear() {
        arrayStoreName.clear();
        arrayStoreSel.clear();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row and, as a side effect, rebuilds the selection bookkeeping: rows found selected
     * in mapSel add their store name to arrayStoreSel, and any unselected normal row clears
     * isSelectAll until the last position reports the result.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and cached in the tag. Recycled rows reuse
        // them, but every listener and visibility is set again below because the row may have
        // shown another item.
        if (convertView == null) {
            CarItemHolder carItemHolder = new CarItemHolder();
            convertView = LinearLayout.inflate(context, R.layout.list_item_shopping_car, null);
            carItemHolder.chooseCheckBox = (CheckBox) convertView.findViewById(R.id.cb_chose);
            carItemHolder.goodImage = (ImageView) convertView.findViewById(R.id.img_shoppingcar_good);
            carItemHolder.descText = (TextView) convertView.findViewById(R.id.txt_desc);
            carItemHolder.plusImage = (ImageView) convertView.findViewById(R.id.img_plus);
            carItemHolder.minusImage = (ImageView) convertView.findViewById(R.id.img_redus);
            carItemHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            carItemHolder.quantityText = (TextView) convertView.findViewById(R.id.txt_num);
            carItemHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            carItemHolder.storeCheckBox = (CheckBox) convertView.findViewById(R.id.cb_store_chose);
            carItemHolder.storeNameText = (TextView) convertView.findViewById(R.id.txt_stroe_name);
            carItemHolder.storeGotoText = (TextView) convertView.findViewById(R.id.txt_stroe_goto);
            carItemHolder.storeLayout = (LinearLayout) convertView.findViewById(R.id.layout_stroe);
            carItemHolder.deleteText = (TextView) convertView.findViewById(R.id.goods_status_delete);
            //状态消息布局
            carItemHolder.statusMsgLayout = (RelativeLayout) convertView.findViewById(R.id.goods_status_msg_layout);
            //编辑数量布局
            carItemHolder.numEditLayout = (RelativeLayout) convertView.findViewById(R.id.num_edit_layout);
            //消息文本
            carItemHolder.statusText = (TextView) convertView.findViewById(R.id.goods_status_msg);
            carItemHolder.storeBottomView = convertView.findViewById(R.id.layout_store_bottom);
            convertView.setTag(carItemHolder);
        }

        final CarItemHolder carItemHolder = (CarItemHolder) convertView.getTag();
        final ShoppingCarGoodBean good = arrayList.get(position);
        carItemHolder.quantityText.setText(good.getQuantity() + "");
        // Going through Float.toString keeps the short decimal form, so 19.9f becomes 19.9 and
        // prints as 19.90 instead of carrying the float's binary expansion.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(good.getUnitPrice()));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Sold-out and off-sale goods can't be chosen or have their quantity edited. The quantity
        // editor is removed, the checkbox turns invisible but keeps its space, and a delete action
        // with a status message appears.
        if ("sellOut".equals(good.getProductStatus())) {
            //显示状态布局 包括删除按钮以及状态文本
            carItemHolder.numEditLayout.setVisibility(View.GONE);
            carItemHolder.chooseCheckBox.setVisibility(View.INVISIBLE);
            carItemHolder.deleteText.setVisibility(View.VISIBLE);
            carItemHolder.statusMsgLayout.setVisibility(View.VISIBLE);
            carItemHolder.statusText.setText("已售罄");
        } else if ("offSale".equals(good.getProductStatus())) {
            //显示状态布局 包括删除按钮以及状态文本
            carItemHolder.numEditLayout.setVisibility(View.GONE);
            carItemHolder.chooseCheckBox.setVisibility(View.INVISIBLE);
            carItemHolder.deleteText.setVisibility(View.VISIBLE);
            carItemHolder.statusMsgLayout.setVisibility(View.VISIBLE);
            carItemHolder.statusText.setText("已下架");
        } else {
            //显示编辑数量布局
            carItemHolder.numEditLayout.setVisibility(View.VISIBLE);
            carItemHolder.chooseCheckBox.setVisibility(View.VISIBLE);
            carItemHolder.deleteText.setVisibility(View.GONE);
            carItemHolder.statusMsgLayout.setVisibility(View.GONE);
        }
        // Delete posts the store id and product id. On success the row leaves arrayList and the
        // selection state of every store is dropped, not just this one.
        carItemHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> paras = new HashMap<String, String>();
                HttpClient client = HttpClient.getInstance(context);
                paras.put("productStoreId", good.getStroeId());
                paras.put("productIds", good.getProductId());

                client.request(Request.Method.POST, "https://manage.shop.example/api/s1/cart/cart/remove", "",
                        new ResponseListener() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                arrayList.remove(good);
                                mapSel.clear();
                                clear();
                                notifyDataSetChanged();

                            }
                        }, paras);
            }
        });
        carItemHolder.priceText.setText("￥" + decimalFormat.format(bigDecimal));
        carItemHolder.descText.setText(good.getDesc());
        carItemHolder.nameText.setText(good.getProductName());
        ImageLoader.getInstance().displayImage(good.getImageUrl(), carItemHolder.goodImage);

        // The quantity isn't changed here; that is left to whoever handles MSG_INCREASE, which
        // receives the product id.
        carItemHolder.plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message msg = handler.obtainMessage();
                msg.what = ShoppingCartFragment.MSG_INCREASE;
                msg.obj = good.getProductId();
                handler.sendMessage(msg);
            }
        });

        // A quantity of 1 or less uses one minus drawable, and anything larger uses the other.
        if (1 >= good.getQuantity()) {
            carItemHolder.minusImage.setImageResource(R.drawable.numkj_j_g);
        } else {
            carItemHolder.minusImage.setImageResource(R.drawable.numkj_j_b);
        }
        carItemHolder.minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The decrease is applied locally before the fragment is told. Quantity 3 becomes
                // 2 and sends MSG_DECREASE, while quantity 1 gives 0, is clamped back to 1 and
                // sends nothing.
                int num = good.getQuantity() - 1;
                if (1 > num) {
                    good.setQuantity(1);
                    carItemHolder.quantityText.setText("1");
                    carItemHolder.minusImage.setImageResource(R.drawable.numkj_j_g);
                } else {
                    good.setQuantity(num);
                    carItemHolder.minusImage.setImageResource(R.drawable.numkj_j_b);
                    Message msg = handler.obtainMessage();
                    msg.what = ShoppingCartFragment.MSG_DECREASE;
                    msg.obj = good.getProductId();
                    handler.sendMessage(msg);
                }

            }
        });

        // Restores the checkbox from mapSel, since a recycled view keeps whatever check state it
        // last had; only normal goods can show as checked.
        arrayListSel = mapSel.get(good.getStroeId());
        if (arrayListSel != null && arrayListSel.contains(good) && "normal".equals(good.getProductStatus())) {
            carItemHolder.chooseCheckBox.setChecked(true);
            // The store name is added once, so the later remove() calls take it out.
            if (!arrayStoreSel.contains(good.getStoreName())) {
                arrayStoreSel.add(good.getStoreName());
            }
        } else {
            if ("normal".equals(good.getProductStatus())) {
                isSelectAll = false;
            }
            carItemHolder.chooseCheckBox.setChecked(false);
        }

        // The store box is checked only when every normal item of the store is selected. With 3
        // normal items and 2 in the store's selected list, 3 != 2 leaves it unchecked. Goods are
        // counted by store name, but the selected list comes from mapSel by store id.
        if (arrayStoreSel.contains(good.getStoreName())) {
            String storeName = good.getStoreName();
            int normalCount = 0;
            for (ShoppingCarGoodBean bean : arrayList) {
                if (storeName.equals(bean.getStoreName()) && "normal".equals(bean.getProductStatus())) {
                    normalCount++;
                }
            }
            AppLog.logError("shopcard:", normalCount + ":" + (arrayListSel != null ? arrayListSel.size() : 0));
            if (arrayListSel != null && normalCount == arrayListSel.size()) {
                carItemHolder.storeCheckBox.setChecked(true);
            } else {
                carItemHolder.storeCheckBox.setChecked(false);
            }
        } else {
            carItemHolder.storeCheckBox.setChecked(false);
        }
        // The store name is recorded before the new state is known; an unchecking click later
        // removes it only if the store's list ends up empty.
        carItemHolder.chooseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (!arrayStoreSel.contains(good.getStoreName())) {
                    arrayStoreSel.add(good.getStoreName());
                }
                if (cb.isChecked()) {
                    arrayListSel = mapSel.get(good.getStroeId());
                    if (arrayListSel == null) {
                        arrayListSel = new ArrayList<ShoppingCarGoodBean>();
                    }

                    // Duplicates are detected by product id rather than by object identity, so a
                    // product bound twice is added once.
                    boolean alreadySelected = false;
                    for (ShoppingCarGoodBean bean : arrayListSel) {
                        if (bean.getProductId().equals(good.getProductId())) {
                            alreadySelected = true;
                            break;
                        }
                    }
                    if (alreadySelected == false) {// 不在集合里面存在,才添加，解决有重复数据
                        arrayListSel.add(good);
                        mapSel.put(good.getStroeId(), arrayListSel);
                        handler.sendEmptyMessage(ShoppingCartFragment.MSG_CLEAR_SELECTION);
                        notifyDataSetChanged();
                    }


                } else {

                    // Removing the last selected item of a store also drops the store name, so the
                    // store checkbox falls back to unchecked on the next redraw.
                    arrayListSel = mapSel.get(good.getStroeId());
                    boolean removed = false;
                    if (arrayListSel != null) {
                        for (int i = 0; i < arrayListSel.size(); i++) {
                            ShoppingCarGoodBean bean = arrayListSel.get(i);
                            AppLog.logError("shopcard1:", bean.getProductId().equals(good.getProductId()) + ",");
                            if (bean.getProductId().equals(good.getProductId())) {
                                arrayListSel.remove(bean);
                                if (arrayListSel.size() == 0) {
                                    arrayStoreSel.remove(good.getStoreName());
                                    notifyDataSetChanged();
                                }
                                removed = true;
                                break;
                            }
                        }
                    }
                    AppLog.logError("shopcard1:", removed + ",");
                    // Deselecting any item also tells the fragment to clear its select-all state.
                    if (removed) {
                        notifyDataSetChanged();
                        handler.sendEmptyMessage(ShoppingCartFragment.MSG_CLEAR_SELECTION);
                        handler.sendEmptyMessage(ShoppingCartFragment.MSG_DESELECT_ALL);
                    }
                }

            }
        });

        carItemHolder.storeNameText.setText(good.getStoreName());
        carItemHolder.storeLayout.setVisibility(View.VISIBLE);
        carItemHolder.storeBottomView.setVisibility(View.VISIBLE);
        carItemHolder.storeNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods whose store id is MALL open MainActivity with a fragment extra; any other
                // store opens its shop page in ZhiaiWebActivity, with the id appended to the URL.
                if (good.getStroeId().equals("MALL")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment_new_intent", 6);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ZhiaiWebActivity.class);
                    intent.putExtra("web_url", "https://m.shop.example/shop/" + good.getStroeId());
                    context.startActivity(intent);
                }

            }
        });
        // Checking a store replaces its selected list with all of its normal goods, matched by
        // store name, and reuses the old list object when one exists. Unchecking removes the store
        // from both arrayStoreSel and mapSel and sends MSG_DESELECT_ALL. The two outer branches
        // differ only in whether the name still has to be added.
        carItemHolder.storeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                if (!arrayStoreSel.contains(good.getStoreName())) {


                    if (cb.isChecked()) {
                        cb.setChecked(true);
                        arrayStoreSel.add(good.getStoreName());
                        arrayListSel = mapSel.get(good.getStroeId());
                        if (arrayListSel == null) {
                            arrayListSel = new ArrayList<ShoppingCarGoodBean>();
                        } else {
                            arrayListSel.clear();
                        }
                        for (ShoppingCarGoodBean bean : arrayList) {
                            if (bean.getStoreName().equals(good.getStoreName())
                                    && "normal".equals(bean.getProductStatus())) {
                                arrayListSel.add(bean);
                            }
                        }
                        mapSel.put(good.getStroeId(), arrayListSel);
                    } else {
                        handler.sendEmptyMessage(ShoppingCartFragment.MSG_DESELECT_ALL);
                        cb.setChecked(false);
                        arrayStoreSel.remove(good.getStoreName());
                        mapSel.remove(good.getStroeId());
                    }
                } else {// 已经包含
                    if (cb.isChecked()) {
                        arrayListSel = mapSel.get(good.getStroeId());
                        if (arrayListSel == null) {
                            arrayListSel = new ArrayList<ShoppingCarGoodBean>();
                        } else {
                            arrayListSel.clear();
                        }
                        for (ShoppingCarGoodBean bean : arrayList) {
                            if (bean.getStoreName().equals(good.getStoreName())
                                    && "normal".equals(bean.getProductStatus())) {
                                arrayListSel.add(bean);
                            }
                        }
                        mapSel.put(good.getStroeId(), arrayListSel);
                    } else {
                        handler.sendEmptyMessage(ShoppingCartFragment.MSG_DESELECT_ALL);
                        cb.setChecked(false);
                        arrayStoreSel.remove(good.getStoreName());
                        mapSel.remove(good.getStroeId());
                    }
                }
                // In either case the fragment recomputes the total, and the list redraws the item
                // boxes from the new mapSel contents.
                handler.sendEmptyMessage(ShoppingCartFragment.MSG_UPDATE_TOTAL);
                notifyDataSetChanged();

            }
        });
        if (!arrayStoreName.contains(good.getStoreName())) {
            arrayStoreName.add(good.getStoreName());
        }

        // Finds the first row of this store, and only that row shows the store header and bottom
        // view. A store's goods therefore need to sit next to each other in arrayList to appear
        // under one header; for stores [A, A, B], rows 0 and 2 show headers.
        int firstRow = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            ShoppingCarGoodBean bean = arrayList.get(i);
            if (bean.getStoreName().equals(good.getStoreName())) {
                firstRow = i;
                break;
            }
        }

        if (firstRow == position) {
            carItemHolder.storeLayout.setVisibility(View.VISIBLE);
            carItemHolder.storeBottomView.setVisibility(View.VISIBLE);
        } else {
            carItemHolder.storeLayout.setVisibility(View.GONE);
            carItemHolder.storeBottomView.setVisibility(View.GONE);
        }

        // When the last row binds, isSelectAll reflects only the rows bound since the previous
        // reset. It is reported as MSG_SELECT_ALL or MSG_CLEAR_SELECTION and then reset for the
        // next pass.
        if (position == getCount() - 1) {
            if (isSelectAll && arrayStoreSel != null && arrayStoreSel.size() > 0) {
                handler.sendEmptyMessage(ShoppingCartFragment.MSG_SELECT_ALL);
            } else {
                handler.sendEmptyMessage(ShoppingCartFragment.MSG_CLEAR_SELECTION);
            }

            isSelectAll = true;
        }
        return convertView;
    }

    /**
     * View references cached in each row's tag, so rebinding skips findViewById.
     */
    private class CarItemHolder {
        public TextView priceText;
        public TextView quantityText;
        public TextView nameText;
        public TextView descText;
        public CheckBox chooseCheckBox;
        public ImageView goodImage;
        public ImageView plusImage;
        public ImageView minusImage;
        public TextView storeNameText;
        public TextView storeGotoText;
        public LinearLayout storeLayout;
        public CheckBox storeCheckBox;
        public TextView deleteText;
        public TextView statusText;
        public RelativeLayout numEditLayout;
        public RelativeLayout statusMsgLayout;
        public View storeBottomView;
    }
}
