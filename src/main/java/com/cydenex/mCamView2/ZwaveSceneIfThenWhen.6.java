package com.cydenex.mCamView2;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import java.util.HashMap;

/**
 * An activity whose buttons show Z-Wave scene commands. The method below chooses each button's
 * image, text and edit dialog from the command's support flags.
 */
public class ZwaveSceneIfThenWhen extends BaseActivity {
	Button update_btn;
	boolean[] vlaues;// MultiCamnnelControl
	/**
	 * Per-channel checked state handed to the multichannel panel, indexed from 0.
	 */
	boolean[] checkVlaues;// MultiCamnnelControl
	CameraData cd;
	/**
	 * A value of 1 puts the thermostat, multichannel and colour panels into smart-button mode.
	 */
	int smart_show = 0;
	/**
	 * A value of 2 makes dimmer buttons open the colour dialog.
	 */
	int selectBtnNum = -1;
	ZwaveSceneAllInfoData.CmdStatus cmd_data_for_airc;
	Button airbtn;
	ZwaveSceneAllInfoData.CmdStatus cmd_data_multichannel_switch;
	Button multibtn;
	int muti_switch_value;
	int switchNum;// MultiCamnnelControl
	int switchLevelNum;
	ZwaveParseData zData_get;
	ZwaveSceneAllInfoData scene_single_data_new;

	/**
	 * Builds or draws one scene command on btn. The first supported flag in this chain decides the
	 * branch, so a command that sets several flags only gets the earliest one, and moving a branch
	 * changes which image or dialog it gets. In dialog mode the matching dialog is built and
	 * returned. Otherwise the button's image or text is set and update_btn is shown. Some branches
	 * build a dialog in both modes, and some never build one, so the result can be null.
	 */
	public AlertDialog update_button_image_and_show_diaLog(ZwaveSceneAllInfoData.CmdStatus cmd_data, Button btn, boolean isShowDialog) {
		// update_btn is revealed only when drawing, not when a dialog is requested.
		if (!isShowDialog)
			update_btn.setVisibility(View.VISIBLE);
		boolean alarm_switch = false;
		AlertDialog alert_dialog = null;

		// Binary sensors open the on/off dialog in dialog mode. In display mode they show the on
		// image only when the status is exactly 1.
		if (1 == cmd_data.support_smoke) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_on_info_s));
				} else {
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.zwave_smoke_off_info_s));
				}
			}
		} else if (1 == cmd_data.support_motion ) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_motion_trigger_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_motion_normal_info_s);
				}
			}

		} else if (1 == cmd_data.support_window_door) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_window_open_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_window_close_info_s);
				}
			}
		}
		else if (1 == cmd_data.support_garage) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.garage_door_open_s);
				} else {
					btn.setBackgroundResource(R.drawable.garage_door_close_s);
				}
			}
		} else if (1 == cmd_data.support_luminance) {
			// The dialog is built in both modes. The text is drawn only when room_id is 0 or
			// below.
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				// A compare of -1 or 255 gets the "greater than" prefix and 1 gets "less than".
				// Any other value gets no prefix. The same mapping repeats in each sensor branch
				// below.
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}
				SpannableString s1 = new SpannableString(logic_str + cmd_data.live_str);
				SpannableString s2 = new SpannableString(cmd_data.scale_str);
				// RelativeSizeSpans on the same range multiply. For example, 3f then 0.85f draws
				// at 2.55 times the size, and 0.45f brings it to 1.35 times. The length test
				// includes the comparison prefix.
				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);

				// A "%" scale, compared without regard to case, picks the percent background. Any
				// other scale picks the other one.
				if (cmd_data.scale_str.equalsIgnoreCase("%"))
					btn.setBackgroundResource(R.drawable.new_home_lux_s);
				else
					btn.setBackgroundResource(R.drawable.new_home_lux_t_s);
				// 20 is the default right padding. Values of three or more characters get 55 and a
				// smaller span.
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				} else if (4 <= s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.45f), 0, s1.length(), 0);
				}

				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

				btn.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (1 == cmd_data.support_setpoint_thermostat) {
			alert_dialog = THERMOSTAT_TEMPERATURE_DIALOG(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				double temperture_c;
				SpannableString s1;

				try {
					// Integer.parseInt throws NumberFormatException for null or non-integer text
					// such as "21.5". Both cases show 0.
					temperture_c = (Integer.parseInt(cmd_data.live_str));
				} catch (NumberFormatException e) {
					temperture_c = 0.00;
				}

				// The value is converted only when the device scale differs from the display
				// preference. The cast truncates toward zero, so 77°F becomes 25 and 33°F becomes
				// 0, while 25°C becomes 77. When no conversion is needed, live_str is shown as
				// received.
				if (1 == cd.temperature_scale_is_Celsius) {
					btn.setBackgroundResource(R.drawable.thermostat_c_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0F"))
						s1 = new SpannableString(
								new Integer((int) (((double) temperture_c - 32) * 5 / 9)).toString());
					else
						s1 = new SpannableString(cmd_data.live_str);
				} else {
					btn.setBackgroundResource(R.drawable.thermostat_f_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0C"))
						s1 = new SpannableString(
								new Integer((int) (((double) temperture_c * 9 / 5) + 32)).toString());
					else
						s1 = new SpannableString(cmd_data.live_str);
				}

				btn.setPadding(0, 0, 20, 0);

				btn.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(1.6f), 0, s1.length(), 0);

				btn.setText(s1);
				btn.setTextColor(getResources().getColor(android.R.color.white));
			}
		} else if (1 == cmd_data.support_wall_controller) {
			
			// Wall controllers show the raw status number and never build a dialog.
			btn.setBackgroundResource(R.drawable.smart_color_button_n_s);

			int temp = cmd_data.cmd_on_off_status;
			SpannableString s1 = new SpannableString("" + temp);

			btn.setPadding(0, 0, 0, 0);

			btn.setGravity(Gravity.CENTER);
			s1.setSpan(new RelativeSizeSpan(2.3f), 0, s1.length(), 0);
			btn.setText(s1);
			btn.setTextColor(getResources().getColor(R.color.deepskyblue));

		} else if (1 == cmd_data.support_remote_control) {
			btn.setBackgroundResource(R.drawable.remote_s);
		} else if (1 == cmd_data.support_panic) {
			btn.setBackgroundResource(R.drawable.panic_on_s);
		} else if (1 == cmd_data.support_scene_control) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				btn.setBackgroundResource(R.drawable.sceneremote_s);

				SpannableString s1 = new SpannableString(cmd_data.live_str);

				btn.setPadding(0, 30, 0, 0);

				btn.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
				btn.setTextColor(getResources().getColor(android.R.color.white));
			}
		} else if (1 == cmd_data.support_ch4) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}
				btn.setBackgroundResource(R.drawable.mol_s);

				SpannableString s1 = new SpannableString(logic_str + cmd_data.live_str);
				SpannableString s2 = new SpannableString(cmd_data.scale_str);

				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);

				btn.setPadding(0, 10, 90, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				}

				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

				btn.setTextColor(getResources().getColor(R.color.white));
			}

		} else if (1 == cmd_data.support_temperature) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				double temperture_c;
				SpannableString s1;
				SpannableString s2;
				// Only null is turned into 0 here. Any other live_str must be an integer string,
				// or Integer.parseInt throws.
				if (null == cmd_data.live_str)
					temperture_c = 0.00;
				else
					temperture_c = (Integer.parseInt(cmd_data.live_str));

				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}

				if (1 == cd.temperature_scale_is_Celsius) {
					btn.setBackgroundResource(R.drawable.new_home_c_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0F")) {
						s1 = new SpannableString(
								logic_str + new Integer((int) (((double) temperture_c - 32) * 5 / 9))
										.toString());
						s2 = new SpannableString("\u00B0C");
					} else {
						s1 = new SpannableString(logic_str + cmd_data.live_str);
						s2 = new SpannableString(cmd_data.scale_str);
					}
				} else {
					btn.setBackgroundResource(R.drawable.new_home_f_s);
					if (cmd_data.scale_str.equalsIgnoreCase("\u00B0C")) {
						s1 = new SpannableString(logic_str + new Integer((int) (((double) temperture_c * 9
								/ 5) + 32)).toString());
						s2 = new SpannableString("\u00B0F");
					} else {
						s1 = new SpannableString(logic_str + cmd_data.live_str);
						s2 = new SpannableString(cmd_data.scale_str);
					}
				}
				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				} else if (4 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.65f), 0, s1.length(), 0);
				}

				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

				btn.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (1 == cmd_data.support_multilevel_sensor) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}
				String sensorValue = cmd_data.live_str;
				String sensorScale = " " + cmd_data.scale_str;
				SpannableString s1 = new SpannableString(sensorValue);
				SpannableString s2 = new SpannableString(sensorScale);

				btn.setPadding(0, 0, 20, 10);

				btn.setGravity(Gravity.CENTER);
				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(0.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(logic_str + s1, Html.fromHtml("<font face=\"arial\">" + s2)));

				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.round_s);
			}
		} else if (1 == cmd_data.support_humidity) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			if (0 >= cmd_data.room_id) {
				String logic_str = "";
				if (-1 == cmd_data.compare || 255 == cmd_data.compare) {
					logic_str = getString(R.string.big_than);
				} else if (1 == cmd_data.compare) {
					logic_str = getString(R.string.small_than);
				}

				btn.setBackgroundResource(R.drawable.new_home_humidity_s);
				SpannableString s1 = new SpannableString(logic_str + cmd_data.live_str);
				SpannableString s2 = new SpannableString(cmd_data.scale_str);

				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				} else if (4 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.65f), 0, s1.length(), 0);
				}
				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
				btn.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (1 == cmd_data.support_battery) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);

			btn.setTextColor(getResources().getColor(R.color.white));
			SpannableString s1 = new SpannableString(cmd_data.live_str);
			SpannableString s2 = new SpannableString(cmd_data.scale_str);
			s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
			btn.setPadding(0, 0, 20, 0);
			if (3 == s1.length()) {
				btn.setPadding(0, 0, 55, 0);
				s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
			}
			s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);

			btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));

			// live_str must parse as an integer. The ranges are 100, 75–99, 50–74, 25–49 and 0–24.
			// Anything negative or above 100 replaces the text with the low-power string.
			int battery_percent = Integer.parseInt(cmd_data.live_str);
			if (100 == battery_percent) {
				btn.setBackgroundResource(R.drawable.zwave_battery_100_info);
			} else if (75 <= battery_percent && 100 > battery_percent) {
				btn.setBackgroundResource(R.drawable.zwave_battery_80_info);
			} else if (50 <= battery_percent && 75 > battery_percent) {
				btn.setBackgroundResource(R.drawable.zwave_battery_40_info);
			} else if (25 <= battery_percent && 50 > battery_percent) {
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.zwave_battery_20_info);
			} else if (0 <= battery_percent && 25 > battery_percent) {
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.zwave_battery_0_info);
			} else {
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.drawable.zwave_battery_0_info);
				s1 = new SpannableString(getResources().getString(R.string.zwave_power_low));
				s1.setSpan(new RelativeSizeSpan(2.5f), 0, s1.length(), 0);
				btn.setText(TextUtils.concat(s1));
			}

			// This runs last, so the button always ends with this background whatever range
			// matched above. Only the low-power text change survives.
			btn.setBackgroundResource(R.drawable.new_home_battery_s);
		} else if (1 == cmd_data.support_alarm && 1 == cmd_data.isControllble) {
			// This scans every node entry with the same node_id. The last command with access
			// control 2 or 3 sets isSpecial, and other values leave it as it was. Then 2 picks the
			// six-tone siren dialog, 3 picks the siren dialog, and 0 picks the binary dialog.
			int isSpecial = 0;
			for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){

				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_access_control==2){
							isSpecial=2;
						}else if(zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_access_control==3){
							isSpecial=3;
						}
					}
				}
			}
			if (isShowDialog && isSpecial==2)
				alert_dialog = for_philioSiren6_AlertDialog(cmd_data, btn);
			else if (isShowDialog && isSpecial==3)
				alert_dialog = for_philioSiren_AlertDialog(cmd_data, btn);
			else if (isShowDialog && isSpecial==0)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (1 == cmd_data.support_co) {
			btn.setBackgroundResource(R.drawable.co_off);
		} else if (1 == cmd_data.support_co2) {
			btn.setBackgroundResource(R.drawable.scene_co_off);
		} else if (1 == cmd_data.support_heat) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_water) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_flooded_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.housenoflooding_s);
				}
			}
		} else if (1 == cmd_data.support_freeze) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_tamper) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.tamper_on_s);
				} else {
					btn.setBackgroundResource(R.drawable.tamper_off_s);
				}
			}
		} else if (1 == cmd_data.support_aux) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_tilt) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_glass_break) {
			btn.setBackgroundResource(R.drawable.zwave_info_scene_list);
		} else if (1 == cmd_data.support_curtain) {
			alert_dialog = switch_seekbar_AlertDialog(cmd_data, btn);
			Log.e("CurtainLog", "cmd_data.cmd_on_off_status="+cmd_data.cmd_on_off_status);
			if (cmd_data.cmd_on_off_status > 0) {
				btn.setBackgroundResource(R.drawable.zwave_curtain_on_info_s);
			} else {
				btn.setBackgroundResource(R.drawable.zwave_curtain_off_info_s);
			}
		} else if (1 == cmd_data.isControllble && 1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 1 == cmd_data.support_multilevel_switch) {
			int isSceneControl=0;
			for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){

				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_access_control==3){
							isSceneControl=a;
						}
					}
				}
			}
			if (isShowDialog && isSceneControl>0)
				alert_dialog = for_philioSiren_AlertDialog(cmd_data, btn);
			else if (isShowDialog && isSceneControl==0)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (1 == cmd_data.isControllble && 1 == cmd_data.support_alarm) {
			if (cmd_data.cmd_on_off_status > 0) {
				btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
			} else {
				btn.setBackgroundResource(R.drawable.buzzer_d_s);
			}
		} else if (alarm_switch && 1 == cmd_data.support_switch) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (cmd_data.support_multichannal_switch > 0) {
			// The masks compare only the low eight bits, so a signed byte of -1 also matches 0xff.
			if (0x03 == cmd_data.parameters[3]) {
				if ((cmd_data.parameters[4] & 0xff) == 0xff) {
					btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
				}
				if (isShowDialog)
					alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			} else {
				// The command and button are kept in fields so they outlive this call.
				cmd_data_multichannel_switch = cmd_data;
				multibtn = btn;
				
				btn.setOnClickListener(new View.OnClickListener() {  

					@Override  
					public void onClick(View v) {  
						// Every scene action for this node adds its parameters[1] into multiCheck,
						// so multiCheck ends up as the set of channels the scene touches. When the
						// low eight bits of the value exceed 0x80, the sum is cut to seven bits,
						// so 0x81 contributes 1. Otherwise it is cut to eight bits. multiTrue
						// keeps the value of the last action whose parameters[4] is non-zero.
						int multiCheck=0,multiTrue=0;
						for (int MultiAdd=0 ; MultiAdd <scene_single_data_new.action_cmd_Status_list.size();MultiAdd++){
							if (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).node_id == 
									cmd_data.node_id){
								if (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[4] == 0){
									if((scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]&0xff)>0x80){
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0x7F));
									}else{
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0xFF));
									}
									Log.e("MultiChannelLog","Multi off:"+multiCheck);
								}else{
									if((scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]&0xff)>0x80){
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0x7F));
									}else{
										multiCheck=( (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]+multiCheck)&(0xFF));
									}
									multiTrue=(scene_single_data_new.action_cmd_Status_list.get(MultiAdd).parameters[1]&0xff);
									Log.e("MultiChannelLog","Multi on:"+multiCheck+",multiTrue:"+multiTrue);
								}
							}
						}

						// The channel counts and names come from the first node entry with a
						// matching node_id. Both counts stay 0 when no entry matches.
						switchNum=0;
						switchLevelNum=0;
						HashMap<Integer,String> channelName=new HashMap<Integer,String>();
						for (int i=0;i<zData_get.ZwaveAllInfoDataArray.size();i++){
							if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(i).node_id){
								switchNum=zData_get.ZwaveAllInfoDataArray.get(i).isMulti;
								switchLevelNum=zData_get.ZwaveAllInfoDataArray.get(i).isMultiLevel;
								channelName=zData_get.ZwaveAllInfoDataArray.get(i).multi_channel_name;
								break;
							}
						}
						vlaues=null;
						checkVlaues = null;
						// Both arrays take the larger of the two channel counts and are rebuilt on
						// every click, so a panel never sees state from an earlier click.
						if (switchNum>=switchLevelNum){
							vlaues=new boolean[switchNum];
							checkVlaues = new boolean[switchNum];
						}else{
							vlaues=new boolean[switchLevelNum];
							checkVlaues = new boolean[switchLevelNum];
						}
						int ab;
						int a=multiCheck;
						if (switchNum>=switchLevelNum){
							for(ab=0;ab<switchNum;ab++){
								// In switch mode, bit ab of multiCheck checks channel ab. For
								// example, 5 (binary 101) checks channels 0 and 2.
								if ((a>>ab>0) && (((a>>ab)%2)==1)){
									checkVlaues[ab]=true;
								}else{
									checkVlaues[ab]=false;
								}
								Log.e("MultiChannelLog","a >> "+ab+" ="+(a>>ab));
							}
						}else{
							for(ab=0;ab<switchLevelNum;ab++){
								// In level mode, channel ab is checked whenever multiCheck shifted
								// right by ab is still above zero. That checks every channel up to
								// the highest set bit, so 5 checks channels 0, 1 and 2.
								if (a>>ab>0){
									checkVlaues[ab]=true;
								}else{
									checkVlaues[ab]=false;
								}
							}
						}
						a=multiTrue;
						// A multiTrue above 128 is read as a bitmask, lowest bit first. For
						// example, 133 (binary 10000101) turns on channels 0 and 2, and channel 7
						// when there are eight channels. Otherwise the single channel in
						// parameters[1], numbered from 1 and limited to 1 through 8, is turned on
						// only when parameters[4] is 0xff or 99.
						if(a>128){
							if (switchNum>=switchLevelNum){
								for(ab=0;ab<switchNum;ab++){

									if((a%2)==0){
										vlaues[ab]=false;							
									}else if((a%2)==1){
										vlaues[ab]=true;
									}
									a=a/2;
								}
							}else{
								for(ab=0;ab<switchLevelNum;ab++){
									if((a%2)==0){
										vlaues[ab]=false;		
									}else if((a%2)==1){
										vlaues[ab]=true;
									}
									a=a/2;
								}
							}
						}else if (((cmd_data.parameters[1]&0xff)<0x09)&&
								  ((cmd_data.parameters[4] & 0xff) == 0xff||(cmd_data.parameters[4] & 0xff) == 99) &&
								   (cmd_data.parameters[1]&0xff)!=0x00){
							vlaues[cmd_data.parameters[1]-1]=true;
						}
						MultiChannelPanel multiControlDialog = new MultiChannelPanel(ZwaveSceneIfThenWhen.this, R.style.CustomProgressDialog);
						// With smart_show at 1, the panel gets a channel count of 0 and no channel
						// names.
						if(smart_show==1){
							multiControlDialog.setonoff(vlaues, 0, true,checkVlaues);
						}else if (switchNum>=switchLevelNum)
							multiControlDialog.setonoff(vlaues, switchNum, true,checkVlaues,channelName,cmd_data.remain_sec);
						else
							multiControlDialog.setSceneOnOff(vlaues, switchLevelNum, true,true,checkVlaues,channelName,cmd_data.remain_sec);
						// The panel can only be closed from inside. Its result is delivered to
						// msgHandler.
						multiControlDialog.setCancelable(false);
						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();
					}  
				});
				// The off image needs all of these: at most one scene action for this node, no on
				// or multi status, and parameters[4] neither 0xff nor 99.
				int power_on=0;
				for (int MultiAdd=0 ; MultiAdd <scene_single_data_new.action_cmd_Status_list.size();MultiAdd++){
					if (scene_single_data_new.action_cmd_Status_list.get(MultiAdd).node_id == 
							cmd_data.node_id){
						power_on+=1;
					}
				}
				if(power_on<=1 && cmd_data.cmd_on_off_status<=0 && cmd_data.cmd_multi_status<=0 && (cmd_data.parameters[4] & 0xff) != 0xff && (cmd_data.parameters[4] & 0xff) != 99){
					btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
				}else{
					btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
				}
			}

		} else if (1 == cmd_data.support_switch) {
			if (1 == cmd_data.support_multilevel_switch) {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_dimmer_info_on_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_dimmer_info_off_s);
				}
				if (99 == cmd_data.cmd_on_off_status) {// a level of 99 is shown as 100
					cmd_data.cmd_on_off_status = 100;
					muti_switch_value=100;
				}else{
					muti_switch_value=cmd_data.cmd_on_off_status;
				}

				// selectBtnNum 2 opens the colour dialog instead of the level slider. smart_show
				// is passed through only when it is 1.
				if (selectBtnNum == 2){
					if (smart_show==1){
						alert_dialog = switchColorAlertDialog(cmd_data, btn,smart_show);
					}else{
						alert_dialog = switchColorAlertDialog(cmd_data, btn,-1);
					}
				}
				else
					alert_dialog = switch_seekbar_AlertDialog(cmd_data, btn);

				// This shows the level after 99 has been mapped to 100.
				SpannableString s1 = new SpannableString(String.format("%d",cmd_data.cmd_on_off_status));
				SpannableString s2 = new SpannableString("%");
				btn.setPadding(0, 0, 5, 10);

				btn.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
				s1.setSpan(new RelativeSizeSpan(1f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(0.5f), 0, s2.length(), 0);

				btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\">" + s2)));
				btn.setTextColor(getResources().getColor(R.color.dimmer_text));

			} else {
				// In dialog mode a plain switch returns here, so the colorful image check below
				// does not run for it.
				if (isShowDialog) {
					alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
					return alert_dialog;
				}
				if (1 == cmd_data.support_wall_switch) {
					
					int isSceneControl=0;
					for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){
						
						if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
							for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
								if (zData_get.ZwaveAllInfoDataArray.get(a).support_other_type==1){
									isSceneControl=a;
								}
							}
						}
					}
					if (isSceneControl>0){
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
						} else {
							btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
						}
					}else{
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.water_valve_on_s);
						} else {
							btn.setBackgroundResource(R.drawable.water_valve_off_s);
						}
					}
				} else if (isGarageSwitch(cmd_data)) {
					if (cmd_data.cmd_on_off_status > 0) {
						btn.setBackgroundResource(R.drawable.basicset_on_s);
					} else {
						btn.setBackgroundResource(R.drawable.basicset_off_s);
					}						
				}
				else {
					int POWER_ID=0;
					for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){
						
						if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
							for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
								if (zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.get(b).support_power_management==1){
									POWER_ID=a;

								}
							}
						}
					}
					if (POWER_ID>0){
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
						} else {
							btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
						}
					}else{
						if (cmd_data.cmd_on_off_status > 0) {
							btn.setBackgroundResource(R.drawable.zwave_power_on_scene_list_s);
						} else {
							btn.setBackgroundResource(R.drawable.zwave_power_off_scene_list_s);
						}
					}

				}
			}
			// a node with a colorful command shows the colorful image instead
			int show_color_image =-1;
			// Only the first node entry with this node_id is examined. When one of its commands is
			// colorful, it replaces whatever image was set above.
			for (int i=0;i<zData_get.ZwaveAllInfoDataArray.size();i++){
				
				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(i).node_id){
					for (int j=0;j<zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size();j++){
						if (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(j).support_colorful)
						{
							show_color_image = 1;
						}	
					}

				break;
				}
			}
			if (show_color_image > 0) {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_s);
					
				} else {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_off_s);
				}
			}
		} else if (1 == cmd_data.support_colorful) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_colorful_info_off_s);
				}
			}

		} else if (1 == cmd_data.support_colorful_switch) {
			// a colorful switch keeps its button as it is
		} else if (1 == cmd_data.support_switch && 0 == cmd_data.support_alarm) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_alarm_sensor_on_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.buzzer_d_s);
				}
			}
		} else if (1 == cmd_data.support_power_meter ) {
			alert_dialog = switch_multilevel_AlertDialog(cmd_data, btn);
			// A live value longer than three characters gets smaller spans and a fixed padding of
			// 30.
			int b = cmd_data.live_str.length();

			// A parse_str that contains "Water" takes priority over the kWh scale test. Both
			// parse_str and scale_str must be non-null here.
			if (cmd_data.parse_str.contains("Water")) {
				btn.setBackgroundResource(R.drawable.new_home_water_m3);
			} else if (cmd_data.scale_str.contains(getResources().getString(R.string.zwave_device_kwh))) {
				btn.setBackgroundResource(R.drawable.new_home_power_kwh_s);
			} else {
				btn.setBackgroundResource(R.drawable.new_home_power_s);
			}
			SpannableString s1 = new SpannableString(cmd_data.live_str);
			SpannableString s2 = new SpannableString(cmd_data.scale_str);
			if(b>3){
				btn.setPadding(0, 0, 30, 0);
				s1.setSpan(new RelativeSizeSpan(2f), 0, s1.length(), 0);
				s2.setSpan(new RelativeSizeSpan(1f), 0, s2.length(), 0);
			}
			else{
				s1.setSpan(new RelativeSizeSpan(3f), 0, s1.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				if (3 == s1.length()) {
					btn.setPadding(0, 0, 55, 0);
					s1.setSpan(new RelativeSizeSpan(0.85f), 0, s1.length(), 0);
				}
				s2.setSpan(new RelativeSizeSpan(2.3f), 0, s2.length(), 0);
			}
			btn.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big></big>")));
			btn.setTextColor(getResources().getColor(R.color.white));
		}else if (1 == cmd_data.support_wall_switch ) {
			
			int POWER_ID=0;
			for (int a=0;a<zData_get.ZwaveAllInfoDataArray.size();a++){
				
				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(a).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(a).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(a).support_other_type==1){
							POWER_ID=a;
						}
					}
				}
			}
			if (POWER_ID>0){
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.zwave_wall_on_scene_list_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_wall_off_scene_list_s);
				}
			}else{
				if (cmd_data.cmd_on_off_status > 0) {
					btn.setBackgroundResource(R.drawable.water_valve_on_s);
				} else {
					btn.setBackgroundResource(R.drawable.water_valve_off_s);
				}
			}
		} else if (1 == cmd_data.support_thermostat) {
			cmd_data_for_airc = cmd_data;
			airbtn = btn;
			btn.setOnClickListener(new View.OnClickListener() {  

				@Override  
				public void onClick(View v) {  

					AirControllPanel airControllPanelDialog= new AirControllPanel (ZwaveSceneIfThenWhen.this,R.style.CustomProgressDialog);
					// With smart_show at 1, the panel gets the whole scene in smart-button mode.
					// Otherwise it gets only the scene data.
					if (smart_show==1){
						airControllPanelDialog.setSceneDatatoSmartButton(scene_single_data_new, smart_show);
					}else{
						int AirAdd;
						for ( AirAdd=0 ; AirAdd <scene_single_data_new.action_cmd_Status_list.size();AirAdd++){
							if (scene_single_data_new.action_cmd_Status_list.get(AirAdd).node_id == 
									cmd_data.node_id){
								if (scene_single_data_new.action_cmd_Status_list.get(AirAdd).support_thermostat == 1 ){
									break;
								}
							}
						}
						airControllPanelDialog.setSceneData(scene_single_data_new);
					}
					// Results from the panel are delivered to airHandler.
					airControllPanelDialog.setHandler(airHandler);
					airControllPanelDialog.show();
				}  
			});  
			// The image comes from the scene's airStatus, not from this command, so every
			// thermostat button in the scene shows the same state.
			if (scene_single_data_new.airStatus==0){
				btn.setBackgroundResource(R.drawable.airconditioner_s_off);
			}else{
				btn.setBackgroundResource(R.drawable.airconditioner_s);
			}
		} else if (1 == cmd_data.support_door_lock) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_door_close_scene_list_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_door_open_scene_list_s);
				}
			}
		} else if (1 == cmd_data.support_intrusion) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_motion_trigger_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_motion_normal_info_s);
				}
			}

		} else if (1 == cmd_data.routing_sensor_binary) {
			if (isShowDialog)
				alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
			else {
				if (1 == cmd_data.cmd_on_off_status) {
					btn.setBackgroundResource(R.drawable.zwave_window_open_info_s);
				} else {
					btn.setBackgroundResource(R.drawable.zwave_window_close_info_s);
				}
			}
		} else {
			// This counts only wired door or window detectors that do not also report water.
			int isSpecial1=0;
			for (int c=0;c<zData_get.ZwaveAllInfoDataArray.size();c++){
				if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(c).node_id){
					for (int b=0;b<zData_get.ZwaveAllInfoDataArray.get(c).cmd_Status_list.size();b++){
						if (zData_get.ZwaveAllInfoDataArray.get(c).cmd_Status_list.get(b).suppor_wired_door_window_detector==1 &&
						    zData_get.ZwaveAllInfoDataArray.get(c).cmd_Status_list.get(b).support_water != 1){
							isSpecial1=c;
						}
					}
				}
			}
			if (isSpecial1 > 0){
				if (isShowDialog)
					alert_dialog = switch_binary_AlertDialog(cmd_data, btn);
				else {
					if (1 == cmd_data.cmd_on_off_status) {
						btn.setBackgroundResource(R.drawable.sensorc_on_s);
					} else {
						btn.setBackgroundResource(R.drawable.sensorc_off_s);
					}
				}
			}
		}

		return alert_dialog;
	}
	/**
	 * Returns true when any node entry with the same node_id has a command list that DeviceUtil
	 * reports as a garage switch. Returns false when no entry matches or the list is empty.
	 */
	private boolean isGarageSwitch(ZwaveSceneAllInfoData.CmdStatus cmd_data) {
        boolean result = false;
        for (int i=0;i<zData_get.ZwaveAllInfoDataArray.size();i++){
            if (cmd_data.node_id==zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
                for (int j = 0; j < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); j++) {
                    if (DeviceUtil.isGarageSwitch(zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list))
                        result = true;
                }
            }
        }
        return result;
    }

}
