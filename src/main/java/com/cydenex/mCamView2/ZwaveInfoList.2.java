package com.cydenex.mCamView2;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.ArrayList;

// Handlers that update list buttons after Z-Wave and air-conditioner commands,
// and the shared state those handlers use.
public class ZwaveInfoList extends BaseFragment  implements AbsListView.OnScrollListener{

	public static View view;
	ZwaveAllInfoData zd;
	CameraData cd;

	/**
	 * This uses the static view's context, so view must be set before any toast is shown.
	 */
	void showToast(CharSequence msg) {
		Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	boolean colorPicker_power_on = false;

	/**
	 * Only the first entry of req_set_type is 1.
	 */
	int[] req_set_type = { 1, 0, 0, 0, 0 }, req_type = { 0, 0, 0, 0, 0 };

	int send_zwave_type, set_cmd_node_id;

	int[] send_cmd_data;

	ZwaveAllInfoData currentZwaveAllInfoData = null;

	boolean is_wait_progress_btn = false;
	boolean button_parse_done;
	boolean thread_done = false;
	boolean do_parse = false;

	int muti_switch_value;

	Long systime;

	int currentNewSetTemperature;
	int currentNewAirStatus;
	int currentNewFanPower;

	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	CustomProgressDialog load_dialog;

	
	
	boolean is_click_button = false;
	boolean is_have_clicked_button = false;

	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			is_wait_progress_btn = true;
			// A parse thread object is created for every message but is started only in the branch
			// below.
			Button_parse buttonParseThread = new Button_parse();

			is_click_button = true;
			// Only message 6 with a progress button present starts the progress display and the
			// parse thread, and it stamps systime when it does.
			if ((muti_switch_porgressBtnButton != null)
					&& (msg.what == 6 && msg.what != 0)) {
				setFadeOutAnim(currentProgressBtn);
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
				is_click_button = true;
				buttonParseThread.start();
			}

			switch (msg.what) {
			// Cases 0 and 5 only clear the four wait flags.
			case 0:
			case 5:
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
			case 1:
				send_zwave_cmd(32, msg.arg1, msg.arg2);
				break;
			case 2:
				// An arg1 of -1 sends nothing and clears the wait flags instead.
				if (msg.arg2 == 1 && msg.arg1 != -1) // on
					send_zwave_cmd(30, msg.arg1, 0);
				else if (msg.arg2 == 0 && msg.arg1 != -1) // off
					send_zwave_cmd(31, msg.arg1, 0);
				else {
					is_wait_progress_btn = false;
					thread_done = false;
					do_parse = false;
					button_parse_done = false;
				}
				break;
			case 3:
				send_zwave_cmd(30, msg.arg1, 0);
				break;
			case 4:
				send_zwave_cmd(31, msg.arg1, 0);
				break;
			case 6:
				Bundle sendData = msg.getData();
				send_cmd_data = sendData.getIntArray("multiLevel");
				// Each record in the multiLevel array is 13 ints long, and slot 4 of each of the
				// first arg1 records is set to set_cmd_node_id. For example, arg1 = 2 writes
				// indices 4 and 17, so the array needs at least (arg1 - 1) * 13 + 5 entries.
				for (int dif = 0; dif < msg.arg1; dif++) {
					send_cmd_data[(dif * 13) + 4] = set_cmd_node_id;
				}
				// This shares the array rather than copying it, so later writes through either
				// name change both.
				req_type = req_set_type;
				send_zwave_type = 33;
				new zwave_binery_on_off().execute(cd.camId);
				break;
			default:
				break;
			}
		}
	};

	int currentCmdDataPositon = 0;

	ImageView currentProgressBtn = null;
	Button currentListView = null;
	SeekBar switch_seek_bar;
	ImageView muti_switch_porgressBtnButton = null;

	ToggleButton select_switch_change = null;
	boolean[] multi_status;
	private Handler airHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int newSetTemperature;
			int newAirStatus;
			int newFanPower;

			ZwaveAllInfoData zwaveData;

			Bundle data = msg.getData();
			newSetTemperature = data.getInt("newSetTemperature", 0);
			newAirStatus = data.getInt("newAirStatus", 0);
			newFanPower = data.getInt("newFanPower", 0);
			// zwaveData must be in the bundle, because node_id is read from it without a check.
			// The int keys fall back to 0 when missing.
			zwaveData = (ZwaveAllInfoData) data.getSerializable("zwaveData");

			// A non-zero mode status fades the button out, and a status of 0 fades it in.
			if (newAirStatus != 0)
				setFadeOutAnim(currentProgressBtn);
			else
				setFadeInAnim(currentProgressBtn);

			// The four air commands go out in this fixed order: temperature, mode status, fan
			// power, then 999 with value 0.
			send_air_cmd(111, zwaveData.node_id, newSetTemperature);
			send_air_cmd(222, zwaveData.node_id, newAirStatus);
			send_air_cmd(333, zwaveData.node_id, newFanPower);
			send_air_cmd(999, zwaveData.node_id, 0);

			// These are stored only after the commands are sent.
			currentNewSetTemperature = newSetTemperature;
			currentNewAirStatus = newAirStatus;
			currentNewFanPower = newFanPower;

			if (muti_switch_porgressBtnButton != null) {
				muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;

				is_click_button = true;
				Button_parse buttonParseThread = new Button_parse();
				buttonParseThread.start();

			}

		}
	};

	int support_door_lock = -1;

	private Handler handler_button = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages are dropped once the fragment is detached, since getResources needs an
			// attached fragment. They are also dropped when no button click is pending.
			if (!isAdded() || !is_have_clicked_button)
				return;

			switch (msg.what) {

			case 0:
				// Case 0 takes the fresh status from zd and copies its on/off state and parameters
				// into the displayed data at the same position. Both lists must have that index.
				ZwaveAllInfoData.CmdStatus cmdStatus = zd.cmd_Status_list
						.get(currentCmdDataPositon);
				if (cmdStatus.support_door_lock == 1) {
					if (cmdStatus.cmd_on_off_status == 0)
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_open_scene_list));
					else
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_close_scene_list));

					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).cmd_on_off_status =
							cmdStatus.cmd_on_off_status;
					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).parameters =
							cmdStatus.parameters;
					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				} else if (cmdStatus.support_curtain == 1) {
					// A curtain status for a different node than the one on screen only clears the
					// wait flags. Returning here also skips the dialog dismissal at the end.
					if (currentZwaveAllInfoData.node_id != zd.node_id) {
						is_wait_progress_btn = false;
						thread_done = false;
						do_parse = false;
						button_parse_done = false;
						return;
					}
					if (cmdStatus.cmd_on_off_status == 0)
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_curtain_off_info));
					else
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_curtain_on_info));

					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).cmd_on_off_status =
							cmdStatus.cmd_on_off_status;
					currentZwaveAllInfoData.cmd_Status_list.get(
							currentCmdDataPositon).parameters =
							cmdStatus.parameters;
					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				Log.e("clement", "case 0 anim stop");
				is_wait_progress_btn = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;

				break;
			case 1:

				// Case 1 redraws from the stored data in currentZwaveAllInfoData rather than from
				// zd.
				ZwaveAllInfoData.CmdStatus oldCmdData = currentZwaveAllInfoData.cmd_Status_list
						.get(currentCmdDataPositon);
				if (oldCmdData.support_door_lock == 1) {
					if (oldCmdData.cmd_on_off_status == 0)
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_open_scene_list));
					else
						currentListView
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.zwave_door_close_scene_list));

					Log.e("clement", "case 1 cmd_on_off_status = "
							+ oldCmdData.cmd_on_off_status);

				} else if (oldCmdData.support_colorful == 1) {

					currentListView
							.setBackgroundResource(R.drawable.zwave_colorful_info);
					// The on or off art depends on colorful_power_on_off_status being greater than
					// 0, and the toggle follows colorPicker_power_on.
					if (currentZwaveAllInfoData.colorful_power_on_off_status > 0)
						currentListView
								.setBackgroundResource(R.drawable.zwave_colorful_info);
					else
						currentListView
								.setBackgroundResource(R.drawable.zwave_colorful_info_off);

					if (select_switch_change != null) {
						if (colorPicker_power_on)
							select_switch_change.setChecked(true);
						else
							select_switch_change.setChecked(false);
					}
				} else if (oldCmdData.support_switch == 1
						|| oldCmdData.support_multilevel_switch == 1
						|| oldCmdData.support_multichannal_switch == 1) {// for old
																			// power
																			// UI

					if ((currentZwaveAllInfoData.support_other_type == 1 && (-1) == oldCmdData.support_multichannal_switch)
							|| (oldCmdData.support_power_management > 0)) {// Multi
																			// power
																			// plug
						if (oldCmdData.cmd_on_off_status == 0)
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_wall_off_scene_list));
						else
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_wall_on_scene_list));
					} else if (oldCmdData.support_buzzer > 0) {
						Log.e("Eric","old buzzer!!!");
						
					}//END For Buzzer
					else if (oldCmdData.support_multilevel_switch > 0) {// Dimmer
																		// switch
						if (oldCmdData.cmd_on_off_status > 0) {
							currentListView
									.setBackgroundResource(R.drawable.zwave_dimmer_info_on);
						} else {
							currentListView
									.setBackgroundResource(R.drawable.zwave_dimmer_info_off);
						}
						SpannableString s = null;
						// A dimmer level of 99 is shown as 100. For example, 99 shows "100" and 50
						// shows "50".
						if (oldCmdData.cmd_on_off_status == 99) {
							s = new SpannableString(String.format("%d",
									oldCmdData.cmd_on_off_status + 1));
						} else
							s = new SpannableString(String.format("%d",
									oldCmdData.cmd_on_off_status));
						SpannableString s1 = new SpannableString("%");
						currentListView.setPadding(0, 0, 5, 10);
						currentListView.setGravity(Gravity.RIGHT
								| Gravity.BOTTOM);
						// The number is drawn at full size and the percent sign at half size.
						s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), 0);
						s1.setSpan(new RelativeSizeSpan(0.5f), 0, s1.length(), 0);
						currentListView.setText(TextUtils.concat(s, Html
								.fromHtml("<font face=\"arial\">" + s1)));
						currentListView.setTextColor(getResources().getColor(
								R.color.dimmer_text));
					} // END For Dimmer switch
					else if (oldCmdData.support_multichannal_switch > 0) {// Multi
																			// switch
						int poweron = 0;
						// Whichever channel count is larger decides which status array is scanned,
						// and a tie uses multi_status. The button shows as on if any channel is
						// on.
						if (currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel) {// Multi
																										// Switch
							for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
								if (currentZwaveAllInfoData.multi_status[i]) {
									poweron = 1;
									break;
								}
							}
						} else {// Multi level Switch
							for (int i = 0; i < currentZwaveAllInfoData.isMultiLevel; i++) {

								if (currentZwaveAllInfoData.multi_level_status[i] > 0) {
									poweron = 1;
									break;
								}
							}
						}
						if (1 == poweron)
							currentListView
									.setBackgroundResource(R.drawable.zwave_wall_on_scene_list);
						else
							currentListView
									.setBackgroundResource(R.drawable.zwave_wall_off_scene_list);
					} else if (oldCmdData.support_wall_switch > 0) {// Wall
																	// switch
						if (oldCmdData.cmd_on_off_status == 0)
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.water_valve_off));
						else
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.water_valve_on));
					} else {// Other Power plug
						if (oldCmdData.cmd_on_off_status == 0)
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_info_icon_switch_power_plug_off));
						else
							currentListView
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.zwave_info_icon_switch_power_plug_on));
					}

					if (switch_seek_bar != null) {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				Log.e("clement", "case 1 anim stop");
				is_wait_progress_btn = false;
				is_click_button = false;
				thread_done = false;
				do_parse = false;
				button_parse_done = false;
				break;
			default:
				break;
			}

			// The dialog is closed after every message that passes the guard at the top, so
			// load_dialog must already be set.
			if (load_dialog.isShowing()) {
				load_dialog.dismiss();
			}
		}
	};
}
