// Stand-in for the Baidu map SDK: layout params placing a MapView child at a LatLng (align x: 1 left, 2 right; y: 8 top, 16 bottom; else centre).
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends ViewGroup.LayoutParams {
	public enum ELayoutMode {
		mapMode
	}

	final LatLng position;
	final int alignX, alignY;

	MapViewLayoutParams(Builder b) {
		super(b.width, b.height);
		position = b.position;
		alignX = b.alignX;
		alignY = b.alignY;
	}

	public static class Builder {
		private int width, height, alignX, alignY;
		private LatLng position;

		public Builder width(int w) {
			width = w;
			return this;
		}

		public Builder height(int h) {
			height = h;
			return this;
		}

		public Builder position(LatLng ll) {
			position = ll;
			return this;
		}

		public Builder align(int x, int y) {
			alignX = x;
			alignY = y;
			return this;
		}

		/**
		 * The mode is ignored and children are always placed at their LatLng, unlike the SDK's
		 * screen-point absoluteMode.
		 */
		public Builder layoutMode(ELayoutMode mode) {
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(this);
		}
	}
}
