/*
 * Draws a row of equal-width background images across the view, with a draggable slider image on
 * top, and reports which slot the slider settles on. A background DrawThread decodes the resource
 * ids once. Each time onMeasure flags a new size, it rescales every bitmap to one slot (view width
 * divided by the background count, full height) under the view's lock, computes the slot x
 * positions and creates a Sprite, and it calls postInvalidate about every 70 ms. onTouchEvent
 * forwards touches to the Sprite, whose drag and snap animation run inside onDraw and end in
 * OnChangeListener.onChange when the slot changes. release stops the loop and recycles the
 * bitmaps.
 */
package com.dorvalio.framework.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/***
 * 
 * 滑动导航控件
 * 
 */
public class SlideNavigationView extends View {
	private Context context;
	private Resources res;

	// 背景图数组drawable资源id
	private int[] backgroundImgIds;
	// 绘制背景bitmap数组
	private Bitmap[] backgroundBitmap;
	// 背景图对应x坐标数组
	private int[] backgroundPoints;

	// 遮罩图数组drawable资源id
	private int[] foregroundImgIds;
	// 绘制遮罩bitmap数组
	private Bitmap[] foregroundBitmap;
	// 遮罩图对应x坐标数组
	private int[] foregroundPoints;

	// 角标drawable资源id
	private int sliderBitmapId;
	// 绘制角标bitmap
	private Bitmap sliderBitmap;
	// 角标对象
	private Sprite sprite;

	// 背景图bitmap数量
	private int backImgNum = 0;

	// 屏幕宽高
	private int screenWidth;
	/**
	 * Like screenWidth, this is taken from the measure spec in onMeasure, so both hold the view's
	 * size rather than the display's.
	 */
	private int screenHeight;

	// 图片滑动改变监听对象
	private OnChangeListener listener;

	// 是否可以绑定bitmap
	boolean isLoadable = false;
	// 是否可以绘制bitmap
	boolean isDrawable = false;
	// 绘制线程
	private DrawThread drawThread;
	// 绘制线程状态
	private boolean isRun = true;

	/**
	 * 基础构造方法
	 */
	public SlideNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		res = this.context.getResources();
	}

	/**
	 * 基础构造方法
	 */
	public SlideNavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		res = this.context.getResources();
	}

	/**
	 * @param backgroundImgIds
	 *            背景图id
	 * @param foregroundImgIds
	 *            遮罩图id
	 * @param sliderBitmapId
	 *            角标id
	 */
	public SlideNavigationView(Context context, int[] backgroundImgIds,
			int[] foregroundImgIds, int sliderBitmapId) {
		// Unlike the attribute constructors, this one starts the draw thread at once, so the ids
		// must be passed here; the thread decodes them a single time when it begins.
		super(context);
		this.context = context;
		this.backgroundImgIds = backgroundImgIds;
		this.foregroundImgIds = foregroundImgIds;
		this.sliderBitmapId = sliderBitmapId;
		res = this.context.getResources();
		drawThread = new DrawThread();
		drawThread.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sprite != null) {
			sprite.onTouchMove(event);
		}
		// Returning true for every event keeps MOVE and UP events coming after DOWN; until the
		// first rescale, sprite is null and touches are ignored.
		return true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * 设置图片滑动改变监听对象
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置图片drawable资源id
	 * 
	 * @param backgroundImgIds
	 *            背景图id
	 * @param foregroundImgIds
	 *            遮罩图id
	 * @param sliderBitmapId
	 *            角标id
	 */
	public void setBitmapIds(int[] backgroundImgIds, int[] foregroundImgIds,
			int sliderBitmapId) {
		this.backgroundImgIds = backgroundImgIds;
		this.foregroundImgIds = foregroundImgIds;
		this.sliderBitmapId = sliderBitmapId;
		// The thread reads the ids only in loadBitmap at the start of run, so ids passed after it
		// has started are stored but not decoded; a view built from layout attributes gets its
		// thread here.
		if (drawThread == null) {
			drawThread = new DrawThread();
			drawThread.start();
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// The draw loop sees this after its current 70 ms sleep and exits, while the bitmaps below
		// are recycled right away.
		isRun = false;
		// 释放背景资源
		if (backgroundBitmap != null && backgroundBitmap.length != 0) {
			for (int i = 0; i < backgroundBitmap.length; i++) {
				backgroundBitmap[i].recycle();
			}
		}
		if (foregroundBitmap != null && foregroundBitmap.length != 0) {
			for (int i = 0; i < foregroundBitmap.length; i++) {
				if (foregroundBitmap[i] != null) {
					foregroundBitmap[i].recycle();
				}
			}
		}
		if (sliderBitmap != null) {
			sliderBitmap.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		screenWidth = MeasureSpec.getSize(widthMeasureSpec);
		screenHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(screenWidth, screenHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Tells the draw thread to rescale to this size on its next pass; every measure pass
		// causes another rescale and a new Sprite, which puts the slider back at x 0.
		isLoadable = true;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Nothing is drawn until the draw thread has rescaled the bitmaps and filled
		// backgroundPoints at least once.
		if (isDrawable) {
			// 绘制背景
			for (int i = 0; i < backImgNum; i++) {
				canvas.drawBitmap(backgroundBitmap[i], backgroundPoints[i],
						0.0f, null);
			}
			// 绘制角标
			if (sprite != null) {
				sprite.onDraw(canvas);
			}
		}
	}

	/**
	 * 绘制线程
	 * 
	 */
	class DrawThread extends Thread {
		/**
		 * Size of one slot: the view width split evenly among the backgrounds, and the full view
		 * height.
		 */
		float adjustWidth;
		float adjustHeight;

		@Override
		public void run() {
			loadBitmap();
			while (isRun) {
				if (isLoadable) {
					isLoadable = false;
					// onDraw holds the same lock, so it never draws a bitmap that is being replaced
					// and recycled here.
					synchronized (SlideNavigationView.this) {
						adjustBitmapSize();
						calculatePoint();
					}
					isDrawable = true;
				}
				// Redraws are requested every cycle, even with no change, because the Sprite's
				// snap animation advances only when onDraw runs.
				postInvalidate();
				try {
					Thread.sleep(70);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 加载图片资源
		 */
		private void loadBitmap() {
			// 加载背景图片资源
			if (backgroundImgIds != null && backgroundImgIds.length != 0) {
				backImgNum = backgroundImgIds.length;
				backgroundBitmap = new Bitmap[backImgNum];
				for (int i = 0; i < backImgNum; i++) {
					backgroundBitmap[i] = BitmapFactory.decodeResource(res,
							backgroundImgIds[i]);
				}
			}
			// 加载遮罩图片资源
			if (foregroundImgIds != null && foregroundImgIds.length != 0
					&& backImgNum != 0) {
				// The mask array is sized to the background count; extra mask ids are dropped, and
				// missing ones leave null entries that the drawing code skips.
				foregroundBitmap = new Bitmap[backImgNum];
				int forgroundLength = foregroundImgIds.length;
				// 确定遮罩实际数量
				if (forgroundLength > backImgNum) {
					forgroundLength = backImgNum;
				}
				for (int i = 0; i < forgroundLength; i++) {
					foregroundBitmap[i] = BitmapFactory.decodeResource(res,
							foregroundImgIds[i]);
				}
			}
			// 加载角标图片资源
			sliderBitmap = BitmapFactory.decodeResource(res, sliderBitmapId);
		}

		/**
		 * 绘制背景区域bitmap
		 * 
		 * @return 合成后的背景bitmap，无背景时为null
		 */
		private Bitmap drawBackGroundBitmap(Bitmap[] backgroundBitmap) {
			// Composes every background at its slot x onto one view-sized ARGB_8888 bitmap;
			// backgroundPoints must already be filled by calculatePoint with an entry for each
			// element.
			Bitmap bitmap = null;
			if (backgroundBitmap != null && backgroundBitmap.length != 0) {
				Canvas canvas = new Canvas();
				bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_8888);
				canvas.setBitmap(bitmap);
				for (int i = 0; i < backgroundBitmap.length; i++) {
					canvas.drawBitmap(backgroundBitmap[i], backgroundPoints[i],
							0.0f, null);
				}
			}
			return bitmap;
		}

		/**
		 * 释放bitmap资源
		 */
		private void releaseBitmap(Bitmap[] bitmaps) {
			if (bitmaps != null && bitmaps.length != 0) {
				// Loops to backImgNum, not bitmaps.length, so the array passed must have at least
				// backImgNum entries.
				for (int i = 0; i < backImgNum; i++) {
					if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
						bitmaps[i].recycle();
					}
				}
			}
		}

		/**
		 * 图片适配
		 */
		private void adjustBitmapSize() {
			if (backImgNum == 0 || screenWidth == 0 || screenHeight == 0) {
				return;
			}
			// Example: a 1080-wide view with four backgrounds gives 270.0, so each background,
			// each mask and the slider become 270 wide by the view height.
			adjustWidth = (float) screenWidth / backImgNum;
			System.out.println("adjustWidth== " + adjustWidth);
			adjustHeight = screenHeight;
			Matrix matrix = new Matrix();
			// 适配背景图片及对应遮罩图片
			Bitmap temp;
			int bw;
			int bh;
			float sx;
			float sy;
			for (int i = 0; i < backImgNum; i++) {
				matrix.reset();
				temp = backgroundBitmap[i];
				bw = temp.getWidth();
				bh = temp.getHeight();
				sx = adjustWidth / bw;
				sy = adjustHeight / bh;
				// Scaling by adjustWidth/bw and adjustHeight/bh makes the new bitmap exactly one
				// slot in size; the source is recycled right after, so the array holds only the
				// scaled copy.
				matrix.postScale(sx, sy, bw >> 1, bh >> 1);
				backgroundBitmap[i] = Bitmap.createBitmap(temp, 0, 0, bw, bh,
						matrix, false);
				temp.recycle();

				matrix.reset();
				if (foregroundBitmap != null && foregroundBitmap[i] != null) {
					temp = foregroundBitmap[i];
					bw = temp.getWidth();
					bh = temp.getHeight();
					sx = adjustWidth / bw;
					sy = adjustHeight / bh;
					matrix.postScale(sx, sy, bw >> 1, bh >> 1);
					foregroundBitmap[i] = Bitmap.createBitmap(temp, 0, 0, bw,
							bh, matrix, false);
					temp.recycle();
				}
			}
			// 适配角标
			matrix.reset();
			temp = sliderBitmap;
			bw = temp.getWidth();
			bh = temp.getHeight();
			sx = adjustWidth / bw;
			sy = adjustHeight / bh;
			matrix.postScale(sx, sy, bw >> 1, bh >> 1);
			sliderBitmap = Bitmap.createBitmap(temp, 0, 0, bw, bh, matrix,
					false);
			temp.recycle();
			// The Sprite reads its size from the rescaled slider, so it must be created after the
			// slider is replaced; it starts at x 0, with slot 0 as the last one reported.
			sprite = new Sprite();
		}

		/**
		 * 计算背景及遮罩图的X坐标点
		 */
		private void calculatePoint() {
			if (backImgNum != 0) {
				backgroundPoints = new int[backImgNum];
				foregroundPoints = new int[backImgNum];
				for (int i = 0; i < backImgNum; i++) {
					// The cast applies to adjustWidth before the multiplication, so a slot width
					// of 266.67 yields 0, 266, 532, 798.
					backgroundPoints[i] = (int) adjustWidth * i;
					foregroundPoints[i] = backgroundPoints[i];
				}
			}
		}
	}

	/**
	 * 角标
	 * 
	 */
	class Sprite {
		/**
		 * id is the slot being snapped to and oldId the last one reported; mx, my are the slider's
		 * top-left (my stays 0), and nx, ny are the latest touch point.
		 */
		private int id;
		private int oldId = 0;
		private float mx;
		private float my;
		private float nx;
		private float ny;
		private int action = 0;
		/**
		 * range is the gap between the touch x and the slider's left edge at DOWN, kept so the
		 * slider does not jump under the finger.
		 */
		private float range;
		private float bitmapWidth = 0.0f;
		private float bitmapHeight = 0.0f;
		private float halfWidth = 0.0f;
		/**
		 * half2Width is a quarter of the slider width, used to centre the half-width probe in
		 * isCover.
		 */
		private float half2Width = 0.0f;
		/**
		 * isAdjust is true while the slider animates toward backgroundPoints[id] after a release;
		 * positionX, the signed offset from that target at release, picks the direction.
		 */
		private boolean isAdjust = false;
		private float positionX = 0.0f;
		private float middlePositionX = 0.0f;
		private int coverId = 0;

		/**
		 * Pixels moved per frame while snapping; it grows by 20 each frame and is reset to 0 only
		 * when a snap ends on a new slot, otherwise the next snap starts with the leftover speed.
		 */
		float speed = 0.0f;

		boolean isMove = false;

		Sprite() {
			bitmapWidth = sliderBitmap.getWidth();
			bitmapHeight = sliderBitmap.getHeight();
			halfWidth = bitmapWidth / 2;
			half2Width = bitmapWidth / 4;
		}

		/**
		 * 绘制角标
		 */
		void onDraw(Canvas canvas) {
			if (!isAdjust) {
				canvas.drawBitmap(sliderBitmap, mx, my, null);
				// 绘制遮罩
				if (isCover() && foregroundBitmap != null && foregroundBitmap[coverId] != null) {
					canvas.drawBitmap(foregroundBitmap[coverId], mx, my, null);
				}
			} else {
				// With speed starting at 0, the slider moves 0, 20, 40, 60, 80 pixels on
				// successive frames (200 in five frames) and is clamped to the target once it
				// passes it.
				if (positionX <= 0) { // 角标在居中区域左边时自动向正中居中方向运动
					mx += speed;
					speed += 20.0f;
					if (mx > backgroundPoints[id]) {
						mx = backgroundPoints[id];
						isAdjust = false;
						// The listener fires only when the settled slot differs from the last
						// reported one, so snapping back to the same slot is silent.
						if (oldId != id) {
							if (listener != null) {
								listener.onChange(id);
							}
							speed = 0.0f;
							oldId = id;
						}
					}
				} else if (positionX > 0) { // 角标在居中区域右边时自动向正中居中方向运动
					mx -= speed;
					speed += 20.0f;
					if (mx < backgroundPoints[id]) {
						mx = backgroundPoints[id];
						isAdjust = false;
						if (oldId != id) {
							if (listener != null) {
								listener.onChange(id);
							}
							speed = 0.0f;
							oldId = id;
						}
					}
				}
				canvas.drawBitmap(sliderBitmap, mx, my, null);
				// 绘制遮罩
				if (isCover() && foregroundBitmap != null && foregroundBitmap[coverId] != null) {
					canvas.drawBitmap(foregroundBitmap[coverId], mx, my, null);
				}
			}
		}

		/**
		 * 滑动角标
		 */
		void onTouchMove(MotionEvent event) {
			action = event.getAction();
			nx = event.getX();
			if (action == MotionEvent.ACTION_DOWN) {
				ny = event.getY();
				// A DOWN outside the slider leaves isMove false, so the MOVE events that follow
				// are ignored.
				if (isChooseMe(nx, ny)) {
					isMove = true;
					range = nx - mx;
				}

			} else if (isMove && action == MotionEvent.ACTION_MOVE) { // 判断是否是选择自己的下的移动动作
				mx = nx - range;
				// 边界判定
				if (mx < 0) {
					mx = 0;
				} else if (mx + bitmapWidth > screenWidth) {
					mx = screenWidth - bitmapWidth;
				}

			} else if (isMove && action == MotionEvent.ACTION_UP) {
				isMove = false;
				// The target slot comes from the finger's last x, not from the slider's position.
				calculateId();
				positionX = mx - backgroundPoints[id];
				isAdjust = true;
			} else if (action == MotionEvent.ACTION_UP) {
				// An UP without a drag, such as a tap anywhere, also sends the slider to the slot
				// under the finger.
				calculateId();
				positionX = mx - backgroundPoints[id];
				isAdjust = true;
			}
		}

		/**
		 * 是否选择到自己,发生碰撞检测
		 */
		private boolean isChooseMe(float x, float y) {
			if (x < mx)
				return false;
			if (x > mx + bitmapWidth)
				return false;
			if (y < my)
				return false;
			if (y > my + bitmapHeight)
				return false;
			return true;
		}

		/**
		 * 视图中心点进行碰撞检测，判断是否在遮罩区域范围内
		 */
		private boolean isCover() {
			// Example: width 270 and mx 400 give a centre of 535 and coverId 1; the probe strip
			// from 467.5 to 602.5 overlaps slot 270 to 540, so mask 1 is drawn at the slider's
			// position.
			middlePositionX = mx + halfWidth;
			coverId = (int) (middlePositionX / bitmapWidth);
			boolean b = isColliding(
					(middlePositionX - half2Width), 0, halfWidth, bitmapHeight,
					backgroundPoints[coverId], 0, bitmapWidth, bitmapHeight);
			return b;
		}

		/**
		 * 碰撞检测
		 */
		private boolean isColliding(float x1, float y1, float w1, float h1,
				float x2, float y2, float w2, float h2) {
			// Rectangles that only touch at an edge count as colliding, since each test rejects
			// only strict separation.
			if (y1 > y2 + h2)
				return false;
			if (y2 > y1 + h1)
				return false;
			if (x1 > x2 + w2)
				return false;
			if (x2 > x1 + w1)
				return false;
			return true;
		}

		/**
		 * 根据触摸点X坐标推算ID
		 */
		private void calculateId() {
			// Example: width 270 and touch x 600 give slot 2; a touch left of 0 or past the last
			// slot is clamped into 0 to backImgNum - 1.
			id = Math.max(0, Math.min(backImgNum - 1, (int) (nx / bitmapWidth)));
		}
	}

	/**
	 * 图片滑动改变监听接口
	 * 
	 */
	public interface OnChangeListener {
		/**
		 * Called from onDraw on the UI thread with the zero-based slot index once the slider
		 * settles on a different slot.
		 */
		public void onChange(int position);
	}
}
