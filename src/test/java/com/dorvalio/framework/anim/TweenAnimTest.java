/*
 * Checks TweenAnim's slide animations by reading the x translation the platform computes at the
 * start and the end. The in animation goes from +480 to 0 and the out animation from 0 to -480,
 * each over the 300 ms given.
 */
package com.dorvalio.framework.anim;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

@RunWith(RobolectricTestRunner.class)
public class TweenAnimTest {

	@Test
	public void slidesInFromTheRightAndOutToTheLeft() {
		assertEquals(480f, dx(TweenAnim.translateAnimIn(480, 300), 0), 0);
		assertEquals(0f, dx(TweenAnim.translateAnimIn(480, 300), 300), 0);
		assertEquals(0f, dx(TweenAnim.translateAnimOut(480, 300), 0), 0);
		assertEquals(-480f, dx(TweenAnim.translateAnimOut(480, 300), 300), 0);
		assertEquals(300, TweenAnim.translateAnimOut(480, 300).getDuration());
	}

	/** The x shift the platform applies at the given ms after the start. */
	private static float dx(Animation a, long at) {
		// A 480 by 800 view and parent let size-relative values resolve. With a start time of 0,
		// "at" is the elapsed time, so 300 is the last frame.
		a.initialize(480, 800, 480, 800);
		a.setStartTime(0);
		Transformation t = new Transformation();
		a.getTransformation(at, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[Matrix.MTRANS_X];
	}
}
