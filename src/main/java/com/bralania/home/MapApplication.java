package com.bralania.home;

import android.app.Application;
import android.content.Context;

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

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * 使用地图sdk前需先初始化
		 */
		SDKInitializer.initialize(this);
		app = this;
		DBname = this.getPackageName() + ".db";
		appSqlite = new AppSqlite(this, DBname, null, 1);
	}

}
