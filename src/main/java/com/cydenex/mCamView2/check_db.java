package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Both notification text and the notification routing depend on the static fields below, which
 * later launches may still see.
 */
public class check_db  extends Activity {
	static final String TAG = "check_db";
	/**
	 * SQLite file that MySQLiteOpenHelper opens or creates with the schema described by fieldNames
	 * and fieldTypes.
	 */
	static final String DATABASE_FILE_NAME = "mCamView.db";	
	/**
	 * Opened in onCreate and closed before finish, so it is only usable during that call.
	 */
	public static MySQLiteOpenHelper dbHelper = null;
	public static String push_camID, msg, timestamp, get_playback_time, camName, app_key = "", master_secret = "", 
			zwTriggerString, NodeName, SceneName, show_msg;
	/**
	 * Schema version passed to MySQLiteOpenHelper.
	 */
	private final int version = 1;
	String push_register = null;	
	/**
	 * Reassigned for each row read in loadCamListFromDB2Array, so afterwards it holds the last row
	 * in cursor order, not necessarily the pushed camera.
	 */
	CameraData push_cd;
	static public ArrayList<CameraData> push_camDataArray = null;	
	/**
	 * trigger_for_DB stays -1 (all bits set) when no row matches push_camID, so every event bit
	 * then passes the masks in onCreate; FUNCTION_BITS_SIZE matches the seven f_function_bits
	 * columns.
	 */
	int push_cam_count, trigger_for_DB = -1, FUNCTION_BITS_SIZE = 7;
	/**
	 * show_notification is -1 before any decision, 1 when the matched camera should notify, and 0
	 * once a notification was posted or suppressed.
	 */
	public static int show_notification = -1, push_display=-1;	
	int triggerEvents, zw_trigger, SceneID;
	long current_time;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Same 28 column names as fieldNames, in the same order.
	 */
	public static final String[] camEntryFieldsInDB = { "f_HomeId", "f_camId", "f_camName", "f_password",	//4 fields
		"f_streamingType", "f_updateIcon", "f_saveAdmin",						//3 fields
		"f_savaAccount", "f_savaPassword", "f_registrationId", "f_push_trigger",					//4 fields
		"f_support_sdCard", "f_support_speaker", "f_speaker_volume",
        "f_function_bits_0",
		"f_function_bits_1",
		"f_function_bits_2",
		"f_function_bits_3",
		"f_function_bits_4",
		"f_function_bits_5",
		"f_function_bits_6",
		"f_temperature_scale",  // 0 == Fahreheit; 1 = Celsius
		"f_lorex_mute_status",
		"f_jss_live_alarm_status",
		"f_modelId",
		"f_is_use_gallery",
		"f_home_alarm_status",
		"f_privacy_mode",
		};	

	/**
	 * One row per entry in tables; index i of this row pairs with index i of fieldTypes, and the
	 * cursor indices 0 to 27 in loadCamListFromDB2Array rely on this exact order.
	 */
	private final String[][] fieldNames = {
			{ "f_HomeId", "f_camId", "f_camName", "f_password", //4 fields
				"f_streamingType", "f_updateIcon", "f_saveAdmin", 
				"f_savaAccount", "f_savaPassword", "f_registrationId", "f_push_trigger",
				"f_support_sdCard", "f_support_speaker", "f_speaker_volume", 
				"f_function_bits_0",
				"f_function_bits_1",
				"f_function_bits_2",
				"f_function_bits_3",
				"f_function_bits_4",
				"f_function_bits_5",
				"f_function_bits_6",
				"f_temperature_scale",  // 0 == Fahreheit; 1 = Celsius
				"f_lorex_mute_status",
				"f_jss_live_alarm_status",
				"f_modelId",
				"f_is_use_gallery",
				"f_home_alarm_status",
				"f_privacy_mode",
			},
	};
	/**
	 * Column types for camList; f_camId is the primary key, so each camera id appears in one row
	 * at most.
	 */
	private final String[][] fieldTypes = {
			{ "text", "text  PRIMARY KEY", "text", "text", //4 fields 
				"integer default 0", "integer default 1", "integer default 0",
				"text", "text", "text", "integer", 
				"integer", "integer", "integer",	
				"integer", // f_function_bits_0
				"integer", // f_function_bits_1
				"integer", // f_function_bits_2
				"integer", // f_function_bits_3
				"integer", // f_function_bits_4
				"integer", // f_function_bits_5
				"integer", // f_function_bits_6
				"integer", // f_temperature_scale
				"integer", // f_lorex_mute_status
				"integer", // f_jss_live_alarm_status
				"integer", // f_modelId
				"integer", // f_is_use_gallery
				"integer", // f_home_alarm_status
				"integer", // f_privacy_mode
			},
	};

	static final String[] tables = { "camList" };
	String deviceId, trigger_string;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		C2DMMessageReceiver.push_open=false;
		// Built on every launch with the schema arrays, and closed again at the end of onCreate.
		dbHelper = new MySQLiteOpenHelper(this, DATABASE_FILE_NAME, null,
				version, tables, fieldNames, fieldTypes);
		
		// Under the igetui push path the manifest meta-data supplies the keys later sent as
		// attributes 0xd3 and 0xd5; app_key becomes null if the appkey entry is absent.
		if (NewHomeListPage.support_igetui) {
			String packageName = this.getApplicationContext().getPackageName();
			try {
				ApplicationInfo ai = this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		    	if(ai.metaData != null)
		    	{
		    		master_secret = ai.metaData.getString("masterSecret");		    		
		    		app_key = (ai.metaData.get("appkey") != null) ? ai.metaData.get("appkey").toString() : null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}		 
		Log.i(TAG, "oncreate");
		// With no extras nothing is loaded or shown, and the activity goes straight to closing the
		// database and finishing.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			msg = (String) bundle.getSerializable("msg");
			push_camID = (String) bundle.getSerializable("push_camID");
			// The Android ID is later sent as attribute 0xd2 in both push commands.
			deviceId = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.d("C2DM deviceId ==", "deviceId = " + deviceId);
			trigger_string = (String) bundle.getSerializable("trigger_string");
			// Integer.valueOf throws NumberFormatException on non-numeric text; when the extra is
			// absent triggerEvents keeps its default of 0.
			if(trigger_string != null)	{ triggerEvents = Integer.valueOf(trigger_string); }
			get_playback_time = (String) bundle.getSerializable("get_playback_time");
			timestamp = (String) bundle.getSerializable("timestamp");
			zwTriggerString = (String) bundle.getSerializable("zwTriggerString");
			NodeName = (String) bundle.getSerializable("NodeName");
			SceneName = (String) bundle.getSerializable("SceneName");
			// Both values are cast to Integer and unboxed, so the sender must include zw_trigger
			// and SceneID as extras.
			zw_trigger = (Integer) bundle.getSerializable("zw_trigger");
			SceneID = (Integer) bundle.getSerializable("SceneID");
			// Must precede the checks below: it fills push_cam_count, trigger_for_DB, camName and
			// show_notification.
			loadCamListFromDB2Array();
			// Used in createNotification as request code and notification id seed, so it has to be
			// set before any notification is built.
			current_time = System.currentTimeMillis();
			Log.i(TAG, "c2dm get_playback_time == " + get_playback_time);
			Log.i(TAG, "c2dm triggerevents == " + triggerEvents);
			Log.i(TAG, "c2dm zw_trigger == " + zw_trigger);
		
		// msg must be non-null here whenever the table has rows; privacy changes bypass the event
		// mask and only notify when the load found a changed privacy state.
		if(push_cam_count != 0 && msg.equals("privacy_mode")){	
			{
				if (1 == show_notification){
					createNotification(this, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time, zw_trigger);
					show_notification = 0;
				}
			}
		}else if(push_cam_count != 0){	
			{
				// The result equals triggerEvents & trigger_for_DB & 0x1D, since bit 0x2 adds
				// nothing; for triggerEvents 0x0D and trigger_for_DB 0x07 it gives 1 + 4 = 5.
				int trigger = 0;
				if      ((triggerEvents & (trigger_for_DB & 1)) > 0)          {trigger++;}															
				if     ((triggerEvents & ( 0x2 & trigger_for_DB )) > 0)        {}	
				if ((triggerEvents & ( 0x4 & trigger_for_DB)) > 0){	trigger += 4; }
				if     ((triggerEvents & ( 0x8 & trigger_for_DB)) > 0)        {trigger += 8;}	
				if ((triggerEvents & (0x10 & trigger_for_DB)) > 0){	trigger += 0x10; }

				Log.i(TAG, "trigger ====" + trigger);				
				// Camera events replace msg with a key built from the matched bits; z-wave events
				// build display text from the node or scene name instead.
				if (zw_trigger == 0)// for camera
				{
					msg = "alarm_triggered";
					// Suffixes are appended in the fixed order mo, di, so, pi, te, which is the
					// order createNotification expects; trigger 5 with mask 7 yields
					// alarm_triggered_mo_so. As trigger never carries bit 0x2, no _di suffix is
					// added here.
					if ((trigger_for_DB & 1 & trigger) > 0)
					{
						msg = msg + "_mo";
					}
					if ((trigger & 2 & trigger_for_DB) > 0)
					{
						msg = msg + "_di";
					}
					if ((trigger & 4 & trigger_for_DB) > 0)
					{
						msg = msg + "_so";
					}
					if ((trigger & 8 & trigger_for_DB) > 0)
					{
						msg = msg + "_pi";
					}
					if ((trigger & 0x10 & trigger_for_DB) > 0)
					{
						msg = msg + "_te";
					}
				}
				else//for z-wave
				{
					// A node event is reported as node name and trigger text only when no scene is
					// involved; otherwise the scene name is prefixed to the incoming msg.
					if (zwTriggerString != null && SceneID == 0)
					{
						msg = NodeName + " / " + zwTriggerString;
					}
					else
					{
						msg = SceneName + " / " + msg;
					}
				}
				Log.i(TAG, "msg ====" + msg);				
				// Camera events are shown only if some matched bit is also in triggerEvents;
				// z-wave events are shown regardless of the mask.
				if(show_notification==1) {									
					if ((triggerEvents & trigger) > 0) {   
						createNotification(this, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time, zw_trigger);
					}else if(zw_trigger > 0){
						createNotification(this, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time, zw_trigger);
					} else {
						Log.e(TAG, "settings not match! RESEND!!!");
					}
					// Reset so a later launch with the static flag still set does not notify
					// without its own table match.
					show_notification = 0;
				} else if (push_camID.equals("000000000")){
					createNotification(this, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time, zw_trigger);						
				} else {
					Log.e(TAG, "error.Trigger cam is null");
				}
			}
		}
	}
		// Reached whether or not extras were present, so each launch opens and closes its own
		// helper.
		dbHelper.close();
		finish();
	}
	
	/**
	 * Maps msg to display text in the static show_msg, builds a tap intent for
	 * MessageReceivedActivity and posts an auto-cancelling notification with default sound and
	 * vibration, followed by a Toast. camID must parse as an integer when get_playback_time is
	 * null or "0".
	 */
	public void createNotification(Context context, String camID, String msg, int triggerEvents, String camName, String timestamp, String get_playback_time, int zwave_trigger) {
		// Each camera key selects its string resource; show_msg is only assigned on a match, so an
		// unmatched key leaves the text of the previous notification in place.
		if(zwave_trigger == 0){
		if (msg.equals("alarm_triggered_mo")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo);
		}

		if (msg.equals("alarm_triggered_mo_di")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di);

		}

		if (msg.equals("alarm_triggered_mo_so")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so);

		}
		if (msg.equals("alarm_triggered_mo_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_pi);

		}
		if (msg.equals("alarm_triggered_mo_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_te);
		}

		if (msg.equals("alarm_triggered_mo_di_so")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_so);
		}
		if (msg.equals("alarm_triggered_mo_di_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_pi);
		}
		if (msg.equals("alarm_triggered_mo_di_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_te);
		}
		if (msg.equals("alarm_triggered_mo_so_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so_pi);
		}
		if (msg.equals("alarm_triggered_mo_so_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so_te);
		}
		if (msg.equals("alarm_triggered_mo_pi_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_pi_te);
		}		
		if (msg.equals("alarm_triggered_mo_di_so_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_so_pi);
		}

		if (msg.equals("alarm_triggered_mo_so_pi_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so_pi_te);
		}
		if (msg.equals("alarm_triggered_mo_di_so_pi_te")) {
			show_msg = context.getResources()
					.getString(R.string.alarm_triggered_mo_di_so_pi_te);
		}
		if (msg.equals("alarm_triggered_di")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di);

		}

		if (msg.equals("alarm_triggered_di_so")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_so);
		}

		if (msg.equals("alarm_triggered_di_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_pi);
		}
		if (msg.equals("alarm_triggered_di_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_te);
		}

		if (msg.equals("alarm_triggered_di_so_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_so_pi);
		}

		if (msg.equals("alarm_triggered_di_so_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_so_te);
		}
		if (msg.equals("alarm_triggered_di_pi_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_pi_te);
		}
		if (msg.equals("alarm_triggered_di_so_pi_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_di_so_pi_te);
		}

		if (msg.equals("alarm_triggered_so")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_so);
		}

		if (msg.equals("alarm_triggered_so_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_so_pi);
		}

		if (msg.equals("alarm_triggered_so_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_so_te);
		}
		if (msg.equals("alarm_triggered_so_pi_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_so_pi_te);
		}

		if (msg.equals("alarm_triggered_pi")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_pi);
		}

		if (msg.equals("alarm_triggered_pi_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_pi_te);
		}
		if (msg.equals("alarm_triggered_te")) {
			show_msg = context.getResources().getString(R.string.alarm_triggered_te);
		}
		if (msg.equals("privacy_mode")) {
			// triggerEvents*0 is always 0, so this picks the disabled text exactly when
			// triggerEvents is 0 and the enabled text for any other value.
			if(triggerEvents == triggerEvents*0){
			show_msg = context.getResources().getString(R.string.privacy_mode_has_been_disable);
			}
			else{
			show_msg = context.getResources().getString(R.string.privacy_mode_has_been_enable);
			}
		}

		}else{
				// Z-wave text was already composed in onCreate and is shown unchanged.
				show_msg = msg;		
			}
        // 點擊Notification後，要去啟動的Intent。
        Intent intent = new Intent(context, MessageReceivedActivity.class);
        // The original key in msg is passed on, not the translated show_msg.
        intent.putExtra("pushCamID", camID);
        intent.putExtra("camName", camName);
        intent.putExtra("msg", msg);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("get_playback_time", get_playback_time);
        // CLEAR_TOP with SINGLE_TOP brings an existing MessageReceivedActivity forward instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Log.i(TAG, "get_playback_time" + get_playback_time);
        // A playback time other than "0" becomes both request code and notification id, so a
        // repeat push for the same time replaces the earlier notification; otherwise ids come from
        // the current time.
        if(get_playback_time != null){
        	if(get_playback_time.equals("0")){
        		// With flags 0 an existing PendingIntent with the same request code and an equal
        		// intent is reused with its old extras, so distinct request codes keep each
        		// notification's extras apart.
        		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) current_time, intent, 0);
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker(context.getString(R.string.conmenu_get_alarm_notification))
                        .setContentTitle(camName + " / " + timestamp)
                        .setContentText(show_msg)
                        .setContentIntent(pendingIntent).build();
                // 一般情況下Notification送出後，按下Notification會消失。但是如果加入
                // FLAG_AUTO_CANCEL，表示使用者可以刪除自動Notification，或是移除點選Notification。
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // 使用預設音效或震動
                notification.defaults = Notification.DEFAULT_ALL;
                // 使用NotificationManager來送出Notification。
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The sum is truncated to int; for camID "000000000" it reduces to (int)
                // current_time, so pushes in different milliseconds get distinct ids.
                nm.notify((int) (current_time + Integer.valueOf(camID)), notification);  
        	}else{
        		// For the reserved camera id the text line shows the timestamp instead of the
        		// event text.
        		if (push_camID.equals("000000000")) show_msg = timestamp;
        		// get_playback_time must parse as an integer here, or Integer.valueOf throws.
        		PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(get_playback_time), intent, 0);
        		 Notification notification = new Notification.Builder(context)
                 .setSmallIcon(R.drawable.ic_launcher)
                 .setTicker(context.getString(R.string.conmenu_get_alarm_notification))
                 .setContentTitle(camName + " / " + timestamp)
                 .setContentText(show_msg)
                 .setContentIntent(pendingIntent).build();
         // 一般情況下Notification送出後，按下Notification會消失。但是如果加入
         // FLAG_AUTO_CANCEL，表示使用者可以刪除自動Notification，或是移除點選Notification。
         notification.flags |= Notification.FLAG_AUTO_CANCEL;
         // 使用預設音效或震動
         notification.defaults = Notification.DEFAULT_ALL;
         // 使用NotificationManager來送出Notification。
         NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         nm.notify(Integer.valueOf(get_playback_time), notification);		        		
        		
        	}
        }else{
        // Same notification as the "0" branch, used when no playback time was sent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) current_time, intent, 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(context.getString(R.string.conmenu_get_alarm_notification))
                .setContentTitle(camName + " / " + timestamp)
                .setContentText(show_msg)
                .setContentIntent(pendingIntent).build();
        // 一般情況下Notification送出後，按下Notification會消失。但是如果加入
        // FLAG_AUTO_CANCEL，表示使用者可以刪除自動Notification，或是移除點選Notification。
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 使用預設音效或震動
        notification.defaults = Notification.DEFAULT_ALL;
        // 使用NotificationManager來送出Notification。
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify((int) (current_time + Integer.valueOf(camID)), notification);
        }
        // Shown after posting, so the user sees the event even while the activity is finishing.
        Toast.makeText(context, camName + " " + show_msg, Toast.LENGTH_LONG).show();	
	}	

	/**
	 * Sends command 0x88 carrying the camera id, saved account and password, the push registration
	 * and the trigger mask trigger_for_DB; returns the full 1514-byte receive buffer, or null on
	 * timeout or error.
	 */
	private class SetPushSettingstatusTask extends AsyncTask<String, Void, byte[]>{
		@Override
		protected byte[] doInBackground(String... params) {			
			DatagramSocket sock = null;			
			// Falls back to the registration id held by NewHomeListPage when the row has none.
			push_register = push_cd.registerId;
			if(push_register == null || push_register.equalsIgnoreCase(""))	
			{ 
				push_register = NewHomeListPage.registrationId;				
			}	
			Log.i(TAG, "push_register=======" + push_register);
			try {
				sock = new DatagramSocket();
				// receive waits at most 20 seconds, then throws an InterruptedIOException that the
				// handler below logs.
				sock.setSoTimeout(20000);
				int len = 0;
				byte[] msg;					
				
				// command header
				ByteArrayList.list = new ArrayList<Byte>();
				// Frame layout: 0xAB 0xCD, a zero byte, a length byte filled in afterwards, then
				// 0x01 and the command code.
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x88);
				// Each attribute goes in as a tag and value through ByteArrayList.add, in the
				// order the receiver reads them.
				ByteArrayList.add(0x02, push_camID);
				ByteArrayList.add(0x0e, push_cd.save_account);				
				ByteArrayList.add(0x0f,	push_cd.save_password);	
				// The igetui path sends app key, registration and master secret under 0xd3 to
				// 0xd5; the other path sends only the registration under 0xa5, falling back to
				// GCMBaseIntentService.now_regID when it is empty.
				if(NewHomeListPage.support_igetui){//igetui use different attribute
					ByteArrayList.add(0xd3, app_key);
					ByteArrayList.add(0xd4,	push_register);	
					ByteArrayList.add(0xd5,	master_secret);
				}else{//C2DM use original attribute
					if (push_register.equalsIgnoreCase("")) { 
						push_register = GCMBaseIntentService.now_regID; 	
					}
					ByteArrayList.add(0xa5,	push_register);	
				}
				// The mask read from the matched row, or -1 when no row matched.
				ByteArrayList.add(0xa6,	trigger_for_DB);		
				ByteArrayList.add(0xd2,	deviceId);
				// end of command
				ByteArrayList.list.add((byte) 0xFE);
				len = ByteArrayList.list.size();
				// The length excludes the first four bytes; for a 40-byte frame byte 3 becomes 36,
				// and the byte cast keeps only the low 8 bits, so 300 is stored as 44.
				ByteArrayList.list.set(3, (byte) (len - 4)); // msg length (not include msg_id)
				msg = ByteArrayList.getByteArray();
	
				InetAddress local = null;
				local = InetAddress.getByName("127.0.0.1");
    			int		serverPort = 6037;
				// len equals the list size, so the datagram carries exactly the built frame.
				DatagramPacket p = new DatagramPacket(msg, len,	local, serverPort);
				try {
					sock.send(p);
					byte[] buf = new byte[1514];
					DatagramPacket rxPkt = new DatagramPacket(buf, buf.length);
					sock.receive(rxPkt);
					sock.close();
					sock = null;
					// The whole buffer is returned, not trimmed to the received length, so callers
					// must read the length from the reply itself.
					return buf;
				} 
				catch (InterruptedIOException iioe) {
					Log.i(TAG, "sock.receive timeout!!!");				
				}
				catch (IOException ie) {
					Log.e(TAG,"IOException, ie = " + ie.toString());
				}
			}
			catch (UnknownHostException uhe) {
				Log.e(TAG, "UnknownHostException, uhe = "+ uhe.toString());
			}
			catch (SocketException se) {
				Log.e(TAG, "SocketException = "+se.toString());
			}
			finally {
				if (sock != null) {
					sock.close();
				}
			}		
			return null;
		}
	}
	/**
	 * Same frame as the set task, but with command 0x89 and a trigger mask of 0 under attribute
	 * 0xa6.
	 */
	private class GetPushSettingstatusTask extends AsyncTask<String, Void, byte[]>{
		@Override
		protected byte[] doInBackground(String... params) {			
			DatagramSocket sock = null;	
			
			push_register = push_cd.registerId;
			if(push_register == null || push_register.equalsIgnoreCase(""))	
			{ 
				push_register = NewHomeListPage.registrationId;				
			}	
			
			Log.i(TAG, "push_register=======" + push_register);
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(20000);
				int len = 0;
				// params[0] is only used in the log line; the packet carries push_camID.
				String camid = params[0];
				byte[] msg;
				// command header
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x89);
				ByteArrayList.add(0x02, push_camID);								
				if(NewHomeListPage.support_igetui){//igetui use different attribute
					ByteArrayList.add(0xd3, app_key);
					// Unlike the set task, the igetui path sends push_cd.registerId directly,
					// without the NewHomeListPage fallback.
					ByteArrayList.add(0xd4,	push_cd.registerId);	
					ByteArrayList.add(0xd5,	master_secret);
				}else{//C2DM use original attribute
					if (push_register.equalsIgnoreCase("")) { 
						push_register = GCMBaseIntentService.now_regID; 	
					}
					ByteArrayList.add(0xa5,	push_register);	
				}
				ByteArrayList.add(0xa6,	0);		
				ByteArrayList.add(0xd2,	deviceId);
				// end of command
				ByteArrayList.list.add((byte) 0xFE);
				len = ByteArrayList.list.size();
				ByteArrayList.list.set(3, (byte) (len - 4)); // msg length (not include msg_id)
				msg = ByteArrayList.getByteArray();				
				Log.i(TAG, "UNREGISTER =" + camid);
				InetAddress local = null;
				local = InetAddress.getByName("127.0.0.1");
    			int		serverPort = 6037;
				DatagramPacket p = new DatagramPacket(msg, len,	local, serverPort);
				try {					
					sock.send(p);
					byte[] buf = new byte[1514];
					DatagramPacket rxPkt = new DatagramPacket(buf, buf.length);
					sock.receive(rxPkt);
					sock.close();
					sock = null;					
					return buf;
				} 
				catch (InterruptedIOException iioe) {
					Log.i(TAG, "sock.receive timeout!!!");				
				}
				catch (IOException ie) {
					Log.e(TAG,"IOException, ie = " + ie.toString());
				}
			}
			catch (UnknownHostException uhe) {
				Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
			}
			catch (SocketException se) {
				Log.e(TAG, "SocketException = " + se.toString());
			}
			finally {
				if (sock != null) {
					sock.close();
				}
			}
			return null;
		}
	}
	/**
	 * Reads every camList row into CameraData objects by column index and, for the row whose camId
	 * equals push_camID, sets trigger_for_DB, camName and show_notification. Must run after msg,
	 * push_camID and triggerEvents are read from the extras.
	 */
	private void loadCamListFromDB2Array() {
		if (dbHelper != null) {
			String[] f = new String[] { "*" };
			// Selecting "*" returns the columns in schema order, which the fixed indices 0 to 27
			// below depend on.
			Cursor c = dbHelper.select(tables[0], f, null, null, null, null, null);
			push_cam_count   = c.getCount();
			Log.i(TAG, "dev-initCamList db count =" + c.getCount());
			// With no rows the static push_camDataArray keeps whatever an earlier launch stored.
			if (c.getCount() != 0) {
				push_camDataArray = new ArrayList<CameraData>();
				while (c.moveToNext()) {
					push_cd = new CameraData();
					// homeid, from db index 0
					push_cd.homeId = c.getString(0);
					// camid, from db index 1
					push_cd.camId = c.getString(1);
					// name, from db index 2
					push_cd.name = c.getString(2);
					// password, from db index 3
					push_cd.password = c.getString(3);
					// streamingType, from db, index 4
					// updateIcon, from db, index 5
					
					push_cd.streamingType = c.getInt(4);
					
					push_cd.updateIcon = c.getInt(5);
					push_cd.save_admin = c.getInt(6);
					push_cd.save_account = c.getString(7);
					push_cd.save_password = c.getString(8);
					push_cd.registerId = c.getString(9);
					push_cd.push_event = c.getInt(10);	
					
					push_cd.support_sdCard = c.getInt(11);	
					push_cd.support_speaker = c.getInt(12);
					push_cd.speaker_volume = c.getInt(13);
					// Seven columns fill the seven function bytes, each cast to byte, keeping the
					// low 8 bits.
					push_cd.function_bits = new byte[FUNCTION_BITS_SIZE];					
					push_cd.function_bits[0] = (byte) c.getInt(14); 
					push_cd.function_bits[1] = (byte) c.getInt(15); 
					push_cd.function_bits[2] = (byte) c.getInt(16); 
					push_cd.function_bits[3] = (byte) c.getInt(17); 
					push_cd.function_bits[4] = (byte) c.getInt(18); 
					push_cd.function_bits[5] = (byte) c.getInt(19); 
					push_cd.function_bits[6] = (byte) c.getInt(20);
					push_cd.temperature_scale_is_Celsius = c.getInt(21);
					push_cd.mute_status = c.getInt(22);
					push_cd.live_on_off_status = c.getInt(23);
					push_cd.model_id = c.getInt(24);
					push_cd.is_use_gallery = c.getInt(25);
					push_cd.home_alarm_status=c.getInt(26);
					
					// privacy mode
					push_cd.isPrivacy=c.getInt(27);
					
					// entry complete
					push_camDataArray.add(push_cd);
					
					// Path of a file in app-private storage named after the camera id.
					push_cd.path=this.getFileStreamPath(push_cd.camId).toString();
					
					if(push_cd.camId.equals(push_camID))//show Notification 
					{
						// A privacy push notifies only when its new state differs from the
						// in-memory camera list, and the list is updated so the same state
						// repeated later stays silent; with an empty list it always notifies.
						if(msg.equals("privacy_mode")){	
							int shareData_camCount = shareData.camDataArrayList.size();
							
							if(shareData_camCount > 0){
								for(int i=0;i<shareData_camCount;i++)
								{
									if(shareData.camDataArrayList.get(i).camId.equalsIgnoreCase(push_camID))
									{
										// Compares isPrivacy with triggerEvents, which for privacy
										// pushes carries the new privacy state.
										if(shareData.camDataArrayList.get(i).isPrivacy == triggerEvents)
										{
											show_notification=0;
											Log.i(TAG,"Privacy value is equal");
										}else{
											show_notification=1;	
											shareData.camDataArrayList.get(i).isPrivacy = triggerEvents;
											Log.i(TAG,"Privacy value show , update CamID = " + String.valueOf(shareData.camDataArrayList.get(i))+", value = "+shareData.camDataArrayList.get(i).isPrivacy);
											// Keeps the shared privacy button in step with the
											// value just stored.
											shareData.updatePrivacyBtnState(shareData.camDataArrayList.get(i));
										}
									}
								}
							}else{
							
							show_notification=1;
							}
						}else{
							show_notification=1;				
						}
						// The mask and name are taken from the matched row and read later in
						// onCreate.
						trigger_for_DB = push_cd.push_event;
						camName = push_cd.name;
						Log.i(TAG, "Trigger cam exist!");
					}	
				}
			}
			c.close();
		} else {
			Log.e(TAG, "initCamList, error. either dbHelper or camDataArray is null");
		}
	}
	/**
	 * Big-endian split: 0x01020304 gives {1, 2, 3, 4}; for -1 each masked byte is 0xFF, so the
	 * result is four 0xFF bytes.
	 */
	public byte[] toByteArray (int num) {
	    byte[] ba = new byte[4];
	  for (int i = 3; i > -1; i--) {
	      ba[i] = new Integer (num & 0xFF).byteValue ();
	      num >>= 8;
	    }
	  return ba;
	  }
	/**
	 * Plays the default notification ringtone on the notification stream, and does nothing if no
	 * default URI or ringtone is available.
	 */
	public static void playNotificationSound(Context context) {
	            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	            if(notification!=null)
	            {
		            Ringtone r = RingtoneManager.getRingtone(context, notification);
		            if(r != null)
		            {
			            r.setStreamType(AudioManager.STREAM_NOTIFICATION);
			            r.play();
		            }
	            }
	    }
}
