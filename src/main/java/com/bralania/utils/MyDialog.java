/*
 * Passes its theme straight to Dialog and adds no behaviour of its own.
 */
package com.bralania.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用自定义主题的对话框（筛选条件的滚轮框）
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

}
