/*
 * Lists the cameras whose event history can be viewed, and opens the event log for the one tapped.
 * The camera list is fetched from the shared ZwaveShareData singleton when the activity object is
 * built, keyed by the camera id held in NewHomeMainPage.cd. onCreate sets up the screen and copies
 * the list size into the adapter's count. onResume finds the ListView and attaches the adapter and
 * the scroll listener. Each row shows a camera's name and id through the two infolist helpers, and
 * a tap stores that CameraData in shareData.cd_for_camList_item before starting ZwaveLogEvent.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;

public class EventLogInfoList extends Activity implements
		AbsListView.OnScrollListener {
	private static final String _TAG = "mCamView-SdCardInfoList";
    private static final String UTF8 = "UTF-8";
	/**
	 * Written by the scroll callbacks; lastItem is the index of the last row currently on screen.
	 */
	int lastItem, visibleItemCount , scrollState ;
	ListView list;
	ListAdapter listAdapter = new ListAdapter();
	/**
	 * Row count at or above which onScroll removes the footer view.
	 */
	int total_count = 3 ;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Evaluated during construction, so NewHomeMainPage.cd must already be set before this
	 * activity is created.
	 */
	ArrayList<CameraData> camDataArrayList = shareData.getCameraListForEventHistory(NewHomeMainPage.cd.camId);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_info_view);

		Typeface mFont = Typeface.createFromAsset(this.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);	
		
		ControlProcess.getInstance().addActivity(this);
		// The crash handler is installed only when the splash screen's switch has not disabled it.
		if (!SplashScreen.disable_chash_handle) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		LayoutInflater.from(this);


		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(getResources().getString(R.string.event_history));
		
		Button cancel_btn = (Button) findViewById(R.id.back_btn);
		cancel_btn.setSelected(true);
		cancel_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter shows exactly this many rows, and count is set only here, once per onCreate.
		listAdapter.count = camDataArrayList.size();
		listAdapter.notifyDataSetChanged(); // inform listview to load data
	}

	/**
	 * Fills listName with the name of camera j; j must be a valid index into camDataArrayList.
	 */
	public TextView infolist_CamName(int j,TextView listName) {
        listName.setText(camDataArrayList.get(j).name);
		return listName;
	}
	
	public TextView infolist_camID(int j,TextView listID) {
        listID.setText(camDataArrayList.get(j).camId);
		return listID;
	}
	

	/********************** ListItem ********************/
	class ListAdapter extends BaseAdapter
	{
		int count = 0;
		
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each call also
			// loads the font asset again.
			View view = LayoutInflater.from(EventLogInfoList.this).inflate(
					R.layout.sd_card_info_item_ui, null);
			// Copied into a final local so that the click listener below can read it.
			final int position_item = position;
			Typeface mFont = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) view.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);	 
			
			TextView camera_name = (TextView) view.findViewById(R.id.camera_name);
			TextView camera_id = (TextView) view.findViewById(R.id.camera_id);
			infolist_CamName(position, camera_name);
			infolist_camID(position, camera_id);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen camera is handed on through the shared singleton rather than
					// through Intent extras.
					shareData.cd_for_camList_item = camDataArrayList.get(position_item);
					
					Intent intent = new Intent();
					intent.setClass(EventLogInfoList.this, ZwaveLogEvent.class);
					startActivity(intent);
				}
			});
			return view;
		}
	}
	

	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: with firstVisibleItem 2 and 5 rows visible, lastItem is 2 + 5 - 1 = 6.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		
		if (listAdapter.count >= total_count) {
			list.removeFooterView(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	

	
	@Override
	public void onResume() {
		super.onResume();
		// The ListView is looked up and bound on each resume, so list stays null until the first
		// onResume.
		list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);
		list.setDivider(new ColorDrawable(Color.WHITE));
		list.setDividerHeight(1);
		Log.d(_TAG, "onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(_TAG, "onDestroy");
	}


}
