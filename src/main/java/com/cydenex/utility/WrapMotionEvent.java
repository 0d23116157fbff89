/*
 * Forwards each call unchanged to the wrapped MotionEvent. The constructor is protected, so code
 * outside the package and its subclasses goes through wrap.
 */
package com.cydenex.utility;

import android.view.MotionEvent;

/**
 * Wraps the MotionEvent that the players' touch handlers read (pointer index included).
 */
public class WrapMotionEvent {
	protected MotionEvent event;

	protected WrapMotionEvent(MotionEvent event) {
		this.event = event;
	}

	public static WrapMotionEvent wrap(MotionEvent event) {
		return new WrapMotionEvent(event);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX() {
		return event.getX();
	}

	/**
	 * pointerIndex must be below getPointerCount(), as MotionEvent requires.
	 */
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public float getY() {
		return event.getY();
	}

	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	public int getPointerCount() {
		return event.getPointerCount();
	}
}
