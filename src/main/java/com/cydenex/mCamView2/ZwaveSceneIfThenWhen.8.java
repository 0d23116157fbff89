package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

/**
 * Activity for editing the if, then and when rows of a Z-Wave scene. Each dialog edits a CmdStatus
 * in place and then rebuilds all three rows.
 */
public class ZwaveSceneIfThenWhen extends BaseActivity{


	HorizontalScrollView scroll_if,scroll_then,scroll_when;
	CameraData cd;
	ZwaveParseData zData_get;                                            //zwave data each device
	ZwaveRoomInfoData zRoomData_get;                                     //zwave data room information 
	// duration unit: 0 = seconds, 1 = minutes, 2 = hours
	int selectTime ;
	/**
	 * The duration controls are offered only when this equals 2. The initial -1 matches no case.
	 */
	int selectBtnNum=-1;
	
	/**
	 * Builds the siren dialog, which accepts a number from 0 to 6 and an optional duration. It
	 * returns the dialog without showing it.
	 */
	public AlertDialog for_philioSiren_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
		View philio_siren_dialog = LayoutInflater.from(this).inflate(R.layout.zwave_thermostat_dialog, null);
		final EditText philio_siren_value = (EditText) philio_siren_dialog.findViewById(R.id.temperature_edit);    //philio siren case number value
		TextView title_txt_view  = (TextView) philio_siren_dialog.findViewById(R.id.title_txt);
		TextView message_txt_view  = (TextView) philio_siren_dialog.findViewById(R.id.message_txt);
		RelativeLayout duration_layoutLayout = (RelativeLayout) philio_siren_dialog
				.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox) philio_siren_dialog
				.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText) philio_siren_dialog
				.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView) philio_siren_dialog
				.findViewById(R.id.duration_textview_time);
		
		title_txt_view.setText(getString(R.string.siren_control));
		message_txt_view.setText(getString(R.string.choose_alarm_sound));
		philio_siren_value.setHint("0~6");
		philio_siren_value.setText("");
		philio_siren_value.setText(String.valueOf(cmd_data.cmd_on_off_status) );
		
		// The duration section appears only when bit 0 of function_bits[3] is set and selectBtnNum
		// is 2. Otherwise it is removed from the layout.
		if (Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum == 2) {
			if (cmd_data.remain_sec > 0) {
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);

				// remain_sec encoding: below 128 seconds, 128 + minutes, 192 + hours
				if ((cmd_data.remain_sec >> 7) == 0) {
					selectTime = 0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(cmd_data.remain_sec
							+ "");

				} else if ((cmd_data.remain_sec >> 6) == 2) {
					selectTime = 1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text.setText((cmd_data.remain_sec
							- 128)
							+ "");

				} else if ((cmd_data.remain_sec >> 6) == 3) {
					selectTime = 2;
					duration_select_time
							.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text.setText((cmd_data.remain_sec
							- 192)
							+ "");
				}

			}

			duration_layoutLayout.setVisibility(View.VISIBLE);

			duration_select_time
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (check_duration.isChecked()) {

								// The unit cycles seconds, minutes, hours, then back to seconds.
								// The number is cleared because it no longer fits the new unit.
								switch (selectTime) {
								case 0:
									selectTime = 1;
									duration_select_time
											.setText(R.string.admin_date_umins);
									break;
								case 1:
									selectTime = 2;
									duration_select_time
											.setText(R.string.admin_date_uhours);
									break;
								case 2:
									selectTime = 0;
									duration_select_time
											.setText(R.string.admin_date_usecs);
									break;
								}
								trigger_duration_edit_text.setText("");
							}
						}
					});

			check_duration
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								trigger_duration_edit_text
										.setEnabled(true);
							} else {
								trigger_duration_edit_text
										.setEnabled(false);
							}
						}

					});

		} else {
			duration_layoutLayout.setVisibility(View.GONE);
		}

		return new AlertDialogiOSLike(this)
				.setView(philio_siren_dialog)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								String duration_time = trigger_duration_edit_text
										.getText().toString();
								int value;
								try {
									value = Integer.valueOf(philio_siren_value.getText().toString());
								} catch (NumberFormatException e) {
									// not a number: handled as out of range
									value = -1;
								}
								
								if ( value >=0  &&  value <= 6) {

									// The parse cannot fail here because the same text already
									// parsed into value.
									cmd_data.dialog_setting_input_value= Integer.parseInt( philio_siren_value
												.getText().toString() );
										
											// parse_str is cleared before parse_Parameters so the
											// text is rebuilt from the new parameters[0].
											cmd_data.parse_str = "";
											cmd_data.parameters[0] = (byte) value;
										
										cmd_data.parse_Parameters(
												cmd_data.generic,
												cmd_data.specific,
												cmd_data.device_support_type,
												cmd_data.routing_sensor_binary,
												false,
												false);

									// Save checks only the function bit, not selectBtnNum. When
									// the duration layout was hidden, the checkbox stays
									// unchecked, so remain_sec is reset to 0.
									if (Utility.byteToBit(
											cd.function_bits[3]).get(0)) {
										if (check_duration.isChecked()) {
											if (duration_time == null
													|| duration_time
															.equals("")) {
												new AlertDialogiOSLike(
														ZwaveSceneIfThenWhen.this)
														.setTitle(
																R.string.duration_cannot_be_empty)
														.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																	}
																}).show();
												return;
											} else {
												int temp_duration_time = Integer
														.valueOf(duration_time);

												// A zero or negative duration leaves remain_sec at
												// its previous value.
												if (temp_duration_time == 0
														|| temp_duration_time < 0) {

												} else {
													// Limits keep the encoding unambiguous. Seconds
													// allow at most 120, below 128. Minutes allow at
													// most 60, giving 188, below 192. Hours allow at
													// most 60, giving 252.
													switch (selectTime) {
													case 0:
														if (temp_duration_time > 120) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_sec_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}
														cmd_data.remain_sec = temp_duration_time;
														break;

													case 1:
														if (temp_duration_time > 60) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_min_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}

														cmd_data.remain_sec = temp_duration_time
																+ 128;
														break;
													case 2:
														if (temp_duration_time > 60) {

															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_hour_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();

															return;
														}
														cmd_data.remain_sec = temp_duration_time
																+ 192;
														break;
													}

												}
											}
										}
										else {
											cmd_data.remain_sec  =0;
										}
									}

									update_button_image_and_show_diaLog(cmd_data, btn, false);
									
									// All three rows are emptied before create_if_than_ui adds
									// them again, so the UI shows the edited command without
									// duplicate views.
									scroll_if.removeAllViews();
									scroll_then.removeAllViews();
									scroll_when.removeAllViews();				
									create_if_than_ui();


								} else {
									// On an out-of-range number only the message is shown, and
									// cmd_data and the rows stay unchanged.
									new AlertDialogiOSLike(
											ZwaveSceneIfThenWhen.this)
											.setTitle(R.string.siren_valueRange)
											.setPositiveButton(
													R.string.ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
														
														}
													}).show();

								}

							}
						})

				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Cancel also rebuilds the rows. Because of setCancelable(false),
								// leaving by Back or an outside tap is not possible, so every exit
								// refreshes the UI.
								scroll_if.removeAllViews();
								scroll_then.removeAllViews();
								scroll_when.removeAllViews();				
								create_if_than_ui();
							}
						}).setCancelable(false).create();

	}
	
	/**
	 * Builds the variant of the siren dialog in which the chosen number from 0 to 6 selects the
	 * command layout and its parameter bytes. It returns the dialog without showing it.
	 */
	public AlertDialog for_philioSiren6_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data,
			final Button btn) {
		View philio_siren_dialog = LayoutInflater.from(this).inflate(
				R.layout.zwave_thermostat_dialog, null);
		final EditText philio_siren_value = (EditText) philio_siren_dialog
				.findViewById(R.id.temperature_edit); // philio siren case
														// number value
		TextView title_txt_view = (TextView) philio_siren_dialog
				.findViewById(R.id.title_txt);
		TextView message_txt_view = (TextView) philio_siren_dialog
				.findViewById(R.id.message_txt);
		RelativeLayout duration_layoutLayout = (RelativeLayout) philio_siren_dialog
				.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox) philio_siren_dialog
				.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText) philio_siren_dialog
				.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView) philio_siren_dialog
				.findViewById(R.id.duration_textview_time);

		title_txt_view.setText(getString(R.string.siren_control));
		message_txt_view.setText(getString(R.string.choose_alarm_sound));
		philio_siren_value.setHint("0~6");
		philio_siren_value.setText("");
		philio_siren_value.setText(String.valueOf(cmd_data.cmd_on_off_status));

		// The duration section appears only when bit 0 of function_bits[3] is set and selectBtnNum
		// is 2. Otherwise it is removed from the layout.
		if (Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum == 2) {
			if (cmd_data.remain_sec > 0) {
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);

				// remain_sec encoding: below 128 seconds, 128 + minutes, 192 + hours
				if ((cmd_data.remain_sec >> 7) == 0) {
					selectTime = 0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(cmd_data.remain_sec
							+ "");

				} else if ((cmd_data.remain_sec >> 6) == 2) {
					selectTime = 1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text
							.setText((cmd_data.remain_sec - 128)
									+ "");

				} else if ((cmd_data.remain_sec >> 6) == 3) {
					selectTime = 2;
					duration_select_time
							.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text
							.setText((cmd_data.remain_sec - 192)
									+ "");
				}

			}

			duration_layoutLayout.setVisibility(View.VISIBLE);

			duration_select_time
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (check_duration.isChecked()) {

								// The unit cycles seconds, minutes, hours, then back to seconds.
								// The number is cleared because it no longer fits the new unit.
								switch (selectTime) {
								case 0:
									selectTime = 1;
									duration_select_time
											.setText(R.string.admin_date_umins);
									break;
								case 1:
									selectTime = 2;
									duration_select_time
											.setText(R.string.admin_date_uhours);
									break;
								case 2:
									selectTime = 0;
									duration_select_time
											.setText(R.string.admin_date_usecs);
									break;
								}
								trigger_duration_edit_text.setText("");
							}
						}
					});

			check_duration
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								trigger_duration_edit_text.setEnabled(true);
							} else {
								trigger_duration_edit_text
										.setEnabled(false);
							}
						}

					});

		} else {
			duration_layoutLayout.setVisibility(View.GONE);
		}

		return new AlertDialogiOSLike(this)
				.setView(philio_siren_dialog)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								String duration_time = trigger_duration_edit_text
										.getText().toString();
								int value;
								try {
									value = Integer.valueOf(philio_siren_value
											.getText().toString());
								} catch (NumberFormatException e) {
									// not a number: handled as out of range
									value = -1;
								}

								if (value >= 0 && value <= 6) {

									int[] SET_SPECIAL_SIREN_DATA = { 0, 0, 0,0, 1, 2};

									// The parse cannot fail here because the same text already
									// parsed into value.
									cmd_data.dialog_setting_input_value = Integer.parseInt(philio_siren_value
											.getText().toString());
									
									// Numbers 1 to 6 rebuild the command with new class, command,
									// length and parameter bytes. Number 0 is handled only by the
									// switch below.
									if(cmd_data.dialog_setting_input_value>=1  && cmd_data.dialog_setting_input_value<=6  ){
									
									// 特殊处理
									cmd_data.parse_str = "";
									cmd_data.cmd_class = 113;
									cmd_data.cmd = 5;
									cmd_data.cmdLen = 8;
									cmd_data.cmd_on_off_status= 255;
									
									
									// This loop writes indices 4 and 5 too, so the switch below
									// must run after it to put the per-sound bytes into those two
									// slots.
									for (int j = 0; j < SET_SPECIAL_SIREN_DATA.length; j++) {
										cmd_data.parameters[j] = (byte) SET_SPECIAL_SIREN_DATA[j];
									}
									}

									cmd_data.parse_str = "";
									// This overwrites the 255 set above, so cmd_on_off_status
									// always ends up equal to the chosen number.
									cmd_data.cmd_on_off_status=value;
									switch (value) {
									case 0:
										cmd_data.cmd_class = 37;
										cmd_data.cmd=3;
										cmd_data.cmdLen=3;
										// Case 0 swaps in a fresh 25-byte array, which drops the
										// bytes the loop above wrote. Cases 1 to 6 write into the
										// existing array, which must hold at least 6 entries.
										cmd_data.parameters = new byte[25];
										
										cmd_data.parameters[0]=(byte) 0x00;
										cmd_data.cmd_on_off_status=0;
										
										break;
									case 1:

										cmd_data.parameters[4] = 1;
										cmd_data.parameters[5] = 1;
										break;
									case 2:
										cmd_data.parameters[4] = 6;
										cmd_data.parameters[5] = 22;
										break;
									case 3:
										cmd_data.parameters[4] = 7;
										cmd_data.parameters[5] = 1;
										break;
									case 4:
										cmd_data.parameters[4] = 10;
										cmd_data.parameters[5] = 1;
										break;

									case 5:
										cmd_data.parameters[4] = 10;
										cmd_data.parameters[5] = 2;
										break;
									case 6:
										cmd_data.parameters[4] = 10;
										cmd_data.parameters[5] = 3;
										break;
									}

									// Save checks only the function bit, not selectBtnNum. When
									// the duration layout was hidden, the checkbox stays
									// unchecked, so remain_sec is reset to 0.
									if (Utility.byteToBit(
											cd.function_bits[3]).get(0)) {
										if (check_duration.isChecked()) {
											if (duration_time == null
													|| duration_time
															.equals("")) {
												new AlertDialogiOSLike(
														ZwaveSceneIfThenWhen.this)
														.setTitle(
																R.string.duration_cannot_be_empty)
														.setPositiveButton(
																R.string.ok,
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {

																	}
																}).show();
												return;
											} else {
												int temp_duration_time = Integer
														.valueOf(duration_time);

												// A zero or negative duration leaves remain_sec at
												// its previous value.
												if (temp_duration_time == 0
														|| temp_duration_time < 0) {

												} else {
													// Limits keep the encoding unambiguous. Seconds
													// allow at most 120, below 128. Minutes allow at
													// most 60, giving 188, below 192. Hours allow at
													// most 60, giving 252.
													switch (selectTime) {
													case 0:
														if (temp_duration_time > 120) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_sec_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}

														cmd_data.remain_sec = temp_duration_time;
														break;

													case 1:
														if (temp_duration_time > 60) {
															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_min_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();
															return;
														}

														cmd_data.remain_sec = temp_duration_time
																+ 128;
														break;
													case 2:
														if (temp_duration_time > 60) {

															new AlertDialogiOSLike(
																	ZwaveSceneIfThenWhen.this)
																	.setTitle(
																			R.string.duration_hour_set_range)
																	.setPositiveButton(
																			R.string.ok,
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {

																				}
																			})
																	.show();

															return;
														}
														cmd_data.remain_sec = temp_duration_time
																+ 192;
														break;
													}

												}
											}
										}
										else {
											cmd_data.remain_sec  =0;
										}
									}

									update_button_image_and_show_diaLog(cmd_data, btn, false);
									
									scroll_if.removeAllViews();
									scroll_then.removeAllViews();
									scroll_when.removeAllViews();				
									create_if_than_ui();


								} else {
									new AlertDialogiOSLike(
											ZwaveSceneIfThenWhen.this)
											.setTitle(
													R.string.philio_siren_valueRange)
											.setPositiveButton(
													R.string.ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).show();

								}

							}
						})

				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								scroll_if.removeAllViews();
								scroll_then.removeAllViews();
								scroll_when.removeAllViews();				
								create_if_than_ui();
							}
						}).setCancelable(false).create();

	}
	
	/**
	 * Wraps ColorPickerDialog for a scene command. On OK the picked color, level and duration are
	 * written into the given command in place. The smart button appears only when smartshow is 1.
	 */
	public AlertDialog switchColorAlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data_originl,
			final Button btn,int smartshow) {
		final com.cydenex.utility.Dialog.ColorPickerDialog colorDialog= new com.cydenex.utility.Dialog.ColorPickerDialog(this, zData_get, zRoomData_get, cmd_data_originl, 
				new com.cydenex.utility.Dialog.ColorPickerDialog.SceneCallBack() {
					
					@Override
					public void onPositiveBtnClick(int color, int progress, int durationTime) {
						// Color channels are 0 to 255 and the byte cast keeps the low 8 bits, so
						// 200 is stored as -56.
						cmd_data_originl.parameters[10] = (byte) Color.red(color);    //red
				        cmd_data_originl.parameters[12] = (byte) Color.green(color);
				        cmd_data_originl.parameters[14] = (byte) Color.blue(color);
				        cmd_data_originl.parameters[18] = (byte) progress;
				        cmd_data_originl.remain_sec=durationTime;
				        
				        int i = progress;
				        // Only cmd_on_off_status is capped at 99. parameters[18] still holds 100
				        // when the level is full.
				        if(progress == 100){
				        	i = 99;
				        }
				        
				        cmd_data_originl.cmd_on_off_status=i;
				        
				        update_button_image_and_show_diaLog(cmd_data_originl, btn, true);
				        
				        scroll_if.removeAllViews();
						scroll_then.removeAllViews();
						scroll_when.removeAllViews();				
						create_if_than_ui();
					}
				});
		
		if(smartshow == 1){
			colorDialog.showSmartButton();
		}
		// The duration controls appear only when bit 0 of function_bits[3] is set. selectBtnNum is
		// not checked here.
		if (Utility.byteToBit(cd.function_bits[3]).get(0)) {
			colorDialog.showDurationLayout();
		}
		
		return colorDialog.createColorPickerDialog();
	}
	

	
}
