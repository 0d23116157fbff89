package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera strip's round picture: the same circle-clipped, white-ringed image as the main page's.
 */
public class CircleImageView extends BigCircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
