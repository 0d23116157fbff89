/*
 * Serves a ViewPager from a list of views built beforehand, one page per entry, using each view
 * itself as its page's key object.
 */
package com.cydenex.mCamView2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of views that were inflated beforehand.
 */
public class ScreenPagerAdapter extends PagerAdapter {

	private List<View> viewList;

	public ScreenPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// The view must have no parent here; destroyItem removes it so it can be added again when
		// its page comes back.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
