/*
 * Lists fuzzy search results in item_search_data rows and replaces the default toString text with
 * each bean's NAME.
 */
package com.bralania.search;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.beans.FuzzyContentBean;

/**
 * 模糊搜索结果列表，显示NAME
 */
public class SearchFuzzyDataAdapter extends ArrayAdapter<FuzzyContentBean> {

	public SearchFuzzyDataAdapter(Context context, List<FuzzyContentBean> list) {
		super(context, R.layout.item_search_data, R.id.history_name_tv, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView handles inflating and reusing the row, so only the text has to be set
		// afterwards.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.history_name_tv)).setText(getItem(position).getNAME());
		return view;
	}

}
