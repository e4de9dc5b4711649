/*
 * Splash screen shown at start-up: it clears the pending push notification, makes sure PushService
 * is running and builds a DbCtrl. After a one-second delay it hands off to either the welcome
 * pages or the home map. The choice depends on the iswelcome flag in the private "data"
 * preferences, which is written the first time the welcome route is taken.
 */
package com.bralania.more;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorvalio.framework.tools.Utils;
import com.bralania.R;
import com.bralania.address.sqlite.DbCtrl;
import com.bralania.home.Home_Map_Activity;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setScreenNoTitle(this);
		setContentView(R.layout.loading_layout);
		/*
		 * 清除新消息提示
		 */
		
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(PushService.ID);
        
		// PushService.IsStart avoids sending a second start request when the service already
		// reports itself running.
		if(!PushService.IsStart){
			Intent intent_service = new Intent(this,PushService.class);
			startService(intent_service);
		}
		new DbCtrl(LoadingActivity.this);

		// The TimerTask runs on the timer's own thread, so it only posts to handler, and the
		// activity switch happens on the main thread one second later. On first launch the flag
		// defaults to false, so the user sees WelcomeActivity and the flag becomes true; every
		// later launch goes straight to Home_Map_Activity.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);

			}
		};
		timer.schedule(task, 1000);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ReadPreferences()) {
				intent = new Intent(LoadingActivity.this, Home_Map_Activity.class);
			} else {
				intent = new Intent(LoadingActivity.this,WelcomeActivity.class);
				WritePreferences();
			}
			startActivity(intent);
			finish();
		};
	};

	public void WritePreferences() {

		// 获得SharedPreferences对象,存在data.xml,采用私有方式存储，只有创建它的程序才可以访问
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);

		// 获取编辑器对象
		SharedPreferences.Editor edit = sharedata.edit();

		edit.putBoolean("iswelcome", true);

		// 提交修改内容
		edit.commit();
	}

	/**
	 * 判断欢迎页是否已经显示过（data.xml中的iswelcome标记）
	 * 
	 * @return 已显示过返回true
	 */
	public boolean ReadPreferences() {
		// 获得SharedPreferences对象,存在data.xml,采用私有方式存储，只有创建它的程序才可以访问
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);

		// 判断是否存在.第一个参数键，第二个默认值
		boolean booleans = sharedata.getBoolean("iswelcome", false);

		return booleans;
	}

}
