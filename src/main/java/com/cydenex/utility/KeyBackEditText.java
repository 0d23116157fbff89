/*
 * Hooks onKeyPreIme, which sees key events before the input method, and clears focus only on the
 * release (ACTION_UP) of the back key, so one press clears it once.
 */
package com.cydenex.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that gives up its focus when the back key closes the soft keyboard.
 */
public class KeyBackEditText extends EditText {

	public KeyBackEditText(Context context) {
		super(context);
	}

	public KeyBackEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyBackEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
		}
		// The event still goes on to the default handling, so the keyboard closes as usual.
		return super.onKeyPreIme(keyCode, event);
	}
}
