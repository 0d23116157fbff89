package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Page flipper of the help screens. Pages come one at a time from the OnViewFlipperListener; a
 * swipe (DirctionsMyGestureListener) or showNext brings the next or previous one in, and only the
 * shown page and the one leaving are kept.
 */
public class DirctionsMyViewFlipper extends ViewFlipper implements DirctionsMyGestureListener.OnFlingListener {

	public interface OnViewFlipperListener {
		View getNextView();

		View getPreviousView();
	}

	private OnViewFlipperListener mOnViewFlipperListener;
	private GestureDetector mGestureDetector;

	public DirctionsMyViewFlipper(Context context) {
		super(context);
		init();
	}

	public DirctionsMyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		DirctionsMyGestureListener listener = new DirctionsMyGestureListener();
		listener.setOnFlingListener(this);
		mGestureDetector = new GestureDetector(getContext(), listener);
	}

	public void setOnViewFlipperListener(OnViewFlipperListener listener) {
		mOnViewFlipperListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Seen before the pages (scroll views) take the touch.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void showNext() {
		flingToNext();
	}

	@Override
	public void flingToNext() {
		if (mOnViewFlipperListener != null)
			flip(mOnViewFlipperListener.getNextView(), 1);
	}

	@Override
	public void flingToPrevious() {
		if (mOnViewFlipperListener != null)
			flip(mOnViewFlipperListener.getPreviousView(), -1);
	}

	/**
	 * direction 1 slides the new page in from the right, -1 from the left.
	 */
	private void flip(View view, int direction) {
		// No animation while the shown page moves to index 1.
		setInAnimation(null);
		setOutAnimation(null);
		if (getChildCount() == 2)
			removeViewAt(1);
		addView(view, 0);
		setInAnimation(slide(direction, 0));
		setOutAnimation(slide(0, -direction));
		setDisplayedChild(0);
	}

	private Animation slide(float fromX, float toX) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		a.setDuration(300);
		return a;
	}
}
