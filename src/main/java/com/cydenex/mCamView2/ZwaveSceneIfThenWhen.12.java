package com.cydenex.mCamView2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveShareData;

public class ZwaveSceneIfThenWhen extends BaseActivity { 
	CameraData cd;
	Bundle bundle;	
	Intent intent;
	String[] Admin_data = new String[2];

	CustomProgressDialog custom_dialog;
	public boolean is_save_change_finish = false;  
	
	ZwaveSceneAllInfoData scene_single_data;
	
	ZwaveSceneAllInfoData scene_single_data_new;
	
	HorizontalScrollView scroll_if;
	HorizontalScrollView scroll_then;
	HorizontalScrollView scroll_when;
	
	Button update_btn;
	
	ZwaveShareData shareData = ZwaveShareData.instance();	
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	
	int patrolPostion = -1;
	
	@Override
	protected void onStop() {
		boolean isScreenOn;

		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

		// isInteractive exists from API 20, and older versions use isScreenOn. The page is
		// finished only when it stops because the screen went off, and stays when another activity
		// covers it.
		if (Build.VERSION.SDK_INT >= 20) {
			// API 20
			isScreenOn = pm.isInteractive();
			if (!isScreenOn) {
				this.finish();
			}
		} else {
			isScreenOn = pm.isScreenOn();
			if (!isScreenOn) {
				this.finish();
			}
		}

		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		bundle = new Bundle();
		// Saved credentials are touched only when Admin_data[0] is set. save_admin 1 restores them
		// from Admin_data, and any other value clears them.
		if (Admin_data[0] != null) {
			if (1 == cd.save_admin) {
				cd.save_account = Admin_data[0];
				cd.save_password = Admin_data[1];
			}
			else {
				cd.save_account = "";
				cd.save_password = "";
			}
		}
		// The room and device data are put back into the shared singleton before leaving.
		shareData.roomData = zRoomData_get;  
    	shareData.deviceData = zData_get;  
    	
		bundle.putSerializable("CameraData", cd);
		Intent zw_intent = new Intent();
		zw_intent.putExtras(bundle);							
		// The result is set before the save prompt, so it is already in place whichever button
		// later finishes the activity.
		setResult(RESULT_OK, zw_intent);		
		
		if (update_btn != null && update_btn.getVisibility() == View.VISIBLE) {//此頁有更新
				
				// The prompt cannot be cancelled, so leaving always passes through Yes (save) or
				// No (finish without saving).
				AlertDialog dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)   
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							is_save_change_finish = true;
							try {
								// A failure to show the progress dialog is only logged, so the
								// edited fields are still copied and the command is still sent.
								if (custom_dialog != null) {
									custom_dialog.setMessage(getString(R.string.settings_updated));    
									if (!custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								}
							}
							catch (NullPointerException e) {
								Log.i("ZwaveSceneIfThenWhen", e.toString());
							}
							catch (IllegalArgumentException e) {
								Log.i("ZwaveSceneIfThenWhen", e.toString());
							}
							catch (WindowManager.BadTokenException e) {
								Log.i("ZwaveSceneIfThenWhen", e.toString());
							}
							
							// The edited event, action, count, schedule, weekday and house-mode
							// fields are copied onto scene_single_data before send_zwave_cmd(23)
							// runs.
							scene_single_data.event_cmd_Status_list =  scene_single_data_new.event_cmd_Status_list;
							scene_single_data.action_cmd_Status_list =  scene_single_data_new.action_cmd_Status_list;
							scene_single_data.num_event = scene_single_data_new.num_event;
							scene_single_data.num_action = scene_single_data_new.num_action;
							scene_single_data.num_cmds = scene_single_data_new.num_cmds;
							scene_single_data.schedule_method = scene_single_data_new.schedule_method;
							scene_single_data.time_weekday_flag = scene_single_data_new.time_weekday_flag;	
							scene_single_data.houseMode = scene_single_data_new.houseMode;
							
							send_zwave_cmd(23);
						}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
				}).setCancelable(false).create();
				dialog.show();
		}
		else{	
			// Without unsaved changes the page closes at once, and the result set above goes back
			// with it.
			finish();
			super.onBackPressed();
		}
		Log.i("ZwaveSceneIfThenWhen","onBackPressed");
		
	}

	/**
	 * btn_type 1 opens the trigger-delay dialog for any camera_value. Otherwise camera_value 32
	 * opens the patrol position picker, and any other value opens a confirmation that leads to
	 * that feature's settings page.
	 */
	public AlertDialog camera_feature_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, int btn_type) {
		AlertDialog dialog = null;
		
		if (1 == btn_type) {
			LayoutInflater switch_factory = LayoutInflater.from(this);

			final View switch_textEntryView = switch_factory.inflate(R.layout.zwave_scene_camera_feature_dialog, null);
			final EditText trigger_after_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_after_edit_text);

			trigger_after_edit_text.setText("" + cmd_data.remain_sec);

			TextView change_settings_click = (TextView) switch_textEntryView.findViewById(R.id.change_parameter_text);
			change_settings_click.setText(this.getString(R.string.change_settings));

			change_settings_click.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only camera_value 1, 4 and 16 open NewHomeSensor; other values do nothing on
					// click.
					switch (cmd_data.camera_value){
						case 1:
						case 4:
						case 16:
							startActivity(getIntent().setClass(ZwaveSceneIfThenWhen.this, NewHomeSensor.class));
							break;
					}
				}
				});


			// For camera_value 8 the link is hidden but still takes space in the layout.
			if (8 == cmd_data.camera_value){
				change_settings_click.setVisibility(View.INVISIBLE);
			}

			dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
				.setTitle(getResources().getString(R.string.zwave_room_for_name)+" "+getResources().getString(R.string.zwave_device_sensor))
				.setMessage(getResources().getString(R.string.set_trigger_push_notification))
				.setView(switch_textEntryView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String input_string = trigger_after_edit_text.getText().toString();
						// Empty input shows a message and leaves remain_sec unchanged; the dialog
						// still closes.
						if (input_string == null || input_string.equalsIgnoreCase("")){
							new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
								.setTitle(R.string.trigger_after_value_can_not_be_empty)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}
							).show();
						}
						else{
							// Input above 3600 is rejected and 3600 itself is accepted, so 3600
							// passes and 3601 shows the limit message. remain_sec keeps its old
							// value on rejection.
							int input_int = Integer.parseInt(input_string);
							int hour = 3600;
							if (hour < input_int){
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
									.setTitle(R.string.trigger_after_value_over_than_limit_value)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}
									).show();
							}
							else{//值正確
								cmd_data.remain_sec = Integer.parseInt(trigger_after_edit_text.getText().toString());
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setCancelable(false).create();
			
		}
		else if (32 == cmd_data.camera_value){
			LayoutInflater factory = LayoutInflater.from(this);
			View patrol_select_positionView = factory.inflate(R.layout.patrol_select_position_view, null);

			final CheckBox potrol_postion1 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion1);
			final CheckBox potrol_postion2 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion2);
			final CheckBox potrol_postion3 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion3);
			final CheckBox potrol_postion4 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion4);
			final CheckBox potrol_postion5 = (CheckBox) patrol_select_positionView.findViewById(R.id.potrol_postion5);

			// cmdLen 0 to 4 selects boxes 1 to 5, and any other value leaves every box unchecked.
			// This runs before the listeners are attached, so it does not change patrolPostion.
			switch(cmd_data.cmdLen){
				case 0:
					potrol_postion1.setChecked(true);
					break;
				case 1:
					potrol_postion2.setChecked(true);
					break;
				case 2:
					potrol_postion3.setChecked(true);
					break;
				case 3:
					potrol_postion4.setChecked(true);
					break;
				case 4:
					potrol_postion5.setChecked(true);
					break;
			}

			potrol_postion1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion2.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion4.setChecked(false);
						potrol_postion5.setChecked(false);

						// The other boxes are unchecked before patrolPostion is set, because each
						// of their listeners writes -1 when unchecked. Done in this order,
						// checking box 1 leaves patrolPostion at 0 rather than -1. The same
						// ordering holds in the four listeners below.
						patrolPostion = 0;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion4.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 1;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion2.setChecked(false);
						potrol_postion4.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 2;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion2.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion5.setChecked(false);

						patrolPostion = 3;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			potrol_postion5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked)
				{
					if (isChecked){
						potrol_postion1.setChecked(false);
						potrol_postion2.setChecked(false);
						potrol_postion3.setChecked(false);
						potrol_postion4.setChecked(false);

						patrolPostion = 4;
					}
					else{
						patrolPostion = -1;
					}
				}
			});

			dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
				.setTitle(getResources().getString(R.string.patrol_select_position))
				.setView(patrol_select_positionView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// A negative patrolPostion means no box is checked, so OK then changes
						// nothing. The three rows are cleared so that create_if_than_ui starts
						// from empty containers.
						if (patrolPostion >= 0){
							cmd_data.cmdLen = patrolPostion;
							scroll_if.removeAllViews();
							scroll_then.removeAllViews();
							scroll_when.removeAllViews();

							create_if_than_ui();
						}
					}
				}).setNegativeButton(R.string.patrol_change_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent _intent = new Intent();
					  	Bundle _bundle = new Bundle();
						_bundle.putSerializable("CameraData", cd);
						_bundle.putInt("OpenPatrolPanel", 1);
						_intent.putExtras(_bundle);
						_intent.setClass(ZwaveSceneIfThenWhen.this, LiveVideoActivityZ.class);
						// Request code 2 marks the return from the patrol panel.
						startActivityForResult(_intent, 2);
					}
				}).create();
		}
		else{
			dialog = new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
				.setMessage(getResources().getString(R.string.change_settings)+"?")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						intent.putExtras(bundle);
						// Values without a case, such as 16 or 32, close the dialog without
						// opening any page.
						switch (cmd_data.camera_value){
							case 1://存本地事件觸發

								intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleSD.class);
								startActivity(intent);

								break;
								
							case 2://存雲端事件觸發。
								intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleNasCloud.class);
								startActivity(intent);
								break;

							case 4://當有電子郵件觸發。	
								intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleEmailAlarm.class);
								startActivity(intent);
								break;

							case 8: //有外接警報觸發
									intent.setClass(ZwaveSceneIfThenWhen.this, OtherSettingsscheduleSpeakerAlarm.class);
								startActivity(intent);
								break;

							default:
								break;
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).setCancelable(false).create();
	
		}
		return dialog;
	}

	private void removeRule(RelativeLayout.LayoutParams params, int rule){
		if (Build.VERSION.SDK_INT >= 17) {
			///使用4.2版本以後才使用的方法,否則系統閃退
			params.removeRule(rule);
		}
		else{//舊版本
			//不能使用removeRule,系統會崩潰
			params.addRule(rule, 0);
		}
	}
}
