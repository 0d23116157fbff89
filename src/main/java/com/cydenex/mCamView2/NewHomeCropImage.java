/*
 * Lets the user pick a gallery picture and choose a square of it for the round icon. onCreate
 * opens the picker only on a fresh start. onActivityResult decodes the chosen picture at a reduced
 * size and hands it to CropView, which fits the picture in the view and slides the square as the
 * finger drags along the longer side. The chosen Uri and the square's offset survive a restart
 * through onSaveInstanceState, and onCreate then decodes the picture again from that Uri instead
 * of reopening the picker. OK circles the cropped square and stores it before finishing, while
 * Cancel and a failed pick finish without a result.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a gallery picture into the home's round icon. The picture comes from the gallery picker;
 * a square as wide as its shorter side can be slid along the longer one, and OK leaves the circled
 * square in NewCameraMainPage.cropBitmap_new, where the home's settings read it.
 */
public class NewHomeCropImage extends Activity {
	static final String _TAG = "mCamView-NewHomeCropImage";
	/**
	 * Request code of the picker, checked in onActivityResult so that other results are ignored.
	 */
	private static final int PICK_IMAGE = 0;
	/** Longest side a picture is decoded at. */
	private static final int MAX_SIDE = 1024;

	CropView crop_view;
	/**
	 * Uri of the picture on screen, set only after it decoded, so any saved state names a picture
	 * that could be read.
	 */
	Uri picked;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_home_crop_image);
		ControlProcess.getInstance().addActivity(this);

		crop_view = new CropView(this);
		((FrameLayout) findViewById(R.id.crop_image_area)).addView(crop_view);

		Button ok = (Button) findViewById(R.id.crop_image_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no picture loaded, OK finishes just like Cancel and sets no result.
				if (crop_view.bitmap != null) {
					// getCropped returns the square in decoded-picture pixels, so the icon's size
					// follows the picture: at most the shorter side after decode's downsampling.
					NewCameraMainPage.cropBitmap_new = shareData.getCircleBitmap(crop_view.getCropped());
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		Button cancel = (Button) findViewById(R.id.crop_image_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// After a restart that was saved before any picture loaded, there is no "picked" entry, so
		// neither branch runs and the view stays empty.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_IMAGE);
		} else if (savedInstanceState.getParcelable("picked") != null) {
			picked = savedInstanceState.getParcelable("picked");
			Bitmap picture = decode(picked);
			if (picture == null) {
				finish();
				return;
			}
			crop_view.setBitmap(picture);
			// setBitmap centres the square first, and the saved offset then replaces it. The same
			// Uri decodes at the same sample size, so the saved picture-pixel offset still fits.
			crop_view.offset = savedInstanceState.getFloat("offset", crop_view.offset);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_IMAGE)
			return;
		Bitmap picture = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null)
			picture = decode(data.getData());
		// Leaving the picker, or a picture that can't be read, leaves the icon as it was.
		if (picture == null) {
			finish();
			return;
		}
		// Kept only now that decoding succeeded, for onSaveInstanceState.
		picked = data.getData();
		crop_view.setBitmap(picture);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without a loaded picture nothing is saved, so a restart neither reopens the picker nor
		// decodes anything.
		if (crop_view.bitmap != null) {
			outState.putParcelable("picked", picked);
			outState.putFloat("offset", crop_view.offset);
		}
	}

	/**
	 * Reads the picture twice: first only its bounds, then its pixels at a power-of-two sample
	 * size that brings the longer side to MAX_SIDE or below. For a 4000 by 3000 picture the loop
	 * tries 4000, 2000 and 1000, so inSampleSize ends at 4 and the result is about 1000 by 750.
	 * Returns null when the stream can't be opened or read, or when access is refused.
	 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// inJustDecodeBounds fills outWidth and outHeight without allocating pixels. The first
			// stream is then spent, so a second one is opened for the real decode.
			o.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			o.inJustDecodeBounds = false;
			o.inSampleSize = 1;
			while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE)
				o.inSampleSize *= 2;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.e(_TAG, "can't read " + uri + ": " + e.toString());
		} catch (SecurityException e) {
			Log.e(_TAG, "can't read " + uri + ": " + e.toString());
		}
		return null;
	}

	/**
	 * Shows the picture fitted into the view with the crop square over it; dragging moves the
	 * square along the picture's longer side.
	 */
	static class CropView extends View {
		/**
		 * Null until setBitmap; onDraw and onTouchEvent both check it before using the picture.
		 */
		Bitmap bitmap;
		/** Offset of the square along the longer side, in picture pixels. */
		float offset;
		/**
		 * Position of the previous touch event, so each move adds only the step since the last
		 * event.
		 */
		float lastX, lastY;
		final Paint frame = new Paint();
		final Paint shade = new Paint();

		CropView(Context context) {
			super(context);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(4);
			frame.setColor(0xFFFFFFFF);
			shade.setColor(0x80000000);
		}

		void setBitmap(Bitmap b) {
			bitmap = b;
			// Starts the square centred: for 1000 by 750 the side is 750 and the offset is (1000 -
			// 750) / 2 = 125.
			offset = (Math.max(b.getWidth(), b.getHeight()) - side()) / 2f;
			invalidate();
		}

		/**
		 * Edge of the square, which is the picture's shorter side; needs bitmap to be set.
		 */
		int side() {
			return Math.min(bitmap.getWidth(), bitmap.getHeight());
		}

		/**
		 * A square picture counts as not wide, and its offset range is 0, so the square covers the
		 * whole picture either way.
		 */
		boolean wide() {
			return bitmap.getWidth() > bitmap.getHeight();
		}

		Bitmap getCropped() {
			// The float offset from drags is rounded to whole pixels. setBitmap and onTouchEvent
			// keep it between 0 and the longer side minus side(), so the region lies inside the
			// picture.
			int o = Math.round(offset);
			return wide() ? Bitmap.createBitmap(bitmap, o, 0, side(), side())
					: Bitmap.createBitmap(bitmap, 0, o, side(), side());
		}

		/**
		 * View pixels per picture pixel, fitting the whole picture while keeping its aspect: 1000
		 * by 750 in a 500 by 500 view gives min(0.5, 0.667) = 0.5.
		 */
		float scale() {
			return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Before layout the view's size is 0 and scale() would be 0, so nothing is drawn.
			if (bitmap == null || getWidth() == 0)
				return;
			float s = scale();
			// Centres the scaled picture: 1000 by 750 at scale 0.5 in a 500 by 500 view gives left
			// 0 and top (500 - 375) / 2 = 62.5.
			float left = (getWidth() - bitmap.getWidth() * s) / 2, top = (getHeight() - bitmap.getHeight() * s) / 2;
			RectF shown = new RectF(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s);
			canvas.drawBitmap(bitmap, null, shown, null);
			// Maps the square from picture pixels to the view: offset 125 with side 750 at scale
			// 0.5 spans 62.5 to 437.5 across.
			RectF square = wide()
					? new RectF(left + offset * s, top, left + (offset + side()) * s, shown.bottom)
					: new RectF(left, top + offset * s, shown.right, top + (offset + side()) * s);
			// Darkens the two strips outside the square along the longer side; the square's own
			// area stays undimmed.
			if (wide()) {
				canvas.drawRect(shown.left, top, square.left, shown.bottom, shade);
				canvas.drawRect(square.right, top, shown.right, shown.bottom, shade);
			} else {
				canvas.drawRect(left, shown.top, shown.right, square.top, shade);
				canvas.drawRect(left, square.bottom, shown.right, shown.bottom, shade);
			}
			canvas.drawRect(square, frame);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmap == null)
				return false;
			// Only down and move are handled here; up and other actions go to View's default
			// handling.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// The finger's step along the longer side, converted to picture pixels by dividing
				// by the scale: a 50-pixel drag at scale 0.5 moves the square 100 picture pixels.
				float moved = (wide() ? event.getX() - lastX : event.getY() - lastY) / scale();
				lastX = event.getX();
				lastY = event.getY();
				float max = Math.max(bitmap.getWidth(), bitmap.getHeight()) - side();
				// Clamps the offset to its range: 125 + 200 = 325 becomes the maximum of 1000 -
				// 750 = 250.
				offset = Math.max(0, Math.min(max, offset + moved));
				invalidate();
				return true;
			}
			return super.onTouchEvent(event);
		}
	}
}
