package com.cydenex.mCamView2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveAllInfoData.CmdStatus;
import com.cydenex.utility.ZwaveParseData;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for one Z-Wave node, identified by z_Data.node_id. Its per-command state sits in
 * cmd_Status_list, and index-aligned arrays (toggleButton, toggle_button_status, sensor_input_str)
 * hold the push-trigger settings by list position.
 */
public class ZwaveEventList extends BaseListActivity implements
        AbsListView.OnScrollListener {

	View view;
	Button update_btn;
	EditText input_edit_view, node_name;
	Spinner sensor_spinner;
	LinearLayout footerProgressBarLayout;
	ListView list;
	public ZwaveAllInfoData z_Data;
	public ZwaveParseData zData_get;
	ArrayList<CmdStatus> cmd_Status_list;
	boolean resetText;
	CameraData cd;
	int set_node_data[];
	Long systime;
	String get_node_name;
	int get_node_name_len;
	SeekBar switch_seek_bar;
	int muti_switch_value;
	RadioButton switch_on, switch_off;
	int sensor_position, switch_position, thermostat_scale;
	int toggle_button_status[];
	int toggle_button_switch_status[];
	/**
	 * Holds 12 toggles, so any sensor_position or switch_position used to index it must stay below
	 * 12.
	 */
	ToggleButton[] toggleButton = new ToggleButton[12];
	ImageView progressButton_array[] = new ImageView[13], currentProgressBtn;
	public int progress_bt_position;
	boolean thread_done = false;
	boolean button_parse_done = false;
	// button parse enable when enter the page
	boolean do_parse = false;
	// judge support camera type
	boolean support_alarm = false;
	boolean support_curtain = false;
	boolean support_multilevel_switch = false;
	int support_door_lock = -1;
	int support_setpoint_thermostat = -1;
	// make progress be visible only when power on
	boolean is_wait_progress_btn = false;
	
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch = null;

	ZwaveAllInfoData.CmdStatus cmd_data_for_colorful;
	// for change node name type
	TextView device_type_name;
	// add support color picker page
	ColorPicker colorPicker;
	Button colorPicker_porgressBtnButton;
	ToggleButton select_switch_change;
	boolean isDialogForCurtain;
	// for colorful store power status
	boolean colorPicker_power_on;

	// invalid characters can not be input
	Pattern pattern_for_nodeName = Pattern.compile(reg);
	
	String tmp_str;
	String[] sensor_input_str;
	int cursorPos = 0;

	CustomProgressDialog custom_dialog;

	int fail_number = 0;

	String[] Admin_data = new String[2];
	Matcher matcher;
	int sensor_compare;
	boolean is_reSend_cmd = false;

	Handler handler ;

	boolean isShowUpdateBtn = false;
	boolean is_remove_device = false;

	int isSiren = 0;
	
	/**
	 * Builds the dialog for each id passed to showDialog: 0 rename, 1 timeout, 2 sensor trigger, 3
	 * set failure, 4 colour picker, 5 name too long, 6 switch trigger, 7 level or curtain control,
	 * 8 info failure, 9 authentication, 10 node missing, 11 busy, 12 operation failed, 13 siren or
	 * thermostat, 14 force remove, 17 busy. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.zwave_change_node_name, null);

			node_name = (EditText) textEntryView.findViewById(R.id.node_name);
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			device_type_name = (TextView) textEntryView
					.findViewById(R.id.support_type_name_txt);
			device_type_name.setVisibility(View.GONE);

			TextWatcher watcher = new TextWatcher() {
				public void afterTextChanged(Editable s1) {

				}

				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {

					// resetText is true only while the watcher is restoring the previous text, so
					// that change is neither recorded nor checked.
					if (!resetText) {
						cursorPos = node_name.getSelectionEnd();
						tmp_str = text.toString();
					}
				}

				public void onTextChanged(CharSequence text, int start,
						int before, int count) {

					if (!resetText) {
						int str_len = text.toString().length();

						// Only insertions that grow the text by two or more characters at once are
						// checked, as a paste does. Single typed characters skip the pattern
						// check. The inserted part is taken from the cursor position saved before
						// the change to the end of the text.
						if (str_len - tmp_str.length() >= 2) {
							String input = text.toString().substring(cursorPos,
									str_len);
							Matcher matcher = pattern_for_nodeName
									.matcher(input);

							if (!matcher.matches()) {
								// Set before setText, because setText fires this watcher again.
								// The next onTextChanged sees the flag and clears it instead of
								// re-checking.
								resetText = true;
								text = tmp_str;
								node_name.setText(text);
								node_name.invalidate();
							}
						}
					} else {
						resetText = false;
					}
				}
			};
			node_name.addTextChangedListener(watcher);

			dialog = new AlertDialogiOSLike(this)
					.setTitle(getResources().getString(R.string.rename_the_zwave_device))
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									get_node_name = node_name.getText()
											.toString();
									int len = StringUtils
											.encodeNamebyGSSc(get_node_name).length;
									get_node_name_len = len;
									if (NewHomeListPage.Debug_only) {
										Log.i("mCamView-ZwaveEventList", "len = " + len
												+ "get_node_name ="
												+ get_node_name);
									}

									int size = zData_get.ZwaveAllInfoDataArray
											.size();
									int i;
									boolean isResetName = false;

									// The duplicate check ignores case and covers every node, this
									// one included. Entering the current name unchanged is
									// therefore rejected too.
									for (i = 0; i < size; i++) {
										if (get_node_name
												.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray
														.get(i).node_name)) {
											isResetName = true;
											break;
										}
									}

									if (isResetName) {
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(
														R.string.device_name_can_not_be_the_same)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

																// Reopens the rename dialog so the user can retry.
																showDialog(0);
															}
														}).show();

									} else if (1 == len
											|| get_node_name
													.equalsIgnoreCase("")
											|| get_node_name.trim()
													.equalsIgnoreCase("")) {
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(
														R.string.setting_sensor_value_not_null_for_zwave_name)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

																showDialog(0);
															}
														}).show();
									} else {
										// The limit is counted on the encodeNamebyGSSc length, not
										// on the number of characters. Anything over 20 goes to
										// dialog 5.
										if (20 < len) {
											showDialog(5);
										} else {
											// Eight header slots followed by one slot per name
											// byte. For example, a name of 5 bytes gives 13
											// entries, with slot 3 holding 9 (len + 4) and slot 7
											// holding the node id.
											int set_node_data_size = len + 8;

											set_node_data = new int[set_node_data_size];

											set_node_data[0] = 0;
											set_node_data[1] = 209;
											set_node_data[2] = 0;
											set_node_data[3] = len + 4;
											set_node_data[4] = 0;
											set_node_data[5] = 0;
											set_node_data[6] = 0;
											set_node_data[7] = z_Data.node_id;

											int string_temp_value = 0;
                    	               byte[] string_temp = null;
                    	               
                    	               try {
                    	            	   string_temp = get_node_name.getBytes("UTF-8");
                    	               } catch (UnsupportedEncodingException e) {
                    	            	   e.printStackTrace();
                    	               }
                    	               
                    	               // Copies the name's UTF-8 bytes into slots 8 onward, one
                    	               // byte per int. Java bytes are signed, so any byte of 0x80
                    	               // or above is stored as a negative value.
                    	               for(i=8; i<set_node_data_size; i++)
                    	               {
                    	            	   set_node_data[i] = string_temp[string_temp_value];
                    	            	   string_temp_value++;
                    	               }
									
											// Showing the progress dialog can throw if the window
											// is no longer valid. Those errors are only logged,
											// and the rename command below is still sent.
											try {
												if (custom_dialog != null
														&& !custom_dialog
																.isShowing()) {
													custom_dialog.show();
												}
											} catch (NullPointerException e) {
												Log.i("mCamView-ZwaveEventList", e.toString());
											} catch (IllegalArgumentException e) {
												Log.i("mCamView-ZwaveEventList", e.toString());
											} catch (WindowManager.BadTokenException e) {
												Log.i("mCamView-ZwaveEventList", e.toString());
											}

											// set_node_data is filled before this call.
											send_zwave_cmd(2, 0, 0, 0, 0, 0);
										}
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case 1:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_time_out)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case 2:

			LayoutInflater push_factory = LayoutInflater.from(this);
			final View push_EntryView = push_factory.inflate(
					R.layout.zwave_push_temperature_dialog, null);
			input_edit_view = (EditText) push_EntryView
					.findViewById(R.id.temp_edit);
			input_edit_view
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							3) });

			sensor_spinner = (Spinner) push_EntryView
					.findViewById(R.id.zwave_spinner);
			ArrayAdapter<CharSequence> z_adapter = ArrayAdapter
					.createFromResource(this, R.array.zwave_big_small_than,
							android.R.layout.simple_spinner_item);
			z_adapter.setDropDownViewResource(R.layout.spinner_layout);
			sensor_spinner.setAdapter(z_adapter);
			sensor_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> a, View v,
								int position, long id) {

							// Spinner position 0 stores -1 and any other position stores 1. This
							// value becomes the middle field of the trigger string.
							if (position == 0) {
								sensor_compare = -1;
							} else {
								sensor_compare = 1;
							}
						}

						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			final CmdStatus cmdData = cmd_Status_list
					.get(sensor_position);

			// Luminance, humidity and battery values are limited to 0–100. Every other sensor
			// allows 0–999.
			if (1 == cmdData.support_luminance
					|| 1 == cmdData.support_humidity
					|| 1 == cmdData.support_battery) {
				input_edit_view
						.setFilters(new InputFilter[] { new InputFilterMinMax(
								"0", "100") });
			} else {
				input_edit_view
						.setFilters(new InputFilter[] { new InputFilterMinMax(
								"0", "999") });
			}

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.set_trigger_push_notification)
					.setView(push_EntryView)
					.setNeutralButton(R.string.admin_date_disable,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Disable clears the stored trigger and unchecks this sensor's
									// toggle.
									sensor_input_str[sensor_position] = null;
									toggle_button_status[sensor_position] = 0;
									toggleButton[sensor_position]
											.setChecked(false);
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									String input_string = input_edit_view
											.getText().toString();
									if (input_string == null
											|| input_string
													.equalsIgnoreCase("")) {
										new AlertDialogiOSLike(ZwaveEventList.this)
												.setTitle(
														R.string.sensor_value_can_not_be_empty)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

																showDialog(2);
															}
														}).show();
									} else {

										if (1 == cmdData.support_power_meter
												&& 1 == cmdData.power_meter_value_size) {
											int num_value = Integer
													.parseInt(input_string);
											// For a power meter whose value size is 1, input above
											// 256 is refused and the dialog reopens.
											if (256 < num_value) {
												new AlertDialogiOSLike(ZwaveEventList.this)
														.setTitle(
																R.string.exceeded_the_maximum_256)
														.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																		showDialog(2);
																	}
																}).show();
											}

										} else {

											if (1 == cmdData.support_temperature) {
												if (cmdData.scale_str
														.equals("°C")
														&& cd.temperature_scale_is_Celsius == 1) {
													int tempF = Integer
															.valueOf(input_edit_view
																	.getText()
																	.toString());
													// Integer Celsius-to-Fahrenheit conversion, so the
													// stored value is always in Fahrenheit with a
													// trailing ",0". For example, 25 gives 225 / 5 + 32
													// = 77, and 37 gives 66 + 32 = 98, truncated.
													tempF = (tempF * 9) / 5 + 32;
													sensor_input_str[sensor_position] = String
															.valueOf(tempF)
															+ ","
															+ sensor_compare
															+ ",0";
												} else {
													if (cd.temperature_scale_is_Celsius == 1) {
														int tempF = Integer
																.valueOf(input_edit_view
																		.getText()
																		.toString());
														tempF = (tempF * 9) / 5 + 32;
														sensor_input_str[sensor_position] = String
																.valueOf(tempF)
																+ ","
																+ sensor_compare
																+ ",0";
													} else {
														sensor_input_str[sensor_position] = input_edit_view
																.getText()
																.toString()
																+ ","
																+ sensor_compare
																+ ",0";
													}

												}
											} else {

												// Non-temperature triggers are stored as
												// "value,compare,scaleFlag", with the camera's
												// Celsius flag as the third field.
												sensor_input_str[sensor_position] = input_edit_view
														.getText().toString()
														+ ","
														+ sensor_compare
														+ ","
														+ cd.temperature_scale_is_Celsius;
											}

											// The update button appears only after a trigger
											// string has been stored, and only if isShowUpdateBtn
											// is set.
											if (isShowUpdateBtn) {
												update_btn.setVisibility(View.VISIBLE);
											}
										}
									}

									toggle_button_status[sensor_position] = 1;
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Cancel unchecks the toggle only when no trigger was
									// confirmed earlier. An already enabled trigger stays on.
									if (toggle_button_status[sensor_position] != 1) {
										toggle_button_status[sensor_position] = 0;
										toggleButton[sensor_position]
												.setChecked(false);
									} else {
										toggle_button_status[sensor_position] = 1;
									}
								}
							}).setCancelable(false).create();

			break;

		case 3:
			String set_error_string = getResources().getString(R.string.set_zwave_failed);
			// The fifth failure adds the busy notice to the message.
			if (5 == fail_number) {
				set_error_string = getResources().getString(R.string.set_zwave_failed) + " ( "
						+ getResources().getString(R.string.zwave_comfilicted_processing) + " ) ";
			}
			dialog = new AlertDialogiOSLike(this)
					.setTitle(set_error_string)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Pending handler work is dropped before the footer spinner is
									// hidden, so nothing queued can show it again.
									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									
									footerProgressBarLayout
											.setVisibility(View.GONE);

								}
							}).create();

			break;

		case 4:
			LayoutInflater color_factory = LayoutInflater.from(this);
			final View colorView = color_factory.inflate(
					R.layout.act_picker_live, null);
			colorPicker = (ColorPicker) colorView
					.findViewById(R.id.colorPicker);
			float[] hsv = new float[3];
			// Starts the picker from the node's stored RGB.
			Color.RGBToHSV(z_Data.is_Red, z_Data.is_Green, z_Data.is_Blue, hsv);
			// The power state is captured when this dialog is built. The progress button further
			// down starts only if OK changes the power state relative to this value.
			boolean oldStatus = colorPicker_power_on;

			if (NewHomeListPage.Debug_only) {
				Log.i("HSV_H", "Hue=" + hsv[0]);
				Log.i("HSV_H", "Saturation=" + hsv[1]);
				Log.i("HSV_H", "Value=" + hsv[2]);
			}

			// A colour with brightness 0 would show the picker as black. Brightness is raised to
			// full, so a stored RGB of 0,0,0 (hue 0, saturation 0) is shown as white.
			if (hsv[2] == 0) {
				hsv[2] = 1;
			}

			final int color_value = Color.HSVToColor(hsv);
			colorPicker.setColor(color_value);
			select_switch_change = (ToggleButton) colorView
					.findViewById(R.id.color_select_switch_change_bt);

			if (colorPicker_power_on) {
				select_switch_change.setChecked(true);
			} else {
				select_switch_change.setChecked(false);
			}

			dialog = new AlertDialogiOSLike(this)
					.setView(colorView)
					.setPositiveButton(
							R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The toggle's position and the current power state pick one
									// of three commands: 23 changes colour while on, 12 turns off,
									// 24 turns on with the chosen colour. If the toggle is off and
									// the power is already off, nothing is sent.
									if (select_switch_change.isChecked()
											&& colorPicker_power_on) {
										final int color = colorPicker
												.getColor();
										// now RGB value, set value to table
										z_Data.is_Red = Color.red(color);
										z_Data.is_Green = Color
												.green(color);
										z_Data.is_Blue = Color
												.blue(color);
										String colorText = "R: " + Color.red(color)
												+ " G: " + Color.green(color)
												+ " B: " + Color.blue(color);

										// Both lists are index-paired. Each node id entry matches
										// the command class at the same position: first the
										// colourful class, then class 38.
										ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
										ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();

										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list
												.add(new Integer(
														cmd_data_for_colorful.cmd_class));
										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list.add(new Integer(38));

										is_wait_progress_btn = true;
										send_zwave_cmd(
												23,
												0,
												0,
												Color.red(color),
												Color.green(color),
												Color.blue(color),
												nodeId_list, cmd_class_list,
												true);
									} else if (!select_switch_change
											.isChecked()
											&& colorPicker_power_on) {

										is_wait_progress_btn = true;
										send_zwave_cmd(12, z_Data.node_id,
												38, 0, 0, 0);
										// The stored status and the power flag are updated as soon
										// as the off command is sent, without waiting for a reply.
										cmd_data_for_colorful.cmd_on_off_status = 0;
										colorPicker_power_on = false;
									} else if (select_switch_change
											.isChecked()
											&& !colorPicker_power_on) {
										final int color = colorPicker
												.getColor();

										ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
										ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();

										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list
												.add(new Integer(
														cmd_data_for_colorful.cmd_class));
										nodeId_list.add(new Integer(
												z_Data.node_id));
										cmd_class_list.add(new Integer(38));

										is_wait_progress_btn = true;
										send_zwave_cmd(
												24,
												0,
												0,
												Color.red(color),
												Color.green(color),
												Color.blue(color),
												nodeId_list, cmd_class_list,
												true);
										colorPicker_power_on = true;
									}

									// start progress button
									if ((colorPicker_porgressBtnButton != null)
											&& (oldStatus != colorPicker_power_on)) {
										colorPicker_porgressBtnButton
												.setVisibility(View.VISIBLE);
										systime = System
												.currentTimeMillis();
										Button_parse buttonParse = new Button_parse();
										buttonParse.start();
									}

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case 5:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.nodeNameExceedsMaxLength)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case 6:
			LayoutInflater switch_factory = LayoutInflater.from(this);
			final View switch_textEntryView = switch_factory.inflate(
					R.layout.zwave_switch_condition_push, null);
			switch_on = (RadioButton) switch_textEntryView
					.findViewById(R.id.switch_on_radio);
			switch_off = (RadioButton) switch_textEntryView
					.findViewById(R.id.switch_off_radio);

			final CmdStatus cmdData_1 = cmd_Status_list
					.get(switch_position);

			if (1 == cmdData_1.support_door_lock) {
				switch_on.setText(R.string.lock);
				switch_off.setText(R.string.unlock);
			}

			// Statuses 255, 99 and -1 preselect "on". Every other status preselects "off".
			if (255 == toggle_button_switch_status[switch_position]
					|| 99 == toggle_button_switch_status[switch_position]
					|| -1 == toggle_button_switch_status[switch_position]) {
				switch_on.setChecked(true);
				switch_off.setChecked(false);
			} else {
				switch_on.setChecked(false);
				switch_off.setChecked(true);
			}

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_push)
					.setView(switch_textEntryView)
					.setNeutralButton(R.string.admin_date_disable,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Disable clears both the chosen switch state and the
									// trigger's enabled flag.
									toggle_button_switch_status[switch_position] = 0;
									toggle_button_status[switch_position] = 0;
									toggleButton[switch_position]
											.setChecked(false);
								}
							})
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (switch_on.isChecked()) {
										// The switch trigger is stored as 255 for on or 0 for off.
										toggle_button_switch_status[switch_position] = 255;
									} else {
										toggle_button_switch_status[switch_position] = 0;
									}

									toggle_button_status[switch_position] = 1;

									if (isShowUpdateBtn) {
										update_btn.setVisibility(View.VISIBLE);
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (toggle_button_status[switch_position] != 1) {
										toggle_button_status[switch_position] = 0;
										toggleButton[switch_position]
												.setChecked(false);
									} else {
										toggle_button_status[switch_position] = 1;
									}
								}
							}).setCancelable(false).create();
			break;

		case 7:
			LayoutInflater switch_muti_level_factory = LayoutInflater
					.from(this);
			final View switch_muti_level_textEntryView = switch_muti_level_factory
					.inflate(R.layout.zwave_switch_muti_level_dialog, null);
			switch_seek_bar = (SeekBar) switch_muti_level_textEntryView
					.findViewById(R.id.switch_muti_level_seekbar);
			final TextView muti_switch_txt = (TextView) switch_muti_level_textEntryView
					.findViewById(R.id.muti_switch_value_txt);

			TextView title_txt = (TextView) switch_muti_level_textEntryView
					.findViewById(R.id.title_txt);
			show_sensor_string(cmd_data_for_muti_switch, title_txt);
			title_txt.setText(title_txt.getText().toString().concat(" ").concat(
					getResources().getString(R.string.vsettings_control)));

			Button open_bt = (Button) switch_muti_level_textEntryView
					.findViewById(R.id.open_button);
			open_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A full bar is shown as 100, but the value kept is 99.
					switch_seek_bar.setProgress(100);
					muti_switch_value = 99;
				}
			});

			Button close_bt = (Button) switch_muti_level_textEntryView
					.findViewById(R.id.close_button);
			close_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch_seek_bar.setProgress(0);
					muti_switch_value = 0;
				}
			});

			// change curtain bt name
			for (int bt_size = 0; bt_size < cmd_Status_list
					.size(); bt_size++) {
				if (1 == cmd_Status_list
						.get(bt_size).support_colorful
						|| 1 == cmd_Status_list
								.get(bt_size).support_multilevel_switch) {
					open_bt.setText(R.string.on);
					close_bt.setText(R.string.off);
					isDialogForCurtain = false;
				}

				if (1 == cmd_Status_list
						.get(bt_size).support_curtain) {
					open_bt.setText(R.string.schedule_close_circuit);
					close_bt.setText(R.string.schedule_open_circuit);
					isDialogForCurtain = true;
				}
			}

			// Curtains are shown inverted: a stored value of 30 puts the bar at 70.
			if (isDialogForCurtain) {
				muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
				switch_seek_bar
						.setProgress(100 - muti_switch_value);
				muti_switch_txt.setText((100 - muti_switch_value) + " %");
			} else {
				// 99 is the highest level, so it is shown as a full bar at 100%.
				if (muti_switch_value == 99) {
					switch_seek_bar.setProgress(100);
					muti_switch_txt.setText("100" + " %");
				} else {
					switch_seek_bar.setProgress(muti_switch_value);
					muti_switch_txt.setText((muti_switch_value) + " %");
				}
			}

			switch_seek_bar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onStopTrackingTouch(SeekBar seekBar) {

							if (isDialogForCurtain) {
								muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
								seekBar.setProgress(seekBar
										.getProgress() / 10 * 10);
							} else {
								// Snaps to the nearest lower multiple of 10, so 57 becomes 50.
								muti_switch_value = (seekBar
										.getProgress() / 10) * 10;
								seekBar.setProgress(seekBar
										.getProgress() / 10 * 10);
							}
						}

						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							if (isDialogForCurtain) {
								muti_switch_txt.setText(adjustSeekbarScaleForCurtains(progress)
										+ " %");
								switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
							} else {
								muti_switch_txt
										.setText((((seekBar
												.getProgress() / 10) * 10))
												+ " %");
							}
						}
					});

			dialog = new AlertDialogiOSLike(this)
					.setView(switch_muti_level_textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// A full bar (100) is sent as 99. For curtains the value is
									// then inverted as 99 - value, so a bar at 70 gives 29 and a
									// bar at 0 gives 99.
									int seek_bar_value = switch_seek_bar.getProgress();
									muti_switch_value = seek_bar_value;

									if (100 == seek_bar_value) {
										muti_switch_value = 99;
									}

									if (isDialogForCurtain) {
										muti_switch_value = (99 - muti_switch_value);

										// If the target equals the current status, nothing is
										// sent. A current status of 100 also counts as equal to a
										// target of 99.
										if (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value 
												|| (cmd_data_for_muti_switch.cmd_on_off_status == 100
												&& muti_switch_value == 99)) {
											currentProgressBtn
													.setVisibility(View.GONE);
										} else {
											is_wait_progress_btn = true;

											// Any level above 0 is sent as command 11. Level 0 is
											// sent as command 12.
											if (muti_switch_value > 0) {
												send_zwave_cmd(11,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
											} else {
												send_zwave_cmd(12,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
											}
										}
									} else {
										if (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value) {
											currentProgressBtn
													.setVisibility(View.GONE);
										} else {
											is_wait_progress_btn = true;
											if (muti_switch_value > 0) {
												send_zwave_cmd(11,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
												colorPicker_power_on = true;
											} else {
												send_zwave_cmd(12,
														z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
												colorPicker_power_on = false;
											}
										}
									}

									if (currentProgressBtn != null) {
										currentProgressBtn
												.setVisibility(View.VISIBLE);
										systime = System
												.currentTimeMillis();
										Button_parse buttonParse = new Button_parse();
										buttonParse.start();
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Cancel resets all the progress and parse flags so that no
									// waiting state is left behind.
									is_wait_progress_btn = false;
									thread_done = false;
									do_parse = false;
									button_parse_done = false;
								}
							}).setCancelable(false).create();

			break;

		case 8:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.get_zwave_info_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									
									footerProgressBarLayout
											.setVisibility(View.GONE);
									finish();
								}
							}).create();
			break;

		case 9:
			LayoutInflater auth_factory = LayoutInflater.from(this);
			final View auth_EntryView = auth_factory.inflate(
					R.layout.authentication_dialog, null);

			final EditText auth_admin_account = (EditText) auth_EntryView
					.findViewById(R.id.username_edit);
			final EditText auth_admin_pw = (EditText) auth_EntryView
					.findViewById(R.id.password_edit);

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.authentication)
					.setView(auth_EntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Admin_data[0] = auth_admin_account
											.getText().toString();
									Admin_data[1] = auth_admin_pw.getText()
											.toString();

									if (cd != null) {
										// An empty account shows an error and then reopens this
										// dialog.
										if (Admin_data[0] == null
												|| Admin_data[0].equals("")) {
											MsgDialog md;
											md = new MsgDialog(
													ZwaveEventList.this,
													R.string.error,
													R.string.authnotnull,
													false,
													R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {

															showDialog(9);
														}
													});
											md.Show();
										} else {
											// Credentials are stored and the command is resent
											// only when a resend is pending. Otherwise OK only
											// records Admin_data and hides the keyboard.
											if (is_reSend_cmd) {
												currentProgressBtn
														.setVisibility(View.VISIBLE);
												systime = System
														.currentTimeMillis();
												is_wait_progress_btn = true;

												Button_parse buttonParse = new Button_parse();
												buttonParse.start();

												cd.save_account = Admin_data[0];
												cd.save_password = Admin_data[1];
												// The task runs with the camera id after the account
												// and password have been saved on cd.
												new zwave_binery_on_off()
														.execute(new String[] { cd.camId });
												is_reSend_cmd = true;
											}
										}
									} else {
										Log.e("mCamView-ZwaveEventList", "Error - CameraData is NULL");
										is_reSend_cmd = false;
									}

									// Hides the keyboard that the username and password fields
									// opened, on both OK and Cancel.
									InputMethodManager mgr = (InputMethodManager) ZwaveEventList.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											auth_admin_account.getWindowToken(),
											0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									InputMethodManager mgr = (InputMethodManager) ZwaveEventList.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											auth_admin_account.getWindowToken(),
											0);

									is_reSend_cmd = false;
								}
							}).create();

			break;

		case 10:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_not_exist)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case 11:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(R.string.zwave_comfilicted_processing)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}
					}).create();
			break;

		case 12:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(R.string.zwave_operation_failed)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}
					}).create();
			break;

		case 13:
			LayoutInflater thermostatFactory = LayoutInflater.from(this);
			final View thermostatDialog = thermostatFactory.inflate(
					R.layout.zwave_thermostat_dialog, null);
			final EditText tempValue = (EditText) thermostatDialog
					.findViewById(R.id.temperature_edit);
			final TextView title_txt_view = (TextView) thermostatDialog
					.findViewById(R.id.title_txt);
			final TextView message_txt_view = (TextView) thermostatDialog
					.findViewById(R.id.message_txt);
			
			if (cmd_data_for_muti_switch != null) {
				// Siren type 1 is a node that supports alarm, buzzer and multilevel switch
				// together.
				if (cmd_data_for_muti_switch.support_alarm == 1 && 
						cmd_data_for_muti_switch.support_buzzer == 1 && 
								cmd_data_for_muti_switch.support_multilevel_switch == 1) {
					
					title_txt_view.setText(R.string.siren_control);
					message_txt_view.setText(R.string.choose_alarm_sound);
					tempValue.setHint("1~6");
					tempValue.setText("");
					isSiren = 1; //Siren Type = 1
				} else if (cmd_data_for_muti_switch.support_access_control == 2 
						&& cmd_data_for_muti_switch.support_alarm == 1 
						&& cmd_data_for_muti_switch.support_buzzer == 1) {
					title_txt_view.setText(R.string.siren_control);
					message_txt_view.setText(R.string.choose_alarm_sound);
					tempValue.setHint("1~6");
					tempValue.setText("");
					isSiren = 2; //Philio Siren Type = 2
				} else if (cmd_data_for_muti_switch.support_setpoint_thermostat == 1) {
					isSiren = 0;
					
					// The Fahrenheit hint is set only when the camera's Celsius flag is 0.
					if (cd.temperature_scale_is_Celsius == 0) {
						tempValue.setHint("66~82");
						tempValue.setText("");
					}
				}
			}

			dialog = new AlertDialogiOSLike(this)
					.setView(thermostatDialog)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									int value = 0;
									
									if (isSiren == 1) {
										// Empty input leaves value at 0, which then fails the 1–6
										// range check.
										if(tempValue.getText().length() > 0) { 
			                                value = Integer.valueOf(tempValue.getText().toString());
			                       		}
										
										if (value < 1 || value > 6) {
											MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
													R.string.siren_valueRange, false, R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															// Dismissing the range error clears the waiting flag
															// so the progress button is not held.
															is_wait_progress_btn = false;
														}
													});
											md.Show();
										} else {
											muti_switch_value = value;
											
											if (currentProgressBtn != null) {
												currentProgressBtn.setVisibility(View.VISIBLE);
												systime = System
								                        .currentTimeMillis();
												is_wait_progress_btn = true;
												
												Button_parse buttonParse = new Button_parse();
												buttonParse.start();
											}
											
											// Type 1 sends command 11 and relies on
											// muti_switch_value having been set just above. Type 2
											// sends command 14 with the value passed directly.
											send_zwave_cmd(11, z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 
													0, 0, 0);
										}
									} else if (isSiren == 2) {
										
										if(tempValue.getText().length() > 0) { 
			                                value = Integer.valueOf(tempValue.getText().toString());
			                       		}
										
										if (value < 1 || value > 6) {
											MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
													R.string.philio_siren_valueRange, false, R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															is_wait_progress_btn = false;
														}
													});
											md.Show();
										} else {
											muti_switch_value = value;
											
											if (currentProgressBtn != null) {
												currentProgressBtn.setVisibility(View.VISIBLE);
												systime = System
								                        .currentTimeMillis();
												is_wait_progress_btn = true;
												
												Button_parse buttonParse = new Button_parse();
												buttonParse.start();
											}
											
											send_zwave_cmd(14, z_Data.node_id, cmd_data_for_muti_switch.cmd_class, 
													value,0, 0);
										}
									} else {
										
										Log.e("devuser", "" + thermostat_scale);
										
										// The thermostat accepts exactly two digits. Anything else
										// shows the range error for the current scale.
										Pattern pattern_for_camName = Pattern
												.compile("[0-9]{2}");
										if (!pattern_for_camName.matcher(
												tempValue.getText().toString()).matches()) {
											
											if (cd.temperature_scale_is_Celsius == 0) {
												MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
														R.string.thermostat_valueRangeF, false, R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
	
															}
														});
												md.Show();
											} else {
												MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
														R.string.thermostat_valueRange, false, R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {
	
															}
														});
												md.Show();
											}
										} else {
											
						                   	value = Integer.valueOf(tempValue.getText().toString());
						                   	
						                	if (cd.temperature_scale_is_Celsius == 0) {
						                		// Integer Fahrenheit-to-Celsius conversion
						                		// truncates. With the bump to 19 below, Fahrenheit
						                		// inputs of 65 to 84 are accepted: 65 gives 18,
						                		// bumped to 19, and 84 gives 260 / 9 = 28. An input
						                		// of 64 gives 17 and 85 gives 29, and both are
						                		// rejected.
						                		value = ((value - 32) * 5) / 9;
						                		
						                		// the lowest Fahrenheit input rounds down to 18, accept it as 19
				                	   			if (value == 18) {
				                	   				value = 19;
				                	   			}
				                       		}
						                	
					                	   	// The setpoint sent is always in Celsius and must fall
					                	   	// within 19–28.
					                	   	if (19 <= value && 28 >= value) {
					                	   		is_wait_progress_btn = true;
					                	   		Button_parse buttonParse = new Button_parse();
						                   		
						                   		if (currentProgressBtn != null) {
						                    		currentProgressBtn.setVisibility(View.VISIBLE);
						                    	    systime = System.currentTimeMillis();
						                    	    is_wait_progress_btn = true;
						                    	    buttonParse.start();
						                    	}
						                    	
						                    	// Sent with the thermostat scale and the Celsius
						                    	// setpoint.
						                    	send_zwave_cmd(995, z_Data.node_id,67, thermostat_scale, value);
											} else {
												if (cd.temperature_scale_is_Celsius == 0) {
													MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
															R.string.thermostat_valueRangeF, false, R.string.ok,
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
		
																}
															});
													md.Show();
												} else {
													MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error,
															R.string.thermostat_valueRange, false, R.string.ok,
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
		
																}
															});
													md.Show();
												}
											}
									   	}
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel hides the progress button at progress_bt_position.
									// That position must be a valid index into the 13-entry array.
									progressButton_array[progress_bt_position]
											.setVisibility(View.GONE);
									is_wait_progress_btn = false;
									thread_done = false;
									do_parse = false;
									button_parse_done = false;
								}

							}).setCancelable(false).create();
			break;
			
		case 14:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(R.string.zwave_force_to_remove_this_zwave_device)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								if (custom_dialog != null) {
									custom_dialog.setMessage(getString(R.string.zwave_force_to_Waiting));
									if (!custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								}
							} catch (NullPointerException e) {
								Log.i("mCamView-ZwaveEventList", e.toString());
							} catch (IllegalArgumentException e) {
								Log.i("mCamView-ZwaveEventList", e.toString());
							} catch (WindowManager.BadTokenException e) {
								Log.i("mCamView-ZwaveEventList", e.toString());
							}
							
							// The removal command is sent first. is_remove_device is set only
							// after it has been sent.
							send_zwave_cmd(168);
							is_remove_device = true;
							
						}
					})
			.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}
					}).create();
			break;

		case 17:
			String device_buzy = getResources().getString(R.string.zwave_comfilicted_processing);

			// Unlike the other cases, this dialog is built from view's context, so view must be
			// set before id 17 is shown.
			dialog = new AlertDialogiOSLike(view.getContext())
					.setTitle(device_buzy)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
									
									footerProgressBarLayout
											.setVisibility(View.GONE);
								}
							}).create();
			break;

		}
		return dialog;
	}
}
