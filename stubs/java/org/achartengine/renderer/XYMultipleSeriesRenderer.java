/*
 * Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer of AChartEngine, which no
 * registry serves: how a chart is drawn. The line chart (GraphicalView) uses the labels' text
 * size and Y alignment, the Y range, the text labels, the counts of number labels, the legend
 * height, the background and margin colours and the series renderers; panning, zoom buttons,
 * clicks and the legend fit are kept only: the stand-in's chart neither pans, zooms nor
 * reports clicks.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	private float labelsTextSize = 10;
	private int legendHeight;
	private boolean applyBackgroundColor;
	private int backgroundColor = 0xff000000;
	private int marginsColor = 0;
	private boolean panXEnabled = true;
	private boolean panYEnabled = true;
	private boolean zoomButtonsVisible;
	private boolean clickEnabled;
	private boolean fitLegend;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private double yAxisMin = Double.MAX_VALUE;
	private double yAxisMax = -Double.MAX_VALUE;
	private int xLabels = 5;
	private int yLabels = 5;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panXEnabled = enabledX;
		panYEnabled = enabledY;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setFitLegend(boolean fit) {
		fitLegend = fit;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	/** How many number labels the X axis gets besides its text labels; 0 for none. */
	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public synchronized void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public synchronized void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public int getLegendHeight() {
		return legendHeight;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public boolean isMinYSet() {
		return yAxisMin != Double.MAX_VALUE;
	}

	public boolean isMaxYSet() {
		return yAxisMax != -Double.MAX_VALUE;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public int getXLabels() {
		return xLabels;
	}

	public int getYLabels() {
		return yLabels;
	}

	public synchronized Map<Double, String> getXTextLabels() {
		return new TreeMap<Double, String>(xTextLabels);
	}

	public synchronized Map<Double, String> getYTextLabels() {
		return new TreeMap<Double, String>(yTextLabels);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
