/*
 * Lists street records in item_search rows showing streetName; a null list is swapped for an empty
 * one, so the adapter just shows no rows.
 */
package com.bralania.search;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.address.sqlite.StreetForm;

/**
 * 街道列表，显示街道名；列表为null时为空
 */
public class Selection_Module_Adapter extends ArrayAdapter<StreetForm> {

	public Selection_Module_Adapter(Context context, List<StreetForm> list) {
		super(context, R.layout.item_search, R.id.history_name_tv,
				list == null ? new ArrayList<StreetForm>() : list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter first fills the row with toString text, which is then replaced by
		// streetName.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.history_name_tv)).setText(getItem(position).streetName);
		return view;
	}

}
