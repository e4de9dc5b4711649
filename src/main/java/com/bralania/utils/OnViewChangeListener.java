/*
 * Single-method callback that receives an int view state from its caller.
 */
package com.bralania.utils;

public interface OnViewChangeListener {
	void OnViewChange(int viewState);
}
