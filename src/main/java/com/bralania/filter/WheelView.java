/*
 * Draws a vertical picker: a background, a highlight band across the middle slot, and the
 * adapter's texts stacked one item height apart around currentItem. A touch drag shifts the texts
 * by scrollOffset, and each time the shift passes a whole item height it steps currentItem and
 * keeps the remainder. Lifting the finger snaps to the nearest item. setCurrentItem clamps the
 * index and notifies the registered listeners on every change, so drags and selections made in
 * code reach listeners the same way.
 */
package com.bralania.filter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bralania.R;

/**
 * 滚轮选择控件：上下拖动选择，松手停在最近的一项
 */
public class WheelView extends View {

	/** 文字大小（px），为0时使用默认的18sp */
	public int TEXT_SIZE = 0;

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable background;
	private Drawable centerDrawable;
	private float lastY;
	/**
	 * Pixel shift of the drawn texts from their resting slots; during a drag it stays below one
	 * item height, and a release or a new adapter resets it to 0.
	 */
	private float scrollOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF222222);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中某一项，变化时通知监听 */
	public void setCurrentItem(int index) {
		// With no adapter or no items nothing can be selected, so currentItem is kept and no
		// listener is called.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range, e.g. 7 with 5 items becomes 4, so drags past either end stop at the
		// last or the first item; an unchanged index notifies no one.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float textSize() {
		if (TEXT_SIZE > 0) {
			return TEXT_SIZE;
		}
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
	}

	/**
	 * A slot is twice the text size, e.g. 36px text gives 72px slots; onMeasure, onDraw and the
	 * drag steps all use this height.
	 */
	private int itemHeight() {
		return (int) (textSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int itemHeight = itemHeight();
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		int centerTop = (height - itemHeight) / 2;
		centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
		centerDrawable.draw(canvas);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(textSize());
		// ascent is negative, so subtracting half of descent plus ascent lowers the baseline by
		// half the glyph height and centres the text in the band.
		float baseline = centerTop + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
		// Draws one extra item on each side, e.g. indexes currentItem-3 to currentItem+3 for 5
		// visible items, so rows sliding in during a drag are already drawn; getItem's null skips
		// indexes outside the data.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				canvas.drawText(text, width / 2, baseline + (i - currentItem) * itemHeight + scrollOffset, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// Returning true even without an adapter keeps the following move and up events coming
			// to this view.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Truncates toward zero: a 150px drag with 72px slots gives 2 steps and leaves 6px; a
			// downward drag is positive and moves to earlier items.
			int steps = (int) (scrollOffset / itemHeight());
			if (steps != 0) {
				scrollOffset -= steps * itemHeight();
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Rounds the remainder, e.g. 40px of 72 rounds to 1 and selects the previous item,
			// while 30px rounds to 0 and keeps the current one.
			int step = Math.round(scrollOffset / itemHeight());
			scrollOffset = 0;
			setCurrentItem(currentItem - step);
			invalidate();
			break;
		}
		return true;
	}

}
