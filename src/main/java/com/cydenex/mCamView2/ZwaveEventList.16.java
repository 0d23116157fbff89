package com.cydenex.mCamView2;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.AirControllPanel;
import com.cydenex.utility.MultiChannelPanel;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;

/**
 * List screen for Z-Wave nodes. Tapping a row either changes the display or sends a command, and a
 * watcher thread then waits for the reply or a timeout.
 */
public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener {
	ListView list;
	public int progress_bt_position;
	ImageView currentProgressBtn;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	
	int cmd_on_off_status_thread;
	SeekBar switch_seek_bar;

	int muti_switch_value;
	int set_cmd_node_id;
	int thermostat_scale;
	Long systime;
	View view;
	CameraData cd;
	
	public ZwaveAllInfoData z_Data;
	boolean thread_done = false;
	boolean button_parse_done = false;
	boolean do_parse = false;
	String [] sensor_input_str;
	boolean support_alarm = false;
	boolean support_curtain = false;
	boolean support_switch = false;
	boolean support_multilevel_switch = false;
	boolean first_click = true;
	boolean is_button_click = false;
	int support_door_lock = -1;
	int support_thermostat = -1;
	int support_multichannal_switch = -1;
	int support_setpoint_thermostat = -1;
	int support_garage = -1;
	Boolean alarm_switch = false;
	boolean is_wait_progress_btn = false;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;
	ToggleButton select_switch_change = null;
	boolean colorPicker_power_on = false;
	
	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;
	MultiChannelPanel multiControlDialog = null;

	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

		// Returns 0 on success, a negative value for a malformed packet, otherwise the device's failure reason
		int parseReply(byte[] pkt) {
			byte failedReason;
			// The header reads pkt[0] to pkt[6], so fewer than 7 bytes is rejected. A null packet
			// and a short packet both return -1.
			if (pkt == null || pkt.length < 7) {
				Log.e("mCamView-ZwaveEventList", String.format("packet length %d too short", pkt == null ? 0 : pkt.length));
				return -1;
			}
			// Bytes compare as signed values: -85 is 0xAB and -51 is 0xCD.
			if (pkt[0] == -85 && pkt[1] == -51) {
				if (1 != pkt[6]) {
					Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
					failedReason = -2;
				} else {
					// Made unsigned because a signed byte can never equal 254; as a signed value
					// it is -2.
					int rep_op = Utility.toUnsigned(pkt[5]);
					if (254 != rep_op) {
						Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						failedReason = -3;
					} else {
						// Starts as a failure so that a reply with no reason entry and a nonzero
						// response code still reports failure.
						failedReason = 1;
						byte responseCode = 1;
						byte modelID = 0;
						// Big-endian length from pkt[2] and pkt[3], e.g. 0x01, 0x02 gives 258.
						int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
						// type-length-value entries
						for (int i = 6; i < dataLen && i + 2 < pkt.length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
							// Type 9 carries the response code and type 10 the failure reason.
							// Only the first value byte of each is read.
							switch (pkt[i]) {
								case 9:
									responseCode = pkt[i + 2];
									break;
								case 10:
									failedReason = pkt[i + 2];
									break;
								default:
									break;
							}
						}
						Log.i("mCamView-ZwaveEventList", "dataLen" + dataLen);
						Log.d("mCamView-ZwaveEventList", "Parse done!");
						// A response code of 0 means success whatever reason was sent. With no
						// type 9 entry the code stays 1 and the reply counts as failed.
						if (responseCode == 0) {
							Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
							failedReason = 0;
						} else {
							Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
			// The byte is widened with its sign, so device reasons above 127 come back negative,
			// in the same range as the -1 to -3 format errors.
			return failedReason;
		}

		/**
		 * The unchecked cast lets a checked exception leave without being declared. It never
		 * returns; the return type only allows "throw rethrow$(x)".
		 */
		private <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
			throw (T) x;
		}
	}

	/**
	 * One listener per row, holding that row's command data, button, progress icon and position.
	 */
	public class SwitchButtonClickListener implements View.OnClickListener {
		ZwaveAllInfoData.CmdStatus cmd_data;
		ImageView progress_btn;
		ZwaveAllInfoData z_Data;
		int position;
		Button btn;

		public SwitchButtonClickListener() {
			
		}
		public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus d, Button b, ZwaveAllInfoData z, ImageView i, int pos) {
			cmd_data = d;
			btn = b;
			z_Data = z;
			progress_btn = i;
			position = pos;
		}

		@Override
		public void onClick(View v) {
			if (NewHomeListPage.Debug_only) {
				Log.i("mCamView-ZwaveEventList", String.format("node id = %d, cmd class = %d", z_Data.node_id, cmd_data.cmd_class));
			}
			// Marks this row as current so later updates go to its progress icon.
			progress_bt_position = position;
			currentProgressBtn = progress_btn;
			currentZwaveAllInfoData = z_Data;
			
			// Temperature rows only switch the shown unit and send no command. This runs even
			// while another command is waiting.
			if (1 == cmd_data.support_temperature) {
				double temperature_value = 0.0;

				if (null != cmd_data.live_str) {
					// live_str must be integer text; a decimal reading makes parseInt throw.
					temperature_value = Integer.parseInt(cmd_data.live_str);
				}

				if (null != sensor_input_str[position]) {
					String s_str[] = sensor_input_str[position].split(",");
					if (s_str != null) {
						if (1 < s_str.length) {
							Integer.parseInt(s_str[0]);
							Integer.parseInt(s_str[1]);
							Integer.parseInt(s_str[2]);
						}
					}
				}

				SpannableString openingText;
				SpannableString openingText2;
				// The shared scale flag flips on every tap, and the button background shows the
				// new scale.
				if (1 == cd.temperature_scale_is_Celsius) {
					// s == 1 is Celsius
					cd.temperature_scale_is_Celsius = 0;
					btn.setBackgroundResource(R.drawable.new_home_f);
					if (cmd_data.scale_str.equalsIgnoreCase("°C")) {
						// 25 °C gives 77 °F; 21 °C gives 69.8, truncated to 69. Negative results
						// show as 0.
						int temp_vlaue = (int) ((temperature_value * 9 / 5) + 32);
						if (temp_vlaue < 0) {
							temp_vlaue = 0;
						}
						openingText = new SpannableString((new Integer(temp_vlaue)).toString());
						openingText2 = new SpannableString("°F");
					} else {
						// A reading not in the other unit is shown as it is, with its own unit.
						openingText = new SpannableString(cmd_data.live_str);

						openingText2 = new SpannableString(cmd_data.scale_str);
					}

				} else {
					// s == 0 is F
					cd.temperature_scale_is_Celsius = 1;
					btn.setBackgroundResource(R.drawable.new_home_c);
					if (cmd_data.scale_str.equalsIgnoreCase("°F")) {
						// 70 °F gives 21.1, truncated to 21. Anything below 32 °F shows as 0.
						int temp_value = (int) ((temperature_value - 32) * 5 / 9);
						if (temp_value < 0) {
							temp_value = 0;
						}
						openingText = new SpannableString((new Integer(temp_value)).toString());
						openingText2 = new SpannableString("°C");
					} else {
						openingText = new SpannableString(cmd_data.live_str);
						openingText2 = new SpannableString(cmd_data.scale_str);
					}

				}

				openingText.setSpan(new RelativeSizeSpan(3f), 0, openingText.length(), 0);
				btn.setPadding(0, 0, 20, 0);
				// Three-character values get a second 0.85 span on top of the 3x one (3 x 0.85 =
				// 2.55) and more right padding.
				if (3 == openingText.length()) {
					btn.setPadding(0, 0, 55, 0);
					openingText.setSpan(new RelativeSizeSpan(0.85f), 0, openingText.length(), 0);
				}

				openingText2.setSpan(new RelativeSizeSpan(2.3f), 0, openingText2.length(), 0);
				btn.setText(TextUtils.concat(openingText, Html.fromHtml("<font face=\"arial\"><big></big>")));
			}

			else if (false == is_wait_progress_btn) {
				resend_cmd_data_position = position;
				if (1 == cmd_data.support_curtain) {
					resend_cmd_data = cmd_data;
					Log.i("Qoo", "set resend_cmd_data = " + resend_cmd_data);
					Log.i("Qoo", " state = " + resend_cmd_data.cmd_on_off_status);
					
				} else {
					resend_cmd_data = null;
				}

				// Status is captured only on the first tap this screen sees.
				if (true == first_click) {
					cmd_on_off_status_thread = cmd_data.cmd_on_off_status;
					first_click = false;
				}
				is_button_click = true;
				if (1 == cmd_data.support_setpoint_thermostat) {
					progress_btn.setVisibility(View.GONE);

					// thermostat_scale is 0 for °C and 1 for any other unit.
					if (cmd_data.scale_str.equals("°C")) {
						thermostat_scale = 0;
					} else {
						thermostat_scale = 1;
					}
					Log.e("william", "thermostat_scale = " + thermostat_scale);
					onCreateDialog(13).show();
				} else if (1 == cmd_data.support_thermostat) {
					AirControllPanel airControllPanelDialog = new AirControllPanel(ZwaveEventList.this, R.style.CustomProgressDialog);
					airControllPanelDialog.setData(z_Data);
					airControllPanelDialog.setHandler(airHandler);
					airControllPanelDialog.show();
				} else {
					if (1 == cmd_data.support_colorful) {
						cmd_data_for_colorful = cmd_data;
						if (null != select_switch_change) {
							if (true == colorPicker_power_on) {
								select_switch_change.setChecked(true);
							} else {
								select_switch_change.setChecked(false);
							}
						}
						
						onCreateDialog(4).show();
					}

					// The spinner and systime start only for classes other than 38 and 96 and for
					// non-colour rows. The watchers time out only while systime is non-null.
					if (38 != cmd_data.cmd_class && 96 != cmd_data.cmd_class && 1 != cmd_data.support_colorful) {
						progress_btn.setVisibility(View.VISIBLE);
						systime = System.currentTimeMillis();
						is_wait_progress_btn = true;
					}

					// Curtains and multilevel switches open slider dialog 7, preset to the current
					// status.
					if (1 == cmd_data.support_curtain || (1 == cmd_data.support_switch && 1 == cmd_data.support_multilevel_switch)) {
						cmd_data_for_muti_switch = cmd_data;
						muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
						if (switch_seek_bar != null) {
							switch_seek_bar.setProgress(muti_switch_value);
						}
						onCreateDialog(7).show();
					}

					else if (1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 1 == cmd_data.support_multilevel_switch && 1 == cmd_data.support_access_control && 1 == cmd_data.isControllble) {
						// A nonzero status sends command 12 and zero sends command 11, the same
						// for each branch below.
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						} else {
							// The level is set to 99 before command 11 is sent.
							muti_switch_value = 99;
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						}
					} else if (1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 2 == cmd_data.support_access_control && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						} else {
							currentProgressBtn.setVisibility(View.GONE);
							cmd_data_for_muti_switch = cmd_data;
							onCreateDialog(13).show();
						}

					} else if (1 == cmd_data.support_alarm && 1 == cmd_data.support_buzzer && 1 == cmd_data.support_multilevel_switch && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
							new Button_parse().start();
						} else {
							cmd_data_for_muti_switch = cmd_data;
							onCreateDialog(13).show();
						}
					} else if (1 == cmd_data.support_alarm && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_switch && true == alarm_switch) {
						if (1 == cmd_data.cmd_on_off_status) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_switch && 1 == cmd_data.support_multichannal_switch) {
						set_cmd_node_id = z_Data.node_id;
						cmd_data_for_muti_switch = cmd_data;
						progress_btn.setVisibility(View.GONE);
						
						multiControlDialog = new MultiChannelPanel(view.getContext(), R.style.CustomProgressDialog);
						multiControlDialog.setCancelable(false);
						
						// The dialog follows whichever count is larger; a tie shows on/off.
						if (z_Data.isMulti >= z_Data.isMultiLevel) {
							multiControlDialog.setonoff(z_Data.multi_status, z_Data.isMulti, false, z_Data.multi_channel_name);
						} else {
							multiControlDialog.setLevel(z_Data.multi_level_status, z_Data.isMultiLevel, false, z_Data.multi_channel_name);
						}
						multiControlDialog.setHandler(msgHandler);
						multiControlDialog.show();
					} else if (1 == cmd_data.support_garage && 1 == cmd_data.isControllble) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_switch && 1 != cmd_data.support_multichannal_switch) {
						if (cmd_data.cmd_on_off_status > 0) {
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						new Button_parse().start();
					} else if (1 == cmd_data.support_door_lock  && 1 == cmd_data.isControllble) {
						if (1 == cmd_data.cmd_on_off_status) {
							Log.i("Qoo","Set Door unLock");
							send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						} else {
							Log.i("Qoo","Set Door Lock");
							send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class, 0, 0, 0);
						}
						// Door locks wait up to 35 s instead of 20 s.
						new Button_parse35s().start();
					}

					// Curtains allow up to 10 attempts and all other rows 5, set after the command
					// goes out.
					if (1 == cmd_data.support_curtain) {
						resend_cmd_Max_times = 10;
					} else {
						resend_cmd_Max_times = 5;
					}
				}
			}
		}
	}

	/**
	 * Busy-polls with sleep(0) until 35 s pass since systime or a parsed reply needs no more
	 * resends. thread_done is shared with Button_parse.
	 */
	public class Button_parse35s extends Thread {
		@Override
		public void run() {
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The timeout posts message 1 and clears the resend state. Nulling systime keeps
				// it from firing again.
				if (null != systime && 35000 < (System.currentTimeMillis() - systime)) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
					} catch (Exception localException) {
					}
				}
				if (true == do_parse) {
					Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
					if (true == button_parse_done) {
						try {
							// true means another attempt went out, so the thread waits for the
							// next reply. false ends the wait with message 0.
							if (true == reSendCmd(false)) {
								do_parse = false;
							} else {
								resend_cmd_data = null;
								resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}
						} catch (Exception localException1) {
						}
					}
				}
			}
		}
	}

	/**
	 * Same loop as Button_parse35s with a 20 s timeout.
	 */
	public class Button_parse extends Thread {
		@Override
		public void run() {
			thread_done = false;
			while (!thread_done) {
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (null != systime && 20000 < (System.currentTimeMillis() - systime)) {
					try {
						handler_button.sendEmptyMessage(1);
						thread_done = true;
						systime = null;
						resend_cmd_data = null;
						resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
					} catch (Exception localException) {}
				}

				if (do_parse == true) {
					Log.i("mCamView-ZwaveEventList", "Parse success Thread to Handler");
					if (button_parse_done == true) {

						try {
							if (true == reSendCmd(false)) {
								do_parse = false;
							} else {
								resend_cmd_data = null;
								resend_cmd_Max_times = resend_cmd_times = resend_cmd_data_position = 0;
								handler_button.sendEmptyMessage(0);
								thread_done = true;
							}
						} catch (Exception localException1) {}
					}
				}
			}
		}
	}
}
