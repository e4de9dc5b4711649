// Stand-in for the Baidu map SDK: a plain grid map that places its children and markers at their projected points, pans on drag and zooms with its ZoomControls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint grid = new Paint();
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		grid.setColor(0xFFD8D4CC);
		ZoomControls zoom = new ZoomControls(context);
		zoom.setOnZoomInClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + 1));
			}
		});
		zoom.setOnZoomOutClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom - 1));
			}
		});
		addView(zoom);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here; the SDK's MapView uses them to resume, pause and
	 * release its map rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		measureChildren(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
			int x = r - l - w, y = b - t - h;
			if (c.getLayoutParams() instanceof MapViewLayoutParams) {
				MapViewLayoutParams p = (MapViewLayoutParams) c.getLayoutParams();
				Point pt = map.getProjection().toScreenLocation(p.position);
				x = p.alignX == 1 ? pt.x : p.alignX == 2 ? pt.x - w : pt.x - w / 2;
				y = p.alignY == 8 ? pt.y : p.alignY == 16 ? pt.y - h : pt.y - h / 2;
			}
			c.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		for (int x = 0; x < getWidth(); x += 64) {
			canvas.drawLine(x, 0, x, getHeight(), grid);
		}
		for (int y = 0; y < getHeight(); y += 64) {
			canvas.drawLine(0, y, getWidth(), y, grid);
		}
		for (Marker m : map.markers) {
			Drawable d = m.icon.drawable;
			Point p = map.getProjection().toScreenLocation(m.position);
			int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			d.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		BaiduMap.OnMapStatusChangeListener l = map.statusListener;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
				if (l != null) {
					l.onMapStatusChangeStart(new MapStatus(map.target));
				}
			}
			if (dragging) {
				map.move(Projection.offset(map.target, map.zoom, lastX - x, lastY - y), map.zoom);
				lastX = x;
				lastY = y;
				if (l != null) {
					l.onMapStatusChange(new MapStatus(map.target));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && l != null) {
				l.onMapStatusChangeFinish(new MapStatus(map.target));
			} else if (!dragging && map.clickListener != null) {
				map.clickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
			}
			dragging = false;
			break;
		}
		// Only drag and tap are handled here; unlike the SDK, there is no pinch zoom.
		return true;
	}
}
