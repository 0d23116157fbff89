/*
 * A ViewPager whose swipe paging can be switched off with setScrollble(false). The flag starts
 * true, and while it is false both touch methods return false.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ViewPagerListen extends ViewPager {

	// 是否滑动
	private boolean isCanScroll = true;

	public ViewPagerListen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerListen(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i("touch event ", "onTouchEvent  isCanScroll = " + isCanScroll);
		if (isCanScroll) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here means the pager never takes touches away from its children. Because
		// onTouchEvent also refuses them, pages cannot be swiped.
		if (isCanScroll) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	public boolean isScrollble() {
		return isCanScroll;
	}

	public void setScrollble(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

}
