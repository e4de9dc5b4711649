/*
 * Lists district records in item_search rows showing disName; a null list is replaced by an empty
 * one, so the adapter shows no rows instead of failing.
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
import com.bralania.address.sqlite.DisForm;

/**
 * 城区列表，显示区县名；列表为null时为空
 */
public class SearchAdapter extends ArrayAdapter<DisForm> {

	public SearchAdapter(Context context, List<DisForm> list) {
		super(context, R.layout.item_search, R.id.history_name_tv,
				list == null ? new ArrayList<DisForm>() : list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates or reuses the row and sets toString text; that text is then
		// overwritten with disName.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.history_name_tv)).setText(getItem(position).disName);
		return view;
	}

}
