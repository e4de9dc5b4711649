/*
 * Shows search-history strings in item_search_data rows, filling history_name_tv with each string
 * through ArrayAdapter's default binding.
 */
package com.bralania.search;

import java.util.List;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bralania.R;

/**
 * 搜索历史列表
 */
public class SearchDataAdapter extends ArrayAdapter<String> {

	public SearchDataAdapter(Context context, List<String> keys) {
		super(context, R.layout.item_search_data, R.id.history_name_tv, keys);
	}

}
