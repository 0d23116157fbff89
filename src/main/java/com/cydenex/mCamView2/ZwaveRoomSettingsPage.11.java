package com.cydenex.mCamView2;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * Room page for Z-Wave devices. A click sends a command, and a worker thread then posts message 0
 * to handler_button after a parsed reply, or message 1 after its timeout.
 */
public class ZwaveRoomSettingsPage extends BaseListActivity implements
		AbsListView.OnScrollListener {

	boolean button_parse_done;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	int muti_switch_value;

	SeekBar switch_seek_bar;

	boolean[] multi_status;

	int thermostat_scale;

	View view;

	int set_cmd_node_id;

	Long systime;

	boolean is_wait_progress_btn = false;
	int currentCmdDataPositon = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	Button currentListView = null;

	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;

	ImageView muti_switch_porgressBtnButton = null;

	boolean thread_done = false;
	boolean do_parse = false;

	int support_door_lock = -1;
	int support_thermostat = -1;
	int support_multichannal_switch = -1;

	boolean is_click_button = false;

	ToggleButton select_switch_change = null;
	boolean colorPicker_power_on = false;

	public class Button_parse extends Thread {
		public void run() {
			// This local hides the field, so the 20 s window counts from thread start, not from
			// the click. Nulling it below affects only this copy.
			Long systime = System.currentTimeMillis();
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (systime != null
						&& 20000L < System.currentTimeMillis()
								- systime) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
					} catch (Exception e) {
					}
				}
				if (do_parse) {
					Log.i("ZwaveRoomSettingsPage",
							"Parse success Thread to Handler");
					if (button_parse_done) {
						try {
							// True means another attempt went out. Clearing do_parse makes the
							// loop wait for that reply within the same, unrestarted 20 s window.
							if (reSendCmd(false)){
								do_parse = false;
								continue;
							}
							// Resend state is cleared before message 0 so the handler sees no
							// pending retry.
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
							handler_button.sendEmptyMessage(0);
							thread_done = true;
						} catch (Exception e) {
						}
					}
				}
			}
		}
	};
	
	/**
	 * Waits up to 35 s for a Z-Wave response before reporting a timeout.
	 */

	public class Button_parse35s extends Thread {
		/**
		 * Reads the field systime set at click time. While it is null this loop never times out,
		 * and only a parsed reply ends it. It never calls reSendCmd.
		 */
		public void run() {
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (systime != null
						&& 35000L < System.currentTimeMillis()
								- systime) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (do_parse) {
					Log.i("ZwaveRoomSettingsPage",
							"Parse success Thread to Handler");
					if (button_parse_done) {
						try {
							resend_cmd_data = null;
							resend_cmd_times = resend_cmd_Max_times = resend_cmd_data_position = 0;
							handler_button.sendEmptyMessage(0);
							thread_done = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	public class SwitchButtonClickListener implements View.OnClickListener {

		ZwaveAllInfoData.CmdStatus cmd_data;
		Button btn;
		ZwaveAllInfoData z_Data;
		ImageView progress_btn;
		int cmd_data_position;

		public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus cmd_data,
				Button btn, ZwaveAllInfoData z_Data, ImageView progress_btn,
				int cmd_data_position) {
			this.cmd_data = cmd_data;
			this.btn = btn;
			this.z_Data = z_Data;
			this.progress_btn = progress_btn;
			this.cmd_data_position = cmd_data_position;
		}

		public SwitchButtonClickListener() {
		}

		@Override
		public void onClick(View v) {
			
			//disable Click to avoid double commands 
			if (is_wait_progress_btn) return;

			is_click_button = true;

			currentZwaveAllInfoData = z_Data;
			currentProgressBtn = progress_btn;
			currentListView = btn;

			currentCmdDataPositon = resend_cmd_data_position = cmd_data_position;

			// Only curtain commands keep resend data. Other rows clear it so a retry left over
			// from an earlier row is dropped.
			if (1 == cmd_data.support_curtain) {
				resend_cmd_data = cmd_data;
			} else {
				resend_cmd_data = null;
			}

			if (1 == cmd_data.support_thermostat) {
				
				progress_btn.setVisibility(View.GONE);
				
				set_cmd_node_id = currentZwaveAllInfoData.node_id;

				AirControllPanel airControllPanelDialog = new AirControllPanel(
						ZwaveRoomSettingsPage.this, R.style.CustomProgressDialog);
				airControllPanelDialog.setData(z_Data);
				airControllPanelDialog.setHandler(airHandler);
				airControllPanelDialog.show();
			}

			if (1 == cmd_data.support_colorful) {
				
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;

				if (select_switch_change != null) {
					if (colorPicker_power_on) {
						select_switch_change.setChecked(true);
					} else {
						select_switch_change.setChecked(false);
					}
				}

				onCreateDialog(17).show();
			}

			// These types open their own dialogs. Only the other commands show the spinner, start
			// the timeout clock and block further clicks.
			if (38 == cmd_data.cmd_class || 96 == cmd_data.cmd_class
					|| 1 == cmd_data.support_colorful
					|| 1 == cmd_data.support_thermostat
					|| 1 == cmd_data.support_setpoint_thermostat) {
				//skip Progress timer action 
			}else {
				progress_btn.setVisibility(View.VISIBLE);
				systime = System.currentTimeMillis();
				is_wait_progress_btn = true;
			}

			if (1 == cmd_data.support_setpoint_thermostat) {
				
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;

				// Scale is 0 only for an exact "°C" string. Any other value gives 1.
				if (cmd_data.scale_str.equals("\u00b0" + "C")) {
					thermostat_scale = 0;
				} else {
					thermostat_scale = 1;
				}

				onCreateDialog(16).show();
			}
			
			// The else-if chain stops at the first match. The alarm branches run from the most
			// specific flag set to the least, so reordering them changes which devices get a
			// dialog and which get a direct command.
			if (1 == cmd_data.support_curtain
					|| (1 == cmd_data.support_switch
							&& 1 == cmd_data.support_multilevel_switch 
							&& -1 == cmd_data.support_multichannal_switch)) {
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;
				muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;

				if (switch_seek_bar != null) {
					// Level 99 is drawn as full scale 100. Other values pass through unchanged,
					// e.g. 50 stays 50.
					if (muti_switch_value == 99) {
						switch_seek_bar.setProgress(100);
					} else {
						switch_seek_bar.setProgress(muti_switch_value);
					}
				}
				onCreateDialog(15).show();
			} else if (1 == cmd_data.support_garage) {
				// Sends 12 when the status is above zero and 11 otherwise, so each click flips the
				// current state.
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_alarm
					&& 1 == cmd_data.support_buzzer
					&& 1 == cmd_data.support_multilevel_switch
					&& 1 == cmd_data.support_access_control
					&& 1 == cmd_data.isControllble) {

				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				} else {
					// Records 99 before the command is sent.
					muti_switch_value = 99;
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				}
			} else if (1 == cmd_data.support_alarm
					&& 1 == cmd_data.support_buzzer
					&& 2 == cmd_data.support_access_control
					&& 1 == cmd_data.isControllble) {
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				} else {
					// When off, this device gets the dialog 16 instead of a direct command, and
					// the spinner stays hidden.
					muti_switch_porgressBtnButton = progress_btn;
					set_cmd_node_id = currentZwaveAllInfoData.node_id;
					muti_switch_porgressBtnButton.setVisibility(View.GONE);

					cmd_data_for_muti_switch = cmd_data;
					onCreateDialog(16).show();
				}
			} else if (1 == cmd_data.support_alarm
					&& 1 == cmd_data.support_buzzer
					&& 1 == cmd_data.support_multilevel_switch
					&& 1 == cmd_data.isControllble) {
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
					Button_parse p = new Button_parse();
					p.start();
				} else {
					muti_switch_porgressBtnButton = progress_btn;
					set_cmd_node_id = currentZwaveAllInfoData.node_id;
					muti_switch_porgressBtnButton.setVisibility(View.GONE);

					cmd_data_for_muti_switch = cmd_data;
					onCreateDialog(16).show();
				}
			} else if (1 == cmd_data.support_alarm
					&& 1 != cmd_data.support_multilevel_switch
					&& 1 == cmd_data.isControllble) {
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_switch && z_Data.alarm_switch) {
				// CONTROL switches
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_switch
					&& 1 != cmd_data.support_multichannal_switch) {
				// CONTROL switches
				if (cmd_data.cmd_on_off_status > 0) {
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			} else if (1 == cmd_data.support_door_lock
					&& 1 == cmd_data.isControllble) {

				if (cmd_data.cmd_on_off_status > 0) {
					Log.i("Qoo", "Set Door unLock");
					send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				} else {
					Log.i("Qoo", "Set Door Lock");
					send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0,
							0, 0);
				}
				Button_parse p = new Button_parse();
				p.start();
			}

			// Checked apart from the chain above, so it can run after one of its branches has
			// already acted.
			if (cmd_data.support_multichannal_switch > 0 && cmd_data.support_switch > 0) {
				
				muti_switch_porgressBtnButton = progress_btn;
				cmd_data_for_muti_switch = cmd_data;

				set_cmd_node_id = currentZwaveAllInfoData.node_id;
				
				is_click_button = false;

				muti_switch_porgressBtnButton.setVisibility(View.GONE);
				
				MultiChannelPanel  mutiControlDialog = new MultiChannelPanel(
						view.getContext(), R.style.CustomProgressDialog);
				mutiControlDialog.setCancelable(false);
				// Chooses on/off or level controls by the larger channel count. A tie uses on/off.
				if (currentZwaveAllInfoData.isMulti >= currentZwaveAllInfoData.isMultiLevel)
				{
					mutiControlDialog.setonoff(currentZwaveAllInfoData.multi_status,
							currentZwaveAllInfoData.isMulti, false, currentZwaveAllInfoData.multi_channel_name);
				}
				else
				{
					mutiControlDialog.setLevel(currentZwaveAllInfoData.multi_level_status,
							currentZwaveAllInfoData.isMultiLevel, false,currentZwaveAllInfoData.multi_channel_name);
				}

				mutiControlDialog.setHandler(msgHandler);
				mutiControlDialog.show();
			}

			// Set at the end of every click, after any wait thread has started: 10 attempts for
			// curtains, 5 for everything else.
			if (1 == cmd_data.support_curtain) {
				resend_cmd_Max_times = 10;
			} else {
				resend_cmd_Max_times = 5;
			}
		}

	}
}
