/*
 * Stand-in for com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener of
 * CrystalRangeSeekbar, which no registry serves: told the selected values when a thumb is let go.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
	void finalValue(Number minValue, Number maxValue);
}
