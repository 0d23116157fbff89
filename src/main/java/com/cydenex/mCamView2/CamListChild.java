/*
 * A camera list item: it inflates a layout holding the camera's name, a round picture, a delete
 * check box and an overlay image ("shell") that takes touches. setAttr binds a CameraData, or
 * hides the whole item when given null. Touching the shell tints the picture on press, then clears
 * the tint and calls CamList.infoPage() on release. checkStatus shows the delete box only when a
 * camera is bound. Ticking the box adds the item to the activity's removeList, and unticking
 * removes it.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CamListChild extends RelativeLayout {
	TextView camName ;
	CircleImageView camPic ;
	CheckBox delete_btn ;
	float dpi ;
	LayoutInflater inflater ;
	View view ;
	int w ;
	ImageView shell ;
	CameraListActivity cameraList ;
	int h ;
	int padding ;
	Bitmap default_icon ;
	/**
	 * Starts true and changes only through setLock; isNotPrivacyMode returns it as it is.
	 */
	public boolean lock = true ;
	/**
	 * Stays null until setAttr receives a non-null CameraData; checkStatus reads it to decide
	 * whether a delete box may show.
	 */
	CameraData cd ;
	int blur = 10 ;
	/**
	 * Each constructor stores default_icon before calling initView, because initView reads its
	 * height and width at once.
	 */
	public CamListChild(Context context , CameraListActivity CamList , Bitmap default_icon) {
		super(context);
		cameraList = CamList ;
		this.default_icon = default_icon ;
		initView(CamList);
		
	}

	public CamListChild(Context context, AttributeSet attrs , CameraListActivity CamList , Bitmap default_icon) {
		super(context, attrs);
		cameraList = CamList ;
		this.default_icon = default_icon ;
		initView(CamList);
	}

	public CamListChild(Context context, AttributeSet attrs, int defStyle , CameraListActivity CamList , Bitmap default_icon) {
		super(context, attrs, defStyle);
		cameraList = CamList ;
		this.default_icon = default_icon ;
		initView(CamList);
	}
	
	public void checkStatus(boolean status) {

		// Worked out before posting so the Runnable can capture a final value; status true with no
		// bound camera still hides the box.
		final boolean show_delete = (status && (cd != null)) ;
		
		// Posted through the activity's mHandler, so the visibility change runs on that handler's
		// thread rather than on the caller's.
		cameraList.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(show_delete)
					delete_btn.setVisibility(View.VISIBLE); 
				else {
					delete_btn.setVisibility(View.INVISIBLE);
					// Hiding also unticks the box so it reappears clear; removeList is not touched
					// here.
					delete_btn.setChecked(false); 
				}
			}
			
		}) ;
		
	}
	
	private void initView( final CameraListActivity CamList) {

		dpi = getResources().getDisplayMetrics().density ;
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		h = default_icon.getHeight() ;
		w = default_icon.getWidth() ;
		// With attachToRoot true, inflate returns this layout itself, so view is the item that the
		// delete listener adds to removeList.
		view = inflater.inflate(R.layout.hor_camlist_layout, this, true);
		camName = (TextView) view.findViewById(R.id.camName) ;
		camPic = (CircleImageView) view.findViewById(R.id.cam_Pic) ;
		camName.setTextColor(getResources().getColor(R.color.white));
		delete_btn = (CheckBox) view.findViewById(R.id.delete_btn) ;
		Typeface mFont = Typeface.createFromAsset(CamList.getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup)view.findViewById(R.id.cameraListLayout);
		
		// Sizes are in pixels and come from the activity's mIcon, not default_icon: a 100x100 icon
		// gives a picture 130 tall and 80 wide.
		camPic.getLayoutParams().height = CamList.mIcon.getHeight() + 30;
		camPic.getLayoutParams().width = CamList.mIcon.getWidth() - 20;
		
		shell = (ImageView) view.findViewById(R.id.shell) ;
		
		shell.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// A press tints the picture gray, and a release clears the tint and opens the info
				// page; any other action (move, cancel) clears the tint after 200 ms.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					camPic.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					camPic.clearColorFilter();
					CamList.infoPage() ;
				}
				else
				{
					// new Handler() binds to the looper of the thread delivering touch events, so
					// the delayed clear runs there.
					new Handler().postDelayed(new Runnable() {
					    public void run() {    
					    	camPic.clearColorFilter();
					    }
					}, 200);
				}
				// Consuming every event keeps the rest of the gesture, including ACTION_UP, coming
				// to this listener.
				return true;
			}
		});
		
		
		CamList.shareData.setFont(root, mFont);
	}
	
	public void removeShell() {
		shell.setVisibility(View.GONE);
	}
	
	public void buildShell() {
		shell.setVisibility(View.VISIBLE);
	}
	
	public boolean isNotPrivacyMode() {
		return lock ;
	}
	
	public void setLock( boolean loc) {
		lock = loc ;
	}
	public void setAttr(CameraData cd) {
		if(cd != null)
		{
			this.cd = cd ;
			camName.setText(cd.name); 
		
			delete_btn.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A CheckBox flips its own state before onClick runs, so isChecked already
					// holds the new state: ticked adds the item, unticked removes it.
					if(!delete_btn.isChecked()) {
						delete_btn.setChecked(false); 
						cameraList.removeList.remove(view) ;
					}
					else {
						delete_btn.setChecked(true); 
						cameraList.removeList.add(view) ;
					}
				}

			}) ;
			
			// A newly bound item starts with its delete box hidden and unticked.
			checkStatus(false);
		}
		else {
			// INVISIBLE keeps the views' space in the layout; the shell is GONE, so touches never
			// reach infoPage for an empty slot.
			camName.setVisibility(View.INVISIBLE);
			camPic.setVisibility(View.INVISIBLE);
			delete_btn.setVisibility(View.INVISIBLE); 
			shell.setVisibility(View.GONE) ;
		}

	}


}
