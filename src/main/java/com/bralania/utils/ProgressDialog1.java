/*
 * Only forwards its context to ProgressDialog and adds no behaviour of its own.
 */
package com.bralania.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度框
 */
public class ProgressDialog1 extends ProgressDialog {

	public ProgressDialog1(Context context) {
		super(context);
	}

}
