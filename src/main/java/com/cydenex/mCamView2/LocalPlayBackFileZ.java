/*
 * Shows the recordings of one day as a list, with a time of day and a thumbnail on each row, and
 * lets the user play, convert or delete a recording. onCreate takes the shared list from
 * CalendarLocalPlaybackZ.list, and EfficientAdapter draws each row from dataArray. The remove
 * button toggles edit_status, which decides whether a row shows its delete button or its convert
 * button. Each row's clicks go to one OnItemClickListener. It either starts LocalPlayVideoActivity
 * or LocalConvertMP4 with the recording's extras, or, after the user confirms, calls
 * deleteAllFromDB and then drops the entry from dataArray and CalendarAdapter.playbackDataArray.
 */
package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.AbsListView;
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

public class LocalPlayBackFileZ extends ListActivity implements OnClickListener {
	Bundle bundle,bundle_return;
	Intent intent;
	EfficientAdapter mAdapter;
	playbackData pd;
	int playback_array_count;
	public static ArrayList<playbackData> playbackDataArray = null;
	private final static String _TAG = "mCamView-LocalPlayBackFile";
	static final String PDATABASE_FILE_NAME = "Recording_all_info.db";
	/**
	 * Database version passed to PlaybackSQLiteOpenHelper together with the seven-column layout
	 * below.
	 */
	private final int version = 3;
	public static PlaybackSQLiteOpenHelper PdbHelper = null;
	public static String[] Ptables = {"Recording_info_db"};
	public static final String[][] v1_playback_fieldNames = {
			{ "ID", "CamId", "StartTime", "EndTime", "FileLen"},
	};
	public static final String[][] v2_playback_fieldNames = {
			{ "ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName"},
	};
	/**
	 * Column names for the recording table, matched index by index with playbackfieldTypes; the
	 * first column is the integer primary key.
	 */
	private final String[][] playbackfieldNames = { 
			{ "ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"},
	};
	private final String[][] playbackfieldTypes = { 
			{ "INTEGER PRIMARY KEY", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER"},
	};
	
	String[][] play_back_data;
	String selete_name;
	String selete_camid;
	int selete_position;
	boolean end = false;
	Button remove;
	boolean edit_status = false;
	Handler mHandler = null;
	
	String pd_date_str,pd_date_ymd;
	String check_time;
	File s_srcFile,s_decFile;
	int file_end = -1,ymd_sd_size=0,c_size=0;
	String[] G_text  ;
	int roid[]  ;
	int G_count;
	int run_g_size;
	int click_imageBT = -1;
	long total_time,play_time_epoch,total_time_epoch=0;
	int file;
	String file_root;
	/**
	 * Temporary file names under external storage; onResume deletes all three each time the
	 * activity comes back to the front.
	 */
	String drop_box_path="dropbox_temp.crf";
	String drop_box_db_path="dropbox_temp.db";
	String drop_box_db_path_journal="dropbox_temp.db-journal";
	Context mContext;
	/**
	 * Rows shown by the adapter; getCount treats null as an empty list, and the remove button
	 * briefly swaps in an empty list.
	 */
	public ArrayList<playbackData> dataArray = null;
	/**
	 * Recreated empty on every onCreate, so it never carries entries over from an earlier
	 * instance.
	 */
	public static ArrayList<String> LocalPlaybackRemoveItems;
    ZwaveShareData shareData = ZwaveShareData.instance();
    ListView listView;
	public static Bitmap corpImg;
	int ymd_size;
    String titleString = "";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_back_list);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		Intent i = getIntent();
		i.getExtras();
		
		// dataArray is the same list object as CalendarLocalPlaybackZ.list, so removing rows here
		// also changes that list.
		dataArray = CalendarLocalPlaybackZ.list;
		playback_array_count = dataArray.size();
		ControlProcess.getInstance().addActivity(LocalPlayBackFileZ.this);
		// Created fresh here, so any entries from an earlier instance are dropped.
		LocalPlaybackRemoveItems = new ArrayList<String>();
		
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			
		file_root = NewHomeListPage.filePath.toString();
		// When dropbox support is on, no local helper is made, and deleteAllFromDB uses
		// SeleteForePlaybackFunction.PdbHelper instead.
		if (!NewHomeListPage.support_dropbox)
			PdbHelper = new PlaybackSQLiteOpenHelper(this, PDATABASE_FILE_NAME, null, version, Ptables, playbackfieldNames, playbackfieldTypes);
		
		selete_camid = LocalPlayBack.requestCamId;
		
		Button back = (Button) findViewById(R.id.back);
		Button remove = (Button) findViewById(R.id.remove_bt);
		remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear the list before toggling edit mode, then restore it so every row is redrawn
				dataArray = new ArrayList<playbackData>();
				mAdapter.notifyDataSetChanged();
				if (!edit_status) {
					edit_status = true;
				}
				else {
					edit_status = false;
				}
				dataArray = CalendarLocalPlaybackZ.list;
				mAdapter.notifyDataSetChanged();
			}
		});
		
		listView = getListView();
		mAdapter = new EfficientAdapter(this);
		listView.setAdapter(mAdapter);

		TextView date = (TextView) findViewById(R.id.date);
		if (dataArray != null) {
	    	// Requires at least one entry whose p_start has 14 or more characters holding four
	    	// slash-separated fields; the header shows fields 1, 2 and 0, then field 3.
	    	String[] args = dataArray.get(0).p_start.substring(0, 14).split("/");
	    	date.setText(args[1] + "/" + args[2] + "/" + args[0] + "\t " + args[3] + ".");
	    	titleString = args[1] + "/" + args[2] + "/" + args[0];
		}
		
		back.setSelected(true);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// Clears the thumbnail of a row view when it moves to the scrap heap, so scrapped rows
		// stop referencing decoded bitmaps.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				((ImageView) view.findViewById(R.id.filePic)).setImageBitmap(null);
			}
		});
	}
	@Override
	protected void onPause() {
		Log.i(_TAG, "onPause");
		Log.e("asaCatchLog", "LocalPlaybackFile.onPause");
		end = true;
		super.onPause();
	}
	@Override
	public void onClick(View arg0) {
	}
	@Override
	protected void onResume() {
		// Deletion happens before super.onResume on every resume, and a missing file simply makes
		// delete return false.
		new File(Environment.getExternalStorageDirectory(), drop_box_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path).delete();
		new File(Environment.getExternalStorageDirectory(), drop_box_db_path_journal).delete();
		super.onResume();
		Log.d(_TAG, "onResume");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(_TAG, "onDestroy");
	}
	
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inDither = false;     //Disable Dithering mode        
            o.inPurgeable = true;   //Let the system reclaim the bitmap memory when it needs to
            mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cam_img, o);
		}
		@Override
		public int getCount() {
			// A null list yields zero rows, so the list shows nothing instead of failing.
			return dataArray == null ? 0 : dataArray.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry; the row's data travels in
			// ViewHolder.pd instead.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so every row gets its own
			// holder and listener built from the current edit_status.
			final View view = mInflater.inflate(R.layout.playback_list_layout, null);
			Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) view.findViewById(R.id.cameraListLayout);
			shareData.setFont(root, mFont);

			view.setClickable(true);
			
			ViewHolder holder = new ViewHolder();
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.time.setSelected(true);
			holder.filePic = (ImageView) view.findViewById(R.id.filePic);
			holder.filePic.setBackgroundResource(R.color.transparent);
			holder.delete_bt = (Button) view.findViewById(R.id.re_btn);
            holder.convert_bt = (ImageView)view.findViewById(R.id.convertbtn);
            holder.convert_bt.setVisibility(View.VISIBLE);
			
			OnItemClickListener oitc = new OnItemClickListener(holder);
			holder.delete_bt.setOnClickListener(oitc);

			// In edit mode the delete button replaces the convert button; otherwise the delete
			// button keeps its space but is hidden.
			if (edit_status) {
				holder.delete_bt.setVisibility(View.VISIBLE);
                holder.convert_bt.setVisibility(View.GONE);
            }
			else {
				holder.delete_bt.setVisibility(View.INVISIBLE);
                holder.convert_bt.setVisibility(View.VISIBLE);
            }

			// The position and entry stored in the holder are the ones seen at bind time, and the
			// delete dialogs later use them.
			holder.position = position;
			holder.time.setOnClickListener(oitc);
			holder.time.setOnLongClickListener(oitc);

            holder.convert_bt.setOnClickListener(oitc);
			
			holder.position = position;
			holder.filePic.setOnClickListener(oitc);
			holder.filePic.setOnLongClickListener(oitc);

			view.setOnClickListener(oitc);
			view.setOnLongClickListener(oitc);

			view.setTag(holder);
			
			playbackData pd = dataArray.get(position);
			
			// p_start must split into at least seven slash-separated fields; fields 4, 5 and 6
			// form the time shown on the row.
			String[] args = pd.p_start.split("/");
			holder.time.setText(args[4] + ":" + args[5] + ":" + args[6]);
			holder.time.setTextColor(getResources().getColor(R.color.white));
			
			holder.filePic.setImageBitmap(mIcon1);
			holder.pd = pd;
			// The thumbnail is looked up per camera and start time under the app's files
			// directory, falling back to the default icon set just above.
			final String local_icon_path = "/data/data/" + getPackageName() + "/files/" + holder.pd.camId + "/" + holder.pd.startTime + ".png";
			
			if (new File(local_icon_path).exists()) {
		    	  //Record Width and height of the original image
		    	  BitmapFactory.Options option = new BitmapFactory.Options();
		    	  // The first decode reads only the image size, without loading pixels.
		    	  option.inJustDecodeBounds = true;
		    	  BitmapFactory.decodeFile(local_icon_path, option);
		          int srcWidth = option.outWidth;
		          int srcHeight = option.outHeight;
		          
		          //Create Bitmap with lower resolution
		          int inSampleSize = 1;
		          int limit = 100;
		          
		          // Adds one to the sample size for each halving that keeps both sides at 100 or
		          // more. For example, 800 by 600 gives 400 by 300 and then 200 by 150, so
		          // inSampleSize ends at 3.
		          while ((srcWidth / 2) >= limit 
		        		  && (srcHeight / 2) >= limit) {
		        	  srcWidth /= 2;
		        	  srcHeight /= 2;
		        	  inSampleSize++;
		          }
		          option = new BitmapFactory.Options();
		          option.inSampleSize = inSampleSize;
		          holder.filePic.setImageBitmap(BitmapFactory.decodeFile(local_icon_path, option));
			}
			return view;
		}

		class ViewHolder {
			TextView time;
			ImageView filePic;
			int position;
			playbackData pd;
			Button delete_bt;
            ImageView convert_bt;
		}

		private class OnItemClickListener implements OnClickListener, OnLongClickListener {
			ViewHolder holder;
			
			OnItemClickListener(ViewHolder holder_parament) {
				holder = holder_parament;
			}

			@Override
			public void onClick(View v) {
				// Ignores all row taps while MessageReceivedActivity.goPushViedo is set.
				if (MessageReceivedActivity.goPushViedo)
					return;
				
				int id = v.getId();
				Log.i(_TAG, "id = " + id);
				
				if (R.id.cameraListLayout == id) {
					Log.i(_TAG, "Rx CameraListLayout click");
					CameraListLayout cl = (CameraListLayout) v;
				}

				switch (id) {
				case R.id.cameraListLayout:
				case R.id.filePic:
				case R.id.time:
				case R.id.re_btn:
					// The same views either confirm a delete or start playback, depending on the
					// edit mode at the moment of the tap.
					if(edit_status)	{
						AlertDialogiOSLike adb = new AlertDialogiOSLike(LocalPlayBackFileZ.this);
						String dialogTitle = LocalPlayBackFileZ.this.getResources().getString(
								R.string.schedule_sd_card_delete_msg).toString()
								+ "\n"
								+ titleString
								+ " "
								+ holder.time.getText().toString()
								+ " ?";
						adb.setMessage(dialogTitle);
						final int position = holder.position;
						adb.setNegativeButton(R.string.cancel, null);
						adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The list and the thumbnail are changed only when the database
								// delete reports success.
								if (deleteAllFromDB(holder.pd.camId, holder.pd.startTime)) {
									try {
										// Removes by the position stored when the row was bound; a
										// stale position is only logged.
										dataArray.remove(holder.position);
									}
									catch (IndexOutOfBoundsException e) {
										Log.i(_TAG, e.toString());
									}
									mAdapter.notifyDataSetChanged();
									
									// The removal by object only changes a list that still holds
									// the same entry, so dataArray is not shortened twice for one
									// entry.
									CalendarAdapter.playbackDataArray.remove(holder.pd);
									dataArray.remove(holder.pd);
									final String local_icon_path = "/data/data/com.cydenex.mCamView.zwave/files/" + holder.pd.camId + "/" + holder.pd.startTime + ".png";
									Log.e("asaCatchLog", "local_icon_path = " + local_icon_path);
									// Deletes the thumbnail only if the file is there.
									File f = new File(local_icon_path);
									if (f.exists())
										f.delete();
								}
							}
						});
						adb.show();
					}
					else {
						// Passes start time, length, camera id and camera name to the player,
						// using the same keys as the convert path below.
						Intent _intent = new Intent();
						Bundle _bundle = new Bundle();
				        _bundle.putLong("play_time_epoch", holder.pd.startTime);
				        Log.e("asaCatchLog", "time = " + holder.pd.startTime);

				        _bundle.putLong("total_time_epoch", holder.pd.total_time_len);
				        Log.e("asaCatchLog", "total_time = " + holder.pd.total_time_len);

				        _bundle.putString("selete_camid", holder.pd.camId);
				        _bundle.putString("selete_camname", holder.pd.camName);

				        _intent.putExtras(_bundle);
				        _intent.setClass(LocalPlayBackFileZ.this, LocalPlayVideoActivity.class);
						LocalPlayBackFileZ.this.startActivity(_intent);
					}
                        break;

                    // The convert button works in either mode; in edit mode it is hidden, so it
                    // cannot be tapped.
                    case R.id.convertbtn:

                        Intent _intent = new Intent();
                        Bundle _bundle = new Bundle();
                        _bundle.putLong("play_time_epoch", holder.pd.startTime);
                        Log.e("Eric", "time = " + holder.pd.startTime);

                        _bundle.putLong("total_time_epoch", holder.pd.total_time_len);
                        Log.e("Eric", "total_time = " + holder.pd.total_time_len);

                        _bundle.putString("selete_camid", holder.pd.camId);
                        _bundle.putString("selete_camname", holder.pd.camName);
                        _intent.putExtras(_bundle);
                        _intent.setClass(LocalPlayBackFileZ.this,LocalConvertMP4.class);

                        LocalPlayBackFileZ.this.startActivity(_intent);
                        break;
				}
			}

			@Override
			public boolean onLongClick(View v) {
				int id;
				CameraListLayout cll;
				// A long press on a child view walks up one level, so the cast requires the direct
				// parent of time and filePic to be the CameraListLayout carrying the holder tag.
				if (R.id.cameraListLayout == v.getId()) {
					id = v.getId();
					cll = (CameraListLayout) v;
				}
				else {
					id = R.id.cameraListLayout;
					cll = (CameraListLayout) v.getParent();
				}
				
				final ViewHolder holder = (ViewHolder) cll.getTag();
				
				// Long press offers deletion whatever edit_status is.
				switch (id) {
				case R.id.cameraListLayout:
					AlertDialogiOSLike adb = new AlertDialogiOSLike(LocalPlayBackFileZ.this);
					adb.setTitle("Delete?");
					adb.setMessage(R.string.schedule_sd_card_delete_msg);
					final int position = holder.position;
					adb.setNegativeButton("Cancel", null);
					adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (deleteAllFromDB(holder.pd.camId, holder.pd.startTime)) {
								dataArray.remove(holder.position);
								mAdapter.notifyDataSetChanged();
								CalendarAdapter.playbackDataArray.remove(holder.pd);
								dataArray.remove(holder.pd);
								// Once the calendar's list is empty, this flags the shared data so
								// the calendar is refreshed.
								if(CalendarAdapter.playbackDataArray.size() == 0)
									shareData.isRefreshCalendar = true;
							}
						}
					});
					adb.show();
					break;
				}
				
				// Returning true consumes the long click.
				return true;				
			}
		}
	}
	
	/**
	 * Returns true when at least one row matching the camera id and start time was deleted. The
	 * first attempt uses the id with its leading zeros stripped, through the local helper or, with
	 * dropbox support, through SeleteForePlaybackFunction's helper. If that reports zero rows, a
	 * second attempt with the full id goes through SeleteForePlaybackFunction's helper in either
	 * case. For example, camId "0012" is tried as "12" first, then as "0012".
	 */
	private boolean deleteAllFromDB(String camId, long start_time) {
		// A result below one row means nothing was deleted.
		final int ONE_ROW = 1;
		// The id without its leading zeros is matched first, then the full id.
		String[] whereValue = { camId.replaceFirst("^0+", ""), String.valueOf(start_time)};
		String[] whereValue2 = { camId, String.valueOf(start_time)};
		// Stays -1 if the first delete throws SQLException, which makes the method return false
		// without a retry.
		int row_affected = -1;
		try {
			if (!NewHomeListPage.support_dropbox)
				row_affected = PdbHelper.delete(Ptables[0], "CamId = ? AND StartTime = ?", whereValue);
			else
				row_affected = SeleteForePlaybackFunction.PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId = ? AND StartTime = ?", whereValue);

		} catch (SQLException e) {
			Log.e(_TAG, e.toString());
		}
		// Zero rows from the first attempt leads to the retry, while -1 from a failed first
		// attempt returns false at once.
		if (ONE_ROW > row_affected) {
			if (0 > row_affected)
				return false;
			// Retry with the full camera id
			try {
				// If this helper is null, the NullPointerException is only logged, row_affected
				// stays 0 and the method returns false.
				row_affected = SeleteForePlaybackFunction.PdbHelper.delete(SeleteForePlaybackFunction.Ptables[0], "CamId = ? AND StartTime = ?", whereValue2);
			} catch (NullPointerException e) {
				Log.i(_TAG, e.toString());
			}
			if (ONE_ROW > row_affected) {
				Log.e(_TAG, "What? No row has been deleted!");
				return false;
			}
		}
		return true;
	}
}
