/*
 * Application subclass that, at process start, creates the AppSqlite helper and a Constant,
 * publishing the helper through a static field that stays null until onCreate runs.
 */
package com.dorvalio.framework.app;

import android.app.Application;
import android.content.res.Configuration;

import com.dorvalio.framework.constant.Constant;
import com.dorvalio.framework.sqlite.AppSqlite;

public class MainApp extends Application {
	public static AppSqlite appSqlite;
	
	public Constant constant;
	
	private String DBname;
	public MainApp() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 配置文件改变是调用
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		// For package com.example.app the file name is com.example.app.db, passed to AppSqlite
		// with version 1.
		DBname = getPackageName() + ".db";
		appSqlite = new AppSqlite(this, DBname, null, 1);
		
		constant = new Constant();
		
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		// 应用内存低时调用
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// 终止应用程序时调用
		super.onTerminate();
	}


	
}
