/*
 * Stand-in for com.jjoe64.graphview.GraphViewSeries of GraphView 3.x, which no registry serves
 * (only the incompatible 4.x): one series of points that a GraphView draws.
 */
package com.jjoe64.graphview;

public class GraphViewSeries {
	final GraphView.GraphViewData[] values;
	final int color = 0xff0077cc;

	public GraphViewSeries(GraphView.GraphViewData[] values) {
		this.values = values;
	}
}
