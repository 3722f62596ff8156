/*
 * Shows a list of delivery addresses and lets the user delete one, edit one or make one the
 * default. getView binds each row and wires its three controls to deleteAddress, modifyAddr and
 * setDefaultAddr. Delete and set-default call AddressManager and change the shared addressList
 * only inside their callbacks, then refresh with notifyDataSetChanged. After a default change the
 * list is re-sorted so the default entry sits at index 0, and setDefaultAddr relies on that when
 * it clears the old default.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.ReceiverBean;
import com.beldalio.app.manager.AddressManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.ReceiverActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 地址列表适配器
 * 
 */
public class AddressListAdapter extends BaseAdapter {

    /**
     * Stored by reference without copying, so removals and flag changes made here also show in the
     * caller's list.
     */
    private ArrayList<ReceiverBean> addressList;
    private Context context;
    private AddressManager addressManager;

    public AddressListAdapter(ArrayList<ReceiverBean> addressList, Context context) {
        this.addressList = addressList;
        this.context = context;
        addressManager = AddressManager.getInstance(context);
    }

    private class AddressViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView addressText;

        TextView deleteText;
        TextView modifyText;

        CheckBox defaultCheckBox;

    }

    /**
     * Orders entries by the length of their isDefault text, longest first: comparing "yes" (3)
     * with "no" (2) gives 2 - 3 = -1, so "yes" entries come first. Collections.sort is stable, so
     * entries with equal flags keep their relative order.
     */
    private void sortByStatus() {
        Collections.sort(addressList, new Comparator<ReceiverBean>() {
            @Override
            public int compare(ReceiverBean o1, ReceiverBean o2) {
                return o2.getIsDefault().length() - o1.getIsDefault().length();
            }
        });
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is filled only when no view is recycled; otherwise it is replaced by the
        // holder stored in the recycled view's tag.
        AddressViewHolder holder = new AddressViewHolder();
        View view = convertView;
        if (convertView == null) {
            view = setViewHolder(holder);
        } else {
            holder = (AddressViewHolder) view.getTag();
        }
        // 刷新ListView的item
        ReceiverBean addr = addressList.get(position);
        holder.nameText.setText(addr.getAttnName());
        holder.phoneText.setText(addr.getTelePhone());

        String address = addr.getProvinceGeoNameLocal() + addr.getCityGeoNameLocal() +
                addr.getCountyGeoNameLocal() + addr.getAddress1();
        holder.addressText.setText(address);

        // 删除地址
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound; rebinding the view replaces this
                // listener with one for the new position.
                deleteAddress(position);

            }
        });

        // 编辑地址
        holder.modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyAddr(position);

            }
        });
        // Only the exact text "no" counts as non-default; any other value checks the box.
        if (addr.getIsDefault().equals("no")) {
            holder.defaultCheckBox.setChecked(false);
            holder.defaultCheckBox.setEnabled(true);

        } else {
            holder.defaultCheckBox.setChecked(true);

        }
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // made above during binding do not send a request.
        holder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultAddr(position, (CheckBox) v);
            }
        });
        return view;
    }

    private void modifyAddr(int position) {
        Intent intent = new Intent(context, ReceiverActivity.class);
        // putExtra accepts the bean only because ReceiverBean is Serializable or Parcelable.
        intent.putExtra("modify_addr", addressList.get(position));
        context.startActivity(intent);
    }

    /**
     * 删除地址，同步删除服务器上的数据
     */
    private void deleteAddress(final int position) {

        String contactMechId = addressList.get(position).getContactMechId();

        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorCode, String errorMessage, Object result) {
                super.onResult(success, errorCode, errorMessage, result);
                if (success) {
                    // Removes by the index captured at bind time once the server confirms; on
                    // failure the list is left unchanged.
                    addressList.remove(position);
                    notifyDataSetChanged();
                }
            }
        };

        addressManager.deleteContact(context, contactMechId, callback);
    }

    private void setDefaultAddr(final int position, final CompoundButton checkBox) {

        String contactMechId = addressList.get(position).getContactMechId();
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String errorCode, String errorMessage, Object result) {
                super.onResult(success, errorCode, errorMessage, result);
                // On failure the data was never changed, so refreshing rebinds the row and resets
                // the checkbox from isDefault, which undoes the user's click.
                if (!success) {
                    notifyDataSetChanged();
                    return;
                }
                checkBox.setEnabled(false);// 设置为默认地址，不允许点击
                addressList.get(position).setIsDefault("yes");
                // Only index 0 is cleared, which holds the previous default as long as
                // sortByStatus ran after the last change. For example, tapping index 2 marks it
                // "yes" and index 0 "no", and sorting then moves the new default to the top.
                // Tapping index 0 needs no clearing.
                if (position != 0) {
                    addressList.get(0).setIsDefault("no");
                }
                sortByStatus();
                notifyDataSetChanged();
            }
        };
        addressManager.setDefaultContact(context, contactMechId, callback);

    }

    private View setViewHolder(AddressViewHolder holder) {

        View view = RelativeLayout.inflate(context, R.layout.list_item_address, null);

        holder.phoneText = (TextView) view.findViewById(R.id.txt_list_item_address_phone);
        holder.addressText = (TextView) view.findViewById(R.id.txt_list_item_address);
        holder.deleteText = (TextView) view.findViewById(R.id.txt_list_item_address_delete);
        holder.modifyText = (TextView) view.findViewById(R.id.txt_list_item_address_modify);
        holder.defaultCheckBox = (CheckBox) view.findViewById(R.id.cb_list_item_address_isdefault);
        holder.nameText = (TextView) view.findViewById(R.id.tv_receiver_name);
        // The tag carries the holder so getView can reuse these lookups for recycled rows.
        view.setTag(holder);
        return view;

    }
}
