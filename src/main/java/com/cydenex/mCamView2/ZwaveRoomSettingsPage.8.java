package com.cydenex.mCamView2;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.BadTokenException;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity for Z-Wave rooms. It names new rooms, adds, removes and moves devices between rooms,
 * and hosts the control dialogs for dimmers, curtains, sirens, thermostats and colour lights.
 */
@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {


	TextView edit_dialog_text;

	LinearLayout scroll_add_view;
	LinearLayout scroll_move_view;
	LinearLayout scroll_remove_view;
	LinearLayout scroll_choose_room_move_view;
	LinearLayout footerProgressBarLayout;
	Handler handler;
	CheckBox[] add_node;
	CheckBox[] move_node;
	CheckBox[] remove_node;
	RadioButton[] choose_move_node;
	List<String> add_node_name_list;
	List<Integer> add_node_id_list;
	List<String> remove_node_name_list;
	List<Integer> remove_node_id_list;
	List<String> move_room_name_list;
	List<Integer> move_room_id_list;
	List<Integer> set_add_remove_move_node_id_list;
	boolean button_parse_done;
	int device_all_count = 0;
	int room_count = 0;
	int now_room_id = 0;
	int choose_move_room_id = 0;
	int zwave_count;
	ZwaveRoomInfoData temp_rd;
	int[] send_room_cmd_data;
	ZwaveRoomInfoData zRoomData_get;
	ZwaveParseData old_zData_get;
	String get_room_name;
	int get_room_name_len;
	String[] Admin_data = new String[2];
	CameraData cd;
	int position;
	int selete_count = 0;
	ClearableEditText room_name;
	int single_id = 0;
	Long systime;
	ZwaveShareData shareData = ZwaveShareData.instance();
	private Dialog moveDeviceDialog;
	boolean is_wait_progress_btn = false;
	int room_node_id_count;
	int set_cmd_node_id;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	ImageView muti_switch_porgressBtnButton = null;
	boolean thread_done = false;
	boolean do_parse = false;
	boolean is_click_button = false;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	int muti_switch_value;
	SeekBar switch_seek_bar;
	boolean isDialogForCurtain;
	int isSiren = 0;
	int thermostatSetpointValue;
	int thermostat_scale;
	ColorPicker colorPicker;
	MsgDialog md;
	CustomProgressDialog custom_dialog;
	View view;
	InputMethodManager imm;
	private HashMap<Integer, Boolean> color_on_off_status = new HashMap<Integer, Boolean>();
	ToggleButton select_switch_change = null;
	
	/**
	 * Builds each dialog by id. Through showDialog the Activity caches a dialog per id and calls
	 * this only once per id. Ids 10 to 13 are also built by calling this directly, which gives a
	 * new dialog each time with the current node lists. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// An encoded name of exactly one byte is rejected, the same as empty or blank input.
		final int IS_BAD = 1;
		switch (id) {
			case 0: {
				/*
				 * dialog asking for the name of a new room
				 */
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
				room_name = (ClearableEditText) textEntryView.findViewById(R.id.node_name);
			    room_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				TextView device_type_name = (TextView) textEntryView.findViewById(R.id.support_type_name_txt);
				device_type_name.setText(getResources().getString(R.string.zwave_please_name_the_room));
				device_type_name.setTextSize(24);
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.add_room_name))
						.setView(textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								get_room_name = room_name.getText().toString();
								// The length is counted in encoded bytes, not characters, so every
								// limit below applies to the encoded form.
								get_room_name_len = StringUtils.encodeNamebyGSSc(get_room_name).length;
								if ((IS_BAD == get_room_name_len) || (get_room_name.equalsIgnoreCase("")) || (get_room_name.trim().equalsIgnoreCase(""))) {
									new AlertDialogiOSLike(ZwaveRoomSettingsPage.this).setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
											.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												

												public void onClick(final DialogInterface dialog, final int whichButton) {
													// showDialog(0) reopens the cached naming dialog, so
													// the text the user typed is still in room_name.
													showDialog(0);
												}
											}).show();
								} else {
									// Names that encode to 24 or more bytes are refused and never
									// sent, so the largest accepted name is 23 bytes.
									if (24 <= get_room_name_len) {
										showDialog(4);
									} else {
										int room_name_totoal_len = get_room_name_len + 4;// first 4 entries hold the command header
										// The array is the header plus the name bytes. For
										// example, a 10-byte name gives 14 entries.
										send_room_cmd_data = new int[room_name_totoal_len];
										send_room_cmd_data[0] = 0;
										send_room_cmd_data[1] = 212;
										send_room_cmd_data[2] = 0;
										// Entry 3 carries the encoded name length in bytes.
										send_room_cmd_data[3] = get_room_name_len + 0;
										send_room_cmd_data[4] = 0;
										send_room_cmd_data[5] = 0;
										send_room_cmd_data[6] = 0;
										send_room_cmd_data[7] = 0;
			
										// This encodes the name a second time. It must give the
										// same length as above, or the copy loop below would index
										// past string_temp.
										byte[] string_temp = StringUtils.encodeNamebyGSSc(get_room_name);
										int string_temp_value = 0;
										// This copies the name bytes into entry 4 onward. For
										// example, a 5-byte name fills entries 4 to 8. Java
										// sign-extends a byte when it widens to int, so bytes
										// above 0x7F are stored as negative values.
										for (int i = 4; i < room_name_totoal_len; i++) {
											send_room_cmd_data[i] = string_temp[string_temp_value];
											string_temp_value++;
										}
										// The name payload is left in send_room_cmd_data before
										// this call.
										send_zwave_cmd(13, 0, 0, 0, 0, 0, 0, 0, 0, 0);
									}
								}
			
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
			
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(room_name.getWindowToken(), 0);
			
							}
						}).create();				
				return dialog1;
			}
			case 1: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.sd_wait_timeout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						// Failure dialogs drop every pending handler callback and hide the footer
						// progress bar. handler may not exist yet, hence the null check.
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
	
			case 2: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.set_zwave_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			case 3: {
				LayoutInflater auth_factory = LayoutInflater.from(this);
				final View auth_EntryView = auth_factory.inflate(R.layout.authentication_dialog, null);
	
				final EditText admin_account = (EditText) auth_EntryView.findViewById(R.id.username_edit);
				final EditText admin_pw = (EditText) auth_EntryView.findViewById(R.id.password_edit);
	
				// Not cancelable, so the user must pick OK or Cancel. Cancel closes the whole
				// activity.
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.authentication).setView(auth_EntryView).setCancelable(false)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								Admin_data[0] = admin_account.getText().toString();
								Admin_data[1] = admin_pw.getText().toString();
	
								if (cd != null) {
									// Only the account field must be non-empty. An empty password
									// is passed on.
									if (Admin_data[0] == null || Admin_data[0].equals("")) {
										MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.authnotnull, false, R.string.ok,
												new DialogInterface.OnClickListener() {
			
													public void onClick(final DialogInterface dialog, final int id) {
														showDialog(3);
													}
												});
										md.Show();
									} else {
										new GetOtherSettingsSupportinfoTask().execute(cd.camId);
									}
								} else {
									Log.e("ZwaveRoomSettingsPage", "Error - CameraData is NULL");
								}
			
								// The keyboard is hidden on every OK path, including the error and
								// null-camera cases.
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(admin_account.getWindowToken(), 0);
								finish();
							}
						}).create();
				return dialog1;
			}
			case 4: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.room_name_exceeds_max_length)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
				return dialog1;
			}
			case 5: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.zwave_add_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			case 6: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.zwave_remove_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			case 7: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.get_zwave_info_failed).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					

					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						footerProgressBarLayout.setVisibility(View.GONE);
					}
				}).create();
				return dialog1;
			}
			case 9: {
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(R.string.zwave_force_to_remove_this_zwave_device)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
								try {
									// The progress dialog is shown only if it is not already up. A
									// show that fails on a bad window token or a missing dialog is
									// logged, and the command below is still sent.
									if (custom_dialog != null && !custom_dialog.isShowing()) {
										custom_dialog.show();
									}
								} catch (NullPointerException e) {
									Log.i("ZwaveRoomSettingsPage", e.toString());
								} catch (IllegalArgumentException e) {
									Log.i("ZwaveRoomSettingsPage", e.toString());
								} catch (BadTokenException e) {
									Log.i("ZwaveRoomSettingsPage", e.toString());
								}
								// This sends command 12 for set_cmd_node_id, which must be set
								// before dialog 9 opens.
								send_zwave_cmd(12, set_cmd_node_id, 0, 0, 0, 0, 0, 0, 0, 0);

							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
				return dialog1;
			}
			case 10: {
				LayoutInflater add_factory = LayoutInflater.from(this);
				final View add_textEntryView = add_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_add_view = (LinearLayout) add_textEntryView.findViewById(R.id.scroll_layout);
				// The add list is read from the last room entry in temp_rd (index room_count - 1),
				// so room_count must be at least 1.
				device_all_count = temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id.length;
				ZwaveParseData devicesArray = shareData.deviceData;
				int zwave_count = devicesArray.ZwaveAllInfoDataArray.size();
				add_node = new CheckBox[device_all_count];
				add_node_name_list = new ArrayList<String>();
				add_node_id_list = new ArrayList<Integer>();
				// Each room node id is matched against every known device. Ids with no matching
				// device get no entry, so the name and id lists can be shorter than add_node.
				for (int c = 0; c < device_all_count; c++) {
					for (int a = 0; a < zwave_count; a++) {
						Log.i("ZwaveRoomSettingsPage", "position = " + a + "node id  = " + devicesArray.ZwaveAllInfoDataArray.get(a).node_id + " room node id = "
								+ temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id[c]);
						if (devicesArray.ZwaveAllInfoDataArray.get(a).node_id == temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id[c]) {
							add_node_name_list.add(devicesArray.ZwaveAllInfoDataArray.get(a).node_name);
							add_node_id_list.add(devicesArray.ZwaveAllInfoDataArray.get(a).node_id);
						}
					}
				}
				// Checkbox c and add_node_id_list entry c refer to the same device. The OK handler
				// depends on that pairing.
				for (int c = 0; c < add_node_name_list.size(); c++) {
					add_node[c] = new CheckBox(this);
					add_node[c].setText(add_node_name_list.get(c));
					add_node[c].setTextColor(Color.BLACK);
					scroll_add_view.addView(add_node[c]);
				}
				// If no device matched, a text line replaces the checkboxes. The OK handler then
				// finds nothing checked and sends nothing.
				if (add_node_id_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_all_zwave_device_are_assigned));
					edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
					scroll_add_view.addView(edit_dialog_text);
				}
				AlertDialog dialog1 = new AlertDialogiOSLike(this)
						.setTitle(getResources().getString(R.string.setting_the_room_for_add_node))
						.setView(add_textEntryView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
							
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
			
								// This local hides the field of the same name, and so does
								// single_id below. The add path leaves both fields untouched.
								int selete_count = 0;
								set_add_remove_move_node_id_list = new ArrayList<Integer>();
			
								for (int position = 0; position < add_node_name_list.size(); position++) {
			
									// The first checked box brings up the progress dialog. Later
									// boxes skip it because it is already showing.
									if (add_node[position].isChecked()) {
										selete_count += 1;
										try {
											if (custom_dialog != null && !custom_dialog.isShowing()) {
												custom_dialog.show();
											}
										} catch (NullPointerException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (IllegalArgumentException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (BadTokenException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										}
										int single_id = add_node_id_list.get(position);
										set_add_remove_move_node_id_list.add(single_id);
			
										Log.i("ZwaveRoomSettingsPage", String.format("selete position = %d, node id = %d", position, zRoomData_get.ZwaveRoomAllInfoDataArray.get(
												room_count - 1).room_node_id[position]));
									}
			
								}
			
								// Nothing is sent when no box is checked. Otherwise the chosen ids
								// sit in set_add_remove_move_node_id_list and their count goes in
								// the last argument.
								if (selete_count > 0) {
			
									// Command 15 targets now_room_id here. Moves use the same
									// command with the chosen room instead.
									send_zwave_cmd(15, 0, now_room_id, 0, 0, 0, 0, 0, 0, selete_count);
								}
							}
						}).create();
			
				return dialog1;
			}
			case 11: {
				LayoutInflater move_factory = LayoutInflater.from(this);
				final View move_textEntryView = move_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_move_view = (LinearLayout) move_textEntryView.findViewById(R.id.scroll_layout);
				device_all_count = zRoomData_get.ZwaveRoomAllInfoDataArray.get(room_count - 1).num_nodes;
				// Move and remove checkboxes are sized by room_node_id_count and labelled from
				// remove_node_name_list. That list must hold at least room_node_id_count names,
				// and remove_node_id_list must follow the same order.
				move_node = new CheckBox[room_node_id_count];
				for (int c = 0; c < room_node_id_count; c++) {
					move_node[c] = new CheckBox(this);
					move_node[c].setText(remove_node_name_list.get(c));
					move_node[c].setTextColor(Color.BLACK);
					scroll_move_view.addView(move_node[c]);
				}
				if (remove_node_name_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
					edit_dialog_text.setTextColor(Color.BLACK);
					scroll_move_view.addView(edit_dialog_text);
				}
				AlertDialog dialog1 = new AlertDialogiOSLike(this)
						.setTitle(getResources().getString(R.string.setting_the_room_for_move_node))
						.setView(move_textEntryView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
								// The move path uses the fields, not locals, because the
								// room-choice click handler reads selete_count later, after this
								// handler has returned.
								selete_count = 0;
								single_id = 0;
								set_add_remove_move_node_id_list = new ArrayList<Integer>();
			
								// scroll_choose_room_move_view exists only after dialog 12 has
								// been built once. In that case its radio list is rebuilt in place
								// from zRoomData_get.
								if (scroll_choose_room_move_view != null) {
									scroll_choose_room_move_view.removeAllViews();
									choose_move_node = new RadioButton[room_count];
									move_room_name_list = new ArrayList<String>();
									move_room_id_list = new ArrayList<Integer>();
			
									if (remove_node_name_list.size() == 0) {
										edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
										edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
										edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
										scroll_choose_room_move_view.addView(edit_dialog_text);
									} else {
										for (int c = 0; c < room_count; c++) {
											move_room_name_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_name);
											move_room_id_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_id);
											choose_move_node[c] = new RadioButton(ZwaveRoomSettingsPage.this);
											choose_move_node[c].setText(move_room_name_list.get(c));
											choose_move_node[c].setTextColor(getResources().getColor(R.color.white));
											scroll_choose_room_move_view.addView(choose_move_node[c]);
											choose_move_node[c].setOnClickListener(new View.OnClickListener() {
			
												@Override
												public void onClick(final View v) {
													if (remove_node_name_list.size() > 0) {
			
														for (int position = 0; position < room_count; position++) {
			
															if (choose_move_node[position].isChecked()) {
																choose_move_room_id = move_room_id_list.get(position);
																try {
																	if (custom_dialog != null && !custom_dialog.isShowing()) {
																		custom_dialog.show();
																	}
																} catch (NullPointerException e) {
																	Log.i("ZwaveRoomSettingsPage", e.toString());
																} catch (IllegalArgumentException e) {
																	Log.i("ZwaveRoomSettingsPage", e.toString());
																} catch (BadTokenException e) {
																	Log.i("ZwaveRoomSettingsPage", e.toString());
																}
																Log.i("ZwaveRoomSettingsPage", "choose_move_room_id = " + choose_move_room_id);
															}
			
														}
														dismissDialog(12);
														if (scroll_move_view != null) {
															scroll_move_view.removeAllViews();
															move_node = new CheckBox[room_node_id_count];
															for (int c = 0; c < room_node_id_count; c++) {
																move_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
																move_node[c].setText(remove_node_name_list.get(c));
																move_node[c].setTextColor(getResources().getColor(R.color.white));
																scroll_move_view.addView(move_node[c]);
															}
															if (remove_node_name_list.size() == 0) {
																edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
																edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
																edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
																scroll_move_view.addView(edit_dialog_text);
															}
														}
														if (selete_count > 0) {
															send_zwave_cmd(15, 0, choose_move_room_id, 0, 0, 0, 0, 0, 0, selete_count);
														}
														dismissDialog(11);
													}
												}
											});
										}
									}
								}
			
								// Selected devices are counted before dialog 12 opens, so
								// selete_count is final by the time a room is picked.
								for (int position = 0; position < room_node_id_count; position++) {
			
									if (move_node[position].isChecked()) {
										selete_count += 1;
										single_id = remove_node_id_list.get(position);
										set_add_remove_move_node_id_list.add(single_id);
			
									}
			
								}
			
								if (selete_count > 0) {
									// Dialog 12 is built directly rather than through showDialog,
									// so each move gets a fresh room list. It is kept in
									// moveDeviceDialog so the room click handler can close it.
									moveDeviceDialog = onCreateDialog(12);
									moveDeviceDialog.show();
								}
							}
			
						}).create();
			
				return dialog1;
			}
	
			case 12: {
				LayoutInflater choose_move_factory = LayoutInflater.from(this);
				final View choose_move_textEntryView = choose_move_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_choose_room_move_view = (LinearLayout) choose_move_textEntryView.findViewById(R.id.scroll_layout);
				// Radio button c and move_room_id_list entry c refer to the same room. Every room
				// is listed, including now_room_id.
				choose_move_node = new RadioButton[room_count];
				move_room_name_list = new ArrayList<String>();
				move_room_id_list = new ArrayList<Integer>();
	
				if (remove_node_name_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
					edit_dialog_text.setTextColor(Color.BLACK);
					scroll_choose_room_move_view.addView(edit_dialog_text);
				} else {
					for (int c = 0; c < room_count; c++) {
						move_room_name_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_name);
						move_room_id_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(c).room_id);
						choose_move_node[c] = new RadioButton(this);
						choose_move_node[c].setText(move_room_name_list.get(c));
						choose_move_node[c].setTextColor(Color.BLACK);
						scroll_choose_room_move_view.addView(choose_move_node[c]);
						choose_move_node[c].setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(final View v) {
								if (remove_node_name_list.size() > 0) {
	
									// The buttons sit in a plain LinearLayout, not a RadioGroup.
									// If several are checked, the last one in list order supplies
									// choose_move_room_id.
									for (int position = 0; position < room_count; position++) {
	
										if (choose_move_node[position].isChecked()) {
											choose_move_room_id = move_room_id_list.get(position);
											try {
												if (custom_dialog != null && !custom_dialog.isShowing()) {
													custom_dialog.show();
												}
											} catch (NullPointerException e) {
												Log.i("ZwaveRoomSettingsPage", e.toString());
											} catch (IllegalArgumentException e) {
												Log.i("ZwaveRoomSettingsPage", e.toString());
											} catch (BadTokenException e) {
												Log.i("ZwaveRoomSettingsPage", e.toString());
											}
											Log.i("ZwaveRoomSettingsPage", "choose_move_room_id = " + choose_move_room_id);
										}
									}
									// This rebuilds the move checkboxes, which clears every tick
									// from the previous selection.
									if (scroll_move_view != null) {
										scroll_move_view.removeAllViews();
										move_node = new CheckBox[room_node_id_count];
										for (int c = 0; c < room_node_id_count; c++) {
											move_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
											move_node[c].setText(remove_node_name_list.get(c));
											move_node[c].setTextColor(getResources().getColor(R.color.white));
											scroll_move_view.addView(move_node[c]);
										}
										if (remove_node_name_list.size() == 0) {
											edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
											edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
											edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
											scroll_move_view.addView(edit_dialog_text);
										}
									}
									// This sends the ids gathered by dialog 11 to the chosen room.
									// A click before any device was counted sends nothing.
									if (selete_count > 0) {
										send_zwave_cmd(15, 0, choose_move_room_id, 0, 0, 0, 0, 0, 0, selete_count);
									}
									moveDeviceDialog.dismiss();
								}
							}
						});
					}
				}
	
				// The only button is labelled cancel and just closes the dialog. A room is chosen
				// by tapping a radio button.
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.zwave_room_choose_room)).setView(choose_move_textEntryView)
						.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
	
							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
	
				return dialog1;
			}
			case 13: {
				LayoutInflater remove_factory = LayoutInflater.from(this);
				final View remove_textEntryView = remove_factory.inflate(R.layout.zwave_room_edit_settings_page, null);
	
				scroll_remove_view = (LinearLayout) remove_textEntryView.findViewById(R.id.scroll_layout);
				remove_node = new CheckBox[room_node_id_count];
				for (int c = 0; c < room_node_id_count; c++) {
					remove_node[c] = new CheckBox(this);
					remove_node[c].setText(remove_node_name_list.get(c));
					remove_node[c].setTextColor(Color.BLACK);
					scroll_remove_view.addView(remove_node[c]);
				}
				if (remove_node_name_list.size() == 0) {
					edit_dialog_text = new TextView(this);
					edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
					edit_dialog_text.setTextColor(Color.BLACK);
					scroll_remove_view.addView(edit_dialog_text);
				}
				AlertDialog dialog1 = new AlertDialogiOSLike(this)
						.setTitle(getResources().getString(R.string.setting_the_room_for_remove_node))
						.setView(remove_textEntryView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
							public void onClick(final DialogInterface dialog, final int whichButton) {
								// This local hides the field of the same name.
								int selete_count = 0;
								set_add_remove_move_node_id_list = new ArrayList<Integer>();
									
								for (int position = 0; position < room_node_id_count; position++) {
			
									if (remove_node[position].isChecked()) {
										selete_count += 1;
										try {
											if (custom_dialog != null && !custom_dialog.isShowing()) {
												custom_dialog.show();
											}
										} catch (NullPointerException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (IllegalArgumentException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										} catch (BadTokenException e) {
											Log.i("ZwaveRoomSettingsPage", e.toString());
										}
										int single_id = remove_node_id_list.get(position);
										set_add_remove_move_node_id_list.add(single_id);
			
									}
			
								}
			
								if (selete_count > 0) {
			
									// Command 16 removes the selected ids from now_room_id.
									send_zwave_cmd(16, 0, now_room_id, 0, 0, 0, 0, 0, 0, selete_count);
								}
			
							}
						}).create();
			
				return dialog1;
			}
	
			case 14: {
				LayoutInflater edit_factory = LayoutInflater.from(this);
				final View edit_textEntryView = edit_factory.inflate(R.layout.zwave_room_edit, null);
	
				final Button add_node_to_room = (Button) edit_textEntryView.findViewById(R.id.room_add_bt);
				final Button remove_node_to_room = (Button) edit_textEntryView.findViewById(R.id.room_remove_bt);
				final Button move_node_to_room = (Button) edit_textEntryView.findViewById(R.id.room_move_bt);
	
				add_node_to_room.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						Log.i("ZwaveRoomSettingsPage", "add node to room start!");
	
						dismissDialog(14);
	
						if (scroll_add_view != null) {
							scroll_add_view.removeAllViews();
							// Device names here come from old_zData_get. The build in case 10
							// reads shareData.deviceData.
							device_all_count = temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id.length;
							int zwave_count = old_zData_get.ZwaveAllInfoDataArray.size();
							add_node = new CheckBox[device_all_count];
							add_node_name_list = new ArrayList<String>();
							add_node_id_list = new ArrayList<Integer>();
							for (int c = 0; c < device_all_count; c++) {
								for (int a = 0; a < zwave_count; a++) {
									if (old_zData_get.ZwaveAllInfoDataArray.get(a).node_id == temp_rd.ZwaveRoomAllInfoDataArray.get(room_count - 1).room_node_id[c]) {
										add_node_name_list.add(old_zData_get.ZwaveAllInfoDataArray.get(a).node_name);
										add_node_id_list.add(old_zData_get.ZwaveAllInfoDataArray.get(a).node_id);
									}
								}
							}
							for (int c = 0; c < add_node_name_list.size(); c++) {
								add_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
								add_node[c].setText(add_node_name_list.get(c));
								add_node[c].setTextColor(getResources().getColor(R.color.white));
								scroll_add_view.addView(add_node[c]);
							}
							if (add_node_id_list.size() == 0) {
								edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
								edit_dialog_text.setText(getResources().getString(R.string.zwave_room_all_zwave_device_are_assigned));
								edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
								scroll_add_view.addView(edit_dialog_text);
							}
						}
	
						// Calling onCreateDialog directly skips the per-id cache, so each tap
						// builds a new add dialog.
						Dialog dialog = onCreateDialog(10);
						dialog.show();
					}
				});
	
				remove_node_to_room.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						Log.i("ZwaveRoomSettingsPage", "remove node to room start!");
	
						dismissDialog(14);
	
						if (scroll_remove_view != null) {
							scroll_remove_view.removeAllViews();
							remove_node = new CheckBox[room_node_id_count];
							for (int c = 0; c < room_node_id_count; c++) {
								remove_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
								remove_node[c].setText(remove_node_name_list.get(c));
								remove_node[c].setTextColor(getResources().getColor(R.color.white));
								scroll_remove_view.addView(remove_node[c]);
							}
							if (remove_node_name_list.size() == 0) {
								edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
								edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
								edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
								scroll_remove_view.addView(edit_dialog_text);
							}
						}
	
						Dialog dialog = onCreateDialog(13);
						dialog.show();
					}
				});
	
				move_node_to_room.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(final View v) {
						Log.i("ZwaveRoomSettingsPage", "move node to room start!");
	
						dismissDialog(14);
	
						if (scroll_move_view != null) {
							scroll_move_view.removeAllViews();
							// device_all_count is updated, but the move list is sized by
							// room_node_id_count.
							device_all_count = zRoomData_get.ZwaveRoomAllInfoDataArray.get(room_count - 1).num_nodes;
							move_node = new CheckBox[room_node_id_count];
							for (int c = 0; c < room_node_id_count; c++) {
								move_node[c] = new CheckBox(ZwaveRoomSettingsPage.this);
								move_node[c].setText(remove_node_name_list.get(c));
								move_node[c].setTextColor(getResources().getColor(R.color.white));
								scroll_move_view.addView(move_node[c]);
							}
							if (remove_node_name_list.size() == 0) {
								edit_dialog_text = new TextView(ZwaveRoomSettingsPage.this);
								edit_dialog_text.setText(getResources().getString(R.string.zwave_room_no_zwave_device_in_the_room));
								edit_dialog_text.setTextColor(getResources().getColor(R.color.white));
								scroll_move_view.addView(edit_dialog_text);
							}
						}
	
						Dialog dialog = onCreateDialog(11);
						dialog.show();
					}
				});
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setTitle(getResources().getString(R.string.zwave_edit_room_name)).setView(edit_textEntryView)
						.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
							

							public void onClick(final DialogInterface dialog, final int whichButton) {
							}
						}).create();
	
				return dialog1;
			}
			case 15: {
				LayoutInflater switch_muti_level_factory = LayoutInflater.from(this);
				final View switch_muti_level_textEntryView = switch_muti_level_factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);
	
				switch_seek_bar = (SeekBar) switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
				final TextView muti_switch_txt = (TextView) switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
				TextView title_txt = (TextView) switch_muti_level_textEntryView.findViewById(R.id.title_txt);
				show_sensor_string(cmd_data_for_muti_switch.sensor_type_value, title_txt);
				// show_sensor_string sets a title first. Dimmers then replace it, and every case
				// gets the control suffix.
				if (cmd_data_for_muti_switch.support_multilevel_switch == 1) {
					title_txt.setText(getResources().getString(R.string.dimmer_control));
				}
				title_txt.setText(title_txt.getText().toString() + " " + getResources().getString(R.string.vsettings_control));
				title_txt.setVisibility(View.VISIBLE);
	
				Button open_bt = (Button) switch_muti_level_textEntryView.findViewById(R.id.open_button);
				open_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Full open shows a full bar but stores 99, the same mapping the OK
						// handler applies to a bar at 100.
						switch_seek_bar.setProgress(100);
						muti_switch_value = 99;
					}
				});
	
				Button close_bt = (Button) switch_muti_level_textEntryView.findViewById(R.id.close_button);
				close_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						switch_seek_bar.setProgress(0);
						muti_switch_value = 0;
					}
				});
	
				// Every command status is checked and later matches overwrite earlier ones. If
				// none match, isDialogForCurtain keeps its value from the previous dialog.
				for (int i1 = 0; i1 < currentZwaveAllInfoData.cmd_Status_list.size(); i1++) {
					if ((1 == currentZwaveAllInfoData.cmd_Status_list.get(i1).support_colorful) || (1 == currentZwaveAllInfoData.cmd_Status_list.get(i1).support_multilevel_switch)) {
						open_bt.setText(R.string.on);
						close_bt.setText(R.string.off);
						isDialogForCurtain = false;
					}
					if (1 == currentZwaveAllInfoData.cmd_Status_list.get(i1).support_curtain) {
						open_bt.setText(R.string.schedule_close_circuit);
						close_bt.setText(R.string.schedule_open_circuit);
						isDialogForCurtain = true;
					}
				}
				// The curtain bar is drawn inverted. For example, a stored value of 30 puts the
				// bar at 70 %.
				if (isDialogForCurtain) {
					muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
					switch_seek_bar.setProgress((100 - muti_switch_value));
					muti_switch_txt.setText((100 - muti_switch_value) + " %");
				} else {
					// 99 is the top device value, so it is shown as 100 %.
					if (muti_switch_value == 99) {
						switch_seek_bar.setProgress(100);
						muti_switch_txt.setText("100 %");
					} else {
						switch_seek_bar.setProgress(muti_switch_value);
						muti_switch_txt.setText(muti_switch_value + " %");
					}
				}
				switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
						if (isDialogForCurtain) {
							muti_switch_txt.setText(adjustSeekbarScaleForCurtains(progress) + " %");
							switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
						} else {
							// The label rounds down to tens. For example, progress 57 shows 50 %.
							muti_switch_txt.setText(((seekBar.getProgress() / 10) * 10) + " %");
						}
					}
	
					@Override
					public void onStartTrackingTouch(final SeekBar seekBar) {
					}
	
					@Override
					public void onStopTrackingTouch(final SeekBar seekBar) {
						if (isDialogForCurtain) {
							muti_switch_value = adjustSeekbarScaleForCurtains(muti_switch_value);
							// The bar snaps to tens when the drag ends. The value actually sent is
							// taken from the bar position in the OK handler.
							seekBar.setProgress((seekBar.getProgress() / 10) * 10);
						} else {
							muti_switch_value = (seekBar.getProgress() / 10) * 10;
							seekBar.setProgress((seekBar.getProgress() / 10) * 10);
						}
					}
				});
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setView(switch_muti_level_textEntryView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// A bar at 100 becomes 99. For curtains the value is then inverted: a bar
						// at 70 gives 29, and a full bar gives 0.
						int seek_bar_value = switch_seek_bar.getProgress();
						muti_switch_value = seek_bar_value;
						if (100 == seek_bar_value) {
							muti_switch_value = 99;
						}
						if (isDialogForCurtain) {
							muti_switch_value = 99 - muti_switch_value;
							// Nothing is sent if the value equals the current status. A status of
							// 100 with a new value of 99 also counts as equal.
							if ((cmd_data_for_muti_switch.cmd_on_off_status != muti_switch_value) && !((cmd_data_for_muti_switch.cmd_on_off_status == 100) && (muti_switch_value == 99))) {
								// A nonzero level uses command 11 and zero uses command 12.
								if (muti_switch_value > 0) {
									send_zwave_cmd(11, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								} else {
									send_zwave_cmd(12, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								}
							} else {
								// With no change, the progress image is hidden and cleared, which
								// also skips the wait thread below. muti_switch_porgressBtnButton
								// must be set before this dialog opens.
								is_click_button = false;
								muti_switch_porgressBtnButton.setVisibility(View.GONE);
								muti_switch_porgressBtnButton = null;
							}
						} else {
							if (cmd_data_for_muti_switch.cmd_on_off_status == muti_switch_value) {
								is_click_button = false;
								muti_switch_porgressBtnButton.setVisibility(View.GONE);
								muti_switch_porgressBtnButton = null;
							} else {
								if (muti_switch_value > 0) {
									send_zwave_cmd(11, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								} else {
									send_zwave_cmd(12, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								}
							}
						}
						// systime records when the wait started, and then the Button_parse thread
						// starts.
						if (muti_switch_porgressBtnButton != null) {
							muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
							systime = System.currentTimeMillis();
							is_wait_progress_btn = true;
							Button_parse a = new Button_parse();
							a.start();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						is_click_button = false;
						is_wait_progress_btn = false;
					}
				}).setCancelable(false).create();
	
				return dialog1;
			}
	
			case 16: {
				LayoutInflater thermostatFactory = LayoutInflater.from(this);
				final View thermostatDialog = thermostatFactory.inflate(R.layout.zwave_thermostat_dialog, null);
	
				final EditText tempValue = (EditText) thermostatDialog.findViewById(R.id.temperature_edit);
	
				final TextView title_txt_view = (TextView) thermostatDialog.findViewById(R.id.title_txt);
				final TextView message_txt_view = (TextView) thermostatDialog.findViewById(R.id.message_txt);
	
				// isSiren is 1 for alarm, buzzer and multilevel switch together, and 2 for access
				// control 2 with alarm and buzzer. 0 selects the thermostat path. With no command
				// data it keeps its previous value.
				if (cmd_data_for_muti_switch != null) {
					if (cmd_data_for_muti_switch.support_alarm == 1 && cmd_data_for_muti_switch.support_buzzer == 1 && cmd_data_for_muti_switch.support_multilevel_switch == 1) {
						title_txt_view.setText(R.string.siren_control);
						message_txt_view.setText(R.string.choose_alarm_sound);
						tempValue.setHint("1~6");
						tempValue.setText("");
						isSiren = 1;
					} else if (cmd_data_for_muti_switch.support_access_control == 2 && cmd_data_for_muti_switch.support_alarm == 1 && cmd_data_for_muti_switch.support_buzzer == 1) {
						title_txt_view.setText(R.string.siren_control);
						message_txt_view.setText(R.string.choose_alarm_sound);
						tempValue.setHint("1~6");
						tempValue.setText("");
						isSiren = 2;
					} else {
						isSiren = 0;
					}
				}
	
				AlertDialog dialog1 = new AlertDialogiOSLike(this).setView(thermostatDialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						if (isSiren == 1) {
							int value = 0;
							if (tempValue.getText().length() > 0) {
								value = Integer.valueOf(tempValue.getText().toString());
							}
							// Sounds 1 to 6 are accepted. Empty text counts as 0 and goes to the
							// range error.
							if ((value >= 1) && (value <= 6)) {
								muti_switch_value = value;
								is_wait_progress_btn = true;
								// Siren type 1 sends command 11 to set_cmd_node_id, and the sound
								// is left in muti_switch_value.
								send_zwave_cmd(11, set_cmd_node_id, cmd_data_for_muti_switch.cmd_class, 0, 0, 0);
								imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
								if (currentProgressBtn != null) {
									currentProgressBtn.setVisibility(View.VISIBLE);
									systime = System.currentTimeMillis();
									Button_parse a = new Button_parse();
									a.start();
								}
							} else {
								MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.siren_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										is_click_button = false;
										imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									}
								});
								md.Show();
							}
						} else if (isSiren == 2) {
							int value = 0;
							if (tempValue.getText().length() > 0) {
								value = Integer.valueOf(tempValue.getText().toString());
							}
							if ((value >= 1) && (value <= 6)) {
								muti_switch_value = value;
								is_wait_progress_btn = true;
								// Siren type 2 sends command 225 to the current device, with the
								// sound number as an argument.
								send_zwave_cmd(225, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, value, 0, 0);
								imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
								if (currentProgressBtn != null) {
									currentProgressBtn.setVisibility(View.VISIBLE);
									systime = System.currentTimeMillis();
									Button_parse a = new Button_parse();
									a.start();
								}
							} else {
								new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.philio_siren_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										is_click_button = false;
										imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									}
								}).Show();
							}
						} else {
							Log.e("jordan", "" + thermostat_scale);
							// Exactly two digits are required, so input such as "5" or "100" fails
							// here before the range check.
							Pattern pattern_for_camName = Pattern.compile("[0-9]{2}");
							if (!pattern_for_camName.matcher(tempValue.getText().toString()).matches()) {
								new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.thermostat_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									}
								}).Show();
							} else {
								thermostatSetpointValue = Integer.valueOf(tempValue.getText().toString());
								// Setpoints from 19 to 28 inclusive are sent, together with
								// thermostat_scale.
								if ((thermostatSetpointValue >= 19) && (thermostatSetpointValue <= 28)) {
									is_wait_progress_btn = true;
									send_zwave_cmd(995, currentZwaveAllInfoData.node_id, 0x43, thermostat_scale, thermostatSetpointValue);
									imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
									if (currentProgressBtn != null) {
										currentProgressBtn.setVisibility(View.VISIBLE);
										systime = System.currentTimeMillis();
										Button_parse a = new Button_parse();
										a.start();
									}
								} else {
									new MsgDialog(ZwaveRoomSettingsPage.this, R.string.error, R.string.thermostat_valueRange, false, R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int id) {
											is_click_button = false;
											imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
										}
									}).Show();
								}
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// Cancel clears every wait flag. currentProgressBtn must be set before
						// this dialog opens.
						currentProgressBtn.setVisibility(View.GONE);
						is_wait_progress_btn = false;
						thread_done = false;
						do_parse = false;
						button_parse_done = false;
						is_click_button = false;
						imm.hideSoftInputFromWindow(tempValue.getWindowToken(), 0);
					}
				}).setCancelable(false).create();
	
				return dialog1;
			}
			case 17: {
				/* set color */
				LayoutInflater color_factory = LayoutInflater.from(view.getContext());
				final View colorView = color_factory.inflate(R.layout.act_picker_live, null);
				colorPicker = (ColorPicker) colorView.findViewById(R.id.colorPicker);
				float[] hsv = new float[3];
				Color.RGBToHSV(currentZwaveAllInfoData.is_Red, currentZwaveAllInfoData.is_Green, currentZwaveAllInfoData.is_Blue, hsv);
				Log.i("HSV_H", "Hue=" + hsv[0]);
				Log.i("HSV_H", "Saturation=" + hsv[1]);
				Log.i("HSV_H", "Value=" + hsv[2]);
				if (hsv[2] == 0) {
					hsv[2] = 1;	/* keep the picker from starting at zero brightness */
				}
				int color_value = Color.HSVToColor(hsv);
				colorPicker.setColor(color_value);
	
				select_switch_change = (ToggleButton) colorView.findViewById(R.id.color_select_switch_change_bt);
				// The on/off state is captured before the dialog shows. After OK it is compared
				// with the new state to decide whether to show progress.
				final boolean oldStatus = color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id));
				if (color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id)) != null) {
					if (color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
						select_switch_change.setChecked(true);
					} else {
						select_switch_change.setChecked(false);
					}
				}
	
				AlertDialog dialog1 = new AlertDialogiOSLike(view.getContext()).setView(colorView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						// On and staying on sends command 4 with the picked RGB and stores it on
						// the device.
						if (select_switch_change.isChecked() && color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							int color = colorPicker.getColor();
							currentZwaveAllInfoData.is_Red = Color.red(color);
							currentZwaveAllInfoData.is_Green = Color.green(color);
							currentZwaveAllInfoData.is_Blue = Color.blue(color);
							String s = "R: " + Color.red(color) + " G: " + Color.green(color) + " B: " + Color.blue(color);
							ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
							ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(0x26));
							is_wait_progress_btn = true;
							send_zwave_cmd(4, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, Color.red(color), Color.green(color), Color
									.blue(color));
						} else if (!select_switch_change.isChecked() && color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							// Turning off clears the stored RGB, sends command 12 and marks the
							// node off.
							currentZwaveAllInfoData.is_Red = currentZwaveAllInfoData.is_Green = currentZwaveAllInfoData.is_Blue = 0;
							is_wait_progress_btn = true;
							send_zwave_cmd(12, currentZwaveAllInfoData.node_id, 0x26, 0, 0, 0);
							cmd_data_for_muti_switch.cmd_on_off_status = 0;
							color_on_off_status.put(Integer.valueOf(currentZwaveAllInfoData.node_id), false);
						} else if (select_switch_change.isChecked() && !color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							int color = colorPicker.getColor();
							ArrayList<Integer> nodeId_list = new ArrayList<Integer>();
							ArrayList<Integer> cmd_class_list = new ArrayList<Integer>();
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(cmd_data_for_muti_switch.cmd_class));
							nodeId_list.add(new Integer(currentZwaveAllInfoData.node_id));
							cmd_class_list.add(new Integer(0x26));
							is_wait_progress_btn = true;
							send_zwave_cmd(43, currentZwaveAllInfoData.node_id, cmd_data_for_muti_switch.cmd_class, Color.red(color), Color.green(color), Color
									.blue(color));
							color_on_off_status.put(Integer.valueOf(currentZwaveAllInfoData.node_id), true);
						}
						// Progress is shown only when the on/off state changed, so a colour change
						// on a light that stays on shows no progress image.
						if (muti_switch_porgressBtnButton != null && oldStatus != color_on_off_status.get(Integer.valueOf(currentZwaveAllInfoData.node_id))) {
							muti_switch_porgressBtnButton.setVisibility(View.VISIBLE);
							systime = System.currentTimeMillis();
							Button_parse a = new Button_parse();
							a.start();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton) {
						is_wait_progress_btn = false;
					}
				}).create();
				return dialog1;
			}
			case 18: {
				AlertDialog dialog1 = new AlertDialogiOSLike(view.getContext()).setTitle(R.string.zwave_operation_failed).setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int whichButton) {
								// After a failed operation, every wait flag is cleared so the next
								// command can start.
								is_wait_progress_btn = false;
								thread_done = false;
								do_parse = false;
								button_parse_done = false;
							}
						}).create();
				return dialog1;
			}
	
			default:
				return null;
		}	
	}
}
