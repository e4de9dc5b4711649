/*
 * Slides its content sideways by 84% of the display width with a 300 ms decelerating Scroller
 * animation. startMove and startBack start opposite scrolls whose direction follows
 * Constant.IsFilterMove, and computeScroll applies each step until the Scroller reports that it
 * has finished.
 */
package com.bralania.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bralania.utils.Constant;

/**
 * 自定义的MapMainView，继承自LinearLayout，通过Scroller实现内容的滑动动画
 */
public class MapMainView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "MapMainView";
	boolean isMoved = false;

	private Scroller scroller;

	private int displayWidth;

	public MapMainView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an Activity, since the cast is needed to reach its window manager.
		WindowManager manage = ((Activity) context).getWindowManager();
		Display display = manage.getDefaultDisplay();
		displayWidth = display.getWidth();

		scroller = new Scroller(getContext(), new DecelerateInterpolator());
	}


	@Override
	public void onClick(View v) {


	}

	public void startMove() {
		isMoved = true;
		if(Constant.IsFilterMove){
			// With a display 1080 wide the distance is 907 (907.2 truncated); a negative scroll x
			// shifts the content right, a positive one shifts it left.
			scroller.startScroll(0, 0, -(int) (displayWidth * 0.84), 0, 300);
		}else{
			scroller.startScroll(0, 0, (int) (displayWidth * 0.84), 0, 300);
		}


		invalidate();
	}

	public void startBack() {
		isMoved = false;
		if(Constant.IsFilterMove){
			// Starts where startMove ended and moves the same distance back to 0, so IsFilterMove
			// must not change between the two calls.
			scroller.startScroll(-(int) (displayWidth * 0.84), 0, (int) (displayWidth * 0.84), 0, 300);
		}else{
			scroller.startScroll((int) (displayWidth * 0.84), 0, -(int) (displayWidth * 0.84), 0, 300);
		}

		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset turns false once the animation ends; until then each frame scrolls
		// to the current offset and asks for another redraw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
