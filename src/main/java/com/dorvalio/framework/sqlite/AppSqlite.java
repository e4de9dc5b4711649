/*
 * Wraps SQLiteOpenHelper with table-name-based create, insert, update, query and delete helpers.
 * Each method first checks its required arguments; if one is null it logs through Utils.D and
 * returns early with -1, null or nothing. Otherwise it opens the writable database and hands the
 * call to the matching SQLiteDatabase method. onCreate and onUpgrade do nothing, so a table exists
 * only after createTable has been called for it.
 */
package com.dorvalio.framework.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvalio.framework.tools.Utils;

public class AppSqlite extends SQLiteOpenHelper {

	public AppSqlite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 创建数据表
	 * 
	 * @param tableName
	 * @param fields
	 */
	public void createTable(String tableName, String fields) {

		if (tableName == null || fields == null) {
			Utils.D("向数据库插入数据，传递的参数不能为空！");
			return;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null) {
			Utils.D("获取数据库操作对象失败！");
			return;
		}
		// fields is appended straight after the table name, so it must be the parenthesised column
		// list: "user" with "(id INTEGER, name TEXT)" gives "create table if not exists user(id
		// INTEGER, name TEXT)". Repeated calls leave an existing table unchanged.
		String sql = "create table if not exists " + tableName + fields;
		Utils.D("创建数据表的命令为 :" + sql);
		db.execSQL(sql);
	}

	/**
	 * 添加数据
	 * 
	 * @param tableName
	 * @param value
	 */
	public long insert(String tableName, ContentValues value) {

		if (tableName == null || value == null) {
			Utils.D("向数据库插入数据，传递的参数不能为空！");
			return -1;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns SQLiteDatabase.insert's result, which is the new row ID, or -1 when the insert
		// fails.
		return db.insert(tableName, null, value);
	}

	/**
	 * 更新数据
	 * 
	 * @param tableName
	 * @param value
	 * @param where
	 * @param whereArgs
	 */
	public void updata(String tableName, ContentValues value, String where,
			String[] whereArgs) {

		if (tableName == null || value == null) {
			Utils.D("更新数据时，表明或者值，不能为null！");
			return;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// The count of changed rows is discarded; a null where updates every row of the table.
		db.update(tableName, value, where, whereArgs);
	}

	/**
	 * 查询数据
	 * 
	 * @param tableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cursor = null;
		if (tableName == null) {
			Utils.D("查询数据，表名不能为null！");
			return cursor;
		}

		// The cursor is returned open, and the caller must close it.
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.query(tableName, columns, selection, selectionArgs,
				groupBy, having, orderBy);
		return cursor;
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 * @param where
	 * @param whereArgs
	 */
	public void delete(String tableName, String where, String[] whereArgs) {
		if (tableName == null) {
			Utils.D("删除数据，表名不能为null！");
			return;
		}
		// 获取数据库权限.
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where deletes every row of the table.
		db.delete(tableName, where, whereArgs);
	}
}
