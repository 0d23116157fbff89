/*
 * Stand-in for com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener of
 * CrystalRangeSeekbar, which no registry serves: told the selected values while a thumb moves.
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
	void valueChanged(Number minValue, Number maxValue);
}
