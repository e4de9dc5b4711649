// Stand-in for the Baidu statistics SDK: accepts the statistics calls and records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
