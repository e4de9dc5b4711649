/*
 * Builds horizontal slide animations: one moves a view in from screenWidth pixels right to its
 * place, the other slides it screenWidth pixels left, over duration milliseconds.
 */
package com.dorvalio.framework.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TweenAnim {

	public static Animation translateAnimIn(int screenWidth,int duration){
		Animation animation = new TranslateAnimation(screenWidth, 0,0, 0);
		animation.setDuration(duration);
		return animation;
	}
	public static Animation translateAnimOut(int screenWidth,int duration){
		Animation animation = new TranslateAnimation(0, -screenWidth, 0, 0);
		animation.setDuration(duration);
		return animation;
	}
}
