/*
 * Lists guests as check boxes and keeps a caller-owned selection list in step with the ticks. Each
 * bind derives the tick from whether the guest's id is in that list. Each click adds or removes
 * the guest, or shows a toast once maxSelected is reached. Every click then calls
 * notifyDataSetChanged, so the boxes are redrawn from the list.
 */
package com.beldalio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.beldalio.app.R;
import com.beldalio.app.bean.PersonNameBean;
import com.beldalio.app.util.ToastUtil;

import java.util.ArrayList;

/**
 * The account's guests, each with a check box. Ticking adds the guest to the caller's selected
 * list and unticking removes it; at most maxSelected guests can be ticked.
 */
public class PersonChoseAdapter extends BaseAdapter {

	private ArrayList<PersonNameBean> persons;

	private Context context;

	/**
	 * This is the caller's own list object, not a copy. The adds and removes below change what the
	 * caller sees.
	 */
	private ArrayList<PersonNameBean> selected;

	/**
	 * At zero, every attempt to tick shows the limit toast, but unticking still works.
	 */
	private int maxSelected;

	public PersonChoseAdapter(ArrayList<PersonNameBean> persons, Context context, ArrayList<PersonNameBean> selected, int maxSelected) {
		this.persons = persons;
		this.context = context;
		this.selected = selected;
		this.maxSelected = maxSelected;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_person_chose, parent, false);
		}
		final PersonNameBean person = persons.get(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_list_item_person);
		checkBox.setText(person.getCheckInPersonName());
		// The tick is set from the selection on each bind, so a recycled box never carries over
		// the previous guest's state.
		checkBox.setChecked(indexOfSelected(person) >= 0);
		// A new listener is set on each bind, so a reused box acts for the guest now shown in it.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = indexOfSelected(person);
				// Unticking is always allowed. With maxSelected 2 and two guests already chosen, a
				// third tick falls through to the toast.
				if (index >= 0) {
					selected.remove(index);
				} else if (selected.size() < maxSelected) {
					selected.add(person);
				} else {
					ToastUtil.showToast(context, context.getString(R.string.person_chose_max, maxSelected));
				}
				// The box flips itself when clicked. Rebinding resets it from the selection, which
				// matters after a refused tick.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/** Selected guests are matched by id, so a selection outlives a reload of the list. */
	private int indexOfSelected(PersonNameBean person) {
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i).getCheckInPersonId().equals(person.getCheckInPersonId())) {
				return i;
			}
		}
		return -1;
	}
}
