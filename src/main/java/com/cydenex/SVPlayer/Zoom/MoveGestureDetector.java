package com.cydenex.SVPlayer.Zoom;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports drags: on each move, getFocusDelta() is how far the focus (the mean of the pointers)
 * went since the previous event. A pointer going down or up starts a new focus, so the count
 * changing gives no jump.
 */
public class MoveGestureDetector {

	public interface OnMoveGestureListener {
		boolean onMove(MoveGestureDetector detector);
	}

	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}

	private final OnMoveGestureListener mListener;
	private final PointF mFocusDelta = new PointF();
	private PointF mLastFocus;

	public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastFocus = focus(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mLastFocus = focus(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastFocus == null) {
				mLastFocus = focus(event, -1);
				break;
			}
			PointF f = focus(event, -1);
			mFocusDelta.set(f.x - mLastFocus.x, f.y - mLastFocus.y);
			mLastFocus = f;
			return mListener.onMove(this);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastFocus = null;
			break;
		}
		return true;
	}

	public PointF getFocusDelta() {
		return mFocusDelta;
	}

	private static PointF focus(MotionEvent event, int skipIndex) {
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skipIndex) continue;
			x += event.getX(i);
			y += event.getY(i);
			n++;
		}
		return n == 0 ? new PointF() : new PointF(x / n, y / n);
	}
}
