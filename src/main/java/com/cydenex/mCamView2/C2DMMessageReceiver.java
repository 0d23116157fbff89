/*
 * Handles incoming C2DM push broadcasts for cameras and Z-Wave events. onReceive copies the
 * intent's extras into fields, most of them static, then opens the camList SQLite table through
 * MySQLiteOpenHelper. loadCamListFromDB2Array rebuilds push_camDataArray from that table and finds
 * the camera named in the push, which sets show_notification, trigger_for_DB and camName.
 * onReceive uses those values to choose a house-mode, privacy-mode or alarm path and to build a
 * message key. createNotification turns the key into display text, posts a notification whose tap
 * opens MessageReceivedActivity, and shows a toast, but only when the push token matches a stored
 * registration id. The static fields outlive one broadcast, so onReceive resets and refills them
 * before the helpers read them.
 */
package com.cydenex.mCamView2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;
import java.util.Iterator;

public class C2DMMessageReceiver extends BroadcastReceiver {
	
	/**
	 * Token from the latest push; isExitRegisterId compares it with each stored registerId before
	 * anything is shown.
	 */
	public static String token = null;

	/**
	 * Schema version handed to MySQLiteOpenHelper together with the table layout below.
	 */
	private final int version = 1;
	static final String DATABASE_FILE_NAME = "mCamView.db";
	/**
	 * Created anew for each RECEIVE broadcast and closed once the camera list has been read.
	 */
	public static MySQLiteOpenHelper dbHelper = null;
	static final String _TAG = "C2DMMessageReceiver";
	ZwaveShareData shareData = ZwaveShareData.instance();
	String push_register = null;
	/**
	 * Rebuilt on each load that finds rows; when the table is empty it is not reassigned and keeps
	 * its earlier value.
	 */
	public static ArrayList<CameraData> push_camDataArray = null;
	CameraData push_cd;
	/**
	 * Camera id from the push; the row with an equal camId is the one whose settings decide the
	 * notification.
	 */
	public static String push_camID;
	String deviceId;
	public static String msg;
	public static String timestamp, playback;
	/**
	 * One row per entry in tables. The column order here is the order that the cursor indexes 0 to
	 * 27 in loadCamListFromDB2Array rely on, so new columns must go at the end.
	 */
	private final String fieldNames[][] = {{
			 "f_HomeId", "f_camId", "f_camName", "f_password", "f_streamingType", "f_updateIcon",
			 "f_saveAdmin", "f_savaAccount", "f_savaPassword","f_registrationId", "f_push_trigger", 
			 "f_support_sdCard", "f_support_speaker", "f_speaker_volume",
			 "f_function_bits_0", "f_function_bits_1", "f_function_bits_2","f_function_bits_3", 
			 "f_function_bits_4", "f_function_bits_5", "f_function_bits_6", "f_temperature_scale",
			 "f_lorex_mute_status", "f_jss_live_alarm_status", "f_modelId", "f_is_use_gallery", "f_home_alarm_status","f_privacy_mode"}
	};
	/**
	 * Parallel to fieldNames: the same index gives each column's SQL type. Because f_camId is the
	 * primary key, the table holds at most one row per camera id.
	 */
	private final String fieldTypes[][] = {{
			"text", "text  PRIMARY KEY", "text", "text",
			"integer default 0", "integer default 1", "integer default 0",
			"text", "text", "text", "integer",
			"integer", "integer", "integer",
			"integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer"}
	};

	static final String tables[] = {"camList"};

	/**
	 * Same names and order as fieldNames[0]; keep the two lists in step.
	 */
	public final static String[] camEntryFieldsInDB = {
			"f_HomeId", "f_camId", "f_camName", "f_password", "f_streamingType",
			"f_updateIcon", "f_saveAdmin", "f_savaAccount", "f_savaPassword","f_registrationId",
			"f_push_trigger", 
			"f_support_sdCard", "f_support_speaker", "f_speaker_volume",
			"f_function_bits_0", "f_function_bits_1", "f_function_bits_2", "f_function_bits_3", 
			"f_function_bits_4", "f_function_bits_5", "f_function_bits_6", "f_temperature_scale",
			"f_lorex_mute_status", "f_jss_live_alarm_status", "f_modelId",
			"f_is_use_gallery", "f_home_alarm_status","f_privacy_mode"};
	/**
	 * Seconds since the epoch, taken after the load; used as a PendingIntent request code and as
	 * the base of notification ids.
	 */
	int current_time;
	/**
	 * Row count of the last load; zero skips every notification path in onReceive.
	 */
	int push_cam_count;
	/**
	 * push_event bit mask of the matched camera, i.e. the alarm types enabled for it; -1 (all bits
	 * set) until a row matches.
	 */
	int trigger_for_DB = -1;
	
	/**
	 * Number of function_bits columns, read from cursor indexes 14 to 20.
	 */
	int FUNCTION_BITS_SIZE = 7;
	/**
	 * Reads every camList row into a new CameraData and appends it to push_camDataArray. For the
	 * row whose camId equals push_camID it also decides show_notification and copies that camera's
	 * push_event and name into trigger_for_DB and camName. It must run after onReceive has set
	 * push_camID, msg and triggerEvents, which it reads.
	 */
	private void loadCamListFromDB2Array() {

		if (dbHelper != null) {
			// 1. Load camera data from DB

			String fields[] = {"*"};
			// Selects all columns with no filter or ordering; the fixed getters below depend on
			// "*" returning the columns in table order.
			Cursor c = dbHelper.select(tables[0], fields, null, null, null, null, null);
			try {
			// Stored before the loop so onReceive can tell an empty table from a camera that was
			// not found.
			push_cam_count = c.getCount();
			Log.i("C2DMMessageReceiver", "sibo-initCamList db count ="+c.getCount());
			if (c.getCount() != 0) {	// Database is not empty, load the camera entries
				push_camDataArray = new ArrayList<CameraData>();
				while(c.moveToNext()) {
					push_cd = new CameraData();
					push_cd.homeId = c.getString(0);
					push_cd.camId = c.getString(1);
					push_cd.name = c.getString(2);
					push_cd.password = c.getString(3);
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
					// Each byte cast keeps only the low 8 bits of the stored integer.
					push_cd.function_bits = new byte[FUNCTION_BITS_SIZE];
					push_cd.function_bits[0] = (byte)c.getInt(14);
					push_cd.function_bits[1] = (byte)c.getInt(15);
					push_cd.function_bits[2] = (byte)c.getInt(16);
					push_cd.function_bits[3] = (byte)c.getInt(17);
					push_cd.function_bits[4] = (byte)c.getInt(18);
					push_cd.function_bits[5] = (byte)c.getInt(19);
					push_cd.function_bits[6] = (byte)c.getInt(20);
					push_cd.temperature_scale_is_Celsius = c.getInt(21);
					push_cd.mute_status = c.getInt(22);
					push_cd.live_on_off_status = c.getInt(23);
					push_cd.model_id = c.getInt(24);
					push_cd.is_use_gallery = c.getInt(25);
					push_cd.home_alarm_status = c.getInt(26);
					push_cd.isPrivacy = c.getInt(27);
					push_camDataArray.add(push_cd);
					// Set the file path for this camera
					push_cd.path = main_context.getFileStreamPath(push_cd.camId).toString();
					// Exact, case-sensitive match here, while the shared list below is matched
					// ignoring case.
					if( push_cd.camId.equals(push_camID)){
						// For privacy pushes, notify only if the pushed state differs from the
						// in-memory camera. Example: in-memory isPrivacy 1 and triggerEvents 0
						// gives show_notification 1, updates the in-memory value to 0 and
						// refreshes the privacy button. If no shared entry matches,
						// show_notification stays at the -1 set by onReceive.
						if(msg.equals("privacy_mode")){
							int shareData_camCount = shareData.camDataArrayList.size() ; 
							if (shareData_camCount>0){
								for(int i=0;i<shareData_camCount;i++){
									if(shareData.camDataArrayList.get(i).camId.equalsIgnoreCase(push_camID)){
										if(shareData.camDataArrayList.get(i).isPrivacy== triggerEvents){
											show_notification = 0;
											Log.i("C2DMMessageReceiver", "Privacy value is equal ,triggerEvents = "+ triggerEvents);
										}else{
											show_notification = 1;
											shareData.camDataArrayList.get(i).isPrivacy = triggerEvents;
											Log.i("C2DMMessageReceiver", "Privacy value show, triggerEvents = "+ triggerEvents);
											shareData.updatePrivacyBtnState(shareData.camDataArrayList.get(i));
										}
									}
								}
							}else{
								// With no cameras in the shared list there is nothing to compare
								// against, so the change is always shown.
								show_notification = 1;
							}
						}else{
							show_notification = 1;
						}
						trigger_for_DB = push_cd.push_event;
						camName = push_cd.name;
						Log.i("C2DMMessageReceiver", "Trigger cam exist!");
					}
				}
			}
			} finally {
			// Closes the cursor even if a column read throws inside the loop.
			if (c != null) {
				c.close();
			}
			}
		} else {
			Log.e("C2DMMessageReceiver", "initCamList, error. either dbHelper or camDataArray is null");
		}
	}

	/**
	 * Copy of the playback extra; createNotification uses it to pick the notification id.
	 */
	public static String get_playback_time;
	String trigger_string;
	/**
	 * 1 when the push carries a Z-Wave trigger string or a scene name, otherwise 0.
	 */
	int zw_trigger = 0;
	/**
	 * Bit mask of events from the push; keeps its previous value when the extra is missing or not
	 * a number.
	 */
	int triggerEvents;
	public static String show_msg;
	public static boolean push_open = false;
	public static String SceneName = null ;
	public static String zwTriggerString = null;
	public static String NodeName = null ;
	public static int SceneID = 0;
	Context main_context;
	/**
	 * -1 means not decided, 0 means suppress, 1 means notify.
	 */
	public static int show_notification = -1;
	public static int push_display = -1;
	public static String camName;
	/**
	 * Passed to MessageReceivedActivity: 0 for house and privacy mode changes, 1 for alarm pushes.
	 */
	int showVideo = -1;
	/**
	 * Resets per-push state, parses the extras of a RECEIVE broadcast, loads the camera list, then
	 * dispatches. House and privacy modes go straight to createNotification; alarms first get
	 * their message built from the enabled bits or from the Z-Wave strings.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		main_context = context;
		String action = intent.getAction();
		// Cleared first so that values from an earlier push do not carry over into this one.
		zwTriggerString = null;
		NodeName = null;
		SceneName = null;
		zw_trigger = 0;
		SceneID = 0;
		showVideo = -1;
		show_notification = -1;
		Log.w("C2DM", "Message Receiver called === " + action);
		// Only the RECEIVE action fills the fields and loads the database; other actions reach the
		// dispatch below with the values already held.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) 
		{
			String camID = intent.getStringExtra("camID"); 
			push_camID = camID;
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			msg = intent.getStringExtra("msg");
			 try {
				
				// The null check skips parsing when the extra is absent; both catches only log,
				// leaving triggerEvents unchanged.
				if(null != intent.getStringExtra("triggerEvents"))
				 triggerEvents = Integer.valueOf(intent.getStringExtra("triggerEvents"));
				} catch(NumberFormatException nfe) {
					 Log.i(_TAG, nfe.toString());
				} catch(NullPointerException ne) {
					  Log.i(_TAG, ne.toString());
				}
			camName = intent.getStringExtra("camName");
			timestamp = intent.getStringExtra("timestamp");
			playback = intent.getStringExtra("playback");
			get_playback_time = playback;
			zwTriggerString = intent.getStringExtra("zwTriggerString");
			Log.e(_TAG, "zwTriggerString ="+zwTriggerString);
			NodeName = intent.getStringExtra("NodeName");
			SceneName = intent.getStringExtra("SceneName");
			token = intent.getStringExtra("token");
			String sID = intent.getStringExtra("SceneID");
			if (sID != null){
				SceneID = Integer.valueOf(intent.getStringExtra("SceneID"));
					}

			// Any Z-Wave string or scene name marks the push as a Z-Wave event, which changes how
			// msg is built and shown.
			if (zwTriggerString == null && SceneName == null)
				zw_trigger = 0;
			else
				zw_trigger = 1;

			push_open = true;
			
			// Debugging
			Log.d("C2DM", "dmControl: camID = " + camID);
			Log.d("C2DM", "dmControl: msg = " + msg);
			Log.d("C2DM", "dmControl: triggerEvents = " + triggerEvents);
			Log.d("C2DM", "dmControl: camName = " + camName);
			Log.d("C2DM", "dmControl: timestamp = " + timestamp);
			Log.d("C2DM", "dmControl: playback = " + playback);
			Log.d("C2DM", "dmControl: zw_trigger = " + zw_trigger);
			Log.d("C2DM", "dmControl: zwTriggerString = " + zwTriggerString);
			Log.d("C2DM", "dmControl: NodeName = " + NodeName);
			Log.d("C2DM", "dmControl: SceneName = " + SceneName);
			Log.d("C2DM", "dmControl: SceneID = " + SceneID);
			Log.d("C2DM", "dmControl: Token = " + token);


			// 1. Build connection to database
			dbHelper = new MySQLiteOpenHelper(main_context, DATABASE_FILE_NAME, null,
					version, tables, fieldNames, fieldTypes);
			// 2. Load Camera data from DB to array
			try {
				loadCamListFromDB2Array();
			} finally {
				// Closed in finally so the database is released even if reading the cursor throws.
				dbHelper.close();
			}
			
			// Divided to seconds so the value fits an int for request codes and notification ids.
			current_time = (int)(System.currentTimeMillis() / 1000);
			
		}

		// Mode-change pushes need only a known table and a show_notification of 1 from the load.
		if( push_cam_count != 0 && msg.equals("house_mode")){
			if( 1 == show_notification)
			{
				showVideo = 0;
				createNotification(context, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time,zw_trigger,token);
			}
		}
		else if(push_cam_count != 0 &&  msg.equals("privacy_mode")){
			if( 1 == show_notification)
			{
				showVideo = 0;
				createNotification(context, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time,zw_trigger,token);
			}
		}
		else{
			// Alarm path: only events that are both pushed and enabled for the matched camera
			// count.
			if(push_cam_count != 0){
				showVideo = 1;
				int trigger = 0;
				
				// Each line keeps a bit set in both masks. Example: triggerEvents 5 and
				// trigger_for_DB 5 give trigger 1 + 4 = 5.
				if( (triggerEvents & (trigger_for_DB & 1 ) )  >0 ) trigger += 1;
				if( (triggerEvents & (2 ) & trigger_for_DB)  >0 ) trigger += 0;
				if( (triggerEvents & (4 ) & trigger_for_DB)  >0 ) trigger += 4;
				if( (triggerEvents & (8 ) & trigger_for_DB)  >0 ) trigger += 8;
				if( (triggerEvents & (16) & trigger_for_DB)  >0 ) trigger += 16;
				Log.i("C2DMMessageReceiver", "trigger ===="+ trigger );

				if(zw_trigger == 0)
				{
					// Builds the key that createNotification looks up, with suffixes in the order
					// mo, di, so, pi, te. Example: trigger 5 with trigger_for_DB 5 yields
					// "alarm_triggered_mo_so".
					msg = "alarm_triggered";

					if( (trigger_for_DB & 1 & trigger)  >0 ) msg +="_mo";
					if( (trigger & (2) & trigger_for_DB)  >0 ) msg +="_di";
					if( (trigger & (4) & trigger_for_DB)  >0 ) msg +="_so";
					if( (trigger & (8) & trigger_for_DB)  >0 ) msg +="_pi";
					if( (trigger & (16) & trigger_for_DB)  >0 ) msg +="_te";
					
				} else if(zwTriggerString != null && SceneID == 0 ) {

					zwTriggerString = transformPushNametoString(zwTriggerString);
					Log.i("ClementDebug", "onReceive: zwTriggerString = "+zwTriggerString );
					msg = NodeName + " : " + zwTriggerString;
					msg = msg.replace("triggered", "");
					if( zwTriggerString.trim().equals(context.getResources().getString(R.string.zwave_device_water))){
						msg = msg + context.getResources().getString(R.string.push_detection);
					}
					else if(!zwTriggerString.equals(context.getResources().getString(R.string.zwave_device_door_window))){
						msg = "\"" +msg.replace("_", " ") + "\"" + " " +context.getResources().getString(R.string.push_triggered)	;
					}
				}
				else if( zwTriggerString != null ){
					zwTriggerString = transformPushNametoString(zwTriggerString);
					Log.i("ClementDebug", "onReceive2: zwTriggerString = "+zwTriggerString );
					msg = msg.replace("triggered", "");
					msg = msg.replace("_", " ");
					if( !zwTriggerString.equals(context.getResources().getString(R.string.zwave_device_motion))
							&& !zwTriggerString.equals(context.getResources().getString(R.string.zwave_device_door_window))
							&& !zwTriggerString.equals(context.getResources().getString(R.string.zwave_device_intrusion))
							&& !zwTriggerString.equals(context.getResources().getString(R.string.motion_detector)) ){
						zwTriggerString = zwTriggerString.replace("off", context.getResources().getString(R.string.push_off));
						zwTriggerString = zwTriggerString.replace("on", context.getResources().getString(R.string.push_on));
					}
					if(zwTriggerString.trim().equals(context.getResources().getString(R.string.zwave_device_water))){
						msg = msg + context.getResources().getString(R.string.push_detection);
					}
					else if(!zwTriggerString.equals(context.getResources().getString(R.string.zwave_device_door_window))){
						msg = "\"" +msg.replace("_", " ") + "\"" + context.getResources().getString(R.string.push_triggered)	;
					}
				}

				Log.i("C2DMMessageReceiver", "msg ===="+ msg );
				// The matched camera allows a notification: post it if any pushed bit survived the
				// mask or if this is a Z-Wave push. Then reset to 0 so the same state does not
				// post again.
				if (show_notification == 1){
					if( (triggerEvents & trigger ) > 0 ) {
						createNotification(context, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time,zw_trigger,token);
					}
					else if( zw_trigger > 0 ) {

						createNotification(context, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time,zw_trigger,token);

					}
					else{
						Log.e("C2DMMessageReceiver", "settings not match! RESEND!!!");
					}
					show_notification = 0;
				}
				else if( push_camID.equals("000000000") ){
					createNotification(context, push_camID, msg, triggerEvents, camName, timestamp, get_playback_time,zw_trigger,token);
				}
				else{
					Log.e("C2DMMessageReceiver", "error.Trigger cam is null");
				}
			}

		}

	}

	/**
	 * Replaces raw trigger tokens with localized labels in a fixed order, and each replacement
	 * sees the text left by the earlier ones. Example: "Door_open" becomes the door/window label
	 * followed by " open". "Leak detected" is removed entirely.
	 */
	public String transformPushNametoString( String zwTriggerString) {
		String pushName = zwTriggerString;
		pushName = pushName.replace("multiSwitch_=", main_context.getResources().getString(R.string.zwave_device_curtain) + " ");
		pushName = pushName.replace("switch_", main_context.getResources().getString(R.string.zwave_device_switch) + " ");
		pushName = pushName.replace("Water_", main_context.getResources().getString(R.string.zwave_device_water) + " ");
		pushName = pushName.replace("Motion_on", main_context.getResources().getString(R.string.zwave_device_motion));
		pushName = pushName.replace("Door_", main_context.getResources().getString(R.string.zwave_device_door_window) + " ");
		pushName = pushName.replace("Motion_Detection", main_context.getResources().getString(R.string.motion_detector));
		pushName = pushName.replace("Tampering", main_context.getResources().getString(R.string.zwave_device_tamper));
		pushName = pushName.replace("Door Secured", main_context.getResources().getString(R.string.zwave_specific_door_lock));
		pushName = pushName.replace("Smoke triggered", main_context.getResources().getString(R.string.zwave_device_smoke));
		pushName = pushName.replace("Intrusion", main_context.getResources().getString(R.string.zwave_device_intrusion));
		pushName = pushName.replace("Temperature", main_context.getResources().getString(R.string.zwave_device_temperature));
		pushName = pushName.replace("Luminance", main_context.getResources().getString(R.string.zwave_device_luminance));
		pushName = pushName.replace("Contact_is_open", main_context.getResources().getString(R.string.zwave_device_door_window));
		pushName = pushName.replace("Humidity", main_context.getResources().getString(R.string.zwave_device_humidity));
		pushName = pushName.replace("Contact_Medical_Service", main_context.getResources().getString(R.string.zwave_device_panic));
		pushName = pushName.replace("Leak detected", "");
		return pushName;
	}
	/**
	 * Translates off/on words only when the whole string equals one of the listed device labels;
	 * any other input is returned unchanged.
	 */
	public String parseSwithSeriesString( String zwTriggerString) {
		String pushName = zwTriggerString;
		if(pushName.equals(main_context.getResources().getString(R.string.zwave_device_curtain))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_switch))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_water))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_tamper))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_specific_door_lock))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_smoke))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_temperature))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_luminance))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_door_window))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_humidity))
				|| pushName.equals(main_context.getResources().getString(R.string.zwave_device_panic))) {

			pushName = pushName.replace("off", main_context.getResources().getString(R.string.push_off));
			pushName = pushName.replace("on", main_context.getResources().getString(R.string.push_on));
		}
		return pushName;
	}
	
	
	/**
	 * Posts nothing unless the push token matches a stored camera. For non-Z-Wave pushes the key
	 * is mapped to a string resource; Z-Wave text is used as given. Underscores become spaces
	 * before the text is used. The notification id depends on get_playback_time, and a toast
	 * repeats the text.
	 */
	public void createNotification(Context context, String camID, String msg, int triggerEvents,
			String camName, String timestamp, String get_playback_time, int zwave_trigger,String token){
		// Built up the notification

		if(isExitRegisterId(token)){

			if( zwave_trigger == 0 ) {
				if(msg.equals("alarm_triggered_mo")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo);
				if(msg.equals("alarm_triggered_mo_di")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di);
				if(msg.equals("alarm_triggered_mo_so")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so);
				if(msg.equals("alarm_triggered_mo_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_pi);
				if(msg.equals("alarm_triggered_mo_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_te);
				if(msg.equals("alarm_triggered_mo_di_so")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_so);
				if(msg.equals("alarm_triggered_mo_di_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_pi);
				if(msg.equals("alarm_triggered_mo_di_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_te);
				if(msg.equals("alarm_triggered_mo_so_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so_pi);
				if(msg.equals("alarm_triggered_mo_so_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so_te);
				if(msg.equals("alarm_triggered_mo_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_pi_te);
				if(msg.equals("alarm_triggered_mo_di_so_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_so_pi);
				if(msg.equals("alarm_triggered_mo_so_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_so_pi_te);
				if(msg.equals("alarm_triggered_mo_di_so_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_mo_di_so_pi_te);
				if(msg.equals("alarm_triggered_di")) show_msg = context.getResources().getString(R.string.alarm_triggered_di);
				if(msg.equals("alarm_triggered_di_so")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_so);
				if(msg.equals("alarm_triggered_di_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_pi);
				if(msg.equals("alarm_triggered_di_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_te);
				if(msg.equals("alarm_triggered_di_so_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_so_pi);
				if(msg.equals("alarm_triggered_di_so_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_so_te);
				if(msg.equals("alarm_triggered_di_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_pi_te);
				if(msg.equals("alarm_triggered_di_so_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_di_so_pi_te);
				if(msg.equals("alarm_triggered_so")) show_msg = context.getResources().getString(R.string.alarm_triggered_so);
				if(msg.equals("alarm_triggered_so_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_so_pi);
				if(msg.equals("alarm_triggered_so_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_so_te);
				if(msg.equals("alarm_triggered_so_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_so_pi_te);
		
				if(msg.equals("alarm_triggered_pi")) show_msg = context.getResources().getString(R.string.alarm_triggered_pi);
				if(msg.equals("alarm_triggered_pi_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_pi_te);
				if(msg.equals("alarm_triggered_te")) show_msg = context.getResources().getString(R.string.alarm_triggered_te);
				// triggerEvents 0 means privacy was turned off; any other value means it was
				// turned on.
				if(msg.equals("privacy_mode")){
					if( triggerEvents == 0)
						show_msg = context.getResources().getString(R.string.privacy_mode_has_been_disable);
					else
						show_msg = context.getResources().getString(R.string.privacy_mode_has_been_enable);
				}
				// 1, 2 and 4 select home, sleep and away; other values leave show_msg as it was.
				if( msg.equals("house_mode")){
					if( 1 == triggerEvents )
						show_msg = context.getResources().getString(R.string.push_change_house_mode_home);
					else if( 2 == triggerEvents )
						show_msg = context.getResources().getString(R.string.push_change_house_mode_sleep);
					else if( 4 == triggerEvents )
						show_msg = context.getResources().getString(R.string.push_change_house_mode_away);
				}
			}
			else {
				show_msg = msg;
				Log.i("ClementDebug", "createNotification: show_msg = " +show_msg );
			}
			Intent intent_Start = new Intent(context, MessageReceivedActivity.class);
			intent_Start.putExtra("pushCamID", camID);
			intent_Start.putExtra("camName", camName);
			intent_Start.putExtra("timestamp", timestamp);
			intent_Start.putExtra("showVideo", showVideo);
			intent_Start.putExtra("get_playback_time", get_playback_time);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MessageReceivedActivity on top of the
			// stack instead of stacking a new one.
			intent_Start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Log.i("C2DMMessageReceiver", "get_playback_time"+get_playback_time);
			// Applied before both the intent extra and the notification text, so both show the
			// same wording.
			show_msg = show_msg.replace("_", " ");
			intent_Start.putExtra("msg", show_msg);

			NotificationManager notificationManager;
			Notification notification;
			// Playback "0" and a missing playback use current_time plus the parsed camID as the id
			// (e.g. 1000 + "12" gives 1012). Any other playback value is itself the id, so a later
			// push with the same value replaces the earlier notification.
			if(get_playback_time != null){
				if(get_playback_time.equals("0")){

					// A request code that changes each second keeps PendingIntents from different
					// pushes distinct, so each tap carries its own extras.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, current_time, intent_Start, 0);
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notification = new Notification.Builder(context)   
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(context.getString(R.string.conmenu_get_alarm_notification))
					.setContentTitle(camName)
					.setContentText(show_msg)
					.setContentIntent(pendingIntent)
					.build();
					// Auto-cancel removes the notification when tapped; DEFAULT_ALL applies the
					// default sound, vibration and lights.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_ALL;
					notificationManager.notify(current_time + Integer.valueOf(camID), notification);

				}
				else{
					// For this camera id the timestamp replaces the message in both the extra and
					// the notification text.
					if(push_camID.equals("000000000"))
					{	
						show_msg  = timestamp;
						intent_Start.putExtra("msg", show_msg);
					}

					// The playback value, parsed as an int, serves as both the request code and
					// the notification id.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(get_playback_time), intent_Start, 0);
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notification = new Notification.Builder(context)   
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(context.getString(R.string.conmenu_get_alarm_notification))
					.setContentTitle(camName)
					.setContentText(show_msg)
					.setContentIntent(pendingIntent)
					.build();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_ALL;
					notificationManager.notify(Integer.valueOf(get_playback_time), notification);

				}
			}
			else {
				// No playback value: handled like a live alarm, with the id built from the time
				// and the camera id.
				Log.i("ClementDebug", "createNotification: scene triggerd");
				PendingIntent pendingIntent = PendingIntent.getActivity(context, current_time, intent_Start, 0);
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notification = new Notification.Builder(context)   
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(context.getString(R.string.conmenu_get_alarm_notification))
				.setContentTitle(camName)
				.setContentText(show_msg)
				.setContentIntent(pendingIntent)
				.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_ALL;
				notificationManager.notify(current_time + Integer.valueOf(camID), notification);
			}


			//Show popup toast while receiving push notification
			Toast.makeText(context, camName + " " + show_msg, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Returns true if any stored camera has a non-null registerId equal to the token. It scans the
	 * whole list with no early exit and reads push_camDataArray, so it depends on an earlier load.
	 */
	private boolean isExitRegisterId(String push_token){
		boolean  flag = false;
		for(Iterator<?> it = push_camDataArray.iterator(); it.hasNext();){
			CameraData cd = (CameraData)it.next();
			if( cd.registerId != null && cd.registerId.equals(push_token) )
				flag = true;
		}
		return flag;
	}

	/**
	 * Plays the default notification ringtone on the given stream type; returns silently when the
	 * system has no default URI or ringtone.
	 */
	public static void playNotificationSound(Context context) {
	        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        if (alarmSound != null) {
	            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
	            if (r != null) {
	                r.setStreamType(5);
	                r.play();
	            }
	        }
	}


}
