package com.cydenex.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a whole number from min to max,
 * or the start of one.
 */
public class InputFilterMinMax implements InputFilter {

	private int min, max;

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// An emptied field is allowed, so the user can delete and retype.
		if (result.length() == 0)
			return null;
		try {
			int input = Integer.parseInt(result);
			if (canBecomeValid(input))
				return null;
		} catch (NumberFormatException e) {
		}
		return "";
	}

	private boolean canBecomeValid(long input) {
		long lo = input, hi = input;
		while (true) {
			if (hi >= min && lo <= max)
				return true;
			if (input == 0 || (input >= 0 ? lo > max : hi < min))
				return false;
			lo = input >= 0 ? lo * 10 : lo * 10 - 9;
			hi = input >= 0 ? hi * 10 + 9 : hi * 10;
		}
	}
}
