/*
 * Stand-in for com.jjoe64.graphview.LineGraphView of GraphView 3.x, which no registry serves
 * (only the incompatible 4.x): a GraphView that joins each series' points with a line,
 * optionally filling the area below it.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * In this stub the line width is fixed at 3 px and every line has the same colour. GraphView 3.x
 * takes each line's colour and thickness from its series' style.
 */
public class LineGraphView extends GraphView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean drawBackground;

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
		invalidate();
	}

	@Override
	void drawSeries(Canvas canvas, GraphViewSeries series, float left, float top, float width, float height,
			double minX, double minY, double diffX, double diffY) {
		GraphViewData[] values = series.values;
		if (values == null || values.length == 0) {
			return;
		}
		Path line = new Path();
		float firstX = 0, lastX = 0;
		for (int i = 0; i < values.length; i++) {
			float x = left + (float) ((values[i].valueX - minX) / diffX * width);
			float y = top + height - (float) ((values[i].valueY - minY) / diffY * height);
			if (i == 0) {
				line.moveTo(x, y);
				firstX = x;
			} else {
				line.lineTo(x, y);
			}
			lastX = x;
		}
		if (drawBackground) {
			Path area = new Path(line);
			area.lineTo(lastX, top + height);
			area.lineTo(firstX, top + height);
			area.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor((series.color & 0x00ffffff) | 0x40000000);
			canvas.drawPath(area, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(series.color);
		canvas.drawPath(line, paint);
	}
}
