/*
 * Animation listener that, when the animation ends, posts a view switch onto one of its activity's
 * layouts. Order 1 switches the map screen, order 4 switches the list screen, and other values do
 * nothing.
 */
package com.bralania.home;

import android.app.Activity;
import android.view.animation.Animation;

//自定义从一个布局转到另一个布局的动画监听类
public class DisplayNextView implements Animation.AnimationListener{

	int order;
	Activity ac;
	Object obj;

	public DisplayNextView(Activity ac , int order) {
		this.ac = ac;
		this.order = order;		
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		doSomethingOnEnd(order);
	}

	/**
	 * The activity must be of the type the order expects, or the cast throws. SwapViews reads the
	 * field order, not this parameter.
	 */
	public void doSomethingOnEnd(int _order) {
		switch (_order) {
		case 1:
			((Home_Map_Activity) ac).layout1.post(new SwapViews());
			break;
		case 4:
			((Home_List_Activity) ac).layout2.post(new SwapViews());
			
			break;
		}

	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	private final class SwapViews implements Runnable {
		public void run() {
			switch (order) {
			case 1:
				((Home_Map_Activity) ac).jumpToSecond();
				break;
				
			case 4:
				((Home_List_Activity) ac).jumpToFirst();
				break;		
			default:
				break;
			}
		}
	}
}
