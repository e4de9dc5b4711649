/*
 * Pages a ViewPager through a list of ready-made views: each page's key object is the view itself,
 * added to the container when the pager asks for that position and removed when the pager drops
 * it.
 */
package com.bralania.home;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 房源图片翻页适配器：第i页即第i个View
 */
public class SlideImageAdapter extends PagerAdapter {

	private ArrayList<View> imagePageViews;

	public SlideImageAdapter(ArrayList<View> imagePageViews) {
		this.imagePageViews = imagePageViews;
	}

	@Override
	public int getCount() {
		return imagePageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added as the
		// page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = imagePageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
