/*
 * Draws an ImageView's image clipped to a circle centred in the view, after stroking a 4-pixel
 * white ring. init prepares an anti-aliasing draw filter and a stroke paint. onDraw rebuilds the
 * circular clip path from the measured size, draws the ring, clips the canvas, lets ImageView draw
 * the image inside the clip and then restores the canvas.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BigCircleImageView extends ImageView {

	public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
	Paint paint;
	Path path;

	public BigCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public BigCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BigCircleImageView(Context context) {
		super(context);
		init();

	}

	public void init() {
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.TRANSPARENT);
		paint.setStyle(Paint.Style.STROKE);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 設定圓心及半徑

		int c = getWidth() / 2;
		// This replaces the transparent colour set in init, so the ring is drawn opaque white.
		paint.setARGB(255, 255, 255, 255);// 白色線
		paint.setStrokeWidth(4);// 線的寬度
		float h = getMeasuredHeight();
		float w = getMeasuredWidth();

		// Rebuilt on every draw, so the clip follows the size measured at that time.
		if (path == null) {
			path = new Path();
		}
		path.reset();

		// For a 200x150 view the clip is centred at (101, 76) with radius min(100, 70) = 70. The
		// ring's radius is min(100, 75) - 3 = 72, so the ring sits just outside the clipped image.
		path.addCircle(w / 2 + 1, h / 2 + 1, Math.min(w / 2, h / 2 - 5), Path.Direction.CCW);// 修改這裡的變數，可以調整大小

		// 先畫外部圓形
		canvas.drawCircle(w / 2 + 1, h / 2 + 1, Math.min(w / 2, h / 2) - 3, paint);// 修改這裡的變數，可以調整大小

		// Saving the count first lets restoreToCount at the end drop the clip, so later drawing on
		// this canvas is not confined to the circle.
		int saveCount = canvas.getSaveCount();
		canvas.save();

		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		// INTERSECT limits everything drawn afterwards, including the image drawn by the
		// superclass, to the circle.
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		canvas.drawColor(Color.TRANSPARENT);
		// 畫圖片
		super.onDraw(canvas);

		// 恢復canvas

		canvas.restoreToCount(saveCount);
	}

}
