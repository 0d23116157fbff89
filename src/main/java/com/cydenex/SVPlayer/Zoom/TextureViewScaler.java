/*
 * Adds pinch-zoom and drag-pan to a TextureView by rebuilding its transform Matrix from shared
 * state: per-axis scale factors, a focus point in view coordinates, and that point's position as a
 * fraction of the scaled content. Every touch event goes to a scale, a move and a tap detector.
 * The scale and move callbacks update the state and call setTextureViewMatrix, which clamps the
 * shift so the content edges cannot move inside the view. Taps, flings and double-taps go to an
 * optional SimpleOnGestureListener, and double-tap during live playback stretches only the width.
 */
package com.cydenex.SVPlayer.Zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import com.cydenex.mCamView2.SplashScreen;

public class TextureViewScaler implements View.OnTouchListener, TextureView.SurfaceTextureListener {

	private static final String TAG = "TextureViewScaler";
	/**
	 * Width scale set on double-tap entry; while isDoubleTapStatus is set, a pinch cannot take the
	 * width scale below it.
	 */
	float doubleTapRatio;
	private TextureView textureView;
	private ScaleGestureDetector scaleDetector;
	private MoveGestureDetector moveDetector;
	private GestureDetector gestureDetector;
	private Matrix mMatrix;
	private float mScaleFactorHeight = 1f;
	private float mScaleFactorWidth = 1f;

	// focus point
	private float windowFocusX = 0;
	private float windowFocusY = 0;

	/**
	 * Last applied shift; setTextureViewMatrix keeps each one between (1 - scale) * size and 0.
	 */
	private float translateX = 0;
	private float translateY = 0;

	// texture view focus point, as a ratio of the scaled texture view size
	private float textureViewRatioX = 0;
	private float textureViewRatioY = 0;

	/**
	 * Set while the double-tap stretch is active; it changes the width clamp in onScale and makes
	 * flings be consumed.
	 */
	Boolean isDoubleTapStatus = false;

	private boolean isPlayLive;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            context used to create the gesture detectors
	 * @param targetTextureView
	 *            TextureView needed bind the touch event
	 * @param isLive
	 *            whether live video is playing
	 */
	public TextureViewScaler(Context context, TextureView targetTextureView,
			boolean isLive) {
		textureView = targetTextureView;
		// onTouch returns true for every event, so this scaler handles all touches on the view.
		textureView.setOnTouchListener(this);
		isPlayLive = isLive;
		init(context);
	}

	/**
	 * Must run before any touch arrives, because onTouch calls all three detectors without null
	 * checks.
	 */
	private void init(Context context) {
		mMatrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		moveDetector = new MoveGestureDetector(context, new MoveListener());
		gestureDetector = new GestureDetector(context, new SingleTapListener());
	}

	private SimpleOnGestureListener simpleOnGestureListener = null;

	public void setSimpleOnGestureListener(
			SimpleOnGestureListener simpleGestureListener) {
		simpleOnGestureListener = simpleGestureListener;
	}

	/**
	 * windowFocus and the ratios are kept, but at scale 1 both translate bounds are 0, so any
	 * later shift is forced back to 0.
	 */
	public void resetWhenDeviceRoated() {
		Log.i(TAG, "into resetWhenDeviceRoated, width : "+textureView.getWidth()+" , height : "+textureView.getHeight());
		mMatrix.reset();
		textureView.setTransform(mMatrix);
		textureView.invalidate();
		mScaleFactorHeight = 1f;
		mScaleFactorWidth = 1f;
		translateX = 0f;
		translateY = 0f;
		isDoubleTapStatus = false;
	}

	/**
	 * callback - touch event
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every detector sees every event, so one two-finger gesture can zoom and pan together.
		scaleDetector.onTouchEvent(event);
		moveDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * set the texture view matrix
	 */
	private void setTextureViewMatrix() {
		// Location of the anchored content point in the scaled content, e.g. width 1000, scale 2
		// and ratio 0.5 give 1000.
		float textureViewFocusX = textureView.getWidth() * mScaleFactorWidth
				* textureViewRatioX;
		float textureViewFocusY = textureView.getHeight() * mScaleFactorHeight
				* textureViewRatioY;

		// Scale about the origin, then shift so the anchored point lands on windowFocus;
		// continuing the example, focus 500 gives a shift of -500.
		mMatrix.reset();
		mMatrix.preScale(mScaleFactorWidth, mScaleFactorHeight);
		mMatrix.postTranslate(getTranslateX(textureViewFocusX),
				getTranslateY(textureViewFocusY));
		Log.e(TAG, "scaledTextureViewFocusY : " + textureViewFocusY
				+ ", getTranslateY(scaledTextureViewFocusY) :"
				+ getTranslateY(textureViewFocusY));
		textureView.setTransform(mMatrix);
		textureView.setAlpha(1f);
		textureView.invalidate();
	}

	private float getTranslateX(float scaledTextureViewFocusX) {
		translateX = windowFocusX - scaledTextureViewFocusX;
		Log.d(TAG, "translateX : " + translateX + ", windowFocusX : "
				+ windowFocusX);
		// from right to screen boundary
		if (translateX < (1 - mScaleFactorWidth) * textureView.getWidth()) {
			// Right content edge may not pass the view's right edge; for width 1000 at scale 2 the
			// limit is -1000.
			translateX = (1 - mScaleFactorWidth) * textureView.getWidth();
			// Focus follows the clamped shift so a later drag starts from the edge rather than
			// from an overshoot.
			windowFocusX = translateX + scaledTextureViewFocusX;
		}
		// from left to screen boundary
		if (translateX > 0) {
			// At scale 1 both bounds are 0, so no pan is possible.
			translateX = 0;
			windowFocusX = translateX + scaledTextureViewFocusX;
		}
		return translateX;
	}

	private float getTranslateY(float scaledTextureViewFocusY) {
		translateY = windowFocusY - scaledTextureViewFocusY;
		// from bottom to screen boundary
		if (translateY < (1 - mScaleFactorHeight) * textureView.getHeight()) {
			translateY = (1 - mScaleFactorHeight) * textureView.getHeight();
			windowFocusY = translateY + scaledTextureViewFocusY;
		}
		// from top to screen boundary
		if (translateY > 0) {
			translateY = 0;
			windowFocusY = translateY + scaledTextureViewFocusY;
		}
		return translateY;
	}

	/**
	 * ScaleListener
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Records which content point is under the fingers: with width 1000, scale 2,
			// translateX -500 and focus 300, the ratio is 800 / 2000 = 0.4.
			windowFocusX = detector.getFocusX();
			windowFocusY = detector.getFocusY();
			textureViewRatioX = (windowFocusX - translateX)
					/ (textureView.getWidth() * mScaleFactorWidth);
			textureViewRatioY = (windowFocusY - translateY)
					/ (textureView.getHeight() * mScaleFactorHeight);
			Log.d(TAG, "into onScaleBegin, windowFocusX : " + windowFocusX
					+ ", windowFocusY : " + windowFocusY + ", textureViewRatioX : "
					+ textureViewRatioX + ", textureViewRatioY : " + textureViewRatioY);
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scale compounds per event; while stretched, the width floor is doubleTapRatio so
			// pinching cannot undo the stretch, while the height floor is 1.
			mScaleFactorWidth = mScaleFactorWidth * detector.getScaleFactor();
			if (!isDoubleTapStatus) {
				mScaleFactorWidth = Math.max(1f,
						Math.min(mScaleFactorWidth, 6f));
			} else {
				mScaleFactorWidth = Math.max(doubleTapRatio,
						Math.min(mScaleFactorWidth, 6f));
			}
			mScaleFactorHeight = mScaleFactorHeight
					* detector.getScaleFactor();
			mScaleFactorHeight = Math.max(1f,
					Math.min(mScaleFactorHeight, 6f));

			Log.e(TAG, "into onScale, mScaleFactorHeight : "
					+ mScaleFactorHeight + " ,  mScaleFactorWidth: "
					+ mScaleFactorWidth + " , : " + SplashScreen.mobileWidth * doubleTapRatio);
			// The focus is not updated during the pinch; panning comes only from MoveListener.
			setTextureViewMatrix();
			return true;
		}
	}

	/**
	 * MoveListener
	 */
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// Shifting the focus by the finger delta drags the content; the translate clamps stop
			// it at the edges.
			PointF d = detector.getFocusDelta();
			windowFocusX += d.x;
			windowFocusY += d.y;
			setTextureViewMatrix();
			return true;
		}
	}

	private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			Boolean result = false;
			// Flings are consumed while stretched and passed to the listener only when neither
			// axis is zoomed.
			if (isDoubleTapStatus) {
				result = true;
			} else if (simpleOnGestureListener != null
					&& mScaleFactorHeight <= 1 && mScaleFactorWidth <= 1) {
				result = simpleOnGestureListener.onFling(e1, e2, velocityX,
						velocityY);
			} else {
				result = super.onFling(e1, e2, velocityX, velocityY);
			}
			return result;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (simpleOnGestureListener != null) {
				simpleOnGestureListener.onViewTap(textureView, e.getX(),
						e.getY());
				return true;
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.v(TAG, String.format("%d %d %d %d", textureView.getHeight(), SplashScreen.mobileHeight, textureView.getWidth(), SplashScreen.mobileWidth));
			// Double-tap zoom needs live playback and a view height different from
			// SplashScreen.mobileWidth; otherwise the tap is consumed with no effect.
			if (textureView.getHeight() != SplashScreen.mobileWidth && isPlayLive) {
				if (simpleOnGestureListener != null) {
					if (!isDoubleTapStatus) {
						isDoubleTapStatus = true;
						// e.g. mobileHeight 1920 over a view height of 1080 gives about 1.78,
						// applied to the width scale alone.
						doubleTapRatio = (float)SplashScreen.mobileHeight/textureView.getHeight();
						mScaleFactorWidth *= doubleTapRatio;
						windowFocusX = e.getX();
						windowFocusY = e.getY();
						// Anchors the content bottom to the tap; with height scale 1 the clamps
						// then force translateY to 0.
						textureViewRatioY  = 1;
						int textureViewWidth = textureView.getWidth();
						if (e.getX()*doubleTapRatio <= SplashScreen.mobileWidth) { // left
							Log.i(TAG, "left");
							textureViewRatioX  = (windowFocusX - translateX) / (textureView.getWidth() * mScaleFactorWidth);
						} else if (e.getX()*doubleTapRatio >= doubleTapRatio*textureViewWidth - SplashScreen.mobileWidth) { // right
							// A ratio above 1 drives the shift past the lower clamp, aligning the
							// content's right edge with the view.
							textureViewRatioX = doubleTapRatio;
							Log.i(TAG, "right");
						} else { // middle
							textureViewRatioX = e.getX() / SplashScreen.mobileWidth;
							Log.i(TAG, "middle");
						}
						
						setTextureViewMatrix();
					} else {
						// Leaving only clears the flag; the stretched matrix stays until a pinch
						// shrinks it or a reset.
						isDoubleTapStatus = false;
					}
					return simpleOnGestureListener.onDoubleTap(e);
				}
				return super.onDoubleTap(e);
			}
			return true;
		}
	}

	/**
	 * listener interface
	 * 
	 */
	public interface SimpleOnGestureListener {
		public void onViewTap(View view, float x, float y);

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY);

		public boolean onDoubleTap(MotionEvent e);

	}

	/**
	 * callback - surface texture is available
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
	}

	/**
	 * callback - surface texture is destroyed
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	/**
	 * callback - surface texture is updated
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * callback - surface texture is changed
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		// The scale bounds and shifts were computed for the old size, so zoom starts over.
		resetWhenDeviceRoated();
	}

}
