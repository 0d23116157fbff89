package com.cydenex.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The edit field with a clear button of the settings screens: the same view as
 * ClearableTransparentEditText (callers use its editText, String getText() and setFilters(int)),
 * plus the layout's android:inputType and android:hint, and what those screens call besides.
 */
public class ClearableEditText extends ClearableTransparentEditText {

	private static final int[] ATTRS = { android.R.attr.inputType, android.R.attr.hint };

	public ClearableEditText(Context context) {
		super(context);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttrs(attrs);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttrs(attrs);
	}

	private void readAttrs(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
		if (a.hasValue(0))
			editText.setInputType(a.getInt(0, 0));
		if (a.hasValue(1))
			editText.setHint(a.getText(1));
		a.recycle();
	}

	public void setMaxLength(int maxLength) {
		setFilters(maxLength);
	}

	public void setTextColorBlack() {
		editText.setTextColor(Color.BLACK);
	}

	/**
	 * Also turns the field itself and its clear button on or off.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editText.setEnabled(enabled);
		btn_clear.setEnabled(enabled);
	}
}
