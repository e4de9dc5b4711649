/*
 * Reads and writes the district table through the shared AppSqlite and maps rows to DisForm. Each
 * row is keyed by its own row id and the owning city's row id. The constructor creates the table,
 * and each write clears and refills one reused ContentValues. Single-row lookups share a private
 * helper that maps only the first row and closes the cursor, while the per-city list query builds
 * its own list.
 */
package com.bralania.address.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvalio.framework.sqlite.AppSqlite;
import com.bralania.home.MapApplication;

import java.util.ArrayList;
import java.util.List;

public class DisSqlite {

	private AppSqlite sqlite;
	private ContentValues values;
	private final static String tableName = "addr_dis";

	public DisSqlite() {
		// Takes the same MapApplication.appSqlite object that CitySqlite and StreetSqlite use.
		sqlite = MapApplication.appSqlite;
		values = new ContentValues();
		createTable();
	}

	private void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("_id integer primary key");
		sb.append(",city_id integer");
		sb.append(",dis_name text");
		sb.append(")");
		sqlite.createTable(tableName, sb.toString());
	}

	public int insert(DisForm dis) {
		values.clear();
		values.put("city_id", dis.cityId);
		values.put("dis_name", dis.disName);
		return (int) sqlite.insert(tableName, values);
	}

	public int insert(int cityId, String disName) {

		values.clear();
		values.put("city_id", cityId);
		values.put("dis_name", disName);
		// Returns the new row id narrowed to int, and AddressSqliteService passes it on as the
		// district id of each street.
		return (int) sqlite.insert(tableName, values);
	}

	public void updata(DisForm dis) {
		values.clear();
		values.put("dis_name", dis.disName);
		// Both the row id and the city id must match, and only the name changes. A DisForm whose
		// cityId differs from the stored one updates no row.
		String whereClause = "_id=? AND city_id=?";
		String[] whereArgs = new String[] { "" + dis._id, "" + dis.cityId };
		sqlite.updata(tableName, values, whereClause, whereArgs);
	}

	public DisForm query(int cityId, int _id) {

		String[] columns = new String[] { "_id", "dis_name", "city_id" };
		String selection = "_id=? AND city_id=?";
		String[] selectionArgs = new String[] { "" + _id, "" + cityId };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return query(cursor);
	}

	public DisForm query(int cityId, String disName) {

		String[] columns = new String[] { "_id", "dis_name", "city_id" };
		String selection = "city_id=? AND dis_name=?";
		String[] selectionArgs = new String[] { "" + cityId, disName };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		return query(cursor);
	}

	/**
	 * Returns null, not an empty list, when the city has no districts or no cursor comes back.
	 */
	public List<DisForm> query(int cityId) {
		List<DisForm> diss = null;

		String[] columns = new String[] { "_id", "dis_name", "city_id" };
		String selection = "city_id=?";
		String[] selectionArgs = new String[] { "" + cityId };
		Cursor cursor = sqlite.query(tableName, columns, selection,
				selectionArgs, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				// Indexes are read once, and moveToNext starts before the first row, so every
				// matching row becomes one DisForm in cursor order.
				int _idIndex = cursor.getColumnIndex("_id");
				int city_idIndex = cursor.getColumnIndex("city_id");
				int nameIndex = cursor.getColumnIndex("dis_name");
				diss = new ArrayList<DisForm>();
				while (cursor.moveToNext()) {
					DisForm dis = new DisForm();
					dis._id = cursor.getInt(_idIndex);
					dis.cityId = cursor.getInt(city_idIndex);
					dis.disName = cursor.getString(nameIndex);

					diss.add(dis);
				}
				cursor.close();
			}
		}

		return diss;
	}

	public void delete(int _id, int cityId) {

		String whereClause = "_id=? AND city_id=?";
		String[] whereArgs = new String[] { "" + _id, "" + cityId };
		sqlite.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Removes every district of that city with exactly this name, since the table declares no
	 * unique constraint on names.
	 */
	public void deleteC(int cityId, String disName) {
		String whereClause = "city_id=? AND dis_name=?";

		String[] whereArgs = new String[] { "" + cityId, disName };
		sqlite.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Returns null for a null or empty cursor, or when it cannot reach the first row. Otherwise it
	 * maps only the first row and closes the cursor.
	 */
	private DisForm query(Cursor cursor) {
		DisForm disForm = null;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				disForm = new DisForm();
				disForm._id = cursor.getInt(cursor.getColumnIndex("_id"));
				disForm.disName = cursor.getString(cursor
						.getColumnIndex("dis_name"));
				disForm.cityId = cursor.getInt(cursor.getColumnIndex("city_id"));
				cursor.close();
			}
		}
		return disForm;
	}

}
