/*
 * Starts PushService on any broadcast it receives, unless PushService's static IsStart flag shows
 * the service is already running.
 */
package com.bralania.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartBroadcaseService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PushService.IsStart) {
			Intent intent_service = new Intent();
			
			intent_service.setClass(context, PushService.class);
			context.startService(intent_service);
		
		}
	}

}
