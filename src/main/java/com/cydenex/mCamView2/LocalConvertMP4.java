/*
 * Lets the user pick a time range inside one recorded playback SQLite file and then either convert
 * that range to MP4 or play it. onCreate reads the camera and recording epoch from the intent
 * extras, finds the first and last frame timestamps and the video key frames, and sets up a range
 * seekbar in whole seconds. The seekbar listener keeps playTimeMs and playEndTimeMs as absolute
 * frame timestamps. Both buttons go through seekTo, which either uses the whole file or scans it
 * on a worker thread, and then posts the button id to mHandler. mHandler starts ConvertToMp4 or
 * LocalPlayVideoActivity using the shared PlayBack_Path, startId and endId.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ConvertToMp4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

public class LocalConvertMP4 extends Activity {	
	
	static String TAG = "LocalConvertMP4";
	
	Intent intent;
	Bundle bundle;
	CrystalRangeSeekbar rangeSeekbar;
	TextView convertText;
	TextView playText;
	TextView durationText;
	ImageView localImg;
	TextView startText;
	TextView endText;
	TextView camName;
    Button backBtn;
	
	String selete_camid;
	String selete_name;
	long play_time_epoch;
	long total_time_epoch;
	
	ProgressDialog progressDoalog;
		
	final String ID = "ID";
	final String IsVideo = "IsVideo";
	final String PtsTimeMs = "PtsTimeMs";
	final String Data = "Data";
	final String isKeyFrame = "isKeyFrame";
	final String DataLen = "DataLen";
	final String FrameNo = "FrameNo";
	
	/**
	 * Column order here fixes the column positions: dbColumnHashMap maps each name to its index,
	 * and seekTo reads rows selected with "*" by the positions 0 to 6.
	 */
	final String[][] playBackfieldNames= {
			{ID,		 IsVideo, 		 PtsTimeMs, 	 Data,	   isKeyFrame,	   DataLen, 	   FrameNo	}
	};	
	final String[][] playBackfieldTypes = {				
			{"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob", "INTEGER",  "INTEGER",  "INTEGER"}
	};
	/**
	 * The queries, the CREATE TABLE and the inserts in this class all use PBTables[0].
	 */
	final String[] PBTables = {"Recording", "ESFrame"};

    final int version = 1;
    
    /**
     * pbFileHelper reads the source recording; newPdFileHelper writes the cut copy into temp.db.
     */
    PlaybackFileSQLiteOpenHelper pbFileHelper = null;
    PlaybackFileSQLiteOpenHelper newPdFileHelper = null;
    
    /**
     * Pairs of (ID, PtsTimeMs) for video key frames in ascending ID order, used to pick where a
     * cut starts.
     */
    private ArrayList<Pair> keyFrameIdArray = new ArrayList<Pair>();
    
    String PlayBack_FILE_NAME = null;
    String PlayBack_Path = null;
    
    private HashMap<String, Integer> dbColumnHashMap = new HashMap<String, Integer>();
    /**
     * startPtsMs and endPtsMs are the smallest and largest PtsTimeMs in the recording; both stay 0
     * if the table is empty.
     */
    private long startPtsMs = 0;
    private long endPtsMs = 0;
    /**
     * Absolute timestamps of the selected range, set by the seekbar listener; both stay 0 until
     * the slider is moved.
     */
    private long playTimeMs = 0;
    private long playEndTimeMs = 0;
    
    private int loadedId = 1;
    /**
     * -1 in startId and endId tells the player to use the whole file.
     */
    private int startId = -1;
    private int endId = -1; 
    
    DateFormat dateymd;
    String date_time;
    
    Calendar cal;
    
    @Override
	public void onBackPressed() {
    	// Removes the cut copy that seekTo may have written, so a stale range is not left on disk.
    	File s_decFile = new File(NewHomeListPage.filePath+"/"+ selete_camid +"/" + "temp.db");
		if(s_decFile.exists()) {
			s_decFile.delete();
		}
		
		super.onBackPressed();
		Log.i(TAG, "onBackPressed");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.local_convert_mp4);

		intent = getIntent();
		bundle = intent.getExtras();
		if(bundle != null) {
			selete_camid = bundle.getString("selete_camid");
			selete_name = bundle.getString("selete_name");
			play_time_epoch = bundle.getLong("play_time_epoch");
			// Stored one larger than the value passed in the extras.
			total_time_epoch = bundle.getLong("total_time_epoch")+1;
		}

		if(!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// The recording is read from <filePath>/<camid>/<epoch>_Recording.db, keyed by the
		// recording's start epoch in seconds.
		PlayBack_FILE_NAME = NewHomeListPage.filePath+"/"+ selete_camid + "/"+ String.valueOf(this.play_time_epoch) + "_Recording.db";

		PlayBack_Path = PlayBack_FILE_NAME;
				
		camName = (TextView)findViewById(R.id.camname);
		
		convertText = (TextView) findViewById(R.id.convert_text);
		playText = (TextView) findViewById(R.id.play_text);
		durationText = (TextView) findViewById(R.id.duration_text);
		startText = (TextView) findViewById(R.id.start_time_text);
		endText = (TextView) findViewById(R.id.end_time_text);
        backBtn = (Button) findViewById(R.id.back);

		rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar);
		
		// The order matters: the column map must exist before initDuration reads PtsTimeMs by
		// index, and initDuration creates the pbFileHelper that initKeyFrameIdArray queries before
		// it is closed here.
		initDbColumnHashMap(); 
		initDuration();
		setSeekBarEndTimeString(startPtsMs, endPtsMs);
		initKeyFrameIdArray();
		pbFileHelper.close();
		
		// Example: timestamps from 1000 to 185000 ms give 184 s, shown as "03:04".
		durationText.setText( 
				String.format("Duration\n  %02d:%02d",
				(endPtsMs-startPtsMs) / 1000 / 60,
				(endPtsMs-startPtsMs) / 1000 % 60) );
		
		
		long date = play_time_epoch;
		dateymd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        dateymd.setTimeZone(TimeZone.getDefault());
        // play_time_epoch is in seconds, so it is scaled to milliseconds; date_time is later cut
        // to its first ten characters for the output name.
        date_time = dateymd.format(new Date(date*1000));
        
        cal = Calendar.getInstance();
        cal.setTime(new Date(date*1000));

		// The seekbar works in whole seconds, from 0 to the recording length.
		rangeSeekbar.setMaxValue((endPtsMs-startPtsMs) / 1000);
		rangeSeekbar.setMinValue(0f);
		rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {			
			@Override
			public void valueChanged(Number minValue, Number maxValue) {
				// Each label adds the slider offset to the recording's start time of day and
				// carries at most once per field. Example: start 10:59:50 with offset 75 s gives
				// 10:60:65, which carries to 10:61:05 and then to 11:01:05. An hour past 23 wraps
				// to 0.
				int start_hour = cal.get(Calendar.HOUR_OF_DAY)+(Integer.valueOf(String.valueOf(minValue))/60/60) ;
				int start_min = cal.get(Calendar.MINUTE)+(Integer.valueOf(String.valueOf(minValue))/60%60);
				int start_sec = cal.get(Calendar.SECOND)+ (Integer.valueOf(String.valueOf(minValue))%60);
				
				int end_hour = cal.get(Calendar.HOUR_OF_DAY)+(Integer.valueOf(String.valueOf(maxValue))/60/60) ;
				int end_min = cal.get(Calendar.MINUTE)+(Integer.valueOf(String.valueOf(maxValue))/60%60);
				int end_sec = cal.get(Calendar.SECOND)+ (Integer.valueOf(String.valueOf(maxValue))%60);
		
				if(start_sec > 59) {
					start_min += 1;
					start_sec -= 60;
				}
				if(start_min > 59) {
					start_hour += 1;
					start_min -= 60;
				}
				if(start_hour > 23){
					start_hour = 0;
				}
				
				if(end_sec > 59) {
					end_min += 1;
					end_sec -= 60;
				}
				if(end_min > 59) {
					end_hour += 1;
					end_min -= 60;
				}
				if(end_hour > 23){
					end_hour = 0;
				}
				
				// Converts slider seconds back to absolute frame timestamps for seekTo.
				playTimeMs = startPtsMs + Integer.valueOf(String.valueOf(minValue)) * 1000;
				playEndTimeMs = startPtsMs + Integer.valueOf(String.valueOf(maxValue)) * 1000;
				
				startText.setText( String.format("%02d:%02d:%02d", start_hour, start_min, start_sec) );
				endText.setText( String.format("%02d:%02d:%02d", end_hour, end_min, end_sec) );
				
				// Shows the selected length as mm:ss, for example 75 s as "01:15".
				durationText.setText( 
						String.format("%s\n%02d:%02d",
								getResources().getString(R.string.convert_duration_text),
						(Integer.valueOf(String.valueOf(maxValue))-Integer.valueOf(String.valueOf(minValue))) / 60,
				    	(Integer.valueOf(String.valueOf(maxValue))-Integer.valueOf(String.valueOf(minValue))) % 60) );
			}
		});
		
		rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {			
			@Override
			public void finalValue(Number minValue, Number maxValue) {
				Log.d(TAG, minValue +" : " +maxValue);
			}
		});


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		// Both buttons pass their own view id, which seekTo and mHandler use as the message code
		// that picks convert or play.
		convertText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				seekTo(playTimeMs, R.id.convert_text);
			}
		});
		
		playText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				seekTo(playTimeMs, R.id.play_text);
			}
		});
		
		localImg = (ImageView) findViewById(R.id.convertimg);
		// The thumbnail sits next to the recording, named <epoch>.png, under the app's files
		// directory.
		String local_icon_path = "/data/data/"+ getPackageName()+"/files/"+ selete_camid + "/" + String.valueOf(play_time_epoch)+".png";

		if(new File(local_icon_path).exists()){
			// Decodes only the bounds first so the size can be measured without loading pixels.
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(local_icon_path, option);

			int width = option.outWidth;
			int height = option.outHeight;
			int scale = 1;
			// Halves the size while both halves stay at least 800, adding 1 to scale each time.
			// Example: 3200x2400 becomes 1600x1200 with scale 2, then stops because 600 < 800.
			while (true) {
			    if (width / 2 < 800 || height / 2 < 800)
			        break;
			    width /= 2;
			    height /= 2;
			    scale++;
			}

			BitmapFactory.Options option1 = new BitmapFactory.Options();
			option1.inSampleSize = scale;
			localImg.setImageBitmap(BitmapFactory.decodeFile(local_icon_path, option1));
		}
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Maps each column name to its position, for example PtsTimeMs to 2.
	 */
	private void initDbColumnHashMap() {
		for(int i=0; i<playBackfieldNames[0].length; i++) {
    		dbColumnHashMap.put(playBackfieldNames[0][i], i);
    	}
	}

	/**
	 * Runs two one-row queries, ordered by PtsTimeMs descending for the end and ascending for the
	 * start; if no row exists, that bound keeps its old value.
	 */
	private void initDuration() {
		pbFileHelper = new PlaybackFileSQLiteOpenHelper(this, PlayBack_FILE_NAME, null, version, PBTables, playBackfieldNames, playBackfieldTypes);
		Cursor cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, PtsTimeMs + " DESC", "1");
		if( cursor.moveToNext() ) {
			endPtsMs = cursor.getLong( dbColumnHashMap.get(PtsTimeMs) );
		}
		cursor.close();
		
		cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, PtsTimeMs, "1");
		if( cursor.moveToNext() ) {
			startPtsMs = cursor.getLong( dbColumnHashMap.get(PtsTimeMs) );
		}
		cursor.close();
	}
	
	/**
	 * Selects only rows with IsVideo=1 and isKeyFrame=1, ordered by ID, keeping ID and timestamp.
	 */
	private void initKeyFrameIdArray() {
		Cursor cursor = pbFileHelper.select2(PBTables[0], new String[]{ID, PtsTimeMs}, IsVideo + "=1 AND " + isKeyFrame + "=1", null, ID, null);
		while( cursor.moveToNext() ) {
			keyFrameIdArray.add( new Pair(cursor.getInt(0), Long.valueOf(cursor.getLong(1))) );
		}
		cursor.close();
		Log.e(TAG, "keyFrame size = "+keyFrameIdArray.size());
	}

	/**
	 * Sets the initial labels as mm:ss from 00:00 to the full length; the seekbar listener later
	 * replaces them with clock times.
	 */
	private void setSeekBarEndTimeString(long startMs, long endMs) {
		long durationSec = (endMs-startMs) / 1000;
		startText.setText( String.format("%02d:%02d", 0, 0) );
		endText.setText( String.format("%02d:%02d", 
							durationSec / 60,
							durationSec % 60) );
	}
	
	/**
	 * Posts message 1 with the percentage in arg1 so the dialog is updated on the handler's thread
	 * instead of the worker thread.
	 */
	private void setProgressValue(final int progress){
        mHandler.obtainMessage(1, progress, 0).sendToTarget();
    }
	
	/**
	 * Copies the file at inputPath in 1 KB chunks into the app's external files directory under
	 * fileName, overwriting any file already there.
	 */
	private void copy( String inputPath, String fileName ) throws IOException {    
		File src = new File(inputPath);
		InputStream in = new FileInputStream(src);
		
		File s_decFile = new File(AppUtils.mContext.getExternalFilesDir(null), fileName);
	    OutputStream out = new FileOutputStream(s_decFile);

	    // Copy the bits from input stream to output stream
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	
	private void seekTo(final long progress, final int btnId) {
    	
    	// A zero-width selection does nothing.
    	if(rangeSeekbar.getSelectedMaxValue().doubleValue() == rangeSeekbar.getSelectedMinValue().doubleValue()) {
    		return;
    	}
    	
    	progressDoalog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
    	progressDoalog.setMax(100);
		progressDoalog.setTitle(R.string.convert_to_share);
		progressDoalog.setMessage(getResources().getString(R.string.convert_cut_video));
		progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDoalog.setCancelable(false);
		Log.e("Robin", "range = "+(endPtsMs-startPtsMs) / 1000 +" ,min = "+rangeSeekbar.getSelectedMinValue()+" ,max = "+rangeSeekbar.getSelectedMaxValue());
		// A selection covering the whole recording needs no scan: the original file is used with
		// ids -1, and the handler is messaged directly. Example: 184 s recorded and a 0 to 184
		// selection.
		if( Integer.valueOf(String.valueOf(rangeSeekbar.getSelectedMaxValue())) - Integer.valueOf( String.valueOf(rangeSeekbar.getSelectedMinValue()) ) == (endPtsMs-startPtsMs) / 1000) {
			PlayBack_Path = PlayBack_FILE_NAME;
			startId = -1;
			endId = -1;
			mHandler.sendEmptyMessage( btnId );				
		} else {
			// The progress dialog is shown only when converting; playing only finds the ids.
			if( btnId == R.id.convert_text)
				progressDoalog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					long targetPtsMs = progress;
					long miniDiff = Long.MAX_VALUE;
					// Walks the key frames in ID order and stops as soon as the distance grows,
					// which assumes timestamps rise with ID. Example: key frames at 0, 2000 and
					// 4000 ms with a target of 2500 give distances 2500, 500 and 1500, so the
					// frame at 2000 is chosen.
					loadedId = 0;
					
					// Find the key frame closest to the requested start time
					Iterator<Pair> iterator = keyFrameIdArray.iterator();
					while(iterator.hasNext()) {
						Pair tmpPair = iterator.next();
						long diff = Math.abs(targetPtsMs - Long.valueOf(tmpPair.second.toString()));
						if(miniDiff > diff) {
							loadedId = Integer.valueOf(tmpPair.first.toString());
							miniDiff = diff;
						}else{
							break;
						}
					}
					
					// From here on, convert works on the cut copy; any previous temp.db is removed
					// first so rows do not build up.
					PlayBack_Path = NewHomeListPage.filePath+"/"+ selete_camid + "/temp.db";
					File s_decFile = new File(PlayBack_Path);
					if (s_decFile.exists()) {
						s_decFile.delete();
					}
					
					newPdFileHelper = new PlaybackFileSQLiteOpenHelper(LocalConvertMP4.this, NewHomeListPage.filePath+"/"+ selete_camid + "/temp.db", null, version, PBTables, playBackfieldNames, playBackfieldTypes);
					try {
						newPdFileHelper.execSQL("CREATE TABLE "+PBTables[0]+" ("+ID+" INTEGER PRIMARY KEY, "+IsVideo+" INTEGER, "+PtsTimeMs+" INTEGER, "+Data+" Blob, "+isKeyFrame+" INTEGER, "+DataLen+" INTEGER, "+FrameNo+" INTEGER);");
					} catch (SQLException e) {
						e.printStackTrace();
					}

					pbFileHelper = new PlaybackFileSQLiteOpenHelper(LocalConvertMP4.this, PlayBack_FILE_NAME, null, version, PBTables, playBackfieldNames, playBackfieldTypes);
					// Scans every row of the source with no ORDER BY, so the ID checks below
					// depend on the table's natural row order.
					Cursor cursor = pbFileHelper.select2(PBTables[0], new String[]{"*"}, null, null, null, null);
					int idNum = 1;
					while( cursor.moveToNext() ) {
						// Progress is the row's position within the selected range. Example: a
						// range of 10000 to 20000 ms and a frame at 15000 give 50.
						float cal = ((float)cursor.getInt(2) - playTimeMs) / (playEndTimeMs - playTimeMs) * 100;
						if(cal > 0 ) {
							if( btnId == R.id.convert_text)
								setProgressValue((int) cal);
						}
						// The chosen key frame becomes the first row of the copy; idNum == 1 lets
						// this branch match only before anything has been copied.
						if(loadedId == cursor.getInt(0) && idNum == 1) {
							startId = cursor.getInt(0);
							if( btnId == R.id.convert_text) {
								ContentValues values = new ContentValues();
								values.put(IsVideo, cursor.getInt(1));
								values.put(PtsTimeMs, cursor.getInt(2));
								values.put(Data, cursor.getBlob(3));
								values.put(isKeyFrame, cursor.getInt(4));
								values.put(DataLen, cursor.getInt(5));
								values.put(FrameNo, cursor.getInt(6));
								SQLiteDatabase db = newPdFileHelper.getWritableDatabase();
								db.insert(PBTables[0], ID+"="+idNum, values);
								idNum++;
							}
						} else if( loadedId <= cursor.getInt(0) && cursor.getInt(dbColumnHashMap.get(PtsTimeMs)) <= playEndTimeMs) {
							endId = cursor.getInt(0);
							if( btnId == R.id.convert_text) {
								ContentValues values = new ContentValues();
								values.put(IsVideo, cursor.getInt(1));
								values.put(PtsTimeMs, cursor.getInt(2));
								values.put(Data, cursor.getBlob(3));
								values.put(isKeyFrame, cursor.getInt(4));
								values.put(DataLen, cursor.getInt(5));
								values.put(FrameNo, cursor.getInt(6));
								SQLiteDatabase db = newPdFileHelper.getWritableDatabase();
								db.insert(PBTables[0], ID+"="+idNum, values);
								idNum++;
							}
						} else if(cursor.getInt(dbColumnHashMap.get(PtsTimeMs)) > playEndTimeMs) {
							break;
						}
					}
					
					cursor.close();
					pbFileHelper.close();
					newPdFileHelper.close();
					// Resources are closed before the handler is told which button finished.
					mHandler.sendEmptyMessage( btnId );		
				}
			}).start();
		}
		
	}

	/**
	 * Created during activity construction, so its messages are handled on the main thread. what 1
	 * updates progress, and the button ids finish convert or play.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 1:
                	progressDoalog.setProgress(msg.arg1);
                    break;
                case R.id.convert_text:
                	progressDoalog.setProgress(100);
                	// The output is named from the camera id, the recording date as yyyy-MM-dd,
                	// and the "start-end" label text.
                	new ConvertToMp4(LocalConvertMP4.this, progressDoalog, PlayBack_Path, 	selete_camid, date_time.substring(0,10).replace("/", "-"), startText.getText().toString()+"-"+endText.getText().toString());
                    break;
                case R.id.play_text:
                	progressDoalog.setProgress(100);
            		if(progressDoalog != null && progressDoalog.isShowing()) {
            			progressDoalog.dismiss();
            		}
    			
            		Intent intent = new Intent();
            		Bundle bundle = new Bundle();
            		bundle.putLong("play_time_epoch", play_time_epoch);
            		bundle.putLong("total_time_epoch", play_time_epoch);
            		bundle.putString("selete_camid", selete_camid);
            		bundle.putString("selete_camname", selete_name);

            		bundle.putInt("is_convert", 1);
            		// Playback always gets the original recording; the range is passed as startId
            		// and endId, which are -1 for the full file.
            		bundle.putString("file_path", PlayBack_FILE_NAME);
            		
            		bundle.putInt("startId", startId);
            		bundle.putInt("endId", endId);
            		intent.putExtras(bundle);
            		intent.setClass(LocalConvertMP4.this, LocalPlayVideoActivity.class);
            		startActivity(intent);	
                    break;
            }
		}
    }; 
	
	/**
	 * Returns true if fileName equals any entry in the saved download list; it checks every entry
	 * without stopping early.
	 */
	private boolean checkFileType(String fileName) {
		boolean result = false;
		Set<String> list_set = AppUtils.getSavedDownloadList();
		for(final String savedFileName:list_set) {
			if(savedFileName.equals(fileName)) {
				result = true;
			}
		}
		
		return result;
	}

}
