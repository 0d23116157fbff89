package com.cydenex.mCamView2;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ToggleButton;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.ArrayList;

// Builds the per-row toggle button behaviour for Z-Wave entries, including sensor input dialogs,
// temperature unit conversion and switch handling.
public class ZwaveEventList extends BaseListActivity implements	AbsListView.OnScrollListener {

	public ZwaveAllInfoData z_Data;
	boolean is_z_Data = false;
	boolean is_zd = false;
	ZwaveAllInfoData zd;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	View view;
	Spinner sensor_spinner;
	Button update_btn;

	CameraData cd;

	int support_remote_control = -1;
	int support_thermostat = -1;
	int support_wall_controller = -1;
	int support_multichannal_switch = -1;
	int support_setpoint_thermostat = -1;
	int support_garage = -1;
	ToggleButton[] toggleButton = new ToggleButton[12];
	EditText input_edit_view;
	RadioButton switch_on;
	RadioButton switch_off;

	boolean isShowUpdateBtn = false;

	/**
	 * Returns the same button with a listener chosen from the row's capabilities. Hidden buttons
	 * still get a listener. j indexes cmd_Status_list and the per-row arrays; toggleButton holds
	 * 12 entries, so j must be 0..11.
	 */
	public ToggleButton event_toggle_select (final int j, final ToggleButton xfButton){
	
		// zd takes precedence when both flags are set. With neither set, the button is returned
		// with no listener.
		if(is_zd == true){
				if(		1 == zd.cmd_Status_list.get(j).support_thermostat || 
						1 == zd.cmd_Status_list.get(j).support_setpoint_thermostat || 
						1 == zd.cmd_Status_list.get(j).support_remote_control ||
						1 == zd.cmd_Status_list.get(j).support_garage ||
						1 == zd.cmd_Status_list.get(j).support_colorful ||
						1 == zd.cmd_Status_list.get(j).support_wall_controller ||
						1 == zd.cmd_Status_list.get(j).support_multichannal_switch ||
						1 == zd.cmd_Status_list.get(j).support_power_meter ||
						1 == zd.cmd_Status_list.get(j).support_scene_control||
						zd.cmd_Status_list.get(j).parse_str.contains("Axis")
						)
				{
						xfButton.setVisibility(View.GONE);
				}

				if (1 == zd.cmd_Status_list.get(j).is_support_input ){

					xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						toggleButton[j] = (ToggleButton)buttonView;
						if(isChecked){
							// The dialog opens only on the change from status 0. A button already
							// at 1 skips it, so re-checking it from code does not reopen the
							// dialog.
							if(toggle_button_status[j] == 0){
								sensor_position = j;  //confirm the position

								// input_edit_view and sensor_spinner are used right after show(),
								// so they must be non-null by this point.
								onCreateDialog(2).show();

								if (sensor_input_str[sensor_position] == null) {

									sensor_spinner.setSelection(0);

									if(1 == zd.cmd_Status_list.get(j).support_luminance){
										// Luminance rows accept 0–100; all other inputs accept
										// 0–999.
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}


									if(1 == zd.cmd_Status_list.get(j).support_temperature ){
										double temperature_value = 0;
										if(zd.cmd_Status_list.get(j).live_str != null){
											// Integer.parseInt throws NumberFormatException for a
											// live_str such as "21.5", unlike the
											// Double.parseDouble used for saved values.
											temperature_value = Integer.parseInt(zd.cmd_Status_list.get(j).live_str);
										}
										Log.e("dev", "temperature_value="+temperature_value);
										if(1 == cd.temperature_scale_is_Celsius){ //C
											if(zd.cmd_Status_list.get(j).scale_str.equalsIgnoreCase("°F")){
												// Example: 212°F gives (212-32)*5/9 = 100. 14°F
												// gives -10, which is clamped to 0 to fit the input
												// filter.
												int temp_value = (int)((temperature_value-32)*5/9);
												if(temp_value < 0) temp_value = 0;
												input_edit_view.setText(""+temp_value);
											}else{
												input_edit_view.setText(zd.cmd_Status_list.get(j).live_str);
											}
										}else{ //F
											if(zd.cmd_Status_list.get(j).scale_str.equalsIgnoreCase("°C")){
												int temp_value = (int)((9*temperature_value)/5 + 32);
												if(temp_value < 0) temp_value = 0;
												input_edit_view.setText(""+temp_value);
											}else{
												input_edit_view.setText(zd.cmd_Status_list.get(j).live_str);
											}
										}
									}
									else {
										input_edit_view.setText(zd.cmd_Status_list.get(j).live_str);
										if(isShowUpdateBtn){
											update_btn.setVisibility(View.VISIBLE);
										}
									}
									Log.e("dev", "temp = "+input_edit_view.getText().toString());
									
								} else {

									if(1 == zd.cmd_Status_list.get(j).support_luminance){
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}

									// sensor_input_str entries hold "value,compare,scaleFlag". The
									// flag is 1 for Celsius and 0 for Fahrenheit, as the
									// conversions below write it back.
									String[] str = sensor_input_str[sensor_position].split(",");
									if (str != null && 1 < str.length) {
										if(1 == zd.cmd_Status_list.get(j).support_temperature ){
											double temperature_value = Double.parseDouble(str[0]);
											int is_Celsius = Integer.parseInt(str[2]);

											// The saved value is converted only when its flag
											// differs from cd.temperature_scale_is_Celsius. The
											// entry is rewritten with the new flag so it is not
											// converted again next time. Example: "25,1,1" shown
											// in Fahrenheit becomes 25*9/5+32 = 77, stored as
											// "77,1,0".
											if(is_Celsius != cd.temperature_scale_is_Celsius){
												int input_value = 0;
												if(1 == is_Celsius){ //C to F
													input_value = (int)(temperature_value*9/5+32);
													sensor_input_str[sensor_position] = input_value+","+str[1]+","+"0";
													Log.i("dev", "Dialog C to F sensor_input_str = " + sensor_input_str[sensor_position]);
												}else{// F to C
													// The int cast truncates toward zero: 50°F gives
													// (50-32)*5/9 = 10, and 33°F gives 0.
													input_value = (int)((temperature_value-32)*5/9);
													sensor_input_str[sensor_position] = input_value+","+str[1]+","+"1";
													Log.i("dev", "Dialog F to C sensor_input_str = " + sensor_input_str[sensor_position]);
												}
												// Only the shown text is clamped to the filter's
												// minimum of 0. The rewritten sensor_input_str keeps
												// any negative result.
												if(input_value < 0) input_value = 0;
												input_edit_view.setText(""+input_value);
											}else{
												input_edit_view.setText(str[0]);
											}
										}
										else{
											input_edit_view.setText(str[0]);
											Log.e("dev", "input_edit_view ="+input_edit_view.getText().toString());
										}
										// The second field is the spinner position of the
										// comparison choice.
										sensor_compare = Integer.parseInt(str[1]);
										sensor_spinner.setSelection(sensor_compare);
										if(NewHomeListPage.Debug_only)
											Log.i("Qoo", "read str = " +str[0]+","+str[1]);
									}
								}
							}
							toggle_button_status[j] = 1;
							// toggleButton[j] was set at the top of this listener, so the
							// background change targets the button that fired.
							toggleButton[j].setBackground(getResources().getDrawable(R.drawable.new_home_btn_pushalarmon));
						}else{
							toggle_button_status[j] = 0;
							toggleButton[j].setBackground(getResources().getDrawable(R.drawable.new_home_btn_pushlarmoff));
						}
						if(isShowUpdateBtn){
							update_btn.setVisibility(View.VISIBLE);								
						}
						}
					});
					
				}
				else if (1 != zd.cmd_Status_list.get(j).isControllble ){
					xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							// 255 marks on and 0 marks off; the zd switch dialog preselects "on"
							// only for 255.
							toggle_button_switch_status[j] = 255;
							toggle_button_status[j] = 1;
						}else{
							toggle_button_switch_status[j] = 0;
							toggle_button_status[j] = 0;
						}
						if(isShowUpdateBtn){
							update_btn.setVisibility(View.VISIBLE);								
						}
						}
					});
				}else {
					xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							if(toggle_button_status[j] == 0){
								switch_position = j;
								toggleButton[j] = (ToggleButton)buttonView;
								onCreateDialog(6).show();

								if(switch_on != null && switch_off != null){
									if(255 == toggle_button_switch_status[switch_position] ){
										switch_on.setSelected(true);
										switch_off.setSelected(false);
									}else{
										switch_on.setSelected(false);
										switch_off.setSelected(true);
									}
								}
							}
							toggle_button_status[j] = 1;
						}else{
							toggle_button_status[j] = 0;
							if(isShowUpdateBtn){
								update_btn.setVisibility(View.VISIBLE);								
							}
						}
						}
					});
				}
		}else if (is_z_Data == true){
					if(		1 == z_Data.cmd_Status_list.get(j).support_thermostat || 
							1 == z_Data.cmd_Status_list.get(j).support_setpoint_thermostat || 
							1 == z_Data.cmd_Status_list.get(j).support_remote_control ||
							1 == z_Data.cmd_Status_list.get(j).support_garage ||
							1 == z_Data.cmd_Status_list.get(j).support_colorful ||
							1 == z_Data.cmd_Status_list.get(j).support_wall_controller ||
							1 == z_Data.cmd_Status_list.get(j).support_multichannal_switch ||
							1 == z_Data.cmd_Status_list.get(j).support_power_meter ||
							1 == z_Data.cmd_Status_list.get(j).support_scene_control  ||
							z_Data.cmd_Status_list.get(j).parse_str.contains("Axis")
							)
					{
							xfButton.setVisibility(View.GONE);
					}
					if (1 == z_Data.cmd_Status_list.get(j).is_support_input ){

						xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							toggleButton[j] = (ToggleButton)buttonView;

							if(isChecked){
								if(toggle_button_status[j] == 0){
									sensor_position = j;  //confirm the position

									onCreateDialog(2).show();
									if(1 == z_Data.cmd_Status_list.get(j).support_battery){
										// In this path battery rows, not luminance rows, get the
										// 0–100 range.
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}



									if (sensor_input_str[sensor_position] == null) {
										sensor_spinner.setSelection(0);
										if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
											ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
											String transOutput = temperatureTrans(tempCmd.live_str, tempCmd.scale_str);
											input_edit_view.setText(transOutput);
										}
										else{
											input_edit_view.setText(z_Data.cmd_Status_list.get(j).live_str);
										}

									} else {
										String[] str = sensor_input_str[sensor_position].split(",");
										if (1 < str.length) {
											if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
												ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
												String transOutput = beforeTemperatureTrans(str[0], tempCmd.scale_str);
												input_edit_view.setText(transOutput);

											}
											else{
												input_edit_view.setText(str[0]);
											}
											sensor_compare = Integer.parseInt(str[1]);
											sensor_spinner.setSelection(sensor_compare);
											Log.i("dev", "read str1 = " +str[0]+","+str[1]);
										}
									}
								}
							}
							else {
								// Unchecking a row that is already on re-checks it and reopens the
								// editor, so the sensor is not turned off from here.
								// setChecked(true) re-enters this listener with isChecked true,
								// and the status check there stops a second dialog.
								if(1 == toggle_button_status[j]) {
									sensor_position = j;  //confirm the position
									buttonView.setChecked(true);

									onCreateDialog(2).show();
									if(1 == z_Data.cmd_Status_list.get(j).support_battery){
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "100") });
									}else{
										input_edit_view.setFilters(new InputFilter[] { new InputFilterMinMax("0", "999") });
									}
									if (sensor_input_str[sensor_position] == null) {
										sensor_spinner.setSelection(0);
										if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
											ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
											String transOutput = temperatureTrans(tempCmd.live_str, tempCmd.scale_str);
											input_edit_view.setText(transOutput);
										}else{

											input_edit_view.setText(z_Data.cmd_Status_list.get(j).live_str);
										}

									} else {
										String[] str = sensor_input_str[sensor_position].split(",");
										if (1 < str.length) {
											if(z_Data.cmd_Status_list.get(j).support_temperature == 1){
												ZwaveAllInfoData.CmdStatus tempCmd = z_Data.cmd_Status_list.get(j);
												String transOutput = beforeTemperatureTrans(str[0], tempCmd.scale_str);
												input_edit_view.setText(transOutput);
											}else{

												input_edit_view.setText(str[0]);
											}
											sensor_compare = Integer.parseInt(str[1]);
											sensor_spinner.setSelection(sensor_compare);

											Log.i("dev", "read str1 = " +str[0]+","+str[1]);
										}
									}
								}
								if(isShowUpdateBtn){
									update_btn.setVisibility(View.VISIBLE);								
								}
							}
							}
						});
					}
					else if (1 != z_Data.cmd_Status_list.get(j).isControllble ){
						xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								toggle_button_switch_status[j] = 255;
								toggle_button_status[j] = 1;

							}else{
								toggle_button_switch_status[j] = 0;
								toggle_button_status[j] = 0;
								// Once any non-controllable row here is turned off, the update
								// button is shown for every later change, not just this one.
								isShowUpdateBtn = true;
							}

							if(isShowUpdateBtn){
								update_btn.setVisibility(View.VISIBLE);								
							}
							}
						});
					}else {
						xfButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if(isChecked){
									if(toggle_button_status[j] == 0){
										switch_position = j;
										toggleButton[j] = (ToggleButton)buttonView;
										onCreateDialog(6).show();

										if(switch_on != null && switch_off != null){
											// In this path -1 and 99 preselect "on" and every
											// other value preselects "off". In the zd path only
											// 255 preselects "on".
											if(-1 != toggle_button_switch_status[switch_position] && 99 != toggle_button_switch_status[switch_position] ){
												switch_on.setSelected(false);
												switch_off.setSelected(true);
											}else{
												switch_on.setSelected(true);
												switch_off.setSelected(false);
											}
										}
									}
								}else{
									// Unchecking an active switch row re-checks it and reopens the
									// switch dialog instead of turning it off.
									if(1 == toggle_button_status[j]) {
										switch_position = j;
										buttonView.setChecked(true);
										toggleButton[j] = (ToggleButton)buttonView;
										onCreateDialog(6).show();


										if(switch_on != null && switch_off != null){
											if(-1 != toggle_button_switch_status[switch_position] && 99 != toggle_button_switch_status[switch_position] ){
												switch_on.setSelected(false);
												switch_off.setSelected(true);
											}else{
												switch_on.setSelected(true);
												switch_off.setSelected(false);
											}
										}

									}
									if(isShowUpdateBtn){
										update_btn.setVisibility(View.VISIBLE);								
									}
								}

							}
						});
					}
			}

		xfButton.isSelected();

		return xfButton;

	}

	/**
	 * Per-row arrays indexed by the same j as cmd_Status_list. toggle_button_status is 1 for on
	 * and 0 for off.
	 */
	int[] toggle_button_switch_status;

	int[] toggle_button_status;
	String sensor_input_str[];
	/**
	 * Row of the switch dialog most recently opened.
	 */
	int switch_position;  //toggle_button_status[]
	/**
	 * Row of the sensor input dialog most recently opened; set before the dialog shows.
	 */
	int sensor_position;  //toggle_button_status[]
    int sensor_compare;

}
