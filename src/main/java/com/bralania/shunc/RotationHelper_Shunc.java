/*
 * Runs the same 3D flip as RotationHelper.rotate but reports to a DisplayNextView_Shunc built for
 * the given order, so the shop screens switch pages through their own listener.
 */
package com.bralania.shunc;

import android.app.Activity;
import android.view.View;

import com.bralania.home.RotationHelper;

/**
 * 门店地图与门店列表之间的3D翻转；结束时由DisplayNextView_Shunc按order切换页面
 */
public class RotationHelper_Shunc {

	private DisplayNextView_Shunc displayNext;

	public RotationHelper_Shunc(Activity con, int order) {
		displayNext = new DisplayNextView_Shunc(con, order);
	}

	public void applyFirstRotation(View layout, float start, float end) {
		RotationHelper.rotate(layout, start, end, displayNext);
	}

	public void applyLastRotation(View layout, float start, float end) {
		RotationHelper.rotate(layout, start, end, displayNext);
	}

}
