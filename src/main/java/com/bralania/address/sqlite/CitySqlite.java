/*
 * Reads and writes the city table through the application's shared AppSqlite and maps rows to
 * CityForm. The constructor asks AppSqlite to create the table, with an integer primary key and a
 * city name column. One ContentValues is reused and cleared by each write. Single-row lookups go
 * through a private helper that reads the first row and closes the cursor, and the list query also
 * closes its cursor.
 */
package com.bralania.address.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvalio.framework.sqlite.AppSqlite;
import com.bralania.home.MapApplication;

import java.util.ArrayList;
import java.util.List;

public class CitySqlite {

	private AppSqlite sqlite;
	private ContentValues values;
	private final static String tableName = "addr_city";

	private static CitySqlite instance;

	public CitySqlite() {
		// MapApplication.appSqlite must already be set when this is constructed, since createTable
		// uses it at once.
		sqlite = MapApplication.appSqlite;
		values = new ContentValues();
		createTable();
	}

	private void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("_id integer primary key");
		sb.append(",city_name text");
		sb.append(")");
		sqlite.createTable(tableName, sb.toString());
	}

	public int insert(CityForm city) {
		values.clear();
		values.put("city_name", city.cityName);

		return (int) sqlite.insert(tableName, values);
	}

	public int insert(String cityName) {
		values.clear();
		values.put("city_name", cityName);

		// The long row id from AppSqlite is narrowed to int, and AddressSqliteService stores
		// districts only when it is above zero.
		return (int) sqlite.insert(tableName, values);
	}

	public void updata(CityForm city) {
		values.clear();
		values.put("city_name", city.cityName);

		String whereClause = "_id=?";
		// The id becomes text by concatenation with an empty string, for example 7 becomes "7", to
		// fill the ? placeholder.
		String[] whereArgs = new String[] { "" + city._id };
		sqlite.updata(tableName, values, whereClause, whereArgs);
	}

	public CityForm query(int _id) {

		String[] columns = new String[] { "_id", "city_name" };
		String selection = "_id=?";
		String[] selectionArgs = new String[] { "" + _id };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return query(cursor);
	}

	public CityForm query(String cityName) {

		String[] columns = new String[] { "_id", "city_name" };
		String selection = "city_name=?";
		String[] selectionArgs = new String[] { cityName };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return query(cursor);
	}

	/**
	 * Returns every city row, or null instead of an empty list when the table is empty or no
	 * cursor comes back.
	 */
	public List<CityForm> query() {
		List<CityForm> citys = null;
		Cursor cursor = sqlite.query(tableName, null, null, null, null, null,
				null);
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				// Column indexes are looked up once before the loop. A new cursor sits before the
				// first row, so moveToNext reads every row.
				int _id_index = cursor.getColumnIndex("_id");
				int name_index = cursor.getColumnIndex("city_name");
				citys = new ArrayList<CityForm>();
				while (cursor.moveToNext()) {
					CityForm cityForm = new CityForm();
					cityForm._id = cursor.getInt(_id_index);
					cityForm.cityName = cursor.getString(name_index);
					citys.add(cityForm);
				}
				cursor.close();
			}

		}
		return citys;
	}

	public void delete(int _id) {
		String whereClause = "_id=?";
		String[] whereArgs = new String[] { "" + _id };
		sqlite.delete(tableName, whereClause, whereArgs);
	}

	public void delete(String cityName) {
		String whereClause = "city_name=?";
		String[] whereArgs = new String[] { cityName };
		sqlite.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Returns null when the cursor is null or empty, or cannot move to its first row. Otherwise it
	 * maps only the first row, even if several match, and it closes the cursor on every path that
	 * has one.
	 */
	private CityForm query(Cursor cursor) {
		CityForm cityForm = null;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				cityForm = new CityForm();
				cityForm._id = cursor.getInt(cursor.getColumnIndex("_id"));
				cityForm.cityName = cursor.getString(cursor
						.getColumnIndex("city_name"));

				cursor.close();
			}
		}
		return cityForm;
	}

}
