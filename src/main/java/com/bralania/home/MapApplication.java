/*
 * Initializes the map SDK when the process starts and opens the app-wide database, keeping the
 * application instance and the AppSqlite in static fields.
 */
package com.bralania.home;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.dorvalio.framework.sqlite.AppSqlite;

public class MapApplication extends Application {
	static MapApplication app;
	Context mContext;
	/**
	 * 数据库名
	 */
	private String DBname;

	public static AppSqlite appSqlite;

	/** 旧版地图接口的管理器，由地图页面首次使用时创建 */
	public BMapManager mapManager;
	/** 旧版地图接口的授权key */
	public String mStrKey = "";

	/** 旧版地图接口的授权回调 */
	public static class MyGeneralListener implements MKGeneralListener {
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * 使用地图sdk前需先初始化
		 */
		SDKInitializer.initialize(this);
		app = this;
		// The database is named after the package, so a package a.b gives a.b.db, opened at
		// version 1.
		DBname = this.getPackageName() + ".db";
		appSqlite = new AppSqlite(this, DBname, null, 1);
	}

}
