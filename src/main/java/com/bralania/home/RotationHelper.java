/*
 * Flips a view about its vertical centre line with a 500ms accelerating animation built by rotate.
 * Both apply methods pass the same DisplayNextView listener to every animation, so that listener
 * hears the turn-out and the turn-in alike. Rotate3d interpolates the angle, turns a Camera by it
 * and shifts the matrix so the turn happens about the view's centre.
 */
package com.bralania.home;

import android.app.Activity;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 地图与列表之间的3D翻转（绕Y轴）；结束时由DisplayNextView按order切换页面
 */
public class RotationHelper {

	private DisplayNextView displayNext;

	public RotationHelper(Activity con, int order) {
		displayNext = new DisplayNextView(con, order);
	}

	/** 转出（0到±90度），结束后切换页面 */
	public void applyFirstRotation(View layout, float start, float end) {
		rotate(layout, start, end, displayNext);
	}

	/** 转入（±90到0度） */
	public void applyLastRotation(View layout, float start, float end) {
		rotate(layout, start, end, displayNext);
	}

	public static void rotate(View layout, float start, float end, Animation.AnimationListener listener) {
		Animation rotation = new Rotate3d(start, end);
		rotation.setDuration(500);
		// Keeps the final angle after the animation ends; without it a view turned to 90 degrees
		// would snap back flat before the page switch.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(listener);
		layout.startAnimation(rotation);
	}

	private static class Rotate3d extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private float centerX;
		private float centerY;
		private Camera camera;

		Rotate3d(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			centerX = width / 2f;
			centerY = height / 2f;
			// The view size is known only here, so the pivot and the Camera are set up when the
			// animation starts rather than in the constructor.
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear in interpolatedTime; the AccelerateInterpolator has already shaped that time,
			// e.g. from 0 to 90 at time 0.5 gives 45 degrees.
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Moves the pivot to the origin before the camera rotation and back after it, e.g. a
			// 200px-wide view turns about x=100 instead of its left edge.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

}
