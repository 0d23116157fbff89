package com.cydenex.mCamView2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener
{
    // animation
    AnimatorSet setAnim = new AnimatorSet();
    ObjectAnimator scaleYDevice;
    ObjectAnimator scaleXDevice;
    ObjectAnimator fadeInOutDevice;

    public ZwaveAllInfoData z_Data;
    ZwaveAllInfoData zd;
    CameraData      cd;
    ImageView currentProgressBtn;

    String[] Admin_data = new String[2];
    int[] req_type = {0, 0, 0, 0, 0};
    int[] send_cmd_data;
    /**
     * req_type is pointed at this array or req_get_type, never copied. The two differ only at
     * index 0: 1 for set commands, 0 for get commands.
     */
    int[] req_set_type = {1, 0, 0, 0, 0};
    int[] req_get_type = {0, 0, 0, 0, 0};

    int     send_zwave_type;
    //=== Command ======================================
    int[] ADD_NODE_DATA = {0, 200, 0, 4, 0, 0, 0, 1};
    /**
     * In every template, index 3 equals the number of values after it: 4 here, 5 in the BASIC_SET
     * pair.
     */
    int[] REMOVE_NODE_DATA = {0, 201, 0, 4, 0, 0, 0, 1};
    int[] GET_TOTAL_NODES_DATA = {0, 205, 0, 4, 0, 0, 0, 0};
    int[] GET_NODES_INFO_DATA = {0, 206, 0, 4, 0, 0, 0, 1};
    int[] REMOVE_ALL_NODES_DATA = {0, 208, 0, 4, 0, 0, 0, 0};

    /**
     * In the 202 templates, index 5 equals the number of values after it: 2 here, 3 in the
     * BASIC_SET pair, 7 in the multi-channel frames.
     */
    int[] GET_BATTERY_STATUS_DATA = {0, 202, 0, 4, 17, 2, 128, 2};
    int[] GET_SUPPORTED_BINARY_SENSORS_DATA = {0, 202, 0, 4, 6, 2, 48, 1};
    int[] GET_METER_DATA = {0, 202, 0, 4, 19, 2, 50, 1};
    int[] BASIC_GET_DATA = {0, 202, 0, 4, 19, 2, 32, 2};

    int[] BASIC_SET_ON_DATA = {0, 202, 0, 5, 6, 3, 38, 1, 99};
    int[] BASIC_SET_OFF_DATA = {0, 202, 0, 5, 6, 3, 38, 1, 0};
    int[] REMOVE_NODE_BY_NODE_ID = {0, 210, 0, 4, 0, 0, 0, 0};
    /**
     * Two 8-value frames back to back, each with 4 at index 3.
     */
    int[] GET_ALL_NODES_INFO_DATA_new = {0, 207, 0, 4, 0, 0, 0, 0, 0, 205, 0, 4, 0, 0, 0, 0};
    int[] set_node_data;
    int set_cmd_node_id;
    int set_cmd_class;
    //===========================================
    boolean is_z_Data = false;
    /**
     * Chooses the source read by event_click_select. zd wins when both flags are set.
     */
    boolean is_zd = false;
    Boolean get_all_node_status = false;
    /**
     * Read on each repeat of the scaleX pulse. While it is false, the next repeat cancels setAnim.
     */
    boolean is_wait_progress_btn = false;

    //=== Sets the name of the sensor type on the given text view ============
    public TextView show_sensor_string(ZwaveAllInfoData.CmdStatus zwaveInfoData, TextView listInactive)
    {
        // Writes the label for sensor_type into listInactive and returns that same view.
        int sensor_type = zwaveInfoData.sensor_type_value;

        // Cleared first, so a sensor_type with no branch below leaves the view empty.
        listInactive.setText("");

        if(sensor_type == 0x00) //Zwave_Motor_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_curtain));
        }
        else if(sensor_type == 0x01) //Zwave_Switch_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_switch));
        }
        else if(sensor_type == 0x02) //Zwave_Dimmer_control
        {
            // 0x02 and 0x04 share the colour bulb label, just as 0x01 and 0x06 share the switch
            // label.
            listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
        }
        else if(sensor_type == 0x03) //Zwave_Siren_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_siren));
        }
        else if(sensor_type == 0x04) //Zwave_Color_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_color_bulb));
        }
        else if(sensor_type == 0x05) //Zwave_Entry_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_door_lock));
        }
        else if(sensor_type == 0x06) //Zwave_Multilevel_control
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_switch));
        }
        else if(sensor_type == 0x07) //Zwave_Dimmer_control
        {
            listInactive.setText(getResources().getString(R.string.dimmer_control));
        }
        // Binary Sensor
        else if(sensor_type == 0x64) //ZWAVE_SMOKE_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_smoke));
        }
        else if(sensor_type == 0x65) //ZWAVE_MOTION_DETCTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_motion));
        }
        else if(sensor_type == 0x66) //ZWAVE_DOOR_WINDOWS_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
        }
        else if(sensor_type == 0x67) //ZWAVE_BRIGHTNESS_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.brightness));
        }
        else if(sensor_type == 0x68) //ZWAVE_TEMPERATURE_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_temperature));
        }
        else if(sensor_type == 0x69) //ZWAVE_HUMIDITY_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_humidity));
        }
        else if(sensor_type == 0x6A) //ZWAVE_CO_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_co));
        }
        else if(sensor_type == 0x6B) //ZWAVE_CO2_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_co2));
        }
        else if(sensor_type == 0x6C) //ZWAVE_HEAT_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_heat));
        }
        else if(sensor_type == 0x6D) //ZWAVE_WATER_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_water));
        }
        else if(sensor_type == 0x6E) //ZWAVE_FREEZE_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_freeze));
        }
        else if(sensor_type == 0x6F) //ZWAVE_TAMPER_ALARM_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_tamper));
        }
        else if(sensor_type == 0x70) //ZWAVE_AUX_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_aux));
        }
        else if(sensor_type == 0x71) //ZWAVE_TILT_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_tilt));
        }
        else if(sensor_type == 0x72) //ZWAVE_GLASS_BREAK_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_glass_break));
        }
        else if(sensor_type == 0x73) //ZWAVE_BATTERY_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_battery));
        }
        else if(sensor_type == 0x74) //ZWAVE_POWER_METER
        {
            if(zwaveInfoData.parse_str.contains("Power"))
            {
                // For cmd_class 0x60 the label gets "#" and the endpoint from parameters[0], e.g.
                // "Power#2". The channel name is added on a second line only when bit 0 of
                // cd.function_bits[3] is set and a name exists for that endpoint.
                if(zwaveInfoData.cmd_class == 0x60)
                {
                    if(Utility.byteToBit(cd.function_bits[3]).get(0))
                    {
                        if(z_Data.multi_channel_name.get((int)zwaveInfoData.parameters[0]) != null)
                            listInactive.setText(getResources().getString(R.string.zwave_device_power) + "#" + (int) zwaveInfoData.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) zwaveInfoData.parameters[0]) + ")");
                        else
                            listInactive.setText(getResources().getString(R.string.zwave_device_power) + "#" + (int) zwaveInfoData.parameters[0]);
                    }
                    else
                        listInactive.setText(getResources().getString(R.string.zwave_device_power) + "#" + (int) zwaveInfoData.parameters[0]);

                }
                else
                    listInactive.setText(getResources().getString(R.string.zwave_device_power));
                // Runs after the power label is set, so a kWh scale replaces it with the energy
                // label in the same format.
                if(zwaveInfoData.scale_str.contains("kWh"))
                {
                    if(zwaveInfoData.cmd_class == 0x60)
                    {
                        if(Utility.byteToBit(cd.function_bits[3]).get(0))
                        {
                            if(z_Data.multi_channel_name.get((int) zwaveInfoData.parameters[0]) != null)
                                listInactive.setText(getResources().getString(R.string.zwave_device_energy) + "#" + (int) zwaveInfoData.parameters[0] + "\n(" + z_Data.multi_channel_name.get((int) zwaveInfoData.parameters[0]) + ")");
                            else
                                listInactive.setText(getResources().getString(R.string.zwave_device_energy) + "#" + (int) zwaveInfoData.parameters[0]);
                        }
                        else
                            listInactive.setText(getResources().getString(R.string.zwave_device_energy) + "#" + (int) zwaveInfoData.parameters[0]);

                    }
                    else
                        listInactive.setText(getResources().getString(R.string.zwave_device_energy));
                }
            }
            else if(zwaveInfoData.parse_str.contains("Water"))
            {
                listInactive.setText(getResources().getString(R.string.zwave_device_water_meter));
            }
            else
            {
                listInactive.setText(getResources().getString(R.string.zwave_device_power_meter));
            }
        }
        else if(sensor_type == 0x75) //ZWAVE_INTRUSION_DETECTOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_intrusion));
        }
        else if(sensor_type == 0x76) //ZWAVE_DOOR_WINDOWS_DETECTOR_1
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_door_window));
        }
        else if(sensor_type == 0x77) //ZWAVE_PANIC_BUTTON
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_panic));
        }
        else if(sensor_type == 0x78) //ZWAVE_THERMOSTAT
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_thermostat));
        }
        else if(sensor_type == 0x79) //ZWAVE_REMOTE_CONTROL
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
        }
        else if(sensor_type == 0x7A) //ZWAVE_REMOTE_CONTROL_ENTRY_CONTROL
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_remote_control));
        }
        else if(sensor_type == 0x7B) //ZWAVE_BARRIER_OPRERATOR
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_barrier));
        }
        else if(sensor_type == 0x7C) //ZWAVE_SPECIFIC_REMOTE_CONTROLLER
        {
            listInactive.setText(getResources().getString(R.string.zwave_specific_wall_controller));
        }
        else if(sensor_type == 0x7D) //ZWAVE_NETATIO_AIR_CONDITION
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_air_condition));
        }
        else if(sensor_type == 0x7E) //ZWAVE_SENSOR_MULTI_CH4 (CH4)
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_ch4));
        }

        else if(sensor_type == 0x7F) //ZWAVE_CH_MULTI_CHANNEL(Multi-channel device)
        {
            listInactive.setText(getResources().getString(R.string.zwave_device_multichannel));
        }
        else if(sensor_type == 0x80) //ZWAVE_OTHER_SENSOR
        {
            String tempString;
            // Here parse_str is shown as text, except for generic 0xA1 with specific 0x02, where
            // it holds a resource id.
            if(zwaveInfoData.suppor_wired_door_window_detector == 1)
            {
                tempString = zwaveInfoData.parse_str;
                if(zwaveInfoData.generic == 0xA1 && zwaveInfoData.specific == 0x02)
                {
                    // Integer.valueOf throws NumberFormatException if parse_str is not a decimal
                    // number, and getString throws if the id names no resource.
                    tempString = getResources().getString(Integer.valueOf(zwaveInfoData.parse_str));
                }
            }
            else
            {
                // parse_str holds a string resource id here
                tempString = getResources().getString(Integer.valueOf(zwaveInfoData.parse_str));
            }
            listInactive.setText(tempString);
        }
        return listInactive;
    }

    //=== This function can use to set button "OnClick"  ========================================
    public Button event_click_select(final int j, Button listview, final ImageView progressButton_a)
    {
        final ImageView pro_bt = progressButton_a;
        final Button listview_a = listview;

        // zd is checked before z_Data. With neither flag set the button is returned untouched. j
        // must be a valid index into the chosen cmd_Status_list.
        if(is_zd)
        {
            if(1 == zd.cmd_Status_list.get(j).isControllble)
            {
                listview_a.setOnClickListener(new SwitchButtonClickListener(zd.cmd_Status_list.get(j), listview_a, zd, pro_bt, j));
            }
            else
            {
                if(1 == zd.cmd_Status_list.get(j).support_temperature)
                {
                    listview_a.setOnClickListener(new SwitchButtonClickListener(zd.cmd_Status_list.get(j), listview_a, zd, pro_bt, j));
                }
                else if(1 == zd.cmd_Status_list.get(j).support_setpoint_thermostat)
                {
                    // An empty listener leaves the button clickable but doing nothing, unlike the
                    // setClickable(false) fallback.
                    listview_a.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                }
                else
                    listview_a.setClickable(false);
            }
        }
        else if(is_z_Data)
        {
            if(1 == z_Data.cmd_Status_list.get(j).isControllble)
            {
                if(1 == z_Data.cmd_Status_list.get(j).support_thermostat)
                {
                    listview.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
                }
                else
                {
                    listview_a.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
                }
            }
            else if(1 == z_Data.cmd_Status_list.get(j).support_temperature)
            {
                listview.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
            }
            else if(1 == z_Data.cmd_Status_list.get(j).support_setpoint_thermostat)
            {
                listview.setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(j), listview_a, z_Data, pro_bt, j));
            }
            else
            {
                listview_a.setClickable(false);
            }
        }
        // Same button as listview_a.
        return listview;
    }

    //=== Pulse animations for the progress button ==============================================
    private void setFadeOutAnim(ImageView i)
    {
        // Pulses the image outward: scale grows from 0.5 to 1.4 while alpha rises from 0 to 0.5,
        // restarting every 900 ms.
        i.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(i, "alpha", 0f, (float) 0.5);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", (float) 0.5, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", (float) 0.5, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        // setAnim is one set shared by both pulse methods. Its 900 ms applies to the alpha and
        // scaleY animators, matching scaleX's own 900 ms so all three stay in step.
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if(scaleXDevice != null)
        {
            scaleXDevice.removeAllListeners();
        }
        setAnim.start();
        // scaleX runs outside the set and carries the listener that stops the set.
        scaleXDevice.start();
        scaleXDevice.addListener(new ObjectAnimator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onEnd");
                // Hides currentProgressBtn rather than the animated view i. The two are the same
                // when called from send_zwave_cmd.
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                Log.v("Kai", "scaleXDevice - onRepeat");
                Log.v("Kai", "setAnim = " + setAnim.isRunning());
                Log.v("Kai", "is_wait_progress_btn = " + is_wait_progress_btn);
                // Checked once per 900 ms cycle. After is_wait_progress_btn is cleared, the alpha
                // and scaleY pulse stops at the next scaleX repeat, while scaleX itself keeps
                // repeating.
                if(!is_wait_progress_btn)
                {
                    Log.v("Kai", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }
            }
        });
    }

    /**
     * Mirror of setFadeOutAnim: scale shrinks from 1.4 to 0.5 while alpha falls from 0.8 to 0,
     * with the same stop rule.
     */
    private void setFadeInAnim(ImageView i)
    {
        i.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(i, "alpha", 0.8f, (float) 0);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(i, "scaleY", 1.4f, (float) 0.5);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(i, "scaleX", 1.4f, (float) 0.5);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if(scaleXDevice != null)
        {
            scaleXDevice.removeAllListeners();
        }
        setAnim.start();
        scaleXDevice.start();
        scaleXDevice.addListener(new ObjectAnimator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                Log.e("Kai", "scaleXDevice - onRepeat");
                Log.e("Kai", "setAnim = " + setAnim.isRunning());
                Log.e("Kai", "is_wait_progress_btn = " + is_wait_progress_btn);
                if(!is_wait_progress_btn)
                {
                    Log.e("Kai", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }
            }
        });
    }

    //=== This function can use to send command  ================================================
    public void send_zwave_cmd(int cmd)
    {
        // Reset on every call. Only cases 1, 2, 5 and 6 set it back to true.
        get_all_node_status = false;
        // Each case points send_cmd_data at one of the field templates rather than at a copy, so
        // any index patched below stays changed in that field for later sends of the same command.
        // A cmd not listed here leaves send_cmd_data and req_type as they were and still starts
        // the task.
        switch(cmd)
        {
            //============================================
            case 0:
                send_cmd_data = ADD_NODE_DATA;
                req_type = req_set_type;
                break;
            case 1:
                send_cmd_data = REMOVE_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 2:
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            case 3:
                //============================================
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;
            case 4:
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;
            case 5:
                //============================================
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                get_all_node_status = true;
                break;
            case 6:
                //============================================
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;
            //============================================
            case 7:
                send_cmd_data = GET_BATTERY_STATUS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 8:
                send_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 9:
                send_cmd_data = GET_METER_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = this.set_cmd_class;
                send_cmd_data[4] = this.set_cmd_node_id;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 10:
                send_cmd_data = BASIC_GET_DATA;
                req_type = req_get_type;
                send_cmd_data[4] = this.set_cmd_node_id;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 11:
                send_cmd_data = BASIC_SET_ON_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = this.set_cmd_node_id;  //Z-wave node ID
                send_cmd_data[6] = this.set_cmd_class;
                // Only classes 98, 37 and 38 rewrite index 8. For any other class it keeps the
                // template's 99, or whatever an earlier send left there.
                if(98 == this.set_cmd_class)
                {
                    send_cmd_data[8] = 0xFF;
                }
                else if(37 == this.set_cmd_class)
                {
                    send_cmd_data[8] = 0xFF;
                }
                else if(38 == this.set_cmd_class)
                {
                    send_cmd_data[8] = 0x63;
                }
                break;
            case 12:
                send_cmd_data = BASIC_SET_OFF_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = this.set_cmd_node_id;
                send_cmd_data[6] = this.set_cmd_class;
                break;
            case 0xA8:
                send_cmd_data = REMOVE_NODE_BY_NODE_ID;
                // This command takes the node id at index 7, not at index 4 as the 202 commands
                // do.
                send_cmd_data[7] = this.set_cmd_node_id;
                req_type = req_set_type;
                break;
        }
        send_zwave_type = cmd;
        new zwave_binery_on_off().execute(cd.camId);
    }

    //=== This function can use to send command  ================================================
    public void send_zwave_cmd(int cmd, int sw, int sw2)
    {
        // Admin_data is copied into cd before the send. Both entries stay null until something
        // fills them.
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];

        get_all_node_status = false;

        // These templates are built fresh on every call, unlike the field templates used by
        // send_zwave_cmd(int), so patching them leaves nothing behind for the next call.
        int[] GET_NODE_INFO_DATA = {0, 211, 0, 4, 0, 0, 0, 1};
        int[] BASIC_SET_MULTI_ON_DATA = {0, 202, 0, 9, 23, 7, 96, 13, 0, 1, 37, 1, 255};
        int[] BASIC_SET_MULTI_OFF_DATA = {0, 202, 0, 9, 23, 7, 96, 13, 0, 0, 37, 1, 0};
        int[] BASIC_SET_MULTI_ON_OFF_DATA = {0, 202, 0, 9, 23, 7, 96, 13, 0, 1, 37, 1, 255,
                0, 202, 0, 9, 23, 7, 96, 13, 0, 0, 37, 1, 0};


        Log.i("mCamView-ZwaveEventList", "CMD = " + cmd);
        // Cases 30, 31 and 32 start the pulse on currentProgressBtn, which must be non-null by
        // then. Case 35 runs no animation. Any other cmd leaves set_node_data as it was and still
        // starts the task.
        switch(cmd)
        {
            case 30:
                setFadeOutAnim(currentProgressBtn);
                this.set_node_data = BASIC_SET_MULTI_ON_DATA;
                req_type = req_set_type;
                // The first frame takes set_cmd_node_id at 4 and sw as the endpoint at 9. The on
                // template ends in 255, the off template in 0.
                this.set_node_data[4] = this.set_cmd_node_id;  //Z-wave node ID
                this.set_node_data[9] = sw;  //endpoint
                break;
            case 31:
                setFadeInAnim(currentProgressBtn);
                this.set_node_data = BASIC_SET_MULTI_OFF_DATA;
                req_type = req_set_type;
                this.set_node_data[4] = this.set_cmd_node_id;
                this.set_node_data[9] = sw;
                break;
            case 32:
                setFadeOutAnim(currentProgressBtn);
                // Two frames back to back, each 13 values long. The second starts at index 13, so
                // its node id sits at 13 + 4 = 17 and its endpoint at 13 + 9 = 22.
                this.set_node_data = BASIC_SET_MULTI_ON_OFF_DATA;
                req_type = req_set_type;
                this.set_node_data[4] = this.set_cmd_node_id;
                this.set_node_data[9] = sw;  //endpoint
                this.set_node_data[17] = this.set_cmd_node_id;  //Z-wave node ID
                this.set_node_data[22] = sw2;
                break;
            case 35:
                this.set_node_data = GET_NODE_INFO_DATA;
                req_type = req_get_type;
                // The node id here comes from z_Data.node_id, not from set_cmd_node_id.
                this.set_node_data[7] = z_Data.node_id;     //Z-wave node ID
                break;
        }
        // The command type and data fields are all set before the task is started.
        send_zwave_type = cmd;
        new zwave_binery_on_off().execute(cd.camId);
    }
}
