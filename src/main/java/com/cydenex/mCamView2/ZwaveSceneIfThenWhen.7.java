package com.cydenex.mCamView2;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveSceneAllInfoData;

/**
 * This activity edits scene conditions. Dialog state shared between the dialogs lives in the
 * fields below, so only one of these dialogs should be open at a time.
 */
public class ZwaveSceneIfThenWhen extends BaseActivity{
	CameraData cd;
	
	// 0: seconds, 1: minutes, 2: hours
	int selectTime;
	
	/**
	 * Stays -1 until set elsewhere. The duration layout is used only when it equals 2.
	 */
	int selectBtnNum=-1;
	
	/**
	 * This builds the dialog that edits a switch-type condition in place on cmd_data. It starts
	 * from cmd_on_off_status and remain_sec. The whole dialog is built here, and the changes are
	 * written only when OK is pressed.
	 */
	public AlertDialog switch_binary_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data,final Button btn)
	{
		View switch_textEntryView = LayoutInflater.from(this).inflate(R.layout.zwave_switch_condition_push, null);
		final RadioButton switch_on = (RadioButton) switch_textEntryView.findViewById(R.id.switch_on_radio);
		final RadioButton switch_off = (RadioButton) switch_textEntryView.findViewById(R.id.switch_off_radio);
		RelativeLayout duration_layoutLayout = (RelativeLayout) switch_textEntryView.findViewById(R.id.duration_layout);
		final CheckBox check_duration = (CheckBox) switch_textEntryView.findViewById(R.id.duration_checkbox);
		final EditText trigger_duration_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_duration_edit_text);
		final TextView duration_select_time = (TextView) switch_textEntryView.findViewById(R.id.duration_textview_time);
		
		if(cmd_data.cmd_on_off_status==0)
		{
			switch_on.setChecked(false);
			switch_off.setChecked(true);
		}
		else
		{
			switch_on.setChecked(true);
			switch_off.setChecked(false);
		}
		
		// Window/door and curtain devices get open/close-circuit labels but keep the normal on/off
		// checked mapping. Only door locks invert it.
		if(1!=cmd_data.support_window_door && 1!=cmd_data.support_curtain)
		{
			if(1==cmd_data.support_door_lock)
			{
				// door locks invert the on/off meaning
				switch_on.setText(getString(R.string.unlock));
				switch_off.setText(getString(R.string.lock));
				if(cmd_data.cmd_on_off_status==0)
				{
					switch_on.setChecked(true);
					switch_off.setChecked(false);
				}
				else
				{
					switch_on.setChecked(false);
					switch_off.setChecked(true);
				}
			}
		}
		else
		{
			switch_on.setText(getString(R.string.schedule_open_circuit));
			switch_off.setText(getString(R.string.schedule_close_circuit));
		}
		
		RelativeLayout trigger_after_layoutLayout = (RelativeLayout) switch_textEntryView.findViewById(R.id.trigger_after_layout);
		trigger_after_layoutLayout.setVisibility(View.VISIBLE);
		final EditText trigger_after_edit_text = (EditText) switch_textEntryView.findViewById(R.id.trigger_after_edit_text);
		// This is shown in the trigger-after field. In duration mode the field is hidden and the
		// same remain_sec is decoded as a duration instead.
		trigger_after_edit_text.setText(""+cmd_data.remain_sec);
		
		// Duration mode replaces the trigger-after field only when bit 0 of function_bits[3] (as
		// returned by Utility.byteToBit) is set and selectBtnNum is 2. The OK handler repeats this
		// test, so both places must change together.
		if(Utility.byteToBit(cd.function_bits[3]).get(0) && selectBtnNum==2)
		{
			trigger_after_layoutLayout.setVisibility(View.GONE);
			// A remain_sec of 0 leaves the duration box unchecked. The OK handler then writes 0
			// back.
			if(cmd_data.remain_sec>0)
			{
				check_duration.setChecked(true);
				trigger_duration_edit_text.setEnabled(true);
				// duration encoding: 0..127 seconds, 128..191 minutes, 192..255 hours
				if(cmd_data.remain_sec>>7==0)
				{
					selectTime=0;
					duration_select_time.setText(R.string.admin_date_usecs);
					trigger_duration_edit_text.setText(""+cmd_data.remain_sec);
				}
				else if(cmd_data.remain_sec>>6==2)
				{
					selectTime=1;
					duration_select_time.setText(R.string.admin_date_umins);
					trigger_duration_edit_text.setText(""+(cmd_data.remain_sec-128));
				}
				else if(cmd_data.remain_sec>>6==3)
				{
					selectTime=2;
					duration_select_time.setText(R.string.admin_date_uhours);
					trigger_duration_edit_text.setText(""+(cmd_data.remain_sec-192));
				}
			}
			duration_layoutLayout.setVisibility(View.VISIBLE);
			
			duration_select_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The unit cycles seconds, minutes, hours, then back to seconds, and only
					// while the box is checked. The field is cleared because a number typed for
					// the old unit would be read in the new one.
					if(check_duration.isChecked())
					{
						switch(ZwaveSceneIfThenWhen.this.selectTime)
						{
						case 0:
							ZwaveSceneIfThenWhen.this.selectTime=1;
							duration_select_time.setText(R.string.admin_date_umins);
							break;
						case 1:
							ZwaveSceneIfThenWhen.this.selectTime=2;
							duration_select_time.setText(R.string.admin_date_uhours);
							break;
						case 2:
							ZwaveSceneIfThenWhen.this.selectTime=0;
							duration_select_time.setText(R.string.admin_date_usecs);
							break;
						default:
							break;
						}
						trigger_duration_edit_text.setText("");
					}
				}
			});
			
			check_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						trigger_duration_edit_text.setEnabled(true);
					}
					else
					{
						trigger_duration_edit_text.setEnabled(false);
					}
				}
			});
		}
		else
		{
			duration_layoutLayout.setVisibility(View.GONE);
		}
		
		// Because the dialog is not cancelable, only OK or Cancel close it. Cancel leaves cmd_data
		// as it was, since every change happens in the OK handler.
		return new AlertDialogiOSLike(this).setView(switch_textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					String input_string=trigger_after_edit_text.getText().toString();
					String duration_time=trigger_duration_edit_text.getText().toString();
					
					if(Utility.byteToBit(ZwaveSceneIfThenWhen.this.cd.function_bits[3]).get(0)
							&& ZwaveSceneIfThenWhen.this.selectBtnNum==2)
					{
						if(check_duration.isChecked())
						{
							if(duration_time!=null && !duration_time.equals(""))
							{
								// Integer.valueOf throws NumberFormatException for text that is
								// not an integer.
								int temp_duration_time=Integer.valueOf(duration_time);
								// Zero and negative values pass no branch. cmd_data is not changed
								// and no message is shown.
								if(temp_duration_time!=0 && temp_duration_time>0)
								{
									switch(ZwaveSceneIfThenWhen.this.selectTime)
									{
									case 0:
									{
										// Seconds are capped at 120, below the 127 the encoding
										// could hold. Breaking here leaves the selectTime switch
										// with cmd_data untouched.
										if(temp_duration_time>120)
										{
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
												.setTitle(R.string.duration_sec_set_range)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
											// This breaks out of the selectTime switch, so neither
											// remain_sec nor parameters change when the value is
											// rejected.
											break;
										}
										cmd_data.remain_sec=temp_duration_time;
										boolean isOnBtnChecked=false;
										// For door locks the labels are swapped, so the "lock"
										// radio (switch_off) maps to 255 and "unlock" maps to 0.
										// Every other device maps switch_on to 255.
										int state_value;
										if(1==cmd_data.support_door_lock)
										{
											if(switch_off.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										else
										{
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										switch(cmd_data.cmd_class)
										{
										case 38:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											// There is no break here, so control falls through to
											// the 37/98 case, which stores the same byte again.
											// For class 38, "on" is sent as 99 rather than 255.
											cmd_data.parameters[0]=(byte)state_value;
										case 37:
										case 98:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 48:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										// Class 51 is rewritten in place into class 38, command 3,
										// with cmdLen 3 and 99 for "on". Later code sees class 38,
										// not 51.
										case 51:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
											cmd_data.cmdLen=3;
											cmd_data.cmd_class=38;
											cmd_data.cmd=3;
											break;
										case 96:
											// This only ever sets the flag, so it ends up true if
											// switch_on is checked or the door-lock branch above
											// already set it.
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=cmd_data.parameters[0];
												cmd_data.parameters[1]=0;
												cmd_data.parameters[2]=37;
												cmd_data.parameters[3]=3;
												// -1 as a byte is 0xFF. Bytes 1..3 are overwritten
												// with fixed values on both paths, and only byte 4
												// differs between on and off.
												cmd_data.parameters[4]=-1;
												break;
											}
											cmd_data.parameters[0]=cmd_data.parameters[0];
											cmd_data.parameters[1]=0;
											cmd_data.parameters[2]=37;
											cmd_data.parameters[3]=3;
											cmd_data.parameters[4]=0;
											break;
										case 102:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												// -1 stores 0xFF for on and 0 for off. This is
												// chosen from switch_on, ignoring the door-lock
												// mapping.
												cmd_data.parameters[0]=-1;
												break;
											}
											cmd_data.parameters[0]=0;
											break;
										case 113:
											// The sub-type in parameters[4] decides which byte
											// holds the state. Types 1, 5 and 7 use parameters[3],
											// type 6 uses parameters[5], and other types leave the
											// bytes unchanged.
											switch(cmd_data.parameters[4])
											{
											case 1:
											case 5:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											case 6:
												if(isOnBtnChecked)
												{
													// Type 6 selects 22 for on and 23 for off instead of
													// a 0xFF/0 level.
													cmd_data.parameters[5]=22;
													break;
												}
												cmd_data.parameters[5]=23;
												break;
											case 7:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											default:
												break;
											}
											break;
										case 156:
											// Class 156 carries the state in parameters[2] instead
											// of parameters[0]. A state of 255 is stored as the
											// byte -1.
											cmd_data.parameters[2]=(byte)state_value;
											break;
										default:
											break;
										}
										// Class 96 skips parse_Parameters and only refreshes the
										// button. The break ends the selectTime switch before the
										// shared code below.
										if(cmd_data.cmd_class==96)
										{
											ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
											break;
										}
										// parse_str is cleared before parse_Parameters runs, which
										// happens only after the parameter bytes above are
										// written.
										cmd_data.parse_str="";
										cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
										ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
										break;
									}
									case 1:
									{
										if(temp_duration_time>60)
										{
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
												.setTitle(R.string.duration_min_set_range)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
											break;
										}
										// Minutes are stored as value + 128. For example, 15
										// minutes is stored as 143, and the cap of 60 gives at
										// most 188, inside 128..191.
										cmd_data.remain_sec=temp_duration_time+128;
										boolean isOnBtnChecked=false;
										int state_value;
										if(1==cmd_data.support_door_lock)
										{
											if(switch_off.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										else
										{
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										switch(cmd_data.cmd_class)
										{
										case 38:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
										case 37:
										case 98:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 48:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 51:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
											cmd_data.cmdLen=3;
											cmd_data.cmd_class=38;
											cmd_data.cmd=3;
											break;
										case 96:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=cmd_data.parameters[0];
												cmd_data.parameters[1]=0;
												cmd_data.parameters[2]=37;
												cmd_data.parameters[3]=3;
												cmd_data.parameters[4]=-1;
												break;
											}
											cmd_data.parameters[0]=cmd_data.parameters[0];
											cmd_data.parameters[1]=0;
											cmd_data.parameters[2]=37;
											cmd_data.parameters[3]=3;
											cmd_data.parameters[4]=0;
											break;
										case 102:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=-1;
												break;
											}
											cmd_data.parameters[0]=0;
											break;
										case 113:
											switch(cmd_data.parameters[4])
											{
											case 1:
											case 5:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											case 6:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[5]=22;
													break;
												}
												cmd_data.parameters[5]=23;
												break;
											case 7:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											default:
												break;
											}
											break;
										case 156:
											cmd_data.parameters[2]=(byte)state_value;
											break;
										default:
											break;
										}
										if(cmd_data.cmd_class==96)
										{
											ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
											break;
										}
										cmd_data.parse_str="";
										cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
										ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
										break;
									}
									case 2:
									{
										if(temp_duration_time>60)
										{
											new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
												.setTitle(R.string.duration_hour_set_range)
												.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int whichButton) {
													}
												}).show();
											break;
										}
										// Hours are stored as value + 192. For example, 2 hours is
										// stored as 194, and the cap of 60 gives at most 252,
										// still within one byte.
										cmd_data.remain_sec=temp_duration_time+192;
										boolean isOnBtnChecked=false;
										int state_value;
										if(1==cmd_data.support_door_lock)
										{
											if(switch_off.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										else
										{
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												state_value=255;
											}
											else
											{
												state_value=0;
											}
										}
										switch(cmd_data.cmd_class)
										{
										case 38:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
										case 37:
										case 98:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 48:
											cmd_data.parameters[0]=(byte)state_value;
											break;
										case 51:
											if(isOnBtnChecked)
											{
												state_value=99;
											}
											cmd_data.parameters[0]=(byte)state_value;
											cmd_data.cmdLen=3;
											cmd_data.cmd_class=38;
											cmd_data.cmd=3;
											break;
										case 96:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=cmd_data.parameters[0];
												cmd_data.parameters[1]=0;
												cmd_data.parameters[2]=37;
												cmd_data.parameters[3]=3;
												cmd_data.parameters[4]=-1;
												break;
											}
											cmd_data.parameters[0]=cmd_data.parameters[0];
											cmd_data.parameters[1]=0;
											cmd_data.parameters[2]=37;
											cmd_data.parameters[3]=3;
											cmd_data.parameters[4]=0;
											break;
										case 102:
											if(switch_on.isChecked())
											{
												isOnBtnChecked=true;
											}
											if(isOnBtnChecked)
											{
												cmd_data.parameters[0]=-1;
												break;
											}
											cmd_data.parameters[0]=0;
											break;
										case 113:
											switch(cmd_data.parameters[4])
											{
											case 1:
											case 5:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											case 6:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[5]=22;
													break;
												}
												cmd_data.parameters[5]=23;
												break;
											case 7:
												if(isOnBtnChecked)
												{
													cmd_data.parameters[3]=-1;
													break;
												}
												cmd_data.parameters[3]=0;
												break;
											default:
												break;
											}
											break;
										case 156:
											cmd_data.parameters[2]=(byte)state_value;
											break;
										default:
											break;
										}
										if(cmd_data.cmd_class==96)
										{
											ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
											break;
										}
										cmd_data.parse_str="";
										cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
										ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
										break;
									}
									default:
										break;
									}
								}
							}
							else
							{
								new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
									.setTitle(R.string.duration_cannot_be_empty)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}).show();
							}
						}
						else
						{
							// With the duration box unchecked, the rule is saved with no duration.
							cmd_data.remain_sec=0;
							boolean isOnBtnChecked=false;
							int state_value;
							if(1==cmd_data.support_door_lock)
							{
								if(switch_off.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							else
							{
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							switch(cmd_data.cmd_class)
							{
							case 38:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
							case 37:
							case 98:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 48:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 51:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
								cmd_data.cmdLen=3;
								cmd_data.cmd_class=38;
								cmd_data.cmd=3;
								break;
							case 96:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=cmd_data.parameters[0];
									cmd_data.parameters[1]=0;
									cmd_data.parameters[2]=37;
									cmd_data.parameters[3]=3;
									cmd_data.parameters[4]=-1;
									break;
								}
								cmd_data.parameters[0]=cmd_data.parameters[0];
								cmd_data.parameters[1]=0;
								cmd_data.parameters[2]=37;
								cmd_data.parameters[3]=3;
								cmd_data.parameters[4]=0;
								break;
							case 102:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=-1;
									break;
								}
								cmd_data.parameters[0]=0;
								break;
							case 113:
								switch(cmd_data.parameters[4])
								{
								case 1:
								case 5:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								case 6:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[5]=22;
										break;
									}
									cmd_data.parameters[5]=23;
									break;
								case 7:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								default:
									break;
								}
								break;
							case 156:
								cmd_data.parameters[2]=(byte)state_value;
								break;
							default:
								break;
							}
							if(cmd_data.cmd_class==96)
							{
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
							else
							{
								cmd_data.parse_str="";
								cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
						}
					}
					else if(input_string!=null && !input_string.equalsIgnoreCase(""))
					{
						// Trigger-after accepts up to 3600. Integer.parseInt throws on non-numeric
						// text, and negative numbers pass this check.
						if(3600<Integer.parseInt(input_string))
						{
							new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
								.setTitle(R.string.trigger_after_value_over_than_limit_value)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								}).show();
						}
						else
						{
							// This re-reads the same field already held in input_string.
							cmd_data.remain_sec=Integer.parseInt(trigger_after_edit_text.getText().toString());
							boolean isOnBtnChecked=false;
							int state_value;
							if(1==cmd_data.support_door_lock)
							{
								if(switch_off.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							else
							{
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									state_value=255;
								}
								else
								{
									state_value=0;
								}
							}
							switch(cmd_data.cmd_class)
							{
							case 38:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
							case 37:
							case 98:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 48:
								cmd_data.parameters[0]=(byte)state_value;
								break;
							case 51:
								if(isOnBtnChecked)
								{
									state_value=99;
								}
								cmd_data.parameters[0]=(byte)state_value;
								cmd_data.cmdLen=3;
								cmd_data.cmd_class=38;
								cmd_data.cmd=3;
								break;
							case 96:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=cmd_data.parameters[0];
									cmd_data.parameters[1]=0;
									cmd_data.parameters[2]=37;
									cmd_data.parameters[3]=3;
									cmd_data.parameters[4]=-1;
									break;
								}
								cmd_data.parameters[0]=cmd_data.parameters[0];
								cmd_data.parameters[1]=0;
								cmd_data.parameters[2]=37;
								cmd_data.parameters[3]=3;
								cmd_data.parameters[4]=0;
								break;
							case 102:
								if(switch_on.isChecked())
								{
									isOnBtnChecked=true;
								}
								if(isOnBtnChecked)
								{
									cmd_data.parameters[0]=-1;
									break;
								}
								cmd_data.parameters[0]=0;
								break;
							case 113:
								switch(cmd_data.parameters[4])
								{
								case 1:
								case 5:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								case 6:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[5]=22;
										break;
									}
									cmd_data.parameters[5]=23;
									break;
								case 7:
									if(isOnBtnChecked)
									{
										cmd_data.parameters[3]=-1;
										break;
									}
									cmd_data.parameters[3]=0;
									break;
								default:
									break;
								}
								break;
							case 156:
								cmd_data.parameters[2]=(byte)state_value;
								break;
							default:
								break;
							}
							if(cmd_data.cmd_class==96)
							{
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
							else
							{
								cmd_data.parse_str="";
								cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, false, false);
								ZwaveSceneIfThenWhen.this.update_button_image_and_show_diaLog(cmd_data, btn, false);
							}
						}
					}
					else
					{
						new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
							.setTitle(R.string.trigger_after_value_can_not_be_empty)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
					}
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.setCancelable(false)
			.create();
	}
}
