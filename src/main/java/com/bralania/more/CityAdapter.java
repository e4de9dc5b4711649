/*
 * Binds each city string to the city_name_tv text of a city_moban row, using ArrayAdapter's
 * default toString binding.
 */
package com.bralania.more;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bralania.R;

/**
 * 城市列表，第position行即cities[position]
 */
public class CityAdapter extends ArrayAdapter<String> {

	public CityAdapter(Context context, String[] cities) {
		super(context, R.layout.city_moban, R.id.city_name_tv, cities);
	}

}
