/*
 * Registers a receiver for the "ExitApp" broadcast in onCreate and removes it in onDestroy, so
 * every subclass screen still alive finishes itself when that broadcast arrives.
 */
package com.bralania.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 收到"ExitApp"广播（主界面连按两次返回键退出时发出）后关闭本页面
 */
public class BaseActivity extends Activity {

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(exitReceiver, new IntentFilter("ExitApp"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws, so subclasses must call super.onCreate.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

}
