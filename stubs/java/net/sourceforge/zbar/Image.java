/*
 * Stand-in for net.sourceforge.zbar.Image of ZBar's Java binding (its native library only loads
 * on Android): a width x height frame whose data starts with its grey-scale plane, one byte a
 * pixel (ZBar's formats "Y800"/"GREY", which the scanner reads whatever format is named;
 * an NV21 camera preview frame starts with that plane too).
 */
package net.sourceforge.zbar;

public class Image {
	private final int width;
	private final int height;
	private byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	byte[] getData() {
		return data;
	}
}
