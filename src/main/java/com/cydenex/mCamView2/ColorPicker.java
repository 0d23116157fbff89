/*
 * One square view with its centre and radius computed in onSizeChanged; onDraw and onTouchEvent
 * both use them, and both stop when the radius is not positive. The wheel is a hue sweep with a
 * white radial fade drawn over it. A small ring marks the current hue and saturation in colorHSV,
 * which touches, getColor and setColor all read or write.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle picks the hue, the distance from the centre the saturation. The
 * brightness is kept from the last setColor (full brightness by default).
 */
public class ColorPicker extends View {

	private final float[] colorHSV = new float[] { 0f, 0f, 1f };
	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cx, cy, radius;

	public ColorPicker(Context context) {
		super(context);
		init();
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		pointerPaint.setStyle(Paint.Style.STROKE);
		pointerPaint.setStrokeWidth(4);
		pointerPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// When one side is unconstrained, the other side's size is used so the view stays square;
		// if both are unspecified, the height wins.
		int size = Math.min(w, h);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
			size = w;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			size = h;
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		cx = w / 2f;
		cy = h / 2f;
		// Leaves 8 px between the wheel and the view edge. A view whose shorter side is 16 px or
		// less gets no wheel and ignores touches.
		radius = Math.min(w, h) / 2f - 8;
		if (radius <= 0)
			return;
		// There are 13 stops, from hue 0 down through 330, 300 and so on, back to 0 at i = 12, so
		// the sweep closes on red. Hues rise counter-clockwise on screen, which matches the
		// negated angle in onDraw.
		int[] hues = new int[13];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] { (360 - i * 30) % 360, 1f, 1f });
		Shader sweep = new SweepGradient(cx, cy, hues, null);
		// Opaque white at the centre fades to transparent at the rim and is drawn over the hues,
		// so the centre reads as saturation 0.
		Shader radial = new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius <= 0)
			return;
		canvas.drawCircle(cx, cy, radius, wheelPaint);
		// The angle is negated because screen y grows downward: hue 90 puts the pointer straight
		// above the centre.
		double angle = Math.toRadians(-colorHSV[0]);
		float r = colorHSV[1] * radius;
		canvas.drawCircle(cx + (float) (Math.cos(angle) * r), cy + (float) (Math.sin(angle) * r), 10, pointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - cx;
			float dy = event.getY() - cy;
			double d = Math.sqrt(dx * dx + dy * dy);
			if (radius <= 0)
				return false;
			// atan2 of -dy undoes the downward y axis, and adding 360 before % maps negative
			// angles into 0..360; for example, a touch straight below the centre gives -90, which
			// becomes 270.
			colorHSV[0] = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
			// Touches outside the wheel clamp to full saturation.
			colorHSV[1] = (float) Math.min(1.0, d / radius);
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public int getColor() {
		return Color.HSVToColor(colorHSV);
	}

	public void setColor(int color) {
		// Also overwrites the brightness, which later touches keep because they change only hue
		// and saturation.
		Color.colorToHSV(color, colorHSV);
		invalidate();
	}
}
