/*
 * Turns a horizontal scroll into at most one page-change callback per touch. onDown clears both
 * flags. The first onScroll of a gesture compares the start and current x positions: 300 moving to
 * 250 calls flingToNext, while equal or growing x calls flingToPrevious. It then sets a flag that
 * blocks further callbacks until the next onDown. The listener must be set before any scroll
 * happens.
 */
package com.cydenex.mCamView2;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class DirctionsMyGestureListener extends GestureDetector.SimpleOnGestureListener{
	final static String _TAG = "mCamView-DirctionsMyGestureListener";
	private boolean to_right=false;
	private boolean to_left=false;
	
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
    		float distanceY) {
    	scroll(e1,e2);
    	
        // Returning false leaves the scroll unconsumed.
        return false;
	}
    public boolean onDown(MotionEvent e) {
    	to_right=false;
    	to_left=false;
    	
    	Log.i("MyGesture","ondown");
        return super.onDown(e);
   }
    
    public void scroll(MotionEvent e1, MotionEvent e2){  
        float XFrom = e1.getX();  
        float XTo = e2.getX();  
        float YFrom = e1.getY();  
        float YTo = e2.getY();  
        
        Log.i("Robinnnnn "," Math.abs(XFrom - XTo) = "+Math.abs(XFrom - XTo));
        if(to_right==false&&to_left==false){
        	if(XFrom>XTo ){
        		to_right=true;
        		mOnFlingListener.flingToNext();
        	}
        	else{
        		to_left=true;
        		mOnFlingListener.flingToPrevious();
        	}
        }
    	}  
	
    public interface OnFlingListener{
        public void flingToNext();
        public void flingToPrevious();
        
    }
	
    public OnFlingListener getOnFlingListener() {
		return mOnFlingListener;
	}

	public void setOnFlingListener(OnFlingListener mOnFlingListener) {
		this.mOnFlingListener = mOnFlingListener;
	}

	private OnFlingListener mOnFlingListener;
}
