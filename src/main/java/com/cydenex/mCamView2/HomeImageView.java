/*
 * A ViewGroup that lays children out in three lanes. Children marked POSITION_LEFT stack from the
 * left edge, POSITION_RIGHT from the right edge, and all others share the middle space between
 * them. onMeasure stores the side lane widths in mLeftWidth and mRightWidth, and onLayout reads
 * them, so it relies on a measure pass having run first. The (Context, int) constructor adds an
 * image, a frame image and two labels. setImageAndTextSize then picks the frame, picture and text
 * sizes for a size code of 0 to 3, and can load a picture file from image_path.
 */
package com.cydenex.mCamView2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class HomeImageView extends ViewGroup {
	/**
	 * Summed widths of the left and right lanes, reset and recomputed on each measure pass.
	 */
	private int mLeftWidth;
	private int mRightWidth;
	public String key;
	private final Rect mTmpContainerRect = new Rect();
	private final Rect mTmpChildRect = new Rect();
	/**
	 * Carries a lane (position) and a gravity within that lane. Params built from XML attributes
	 * or copied from another type keep the defaults: middle lane, TOP|START.
	 */
	public static class LayoutParams extends MarginLayoutParams {
		
		public static int POSITION_MIDDLE = 0;
		public static int POSITION_LEFT = 1;
		public static int POSITION_RIGHT = 2;
		public int gravity = Gravity.TOP | Gravity.START;
		public int position = POSITION_MIDDLE;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

		}
		public LayoutParams(int width, int height) {
			super(width, height);
		}
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/**
	 * With these constructors homeBtn and the other child fields stay null, so the setters throw
	 * until SceneImageView assigns them.
	 */
	public HomeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public HomeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	/**
	 * addView without params uses generateDefaultLayoutParams, so all four children sit in the
	 * middle lane at top-start and overlap. Later-added views draw over earlier ones.
	 */
	public HomeImageView(Context context, int size) {
		super(context);
		homeBtn = new ImageView(getContext());
		centerTextView = new TextView(getContext());
		belowTextView = new TextView(getContext());
		bgImageView = new ImageView(getContext());
		centerTextView.setTextColor(getResources().getColor(R.color.white));
		belowTextView.setTextColor(getResources().getColor(R.color.white));
		belowTextView.setSingleLine(true);

		addView(homeBtn);
		addView(bgImageView);
		addView(centerTextView);
		addView(belowTextView);
	}
	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		int maxWidth = 0;
		int childState = 0;

		final int count = getChildCount();
		mLeftWidth = 0;
		mRightWidth = 0;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			measureChildWithMargins(child, widthMeasureSpec, 0,
					heightMeasureSpec, 0);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Each side child adds the larger of its own width with margins and the widest middle
			// child measured before it, so child order matters. If a 100-pixel middle child is
			// measured first, a 40-pixel left child adds 100; if no middle child came before it,
			// it adds 40.
			if (lp.position == LayoutParams.POSITION_LEFT) {
				mLeftWidth += Math.max(maxWidth, child.getMeasuredWidth()
						+ lp.leftMargin + lp.rightMargin);
			} else if (lp.position == LayoutParams.POSITION_RIGHT) {
				mRightWidth += Math.max(maxWidth, child.getMeasuredWidth()
						+ lp.leftMargin + lp.rightMargin);
			} else {
				maxWidth = Math.max(maxWidth, child.getMeasuredWidth()
						+ lp.leftMargin + lp.rightMargin);
			}
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight()
					+ lp.topMargin + lp.bottomMargin);
			childState = combineMeasuredStates(childState,
					child.getMeasuredState());
		}

		maxWidth += mLeftWidth + mRightWidth;

		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		// The height state is shifted into the height bits, as resolveSizeAndState expects. That
		// call also clamps each wanted size to the parent's spec.
		setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec,
				childState), resolveSizeAndState(maxHeight, heightMeasureSpec,
				childState << MEASURED_HEIGHT_STATE_SHIFT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		int parentLeft = getPaddingLeft();
		int parentRight = r - l - getPaddingRight();

		final int parentStart = parentLeft + mLeftWidth;
		final int parentEnd = parentRight - mRightWidth;

		final int parentTop = getPaddingTop();
		final int parentBottom = b - t - getPaddingBottom();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				final int width = child.getMeasuredWidth();
				final int height = child.getMeasuredHeight();

				if (lp.position == LayoutParams.POSITION_LEFT) {
					mTmpContainerRect.left = parentLeft + lp.leftMargin;
					mTmpContainerRect.right = parentLeft + width
							+ lp.rightMargin;
					parentLeft = mTmpContainerRect.right;
				} else if (lp.position == LayoutParams.POSITION_RIGHT) {
					mTmpContainerRect.right = parentRight - lp.rightMargin;
					mTmpContainerRect.left = parentRight - width
							- lp.leftMargin;
					parentRight = mTmpContainerRect.left;

				} else {
					mTmpContainerRect.left = parentStart + lp.leftMargin;
					mTmpContainerRect.right = parentEnd - lp.rightMargin;
				}

				// Each child's container spans the full inner height minus its vertical margins,
				// and Gravity.apply places the measured child inside it. Example: an inner area of
				// 300 by 200 and a middle child of 120 by 80 with TOP|START, no margins and empty
				// side lanes, gives (0,0)-(120,80).
				mTmpContainerRect.top = parentTop + lp.topMargin;
				mTmpContainerRect.bottom = parentBottom - lp.bottomMargin;

				Gravity.apply(lp.gravity, width, height, mTmpContainerRect,
						mTmpChildRect);
				child.layout(mTmpChildRect.left, mTmpChildRect.top,
						mTmpChildRect.right, mTmpChildRect.bottom);
			}
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// When this returns false, ViewGroup converts the params through
		// generateLayoutParams(ViewGroup.LayoutParams). That copy keeps width and height, but
		// margins are zero and lane and gravity are the defaults.
		return p instanceof LayoutParams;
	}
	ImageView homeBtn;
	ImageView bgImageView;
	TextView centerTextView;
	TextView belowTextView;
	ObjectAnimator circularView ;
	
	public String image_path = null;
	/**
	 * Static, so every instance shares it; it reflects whichever instance last ran
	 * setImageAndTextSize with a size other than 0.
	 */
	static boolean haveFixedImg = false;
	public int home_height = 0;
	public int home_width = 0;
	public int is_use_gallery = 0;
	
	public void setCenterString(String str){
		centerTextView.setText(str);
	}
	public void setBelowString(String str){
		belowTextView.setText(str);
	}
	
	/**
	 * Size 0 only sets the add-button background. Sizes 1 to 3 set the frame, take home_width and
	 * home_height from the base drawable's bitmap, and step the text down from 24/22 to 20/18 sp.
	 * Any other value matches no case but still runs the label setup with the current dimensions.
	 */
	public void setImageAndTextSize(int size){
		boolean isLoadImage = false;
		 // True whenever a path is set, even if the file is absent or is_use_gallery is not 1.
		 if(null != image_path){
			 
			 isLoadImage = true;
			 
		 }
		switch (size) {
		case 0:
			homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_bigadd));
			break;
		case 1:
			bgImageView.setBackground(getResources().getDrawable(R.drawable.new_home_info1n_out));
			BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.new_home_info1n);
			home_height= bd.getBitmap().getHeight();
			home_width= bd.getBitmap().getWidth();
			if(isLoadImage){
			try{
				if (null != image_path) {
					 BitmapFactory.Options o = new BitmapFactory.Options();
		             o.inDither = false;
		             o.inPurgeable = true;
		             o.inScaled = false;
					File f = new File(image_path);
					// The file is decoded only when it exists and is_use_gallery is 1. It is then
					// stretched to exactly the base drawable's size, whatever its aspect ratio;
					// otherwise the bundled drawable is used.
					if (f.exists()&&(1 == is_use_gallery)){
						Bitmap bitmap0 = BitmapFactory.decodeFile(image_path, o);
						bitmap0 = Bitmap.createScaledBitmap(bitmap0,home_width,home_height,true);
						homeBtn.setImageBitmap(bitmap0);
					}else{
						homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info1n));
					}
				}
			}catch(OutOfMemoryError e){
					
				// Running out of memory while decoding or scaling falls back to the bundled
				// drawable. decodeFile returns null for an unreadable file, and scaling that null
				// ends in the NullPointerException caught next.
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info1n));
			}catch(NullPointerException e){
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info1n));
			}
			}else{
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info1n));
				
			}
			centerTextView.setTextSize(24);
			belowTextView.setTextSize(22);
			break;
		case 2:
			bgImageView.setBackground(getResources().getDrawable(R.drawable.new_home_info2n_out));
			BitmapDrawable bd01 = (BitmapDrawable)getResources().getDrawable(R.drawable.new_home_info2n);
			home_height= bd01.getBitmap().getHeight();
			home_width= bd01.getBitmap().getWidth();
			if(isLoadImage){
			try{
				if (null != image_path) {
					 BitmapFactory.Options o = new BitmapFactory.Options();
		             o.inDither = false;
		             o.inPurgeable = true;
		             o.inScaled = false;
					File f = new File(image_path);
					if (f.exists()&&(1 == is_use_gallery)){					
						Bitmap bitmap0 = BitmapFactory.decodeFile(image_path, o);
						bitmap0 = Bitmap.createScaledBitmap(bitmap0,home_width,home_height,true);
						homeBtn.setImageBitmap(bitmap0);
					}else{
						homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info2n));	
					}
				}
			}catch(OutOfMemoryError e){
					
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info2n));
			}catch(NullPointerException e){
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info2n));	
			}
			}else{
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info2n));	
				
			}
			centerTextView.setTextSize(22);
			belowTextView.setTextSize(20);
			break;
		case 3:
			bgImageView.setBackground(getResources().getDrawable(R.drawable.new_home_info3n_out));
			BitmapDrawable bd02 = (BitmapDrawable)getResources().getDrawable(R.drawable.new_home_info3n);
			home_height= bd02.getBitmap().getHeight();
			home_width= bd02.getBitmap().getWidth();
			if(isLoadImage){
			try{
				if (null != image_path) {
					 BitmapFactory.Options o = new BitmapFactory.Options();
		             o.inDither = false;
		             o.inPurgeable = true;
		             o.inScaled = false;
					File f = new File(image_path);
					if (f.exists()&&(1 == is_use_gallery)){
						Bitmap bitmap0 = BitmapFactory.decodeFile(image_path, o);
						bitmap0 = Bitmap.createScaledBitmap(bitmap0,home_width,home_height,true);
						homeBtn.setImageBitmap(bitmap0);
					}else{
						homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info3n));
					}
				}
			}catch(OutOfMemoryError e){
					
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info3n));
			}catch(NullPointerException e){
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info3n));
			}
			}else{
				homeBtn.setBackground(getResources().getDrawable(R.drawable.new_home_info3n));
				
			}
			centerTextView.setTextSize(20);
			belowTextView.setTextSize(18);
			break;
		}
		
		if (size != 0) {
		centerTextView.setHeight(home_height);
		centerTextView.setWidth(home_width);
        centerTextView.setGravity(Gravity.CENTER);
		belowTextView.setWidth(home_width);
		int center_textview_width = home_width/6;
		// With a picture path, the bottom label box extends x35 below the picture. Without one, it
		// stays as tall as the picture and gets side padding of a sixth of the width each side,
		// plus x15 at the bottom. For home_width 240 that is 40 + 40, leaving 160 pixels for text.
		if(isLoadImage){
			HomeImageView.haveFixedImg = true;
			belowTextView.setHeight(home_height+(int)this.getResources().getDimension(R.dimen.x35));
		}else{
			HomeImageView.haveFixedImg = false;
			belowTextView.setHeight(home_height);
			belowTextView.setPadding(center_textview_width, 0, center_textview_width,(int)this.getResources().getDimension(R.dimen.x15));
			}
		belowTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		}
	}
	
	/**
	 * Creates the image and the two labels, but no frame view, and adds them to the given view,
	 * which must be a ViewGroup or the cast throws. Because the fields are reassigned, later
	 * setter calls change those views rather than this group's own children.
	 */
	public void SceneImageView(View context){
		homeBtn = new ImageView(getContext());
		centerTextView = new TextView(getContext());
		belowTextView = new TextView(getContext());
		centerTextView.setTextColor(getResources().getColor(R.color.white));
		belowTextView.setTextColor(getResources().getColor(R.color.white));
		belowTextView.setSingleLine(true);

		((ViewGroup)context).addView(homeBtn);

		((ViewGroup)context).addView(centerTextView);
		((ViewGroup)context).addView(belowTextView);
	}
	
}
