/*
 * Stand-in for org.achartengine.GraphicalView of AChartEngine, which no registry serves: a view
 * drawing the data set as a line chart, as the renderer says: margins and chart background,
 * axes, X and Y labels (text labels at their values, plus evenly spread number labels when
 * their count is not 0), each series as a line with its fills, and a legend of the series'
 * titles at the bottom. X spans the data; Y spans the renderer's bounds where set, else the data.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Only draws the chart: it has no touch handling and no repaint or zoom methods, whereas
 * AChartEngine's GraphicalView pans and zooms on touch when the renderer allows it and offers
 * repaint and zoom calls.
 */
public class GraphicalView extends View {
	private static final int AXES_COLOR = 0xffaaaaaa;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Package-private and taking the data set and renderer directly, unlike AChartEngine's public
	 * constructor, which takes a chart object; here ChartFactory.getLineChartView is the way to
	 * get one.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = renderer.getLabelsTextSize();
		paint.setTextSize(textSize);
		Map<Double, String> xText = renderer.getXTextLabels();
		Map<Double, String> yText = renderer.getYTextLabels();

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
			minY = 0;
			maxY = 1;
		}
		if (renderer.isMinYSet()) {
			minY = renderer.getYAxisMin();
		}
		if (renderer.isMaxYSet()) {
			maxY = renderer.getYAxisMax();
		}
		double diffX = maxX - minX == 0 ? 1 : maxX - minX;
		double diffY = maxY - minY == 0 ? 1 : maxY - minY;

		float yLabelWidth = 0;
		for (String label : yText.values()) {
			yLabelWidth = Math.max(yLabelWidth, paint.measureText(label));
		}
		for (double v : numbers(minY, maxY, renderer.getYLabels())) {
			yLabelWidth = Math.max(yLabelWidth, paint.measureText(format(v)));
		}
		float left = yLabelWidth + textSize;
		float top = textSize * 1.5f;
		float right = getWidth() - textSize * 1.5f;
		int legendHeight = renderer.getLegendHeight() > 0 ? renderer.getLegendHeight() : (int) (textSize * 2);
		float bottom = getHeight() - textSize * 2 - legendHeight;
		float width = right - left;
		float height = bottom - top;

		if (renderer.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getMarginsColor());
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}

		paint.setColor(AXES_COLOR);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> e : xText.entrySet()) {
			if (e.getKey() >= minX && e.getKey() <= maxX) {
				float x = left + (float) ((e.getKey() - minX) / diffX * width);
				canvas.drawText(e.getValue(), x, bottom + textSize * 1.3f, paint);
			}
		}
		for (double v : numbers(minX, maxX, renderer.getXLabels())) {
			float x = left + (float) ((v - minX) / diffX * width);
			canvas.drawText(format(v), x, bottom + textSize * 1.3f, paint);
		}

		Paint.Align align = renderer.getYLabelsAlign();
		paint.setTextAlign(align);
		float labelX = align == Paint.Align.RIGHT ? left - textSize / 3
				: align == Paint.Align.LEFT ? textSize / 3 : left / 2;
		for (Map.Entry<Double, String> e : yText.entrySet()) {
			if (e.getKey() >= minY && e.getKey() <= maxY) {
				float y = bottom - (float) ((e.getKey() - minY) / diffY * height);
				canvas.drawText(e.getValue(), labelX, y + textSize / 3, paint);
			}
		}
		for (double v : numbers(minY, maxY, renderer.getYLabels())) {
			float y = bottom - (float) ((v - minY) / diffY * height);
			canvas.drawText(format(v), labelX, y + textSize / 3, paint);
		}

		float zeroY = bottom - (float) ((0 - minY) / diffY * height);
		zeroY = Math.max(top, Math.min(bottom, zeroY));
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			int n = series.getItemCount();
			if (n == 0) {
				continue;
			}
			Path line = new Path();
			float firstX = 0, lastX = 0;
			for (int i = 0; i < n; i++) {
				float x = left + (float) ((series.getX(i) - minX) / diffX * width);
				float y = bottom - (float) ((series.getY(i) - minY) / diffY * height);
				if (i == 0) {
					line.moveTo(x, y);
					firstX = x;
				} else {
					line.lineTo(x, y);
				}
				lastX = x;
			}
			paint.setStyle(Paint.Style.FILL);
			for (XYSeriesRenderer.FillOutsideLine fill : r.getFillOutsideLine()) {
				Path area = new Path(line);
				area.lineTo(lastX, zeroY);
				area.lineTo(firstX, zeroY);
				area.close();
				paint.setColor(fill.getColor());
				canvas.drawPath(area, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(r.getLineWidth());
			paint.setColor(r.getColor());
			canvas.drawPath(line, paint);
		}
		canvas.restore();

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		float legendX = left;
		float legendY = getHeight() - legendHeight / 2f;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			String title = dataset.getSeriesAt(s).getTitle();
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			canvas.drawLine(legendX, legendY, legendX + textSize, legendY, paint);
			canvas.drawText(title == null ? "" : title, legendX + textSize * 1.5f, legendY + textSize / 3, paint);
			legendX += textSize * 3 + paint.measureText(title == null ? "" : title);
		}
	}

	/** count values spread evenly from min to max. */
	private static double[] numbers(double min, double max, int count) {
		double[] values = new double[Math.max(0, count)];
		for (int i = 0; i < values.length; i++) {
			values[i] = count == 1 ? min : min + (max - min) * i / (count - 1);
		}
		return values;
	}

	private static String format(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
	}
}
