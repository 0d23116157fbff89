/*
 * Stand-in for org.achartengine.renderer.XYSeriesRenderer of AChartEngine, which no registry
 * serves: how one series is drawn (line colour and width, and the areas filled between the
 * line and the chart's zero line, kept within the chart's bounds).
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
	public static class FillOutsideLine {
		public enum Type {
			/** Fill between the line and the zero line, clamped to the chart's area. */
			BOUNDS_ALL
		}

		private final Type type;
		private int color = 0x7d0000c8;

		public FillOutsideLine(Type type) {
			this.type = type;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public Type getType() {
			return type;
		}

		public int getColor() {
			return color;
		}
	}

	private int color = 0xff0000ff;
	private float lineWidth = 1;
	private final List<FillOutsideLine> fills = new ArrayList<FillOutsideLine>();

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void addFillOutsideLine(FillOutsideLine fill) {
		fills.add(fill);
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public FillOutsideLine[] getFillOutsideLine() {
		return fills.toArray(new FillOutsideLine[0]);
	}
}
