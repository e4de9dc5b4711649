/*
 * Keeps a list of distinct search keywords in one SQLite table, search_key, reached through the
 * application-wide AppSqlite held by MapApplication. The constructor creates the table, so an
 * instance can be used straight away. insert checks isExits first, so each string is stored once;
 * delete matches on key_string, and query finds rows that begin with a prefix. Both query methods
 * return null rather than an empty list when no row is found, so callers must check for null.
 */
package com.bralania.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvalio.framework.sqlite.AppSqlite;
import com.dorvalio.framework.tools.Utils;
import com.bralania.home.MapApplication;

import java.util.ArrayList;
import java.util.List;

public class KeySqlite {
	private static final String tableName="search_key";
	private AppSqlite sqlite;
	/**
	 * Reused for every insert, so it is cleared first and a previous key is not sent again.
	 */
	private ContentValues values;
	public KeySqlite() {
		sqlite=MapApplication.appSqlite;
		values=new ContentValues();
		createTable();
	}
	
	/**
	 * 建表
	 */
	private void createTable(){
		StringBuilder sb=new StringBuilder();
		sb.append("(");
		sb.append("_id integer primary key");
		sb.append(",key_string text");
		sb.append(")");
		sqlite.createTable(tableName, sb.toString());
	}
	
	/**
	 * 向表中插入一条数据
	 * @param key
	 */
	public void insert(String key){
		if(key==null){
			Utils.D("数据不能为空");
		}else if(!isExits(key)){
			values.clear();
			values.put("key_string", key);
			sqlite.insert(tableName, values);
		}
	}
	
	/**
	 * 判断相关字段在表中是否存在此字段
	 */
	private boolean isExits(String key){
	    boolean b=false;
		String selection="key_string=?";
		String[] selectionArgs={key};
		// A null column list selects every column; only the row count is used.
		Cursor c=sqlite.query(tableName, null, selection, selectionArgs, null, null, null);
		if(c!=null){
			if(c.getCount()==0){
			  b=false;
			}else{
			  b=true;
			}
			c.close();
		}
		// b stays false when the query returns a null cursor, so insert then goes ahead.
		return b;
	}
	/**
	 * 向表中插入多条数据
	 * @param list
	 */
	public void insert(List<String> list){
		for(String key:list){
			if(list.size()==0||key==null||key.equals("")){
				Utils.D("插入数据不能为空");
			}else{
				insert(key);
			}
		}
	}
	
	/**
	 * 删除与关键字相同的记录
	 */
	public void delete(String key){
		if(key==null){
			Utils.D("输入的删除数据不能为空");
		}else{
			String whereClause="key_string=?";
			String[] whereArgs={key};
			sqlite.delete(tableName, whereClause, whereArgs);
		}
	}
	
	/**
	 * 删除表中所有记录
	 */
	public void deleteAll(){
		sqlite.delete(tableName, null, null);
	}
	
	
	/**
	 * 查询以传入关键字开头的记录
	 * @param key
	 * @return list，无结果时为null
	 */
	public List<String> query(String key){
	    List<String> list=null;
	    if(key==null){
	    	Utils.D("输入的查询数据不能为空");
	    }else{
	    	String[] columns={"_id","key_string"};
			String selection="key_string LIKE ?";
			// Appending % makes this a prefix match: key "ab" matches "ab" and "abc" but not
			// "cab".
			String[] selectionArgs={key+"%"};
			Cursor c=sqlite.query(tableName, columns, selection, selectionArgs, null, null, null);
			if(c!=null){
				if(c.getCount()==0){
					c.close();
				}else{
					list=new ArrayList<String>();
					int key_index=c.getColumnIndex("key_string");
					while(c.moveToNext()){
						String keyss=c.getString(key_index);
						list.add(keyss);
					}
					c.close();
				}
			}
		 }
	    return list;
	}
	
	public List<String> queryAll(){
		List<String> list=null;
	    Cursor c=sqlite.query(tableName, null, null, null, null, null, null);
		if(c!=null){
			if(c.getCount()==0){
				c.close();
			}else{
				list=new ArrayList<String>();
				int key_index=c.getColumnIndex("key_string");
				while(c.moveToNext()){
					String key=c.getString(key_index);
					list.add(key);
				}
				c.close();
			}
		}
	    return list;
	}
}
