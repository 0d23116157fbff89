/*
 * Stand-in for net.sourceforge.zbar.Config of ZBar's Java binding (its native library only loads
 * on Android): the scanner settings the code sets, with ZBar's values.
 */
package net.sourceforge.zbar;

public class Config {
	public static final int ENABLE = 0;
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
