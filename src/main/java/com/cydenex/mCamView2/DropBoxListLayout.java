/*
 * RelativeLayout subclass with no behaviour of its own; its three constructors pass context,
 * attributes and default style to RelativeLayout, for use from code or XML.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DropBoxListLayout extends RelativeLayout {

	public DropBoxListLayout(Context context) {
        super(context);
    }
 
    public DropBoxListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DropBoxListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
