/*
 * Lists, for the current home, each distinct camera that has local recordings in an SQLite table,
 * and lets the user open a camera's recordings or delete all of them. loadPlayBackFromDB2Array
 * reads every row through one of two helpers, chosen by NewHomeListPage.support_dropbox. It pads
 * short ids, keeps only rows whose camera belongs to the home, and fills the parallel
 * G_text/C_text arrays of distinct ids, whose count drives ListAdapter. A tap stores the id in the
 * static requestCamId and starts CalendarLocalPlaybackZ. A long press records the row and shows a
 * dialog that deletes its database rows and recording files, then reloads. The static checkpage,
 * set at the end of onCreate, gates deleteAllFromDB.
 */
package com.cydenex.mCamView2;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.Directory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * The scroll callbacks track the last visible row and drop the footer once the adapter reaches
 * count rows.
 */
public class LocalPlayBack extends ListActivity implements AbsListView.OnScrollListener {
	static final String PDATABASE_FILE_NAME = "Recording_all_info.db";
	/**
	 * Replaced by a new list on each load that finds a helper, and it holds only rows whose camId
	 * is in the home's camera list.
	 */
	static public ArrayList<playbackData> playbackDataArray = null;
	/**
	 * Created here only when support_dropbox is false; otherwise every query and delete goes
	 * through SeleteForePlaybackFunction.PdbHelper.
	 */
	public static PlaybackSQLiteOpenHelper PdbHelper = null;
	/**
	 * Only element 0 is ever used as the table name.
	 */
	public static String[] Ptables = {"Recording_info_db"};
	public final static String[][] v1_playback_fieldNames = 
    {
        {"ID", "CamId", "StartTime", "EndTime", "FileLen"},  
    };
	
	public final static String[][] v2_playback_fieldNames = 
    {
        {"ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName"},  
    };
	
	/**
	 * Until onCreate finishes, deleteAllFromDB returns true without touching the database.
	 */
	static boolean checkpage=false;
	String local_id,local_ip;
	/**
	 * Sized to the full row count of the last query, but only the first listAdapter.count entries
	 * hold data.
	 */
	String[] G_text,C_text;
	ListView list;
	int count_list;
	private static final int YES_NO_MESSAGE = 5;
	private static final String _TAG = "mCamView-LocalPlayBack";
	ZwaveShareData shareData = ZwaveShareData.instance();
	int scrollState;

	static public String requestCamId ;
	/**
	 * Index into G_text of the last long-pressed row, read when the delete dialog's OK is pressed.
	 */
	int selete_position;
	private final int version = 3;
	
	/**
	 * The loader selects "*" and reads columns by position, so this order fixes indexes 1 to 6 as
	 * CamId, StartTime, EndTime, FileLen, CameraName and IsH264.
	 */
	private final String[][] playbackfieldNames = 
    {
        {"ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"},  
    };
	
	/**
	 * Each type pairs by index with the name at the same place in playbackfieldNames.
	 */
	private final String[][] playbackfieldTypes = 
    {
         {"INTEGER PRIMARY KEY", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER"},
    };
	playbackData pd;
	
	/**
	 * count is the row threshold in onScroll, so the footer is removed once 40 or more cameras are
	 * listed.
	 */
	int count=40,g_count=0,c_count=0;
	
	View view;
	LinearLayout footerProgressBarLayout;
	int visibleItemCount,lastItem;
	
	ListAdapter listAdapter = new ListAdapter();
	
    void  showToast( CharSequence msg ) {
       Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_playback_view);
       
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
  		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
  		shareData.setFont(root, mFont);  	
  		ControlProcess.getInstance().addActivity(this);
    	if ( !SplashScreen.disable_chash_handle ) {
    		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    	}
    	
    	if ( !NewHomeListPage.support_dropbox ) {
    		PdbHelper = new PlaybackSQLiteOpenHelper(LocalPlayBack.this, PDATABASE_FILE_NAME, null, version, Ptables, playbackfieldNames, playbackfieldTypes) ;
    	}
    	
    	ImageView back_btn = (ImageView)findViewById(R.id.back_btn);
    	back_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocalPlayBack.this.finish();
			}
		});
    	
    	// Must run before the adapter is attached, because it sets listAdapter.count and fills
    	// G_text.
    	loadPlayBackFromDB2Array();
    	
    	// With no matching rows the dialog's OK closes the screen, but setup below still runs and
    	// attaches an empty list.
    	if (playbackDataArray.size() == 0) {
			MsgDialog md = new MsgDialog(LocalPlayBack.this, getString(R.string.localplayback_no_files), false, R.string.ok,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					LocalPlayBack.this.finish();
				}
			});
			md.Show();
		}
    	
    	view=LayoutInflater.from(this).inflate(R.layout.local_playback_more, null);
		footerProgressBarLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		
		list=getListView();
		// The footer is added before setAdapter, which older ListView versions require.
		list.addFooterView(view);
    	list.setAdapter(listAdapter);
    	list.setOnScrollListener(this);
		listAdapter.notifyDataSetChanged();
    	checkpage=true;
    }
    
	/**
	 * Tries the id without leading zeros first, then the full id. It returns false if the first
	 * delete threw an SQLException, leaving row_affected at -1, or if neither delete removed a
	 * row. An id with no leading zeros makes both deletes use the same value.
	 */
	public static boolean deleteAllFromDB(String camId) {
	    boolean rc = true;

		if ( checkpage ) {
		    // Drops the leading zeros. For example, "00abcdefg" becomes "abcdefg" and "0abcdefgh"
		    // becomes "abcdefgh", matching ids stored without
		    // their leading zeros.
		    String[] whereValue = {camId.replaceFirst("^0+", "")};
		    String[] whereValue2 = {camId};
			int row_affected = -1;
			try {
				if(!NewHomeListPage.support_dropbox)
					row_affected = PdbHelper.delete(Ptables[0], "CamId =?", whereValue);
				else
					row_affected = SeleteForePlaybackFunction.PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId =?", whereValue);
			} catch (SQLException exc) {
				Log.e(_TAG, exc.toString());
			}
			// Zero rows means a retry with the full id; a negative value can only come from the
			// caught exception.
			if (1 > row_affected) {
				if (0 > row_affected) 
					return false;
				// Nothing matched the short id, retry with the full id
				if(!NewHomeListPage.support_dropbox)
					row_affected = PdbHelper.delete(Ptables[0], "CamId =?", whereValue2);
				else
					row_affected = SeleteForePlaybackFunction.PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId =?", whereValue2);
				if (1 > row_affected) 
					return false;
			}
		}
		return rc;
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Includes the footer row when it is visible.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		System.out.println(listAdapter.count);
		// removeFooterView returns false when the footer is already gone, so repeated scroll
		// events do no harm.
		if(listAdapter.count>=count){
			list.removeFooterView(LocalPlayBack.this.view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;	
	}
	
	/**
	 * Acceptance list: every camera id listed for the home, plus the home id itself.
	 */
	private void loadPlayBackFromDB2Array()
	{
		ArrayList<String> camArray = new ArrayList<String>(); 
    	
    	if ( shareData.getCameraListForHome(NewHomeMainPage.cd.homeId) != null ) {
        	for ( CameraData cd :  shareData.getCameraListForHome(NewHomeMainPage.cd.homeId) ) {
        		camArray.add(cd.camId);
        	}
    	}
    	
    	camArray.add(NewHomeMainPage.cd.homeId);
    	
	    
		// When both helpers are null, the list and arrays keep their previous contents.
		if ( SeleteForePlaybackFunction.PdbHelper != null || PdbHelper !=null)
		{  
	    	playbackDataArray= new ArrayList<playbackData>();
	    	String[] f = { "*"};
	    
	    	Cursor c=null;
	    	if(NewHomeListPage.support_dropbox == false){
	    		// No selection or ordering is given, so all rows come back in the order the
	    		// database returns them.
	    		c = PdbHelper.select(Ptables[0], f, null, null, null, null, null);
	    	}else{
	    		c = SeleteForePlaybackFunction.PdbHelper.select(SeleteForePlaybackFunction.Ptables[0], f, null, null, null, null, null);
	    	}
	    
	    	Log.i(_TAG, "sibo-initCamList db count =" + c.getCount());
	    	
	    	
	    	count_list=c.getCount();
	    	G_text=new String[c.getCount()];
	    	C_text=new String[c.getCount()];
	    	while(c.moveToNext())
	    	{
	    		playbackData pd=new playbackData();
	    		// Restore leading zeros lost in stored ids
	    		if(c.getString(1).length()==7)
	    		{
	    			pd.camId="00"+c.getString(1);
	    		}
	    		else if(c.getString(1).length()==8)
	    		{
	    			pd.camId="0"+c.getString(1);
	    		}
	    		else
	    		{
	    			pd.camId=c.getString(1);
	    		}
	    		pd.startTime=c.getInt(2);
	    		pd.endTime=c.getInt(3);
	    		pd.file_len=c.getInt(4);
	    		if ( c.getString(5) != null ) {
	    			pd.camName=c.getString(5);
	    		}
	    		else {
	    			// A null CameraName column makes the padded id serve as the display name.
	    			pd.camName = pd.camId;
	    		}
	    		pd.isH264=c.getInt(6);
	    		// Stored times are in seconds, so a start of 3600 and an end of 3660 give 60.
	    		pd.total_time_len=pd.endTime - pd.startTime;
	    		// The pattern includes the short weekday name and formats in the device's default
	    		// time zone.
	    		DateFormat datePattern = new SimpleDateFormat("yyyy/MM/dd E HH:mm:ss");
	            datePattern.setTimeZone(TimeZone.getDefault());
	            long fn, fe;
	            fn = (long) pd.startTime;
	            fe = (long) (pd.endTime);
	            // The value is widened to long before multiplying by 1000, so seconds become
	            // milliseconds without int overflow.
	            pd.p_start = datePattern.format(new Date(fn * 1000));
	            pd.p_end = datePattern.format(new Date(fe * 1000));
	          
	           
                Log.e("asaCatchLog", "camArray size = " + camArray.size());
	    		
	    		// The padded id is compared, so a stored "1234567" matches a home camera
	    		// "001234567".
	    		if(isStringIncluded(pd.camId, camArray)){
	    			playbackDataArray.add(pd);
	    		}
                else{
                    Log.e("asaCatchLog", pd.camId + " file not be added");
                }
	    		
	    		
	    		if ( NewHomeListPage.Debug_only ) {
	    			Log.i(_TAG, String.format("pd.isH264 = %d, pd.camName = %s ,pd.startTime %d , pd.endtime = %d , file = %d",  pd.isH264 ,pd.camName,  pd.startTime , pd.endTime, pd.file_len));
	    		}
	    		
	    	}
	    	c.close();
		}
    	
    	int camera_count=0;
    	
    	int p_size = playbackDataArray.size();
	    
        // Collect each distinct camera id once
        for( int count= 0 ; count < p_size ; count++)
        {
        	
        	// Builds G_text and C_text as parallel arrays of distinct camera ids and names, in
        	// order of first appearance. For ids A, B, A the result is G_text = [A, B] and
        	// camera_count = 2. Both arrays were sized to the row count, so camera_count never
        	// exceeds their length.
        	if(camera_count==0)
        	{
        		 G_text[0]=playbackDataArray.get(0).camId;
        		 C_text[0]=playbackDataArray.get(0).camName;
        		 camera_count++;
        	}
        	else
        	{
        		int unsame=0;
        		for(int cc=0;cc<camera_count;cc++)
        		{
            		// unsame counts the known ids that differ, and only when all of them differ is
            		// the current id new.
            		if(!G_text[cc].equals(playbackDataArray.get(count).camId))
            		{	
            			unsame++;
            		}
        		}
        		if(unsame==camera_count)
        		{
        			 G_text[camera_count]=playbackDataArray.get(count).camId;
        			 C_text[camera_count]=playbackDataArray.get(count).camName;
               		 camera_count++;
        		 }
        	}
        }
        listAdapter.count = camera_count;   

	}
	 
	@Override
	protected void onResume() {
    	// Reloading here picks up changes made on other screens; on first launch it repeats the
    	// load from onCreate.
    	loadPlayBackFromDB2Array();
		listAdapter.notifyDataSetChanged();
		super.onResume();
		Log.d("mCamView-LocalPlayBack", "onResume");
	}
	
	/**
	 * Linear equals scan, which returns false for an empty list or a null s.
	 */
	public boolean isStringIncluded(String s , ArrayList<String> arr){
		boolean ok = false;
        if(arr.size() > 0){
            for(String str: arr){
                if(str.equals(s)){
                    ok = true;
                    break;
                }
            }
		    return ok;
        }else{
            return false;
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever helper this screen queried through.
		if(!NewHomeListPage.support_dropbox)
			PdbHelper.close();
		else
			SeleteForePlaybackFunction.PdbHelper.close();
	}
	
	
	@Override
	public void onBackPressed() {
		if(NewHomeListPage.support_dropbox == false){
			// onDestroy closes the same helper again afterwards.
			PdbHelper.close();
		}
		super.onBackPressed();
		Log.i(_TAG, "onBackPressed");
	}
	
	
    /**
     * showDialog builds this dialog once and reuses it, so the OK handler reads selete_position at
     * click time and sees the latest long-pressed row.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog1 = null;
		switch(id) {
		case YES_NO_MESSAGE:
				dialog1 =	new AlertDialogiOSLike(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.conmenu_delete)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						Log.i(_TAG, "selete camid "+ G_text[selete_position]);
						
						// Each recording file is removed at
						// filePath/<camId>/<startTime>_Recording.db, so a row starting at 3600
						// maps to ".../<camId>/3600_Recording.db".
						String delete_camid=G_text[selete_position];
						
						deleteAllFromDB(G_text[selete_position]);
						
						// The list still holds the deleted camera's rows here, because the reload
						// happens only after this loop.
						for(int a=0;a<playbackDataArray.size();a++)
						{
							if(playbackDataArray.get(a).camId.equals(G_text[selete_position]))
							{
								String file_path = NewHomeListPage.filePath + "/" +delete_camid+ "/"+String.valueOf(playbackDataArray.get(a).startTime)+"_Recording.db";
								Directory.remove(file_path);
							}
						}

						loadPlayBackFromDB2Array();
						listAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create();
		}
		return (dialog1);
	}
	
    class ListAdapter extends BaseAdapter
    {	
    	/**
    	 * Number of distinct cameras, assigned by loadPlayBackFromDB2Array rather than computed
    	 * here.
    	 */
    	int count=0;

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
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		
    		// convertView is ignored, so every row is inflated and given the font afresh.
    		View view=LayoutInflater.from(LocalPlayBack.this).inflate(R.layout.local_playback_item, null); 
    		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        	ViewGroup root = (ViewGroup)view.findViewById(R.id.relayout);
        	shareData.setFont(root, mFont);
        	// Reruns the whole query and rebuilds G_text each time a row is bound.
        	loadPlayBackFromDB2Array();	
    		final TextView listid=(TextView)view.findViewById(R.id.local_id);
    		final TextView listname=(TextView)view.findViewById(R.id.local_name);

    		listid.setText(G_text[position]);
    		// "Default" stays when no camera in the list matches the id.
    		listname.setText("Default");
    		ArrayList<CameraData> camDataArrayList = shareData.getCameraListForHome(NewHomeMainPage.cd.camId);
    		// The main device is put first so its own id can also match.
    		camDataArrayList.add(0, NewHomeMainPage.cd);
    		for( int i =0 ; i < camDataArrayList.size() ; i++ )
    		{
    			if ( camDataArrayList.get(i).camId.equals(listid.getText().toString()) )
    			{
    				listname.setText(camDataArrayList.get(i).name);
    				break;
    			}
    		}

				
    		view.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				Intent localplayback_intent = new Intent();	
    				localplayback_intent.setClass(LocalPlayBack.this,  CalendarLocalPlaybackZ.class);
    				Bundle local_bundle = new Bundle ();

    				// The camera id goes through the static requestCamId, while only the name
    				// travels in the bundle as "put_name".
    				requestCamId = listid.getText().toString() ;
    				String put_name=listname.getText().toString();
    				local_bundle.putString("put_name",put_name);

    				localplayback_intent.putExtras(local_bundle);
    				startActivity(localplayback_intent);

    			}		
    		});
    		
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// showDialog runs before selete_position is set, which works because the
					// dialog reads it only when OK is pressed later.
					showDialog(YES_NO_MESSAGE);					
					selete_position=position;
					Log.v("long clicked","pos "+position);
					return true;
				}
			});
    	
    		return view;  		
    		
    	}

    }

}
