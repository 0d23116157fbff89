/*
 * A RelativeLayout with no added behaviour; its constructors pass through to the parent so it can
 * be built in code or inflated from XML.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CameraListLayout extends RelativeLayout {

    public CameraListLayout(Context context) {
        super(context);
        
    }
	
    public CameraListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CameraListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
