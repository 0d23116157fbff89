/*
 * Runs a three-page wizard that removes a device through a UDP service on the local host. onCreate
 * sends the remove command at once and starts a 47-second watchdog. Page 0 asks the user to
 * confirm, page 1 shows the steps for the chosen brand and model, and page 2 offers a retry after
 * a failure. send_zwave_cmd picks a payload into shared fields, and a zwave_binery_on_off task
 * sends it and returns the one reply datagram. On a good reply to the remove command, the code
 * fetches the node list with command 5 and then with command 51, stores the list in ZwaveShareData
 * and finishes with RESULT_OK. Every failure code goes through selete_show_dialog_type, and each
 * cancel path sends stop command 88 before finishing.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity listens to its own pager. onPageSelected shows or hides the step label and the
 * cancel button for each page, and the button handlers move between pages by calling
 * setCurrentItem.
 */
public class AllNewRemoveDeviceSetting extends Activity
implements ViewPager.OnPageChangeListener {
	public AlertDialog alertDialogWaiting;
	/**
	 * Starts as the shared device list, so the duplicate-name check has data before any fetch. A
	 * reply to command 5 replaces it, and a reply to command 51 appends to it.
	 */
	public ZwaveParseData zData_get;
	public int single_cmdLen;
	public int single_cmd;
	public int single_cmd_class;
	public byte[] single_Parameters;
	public int single_Parameters_single;
	static final String _TAG = "AddDeviceCustom";
	View view1, view2, view3;
	TextView edit;
	Button cancel;
	TextView deviceStep;
	ViewPagerListen mViewPager;
	/**
	 * Set on the UI thread by every cancel path. The worker thread reads it to close a socket it
	 * has just opened, and onPostExecute reads it to suppress the error dialog after a cancel.
	 */
	private volatile boolean isCancel;
	View v1, v2, v3;
	private static final String UTF8 = "UTF-8";
	/**
	 * Dialog ids handled by onCreateDialog. SET_PUSH_NODE_DIALOG, Authentication_dialog,
	 * FORCE_TO_REMOVE_DEVICE_DIALOG and CONFILICTED_PROCESSING have no case there, so
	 * onCreateDialog returns null for them. SET_PUSH_NODE_DIALOG is used only as command 2 for
	 * send_zwave_cmd.
	 */
	private static final int Time_Out = 0x1;
	private static final int SET_PUSH_NODE_DIALOG = 0x2;
	private static final int SETTING_FAILED_DIALOG = 0x3;
	private static final int Authentication_dialog = 0x4;
	private static final int MODIFY_NODE_NAME_DIALOG = 0x5;
	private static final int ADD_FAILED_DIALOG = 0x6;
	private static final int REMOVE_FAILED_DIALOG = 0x7;
	private static final int GETTING_FAILED_DIALOG = 0x8;
	private static final int FORCE_TO_REMOVE_DEVICE_DIALOG = 0x9;
	private static final int ADD_NODE_MAX_ERROR = 0xa;
	private static final int NODE_NOT_EXIST_ERROR = 0xb;
	private static final int CONFILICTED_PROCESSING = 0xc;
	private static final int OPERATION_FAILED = 0xd;

	/**
	 * The naming dialog has id 0, separate from the 0x1 to 0xd range above. It can be requested
	 * again from the too-long, duplicate and blank-name prompts.
	 */
	private static final int Change_NODE_NAME = 0;
	/**
	 * Set to true when any background send starts. The 47-second watchdog in startRemoveDevice
	 * acts only when this is true.
	 */
	boolean is_setting = false;
	/**
	 * Each flag is -1 for "no match" and 1 for "match". parseGenericType resets all of them and
	 * then sets the ones that fit one generic/specific pair.
	 */
	int support_satellite_receiver = -1;
	int support_door_bell = -1;
	int support_display_device = -1;
	int support_door_lock = -1;
	int support_remote_control = -1;
	int support_meter = -1;
	int support_power_meter = -1;
	int support_meter_pulse = -1;
	int support_non_interoperable = -1;
	int support_repeater_slave = -1;
	int support_security_panel = -1;
	int support_energy_production = -1;

	int support_sensor = -1;
	int support_smoke_sensor = -1;
	int sensor_binary = -1;
	int routing_sensor_binary = -1;
	
	int support_central_controller = -1;
	int support_scene_controller = -1;
	int support_installer_tool = -1;
	int support_set_top_box = -1;
	int support_sub_system_controller = -1;
	int support_tv_device = -1;
	int support_gateway_device = -1;

	int support_power_switch_on_off = -1;
	int support_binary_scene_switch = -1;
	int support_power_strip_device = -1;
	int support_siren_device = -1;
	int support_open_close = -1;
	int support_color_tunable_binary = -1;

	int support_motor_control = -1;
	int support_light_dimmer = -1;
	int support_multilevel_scene_switch = -1;
	int support_fan_switch = -1;
	int support_color_tunable_multilevel = -1;

	int support_remote_switch = -1;
	int support_toggle_switch = -1;

	int support_thermostat = -1;
	int support_residential_HRV = -1;
	int support_window_covering = -1;
	int support_zip = -1;
	int support_wall_controller = -1;
	int support_secure_extender = -1;
	
	int support_general_appliance = -1;
	int support_kitchen_applance = -1;
	int support_laundry_applance = -1;

	int support_notification_type = -1;
	int support_switch_type = -1;
	int support_sensor_type = -1;
	
	/**
	 * Filled by Parse_zwave_single_data from the 0xd3 or 0xc8 reply. single_data_node_id goes into
	 * byte 7 of the rename frame.
	 */
	int single_data_node_id;
	int single_data_generic;
	int single_data_specific;
	String single_data_node_name;
	int single_data_capability;
	int single_data_security;
	int single_data_basic;
	int single_data_num_cmds;
	int single_data_node_name_have_data;
	int single_data_node_index;
	int single_data_reserved;

	String single_support_device_name;

	TextView device_type_name = null;
	EditText node_name = null;

	/**
	 * Sent as the 0x01 field of every request, with a length of one element.
	 */
	int[] channel_number = { 0, 0 };
	int[] ADD_NODE_DATA = { 0, 200, 0, 4, 0, 0, 0, 1 };
	/**
	 * These two arrays differ only in the first element. req_type holds a reference to one of
	 * them, not a copy, and is sent as the 0xf8 field.
	 */
	int[] req_set_type = { 1, 0, 0, 0, 0 };
	int[] req_get_type = { 0, 0, 0, 0, 0 };
	int[] req_type = { 0, 0, 0, 0, 0 };
	/**
	 * REMOVE_NODE_DATA and STOP_REMOVE_NODE_DATA share every element except the last, which is 1
	 * to start and 0 to stop.
	 */
	int[] REMOVE_NODE_DATA = { 0, 201, 0, 4, 0, 0, 0, 1 };
	int[] STOP_REMOVE_NODE_DATA = { 0, 201, 0, 4, 0, 0, 0, 0 };
	/**
	 * Two eight-element groups in one array, sent together as the payload of command 5.
	 */
	int[] GET_ALL_NODES_INFO_DATA_new = { 0, 0xcf, 0, 4, 0, 0, 0, 0, 0, 0xcd, 0, 4, 0, 0, 0, 0 };
	int[] GET_SECOND_NODE_ALL_INFO = { 0, 0xf0, 0, 4, 0, 0, 0, 0};
	
	/**
	 * Points at one of the fixed arrays above, or at the rename frame built in the naming dialog.
	 * Command 2 sends whatever this holds at the time.
	 */
	int[] send_cmd_data;
	/**
	 * Account and password copied from cd in onCreate. send_zwave_cmd writes them back into cd
	 * before each send, and the task puts them in the 0x0e and 0x0f fields.
	 */
	String[] Admin_data = new String[2];
	int send_zwave_type;
	CameraData cd;
	CustomProgressDialog custom_dialog;
	String get_node_name;
	int get_node_name_len;
	Handler handler;
	/**
	 * The last failure code passed to selete_show_dialog_type. The failure dialogs change their
	 * text when it equals 5.
	 */
	int fail_number = 0;
	ZwaveAllInfoData zd;
	ZwaveShareData shareData = ZwaveShareData.instance();
	private String selectBrand, drawableName;
	List<View> viewList;
	/**
	 * Written by the worker thread and closed from the UI thread through closeSock. Closing it
	 * makes a pending receive throw, which ends the task with a null result.
	 */
	volatile DatagramSocket sock = null;

	/**
	 * Reads the shared socket once, so a concurrent clear cannot leave a null between check and
	 * close.
	 */
	private void closeSock() {
		DatagramSocket s = sock;
		if (s != null) {
			s.close();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_add_device);
		
		// Registers this activity with the ControlProcess singleton before any page is built.
		ControlProcess.getInstance().addActivity(AllNewRemoveDeviceSetting.this);
		
		fail_number = 0;
		custom_dialog = CustomProgressDialog.createDialog(AllNewRemoveDeviceSetting.this,
				"");
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			selectBrand = bundle.getString("selectBrand");
			drawableName = bundle.getString("drawableName");
			Log.e("jordan", "selectBrand = "+selectBrand+"  drawableName = "+drawableName);
		}
		// Takes the device list already stored in the shared singleton, so the duplicate-name loop
		// in the naming dialog can check it before any new fetch.
		zData_get = shareData.deviceData;

		// Reads the camera data from a static field of NewHomeMainPage, so the home page must have
		// set it before this activity starts.
		cd = NewHomeMainPage.cd;
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;

		deviceStep = (TextView) findViewById(R.id.add_device_step);
		
		getLayoutInflater();
		LayoutInflater mInflater = LayoutInflater.from(this);
		v1 = mInflater.inflate(R.layout.new_remove_device_camera, null);
		// If either extra is empty, the generic model page is used. Otherwise the model page is
		// used, and its image and text are looked up by name further down.
		if(selectBrand.equals("") || drawableName.equals("")){
			v2 = mInflater.inflate(R.layout.new_remove_device_model_other, null);
		}else{
			v2  = mInflater.inflate(R.layout.new_remove_device_model, null);
		}
		v3 = mInflater.inflate(R.layout.new_remove_device_fail, null);

		// The order of this list sets the page indexes 0, 1 and 2 that every handler and
		// onPageSelected rely on.
		viewList = new ArrayList<View>();
		viewList.add(v1);
		viewList.add(v2);
		viewList.add(v3);

		view1 = viewList.get(0);
		view2 = viewList.get(1);
		view3 = viewList.get(2);

		mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
		mViewPager.setCurrentItem(0);
		mViewPager.setScrollble(false);

		// Removal starts before the user answers on page 0. Both page-0 buttons can therefore
		// still stop it with command 88.
		startRemoveDevice();
		
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(getResources().getString(R.string.remove_device_tilte));

		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On pages 0 and 2 the button runs the full stop sequence. On page 1 neither
				// branch matches, so the button, which is hidden there, does nothing.
				// onBackPressed forwards here, so Back on page 1 is ignored.
				if (mViewPager.getCurrentItem() != 0) {
					if (mViewPager.getCurrentItem() == 2) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}

						// isCancel is set before the socket is closed. A task that stores its
						// socket after this point sees the flag and closes the socket itself. The
						// stop command then runs as a new task, and the type-88 exception keeps
						// that task's own socket open.
						isCancel = true;
						closeSock();
						send_zwave_cmd(88);
						finish();
					} else if (mViewPager.getCurrentItem() != 1) {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
					}
				} else {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
					}

					isCancel = true;
					closeSock();
					
					send_zwave_cmd(88);
					finish();
				}
			}
		});

		Button CameraNo = (Button) view1.findViewById(R.id.remove_camera_no);
		Button CameraYes = (Button) view1.findViewById(R.id.remove_camera_yes);

		CameraNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}

				// On page 0, noSoundFinish runs the same stop sequence: clear callbacks, flag the
				// cancel, close the socket, send 88, finish.
				noSoundFinish();
			}
		});

		CameraYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only moves to the instruction page. The remove command is already in progress
				// from onCreate.
				mViewPager.setCurrentItem(1);
			}

		});

		Button deviceNo = (Button) view2.findViewById(R.id.remove_device_cancel);

		deviceNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				
				isCancel = true;
				closeSock();
				send_zwave_cmd(88);
				// Uses the R.id.back view id as the result code for the caller.
				setResult(R.id.back);
				finish();
			}
		});
		
		
		TextView deviceStepStr;
		ImageView deviceStepImg;
		
		deviceStepStr = (TextView) view2.findViewById(R.id.device_step_str);
		deviceStepImg = (ImageView) view2.findViewById(R.id.device_step_img);
		try{
			// The name is built as brand_model_stepimg. With selectBrand "x" and drawableName "y",
			// for example, it looks up the drawable x_y_stepimg. getIdentifier returns 0 when no
			// such resource exists.
			int imageId = getResources().getIdentifier(selectBrand+"_"+drawableName+"_stepimg", "drawable", getPackageName());
			deviceStepImg.setImageResource(imageId);
		}catch (Resources.NotFoundException nfe){
			Log.e(_TAG, "您沒有這個array,快點補>.<");
		    nfe.printStackTrace();
		}
		try{
			// Same lookup pattern for the step text, x_y_seqr. setText with id 0 throws
			// Resources.NotFoundException, and the catch logs it so onCreate can continue.
			int stringID = getResources().getIdentifier(selectBrand+"_"+drawableName+"_seqr", "string", getPackageName());
			deviceStepStr.setText(stringID);
		 }catch (Resources.NotFoundException nfe){
		   Log.e(_TAG, "您沒有這個array,快點補!!QQ");
		   nfe.printStackTrace();
		}
		
		Button remove_fail_try = (Button) view3.findViewById(R.id.remove_fail_try);
		Button remove_fail_cancel = (Button) view3.findViewById(R.id.remove_fail_cancel);

		remove_fail_try.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry returns to page 0 and calls startRemoveDevice again. That call drops the
				// old watchdog and sends command 1 again.
				mViewPager.setCurrentItem(0);
				startRemoveDevice();
			}
		});
		remove_fail_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves from the failure page without sending stop command 88.
				setResult(R.id.back);
				finish();
			}
		});
	}

	private void startRemoveDevice() {
		// Clears any earlier watchdog, so only one delayed check is pending for each attempt.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		send_zwave_cmd(1);

		// The handler is created after the send is queued. This is safe because onPostExecute,
		// which clears this handler, runs later on the same UI thread.
		handler = new Handler();
		// The 47,000 ms delay is 2 s longer than the 45,000 ms socket timeout. A receive timeout
		// therefore reports first, and its onPostExecute removes this runnable. The runnable fires
		// only when no task has completed in time.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (is_setting) {
					// 0x58 equals 88, the stop-removal command. It is sent before the timeout
					// dialog appears, and the dialog's OK moves to page 2.
					send_zwave_cmd(0x58);
					onCreateDialog(Time_Out).show();
				}
			}
		}, 47000);
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.i("jordan", "onPageSelected = "+arg0);
		switch (arg0) {
			case 0:
				cancel.setVisibility(View.VISIBLE);
				deviceStep.setVisibility(View.VISIBLE);
				deviceStep.setText(getResources().getString(R.string.Step_1_2));
				break;
			case 1:
				cancel.setVisibility(View.INVISIBLE);
				deviceStep.setVisibility(View.VISIBLE);
				deviceStep.setText(getResources().getString(R.string.Step_2_2));
				break;
			case 2:
				cancel.setVisibility(View.INVISIBLE);
				deviceStep.setVisibility(View.INVISIBLE);
				deviceStep.setText(getResources().getString(R.string.Step_1_2));
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.i(_TAG, "onPageScrollStateChanged");
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i(_TAG, "onPageScrollStateChanged");
	}

	@Override
	public void onBackPressed() {
		// Back behaves exactly like the top cancel button on every page.
		cancel.performClick();
	}

	/**
	 * Chooses the payload and request type into shared fields, then starts a task. task_type is
	 * captured when the task is built, but the task reads req_type and send_cmd_data only when
	 * doInBackground runs. Command 2 sets only req_type and reuses the rename frame. Commands with
	 * no case, such as 3, keep the previous send_cmd_data and req_type.
	 */
	public void send_zwave_cmd(int cmd) {
		cd.save_account = Admin_data[0];
		cd.save_password = Admin_data[1];
		switch (cmd) {
		case 0:
			send_cmd_data = ADD_NODE_DATA;
			req_type = req_set_type;
			break;

		case 1:
			send_cmd_data = REMOVE_NODE_DATA;
			req_type = req_set_type;
			break;

		case 2:
			req_type = req_set_type;
			break;

		case 5:
			send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
			req_type = req_get_type;
			break;

		case 51:
			send_cmd_data = GET_SECOND_NODE_ALL_INFO;
			req_type = req_get_type;
			break;

		case 88:
			send_cmd_data = STOP_REMOVE_NODE_DATA;
			req_type = req_set_type;
			break;

		default:
			break;
		}
		// onPostExecute branches on this field, which holds the most recent command set, not on
		// the task's own task_type.
		send_zwave_type = cmd;
		new zwave_binery_on_off().execute(cd.camId);
	}

	/**
	 * Maps a generic and specific class byte pair onto the support flags that the 0xd3 parser
	 * copies into ZwaveAllInfoData. For example, generic 0x10 with specific 0x3 sets
	 * support_switch_type and support_binary_scene_switch to 1 and leaves every other flag at -1.
	 */
	void parseGenericType(int generic, int specific) {
		// Every flag is reset first, so flags from a device parsed earlier cannot carry over into
		// this one.
		support_satellite_receiver = -1;
		support_door_bell = -1;
		support_display_device = -1;
		support_door_lock = -1;
		support_remote_control = -1;
		support_meter = -1;
		support_power_meter = -1;
		support_meter_pulse = -1;
		support_non_interoperable = -1;
		support_repeater_slave = -1;
		support_security_panel = -1;
		support_energy_production = -1;

		support_sensor = -1;
		support_smoke_sensor = -1;
		sensor_binary = -1;
		routing_sensor_binary = -1;
		
		support_central_controller = -1;
		support_scene_controller = -1;
		support_installer_tool = -1;
		support_set_top_box = -1;
		support_sub_system_controller = -1;
		support_tv_device = -1;
		support_gateway_device = -1;

		support_power_switch_on_off = -1;
		support_binary_scene_switch = -1;
		support_power_strip_device = -1;
		support_siren_device = -1;
		support_open_close = -1;
		support_color_tunable_binary = -1;

		support_motor_control = -1;
		support_light_dimmer	 = -1;
		support_multilevel_scene_switch = -1;
		support_fan_switch = -1;
		support_color_tunable_multilevel = -1;

		support_remote_switch = -1;
		support_toggle_switch = -1;

		support_thermostat = -1;
		support_residential_HRV= -1;
		support_window_covering= -1;
		support_zip = -1;
		support_wall_controller = -1;
		support_secure_extender = -1;
		support_general_appliance = -1;
		support_kitchen_applance = -1;
		support_laundry_applance = -1;

		support_notification_type = -1;
		support_switch_type = -1;
		support_sensor_type = -1;
		
		// An unlisted generic value leaves every flag at -1. Many inner switches set the same flag
		// in a listed case and in default, so any specific value gives that flag.
		switch (generic) {
		case 0x1:
			switch (specific) {
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
			case 0x6:
				support_remote_control = 1;
				break;
			default:
				support_remote_control = 1;
				break;
			}
			break;
	
		case 0x2:
			switch (specific) {
			case 0x1:
				support_central_controller = 1;
				break;
			case 0x2:
				support_scene_controller = 1;
				break;
			case 0x3:
				support_installer_tool = 1;
				break;
			case 0x4:
				support_set_top_box = 1;
				break;
			case 0x5:
				support_sub_system_controller = 1;
				break;
			case 0x6:
				support_tv_device = 1;
				break;
			case 0x7:
				support_gateway_device = 1;
				break;
			default:
				support_central_controller = 1;
				break;
			}
			break;
	
		case 0x3:
			switch (specific) {
			case 0x4:
			case 0x11:
				support_satellite_receiver = 1;
				break;
	
			case 0x12:
				support_door_bell = 1;
				break;
	
			default:
				support_satellite_receiver = 1;
				break;
			}
			break;
	
		case 0x4:
			switch (specific) {
			case 0x1:
				support_display_device = 1;
				break;
	
			default:
				support_display_device = 1;
				break;
			}
			break;
	
		case 0x5:
			support_secure_extender = 1;
			break;
			
		case 0x6:
			// Generic 0x6 has no default. A specific value outside 1 to 3 sets no flag for this
			// generic.
			switch (specific) {
			case 0x1:
				support_general_appliance = 1;
				break;
			
			case 0x2:
				support_kitchen_applance = 1;
				break;
			
			case 0x3:
				support_laundry_applance = 1;
				break;
			}
			break;
			
		case 0x7:
			// Generic 0x7 sets both the sensor and notification types and no specific flag.
			support_sensor_type = 1;
			support_notification_type = 1;
			break;
			
		case 0x8:
			switch (specific) {
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
			case 0x5:
			case 0x6:
				support_thermostat = 1;
				break;
				
			default:
				support_thermostat = 1;
				break;
			}
			break;
		
		case 0x9:
			support_window_covering = 1;
			break;
			
		case 0xf:
			switch (specific) {
			case 0x1:
				support_repeater_slave = 1;
				break;
	
			default:
				support_repeater_slave = 1;
				break;
			}
			break;
	
		case 0x10:
			// Generics 0x10 to 0x13 all set support_switch_type before the specific switch runs.
			support_switch_type = 1;
			switch (specific) {
			case 0x1:
				support_power_switch_on_off = 1;
				break;
			case 0x2:
				support_color_tunable_binary = 1;
				break;
			case 0x3:
				support_binary_scene_switch = 1;
				break;
			case 0x4:
				support_power_strip_device = 1;
				break;
			case 0x5:
				support_siren_device = 1;
				break;
			case 0x6:
				support_open_close = 1;
				break;
			default:
				support_power_switch_on_off = 1;
				break;
			}
			break;
	
		case 0x11:
			support_switch_type = 1;
			switch (specific) {
			case 0x1:
				support_light_dimmer = 1;
				break;
			case 0x2:
				support_color_tunable_multilevel = 1;
				break;
			case 0x3:
			case 0x5:
			case 0x6:
			case 0x7:
				support_motor_control = 1;
				break;
			case 0x4:
				support_multilevel_scene_switch =1;
				break;
			case 0x8:
				support_fan_switch = 1;
				break;
			default:
				support_motor_control = 1;
				break;
			}
			break;
	
		case 0x12:
			support_switch_type = 1;
			switch (specific) {
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
				support_remote_switch = 1;
				break;
			default:
				support_remote_switch = 1;
				break;
			}
			break;
	
		case 0x13:
			support_switch_type = 1;
			switch (specific) {
			case 0x1:
			case 0x2:
				support_toggle_switch = 1;
				break;
			default:
				support_toggle_switch = 1;
				break;
			}
			break;
	
		case 0x15:
			support_zip = 1;
			break;
	
		case 0x16:
			support_residential_HRV = 1;
			break;
	
		case 0x17:
			support_security_panel = 1;
			break;
	
		case 0x18:
			support_wall_controller = 1;
			break;
	
		case 0x20:
			support_sensor_type = 1;
			switch (specific) {
			case 0x1:
				// routing_sensor_binary is passed on its own to create_CmdStatus_obj for each
				// command entry. Only this case, specific 0x1 under generic 0x20, sets it.
				routing_sensor_binary = 1;
				break;
			case 0x20:
				sensor_binary = 1;
				break;
			default:
				sensor_binary = 1;
				break;
			}
			break;
	
		case 0x21:
			support_sensor_type = 1;
			support_sensor = 1;
			break;
	
		case 0x30:
			support_meter_pulse = 1;
			break;
	
		case 0x31:
			switch (specific) {
			case 0x1:
			case 0x2:
			case 0x3:
				support_meter = 1;
				break;
			default:
	
				support_meter = 1;
				break;
			}
			break;
	
		case 0x40:
			switch (specific) {
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
			case 0x5:
			case 0x6:
			case 0x7:
			case 0x8:
			case 0x9:
			case 0x0a:
				support_door_lock = 1;
				break;
			default:
				support_door_lock = 1;
				break;
			}
			break;
	
		case 0x50:
			support_energy_production = 1;
			break;
	
		case 0xA1:
			// Generic 0xA1 splits by specific value: 6 to 10 set the smoke flag, while 1 to 5, 11
			// and any other value set the sensor flag.
			support_sensor_type = 1;
			switch (specific) {
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
			case 0x5:
			case 0x0B:
				support_sensor = 1;
				break;
			case 0x6:
			case 0x7:
			case 0x8:
			case 0x9:
			case 0x0A:
				support_smoke_sensor = 1;
				break;
			default:
				support_sensor = 1;
				break;
			}
			break;
	
		case 0xFF:
			support_non_interoperable = 1;
			break;
	
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		android.support.v7.app.AlertDialog dialog = null;
		switch (id) {
		case Time_Out:
			// Not cancelable, so the user must press OK. OK moves to failure page 2 and keeps the
			// activity open for a retry.
			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setCancelable(false).setTitle(
					R.string.zwave_time_out).setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
							int whichButton) {
							mViewPager.setCurrentItem(2);
						}
					}).create();
			break;

		case MODIFY_NODE_NAME_DIALOG:
			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(R.string.nodeNameExceedsMaxLength)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Reopens the naming dialog, so a name that is too long loops back to
							// input instead of ending the flow.
							onCreateDialog(Change_NODE_NAME).show();
						}
					}).create();
			break;

		case ADD_FAILED_DIALOG:
			String add_error_string = getResources().getString(R.string.zwave_add_failed);
			// Code 5 replaces the add-failed text with the controller-busy text. fail_number has
			// already been set by selete_show_dialog_type.
			if (5 == fail_number) {
				add_error_string = getResources().getString(R.string.zwave_controller_busy);
			}

			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setCancelable(false).setTitle(
					add_error_string).setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (handler != null) {
								handler.removeCallbacksAndMessages(null);
								finish();
							}
						}
					}).create();
			break;

		case REMOVE_FAILED_DIALOG:
			String remove_error_string = getResources().getString(R.string.zwave_remove_failed);
			if (5 == fail_number) {
				remove_error_string = getResources().getString(R.string.zwave_controller_busy);
			}

			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
					remove_error_string).setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (handler != null) {
								handler.removeCallbacksAndMessages(null);
							}

							setResult(R.id.back);
							finish();
						}
					}).create();
			break;

			case GETTING_FAILED_DIALOG:
				String get_error_string = getResources().getString(
						R.string.get_zwave_info_failed);
				// Code 5 keeps the base text and adds the conflict message in parentheses, for
				// example "base ( conflict ) ". SETTING_FAILED_DIALOG uses the same pattern below.
				if (5 == fail_number) {
					get_error_string = getResources().getString(
							R.string.get_zwave_info_failed)
							+ " ( "
							+ getResources().getString(
									R.string.zwave_comfilicted_processing)
							+ " ) ";
				}

				dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
						get_error_string).setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (handler != null) {
									handler.removeCallbacksAndMessages(null);
								}
	
								setResult(R.id.back);
								finish();
							}
						}).create();
				break;
			
			case SETTING_FAILED_DIALOG:
				String set_error_string = getResources().getString(
						R.string.set_zwave_failed);
				if (5 == fail_number) {
					set_error_string = getResources().getString(
							R.string.set_zwave_failed)
							+ " ( "
							+ getResources().getString(
									R.string.zwave_comfilicted_processing)
							+ " ) ";
				}
	
				dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
						set_error_string).setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
	
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (handler != null) {
									handler.removeCallbacksAndMessages(null);
								}
	
								setResult(R.id.back);
								finish();
							}
						}).create();
				break;
	
		case ADD_NODE_MAX_ERROR:
			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
					R.string.zwave_exceeded_the_maximum_number_of_node)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
	
									setResult(R.id.back);
									finish();
								}
							}).create();
			break;
	
		case NODE_NOT_EXIST_ERROR:
			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
					R.string.zwave_not_exist).setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (handler != null) {
								handler.removeCallbacksAndMessages(null);
							}
	
							setResult(R.id.back);
							finish();
						}
					}).create();
			break;
	
		case OPERATION_FAILED:
			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
					R.string.zwave_operation_failed).setPositiveButton(
					R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (handler != null) {
								handler.removeCallbacksAndMessages(null);
							}
	
							setResult(R.id.back);
							finish();
						}
					}).create();
			break;
	
		case Change_NODE_NAME:
			LayoutInflater factory = LayoutInflater.from(AllNewRemoveDeviceSetting.this);
			// node_name and device_type_name are kept in fields, so the 0xc8 parser can update
			// this dialog's type label and clear its text box while the dialog is open.
			final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
			node_name = (EditText) textEntryView.findViewById(R.id.node_name);
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			device_type_name = (TextView) textEntryView.findViewById(R.id.support_type_name_txt);			 
			device_type_name.setText(getResources().getString(
					R.string.zwave_device_type)
					+ " " + single_support_device_name);

			dialog = new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this).setTitle(
							getResources().getString(R.string.the_device_is_included_please_name_the_device))
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// A NUL character is added so the byte count includes a
									// terminator. "Lamp" becomes 5 UTF-8 bytes, and each CJK
									// character adds 3.
									get_node_name = node_name.getText().toString();
									get_node_name = get_node_name + '\0';
									try {
										get_node_name_len = get_node_name.getBytes(UTF8).length;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

									// Compares the name, case-insensitively, with each stored node
									// name plus a NUL, so names that match apart from letter case
									// count as duplicates.
									int size = zData_get.ZwaveAllInfoDataArray.size();
									boolean isResetName = false;
									for (int i = 0; i < size; i++) {
										if (get_node_name.equalsIgnoreCase(
												zData_get.ZwaveAllInfoDataArray.get(i).node_name + '\0')) {
											isResetName = true;
											break;
										}
									}
									
									if (isResetName) {
										new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this)
											.setCancelable(false)
											.setTitle(R.string.device_name_can_not_be_the_same)
											.setPositiveButton(R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														onCreateDialog(Change_NODE_NAME).show();
													}
												})
											.show();
									} else if (1 == get_node_name_len
											|| get_node_name.equalsIgnoreCase("")
											|| get_node_name.trim().equalsIgnoreCase("")) {
										new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this)
											.setCancelable(false)
											.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
											.setPositiveButton(R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichButton) {
														onCreateDialog(Change_NODE_NAME).show();
													}
												})
											.show();
									} else {
										// A name must be at most 19 bytes with its terminator. A
										// 19-byte name plus the NUL gives 20 and opens the
										// too-long dialog.
										if (20 <= get_node_name_len) {
											onCreateDialog(MODIFY_NODE_NAME_DIALOG).show();
										} else {
											// The frame is eight header values followed by the
											// name bytes, and element 3 is the name length plus 4.
											// For "Lamp" the length is 5, so the array has 13
											// elements and element 3 is 9. Bytes are stored as
											// signed Java byte values, so non-ASCII bytes become
											// negative ints.
											int node_name_totoal_len = get_node_name_len + 8;
											send_cmd_data = new int[node_name_totoal_len];
											send_cmd_data[0] = 0;
											send_cmd_data[1] = 0xd1;

											send_cmd_data[2] = 0;
											send_cmd_data[3] = get_node_name_len + 4;
													  
											send_cmd_data[4] = 0;
											send_cmd_data[5] = 0;
											send_cmd_data[6] = 0;
											send_cmd_data[7] = single_data_node_id;

											int string_temp_value = 0;
											byte[] string_temp = null;
											try {
												string_temp = get_node_name.getBytes(UTF8);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}

											for (int i = 8; i < node_name_totoal_len; i++) {
												send_cmd_data[i] = string_temp[string_temp_value];
												string_temp_value++;
											}
											
											try {
												if (null != custom_dialog) {
													custom_dialog.setMessage(getString(R.string.setting_node_name));
													if (!custom_dialog.isShowing()) {
														custom_dialog.show();

														// After 500 ms this sends command 2, which keeps the
														// send_cmd_data built just above. The progress
														// dialog stays up until the command 51 path
														// dismisses it.
														handler = new Handler();
														handler.postDelayed(new Runnable() {
															@Override
															public void run() {
																send_zwave_cmd(SET_PUSH_NODE_DIALOG);
															}
														}, 500);
													}
												}
											} catch (NullPointerException npe) {
												Log.i(_TAG, npe.toString());
											} catch (IllegalArgumentException iae) {
												Log.i(_TAG, iae.toString());
											} catch (WindowManager.BadTokenException bae) {
												Log.i(_TAG, bae.toString());
											}
										}
									}
								}
							}).create();
			break;
		}
		return dialog;
	}
 	
	/**
	 * Maps a failure code, and for code 5 the command, to one dialog. fail_number is stored first
	 * so the dialog text can check it. Negative parse codes and any unlisted code use the default
	 * getting-failed dialog.
	 */
	public void selete_show_dialog_type(int selete_cmd, int fail_code) {
		Log.i(_TAG, String.format("show error msg -> cmd = %d, fail code = %d", selete_cmd, fail_code));
		fail_number = fail_code;

		switch (fail_code) {
		case 0:
		case 23:
			onCreateDialog(GETTING_FAILED_DIALOG).show();
			break;

		case 3:	// timeout -> stop removing first
			// Code 3 comes from a failed add or remove send. Stop command 88 goes out before the
			// timeout dialog, and that dialog leads to page 2.
			send_zwave_cmd(88);
			onCreateDialog(Time_Out).show();
			break;

		case 5:	// controller busy
			// Command 51 is not listed here; 0x13 is 19. Code 5 on command 51 or 88 therefore
			// shows no dialog.
			switch (selete_cmd) {
			case 0:
				onCreateDialog(ADD_FAILED_DIALOG).show();
				break;
	
			case 1:
				onCreateDialog(REMOVE_FAILED_DIALOG).show();
				break;
	
			case 2:
				onCreateDialog(SETTING_FAILED_DIALOG).show();
				break;
	
			case 5:
			case 0x13:
				onCreateDialog(GETTING_FAILED_DIALOG).show();
				break;
	
			default:
				break;
			}
			break;
	
		case 4:
			onCreateDialog(NODE_NOT_EXIST_ERROR).show();
			break;
	
		case 1:
			onCreateDialog(ADD_NODE_MAX_ERROR).show();
			break;
	
		case 2:
			onCreateDialog(OPERATION_FAILED).show();
			break;
	
		default:
			onCreateDialog(GETTING_FAILED_DIALOG).show();
			break;
		}
	}
	public void noSoundFinish() {
		// The page-0 No button is the only caller shown, so in practice the else branch runs and
		// removal stops.
		if (mViewPager.getCurrentItem() != 0) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
		} else {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			isCancel = true;
			closeSock();
			send_zwave_cmd(88);
			finish();
		}

	}
	
	/**
	 * One request and one reply over UDP to port 6037 on the local host. The reply is given to
	 * onPostExecute as a raw datagram, or as null when sending, receiving or socket setup fails.
	 */
	public class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		// The command this task was created for, taken on the UI thread.
		private final int task_type = send_zwave_type;

		@Override
		protected byte[] doInBackground(String... args) {
			byte[] bs = null;
			String camid = args[0];

			try {
				is_setting = true;
				// Each task opens its own socket and publishes it in the shared field, so
				// closeSock can interrupt a receive that is blocked.
				sock = new DatagramSocket();
				// A cancel that ran before the socket was stored could not close it, so it is
				// closed here. The stop command itself is still sent.
				if (isCancel && task_type != 88) {
					// setSoTimeout on the closed socket then throws SocketException, which the
					// outer catch turns into a null result without sending.
					sock.close();
				}
				// Matches the watchdog: 45 s here, 47 s in startRemoveDevice. A
				// SocketTimeoutException, which is an InterruptedIOException, ends up as null.
				sock.setSoTimeout(45000);
				// The frame is built in a static list shared by every caller of ByteArrayList and
				// is reset for each request. add2 appends the given tag and data to that same
				// list.
				ByteArrayList.list = new ArrayList<Byte>();
				// The frame starts with the same two magic bytes the parsers check, then two
				// length placeholders, then channel byte 2.
				ByteArrayList.list.add((byte) 0xab);
				ByteArrayList.list.add((byte) 0xcd);
				// length temp, will reset later
				ByteArrayList.list.add((byte) 0);
				ByteArrayList.list.add((byte) 0);
				// channel
				ByteArrayList.list.add((byte) 2);

				
				// The 0xfd marker opens the field section. The 0xfe byte added after the payload
				// closes it.
				ByteArrayList.add2( 0xfd);
				// GSS_MSG_VERSION
				ByteArrayList.add2( 0x01, channel_number, 1);
				// GSS_MSG_ID,varies
				ByteArrayList.add2( 0x02, camid);
				// GSS_MSG_ACCTID
				ByteArrayList.add2( 0x0e, Admin_data[0]);
				// GSS_MSG_USERPASSWD
				ByteArrayList.add2( 0x0f, Admin_data[1]);

				// The request type goes in field 0xf8 and the command payload in field 0xf9. The
				// reply parsers also read native data under tag 0xf9.
				ByteArrayList.add2( 0xf8, req_type, req_type.length);

				// raw zwave data
				ByteArrayList.add2( 0xf9, send_cmd_data,
							send_cmd_data.length);

				// end token
				ByteArrayList.list.add((byte) 0xfe);
				// layer4_cmd_len
				int pkt_len = ByteArrayList.list.size();
				// The length leaves out the four leading bytes, the magic pair and the length
				// itself. For example, a 60-byte frame stores 56, as 0x00 then 0x38, in bytes 2
				// and 3.
				int k = pkt_len - 4;
				byte high = (byte) (k >> 8);
				byte low = (byte) (k & 0xff);
				ByteArrayList.list.set(2, high);
				ByteArrayList.list.set(3, low);

				byte[] msg = ByteArrayList.getByteArray();
				int serverPort = 6037;
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
					try {
						sock.send(p);

						// The 1,048,576-byte (1 MiB) buffer is more than any one datagram can
						// hold. Only one datagram is read, and the parsers rely on the length
						// field inside it.
						bs = new byte[1048576];
						DatagramPacket rxPkt = new DatagramPacket(bs, bs.length);
						sock.setReceiveBufferSize(1048576);
						sock.receive(rxPkt);
						
						// The socket is cleared after a normal receive, so the finally block does
						// not close it again.
						sock.close();
						sock = null;
					} catch (InterruptedIOException iioe) {
						Log.i(_TAG, "b sock.receive timeout!!!");
						bs = null;
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());
						bs = null;
					}
					
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					bs = null;
				}
				
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
				bs = null;
			} finally {
				Log.e("morgan", "Remove device sock 6037 close");
				// Closes whatever socket the shared field holds at that moment, covering the paths
				// that never reached the close above.
				if (sock != null) {
					sock.close();
				}
			}

			return bs;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// Runs on the UI thread. Clearing the handler cancels the 47-second watchdog, because
			// a result has now arrived.
			if (null != handler) {
				handler.removeCallbacksAndMessages(null);
			}
			
			if (null != alertDialogWaiting && alertDialogWaiting.isShowing()) {
				alertDialogWaiting.dismiss();
			}
			
			if (null == rxMsg) {	// remove & add dev send fail -> show error dialog directly
				try {
					// For add or remove, a null result is treated as code 3, which stops the
					// operation and shows the timeout dialog. For other commands, code 0 is shown
					// only when no cancel happened, so a failed stop after Cancel stays silent.
					if (send_zwave_type == 0 || send_zwave_type == 1) {
						selete_show_dialog_type(send_zwave_type, 3);
					} else {
						if (false == isCancel) {
							selete_show_dialog_type(send_zwave_type, 0);
						}
					}
				} catch (WindowManager.BadTokenException bte) {
				}
			} else {	// parse remove device / add dev data
				int failedReason;
				// parseReply returns 0 for success, a negative value for a malformed frame, and
				// otherwise the failure code taken from the reply.
				failedReason = parseReply(rxMsg);
				Log.e(_TAG, "failedReason = " + failedReason);
				
				if (0 == failedReason) {
					switch (send_zwave_type) {
						case 0:	// add node -> parse single data and get node name
							boolean isAdd = true;
							
							if (null != handler) {
								handler.removeCallbacksAndMessages(null);
							}
							Parse_zwave_single_data(rxMsg);
							
							// A non-zero name byte means the device already reports a name. An
							// alert shows that name and its OK moves to page 2, and the naming
							// dialog is skipped.
							if (0 != single_data_node_name_have_data) {//抓到名字
								isAdd = false;
								String title = getResources().getString(R.string.setting_node_name_alarm) + " " + single_data_node_name;
								new AlertDialogiOSLike(AllNewRemoveDeviceSetting.this)
									.setTitle(title)
									.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,	int whichButton) {
												mViewPager.setCurrentItem(2);
											}
										})
									.show();
							}
							if (!isFinishing() && isAdd) {//沒抓到名字
								// With no stored name, the naming dialog opens unless the activity
								// is already finishing.
								onCreateDialog(Change_NODE_NAME).show();
							}
							break;
							
						case 1:	// remove node -> get node info
							// A successful remove is followed by a fetch of the node list with
							// command 5.
							send_zwave_cmd(0x05);
							break;
							
							
						case 5:	////取得節點id
							// Replaces the node list with the command 5 result. The next step,
							// command 0x33 (51), adds the remaining nodes.
							zData_get = new ZwaveParseData();
							zData_get.Parse(rxMsg);
							send_zwave_cmd(0x33);
							break;
							
						case 51://利用節點id去找出資料
								ZwaveParseData zDataSecond = new ZwaveParseData();
								zDataSecond.Parse(rxMsg);
								// Appends the second batch to the list from command 5. The list,
								// with node_count set to its size, is then published to the shared
								// singleton before the activity closes.
								if (zDataSecond.ZwaveAllInfoDataArray.size() > 0) {
									zData_get.ZwaveAllInfoDataArray.addAll(zDataSecond.ZwaveAllInfoDataArray); 
								}
								zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();
								shareData.deviceData = zData_get;
								// After 100 ms this dismisses the progress dialog and finishes
								// with RESULT_OK. The catches only log, so finish still runs if
								// the dismiss fails.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try {	
											if (null != custom_dialog) {
												if (custom_dialog.isShowing()) {
													custom_dialog.dismiss();

												}
											}
										} catch (NullPointerException npe) {
											Log.i(_TAG, npe.toString());
										} catch (IllegalArgumentException iae) {
											Log.i(_TAG, iae.toString());
										} catch (WindowManager.BadTokenException bae) {
											Log.i(_TAG, bae.toString());
										}
										
										setResult(RESULT_OK);
										finish();
									}
								}, 100);
							break;
							
						default:
							break;
					}
				} else {
					try {
						// Failure dialogs are shown only while the activity still exists. A late
						// IllegalStateException is ignored.
						if (!isDestroyed()) {
							selete_show_dialog_type(send_zwave_type, failedReason);
						}
					} catch (IllegalStateException ie) {
					}

				}
			}
		}

		/**
		 * Checks the magic bytes, version byte 6 (must be 1) and type byte 5 (must be 254). It
		 * then walks tag-length fields from offset 6 and fills the single_data fields from a 0xd3
		 * or 0xc8 native-data field. It returns 0, -1, -2 or -3.
		 */
		int Parse_zwave_single_data(byte[] pkt) {
			int dataLen;
			int tmpInt;
			int tmpInt1;
			int retVal = 0;

			// magic id
			if (pkt[0] == (byte) 0xab && pkt[1] == (byte) 0xcd) {

				if (1 != pkt[6]) {
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
					retVal = -2;
				} else {
					// GSS_MSG_TYPE
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op) {// GSS_MSG_TRANSPARENT_REP_PACKET
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						retVal = -3;
					} else {
						int next_value_len = 0;
						// data[]
						dataLen = (Utility.toUnsigned(pkt[2]) << 8)
								+ (Utility.toUnsigned(pkt[3]));

						/*TYPE+LEN = 2*/
						tmpInt = 6;

						// Each field has a tag byte, a length byte and a value. The loop ends when
						// the offset reaches the frame's 16-bit length from bytes 2 and 3.
						while (tmpInt < dataLen) {
							switch (pkt[tmpInt]) {
							case (byte) 0xf9: // GSS_MSGTYPE_NATIVE_DATA
								// Inside a 0xf9 field, the two bytes after the tag and length form
								// a 16-bit subtype that chooses the layout, for example 0x00 0xd3.
								tmpInt1 = tmpInt + 2;
								int zwave_type = ((Utility.toUnsigned(pkt[tmpInt1])) << 8)
									+ Utility.toUnsigned(pkt[tmpInt1 + 1]);
								switch (zwave_type) {
									case 0xd3:	//allinfo command
										zd = new ZwaveAllInfoData(); 
										
										// All following offsets are measured from index_t, which
										// is the field start plus 3.
										int index_t = tmpInt1 + 1;									
										single_data_node_index = Utility.toUnsigned(pkt[index_t + 6]);
										zd.capability = single_data_capability = Utility.toUnsigned(pkt[index_t + 7]);
										zd.security = single_data_security = Utility.toUnsigned(pkt[index_t + 8]);
										zd.reserved = single_data_reserved = Utility.toUnsigned(pkt[index_t + 9]);
										zd.basic = single_data_basic= Utility.toUnsigned(pkt[index_t + 10]);
										zd.generic = single_data_generic= Utility.toUnsigned(pkt[index_t + 11]);
										zd.specific = single_data_specific= Utility.toUnsigned(pkt[index_t + 12]);
										zd.node_id = single_data_node_id = Utility.toUnsigned(pkt[index_t + 13]);										
										// The have-data value is the first byte of the 20-byte
										// name read next. Any name whose first byte is non-zero
										// counts as present.
										single_data_node_name_have_data = Utility.toUnsigned(pkt[index_t + 14]);
										// The name uses the platform default charset and keeps any
										// NUL padding inside the 20-byte range.
										zd.node_name = single_data_node_name = new String(Arrays.copyOfRange(pkt, index_t + 14, index_t + 34));
										zd.num_cmds = single_data_num_cmds = Utility.toUnsigned(pkt[index_t + 34]);

										parseGenericType(single_data_generic, single_data_specific);
										
										zd.support_notification_type = support_notification_type;
										zd.support_switch_type = support_switch_type;
										zd.support_sensor_type = support_sensor_type;
										
										if (single_data_num_cmds > 0) {
											for (int m = 0; m < single_data_num_cmds; m++) {										
												// Command entries are 28 bytes apart. Each holds a
												// length, class and command byte, followed by 25
												// parameter bytes that start at the first parameter
												// byte. With two entries, the second is read from
												// offset 63 instead of 35.
												single_cmdLen = Utility.toUnsigned(pkt[index_t + 35]);
												single_cmd_class = Utility.toUnsigned(pkt[index_t + 36]);
												single_cmd  = Utility.toUnsigned(pkt[index_t + 37]);
												single_Parameters_single = Utility.toUnsigned(pkt[index_t + 38]);
												
												single_Parameters = Arrays.copyOfRange(pkt, index_t + 38, index_t + 63);
												zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, 
														single_cmd, single_Parameters, zd.generic, zd.specific, 
														zd.support_notification_type, routing_sensor_binary);
												
												index_t += 28;
											}
										}
																				
										break;
										
									case 0xc8:
										// The 0xc8 layout uses the same fields as 0xd3, but
										// measured from offset 14 past tmpInt1. It sets the
										// display name instead of the support flags.
										tmpInt1 = tmpInt1 + 1;

										if (NewHomeListPage.Debug_only) {
											// next_value_len comes from an earlier 0x66 field and
											// sets how many leading bytes of the whole packet are
											// logged.
											for (int ii = 0; ii < next_value_len; ++ii) {// print out
												Log.i("Qoo", String.format("ii[%d] = 0x%x", ii, pkt[ii]));
											}
										}	
										
										single_data_node_index = Utility.toUnsigned(pkt[tmpInt1 + 14]);
										single_data_capability = Utility.toUnsigned(pkt[tmpInt1 + 15]);
										single_data_security = Utility.toUnsigned(pkt[tmpInt1 + 16]);
										single_data_reserved = Utility.toUnsigned(pkt[tmpInt1 + 17]);
										single_data_basic = Utility.toUnsigned(pkt[tmpInt1 + 18]);
										single_data_generic= Utility.toUnsigned(pkt[tmpInt1 + 19]);
										single_data_specific= Utility.toUnsigned(pkt[tmpInt1 + 20]);
										single_data_node_id= Utility.toUnsigned(pkt[tmpInt1 + 21]);										
										single_data_node_name_have_data = Utility.toUnsigned(pkt[tmpInt1 + 22]);
										single_data_node_name = new String(Arrays.copyOfRange(pkt, tmpInt1 + 22, tmpInt1 + 42));
										single_data_num_cmds = Utility.toUnsigned(pkt[tmpInt1 + 42]);

										parseSingleGenericType(single_data_generic, single_data_specific);
										// Updates the type label of an open naming dialog and
										// clears its text box, so the user names the device shown
										// in the reply.
										if (device_type_name != null) {	
											device_type_name.setText(getResources().getString(
														R.string.zwave_device_type) + " " + single_support_device_name);
											
											node_name.setText("");
										}

										break;

									default:	//do nothing
										break;
								}
								break;

							// support cmd list
							case 0x66:
								// Stores the 16-bit value of a command-list field. The 0xc8 branch
								// uses it only for debug logging.
								tmpInt1 = tmpInt + 2;
								next_value_len = (Utility.toUnsigned(pkt[tmpInt1]) << 8)
									+ Utility.toUnsigned(pkt[tmpInt1 + 1]);
								break;

							default:	//do nothing
								break;
							}

							// Moves past the value. For example, a field at offset 6 with length
							// byte 3 moves to offset 11.
							tmpInt1 = Utility.toUnsigned(pkt[tmpInt + 1]);
							tmpInt = tmpInt + tmpInt1 + 2;						
						}	// end of while (tmpInt < dataLen)

						Log.i(_TAG, "Parse zwave single data done!");
					}
				}
			} else {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				retVal = -1;
			}

			return retVal;
		}

		/**
		 * Sets single_support_device_name to a localized label for a generic/specific pair. Unlike
		 * parseGenericType it resets nothing first, so an unlisted generic, or generic 0x6 with
		 * specific outside 1 to 3, keeps the previous label, which is null before any match.
		 */
		void parseSingleGenericType(int generic, int specific) {
			switch (generic) {
			case 0x1:
				switch (specific) {
				case 0x1:
				case 0x2:
				case 0x3:
				case 0x4:
				case 0x6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
					break;
				}
				break;
	
			case 0x2:
				switch (specific) {
				case 0x1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
					break;
				case 0x2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
					break;
				case 0x3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
					break;
				case 0x4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
					break;
				case 0x5:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
					break;
				case 0x6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
					break;
				case 0x7:
					single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
					break;
				}
				break;
	
			case 0x3:
				switch (specific) {
				case 0x4:
				case 0x11:
					single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
					break;
	
				case 0x12:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
					break;
				}
				break;
	
			case 0x4:
				switch (specific) {
				case 0x1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
					break;
				}
				break;
	
			case 0x5:
				single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
				break;
	
			case 0x6:
				switch (specific) {
				case 0x1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
					break;
				
				case 0x2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
					break;
				
				case 0x3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
					break;
				}
				break;
			
			case 0x7:
				single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
				break;
			
			case 0x8:
				switch (specific) {
				case 0x1:
				case 0x2:
				case 0x3:
				case 0x4:
				case 0x5:
				case 0x6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
					break;
					
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
					break;
				}
				break;
			
			case 0x9:
				single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
				break;
				
			case 0xf:
				switch (specific) {
				case 0x1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				}
				break;
	
			case 0x10:
				switch (specific) {
				case 0x1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				case 0x2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
					break;
				case 0x3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
					break;
				case 0x4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
					break;
				case 0x5:
					single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
					break;
				case 0x6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				}
				break;
	
			case 0x11:
				switch (specific) {
				case 0x01:
					single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
					break;
				case 0x02:
					single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
					break;
				case 0x03:
				case 0x05:
				case 0x06:
				case 0x07:
					single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
					break;
				case 0x04:
					single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
					break;
				case 0x08:
					single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
					break;				
				}
				break;
	
			case 0x12:
				switch (specific) {
					case 0x01:
					case 0x02:
					case 0x03:
					case 0x04:
						single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
					default:
						single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
										
				}
				break;
	
			case 0x13:
				switch (specific) {
				case 0x01:
				case 0x02:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				}
				break;
	
			case 0x15:
				single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
				break;
	
			case 0x16:
				single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
				break;
	
			case 0x17:
				single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
				break;
	
			case 0x18:
				single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
				break;
	
			case 0x20:
				switch (specific) {
				case 0x01:
					single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
					break;
				case 0x20:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				}
				break;
	
			case 0x21:
				single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_multilevel);
				break;
	
			case 0x30:
				single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
				break;
	
			case 0x31:
				switch (specific) {
				case 0x1:
				case 0x2:
				case 0x3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
					break;
				}
				break;
	
			case 0x40:
				switch (specific) {
				case 0x1:
				case 0x2:
				case 0x3:
				case 0x4:
				case 0x5:
				case 0x6:
				case 0x7:
				case 0x8:
				case 0x9:
				case 0x0a:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
					break;
				}
				break;
	
			case 0x50:
				single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
				break;
				
			case 0xA1:
				switch (specific) {
				case 0x1:
				case 0x2:
				case 0x3:
				case 0x04:
				case 0x05:
				case 0x0B:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
	
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x09:
				case 0x0A:
					single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
					break;
	
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				}
				break;
	
			case 0xFF:
				single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
				break;
	
			default:
				break;
			}
		}

		/**
		 * Returns -1, -2 or -3 for a bad magic, version or type, the same checks as the
		 * single-data parser. Otherwise it returns 0 for success or the reported failure code.
		 * With no 0x09 or 0x0a field, the result stays 1, which selete_show_dialog_type shows as
		 * the node-limit error.
		 */
		int parseReply(byte[] pkt) {
			int dataLen;
			int tmpInt;
			byte failedReason;

			// magic id
			if (pkt[0] == (byte) 0xab && pkt[1] == (byte) 0xcd) {

				if (1 != pkt[6]) {
					Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
					failedReason = -2;
				} else {
					// GSS_MSG_TYPE
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op) {// GSS_MSG_TRANSPARENT_REP_PACKET
						Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						failedReason = -3;
					} else {
						// Both codes start at 1, so a reply must clear them explicitly to count as
						// success.
						failedReason = 1;
						byte responseCode = 1;
	
						// temporary variable
						byte modelID = 0;
	
						int next_value_len = 0;
						dataLen = (Utility.toUnsigned(pkt[2]) << 8) + (Utility.toUnsigned(pkt[3]));

						/*TYPE+LEN = 2*/
						tmpInt = 6;
	
						// for self-debug
						if (NewHomeListPage.Debug_only) {
							for (int i = 0; i < dataLen; ++i) {// debug print out
								Log.i(_TAG,String.format("data [%d] = 0x%x", i, pkt[i]));
							}
						}
						// for self-debug END
						while (tmpInt < dataLen) {
							// Field 0x09 sets the response code and field 0x0a the failure reason.
							// Each is one signed byte, so values above 127 come out negative and
							// fall to the default dialog.
							switch (pkt[tmpInt]) {
							case (byte) 0x09:// responseCode
								responseCode = pkt[tmpInt + 2];
								break;
	
							case (byte) 0x0a:// failedReason
								failedReason = pkt[tmpInt + 2];
								break;
	
							// support cmd list
							case 0x66:
								// Any command-list field with a non-zero length forces success
								// further down, whatever codes came before it.
								next_value_len = (Utility.toUnsigned(pkt[tmpInt + 2]) << 8)
									+ Utility.toUnsigned(pkt[tmpInt + 3]);
								break;
	
							default:
								break;
							}
							// Same tag-length step as in the single-data parser: skip two header
							// bytes plus the value length.
							tmpInt = tmpInt + Utility.toUnsigned(pkt[tmpInt + 1]) + 2;									
						}	// end of while (tmpInt < dataLen)
	
						if (0 != next_value_len) {
							failedReason = 0;
							responseCode = 0;
						}
						Log.d(_TAG, "Parse done!");
	
						// A response code of 0 overrides any failure reason. For example, 0x09
						// with 0 and 0x0a with 5 gives 0, while 0x09 with 1 and 0x0a with 5 gives
						// 5, which shows the busy dialogs.
						if (0 == responseCode) {
							Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
							failedReason = 0;
						} else {
							Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
	
			return failedReason;
		}

	}
}
