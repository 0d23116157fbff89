/*
 * Stand-in for com.kofigyan.stateprogressbar.StateProgressBar of StateProgressBar, which no
 * registry serves: a row of numbered steps (one per description, four without descriptions)
 * joined by a line, each description under its step. The steps up to the current one are
 * filled and the line is coloured up to it; with the animation on, the line grows to a new
 * current step.
 */
package com.kofigyan.stateprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colours, sizes and step count here are fixed or come from the descriptions, and the
 * AttributeSet is only passed on to View. The library reads its own spb_ layout attributes for
 * these. Its StateNumber also goes up to FIVE, which this enum lacks.
 */
public class StateProgressBar extends View {
	public enum StateNumber {
		ONE(1), TWO(2), THREE(3), FOUR(4);

		private final int value;

		StateNumber(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static final int FOREGROUND = 0xff4db6ac;
	private static final int BACKGROUND = 0xffdbdbdb;
	private String[] descriptions = new String[0];
	private int currentState = 1;
	private boolean animateToCurrentState;
	/** How far (in steps, from 1) the coloured line reaches. */
	private float lineReach = 1;
	private ValueAnimator animator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public StateProgressBar(Context context) {
		this(context, null);
	}

	public StateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setStateDescriptionData(String[] descriptionData) {
		descriptions = descriptionData == null ? new String[0] : descriptionData.clone();
		requestLayout();
		invalidate();
	}

	public void enableAnimationToCurrentState(boolean animate) {
		animateToCurrentState = animate;
	}

	public void setCurrentStateNumber(StateNumber state) {
		currentState = state.getValue();
		if (animator != null) {
			animator.cancel();
		}
		if (animateToCurrentState && currentState > lineReach) {
			animator = ValueAnimator.ofFloat(lineReach, currentState);
			animator.setDuration(400);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					lineReach = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			lineReach = currentState;
		}
		invalidate();
	}

	private int getStateCount() {
		return descriptions.length > 0 ? descriptions.length : StateNumber.values().length;
	}

	private float radius() {
		return 14 * density;
	}

	private float textSize() {
		return 13 * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (2 * radius() + (descriptions.length > 0 ? 2 * textSize() : 0) + 4 * density)
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getStateCount();
		float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float r = radius();
		float cy = getPaddingTop() + 2 * density + r;
		paint.setStrokeWidth(r / 3);
		paint.setColor(BACKGROUND);
		canvas.drawLine(centerX(1, cell), cy, centerX(count, cell), cy, paint);
		paint.setColor(FOREGROUND);
		canvas.drawLine(centerX(1, cell), cy, centerX(Math.min(lineReach, count), cell), cy, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		for (int state = 1; state <= count; state++) {
			float cx = centerX(state, cell);
			boolean reached = state <= currentState;
			paint.setColor(reached ? FOREGROUND : BACKGROUND);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setTextSize(r);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(reached ? 0xffffffff : 0xff808080);
			canvas.drawText(String.valueOf(state), cx, cy + r / 3, paint);
			if (state <= descriptions.length) {
				paint.setTextSize(textSize());
				paint.setTypeface(state == currentState ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				paint.setColor(reached ? FOREGROUND : 0xff808080);
				canvas.drawText(descriptions[state - 1], cx, cy + r + 1.5f * textSize(), paint);
			}
		}
	}

	private float centerX(float state, float cell) {
		return getPaddingLeft() + cell * (state - 0.5f);
	}
}
