/*
 * Converts dp to whole px by screen density, rounding half up: 3dp at density 1.5 gives 4.5 + 0.5,
 * so 5px.
 */
package com.bralania.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DpPX {

	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
