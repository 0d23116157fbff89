/*
 * Shows the homes and stand-alone cameras loaded from the database's first table into the shared
 * camera list, and routes a tap to the home dashboard or to the camera page. onCreate fills the
 * static push and device values, opens the database through openCamListDB, loads the entries and
 * the saved node ID map, and registers itself in shareData.homeListObj. onResume makes sure a 6038
 * listener exists, asks for every entry's online status unless skip_check_network was set, and
 * rebuilds the list. updateOnlineStatus changes the shared entries in place, writes them to the
 * database and posts a refresh to this page through runOnUiThread. Deleting and importing entries
 * also reload or extend the shared list and ask for status again.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.CameraInfoListener;
import com.cydenex.utility.ZwaveShareData;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The home list, the first screen after the splash: every home (a Z-Wave control) and every camera
 * of its own, from the camList table, each with the online state that the engine reports on UDP
 * 6038. A home opens NewHomeMainPage, a camera NewCameraMainPage.
 */
public class NewHomeListPage extends Activity {
	static final String _TAG = "mCamView-NewHomeListPage";

	public static boolean Debug_only = false;
	public static boolean Debug_remote_logger = false;
	public static boolean support_igetui = false;
	// BuildConfig.is_support_NasDropbox is false in this build.
	public static boolean support_dropbox = false;
	public static boolean support_temperatur_chart = true;
	public static boolean support_Zwave = true;
	public static boolean used_http = true;
	public static boolean super_open = false;

	/**
	 * Starts empty; onCreate replaces it only when GCMBaseIntentService.now_regID is already set
	 * at that moment.
	 */
	public static String registrationId = "";
	public static String deviceId;
	public static String sender_ID;
	public static String app_key, master_secret, client_id;
	public static String device_push_status = null;

	public static boolean skip_check_network = false;
	public static boolean last_network_check_success = false;
	public static String last_connection_name = "";
	/**
	 * Written from the UI thread by onResume and onDestroy; volatile so that another thread
	 * reading it sees the latest value.
	 */
	public static volatile boolean end_6038_thread = false;
	public static boolean upgrade_fm_status = true;
	public static boolean upgrade_config_status = true;
	public static String app_name;
	public static File filePath;
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_kk:mm:ss");

	static final String DATABASE_FILE_NAME = "mCamView.db";
	static final int version = 1;
	/**
	 * Column types of the one table, in the order loadCamListFromDB2Array reads them by position.
	 * There are 28 columns: the second is the primary key and is read as camId, and columns 14 to
	 * 20 hold the seven function bytes.
	 */
	static final String[][] fieldTypes = {{
			"text", "text  PRIMARY KEY", "text", "text",
			"integer default 0", "integer default 1", "integer default 0",
			"text", "text", "text", "integer",
			"integer", "integer", "integer",
			"integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer"}
	};
	/**
	 * Matches the seven columns 14 to 20 that hold the function bytes.
	 */
	static final int FUNCTION_BITS_SIZE = 7;

	/**
	 * Request codes for the pages opened here. Only INFORMATION's result carries data, but every
	 * return refreshes the list.
	 */
	static final int ADD_HOME = 1, ADD_CAMERA = 2, INFORMATION = 3, OPEN_HOME = 4, OPEN_CAMERA = 5;
	/**
	 * Result code Information returns when it hands back an imported "CameraList".
	 */
	static final int IMPORT_CAMERA_LIST = 26;

	ZwaveShareData shareData = ZwaveShareData.instance();
	ArrayList<CameraData> homes = new ArrayList<CameraData>();
	HomeAdapter adapter;
	/**
	 * Static, so it outlives this activity instance and a new instance does not start a second
	 * listener.
	 */
	static CameraInfoListener listener_6038;

	public static int sendCheckOneCamIDsOnlineStatusRequst(String camid) {
		return CameraList.sendCheckOneCamIDsOnlineStatusRequst(camid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_list_page);
		ControlProcess.getInstance().addActivity(this);
		// Reached through the splash: the screens opened from here on are kept (see ControlProcess).
		if (SplashScreen.run_splash)
			MessageReceivedActivity.push_open_close = 1;
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		shareData.setFont((ViewGroup) findViewById(R.id.relayout), mFont);

		com.google.android.gcm.GCMRegistrar.register(this, sender_ID);
		if (GCMBaseIntentService.now_regID != null)
			registrationId = GCMBaseIntentService.now_regID;
		// The device's ANDROID_ID, kept in a static field for other classes.
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		filePath = getFilesDir();
		app_name = getApplicationInfo().loadLabel(getPackageManager()).toString();

		shareData.homeListObj = this;
		loadCamListFromDB2Array(this);
		loadNodeIDMap();

		ListView list = (ListView) findViewById(R.id.home_list);
		adapter = new HomeAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEntry(homes.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteEntry(homes.get(position));
				return true;
			}
		});

		((Button) findViewById(R.id.home_add_home_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(NewHomeListPage.this, NewHomeNamePage.class), ADD_HOME);
			}
		});
		// is_Custom_Add_Cam: a camera of its own is added through the custom wizard.
		((Button) findViewById(R.id.home_add_camera_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewHomeListPage.this, NewUseForItemlAddCameraCustom.class);
				intent.putExtra("Home", 0);
				startActivityForResult(intent, ADD_CAMERA);
			}
		});
		((Button) findViewById(R.id.home_info_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(NewHomeListPage.this, Information.class), INFORMATION);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on each resume, since the onDestroy of an earlier instance may have set it.
		end_6038_thread = false;
		// A new listener is made only when none exists or the previous one is no longer alive. If
		// its socket can't be opened, the error is logged and no listener runs until a later
		// resume.
		if (listener_6038 == null || !listener_6038.isAlive()) {
			try {
				listener_6038 = new CameraInfoListener();
				listener_6038.start();
			} catch (SocketException e) {
				Log.e(_TAG, e.toString());
			}
		}
		// skip_check_network holds back the status requests for this one resume only; it is
		// cleared right after.
		if (!skip_check_network) {
			for (CameraData cd : shareData.camDataArrayList)
				sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
		}
		skip_check_network = false;
		refreshList();
	}

	@Override
	protected void onDestroy() {
		end_6038_thread = true;
		super.onDestroy();
	}

	/**
	 * Creates the helper once, with the application context, and later calls reuse it; every load
	 * goes through here first.
	 */
	static void openCamListDB(Context context) {
		ZwaveShareData shareData = ZwaveShareData.instance();
		if (shareData.dbHelper == null)
			shareData.dbHelper = new MySQLiteOpenHelper(context.getApplicationContext(), DATABASE_FILE_NAME, null,
					version, shareData.tables, shareData.v1_fieldNames, fieldTypes);
	}

	/** Loads the camList table into shareData.camDataArrayList, as C2DMMessageReceiver reads it. */
	static void loadCamListFromDB2Array(Context context) {
		ZwaveShareData shareData = ZwaveShareData.instance();
		openCamListDB(context);
		// Builds a new list and swaps it in only after the cursor is fully read, so code holding
		// the old list never sees a half-filled one.
		ArrayList<CameraData> list = new ArrayList<CameraData>();
		// Selects every column and reads them by position, so the order must match fieldTypes.
		String fields[] = {"*"};
		Cursor c = shareData.dbHelper.select(shareData.tables[0], fields, null, null, null, null, null);
		while (c.moveToNext()) {
			CameraData cd = new CameraData();
			cd.homeId = c.getString(0);
			cd.camId = c.getString(1);
			cd.name = c.getString(2);
			cd.password = c.getString(3);
			cd.streamingType = c.getInt(4);
			cd.updateIcon = c.getInt(5);
			cd.save_admin = c.getInt(6);
			cd.save_account = c.getString(7);
			cd.save_password = c.getString(8);
			cd.registerId = c.getString(9);
			cd.push_event = c.getInt(10);
			cd.support_sdCard = c.getInt(11);
			cd.support_speaker = c.getInt(12);
			cd.speaker_volume = c.getInt(13);
			cd.function_bits = new byte[FUNCTION_BITS_SIZE];
			for (int i = 0; i < FUNCTION_BITS_SIZE; i++)
				cd.function_bits[i] = (byte) c.getInt(14 + i);
			cd.temperature_scale_is_Celsius = c.getInt(21);
			cd.mute_status = c.getInt(22);
			cd.live_on_off_status = c.getInt(23);
			cd.model_id = c.getInt(24);
			cd.is_use_gallery = c.getInt(25);
			cd.home_alarm_status = c.getInt(26);
			cd.isPrivacy = c.getInt(27);
			// Per-entry folder in the app's files directory, named by camId; HomeAdapter looks for
			// the icons there.
			cd.path = context.getFileStreamPath(cd.camId).toString();
			setSupportFromFunctionBits(cd);
			list.add(cd);
		}
		c.close();
		shareData.camDataArrayList = list;
	}

	/** The capabilities that Information derives from the function bits. */
	static void setSupportFromFunctionBits(CameraData cd) {
		// Only ever sets support_schedule_v2 and support_sd_card_delete to 1, never back to 0,
		// while support_zwave is recomputed each call. For example, function_bits[0] = 0x3F has
		// low nibble 15, so SD delete is set; function_bits[1] = 0x0C has bit 8 set, so Z-Wave is
		// set while support_Zwave is true.
		if (55 == cd.function_bits[2] || 6 == cd.function_bits[2] || 7 == cd.function_bits[2])
			cd.support_schedule_v2 = 1;
		if (15 == (cd.function_bits[0] & 0x0f))
			cd.support_sd_card_delete = 1;
		cd.support_zwave = (support_Zwave && (8 == (cd.function_bits[1] & 8))) ? 1 : 0;
	}

	@SuppressWarnings("unchecked")
	void loadNodeIDMap() {
		// The map is stored as one serialized string. If deserializing throws IOException or
		// yields null, an empty map is used.
		SharedPreferences prefs = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", MODE_PRIVATE);
		try {
			shareData.nodeID_map = (Map<String, Map>) ObjectSerializer.deserialize(prefs.getString("ZWAVE_PUSH_SETTING_INFO", null));
		} catch (IOException e) {
			Log.e(_TAG, e.toString());
		}
		if (shareData.nodeID_map == null)
			shareData.nodeID_map = new HashMap<String, Map>();
	}

	/**
	 * Applies an online-status reply (type 20 or 23, received on 6038) to the camera it names in
	 * shareData.camDataArrayList, in place, and stores what changed.
	 */
	public static void updateOnlineStatus(byte[] pkt) {
		CamIDOnlineStatusData status = new CamIDOnlineStatusData();
		// A non-zero result from Parse, or a reply without a camera ID, is ignored.
		if (0 != status.Parse(pkt) || status.camID == null)
			return;
		ZwaveShareData shareData = ZwaveShareData.instance();
		// Iterates over a copy, so entries added to or swapped into the shared list during the
		// loop cannot disturb it. The entries themselves are shared, and matching ignores case, so
		// every entry with that ID is changed in place.
		for (CameraData cd : new ArrayList<CameraData>(shareData.camDataArrayList)) {
			if (!cd.camId.equalsIgnoreCase(status.camID))
				continue;
			cd.camColor = status.cam_color;
			cd.model_id = status.Online_modelID;
			cd.function_version = status.function_version;
			cd.function_usage = status.function_usage;
			// A reply without function bits keeps the stored ones.
			if (status.function_bits != null)
				cd.function_bits = status.function_bits;
			cd.firmware_version = status.firmware_version;
			cd.config_version = status.config_version;
			cd.clientModelID = status.clientModelID;
			// An entry that still has no function bits is updated in memory only and is not
			// written to the database.
			if (cd.function_bits != null) {
				setSupportFromFunctionBits(cd);
				shareData.updateCamera2DB(cd.camId, cd);
			}
		}
		// homeListObj is null until this page has been created, in which case the replies only
		// change the data.
		final NewHomeListPage page = shareData.homeListObj;
		if (page != null) {
			page.runOnUiThread(new Runnable() {
				public void run() {
					page.refreshList();
				}
			});
		}
	}

	void refreshList() {
		// A home is an entry whose camId equals its homeId, ignoring case; cameras that belong to
		// another home are left to that home's dashboard.
		homes.clear();
		for (CameraData cd : shareData.camDataArrayList) {
			if (cd.camId.equalsIgnoreCase(cd.homeId))
				homes.add(cd);
		}
		adapter.notifyDataSetChanged();
	}

	void openEntry(CameraData cd) {
		// An entry is its own home: the pages under it read NewHomeMainPage.cd.
		NewHomeMainPage.cd = cd;
		shareData.cd_for_camList_item = cd;
		Intent intent = new Intent();
		// The choice comes from support_zwave, which setSupportFromFunctionBits derives from the
		// stored function bits.
		if (cd.support_zwave > 0) {
			intent.setClass(this, NewHomeMainPage.class);
			startActivityForResult(intent, OPEN_HOME);
		} else {
			intent.putExtra("camIsPrivacy", cd.isPrivacy);
			intent.putExtra("show_sd_playback", 0);
			intent.setClass(this, NewCameraMainPage.class);
			startActivityForResult(intent, OPEN_CAMERA);
		}
	}

	/**
	 * Deletes by the entry's homeId, then reloads the whole list from the database rather than
	 * editing it in memory, and asks again for the status of every remaining entry.
	 */
	void deleteEntry(final CameraData cd) {
		AlertDialogiOSLike ab = new AlertDialogiOSLike(this);
		ab.setMessage(R.string.delcam_are_you_sure_you_want_to_delete_qm);
		ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				shareData.deleteCameraListAndHome(cd.homeId);
				loadCamListFromDB2Array(NewHomeListPage.this);
				for (CameraData c : shareData.camDataArrayList)
					sendCheckOneCamIDsOnlineStatusRequst(c.camId);
				refreshList();
			}
		});
		ab.setNegativeButton(R.string.no, null);
		AlertDialog alert = ab.create();
		alert.setTitle(cd.name + " / " + cd.camId);
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each imported camera becomes its own home by taking its camId as homeId. Only those that
		// addCamera2DB reports as added join the memory list and get a status request.
		if (INFORMATION == requestCode && IMPORT_CAMERA_LIST == resultCode && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<CameraData> imported = (ArrayList<CameraData>) data.getExtras().getSerializable("CameraList");
			for (CameraData cd : imported) {
				cd.homeId = cd.camId;
				if (shareData.addCamera2DB(this, cd)) {
					shareData.camDataArrayList.add(cd);
					sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
				}
			}
		}
		// Runs on every return, so changes made by the opened pages show up.
		refreshList();
	}

	private class HomeAdapter extends BaseAdapter {
		/**
		 * The default icon is decoded once for each adapter.
		 */
		Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.default_cam_img);

		public int getCount() {
			return homes.size();
		}

		public Object getItem(int position) {
			return homes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and inflates a new one only when none is given.
			if (convertView == null)
				convertView = LayoutInflater.from(NewHomeListPage.this).inflate(R.layout.home_list_item, parent, false);
			CameraData cd = homes.get(position);
			((TextView) convertView.findViewById(R.id.home_name)).setText(cd.name);
			((TextView) convertView.findViewById(R.id.home_state)).setText(
					cd.camColor != 0 ? R.string.homepage_online : R.string.homepage_offline);
			((TextView) convertView.findViewById(R.id.home_kind)).setText(
					cd.support_zwave > 0 ? R.string.homepage_home : R.string.homepage_camera);
			// Icon search order: the in-memory map, then cropIcon.png when the gallery was chosen,
			// then camIcon.jpg, then the default. The chosen icon is circled.
			Bitmap bm = CameraListActivity.cam_bitmap_object_map.get(cd.camId);
			if (bm == null && cd.is_use_gallery == 1)
				bm = BitmapFactory.decodeFile(cd.path + "/cropIcon.png");
			if (bm == null)
				bm = BitmapFactory.decodeFile(cd.path + "/camIcon.jpg");
			((ImageView) convertView.findViewById(R.id.home_pic)).setImageBitmap(
					shareData.getCircleBitmap(bm != null ? bm : mIcon));
			return convertView;
		}
	}
}
