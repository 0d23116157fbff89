/*
 * Lists the cameras in the user's Dropbox account and loads each camera's recording dates before
 * the list is shown. onCreate shows a progress dialog, reads DropBoxData from the intent and
 * starts a 40 s timer, then runs CamIDTask on a new thread. Its callback fills G_text and sizes
 * the static arrays, then calls getFileList once per camera, and each DataDateTask callback fills
 * that camera's row. When every date callback has arrived, or the timer runs out, handler_button
 * sets the adapter count to g_size. Tapping a row opens CalendarDropBoxPlayback with the camera id
 * and its index.
 */
package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.CamIDTask;
import com.cydenex.dropbox.DataDateTask;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveShareData;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class DropBoxFolderList extends ListActivity implements AbsListView.OnScrollListener{

	/**
	 * Log tag for every message here, also returned by getTag.
	 */
	private final static String _TAG = "DropBoxFolderList";

	Handler mHandler = null;

	/**
	 * Set from the intent extras in onCreate; its access_token authorizes both the camera request
	 * and every date request.
	 */
	public static DropBoxData db;
	DropboxAPI<AndroidAuthSession> mApi;

	int file_end = -1;
	int ymd_size = 0;
	int ymd_sd_size;
	int g_size = 0;
	int expandFlag = -1;
	int old_group_flag = -1;
	boolean pass = false;

	String get_file_title_string = "/IPCamRecordFiles/Recording";

	CustomProgressDialog custom_dialog;

	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * One row of date strings per camera; public static, so other classes can read what
	 * getFileList wrote.
	 */
	public static String[][] drop_box_file_data;

	Bundle bundle, bundle_return;

	ListAdapter listAdapter = new ListAdapter();

	/**
	 * Camera ids from CamIDTask; entry i belongs to the same camera as date_count[i] and row i of
	 * drop_box_file_data.
	 */
	public static String[] G_text;

	/**
	 * onScroll compares the adapter's row count against this value.
	 */
	int total_count = 3;
	int scrollState;
	int visibleItemCount;
	int lastItem;
	CountDownTimer timeOut;

	ListView list;
	/**
	 * Number of valid dates in each camera's row, since a row can hold more slots than dates.
	 */
	public static int[] date_count;

	ArrayList<String> camIdList = new ArrayList<String>();
	ArrayList<String> dateList = new ArrayList<String>();

	/**
	 * Counts successful date callbacks; when it reaches g_size, loading ends with message 0.
	 */
	int excuteCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so it applies before any view is created.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_info_view);

    	Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup mRoot=(ViewGroup)findViewById(R.id.relayout);
        shareData.setFont(mRoot, mFont);

        ControlProcess.getInstance().addActivity(this);

        if(!SplashScreen.disable_chash_handle){
        	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

		LayoutInflater layoutInflater = LayoutInflater.from(this);
    	TextView title_txt = (TextView)findViewById(R.id.title_txt);
    	title_txt.setText(getResources().getString(R.string.drop_box));

		custom_dialog = CustomProgressDialog.createDialog(this);
	  	// A failure to show the dialog is only logged, so the rest of setup still runs.
	  	try {
			custom_dialog.show();
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}

		bundle = this.getIntent().getExtras();
	   	// onCreate needs extras holding a serialized DropBoxData under "DropBoxData".
	   	db = (DropBoxData) bundle.getSerializable("DropBoxData");

		// The timer runs 40000 ms and ticks every 1000 ms, but only onFinish acts; message 0
		// cancels it, so message 1 is sent only if loading never completes.
		timeOut = new CountDownTimer(40000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() { // if callback from server not coming , the class will be timeout
                    handler_button.sendEmptyMessage(1);
			}
		}.start();

		// The camera list is requested on a separate thread rather than in onCreate itself.
		Thread AccountThread = new Thread(new Runnable() {
			public void run() {
		 
				 	CamIDTask camIdTask = new CamIDTask(db.access_token, 
				  new CamIDTask.Callback() {
				   
				   @Override
				   public void onComplete(AccountData result) {
				    camIdList = result.getCamIdList();
				    
				    // The adapter size is set from g_size on the UI thread by message 0 or 1, once
				    // G_text is filled.
				    g_size = camIdList.size();
				    G_text = new String[g_size];
				    // Array.newInstance with {g_size, 40} builds a g_size by 40 String array, e.g.
				    // 3 cameras give 3 rows of 40 null slots.
				    int[] dimensions = {g_size , 40};
				    drop_box_file_data = (String[][])Array.newInstance(String.class, dimensions);
				    date_count = new int[g_size];
				    
				    for (int a = 0; a < g_size; a++) {
				     G_text[a] = camIdList.get(a).toString();
				     // Starts one date request per camera, so indexes into G_text, date_count and
				     // drop_box_file_data all refer to the same camera.
				     getFileList(G_text[a], a);
				     Log.i(_TAG, "G txt " + G_text[a]);
				    }
				   }

				   @Override
				   public void onError(Exception e) {
				    Log.e(_TAG, "onError: camIdTask");
				   }
				  });
				  camIdTask.excute(); 
			}
		});
		AccountThread.start();

		// Back dismisses the dialog, drops pending messages on SeleteForePlaybackFunction.handler
		// and closes the screen.
		Button back_bt = (Button) findViewById(R.id.back_btn);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if ((custom_dialog != null) && custom_dialog.isShowing()) {
						custom_dialog.dismiss();
					}
				} catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				} catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
				SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
				finish();
				
			}

		});

		list = getListView();
		list.setAdapter(listAdapter);
		list.setOnScrollListener(this);

	}
	
	/**
	 * Builds a Dropbox session from an app key pair and DropBoxStart.ACCESS_TYPE.
	 */
	private AndroidAuthSession buildSession() {
	    AppKeyPair appKeyPair = new AppKeyPair("YOUR_APP_KEY","YOUR_APP_SECRET");
	    return new AndroidAuthSession(appKeyPair, DropBoxStart.ACCESS_TYPE);
	}
    
	/**
	 * Both messages copy g_size into the adapter. Message 0 also stops the timer. Message 1
	 * dismisses the dialog, because on a timeout getFileList never did.
	 */
	private Handler handler_button = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // all date lists loaded
				timeOut.cancel();
				listAdapter.count = g_size;
				listAdapter.notifyDataSetChanged();
				break;
			case 1: // time out
				try {
					if (custom_dialog.isShowing()) {
						custom_dialog.dismiss();
					}
				} catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				} catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
				listAdapter.count = g_size;
				listAdapter.notifyDataSetChanged();
				break; 
			}
		}
	};

	/**
	 * count starts at 0, so the list stays empty and getView never reads G_text until
	 * handler_button sets it.
	 */
	class ListAdapter extends BaseAdapter {

		int count = 0;

		public int getCount() {
			return count;
		}

		/**
		 * Item and id are both the position itself.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(DropBoxFolderList.this);
            // A new row view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.sd_card_info_item_ui, null);

    		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
            ViewGroup mRoot=(ViewGroup)view.findViewById(R.id.relayout);
            shareData.setFont(mRoot, mFont);
    		TextView camera_name 	= (TextView) view.findViewById(R.id.camera_name);
    		TextView camera_id		= (TextView) view.findViewById(R.id.camera_id);

    		// Each id must contain a '-'; the part after the first one is shown and passed on,
    		// e.g. "x-ABC" gives "ABC".
    		final String[] strs 	= G_text[position].split("-");

    		camera_name.setText(strs[1]);
    		camera_id.setText("");    		

			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("CameraID", strs[1]);
					// Position is the shared index into G_text, date_count and drop_box_file_data.
					bundle.putInt("position", position);
					i.putExtras(bundle);
					i.setClass(arg0.getContext(), CalendarDropBoxPlayback.class);
					startActivity(i);
				}
			});

			return view;
		}
	}
	
		@Override
	    protected void onResume() {
			// Drops any messages still queued on SeleteForePlaybackFunction.handler each time the
			// screen returns.
			SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
			Log.i(_TAG, "onResume");
		   super.onResume();
	    }
		
		@Override
		public void onBackPressed() {
			// The playback handler's messages are cleared only when the dialog was still showing.
			try {
				if ((custom_dialog != null) && custom_dialog.isShowing()) {
					custom_dialog.dismiss();
					SeleteForePlaybackFunction.handler.removeCallbacksAndMessages(null);
				}
			} catch (NullPointerException e) {
				Log.i(_TAG, e.toString());
			} catch (IllegalArgumentException e) {
				Log.i(_TAG, e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i(_TAG, e.toString());
			}
			Log.i(_TAG, "onBack");
			super.onBackPressed();
		}
	    
		public static String getTag(){
			return _TAG;
		}

	 /**
	  * Requests one camera's dates and writes them into row position of drop_box_file_data and
	  * date_count.
	  */
	 public void getFileList(String accountUID , final int position){
		  DataDateTask  dateDateTask = 
		    new DataDateTask(db.access_token , accountUID  ,
		    new DataDateTask.Callback() {

		    @Override
		    public void onComplete(AccountData result) {
		     dateList = result.getDateList();
		     
		     int c_size = dateList.size();
		     // date_count[position] records how many dates the camera's row holds; a camera with
		     // more dates than the row's 40 slots gets a row of its own size.
		     date_count[position] = c_size;
		     // E.g. 55 dates exceed the 40-slot row, so a 55-slot row replaces it; 10 dates keep
		     // the 40-slot row, with slots 10 to 39 left null.
		     if (c_size > drop_box_file_data[position].length)
		      drop_box_file_data[position] = new String[c_size];
		     
		     for (int a = 0; a < c_size; a++) {
		      drop_box_file_data[position][a] = dateList.get(a).toString();
		 
		     }
		     // Only successful callbacks count; onError does not, so a single failed camera leaves
		     // the list to appear on the timeout.
		     excuteCount++;
		     if(excuteCount == g_size)
		     {
		      try {
		        if (custom_dialog.isShowing()) {
		         custom_dialog.dismiss();
		        }
		       } catch (IllegalArgumentException e) {
		        Log.i(_TAG, e.toString());
		       } catch (NullPointerException e) {
		        Log.i(_TAG, e.toString());
		       } catch (WindowManager.BadTokenException e) {
		        Log.i(_TAG, e.toString());
		       }
		      handler_button.sendEmptyMessage(0);
		     }
		           
		    }

		    @Override
		    public void onError(Exception e) {
		     Log.e(_TAG, "onError: dateDateTask");
		    }
		   });

		  dateDateTask.excute();

		}  
	 
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.visibleItemCount   = visibleItemCount;
			// Index of the last visible row, e.g. first visible 2 with 5 visible gives 6.
			this.lastItem           = firstVisibleItem + visibleItemCount - 1;
			if (listAdapter.count >= total_count)
				this.list.removeFooterView(view);

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The latest scroll state is stored for later reads.
			this.scrollState = scrollState;
		}
}
