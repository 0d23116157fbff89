package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveSceneAllInfoData;

public class ZwaveSceneIfThenWhen extends BaseActivity {
	HorizontalScrollView scroll_if;
	HorizontalScrollView scroll_then;
	HorizontalScrollView scroll_when;

	int smart_show = 0;
	CameraData cd;
	boolean isDialogForCurtain;
	int selectBtnNum = -1;

	/**
	 * 0 means seconds, 1 minutes and 2 hours. Each tap on the unit label cycles through them.
	 */
	int selectTime;
	int muti_switch_value;
	SeekBar switch_seek_bar;

	
	/**
	 * Builds the level dialog for one scene command. cd must be set before this is called. OK
	 * writes the level and remain_sec into cmd_data.
	 */
	public AlertDialog switch_seekbar_AlertDialog( final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
		
		LayoutInflater factory = LayoutInflater.from(this);
		final View switch_muti_level_textEntryView = factory.inflate(R.layout.zwave_switch_muti_level_dialog, null);
		
		switch_seek_bar = (SeekBar) switch_muti_level_textEntryView.findViewById(R.id.switch_muti_level_seekbar);
		
		final TextView muti_switch_txt   = (TextView)switch_muti_level_textEntryView.findViewById(R.id.muti_switch_value_txt);
		final TextView title_txt  = (TextView)switch_muti_level_textEntryView.findViewById(R.id.title_txt);
		final RelativeLayout duration_layoutLayout = (RelativeLayout) switch_muti_level_textEntryView.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox)switch_muti_level_textEntryView.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText)switch_muti_level_textEntryView.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView)switch_muti_level_textEntryView.findViewById(R.id.duration_textview_time);
		final RelativeLayout trigger_after_layoutLayout = (RelativeLayout) switch_muti_level_textEntryView.findViewById(R.id.trigger_after_layout);
		
		
		final EditText trigger_after_edit_text = (EditText)switch_muti_level_textEntryView.findViewById(R.id.trigger_after_edit_text);
		// Shows the raw remain_sec. It is read back as plain seconds in the non-duration path.
		trigger_after_edit_text.setText(""+cmd_data.remain_sec);

		// The duration UI appears only when bit 0 of function_bits[3] is set and selectBtnNum is
		// 2. The OK handler tests the same condition and must stay in step with this one.
		if (Utility.byteToBit(cd.function_bits[3]).get(0) && (selectBtnNum == 2)) {
			
				// remain_sec encodes the unit: below 128 seconds, 128-191 minutes, 192-255 hours
				if (cmd_data.remain_sec > 0) {
					check_duration.setChecked(true);
					trigger_duration_edit_text.setEnabled(true);
					if (cmd_data.remain_sec >> 7 == 0) {
						selectTime = 0;
						duration_select_time.setText(R.string.admin_date_usecs);
						trigger_duration_edit_text.setText(""+cmd_data.remain_sec);
					} else if (cmd_data.remain_sec >> 6 == 2) {
						selectTime = 1;
						duration_select_time.setText(R.string.admin_date_umins);
						trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 128));
					} else if (cmd_data.remain_sec >> 6 == 3) {
						selectTime = 2;
						duration_select_time.setText(R.string.admin_date_uhours);
						trigger_duration_edit_text.setText(""+(cmd_data.remain_sec - 192));
					}
					
					
				} 
				
				duration_layoutLayout.setVisibility(View.VISIBLE);
				duration_select_time.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (check_duration.isChecked()) {
							switch (selectTime) {
							  case 0:
									selectTime = 1;
									duration_select_time.setText(R.string.admin_date_umins);
									break;
							  case 1:
									selectTime = 2;
									duration_select_time.setText(R.string.admin_date_uhours);
									break;
							  case 2:
									selectTime = 0;
									duration_select_time.setText(R.string.admin_date_usecs);
									break;
							}
							// Changing the unit clears the number so it is not read again in the
							// new unit.
							trigger_duration_edit_text.setText("");
						}
						
					}
				});
				
				check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				    @Override
				    public void onCheckedChanged(CompoundButton buttonView,
				            boolean isChecked) {
				        if (isChecked) {
				        	trigger_duration_edit_text.setEnabled(true);
				            
				        } else {
				        	trigger_duration_edit_text.setEnabled(false);
				        }
				    }

				});
				
			} else {
				
				duration_layoutLayout.setVisibility(View.GONE);
				trigger_after_layoutLayout.setVisibility(View.VISIBLE);
				
			}
		
		
		
		if ( 1 == cmd_data.support_curtain) {
			title_txt.setText(getString(R.string.zwave_device_curtain));
		} else if (1 == cmd_data.support_colorful_switch) {
			title_txt.setText(getString(R.string.dimmer_control));
		} else if (1 == cmd_data.support_multilevel_switch) {
			title_txt.setText(getString(R.string.dimmer_control));
		}
		
		
		// Appends the control label to the title. If no support flag is 1, it is appended to the
		// layout's own title text.
		title_txt.setText(title_txt.getText().toString()+" "+getResources().getString((R.string.vsettings_control)));
		
		
		
		final Button open_bt =  (Button)switch_muti_level_textEntryView.findViewById(R.id.open_button);
		open_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch_seek_bar.setProgress(100);
				// The slider shows 100 but the value is 99. The curtain path and the OK handler
				// both treat 99 as full.
				muti_switch_value=99;
			}
		});
		
		
		final Button close_bt =  (Button)switch_muti_level_textEntryView.findViewById(R.id.close_button);
		close_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch_seek_bar.setProgress(0);
				muti_switch_value=0;
			}
		});
		
		// Curtain values are inverted, so the button that drives the slider to 100 gets the close
		// label and the one that drives it to 0 gets the open label.
		if ( 1 == cmd_data.support_curtain) {
			open_bt.setText(R.string.schedule_close_circuit);
			close_bt.setText(R.string.schedule_open_circuit);
		} else {
			open_bt.setText(R.string.on);
			close_bt.setText(R.string.off);
		}
		
		
		
		if ( 1 == cmd_data.support_curtain) {
			// Curtain progress is the stored value mirrored around 100. For example, a stored 30
			// shows as 70.
			switch_seek_bar.setProgress(Math.abs(muti_switch_value-100));
			muti_switch_value =  Math.abs(muti_switch_value -100);
			if (muti_switch_value==99) {
				muti_switch_txt.setText("100 %");
				switch_seek_bar.setProgress(100);
			} else {
				muti_switch_txt.setText(muti_switch_value+" %");
			}
			
		} else {
			if (muti_switch_value==99) {
				switch_seek_bar.setProgress(100);
				muti_switch_txt.setText("100 %");
			} else {
				switch_seek_bar.setProgress(muti_switch_value);
				muti_switch_txt.setText(muti_switch_value+" %");
			}
		}
		
		
		switch_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if (isDialogForCurtain) {
					muti_switch_value = seekBar.getProgress()/10*10;
					 
				}
				
				muti_switch_value = seekBar.getProgress()/10*10;
				// Truncates to a multiple of ten, e.g. 47 becomes 40, unlike the rounding used for
				// display in curtain mode.
				seekBar.setProgress(seekBar.getProgress()/10*10);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				if (isDialogForCurtain) {
					muti_switch_txt.setText(adjustSeekbarScaleForCurtains(progress)+" %");
					// The value set here is a multiple of ten, which rounds to itself.
					switch_seek_bar.setProgress(adjustSeekbarScaleForCurtains(progress));
				} else {
					muti_switch_txt.setText(seekBar.getProgress()/10*10+" %");

				}					
				
				
			}

			// Rounds the value to the nearest multiple of ten
			public int adjustSeekbarScaleForCurtains(int inputOffset) {
				// For example, 45 gives 50 and 44 gives 40.
				return inputOffset == 0? 0:((int)(inputOffset/10.0f + 0.5)*10);
			}			
		});
		
		// With smart_show at 1 the level controls are hidden, but OK still saves
		// muti_switch_value.
		if (smart_show==1) {
			switch_seek_bar.setVisibility(View.GONE);
			open_bt.setVisibility(View.GONE);
			close_bt.setVisibility(View.GONE);
			muti_switch_txt.setText(R.string.synchronize);
			muti_switch_txt.setTextSize(24);
		}
		return new AlertDialogiOSLike(this)
		 
			.setView(switch_muti_level_textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if ( 1 == cmd_data.support_curtain) {
						//for curtains the swapping the progress for the values needs to be handled 
						if (muti_switch_value==99) {
							muti_switch_value = 100;
						}
						// Curtain levels are stored inverted against the slider. A slider at 70 is
						// saved as 30, and 99 is first taken as 100 so a full slider saves 0.
						muti_switch_value= Math.abs(muti_switch_value-100);
					}
					
					// A full 100 is sent as 255 and every other value passes unchanged, so the
					// stored level is 0-99 or 255. The byte cast turns 255 into -1 in
					// parameters[0].
					if (100 == muti_switch_value) {
						muti_switch_value = 255;
					}
					// cmd_data takes the new level here, before the duration and delay checks
					// below. A rejected duration still leaves the new level in cmd_data.
					cmd_data.dialog_setting_input_value = muti_switch_value;
					cmd_data.parse_str = "";
					cmd_data.parameters[0] = (byte)muti_switch_value;
					cmd_data.parse_Parameters( cmd_data.generic,  cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
					String tempString = trigger_after_edit_text.getText().toString();
					String duration_time = trigger_duration_edit_text.getText().toString();
					
					// Same condition as the dialog setup, so the fields read here are the ones
					// that were shown.
					if (Utility.byteToBit(cd.function_bits[3]).get(0) && (selectBtnNum == 2)) {
						if (check_duration.isChecked()) {
							if ((duration_time == null) || (duration_time.equals(""))) {
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_cannot_be_empty).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										
									} }).show();									
							} else {
								int temp_duration_time = Integer. valueOf(duration_time);
								// Zero or negative durations are ignored: remain_sec is unchanged
								// and the rows are not rebuilt.
								if (!((temp_duration_time == 0)|| (temp_duration_time <= 0))) {
									switch (selectTime) {
									case 0:
										// Up to 120 seconds keeps the raw value below 128, the
										// seconds band.
										if (temp_duration_time > 120) {
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_sec_set_range).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												} }).show();
										} else {
											cmd_data.remain_sec = temp_duration_time;
											update_button_image_and_show_diaLog(cmd_data, btn, true);
											
											// Rebuilds the if, then and when rows so the button
											// reflects the saved command.
											scroll_if.removeAllViews();
											scroll_then.removeAllViews();
											scroll_when.removeAllViews();
											create_if_than_ui();
										}

										break;
									case 1:
										if (temp_duration_time > 60) {
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_min_set_range).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												} }).show();
										} else {
											// Minutes are stored offset by 128, so 1-60 becomes
											// 129-188 and stays inside the 128-191 minute band
											// read back above.
											cmd_data.remain_sec = temp_duration_time+128;
											update_button_image_and_show_diaLog(cmd_data, btn, true);
											
											scroll_if.removeAllViews();
											scroll_then.removeAllViews();
											scroll_when.removeAllViews();
											create_if_than_ui();
										}
										break;										
									case 2:
										if (temp_duration_time > 60) {
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.duration_hour_set_range).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												} }).show();
										} else {
											// Hours are stored offset by 192, so 1-60 becomes
											// 193-252 and stays inside the 192-255 hour band.
											cmd_data.remain_sec = temp_duration_time+192;
											update_button_image_and_show_diaLog(cmd_data, btn, true);
											
											scroll_if.removeAllViews();
											scroll_then.removeAllViews();
											scroll_when.removeAllViews();
											create_if_than_ui();
										}
										break;																			
									}
								}								
							}

						} else {
							// An unchecked duration stores 0, which reopens with the checkbox
							// cleared.
							cmd_data.remain_sec = 0;
							update_button_image_and_show_diaLog(cmd_data, btn, true);
							
							scroll_if.removeAllViews();
							scroll_then.removeAllViews();
							scroll_when.removeAllViews();
							create_if_than_ui();
						}
					} else {
						if ((tempString==null) || tempString.equalsIgnoreCase("")) {
							new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.trigger_after_value_can_not_be_empty).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								} }).show();
							return;
						} else {
							// The delay is capped at 3600. Over the cap, or empty, the method
							// returns without saving.
							if (3600 < Integer.parseInt(tempString)) {
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this).setTitle(R.string.trigger_after_value_over_than_limit_value).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									} }).show();
								return;
							} 
						}
						cmd_data.remain_sec = Integer.parseInt(trigger_after_edit_text.getText().toString());
						update_button_image_and_show_diaLog(cmd_data, btn, true);
						
						scroll_if.removeAllViews();
						scroll_then.removeAllViews();
						scroll_when.removeAllViews();
						create_if_than_ui();
					}

				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				// Cancel also rebuilds the rows, so any edits to this dialog are dropped from
				// view.
				public void onClick(DialogInterface dialog, int whichButton) {
					scroll_if.removeAllViews();
					scroll_then.removeAllViews();
					scroll_when.removeAllViews();
					create_if_than_ui();
				}
			})
			.setCancelable(false)
			.create();
	}
	
}
