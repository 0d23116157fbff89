/*
 * Lists one camera's local recordings for a single day, taken from CalendarLocalPlayback.list, and
 * lets the user play or delete them. When asked to, onCreate starts a thread that decodes each
 * recording's PNG thumbnail into the shared CalendarLocalPlayback.cam_bitmap_map, which
 * EfficientAdapter reads while building rows; a delayed refresh redraws the rows once some
 * thumbnails exist. Every click on a row goes through OnItemClickListener. In normal mode it opens
 * LocalPlayVideoActivity. In edit mode, toggled by the remove button, it confirms and calls
 * deleteAllFromDB, then drops the item from the shared lists and deletes its thumbnail. onPause
 * sets the end flag that stops the decode loop.
 */
package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.RecyclerListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.CalendarAdapter;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.io.File;
import java.util.ArrayList;

public class LocalPlayBackFile extends ListActivity implements OnClickListener{

	int playback_array_count;
    String[][] play_back_data;
    ListView listView;
    Button remove;
    String file_root;
    private static final String _TAG = "mCamView-LocalPlayBackFile";
    EfficientAdapter mAdapter;
    /**
     * Set in onPause; the decode thread checks it before each thumbnail and stops early once it is
     * true.
     */
    boolean end = false;
    /**
     * When true, rows show their delete button and a row click asks to delete the recording
     * instead of playing it.
     */
    boolean edit_status = false;
    playbackData pd;
    CameraData cd = null;
    Bitmap bm;
    Bundle bundle_return;
    int run_g_size;
    Context mContext;
    Thread decodeThread;
    Handler mHandler = null;

    static final String PDATABASE_FILE_NAME = "Recording_all_info.db";
    public static String[] Ptables = { "Recording_info_db" };

    public static final String[][] v1_playback_fieldNames = {
    	{ "ID" , "CamId" , "StartTime" , "EndTime" , "FileLen" ,} };
    
    public static final String[][] v2_playback_fieldNames = {
    	{ "ID" , "CamId" , "StartTime" , "EndTime" , "FileLen" , "CameraName"} };
    
    private final int version = 3;
	/**
	 * playbackfieldNames and playbackfieldTypes pair up by index, so each of the seven columns
	 * needs an entry in both arrays.
	 */
	private final String[][] playbackfieldNames = {
    	{ "ID" , "CamId" , "StartTime" , "EndTime" , "FileLen" , "CameraName", "IsH264"}};		
	private final String[][] playbackfieldTypes = { 
        { "INTEGER PRIMARY KEY", "TEXT", "INTEGER" , "INTEGER" , "INTEGER", "TEXT", "INTEGER" } };
	
	String[] G_text;
	int G_count ;
	int file;
	public static ArrayList<String> LocalPlaybackRemoveItems;
	/**
	 * Static, and only created in onCreate when Dropbox support is on; deleteAllFromDB deletes
	 * through it.
	 */
	public static PlaybackSQLiteOpenHelper PdbHelper = null; 
	String selete_name,selete_camid;
	int selete_position;
	Bundle bundle;
	String pd_date_str,pd_date_ymd;
	String check_time;
	Intent intent;
	int c_size,ymd_size,ymd_sd_size;
	int[] roid;
	boolean testMem = true;
	int file_end = -1;
	String titleString = "";
	public static ArrayList<playbackData> playbackDataArray = null;
    int click_imageBT = -1;
    long play_time_epoch = 0;
    long total_time = 0;
    long total_time_epoch = 0;
    
    /**
     * Temporary file names under external storage, removed each time the activity resumes.
     */
    String drop_box_path = "dropbox_temp.crf";
    String drop_box_db_path = "dropbox_temp.db";
    String drop_box_db_path_journal = "dropbox_temp.db-journal";

    /**
     * Rows shown by the adapter; it normally refers to the same list object as
     * CalendarLocalPlayback.list, so removals here change that list too.
     */
    public ArrayList<playbackData> dataArray = null;
    
    ZwaveShareData shareData = ZwaveShareData.instance();
	File s_srcFile,s_decFile;
 /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_back_list);
        
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        
        dataArray = CalendarLocalPlayback.list;
        playback_array_count = dataArray.size();
        ControlProcess.getInstance().addActivity(this);
        LocalPlaybackRemoveItems = new ArrayList<String>();
        cd = shareData.cd_for_camList_item;
        final Options o = new Options();
		o.inDither = false; //Disable Dithering mode
		o.inPurgeable = true; //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        Intent i = this.getIntent();
        // Thumbnails are decoded only when the caller set the byte extra decode to 1; the intent
        // must carry extras, or getByte is called on null.
        if (i.getExtras().getByte("decode") == 1) {
	        // The loop walks a copy, so deletions from dataArray during decoding do not shift its
	        // indexes.
	        final ArrayList<playbackData> decodeList = new ArrayList<playbackData>(dataArray);
	        decodeThread = new Thread() {
	    		public void run() {
	    			for (int i= 0;i<decodeList.size() && !end; i++) {
	    				pd = decodeList.get(i);
	    	    		// Thumbnails are keyed by start time: a recording starting at 1000 is read
	    	    		// from cd.path + "/1000.png" and stored under 1000, where getView looks it
	    	    		// up.
	    	    		String local_icon_path = cd.path+"/"+pd.startTime+".png";
	    	    		bm = BitmapFactory.decodeFile(local_icon_path,o);
	    	    		CalendarLocalPlayback.cam_bitmap_map.put(pd.startTime, bm);
	    			}
	    		}
	        };
	        decodeThread.start();
        }
        if (!SplashScreen.disable_chash_handle) {
    		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    	}
        file_root = NewHomeListPage.filePath.toString();
        
        // Without Dropbox support, deleteAllFromDB reports failure without touching any table.
        if (NewHomeListPage.support_dropbox)
        	PdbHelper = new PlaybackSQLiteOpenHelper(this,PDATABASE_FILE_NAME,null,version,Ptables,playbackfieldNames,playbackfieldTypes);
        selete_camid = cd.camId;
        selete_name = cd.name;
        Button back = (Button) findViewById(R.id.back);
        Button remove = (Button) findViewById(R.id.remove_bt);
        remove.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Swapping in an empty list and then back forces every visible row to be rebuilt,
				// so each getView reads the new edit_status and shows or hides its delete button.
				dataArray = new ArrayList<playbackData>();
				mAdapter.notifyDataSetChanged();
				if (edit_status == false) {
					edit_status = true; 						
				}else {
					edit_status = false; 
				}
				dataArray = CalendarLocalPlayback.list;
				mAdapter.notifyDataSetChanged();
			}
        	
        });
        
        listView = getListView();
        mAdapter = new EfficientAdapter(this);
        listView.setAdapter(mAdapter);
        TextView date = (TextView) findViewById(R.id.date);
        if (dataArray!=null)
        {
        	// The header comes from the first recording only. The first 14 characters of p_start
        	// are split on '/'; fields 0 to 2 are shown joined by '/', with field 3 in
        	// parentheses, and the dialog title reorders them as 1/2/0. The list must hold at
        	// least one recording.
        	String[] args = dataArray.get(0).p_start.substring(0,14).split("/");
        	date.setText(args[0]+"/"+args[1]+"/"+args[2]+"\t ("+args[3]+")");
        	titleString = args[1]+"/"+args[2]+"/"+args[0];
        }
        back.setSelected(true);        
        back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				finish();
			}
		});

        
        // Rows moved to the scrap heap drop their thumbnail bitmap from the ImageView.
        listView.setRecyclerListener(
        	new RecyclerListener() {
        		public void onMovedToScrapHeap(View view) {
        			ImageView filePic = ((ImageView)view.findViewById(R.id.filePic));
        			filePic.setImageBitmap(null);
        		}
        	});
        
        
        // One redraw 1200 ms after creation picks up the thumbnails the decode thread has stored
        // by then; later ones appear only when rows are rebuilt.
        new Handler().postDelayed(
        	new Runnable() {
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
				}, 1200 );
    }
    
    
    @Override
    protected void onPause() {
        Log.i(_TAG,"onPause");
        Log.e("asaCatchLog", "LocalPlaybackFile.onPause");
        // Stops the decode loop after its current image; the thread is not joined.
        end = true;
        testMem = false;
        super.onPause();
    }	
	/**
	 * The activity's own click handler does nothing; buttons and rows use the listeners set up in
	 * onCreate and EfficientAdapter.
	 */
	public void onClick(View v) {
		
	}	
	@Override 
	protected void onResume() { 
        File drop_box_crf =  new File(Environment.getExternalStorageDirectory(), drop_box_path);
        // File.delete just returns false for a missing file, so these calls do nothing when no
        // temporary files exist.
        drop_box_crf.delete();
        
        File drop_box_db =  new File(Environment.getExternalStorageDirectory(), drop_box_db_path);
        drop_box_db.delete();
        
        File drop_box_db_journal =  new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal);
        drop_box_db_journal.delete();

		super.onResume();
        Log.d(_TAG,"onResume");

	}
	@Override
	protected void onStop()
	{
		// Requests finalization and garbage collection as the activity leaves the screen; the
		// runtime may ignore these requests.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		super.onStop();
	}
	protected void onDestroy() {
        super.onDestroy();
        Log.d(_TAG,"onDestroy");
	}
    //==================== Begin Adapter =========================================
    static class ViewHolder { 
    	TextView time;
    	ImageView filePic;
        Button delete_bt;
    	playbackData pd;
        int position;
    }
    
    private class EfficientAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	private Bitmap mIcon1;

    	public EfficientAdapter(Context context) {
    		mInflater = LayoutInflater.from(context);
    		final Options o = new Options();
    		o.inDither = false; //Disable Dithering mode
    		o.inPurgeable = true; //Tell to gc that whether it needs free memory, the Bitmap can be cleared
    		mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cam_img,o);
    	}

    	public int getCount() {
    		// Reports zero rows while dataArray is null.
    		return  dataArray == null ? 0 : dataArray.size();
    	}

    	public Object getItem(int position) {
    		// Returns the position itself, not the playbackData; the recording must be looked up
    		// in dataArray.
    		return position;
    	}

    	public long getItemId(int position) {
    		return position;
    	}
    	// A new row view is inflated on every call
    	public View getView(int position, View convertView, ViewGroup parent) {
				convertView = mInflater.inflate(R.layout.local_playback_list_layout, null);
				
				// The font is loaded from assets again for every row built.
				Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
				ViewGroup root = (ViewGroup) convertView.findViewById(R.id.cameraListLayout);
				shareData.setFont(root, mFont);
				
				OnItemClickListener oitc;
				convertView.setClickable(true);
				
				ViewHolder holder;
				holder = new ViewHolder(); 
				holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.time.setSelected(true);
				holder.filePic = (ImageView) convertView.findViewById(R.id.filePic);
				holder.filePic.setBackgroundResource(R.color.transparent);
				holder.delete_bt = (Button)convertView.findViewById(R.id.re_btn); 
				// One listener per row holds that row's ViewHolder, so clicks on the row, its time
				// label, its thumbnail or its delete button all resolve to this row's position and
				// recording.
				oitc = new OnItemClickListener(holder);
				holder.delete_bt.setOnClickListener(oitc);
				if (edit_status)
				{
					holder.delete_bt.setVisibility(View.VISIBLE);
				}else
				{
					// INVISIBLE rather than GONE keeps the button's space, so the row layout does
					// not shift when edit mode toggles.
					holder.delete_bt.setVisibility(View.INVISIBLE);
				}
		        holder.position = position;
				holder.time.setOnClickListener(oitc);
				holder.position = position;
				holder.filePic.setOnClickListener(oitc);
				holder.filePic.setOnLongClickListener(oitc);
	            convertView.setOnClickListener(oitc);
	            convertView.setOnLongClickListener(oitc);	    		
				
				convertView.setTag(holder);
				
	         	
	            		
	    		playbackData pd = dataArray.get(position);
	    		// Fields 4, 5 and 6 of p_start, split on '/', are joined with ':' as the row's
	    		// time.
	    		String[] args = pd.p_start.split("/");
	    		holder.time.setText(args[4]+":"+args[5]+":"+args[6]);
	    		holder.time.setTextColor(getResources().getColor(R.color.white));
	    		holder.pd = pd;

	    		// Until the decode thread has stored this start time's thumbnail, the ImageView
	    		// keeps whatever image the layout gives it.
	    		if(CalendarLocalPlayback.cam_bitmap_map.get(holder.pd.startTime) != null)
					holder.filePic.setImageBitmap(CalendarLocalPlayback.cam_bitmap_map.get(holder.pd.startTime));
	    		return convertView;

    	}
		private class OnItemClickListener implements OnClickListener, OnLongClickListener {
			ViewHolder holder;
			OnItemClickListener (ViewHolder holder_parament) {
				holder = holder_parament;
			}
			@Override
			public void onClick(View arg0) {
				int id = arg0.getId();
				Log.i(_TAG, "id = " + id);
				CameraListLayout parent;
				// A click on the row itself uses that view, while a click on a child casts the
				// child's direct parent, so every clickable child must sit directly inside a
				// CameraListLayout.
				switch (id) {
				case R.id.cameraListLayout:
					Log.i(_TAG, "Rx CameraListLayout click");
					parent = (CameraListLayout) arg0;
                    break;
				default:
					parent = (CameraListLayout) arg0.getParent();
					// Clicks on child views are handled as clicks on the row layout
					id = R.id.cameraListLayout;
                    break;
				}

				switch (id) {
					case R.id.cameraListLayout:
						if(edit_status)
						{	
							AlertDialogiOSLike adb = new AlertDialogiOSLike(LocalPlayBackFile.this);
							String dialogTitle = getResources().getString(R.string.schedule_sd_card_delete_msg).toString()+"\n"+titleString+" "+holder.time.getText().toString()+" ?";
		    				adb.setMessage(dialogTitle);
		    				final int position = holder.position;
		    				adb.setNegativeButton(R.string.cancel, null);
		    				adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		    				{
		    					@Override
		    					public void onClick(DialogInterface dialog, int which) 
		    					{
									// The shared lists and the thumbnail change only after
									// deleteAllFromDB reports a deleted row; on failure the dialog
									// closes and nothing else changes.
									if (deleteAllFromDB(holder.pd.camId, holder.pd.startTime))
									{
										try
										{
											// Removal uses the position recorded when the row was
											// built, and an out-of-range position is only logged.
											dataArray.remove(holder.position);
										}
		    							catch(IndexOutOfBoundsException e)
		    							{
											Log.i(_TAG,e.toString());
		    							}
		    							mAdapter.notifyDataSetChanged();
		    							// The recording is also removed by object from the lists
		    							// the calendar screens hold.
		    							CalendarAdapter.playbackDataArray.remove(holder.pd);
		    							CalendarLocalPlayback.list.remove(holder.pd);
		    							// Delete Icon
		    							String local_icon_path = cd.path+"/"+holder.pd.startTime+".png";
		    							File f = new File(local_icon_path);
		    							if(f.exists())
		    								f.delete();
									}
		    					}
		    					
		    				});
		    				adb.show();								
						}
						else
						{
							Intent _intent = new Intent();
							Bundle _bundle = new Bundle();	
							// Playback receives the start time, total length, camera id and camera
							// name as bundle extras.
							_bundle.putLong("play_time_epoch", holder.pd.startTime);  
							Log.e("asaCatchLog", "time = "+holder.pd.startTime);
							_bundle.putLong("total_time_epoch", holder.pd.total_time_len);
							Log.e("asaCatchLog", "total_time = "+holder.pd.total_time_len);
							_bundle.putString("selete_camid", holder.pd.camId);
							_bundle.putString("selete_camname",holder.pd.camName);
							_intent.putExtras(_bundle);
							_intent.setClass(LocalPlayBackFile.this, LocalPlayVideoActivity.class);
							
							startActivity(_intent);
						}
						break;
				}

				if (NewHomeListPage.Debug_only)
					;
			}

			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves long presses unconsumed.
				return false;
			}
		};
    }

	// playback delete
	private boolean deleteAllFromDB(String camId, long start_time) {
		// Returns true only when a row is deleted. It first deletes from the Dropbox recording
		// table using the camera id without leading zeros. Only if that affects no rows does it
		// try SeleteForePlaybackFunction's table with the full id.
		boolean b = true;		

		// For example, camId "0012" with start time 1000 matches "12" and "1000" in the first
		// table, and "0012" and "1000" in the fallback table.
		String[] whereValue = new String[2];
		// This table stores the id without its leading zeros, while the fallback table below
		// matches the full id.
		whereValue[0] = camId.replaceFirst("^0+", "");
		whereValue[1] = String.valueOf(start_time);
		
		String[] whereValue2 = new String[2];
		whereValue2[0] = camId;
		whereValue2[1] = String.valueOf(start_time);		

        // -1 means the first delete did not run or threw. It stays -1 without Dropbox support, and
        // the method then returns false without trying the fallback.
        int row_affected = -1;
        
        try {
        	if(NewHomeListPage.support_dropbox)
        		row_affected = PdbHelper.delete(Ptables[0], "CamId = ? AND StartTime = ?", whereValue);        		
		} catch (SQLException e) {
			Log.e(_TAG, e.toString());
		}

        // Outcomes: -1 fails at once, 0 falls through to the fallback table, and 1 or more counts
        // as success.
        if(1 > row_affected)
        {
        	if(row_affected < 0)
        	{
        		b = false;
        	}
        	else
        	{
		           try {
				    	// A NullPointerException here is logged and leaves row_affected at 0,
				    	// which is then reported as failure.
				    	row_affected = PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId = ? AND StartTime = ?", whereValue2);
	        	} catch (NullPointerException e) {
	        		Log.i(_TAG, e.toString());
	        	}            		


        		if(1 > row_affected)
        		{
        			Log.e(_TAG, "What? No row has been deleted!");
        			b = false;
        		}
        	}
        }		
		
		return b;
        
	}    
}
