/*
 * Reads and writes the street table through the shared AppSqlite, storing each street with the row
 * ids of its city and district, and maps rows to StreetForm. The constructor creates the table,
 * and each write reuses one ContentValues that it clears first. Two private helpers turn a cursor
 * into results: query(Cursor) maps only the first row, and qurey(Cursor) maps every row into a
 * list. Both close the cursor.
 */
package com.bralania.address.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvalio.framework.sqlite.AppSqlite;
import com.bralania.home.MapApplication;

import java.util.ArrayList;
import java.util.List;

public class StreetSqlite {

	private AppSqlite sqlite;
	private ContentValues values;
	private final static String tableName = "addr_street";

	public StreetSqlite() {

		// MapApplication.appSqlite must be set before construction, because createTable uses it
		// right away.
		sqlite = MapApplication.appSqlite;
		values = new ContentValues();
		createTable();
	}

	private void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("_id integer primary key");
		sb.append(",city_id integer");
		sb.append(",dis_id integer");
		sb.append(",street_name text");
		sb.append(")");
		sqlite.createTable(tableName, sb.toString());
	}

	public int insert(StreetForm street) {
		values.clear();

		values.put("city_id", street.cityId);
		values.put("dis_id", street.disId);
		values.put("street_name", street.streetName);
		return (int) sqlite.insert(tableName, values);
	}

	/**
	 * Unlike insert(StreetForm), this drops the new row id, and AddressSqliteService uses this
	 * form during the XML import.
	 */
	public void insert(int cityId, int disId, String streetName) {
		values.clear();

		values.put("city_id", cityId);
		values.put("dis_id", disId);
		values.put("street_name", streetName);
		sqlite.insert(tableName, values);
	}

	public void updata(StreetForm street) {
		values.clear();

		values.put("street_name", street.streetName);
		// All three ids must match and only street_name changes, so this method cannot move a
		// street to another city or district.
		String whereClause = "city_id=? AND dis_id=? AND _id=?";
		String[] whereArgs = new String[] { "" + street.cityId,
				"" + street.disId, "" + street._id };
		sqlite.updata(tableName, values, whereClause, whereArgs);
	}

	public List<StreetForm> query(int cityId, int disId) {

		String[] columns = new String[] { "_id", "city_id", "dis_id",
				"street_name" };
		String selection = "city_id=? AND dis_id=?";
		String[] selectionArgs = new String[] { "" + cityId, "" + disId };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return qurey(cursor);
	}

	/**
	 * Matches on the district id alone and leaves the city id out of the filter.
	 */
	public List<StreetForm> query(int disId) {

		String[] columns = new String[] { "_id", "city_id", "dis_id",
				"street_name" };
		String selection = "dis_id=?";
		String[] selectionArgs = new String[] {"" + disId };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return qurey(cursor);
	}

	public StreetForm query(int cityId, int disId, String name) {

		String[] columns = new String[] { "_id", "city_id", "dis_id",
				"street_name" };
		// Returns null when no street matches, and only the first row when several streets share
		// the name.
		String selection = "city_id=? AND dis_id=? AND street_name=? ";
		String[] selectionArgs = new String[] { "" + cityId, "" + disId, name };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return query(cursor);

	}

	public void delete(int _id, int cityId, int disId) {
		String whereClause = "_id=? AND city_id=? AND dis_id=?";
		String[] whereArgs = new String[] { "" + _id, "" + cityId, "" + disId };
		sqlite.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Deletes every row with that name in the district, since the table declares no unique
	 * constraint on street names.
	 */
	public void delete(int cityId, int disId, String streetName) {
		String whereClause = "city_id=? AND dis_id=? AND street_name=?";
		String[] whereArgs = new String[] { cityId + "", disId + "",
				streetName };
		sqlite.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Maps only the first row and returns null for a null or empty cursor, or when it cannot move
	 * to the first row. It closes the cursor on every path that has one.
	 */
	private StreetForm query(Cursor cursor) {
		StreetForm streetForm = null;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				streetForm = new StreetForm();
				streetForm._id = cursor.getInt(cursor.getColumnIndex("_id"));
				streetForm.disId = cursor.getInt(cursor.getColumnIndex("dis_id"));
				streetForm.cityId = cursor.getInt(cursor
						.getColumnIndex("city_id"));
				streetForm.streetName = cursor.getString(cursor
						.getColumnIndex("street_name"));
				cursor.close();
			}
		}
		return streetForm;
	}

	/**
	 * Returns null, not an empty list, when nothing matches or the cursor is null. For example,
	 * two streets stored under district 3 give a list of two StreetForm objects in cursor order.
	 */
	private List<StreetForm> qurey(Cursor cursor) {
		List<StreetForm> streets = null;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				int _idIndex = cursor.getColumnIndex("_id");
				int city_idIndex = cursor.getColumnIndex("city_id");
				int dis_idIndex = cursor.getColumnIndex("dis_id");
				int nameIndex = cursor.getColumnIndex("street_name");
				streets = new ArrayList<StreetForm>();
				while (cursor.moveToNext()) {
					StreetForm street = new StreetForm();
					street._id = cursor.getInt(_idIndex);
					street.cityId = cursor.getInt(city_idIndex);
					street.disId = cursor.getInt(dis_idIndex);
					street.streetName = cursor.getString(nameIndex);
					streets.add(street);
				}
				cursor.close();
			}
		}
		return streets;

	}

}
