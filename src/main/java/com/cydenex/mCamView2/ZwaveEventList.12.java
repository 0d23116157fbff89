package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.AirLearnPanel;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * List activity that parses single-data replies into its fields and reports failed Z-Wave requests
 * through dialogs.
 */
public class ZwaveEventList extends BaseListActivity implements
		AbsListView.OnScrollListener {

	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	View view;
	public int single_data_generic;
	public int single_data_specific;
	public int single_data_num_cmds;

	public ZwaveAllInfoData z_Data;

	public int single_cmdLen;
	public int single_cmd_class;
	public int single_cmd;
	public int single_Parameters_single;
	int airLearnParameters0;
	int airLearnParameters1;
	int airLearnParameters2;

	boolean thread_done = false;
	boolean support_curtain = false;
	boolean is_button_click = false;
	boolean is_wait_progress_btn = false;
	EditText node_name = null;
	int fail_number = 0;
	Long systime;
	int send_zwave_type;
	CustomProgressDialog load_dialog;
	ZwaveShareData shareData = ZwaveShareData.instance();
	CameraData cd;
	ZwaveAllInfoData zd;
	AirLearnPanel airLearnPanelDialog;

	String[] Admin_data = new String[2];

	/**
	 * Closes the progress dialog, then, unless the activity is finishing, shows a message chosen
	 * by fail_code, and for code 5 also by selete_cmd. Unlisted codes show nothing but still
	 * notify handler_button and set thread_done.
	 */
	public void selete_show_dialog_type(int selete_cmd, int fail_code){
		
		is_wait_progress_btn = false;
		is_button_click = false;
		
		// Dismissing can throw once the dialog's window is gone. Those cases are only logged, so
		// the error message still shows.
		try {
			if (null != load_dialog && load_dialog.isShowing())
				load_dialog.dismiss();
		} catch (NullPointerException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		}catch (IllegalArgumentException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i("mCamView-ZwaveEventList", e.toString());
		}
		
		// Showing a dialog on a finishing activity can throw BadTokenException, so everything
		// here, including the handler message, is skipped then.
		if (!this.isFinishing()) {
			if(999 == send_zwave_type && null != airLearnPanelDialog)
			{
				airLearnPanelDialog.dismiss();
			}
			
			Log.i("mCamView-ZwaveEventList", String.format(
					"show error msg -> cmd = %d, fail code = %d", selete_cmd,
					fail_code));

			Log.i("Qoo", "show error msg -> cmd = " + selete_cmd
					+ " , fail code = " + fail_code);

			fail_number = fail_code;

			switch (fail_code) {

			case 1002:
				MsgDialog md3 = new MsgDialog(view.getContext(),
						R.string.null_string, R.string.learn_fail);
				md3.Show();

				break;
			case 26:// wrong admin
				MsgDialog md = new MsgDialog(this, R.string.error,
						R.string.usernameerror, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Admin_data[0] = cd.save_account = null;
								systime = (long) 0; // for reget systime
							}
						});
				md.Show();
				break;

			case 2:
				showDialog(12);
				
				if (AvLearnPanel.alertDialog != null
						&& AvLearnPanel.alertDialog.isShowing()) {
					AvLearnPanel.alertDialog.dismiss();
				}
				
				break;
			case 3:
				showDialog(1);
				break;
			case 4:
				showDialog(10);
				break;
			case 5:
				switch (selete_cmd) {
				case 2:
					onCreateDialog(3).show();
					break;

				case 5:
				case 19:
					onCreateDialog(8).show();
					break;
					
				case 14:
					onCreateDialog(14).show();
					break;

				default:
					onCreateDialog(17).show();
					
					break;
				}

				break;
			case 7:// queued until
				MsgDialog md2 = new MsgDialog(view.getContext(),
						R.string.null_string, R.string.thermostat_queueduntil,
						false, R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				md2.Show();
				break;
			}

			handler_button.sendEmptyMessage(1);
			thread_done = true;
		}
	}

	int resend_cmd_times = 0;
	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	Handler resend_cmd_handler = null;

	/**
	 * Resends only while resend_cmd_times differs from resend_cmd_Max_times, so with both at 0
	 * nothing is resent. The return value says whether the device still differs from the target,
	 * even when send_cmd is false and nothing is posted.
	 */
	public boolean reSendCmd(boolean send_cmd) {

		boolean sendZWaveOnOffCmd = false;

		if (resend_cmd_data != null
				&& resend_cmd_times != resend_cmd_Max_times) {
			try {
				Log.i("Qoo",
						"origin data = " + resend_cmd_data + ", status = "
								+ resend_cmd_data.cmd_on_off_status);

				Log.i("Qoo",
						"new data = "
								+ String.valueOf(zd.cmd_Status_list
										.get(resend_cmd_data_position))
								+ ", status = "
								+ zd.cmd_Status_list.get(
										resend_cmd_data_position).cmd_on_off_status);

				// Only curtain entries are compared; any other entry never triggers a resend.
				if (1 == resend_cmd_data.support_curtain) {
					// A target of 99 or more counts as reached once the device reports 99 or more;
					// lower targets must match exactly.
					if (99 <= resend_cmd_data.cmd_on_off_status) {
						if (99 > zd.cmd_Status_list
								.get(resend_cmd_data_position).cmd_on_off_status) {
							sendZWaveOnOffCmd = true;
						}
					} else {
						if (zd.cmd_Status_list
								.get(resend_cmd_data_position).cmd_on_off_status != resend_cmd_data.cmd_on_off_status) {
							sendZWaveOnOffCmd = true;
						}
					}
				} 

				if (sendZWaveOnOffCmd && send_cmd) {

					resend_cmd_times++;

					// new Handler() binds to the calling thread's Looper, so this must run on a
					// thread that has one. The retry fires after 2000 ms.
					resend_cmd_handler = new Handler();
					resend_cmd_handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Log.i("Qoo", "Resend Cmd");
							new zwave_binery_on_off().execute(cd.camId);

						}
					}, 2000);
				}
			} catch (NullPointerException e) {
				// The failure is only logged, and the value of sendZWaveOnOffCmd reached so far is
				// returned.
				Log.i("Qoo", e.toString());
			}
		}

		return sendZWaveOnOffCmd;
	}
	
	
	/**
	 * Stores nodeID_map serialized under a key with the same name as the preference file. If
	 * serialization fails, nothing is put, but commit still runs and leaves the stored value
	 * unchanged.
	 */
	public void writeSettingsToFile()
	{
		SharedPreferences settings = getSharedPreferences(
				"ZWAVE_PUSH_SETTING_INFO", 0);

		SharedPreferences.Editor editor = settings.edit();

		try {
			editor.putString("ZWAVE_PUSH_SETTING_INFO",
					ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
		} catch (IOException e) {
			Log.i("Qoo", e.getMessage());
		}

		editor.commit();

	}

	/**
	 * Returns -1 for a packet under 7 bytes or wrong magic, -2 for a format version other than 1,
	 * -3 for a reply type other than 254, otherwise 0. Results land in fields, so after several
	 * entries only the last entry's values remain.
	 */
	int Parse_airc_get_single_data(byte pkt[]) {
		int returnInt = 0;

		if (pkt.length < 7) {
			returnInt = -1;
			return returnInt;
		}

		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
					pkt[1]));
			returnInt = -1;
			return returnInt;
		}
		if (1 != (int) pkt[6]) {
			Log.e("mCamView-ZwaveEventList",
					String.format("message format version %d incorrect",
							(int) pkt[6]));
			returnInt = -2;
			return returnInt;
		}

		int rep_op = Utility.toUnsigned(pkt[5]);
		if (254 != rep_op) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
					pkt[5], 254));
			returnInt = -3;
			return returnInt;
		}

		// dataLeng is big-endian from bytes 2 and 3, e.g. 0x01, 0x2C gives 300, and the loop
		// compares it with the absolute index i.
		int dataLeng = Utility.toUnsigned(pkt[2]) << 8;
		dataLeng += Utility.toUnsigned(pkt[3]);

		int next_value_len = 0;
		int zwave_type;

		// each record: type byte, length byte, then its value
		for (int i = 6; i < dataLeng && i + 3 < pkt.length; i = i + Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {

			// -7 is the signed value of the byte 0xF9, because pkt[i] is a Java byte.
			case -7:

				// The record's type is big-endian in its first two value bytes; 0x00, 0xD3 gives
				// 211.
				zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8)
						+ Utility.toUnsigned(pkt[i + 3]);
				// A type 211 record whose command table does not fit is skipped, so the fixed
				// offsets below stay inside the packet.
				if (211 == zwave_type && !hasCommandEntries(pkt, i + 3))
					break;
				Log.e("ZwaveTrace", "zwave_type = " + zwave_type);

				switch (zwave_type)
				{
					case 211:
						// value_index points at the last type byte. From it, +34 holds the command
						// count, and each entry has its length at +35, class at +36, command at
						// +37 and 25 parameter bytes from +38.
						int value_index = i + 3;
		
						single_data_num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
		
						parseGenericType(single_data_generic,
								single_data_specific); 
		
						if (0 < single_data_num_cmds) {

							for (int j = 0; j < single_data_num_cmds; j++) {

								single_cmdLen = Utility.toUnsigned(pkt[value_index + 35]);
								single_cmd_class = Utility.toUnsigned(pkt[value_index + 36]);
								single_cmd = Utility.toUnsigned(pkt[value_index + 37]);
								// This is the same byte as single_Parameters[0].
								single_Parameters_single = Utility.toUnsigned(pkt[value_index + 38]);
								
								byte[] single_Parameters = Arrays.copyOfRange(pkt, value_index + 38, value_index + 38 + 25);
								
								Log.e("ZwaveTrace",
										"single_cmdLen = " + single_cmdLen
												+ " single_cmd_class = " + single_cmd_class
												+ " single_cmd = " + single_cmd);
								
								if (112 == single_cmd_class)
								{
									Log.e("ZwaveTrace",
											"parameters[0] = 0x" + ZwaveParseData.toHex(single_Parameters[0])
													+ ", parameters[1] = 0x" + ZwaveParseData.toHex(single_Parameters[1])
													+ ", parameters[2] = 0x" + ZwaveParseData.toHex(single_Parameters[2])
													+ ", parameters[3] = 0x" + ZwaveParseData.toHex(single_Parameters[3])
													+ ", parameters[4] = 0x" + ZwaveParseData.toHex(single_Parameters[4])
													+ ", parameters[5] = 0x" + ZwaveParseData.toHex(single_Parameters[5]));
									
									// These keep signed byte values, so 0xF0 is stored as -16. If
									// several class 112 entries appear, the last one wins.
									airLearnParameters0 = single_Parameters[0]; 
									airLearnParameters1 = single_Parameters[1];
									airLearnParameters2 = single_Parameters[2];
								}
								
								// each command entry takes 28 bytes
								value_index = value_index + 25 + 3;
								
							}
						}
		
						break;
	
				}
				
				break;
				
			case 102:

				next_value_len = Utility.toUnsigned(pkt[i + 2]) << 8;
				next_value_len += Utility.toUnsigned(pkt[i + 3]);
				
				Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
				
				break;

			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");

		return returnInt;
	}
	
	int Parse_av_get_single_data(byte pkt[]) {
		// -1 is returned both for a rejected header and when no entry has 112 as its third
		// parameter byte, so callers cannot tell the two apart. Otherwise the last matching entry
		// decides between 1 and 0.
		int returnInt = -1;

		if (pkt.length < 7) {
			returnInt = -1;
			return returnInt;
		}

		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
					pkt[1]));
			returnInt = -1;
			return returnInt;
		}
		if (1 != (int) pkt[6]) {
			Log.e("mCamView-ZwaveEventList",
					String.format("message format version %d incorrect",
							(int) pkt[6]));
			returnInt = -2;
			return returnInt;
		}

		int rep_op = Utility.toUnsigned(pkt[5]);
		if (254 != rep_op) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
					pkt[5], 254));
			returnInt = -3;
			return returnInt;
		}

		int dataLeng = Utility.toUnsigned(pkt[2]) << 8;
		dataLeng += Utility.toUnsigned(pkt[3]);

		int next_value_len = 0;
		int zwave_type;

		// Records start at index 6, whose byte was checked to be 1, so the first record always has
		// type 1 and is skipped by its length byte at index 7. Each step advances by the length
		// byte plus 2, so a zero length still moves forward. The i + 3 test keeps the type, length
		// and two value bytes readable.
		for (int i = 6; i < dataLeng && i + 3 < pkt.length; i = i + Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {

			case -7:

				zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8)
						+ Utility.toUnsigned(pkt[i + 3]);
				if (211 == zwave_type && !hasCommandEntries(pkt, i + 3))
					break;
				Log.e("ZwaveTrace", "zwave_type = " + zwave_type);

				switch (zwave_type)
				{
					case 211:
						int value_index = i + 3;
		
						single_data_num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
		
						parseGenericType(single_data_generic,
								single_data_specific); 
		
						if (0 < single_data_num_cmds) {

							for (int j = 0; j < single_data_num_cmds; j++) {

								single_cmdLen = Utility.toUnsigned(pkt[value_index + 35]);
								single_cmd_class = Utility.toUnsigned(pkt[value_index + 36]);
								single_cmd = Utility.toUnsigned(pkt[value_index + 37]);
								single_Parameters_single = Utility.toUnsigned(pkt[value_index + 38]);
								
								byte[] single_Parameters = Arrays.copyOfRange(pkt, value_index + 38, value_index + 38 + 25);
								
								Log.e("ZwaveTrace",
										"single_cmdLen = " + single_cmdLen
												+ " single_cmd_class = " + single_cmd_class
												+ " single_cmd = " + single_cmd);
								Log.e("ZwaveTrace",
										"par[0] = 0x" + ZwaveParseData.toHex(single_Parameters[0])
												+ ", par[1] = 0x" + ZwaveParseData.toHex(single_Parameters[1])
												+ ", par[2] = 0x" + ZwaveParseData.toHex(single_Parameters[2])
												+ ", par[3] = 0x" + ZwaveParseData.toHex(single_Parameters[3])
												+ ", par[4] = 0x" + ZwaveParseData.toHex(single_Parameters[4])
												+ ", par[5] = 0x" + ZwaveParseData.toHex(single_Parameters[5])
												+ ", par[6] = 0x" + ZwaveParseData.toHex(single_Parameters[6])
												+ ", par[7] = 0x" + ZwaveParseData.toHex(single_Parameters[7])
												+ ", par[8] = 0x" + ZwaveParseData.toHex(single_Parameters[8])
												+ ", par[9] = 0x" + ZwaveParseData.toHex(single_Parameters[9])
												+ ", par[10] = 0x" + ZwaveParseData.toHex(single_Parameters[10])
												+ ", par[11] = 0x" + ZwaveParseData.toHex(single_Parameters[11]));
								
								// 112, 37 and 2 all fit in a signed byte, so the raw bytes compare
								// correctly without toUnsigned.
								if(112==single_Parameters[2]){
									
									if(37==single_Parameters[10]&&2==single_Parameters[6]){
										returnInt =  1; // ON
									}
									else{
										returnInt =  0; // OFF
									}
								}
								
								// each command entry takes 28 bytes
								value_index = value_index + 25 + 3;
								
							}
						}
		
						break;
	
				}
				
				break;
				
			case 102:

				next_value_len = Utility.toUnsigned(pkt[i + 2]) << 8;
				next_value_len += Utility.toUnsigned(pkt[i + 3]);
				
				Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
				
				break;

			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");

		return returnInt;
	}

	/**
	 * Same header checks and return codes as Parse_airc_get_single_data; class 0 entries fill
	 * z_Data.multi_channel_name.
	 */
	int Parse_multi_get_single_data(byte pkt[]) {
		int returnInt = 0;

		if (pkt.length < 7) {
			returnInt = -1;
			return returnInt;
		}

		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xcd)) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0],
					pkt[1]));
			returnInt = -1;
			return returnInt;
		}
		if (1 != (int) pkt[6]) {
			Log.e("mCamView-ZwaveEventList",
					String.format("message format version %d incorrect",
							(int) pkt[6]));
			returnInt = -2;
			return returnInt;
		}

		int rep_op = Utility.toUnsigned(pkt[5]);
		if (254 != rep_op) {
			Log.e("mCamView-ZwaveEventList", String.format(
					"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
					pkt[5], 254));
			returnInt = -3;
			return returnInt;
		}

		int dataLeng = Utility.toUnsigned(pkt[2]) << 8;
		dataLeng += Utility.toUnsigned(pkt[3]);

		int next_value_len = 0;
		int zwave_type;

		for (int i = 6; i < dataLeng && i + 3 < pkt.length; i = i + Utility.toUnsigned(pkt[i + 1]) + 2) {

			switch (pkt[i]) {
				case -7:

					zwave_type = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
					if (211 == zwave_type && !hasCommandEntries(pkt, i + 3))
						break;

					switch (zwave_type)
					{
						case 211:
												
							int value_index = i + 3;
							single_data_num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
			
							parseGenericType(single_data_generic,single_data_specific); 			
			
							if (0 < single_data_num_cmds) {

								for (int j = 0; j < single_data_num_cmds; j++) {
			
									single_cmdLen = Utility.toUnsigned(pkt[value_index + 35]);
									single_cmd_class = Utility.toUnsigned(pkt[value_index + 36]);
									single_cmd = Utility.toUnsigned(pkt[value_index + 37]);
									single_Parameters_single = Utility.toUnsigned(pkt[value_index + 38]);
									
									byte[] single_Parameters = Arrays.copyOfRange(pkt, value_index + 38, value_index + 38 + 25);
									
									Log.e("ZwaveChannel", "single_cmdLen = " + single_cmdLen + " single_cmd_class = " 
											+ single_cmd_class	+ " single_cmd = " + single_cmd);
									
									// command class 0 carries the channel name
									if(0==single_cmd_class){
										
										Log.e("ZwaveChannel", "parameters[0] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[0])
												+ ", parameters[1] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[1])
												+ ", parameters[2] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[2])
												+ ", parameters[3] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[3])
												+ ", parameters[4] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[4])
												+ ", parameters[5] = 0x"
												+ ZwaveParseData.toHex(single_Parameters[5]));
									
										// end_of_string_pos ends at the last nonzero byte, so
										// trailing zeros are trimmed while zeros inside the name
										// are kept. An all-zero block still yields one character.
										int end_of_string_pos = 0;
										
										for(int i1 = 0; i1 < 25; ++i1) {
											
											if(0 != single_Parameters[i1])
												end_of_string_pos = i1;
												
										}
										
										String getData = null;
										
										try {
											
											getData = new String(Arrays.copyOfRange(single_Parameters,0, end_of_string_pos + 1),"UTF-8");
											Log.e("ZwaveChannel", "device =>"+node_name+"channel name = " + getData);
										
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										
										// Names are keyed by the entry's command byte; a repeated
										// key replaces the earlier name.
										z_Data.multi_channel_name.put(single_cmd,
												getData);
										
									}			
									
									// each command entry takes 28 bytes
									value_index = value_index + 25 + 3;

								}
							}
			
							break;

					}

					break;

				case 102:

					next_value_len = Utility.toUnsigned(pkt[i + 2]) << 8;
					next_value_len += Utility.toUnsigned(pkt[i + 3]);
					Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
					break;

			}
		}

		Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");

		return returnInt;
	}

	
	// checks that the command count and every 28-byte command entry lie inside pkt
	private static boolean hasCommandEntries(byte[] pkt, int value_index) {
		if (value_index + 34 >= pkt.length)
			return false;
		int num_cmds = Utility.toUnsigned(pkt[value_index + 34]);
		// The last entry's parameters start at value_index + 38 + (num_cmds - 1) * 28. With
		// value_index 9 and 2 commands, the packet needs at least 76 bytes. A parameter block cut
		// short by the packet end is zero-padded by Arrays.copyOfRange rather than rejected. With
		// 0 commands, only the count byte must fit.
		return 0 == num_cmds || value_index + 38 + (num_cmds - 1) * 28 < pkt.length;
	}

	/**
	 * Converts only when the reading's unit differs from the display scale. Arithmetic is integer,
	 * so results truncate toward zero, and negatives are clamped to 0: 100 °F gives 37, 20 °C
	 * gives 68, -40 °C gives 0. temp must be a plain integer string or parseInt throws; a null
	 * temp gives "".
	 */
	private String temperatureTrans(String temp, String zwave_sensor_unit) {
		Log.e("ZwaveTemp", "2temp =" + temp + ", scale =" + zwave_sensor_unit
				+ ", cd.temperature_scale_is_Celsius ="
				+ cd.temperature_scale_is_Celsius);
		
		String temp_value = "";
		if (temp == null) {
			
			return temp_value;
			
		}
		
		int temp_t = Integer.parseInt(temp);
		
		if (1 == cd.temperature_scale_is_Celsius) {
			
			if (zwave_sensor_unit.equalsIgnoreCase("°F")) {
				
				temp_t = (temp_t - 32) * 5 / 9;

				if (temp_t < 0) {
					
					temp_t = 0;
					
				}
			}

		} else {

			if (zwave_sensor_unit.equalsIgnoreCase("°C")) {
				
				temp_t = temp_t * 9 / 5 + 32;

				if (temp_t < 0) {
					
					temp_t = 0;
					
				}
			}

		}
		
		temp_value = temp_t + "";
		
		return temp_value;
	}
	
	
	/**
	 * When the display is Celsius, both branches apply the Fahrenheit-to-Celsius formula whatever
	 * zwave_sensor_unit says: "212" gives "100", and "20" gives "0" after clamping. Otherwise the
	 * value comes back unchanged.
	 */
	private String beforeTemperatureTrans(String temp, String zwave_sensor_unit) {
		Log.e("ZwaveTemp", "1temp =" + temp + ", scale =" + zwave_sensor_unit
				+ ", cd.temperature_scale_is_Celsius ="
				+ cd.temperature_scale_is_Celsius);
		
		String temp_value = "";
		if (temp == null) {
			
			return temp_value;
			
		}
		
		int temp_t = Integer.parseInt(temp);
		
		if (1 == cd.temperature_scale_is_Celsius) {
			if (zwave_sensor_unit.equalsIgnoreCase("°C")) {
				
				temp_t = (temp_t - 32) * 5 / 9;

				if (temp_t < 0) {
					
					temp_t = 0;
					
				}

			} else {
				
				temp_t = (temp_t - 32) * 5 / 9;
				
				if (temp_t < 0) {
					
					temp_t = 0;
					
				}
				
			}
		}
		
		temp_value = temp_t + "";
		
		return temp_value;

	}
	
	/**
	 * Rounds to the nearest multiple of 10, halves up: 34 gives 30, 35 gives 40, 99 gives 100.
	 */
	public int adjustSeekbarScaleForCurtains(int curtains_result) {	
		int result_progress;
		
		if (0 == curtains_result) {
			
			result_progress = 0;
			
		} else {
			
			result_progress = (int) ((float) curtains_result / 10 + 0.5) * 10;
			
		}
		
		return result_progress; 
	}
}
