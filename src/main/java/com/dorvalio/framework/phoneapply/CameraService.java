package com.dorvalio.framework.phoneapply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvalio.framework.tools.Utils;

/**
 * 系统照相功能服务
 * <p>
 * 必须添加权限
 * <uses-permission android:name="android.permission.CAMERA"></uses-permission>
 * <p>
 * 必须有一个摄像头的硬件功能，里面列表项须有 <uses-feature
 * android:name="android.hardware.camera"></uses-feature>
 * 
 * 
 */
public class CameraService {

	/**
	 * 拍照方法
	 * 
	 * @param context
	 *            当前上下文对象
	 * @param activityResultCode
	 *            传给startActivityForResult()方法用的参数。
	 */
	public static void callCapture(Context context, int activityResultCode) {
		// The check only logs and does not return. context must be an Activity, because the result
		// comes back through its onActivityResult.
		if (context == null) {
			Utils.D("takePhotoBroadcast 方法：参数错误!");
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
		((Activity) context).startActivityForResult(intent, activityResultCode);
	}
}
