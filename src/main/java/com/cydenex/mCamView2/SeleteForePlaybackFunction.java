/*
 * Shows a menu of playback sources and opens the matching screen for the one tapped. Each entry
 * first sets shareData.isLocalPlayMode: true for the local entry and false for all the others. The
 * NAS, SD card and time lapse entries all open SdCardInfoList and tell it apart with the
 * "playback_status" extra (1, 0 and 2). onCreate also opens the playback recording database into
 * the public static PdbHelper, which other classes can reach.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.OtherSettingsAdminLogData;
import com.cydenex.utility.ZwaveShareData;

public class SeleteForePlaybackFunction extends Activity {
	private static final String _TAG = "mCamView-SeleteForePlaybackFunction";

	Intent intent;
	Bundle bundle;

	String cam_save_account, cam_save_pw;
	
	boolean edit_entry = false;
	String old_camid=null;
	
	CustomProgressDialog custom_dialog;
	
	public static Handler handler = new Handler();
	
	ToggleButton dynamicIconUpdate_btn;
	String c2dm_registerid;
	
	CameraData cd;
	/**
	 * Static, so a new helper replaces the previous one each time this activity is created.
	 */
	public static PlaybackSQLiteOpenHelper PdbHelper = null;
	public static String Ptables[] = new String[] {
		"Recording_info_db"
	};
	
	public static final String v1_playback_fieldNames[][] = {
		{ "ID", "CamId", "StartTime", "EndTime", "FileLen"}
	};
	
	public static final String v1_dropbox_fieldNames[][] = {
		{ "f_UserName", "f_AccessKey", "f_AccessSecret"},
	};
	
	/**
	 * Column names are matched by index with playbackfieldTypes and both have one row per table in
	 * Ptables; the seven columns are the v2 list plus IsH264.
	 */
	private final String[][] playbackfieldNames = {
		{ "ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName", "IsH264"}
	};
	
	/**
	 * Each type pairs with the name at the same position, e.g. "CameraName" with TEXT and "IsH264"
	 * with INTEGER.
	 */
	private final String[][] playbackfieldTypes = {
		{ "INTEGER PRIMARY KEY", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER" }
	};
	
	/**
	 * The six-column set, which is the current schema without IsH264; v1 also lacks CameraName.
	 */
	public static final String v2_playback_fieldNames[][] = {
		{ "ID", "CamId", "StartTime", "EndTime", "FileLen", "CameraName"}
	};
	
	// playback database version
	private final int version = 3;

	OtherSettingsAdminLogData osald;
	ZwaveShareData shareData = ZwaveShareData.instance();

	static final String PDATABASE_FILE_NAME = "Recording_all_info.db";
	
	public static int playbackType;
	
	/**
	 * Blocks a second time lapse tap until the delayed reset below clears it.
	 */
	boolean justSelectOneforSdandTl;
	ToggleButton streamingType_btn;

	/**
	 * Mode handed to SdCardInfoList: 0 for SD card, 1 for NAS, 2 for time lapse.
	 */
	int playback_status = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NewHomeListPage.skip_check_network=true;
		
		ControlProcess.getInstance().addActivity(this);

		setContentView(R.layout.selete_fore_playback_function);

		// The crash handler is installed only while SplashScreen.disable_chash_handle is false.
		if (SplashScreen.disable_chash_handle == false)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(root, mFont);
        
        custom_dialog = CustomProgressDialog.createDialog(SeleteForePlaybackFunction.this);
		
		// Builds the helper from the file name, version 3, the single table and the seven-column
		// schema above.
		PdbHelper = new PlaybackSQLiteOpenHelper(this, PDATABASE_FILE_NAME, null, version, Ptables, playbackfieldNames, playbackfieldTypes);
		
		ImageView back_btn = (ImageView) findViewById(R.id.iv_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		RelativeLayout local_playback_btn = (RelativeLayout) findViewById(R.id.local_layout);
		RelativeLayout nas_btn = (RelativeLayout) findViewById(R.id.nas_layout);
		RelativeLayout sd_btn = (RelativeLayout) findViewById(R.id.sd_card_layout);
		RelativeLayout drop_box_btn = (RelativeLayout) findViewById(R.id.dropbox_layout);
		RelativeLayout timeLapsePlaybackBtn = (RelativeLayout) findViewById(R.id.time_lapse);

		local_playback_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				shareData.isLocalPlayMode = true;

				Intent intent = new Intent();
				intent.setClass(SeleteForePlaybackFunction.this, LocalPlayBack.class);
				startActivity(intent);
			}
		});
		
		nas_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Each non-local entry resets this flag, so a mode left over from the local entry
				// does not carry into the next screen.
				shareData.isLocalPlayMode = false;

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				playback_status = 1;
				bundle.putInt("playback_status", playback_status);
				intent.putExtras(bundle);
				intent.setClass(SeleteForePlaybackFunction.this, SdCardInfoList.class);
				startActivity(intent);
				
			}
		});
		
		sd_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Set before the SD card and time lapse lists open; the NAS entry does not set it.
				NewHomeListPage.end_6038_thread=true;

				shareData.isLocalPlayMode = false;

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				playback_status = 0;
				bundle.putInt("playback_status", playback_status);
				intent.putExtras(bundle);
				intent.setClass(SeleteForePlaybackFunction.this, SdCardInfoList.class);
				startActivity(intent);
			}
		});

		drop_box_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				shareData.isLocalPlayMode = false;
				
				Intent intent = new Intent();
				intent.setClass(SeleteForePlaybackFunction.this, DropBoxStart.class);
				startActivity(intent);
			}
		});
		
		// Ignores further taps for one second after opening time lapse playback
		timeLapsePlaybackBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if ( !justSelectOneforSdandTl ) {
					NewHomeListPage.end_6038_thread=true;

					// Set before startActivity so that a quick second tap during the launch is
					// dropped.
					justSelectOneforSdandTl = true;
					
					shareData.isLocalPlayMode = false;
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Playback mode for SD card in Time Lapse...
					playback_status = 2;
					bundle.putInt("playback_status", playback_status);
					intent.putExtras(bundle);
					intent.setClass(SeleteForePlaybackFunction.this, SdCardInfoList.class);
					startActivity(intent);
					
					// The Handler is created on the UI thread inside onClick, so the reset runs on
					// that thread and reads the same flag without locking.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							justSelectOneforSdandTl = false;
						}
					},1000);
				}
			}
		});

		RelativeLayout log_event_btn = (RelativeLayout) findViewById(R.id.event_layout);

		log_event_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				shareData.isLocalPlayMode = false;

				Intent intent = new Intent();
				intent.setClass(SeleteForePlaybackFunction.this, EventLogInfoList.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Adds nothing to the default back handling; the activity just finishes and sets no
		// result.
		super.onBackPressed();
	}
}
