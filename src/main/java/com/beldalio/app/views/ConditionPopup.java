/*
 * Shows the condition names in a list popup below the anchor view. A tap writes into the caller's
 * own current object, sends a message, and closes the popup. Every getInstance call makes a new,
 * separate popup helper.
 */
package com.beldalio.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldalio.app.bean.ConditionBean;

import java.util.ArrayList;

/**
 * Drop-down list of filter conditions under an anchor view. A pick copies the chosen name and code
 * into the current condition and sends it to the handler as message what=1.
 */
public class ConditionPopup {

	private Context context;

	/**
	 * No instance is shared, because getInstance builds a new one each time.
	 */
	private ConditionPopup(Context context) {
		this.context = context;
	}

	public static ConditionPopup getInstance(Context context) {
		return new ConditionPopup(context);
	}

	public void show(View anchor, final ArrayList<ConditionBean> items, final ConditionBean current, final Handler handler) {
		// The names keep the same order as items, so a list position indexes both.
		ArrayList<String> names = new ArrayList<String>();
		for (ConditionBean item : items) {
			names.add(item.getName());
		}
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		// The popup is focusable. With a background drawable set, where color 0 is fully
		// transparent, and outside touches enabled, a touch outside closes it.
		final PopupWindow popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// current is changed in place, so the object in the message is the same instance
				// the caller passed in.
				current.setName(items.get(position).getName());
				current.setCode(items.get(position).getCode());
				// The message has what = 1 and obj = current.
				handler.obtainMessage(1, current).sendToTarget();
				popup.dismiss();
			}
		});
		popup.showAsDropDown(anchor);
	}
}
