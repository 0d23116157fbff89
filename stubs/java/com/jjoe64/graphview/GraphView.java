/*
 * Stand-in for com.jjoe64.graphview.GraphView of GraphView 3.x, which no registry serves (only the
 * incompatible 4.x): a view drawing its title, its vertical labels (top to bottom) and horizontal
 * labels (left to right) spread evenly with a grid line at each, and its series in the area
 * between. The labels are the ones set, else five numbers over the data's range; the Y range is
 * the manual bounds when set, else the data's.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A single View that measures and draws the title, grid, labels and series itself, and it never
 * scrolls or zooms. GraphView 3.x is instead a LinearLayout holding separate label and content
 * views, and it can be made scrollable or scalable over a viewport.
 */
public abstract class GraphView extends View {
	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private final String title;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final GraphViewStyle style = new GraphViewStyle();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float border;
	private String[] horlabels;
	private String[] verlabels;
	private boolean manualYAxis;
	private double manualMaxY;
	private double manualMinY;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title == null ? "" : title;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
		border = paint.getTextSize() * 1.5f;
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	public GraphViewStyle getGraphViewStyle() {
		return style;
	}

	public void setManualYAxisBounds(double max, double min) {
		manualMaxY = max;
		manualMinY = min;
		manualYAxis = true;
		invalidate();
	}

	public void setHorizontalLabels(String[] horlabels) {
		this.horlabels = horlabels;
		invalidate();
	}

	public void setVerticalLabels(String[] verlabels) {
		this.verlabels = verlabels;
		invalidate();
	}

	/** Draws one series into the area [left, left + width] x [top, top + height]. */
	abstract void drawSeries(Canvas canvas, GraphViewSeries series, float left, float top, float width,
			float height, double minX, double minY, double diffX, double diffY);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			if (s.values == null) {
				continue;
			}
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 0;
			minY = 0;
			maxY = 0;
		}
		if (manualYAxis) {
			minY = manualMinY;
			maxY = manualMaxY;
		}
		String[] hor = horlabels != null ? horlabels : numberLabels(minX, maxX, false);
		String[] ver = verlabels != null ? verlabels : numberLabels(minY, maxY, true);

		float horstart = 0;
		for (String label : ver) {
			horstart = Math.max(horstart, paint.measureText(label == null ? "" : label));
		}
		horstart += border / 2;
		float top = border;
		float graphwidth = getWidth() - horstart - border / 2;
		float graphheight = getHeight() - 2 * border;

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(style.getHorizontalLabelsColor());
		canvas.drawText(title, horstart + graphwidth / 2, border - paint.descent(), paint);

		int vers = Math.max(1, ver.length - 1);
		for (int i = 0; i < ver.length; i++) {
			float y = top + graphheight / vers * i;
			paint.setColor(style.getGridColor());
			canvas.drawLine(horstart, y, horstart + graphwidth, y, paint);
			paint.setColor(style.getVerticalLabelsColor());
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(ver[i] == null ? "" : ver[i], horstart - border / 4, y + paint.getTextSize() / 3, paint);
		}
		int hors = Math.max(1, hor.length - 1);
		for (int i = 0; i < hor.length; i++) {
			float x = horstart + graphwidth / hors * i;
			paint.setColor(style.getGridColor());
			canvas.drawLine(x, top, x, top + graphheight, paint);
			paint.setColor(style.getHorizontalLabelsColor());
			paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == hor.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
			canvas.drawText(hor[i] == null ? "" : hor[i], x, getHeight() - border / 3, paint);
		}

		double diffX = maxX - minX == 0 ? 1 : maxX - minX;
		double diffY = maxY - minY == 0 ? 1 : maxY - minY;
		canvas.save();
		canvas.clipRect(horstart, top, horstart + graphwidth, top + graphheight);
		for (GraphViewSeries s : series) {
			drawSeries(canvas, s, horstart, top, graphwidth, graphheight, minX, minY, diffX, diffY);
		}
		canvas.restore();
	}

	/** Five numbers from min to max, or from max down to min. */
	private static String[] numberLabels(double min, double max, boolean descending) {
		String[] labels = new String[5];
		for (int i = 0; i < labels.length; i++) {
			double v = min + (max - min) * i / (labels.length - 1);
			labels[descending ? labels.length - 1 - i : i] = v == Math.rint(v)
					? String.valueOf((long) v) : String.format("%.1f", v);
		}
		return labels;
	}
}
