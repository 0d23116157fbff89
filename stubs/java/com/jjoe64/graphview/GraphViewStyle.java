/*
 * Stand-in for com.jjoe64.graphview.GraphViewStyle of GraphView 3.x, which no registry serves
 * (only the incompatible 4.x): the colours a GraphView draws its labels and grid in.
 */
package com.jjoe64.graphview;

public class GraphViewStyle {
	private int horizontalLabelsColor = 0xffffffff;
	private int verticalLabelsColor = 0xffffffff;
	private int gridColor = 0xff444444;

	public void setHorizontalLabelsColor(int color) {
		horizontalLabelsColor = color;
	}

	public void setVerticalLabelsColor(int color) {
		verticalLabelsColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	int getHorizontalLabelsColor() {
		return horizontalLabelsColor;
	}

	int getVerticalLabelsColor() {
		return verticalLabelsColor;
	}

	int getGridColor() {
		return gridColor;
	}
}
