/*
 * Stores Detail records in a table of the shared application database and reads them back by
 * detail id. The constructor takes the database from MapApplication and defines the table before
 * any insert, delete or query runs. Each Detail's image and floor-plan lists travel as
 * comma-joined strings: insert flattens them with the getters, and query rebuilds them with the
 * setters.
 */
package com.bralania.favorites;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvalio.framework.sqlite.AppSqlite;
import com.bralania.home.MapApplication;
import com.bralania.utils.LogUtil;

/**
 * 
 *         详情数据库操作类
 */
public class DetailSqlite {
	/** 表名 */
	public static final String tableName = "detail_table";

	private String TAG = "DetailSqlite";

	private AppSqlite sqlite;
	private ContentValues values;

	public DetailSqlite() {
		// The database comes from a static field on MapApplication, so it must be set before any
		// instance is built.
		sqlite = MapApplication.appSqlite;
		// One ContentValues object is reused by every insert and cleared at its start, so no
		// column from a previous record carries over.
		values = new ContentValues();
		createTable();
	}

	/**
	 * 创建表
	 */
	private void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		// _id is the row key; detail_id is a separate, non-unique column, so inserting the same
		// Detail twice stores two rows.
		sb.append("_id integer primary key");
		sb.append(",detail_id integer");// 房产信息Id
		sb.append(",images_addr text");// 房源图片地址(用","隔开)
		sb.append(",sd_addr text");// 户型地址(用","隔开)
		sb.append(",price text");// 总价
		sb.append(",property text");// 房型
		sb.append(",face text");// 朝向
		sb.append(",floor text");// 楼层
		sb.append(",years text");// 年代
		sb.append(",average text");// 均价
		sb.append(",address text");// 房源位置
		sb.append(",description text");// 描述
		sb.append(",longitude text");// 经度
		sb.append(",latitude text");// 纬度
		sb.append(")");
		sqlite.createTable(tableName, sb.toString());
	}

	
	/**
	 * 功能: 插入新的详情条目<br>
	 * @param detail 房产信息
	 * @return 插入的行Id
	 */
	public int insert(Detail detail) {
		LogUtil.log(TAG, "insert");
		values.clear();
		values.put("detail_id", detail.detailId);
		values.put("images_addr", detail.getImageAddr());
		values.put("sd_addr", detail.getSdAddr());
		values.put("price", detail.price);
		values.put("property", detail.property);
		values.put("face", detail.face);
		values.put("floor", detail.floor);
		values.put("years", detail.years);
		values.put("average", detail.average);
		values.put("address", detail.address);
		values.put("description", detail.description);
		values.put("longitude", detail.longitude);
		values.put("latitude", detail.latitude);
		LogUtil.log(TAG, "longitude"+detail.longitude);
		LogUtil.log(TAG, "latitude"+detail.latitude);
		// The row id returned by the insert, a long, is narrowed to int.
		return (int) sqlite.insert(tableName, values);
	}

	/**
	 * 功能: 删除详情条目<br>
	 * @param detailId 房产信息Id
	 */
	public void delete(int detailId)
	{
		String where = "detail_id=?";
		// The id is bound as a string argument; e.g. detailId 42 gives "detail_id=?" with {"42"},
		// removing every row with that id.
		String[] whereArgs = new String[]{""+detailId};
		sqlite.delete(tableName, where, whereArgs);
	}
	
	public Detail query(int detailId)
	{
		String selection = "detail_id=?";
		String[] selectionArgs = new String[]{""+detailId};
		// The null column list selects all columns, and no ordering is given.
		Cursor cursor = sqlite.query(tableName, null, selection, selectionArgs, null,null,null);
		Detail result = null;
		// A null cursor or an empty result yields null, so callers must check for it.
		if (cursor == null)
			return result;
		if (cursor.getCount() != 0) {// 判断表不为空
			// 得到各个列的索引
			int detail_idIndex = cursor.getColumnIndex("detail_id");
			int images_addrIndex = cursor.getColumnIndex("images_addr");
			int sd_addrIndex = cursor.getColumnIndex("sd_addr");
			int priceIndex = cursor.getColumnIndex("price");
			int propertyIndex = cursor.getColumnIndex("property");
			int faceIndex = cursor.getColumnIndex("face");
			int floorIndex = cursor.getColumnIndex("floor");
			int yearsIndex = cursor.getColumnIndex("years");
			int averageIndex = cursor.getColumnIndex("average");
			int addressIndex = cursor.getColumnIndex("address");
			int descriptionIndex = cursor.getColumnIndex("description");
			int longitudeIndex = cursor.getColumnIndex("longitude");
			int latitudeIndex = cursor.getColumnIndex("latitude");

			// Each row overwrites result, so with duplicate detail_id rows the last one read is
			// returned.
			while (cursor.moveToNext()) {
				result = new Detail();
				result.detailId = cursor.getInt(detail_idIndex);
				String imagesAddr = cursor.getString(images_addrIndex);
				String sdAddr = cursor.getString(sd_addrIndex);
				result.price = cursor.getString(priceIndex);
				result.property = cursor.getString(propertyIndex);
				result.face = cursor.getString(faceIndex);
				result.floor = cursor.getString(floorIndex);
				result.years = cursor.getString(yearsIndex);
				result.average = cursor.getString(averageIndex);
				result.address = cursor.getString(addressIndex);
				result.description = cursor.getString(descriptionIndex);
				result.longitude = cursor.getString(longitudeIndex);
				result.latitude = cursor.getString(latitudeIndex);
				// The lists are rebuilt from the stored comma-joined text; an empty stored string
				// leaves them null.
				result.setImageAddr(imagesAddr);
				result.setSdAddr(sdAddr);
			}
		}
		cursor.close();
		return result;
	}
}
