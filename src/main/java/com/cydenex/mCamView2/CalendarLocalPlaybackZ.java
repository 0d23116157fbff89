/*
 * Shows a calendar as a standalone activity for one camera and opens LocalPlayBackFileZ for a
 * tapped day. The title comes from the "put_name" extra. A tap on a date listed in dbStringList
 * fills the static list with that date's monthData entries whose camId equals
 * LocalPlayBack.requestCamId. The next screen opens only if at least one entry matches. In
 * onResume the adapter is refreshed and redrawn, and a day whose list is now empty is removed from
 * dbStringList and given the plain cell look.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;
import com.syrerix.onMFCalendarViewListener;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarLocalPlaybackZ extends Activity{
	MFCalendarView cv;
	RelativeLayout faceLayout;
	ImageView ivForward, ivBackward;
	GestureDetector mGestureDetector;
	int minSwipeDistance = 10;
	Calendar day;
	int isFirstTimeToNotifyData = 0;
	/**
	 * Static list of the selected day's entries for the requested camera; it is rebuilt on each
	 * listed-date tap.
	 */
	static ArrayList<playbackData> list = null;
	ZwaveShareData shareData = ZwaveShareData.instance();
	 /**
	  * Taken from the "put_name" extra and only used as the title text.
	  */
	 String requestcam_name;
	
	final int GOPLAYBACKLIST = 1;


	public void goPlaybackList(String dateString) {
		// With no matching entries for the day, no activity starts.
		if (list.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, LocalPlayBackFileZ.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onResume() {
		if(cv.calendaradapter.previousView != null){
			cv.calendaradapter.updatePlaybackFile();					
			CalendarAdapter.AsaHolder holder = (CalendarAdapter.AsaHolder) cv.calendaradapter.previousView.getTag();
			// Redraws the calendar before a possibly emptied day is unmarked below.
			cv.calendaradapter.notifyDataSetChanged();	
			// No files left for the selected day: unmark it in the calendar
			if(list.size() == 0){
				cv.calendaradapter.dbStringList.remove(holder.dateString);
				holder.dayView.setTextColor(getResources().getColor(R.color.white));
				cv.calendaradapter.previousView.setBackgroundResource(R.drawable.calendar_cell);
			}
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendarz);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        
        ViewGroup mParent=(ViewGroup)findViewById(R.id.relayout);
        
        final TextView title_txt = (TextView) findViewById(R.id.title_txt);
        final Button back_bt = (Button) findViewById(R.id.back);
        back_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button follows the same path as the hardware back key.
				onBackPressed();
			}
		});
        shareData.setFont(mParent, mFont);
        
		Intent local_intent = getIntent();
		Bundle local_bundle = local_intent.getExtras();
		 // Without extras the title keeps its layout text and requestcam_name stays null.
		 if (local_bundle != null) {
			 requestcam_name =local_bundle.getString("put_name");
			 title_txt.setText(requestcam_name);
			if(NewHomeListPage.Debug_only) Log.i("asaCatchLog", "selete_camid ="+LocalPlayBack.requestCamId);
		 }
		// Initialize calendar with date
		day = Calendar.getInstance();
		// Created before the listener is set, so onDateChanged can always clear it.
		list = new ArrayList<playbackData>();
		cv = (MFCalendarView) findViewById(R.id.calenderview);
		Log.e("asaCatchLog", "cv.caledndaradapter.dbStringList size = "+cv.calendaradapter.dbStringList.size());
		// Set Listener
		cv.setOnCalendarViewListener(new onMFCalendarViewListener() {

			@Override
			public void onDateChanged(String dateString) {
				if (cv.calendaradapter.dbStringList.contains(dateString)) {	
					list.clear();					
					for(playbackData pbd: cv.calendaradapter.monthData.get(dateString)){
						
						// Filters against the static LocalPlayBack.requestCamId rather than
						// anything read from this activity's intent.
						if(pbd.camId.equals(LocalPlayBack.requestCamId))
							list.add(pbd);
					}
					Log.e("asaCatchLog", "daily file list size = "+list.size());
					goPlaybackList(dateString);
				}

			}

			@Override
			public void onDisplayedMonthChanged(int month, int year,
					String monthStr) {
				
				
			}
		});
		
	}

	
	
		
	
		
}
