/*
 * Shows a month calendar in a fragment and opens the local playback file screen for a tapped day.
 * When a date listed in the adapter's dbStringList is picked, the adapter's monthData entries for
 * that date are filtered down to the current camera's camId and stored in the static list, and
 * goPlaybackList then starts LocalPlayBackFile. That activity gets a "decode" byte that is 1 only
 * when the date differs from the previous one. Back in onResume, if the list is empty, the day is
 * removed from dbStringList and its cell is reset to the plain look.
 */
package com.cydenex.mCamView2;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerix.CalendarAdapter;
import com.syrerix.MFCalendarView;
import com.syrerix.onMFCalendarViewListener;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CalendarLocalPlayback extends Fragment{
	MFCalendarView cv;
	RelativeLayout faceLayout;
	ImageView ivForward, ivBackward;
	GestureDetector mGestureDetector;
	 int minSwipeDistance = 10;
	Calendar day;
	int isFirstTimeToNotifyData = 0;
	/**
	 * Static, so it can be reached without an instance; its size decides both whether playback
	 * opens and whether onResume unmarks the day.
	 */
	static ArrayList<playbackData> list = null;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Starts as null, so the first non-null date always counts as a change.
	 */
	String curReview=null;
	final int GOPLAYBACKLIST = 1;
	/**
	 * Static; when the date changes it is cleared and then replaced by a new empty map.
	 */
	static HashMap<Integer, Bitmap> cam_bitmap_map = null;
	
	public void goPlaybackList(String dateString) {
		// Stays 0 when the same date is picked twice in a row; for example, tapping the same day
		// again sends "decode" = 0.
		byte isSameFile = 0;
		// An empty filtered list starts nothing and leaves curReview and the bitmaps untouched.
		if (list.size() > 0) {
			// A different date than last time: drop cached bitmaps and ask for decoding
			if(dateString == null ? curReview != null : !dateString.equals(curReview)){
				isSameFile = 1;
				Log.e("william","in");
				if(cam_bitmap_map != null){
				cam_bitmap_map.clear();
				}
				cam_bitmap_map = new HashMap<Integer, Bitmap>();
				curReview = dateString;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putByte("decode", isSameFile);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), LocalPlayBackFile.class);
			startActivity(intent);
		}
	}

	public void onResume() {
		// Skipped while the adapter has no previousView; otherwise its tag is cast to AsaHolder to
		// reach the cell's date and day label.
		if(cv.calendaradapter.previousView != null){
			cv.calendaradapter.updatePlaybackFile();
			CalendarAdapter.AsaHolder holder = (CalendarAdapter.AsaHolder) cv.calendaradapter.previousView.getTag();
		// No files left for the selected day: unmark it in the calendar
		if(list.size() == 0){
			cv.calendaradapter.dbStringList.remove(holder.dateString);
			holder.dayView.setTextColor(getResources().getColor(R.color.white));
			cv.calendaradapter.previousView.setBackgroundResource(R.drawable.calendar_cell);
		}
		}
		// The superclass call comes after the calendar cell has been updated.
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calendar, container, false);
		Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        
        ViewGroup mParent=(ViewGroup)view.findViewById(R.id.relayout);
        shareData.setFont(mParent, mFont);
		// Initialize calendar with date
		day = Calendar.getInstance();
		// Every new view replaces the static list with a fresh empty one.
		list = new ArrayList<playbackData>();
		cv = (MFCalendarView) view.findViewById(R.id.calenderview);
		cv.setBackvisibility(false);
		
		
		// Set Listener
		cv.setOnCalendarViewListener(new onMFCalendarViewListener() {

			@Override
			public void onDateChanged(String dateString) {
				// Dates missing from dbStringList are ignored, so monthData is only looked up for
				// dates that list holds.
				if (cv.calendaradapter.dbStringList.contains(dateString)) {					
					list.clear();					
					for(playbackData pbd: cv.calendaradapter.monthData.get(dateString)){						
						if(pbd.camId.equals(shareData.cd_for_camList_item.camId))
							list.add(pbd);
					}
					goPlaybackList(dateString);
				}

			}

			@Override
			public void onDisplayedMonthChanged(int month, int year,
					String monthStr) {
				
				
			}
		});
		// After one second, hides two static buttons on NewCameraMainPage.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewCameraMainPage.tip_button.setVisibility(View.GONE);
                NewCameraMainPage.add_schedule_button.setVisibility(View.GONE);               
            }
        }, 1000);
		
		return view;
	}
		
	
		
}
