/*
 * Runs as a started service whose onCreate launches a background thread that requests one server
 * URL right away and then every 24 hours. Each request sends the id last stored in the "pushdata"
 * preferences, or "1" if none has been stored yet. The response is decoded as GB2312 and parsed
 * into a PushBean. When its message is "OK", the content id is stored for the next request, and a
 * handler message posts a notification that opens LoadingActivity. The static IsStart flag is set
 * in onCreate and cleared in onDestroy so StartBroadcaseService can skip starting the service
 * again.
 */
package com.bralania.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.PushBean;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;

import java.io.UnsupportedEncodingException;

/**
 * 后台对应得Service
 */
public class PushService extends Service {

	/**
	 * Built once in onCreate and reused for every push; the handler replaces its text and click
	 * intent each time.
	 */
	private Notification n;
	private NotificationManager nm;
	/**
	 * Every push is posted under this same id, so a new notification replaces the one already
	 * shown.
	 */
	public static final int ID = 1;
	/**
	 * Public and static so StartBroadcaseService can read it without binding to the service.
	 */
	public static boolean IsStart = false;
	/**
	 * Holds the latest parsed response; ParserData writes it on the request path, and the handler
	 * later reads it on the main thread to get the notification text.
	 */
	private PushBean mPushBean;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in int arithmetic before it is widened
	 * to long.
	 */
	private final long time = 1000 * 60 * 60 * 24; // 24h对应得毫秒数

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IsStart = true;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		n = new Notification();
		n.icon = R.drawable.icon;
		n.tickerText = "有新通知啦";
		n.when = System.currentTimeMillis();
		/* 开启循环请求链接 */
		WhileLink();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		IsStart = false;
	}

	/**
	 * 开启循环请求链接。
	 */
	private void WhileLink() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request is sent before the sleep, so the first poll happens as soon as the
				// service is created.
				while (true) {
					// The preference is read once for this check and again for the call; until a
					// successful response stores an id, "1" is sent.
					if (readIdFromPreference() == null) {
						/* 第一次请求时 id 默认填写1 */
						HttpRequest(Constant.CHOOSEURL[0][9], "1");
					} else {
						HttpRequest(Constant.CHOOSEURL[0][9],
								readIdFromPreference());
					}
					try {
						
						Thread.sleep(time);// 每隔一天去请求链接
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * 请求链接
	 * 
	 * @param HostUrl
	 *            前的路径
	 */
	private void HttpRequest(String HostUrl, String id) {
		// Produces HostUrl?optiontype=androidMess&id=<id>; for example, with id "1" the URL ends
		// in "&id=1". The id is appended without URL encoding.
		StringBuffer sbf = new StringBuffer();
		sbf.append(HostUrl).append("?optiontype=androidMess").append("&id=")
				.append(id);
		String Regest_url = sbf.toString();
		if (Regest_url == null || "".equals(Regest_url)) {
			return;
		}
		HttpRequest.GetReauestData(Regest_url, new OnRequestListener() {
			
			@Override
			public void onFinish(int httpStatusCode, byte[] result, String tag) {
				
				// The status code is not checked, so any non-null body is parsed and a null body
				// is dropped.
				if (result != null) {
					ParserData(result);
				}
			}
		});
	}

	/**
	 * 解析数据,把ID写入缓存
	 * 
	 * @param result
	 *            得到的数据。
	 */
	private void ParserData(byte[] result) {
		try {
			mPushBean = DocumentParser.paserPushBean(new String(result,
					"GB2312"));
			if (mPushBean == null) {
				return;
			}
			// Only "OK" stores the id and raises the notification; "NO_DATA" or any other message
			// leaves both untouched.
			if ("OK".equals(mPushBean.getMessage())) {
				writeIdInPreference();
				// The notification is posted from the handler, which was created with the service
				// on the main thread, rather than from the request callback.
				handler.sendEmptyMessage(0);
			} else if ("NO_DATA".equals(mPushBean.getMessage())) {

			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入公共Preference数据
	 */
	private void writeIdInPreference() {
		SharedPreferences sharedata = getSharedPreferences("pushdata",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString("id", mPushBean.getContent().getID());
		// commit writes synchronously, so the next pass of the loop reads the new id.
		editor.commit();
	}

	/**
	 * 读取Preference中的ID
	 * 
	 * @return id
	 */
	private String readIdFromPreference() {
		SharedPreferences sharedata = getSharedPreferences("pushdata",
				Context.MODE_PRIVATE);
		// The null default is the "no id yet" signal that the polling loop checks.
		String id = sharedata.getString("id", null);
		return id;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				// 添加一个点击后打开一个新的页面的Intent
				Intent intent = new Intent(PushService.this,
						LoadingActivity.class);
				PendingIntent pi = PendingIntent.getActivity(PushService.this,
						0, intent, 0);
				n.setLatestEventInfo(PushService.this, "掌中全房推送消息", mPushBean.getContent().getMESSAGE(), pi);
				nm.notify(ID, n);

				break;

			default:
				break;
			}
		}
	};

}
