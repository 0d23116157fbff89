package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

public class ZwaveSceneIfThenWhen  extends BaseActivity {

    CameraData cd;
    ZwaveParseData zData_get;
    EditText input_edit_view;
    Button update_btn;
    Spinner sensor_spinner;
    HorizontalScrollView scroll_if;
    HorizontalScrollView scroll_then;
    HorizontalScrollView scroll_when;
    /**
     * -1 means no value has been converted yet. Both fields cache the last Celsius/Fahrenheit pair
     * so that toggling the scale back and forth returns the value that was typed.
     */
    int temp_value_C = -1;
    int temp_value_F = -1;

    /**
     * Builds the dialog that sets a sensor trigger value, its comparison and its "trigger after"
     * delay. The input range and unit depend on which support_* flag of cmd_data is 1, checked in
     * the order temperature, multilevel sensor, luminance, scene control, then a 0~100 % default.
     */
    public AlertDialog switch_multilevel_AlertDialog(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        LayoutInflater push_factory = LayoutInflater.from(this);
        final View push_EntryView = push_factory.inflate(R.layout.zwave_push_temperature_dialog, null);

        input_edit_view = (EditText) push_EntryView.findViewById(R.id.temp_edit);

        // Max Input Length -> 3
        input_edit_view.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(3)
        });

        sensor_spinner = (Spinner) push_EntryView.findViewById(R.id.zwave_spinner);
        ArrayAdapter<CharSequence> z_adapter = ArrayAdapter.createFromResource(this,
                R.array.zwave_scene_big_small_than, android.R.layout.simple_spinner_item);
        z_adapter.setDropDownViewResource(R.layout.spinner_layout);
        sensor_spinner.setAdapter(z_adapter);

        ((RelativeLayout) push_EntryView.findViewById(R.id.trigger_after_layout)).setVisibility(View.VISIBLE);
        final EditText trigger_after_edit_text = (EditText) push_EntryView.findViewById(R.id.trigger_after_edit_text);
        trigger_after_edit_text.setText(""+cmd_data.remain_sec);

        final TextView scale_btn = (TextView) push_EntryView.findViewById(R.id.temperature_scale_tb);
        final TextView remote_control = (TextView) push_EntryView.findViewById(R.id.for_scene_remote_control);
        // Only temperature sensors get the C/F toggle. The other branches fix the range and unit
        // label once.
        if (1 == cmd_data.support_temperature) {
            scale_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String str = input_edit_view.getText().toString();
                    if (str.length() > 0) {

                        double temperature_value = Double.parseDouble(str);
                        if (1 == cd.temperature_scale_is_Celsius) {

                            cd.temperature_scale_is_Celsius = 0;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_f);
                            // Recompute only when the user changed the number since the last
                            // toggle. Otherwise the cached Celsius value comes back unchanged. For
                            // example, 26 °C shows 78 °F (1.8*26+32 = 78.8, truncated).
                            // Recomputing from 78 would give 25 °C ((78-32)*5/9 = 25.5), but the
                            // cache restores 26.
                            if(temp_value_C != temperature_value){
                                temp_value_C = (int)temperature_value;
                                temp_value_F = (int) ( ( 1.8*temperature_value)+32 );
                            }

                            // Clamp to the same 0~255 range as the filter set below, so the text
                            // written back always passes it.
                            if(temp_value_F < 0) temp_value_F = 0;
                            if(temp_value_F > 255) temp_value_F = 255;

                            // setFilters replaces the whole array, so the 3-character length
                            // filter no longer applies after a toggle.
                            input_edit_view.setFilters(new InputFilter[]{
                                    new InputFilterMinMax("0", "255")
                            });

                            input_edit_view.setText("" + temp_value_F);

                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_c);
                            if(temp_value_F != temperature_value){
                                temp_value_F = (int) (temperature_value);
                                temp_value_C = (int) ((temperature_value - 32) * 5 / 9);
                            }

                            // Clamp to the same 0~124 range as the filter set below.
                            if(temp_value_C < 0) temp_value_C = 0;
                            if(temp_value_C > 124) temp_value_C = 124;

                            input_edit_view.setFilters(new InputFilter[]{
                                    new InputFilterMinMax("0", "124")
                            });

                            input_edit_view.setText("" + temp_value_C);
                        }

                    } else {
                        // With an empty field there is nothing to convert; only the scale flag and
                        // its icon flip.
                        if (1 == cd.temperature_scale_is_Celsius) {
                            cd.temperature_scale_is_Celsius = 0;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_f);
                        } else {
                            cd.temperature_scale_is_Celsius = 1;
                            scale_btn.setBackgroundResource(R.drawable.dialogue_c);
                        }
                    }
                }
            });

        } else if (1 == cmd_data.support_multilevel_sensor) {
            input_edit_view.setFilters(new InputFilter[]{
                    new InputFilterMinMax("0", "1000")
            });

            scale_btn.setText("");
        } else if (1 == cmd_data.support_luminance) {
            // Both luminance units accept 0~100; only the label differs.
            if (cmd_data.scale_str.equalsIgnoreCase("%")) {
                input_edit_view.setFilters(new InputFilter[]{
                        new InputFilterMinMax("0", "100")
                });
                scale_btn.setText("%");
            } else {
                input_edit_view.setFilters(new InputFilter[]{
                        new InputFilterMinMax("0", "100")
                });
                scale_btn.setText("LUX");
            }
        } else if (1 == cmd_data.support_scene_control) {
            input_edit_view.setFilters(new InputFilter[]{
                    new InputFilterMinMax("0", "255")
            });
            input_edit_view.setHint("0~255");
            // Look up the scene controller's own node. The range narrows to 1~8 only when the
            // first entry with a matching node_id has the 8-channel flag set.
            for (int i = 0; i < zData_get.ZwaveAllInfoDataArray.size(); i++) {
                if (zData_get.ZwaveAllInfoDataArray.get(i).node_id == cmd_data.node_id) {
                    if (1 == zData_get.ZwaveAllInfoDataArray.get(i).isSceneControllerSupportCH8) {
                        input_edit_view.setFilters(new InputFilter[]{
                                new InputFilterMinMax("1", "8")
                        });

                        input_edit_view.setHint("1~8");
                    }
                    break;
                }
            }
            scale_btn.setText("");
            // Scene control triggers take no comparison, so the spinner and the remote control
            // label are hidden.
            sensor_spinner.setVisibility(View.GONE);
            remote_control.setVisibility(View.GONE);

        } else {
            input_edit_view.setFilters(new InputFilter[]{
                    new InputFilterMinMax("0", "100")
            });
            scale_btn.setText("%");
        }

        // 255 and -1 both select the first spinner entry. The listener below only ever writes -1
        // or 1 back, so a stored 255 becomes -1 once a selection is reported.
        if (255 == cmd_data.compare || -1 == cmd_data.compare) {
            sensor_spinner.setSelection(0);
        } else {
            sensor_spinner.setSelection(1);
        }

        if (1 == cmd_data.support_temperature) {
            double temperature_value = 0;
            if(cmd_data.live_str != null){
                // live_str must hold an integer. When it is null the conversion starts from 0.
                temperature_value = Integer.parseInt(cmd_data.live_str);
            }

            // live_str is in the device's unit (scale_str). It is converted only when that unit
            // differs from the scale the user has chosen, and a negative result is shown as 0.
            if (1 == cd.temperature_scale_is_Celsius) {
                scale_btn.setBackgroundResource(R.drawable.dialogue_c);
                if(cmd_data.scale_str.equalsIgnoreCase("°F")){
                    int temp_value = (int) ( ( (temperature_value-32)*5/9 ) );
                    if(temp_value < 0) temp_value = 0;
                    input_edit_view.setText(""+temp_value);
                } else {
                    input_edit_view.setText(cmd_data.live_str);
                }
            } else {
                scale_btn.setBackgroundResource(R.drawable.dialogue_f);
                if(cmd_data.scale_str.equalsIgnoreCase("°C")){
                    int temp_value = (int) ( ((1.8*temperature_value)+32) );
                    if(temp_value < 0) temp_value = 0;
                    input_edit_view.setText(""+temp_value);
                } else {
                    input_edit_view.setText(cmd_data.live_str);
                }
            }
        } else {
            input_edit_view.setText(cmd_data.live_str);
        }

        sensor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cmd_data.compare = -1;
                } else {
                    cmd_data.compare = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The dialog cannot be dismissed by back or outside touch. Both buttons therefore end by
        // clearing and rebuilding the three scroll rows. Clearing first keeps create_if_than_ui
        // from adding a second copy of each row.
        return new AlertDialogiOSLike(this)
                .setTitle(R.string.set_trigger_push_notification)
                .setView(push_EntryView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        String trigger_after_str = trigger_after_edit_text.getText().toString();
                        String input_string = input_edit_view.getText().toString();

                        // Both fields must be non-empty, and the delay must be at most 3600.
                        // Otherwise an alert is shown and cmd_data is left unchanged.
                        if ((input_string != null)
                                && (!input_string.equalsIgnoreCase(""))) {
                            if ((trigger_after_str != null) && (!trigger_after_str.equalsIgnoreCase(""))) {
                                if (3600 < Integer.parseInt(trigger_after_str)) {
                                    new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                            .setTitle(R.string.trigger_after_value_over_than_limit_value)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {}
                                            })
                                            .show();
                                } else {
                                    // Every dialog value is written to cmd_data before
                                    // parse_Parameters is called, so the call works from the new
                                    // input, comparison and scale.
                                    cmd_data.remain_sec = Integer.parseInt(trigger_after_edit_text.getText().toString());
                                    cmd_data.dialog_setting_input_value = Integer.parseInt(input_edit_view.getText().toString());
                                    // The chosen scale is stored with the command so the entered
                                    // number is read in the unit it was typed in.
                                    cmd_data.temperature_scale_is_Celsius = cd.temperature_scale_is_Celsius;
                                    cmd_data.parse_str = "";
                                    cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, true, true);
                                    update_button_image_and_show_diaLog(cmd_data, btn, true);
                                    // Only commands with room_id above 0 for temperature,
                                    // luminance or humidity show the live value as the button
                                    // label.
                                    if ((cmd_data.room_id > 0) && ((1 == cmd_data.support_temperature) || (1 == cmd_data.support_luminance) || (1 == cmd_data.support_humidity))) {
                                        btn.setText(cmd_data.live_str);
                                    }

                                    scroll_if.removeAllViews();
                                    scroll_then.removeAllViews();
                                    scroll_when.removeAllViews();
                                    create_if_than_ui();
                                }
                            } else {
                                new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                        .setTitle(R.string.trigger_after_value_can_not_be_empty)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                    .setTitle(R.string.sensor_value_can_not_be_empty)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int whichButton) {
                        scroll_if.removeAllViews();
                        scroll_then.removeAllViews();
                        scroll_when.removeAllViews();
                        create_if_than_ui();
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * Builds the dialog that sets a thermostat setpoint. Input is limited to 3 characters, and the
     * dialog cannot be dismissed except through its buttons.
     */
    public AlertDialog THERMOSTAT_TEMPERATURE_DIALOG(final ZwaveSceneAllInfoData.CmdStatus cmd_data, final Button btn) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View thermostatDialog = factory.inflate(R.layout.zwave_thermostat_dialog, null);

        final EditText tempValue = (EditText) thermostatDialog.findViewById(R.id.temperature_edit);
        // Max Input Length -> 3
        tempValue.setFilters(new InputFilter[]
                {
                        new InputFilter.LengthFilter(3)
                });

        return new AlertDialogiOSLike(this)
                .setView(thermostatDialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int value = Integer.valueOf(tempValue.getText().toString());
                        // Only 19 to 28 inclusive is accepted. Any other value shows the range
                        // alert and leaves cmd_data unchanged.
                        if(value >= 19 && value <= 28) {
                            update_btn.setVisibility(View.VISIBLE);
                            cmd_data.dialog_setting_input_value = Integer.parseInt(tempValue.getText().toString());
                            // The current scale is stored with the setpoint so the number is read
                            // in the unit the user selected.
                            cmd_data.temperature_scale_is_Celsius = cd.temperature_scale_is_Celsius;
                            cmd_data.parse_str = "";
                            cmd_data.parse_Parameters(cmd_data.generic, cmd_data.specific, cmd_data.device_support_type, cmd_data.routing_sensor_binary, true, true);

                            update_button_image_and_show_diaLog(cmd_data, btn, true);

                            // The live value is shown on the button only for setpoint thermostats
                            // that belong to a room.
                            if ((cmd_data.room_id > 0) && ((1 == cmd_data.support_setpoint_thermostat))) {
                                btn.setText(cmd_data.live_str);
                            }

                            scroll_if.removeAllViews();
                            scroll_then.removeAllViews();
                            scroll_when.removeAllViews();
                            create_if_than_ui();
                        } else {
                            new AlertDialogiOSLike(ZwaveSceneIfThenWhen.this)
                                    .setTitle(R.string.thermostat_valueRange)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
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
