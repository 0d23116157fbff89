package com.cydenex.mCamView2;

import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;

/**
 * Fragment that draws one Z-Wave scene event as a row: an icon on an ImageView and an optional
 * value on a TextView. It also listens for list scrolling.
 */
public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener{

    /**
     * These flags are set by scene_icon_select and read elsewhere. Only support_multilevel_switch
     * is cleared at the start of each call; once set, the others stay true.
     */
    boolean colorPicker_power_on = false;
    boolean support_switch = false;
    boolean support_multilevel_switch = false;
    boolean support_alarm = false;
    boolean support_curtain = false;
    boolean isControllable = false;
    boolean alarm_switch=false;
    ZwaveSceneAllInfoData scene_data_for_multichannel;
    CameraData cd;
    int vWidth;
    int vHeight;

    public ZwaveParseData zData_get;
/**
 * Sets the row's background and fills list_value for one event. The capability checks run in order
 * and the first match wins, so moving a branch changes which icon a device with several flags
 * gets. Most branches also store the chosen drawable id with setTag so it can be read back via
 * getTag. Some branches set a background with no tag, and some set nothing, so the view keeps
 * whatever it held before. Returns the same ImageView it was given.
 */
public ImageView scene_icon_select( ZwaveSceneAllInfoData.CmdStatus first_event,ImageView listview,TextView list_value ){
    support_multilevel_switch = false;
        listview.setClickable(false);
    int cmd_on_off_status_thread = first_event.cmd_on_off_status;
    // Snapshot taken before the alarm branch below can set alarm_switch. The alarm-plus-switch
    // branch therefore sees the value left by earlier calls, not by this event.
    boolean alarm_sw=alarm_switch;
    if (1 == first_event.support_smoke ) {
        if (1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_smoke_on);
            listview.setTag(R.drawable.zwave_scene_list_smoke_on);

        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_smoke_off);
            listview.setTag(R.drawable.zwave_scene_list_smoke_off);
        }

    }
    else if(  1 == first_event.support_motion ) {
        if (1 == first_event.cmd_on_off_status) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_trigger);
            listview.setTag(R.drawable.zwave_scene_list_trigger);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_motion_normal);
            listview.setTag(R.drawable.zwave_scene_list_motion_normal);
        }
    }
    else if( 1  == first_event.support_window_door ) {
        if (1 == first_event.cmd_on_off_status) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_window_open);
            listview.setTag(R.drawable.zwave_scene_list_window_open);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_window_close);
            listview.setTag(R.drawable.zwave_scene_list_window_close);
        }
    }
    else if( 1 == first_event.support_ch4 ) {


        String logic_str = "";
        // -1 and 255 are the same byte 0xFF read as signed and as unsigned, and both select
        // big_than. A compare value other than -1, 255 or 1 leaves no prefix.
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        listview.setBackgroundResource(R.drawable.mol_scene);

        String s1 =   first_event.live_str;
        list_value.setPadding(0, 0, 60, 0);
        // A three-character value gets slightly less right padding (55 instead of 60).
        if (3 == s1.length()) {
            list_value.setPadding(0, 0, 55, 0);
        }
        list_value.setText(logic_str + s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_luminance ) {



        String s1 =   first_event.live_str;
        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }

        // Only a scale of exactly "%" (any case) picks the lux icon. Every other scale picks
        // luxts.
        if(  first_event.scale_str.equalsIgnoreCase( "%" ) ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_lux);
            listview.setTag(R.drawable.zwave_scene_list_lux);

        }
        else {
            listview.setBackgroundResource(R.drawable.luxts);
            listview.setTag(R.drawable.luxts);
        }
        list_value.setText(logic_str + s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( ( 1 == first_event.support_temperature ) && ( -1 == first_event.support_setpoint_thermostat ) )    {



        double temperature_value = 0;
        if (null != first_event.live_str) {
            // A null live_str leaves 0. A non-integer such as "21.5" makes parseInt throw
            // NumberFormatException, and this branch does not catch it.
            temperature_value = (double) (Integer.parseInt(first_event.live_str));
        }

        String s1;
        // The conversion happens only when the event's scale differs from the camera's scale. The
        // matches need the degree sign: a scale of plain "F" or "C" is shown unconverted.
        if ( 1 == cd.temperature_scale_is_Celsius ) {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_temperature_c);
            listview.setTag(R.drawable.zwave_scene_list_temperature_c);

            if (first_event.scale_str.equalsIgnoreCase("°F")) {
                // The cast truncates toward zero. For example, 77°F becomes 5*(77-32)/9 = 25, and
                // 70°F becomes 21.1, shown as "21".
                s1 =
                        (new Integer((int) (5d * (temperature_value - 32d) / 9d))
                                .toString());
            } else {
                s1 = first_event.live_str;
            }
        } else {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_temperature_f);
            listview.setTag(R.drawable.zwave_scene_list_temperature_f);

            if (first_event.scale_str.equalsIgnoreCase("°C")) {
                // Truncated, not rounded. For example, 25°C becomes 9*25/5+32 = 77, and 21°C
                // becomes 69.8, shown as "69".
                s1 =
                        (new Integer(
                                (int) (9d * temperature_value / 5d + 32d)).toString());
            } else {
                s1 = first_event.live_str;
            }
        }

        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);
        list_value.setPadding(0, 0, 40, 0);
        list_value.setGravity(Gravity.CENTER);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_multilevel_sensor ) {



        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }

        String sensorValue = first_event.live_str;
        // The leading space separates the scale from the value when both share a line.
        String sensorScale = " " +first_event.scale_str;

        Log.e("eddie", "sensorValue="+sensorValue);
        Log.e("eddie", "sensorScale="+sensorScale);

        listview.setBackgroundResource(R.drawable.transparent);
        listview.setTag(R.drawable.transparent);

        // The value and its prefix go on the first line and the scale on the second.
        // TextUtils.concat keeps the spans from Html.fromHtml.
        list_value.setText(TextUtils.concat(logic_str + sensorValue + "\n", Html.fromHtml("<font face=\"arial\">" + sensorScale)));
        list_value.setPadding(0, 0, 40, 0);
        list_value.setGravity(Gravity.CENTER);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( ( 1 == first_event.support_setpoint_thermostat )&&( 1 == first_event.support_temperature ) ) {



        double temperature_value = 0;
        try {

            // A non-integer live_str is swallowed and leaves 0. When a conversion applies, it
            // shows the converted zero: "-17" for °F read as Celsius (5*(0-32)/9 = -17.8), or "32"
            // for °C read as Fahrenheit.
            temperature_value = (double) Integer.parseInt(first_event.live_str);


        } catch (NumberFormatException e) {
        }

        String s1;
        if ( 1 == cd.temperature_scale_is_Celsius ) {

            listview.setBackgroundResource(R.drawable.thermostat_c_scene);
            listview.setTag(R.drawable.thermostat_c_scene);

            if (first_event.scale_str.equalsIgnoreCase("°F")) {
                s1 =
                        (new Integer((int) (5d * (temperature_value - 32d) / 9d))
                                .toString());
            } else {
                s1 = first_event.live_str;
            }

        } else {

            listview.setBackgroundResource(R.drawable.thermostat_f_scene);
            listview.setTag(R.drawable.thermostat_f_scene);

            if (first_event.scale_str.equalsIgnoreCase("°C")) {
                s1 =
                        (new Integer(
                                (int) (9d * temperature_value / 5d + 32d)).toString());
            } else {
                s1 = first_event.live_str;
            }
        }

        list_value.setPadding(0, 0, 35, 0);
        list_value.setGravity(Gravity.CENTER);
        // This branch shows no big_than or small_than prefix, unlike the plain temperature branch.
        list_value.setText(s1);
        list_value.setTextColor(getResources().getColor(android.R.color.white));
    }

    else if( 1 == first_event.support_scene_control ) {
        listview.setBackgroundResource(R.drawable.sceneremote_scene);

        String s1 =   first_event.live_str;
        list_value.setPadding(100, 15, 0, 0);
        list_value.setText(s1);
        list_value.setTextColor(getResources().getColor(android.R.color.white));
    }
  else if( 1 == first_event.support_humidity ) {
        listview.setBackgroundResource(R.drawable.zwave_scene_list_humidity);
        listview.setTag(R.drawable.zwave_scene_list_humidity);

        String s1 =   first_event.live_str;
        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_ch4 ) {

        listview.setBackgroundResource(R.drawable.zwave_battery_100_info);

        String s1 = "" + first_event.compare;

        listview.setPadding(0, 10, 90, 0);
        if (3 == s1.length()) {
            listview.setPadding(0, 0, 55, 0);
        }
        list_value.setText(TextUtils.concat(s1, Html.fromHtml("<font face=\"arial\"><big>" + "")));


        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_battery ) {
        list_value.setTextColor(getResources().getColor(R.color.white));

        String s1 =   first_event.live_str;
        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);


        // parseInt throws on a non-integer live_str. This branch has no catch.
        int battery_percent = Integer.parseInt( first_event.live_str );
        // Bands: 100; 75–99; 50–74; 25–49; 0–24. Negative values and values above 100 take the
        // last else.
        if (battery_percent == 100) {
            listview.setBackgroundResource(R.drawable.zwave_battery_100_info);

            listview.setTag(R.drawable.zwave_battery_100_info);
        } else if ((battery_percent >= 75) && (battery_percent < 100)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_80_info);
            listview.setTag(R.drawable.zwave_battery_80_info);

        } else if ((battery_percent >= 50) && (battery_percent < 75)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_40_info);
            listview.setTag(R.drawable.zwave_battery_40_info);

        } else if ((battery_percent >= 25) && (battery_percent < 50)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_20_info);
            listview.setTag(R.drawable.zwave_battery_20_info);

        } else if ((battery_percent >= 0) && (battery_percent < 25)) {
            listview.setBackgroundResource(R.drawable.zwave_battery_0_info);
            listview.setTag(R.drawable.zwave_battery_0_info);

        } else {
            listview.setBackgroundResource(R.drawable.zwave_battery_0_info);
            listview.setTag(R.drawable.zwave_battery_0_info);

            String low_but_percent_str = getResources().getString(R.string.zwave_power_low);

        }




        listview.setBackgroundResource(R.drawable.zwave_scene_list_electric);
        listview.setTag(R.drawable.zwave_scene_list_electric);

    }

    else if( (1 == first_event.support_alarm) &&( 0 == first_event.isControllble) ) {
        // This is never reset in this method. Once any uncontrollable alarm is drawn, later calls
        // treat a plain switch as an alarm.
        alarm_switch = true;
        if ( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }


    }
    else if ( 1 == first_event.support_co ) {
        listview.setBackgroundResource(R.drawable.co_off);

    }
    else if ((1 == first_event.support_co2) || (1 == first_event.support_heat))
    {


    }
    else if ( 1 == first_event.support_water ) {
        if ( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_flooded);

            listview.setTag(R.drawable.zwave_scene_list_flooded);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_unflooded);
            listview.setTag(R.drawable.zwave_scene_list_unflooded);
        }

    }
    else if( 1 == first_event.support_freeze ) {

    }
    else if( 1 == first_event.support_tamper) {

       if (1 == first_event.cmd_on_off_status) {

           listview.setBackgroundResource(R.drawable.tamper_on_scene);

           listview.setTag(R.drawable.tamper_on_scene);

        } else {

           listview.setBackgroundResource(R.drawable.tamper_off_scene);

           listview.setTag(R.drawable.tamper_off_scene);
       }
    }
    else if( 1 == first_event.support_multichannal_switch ) {
        // This reads parameters[3] and, below, parameters[4], so parameters needs at least five
        // entries. A value of 3 at index 3 uses the on/off status. Otherwise a negative
        // parameters[4] means on.
        if (first_event.parameters[3] == 3) {
            if (1 == first_event.cmd_on_off_status) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                listview.setTag(R.drawable.zwave_scene_list_wall_on);
            }
            else {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                listview.setTag(R.drawable.zwave_scene_list_wall_off);
            }
        }
        else {
            // Every pass of this loop overwrites the background and tag. Only the last entry in
            // action_cmd_Status_list decides the icon, and it shows "on" only if its node_id
            // matches this event and its parameters[4] is negative.
            if (scene_data_for_multichannel.action_cmd_Status_list.size() > 1 )  {
                for (int channel_i = 0; channel_i < scene_data_for_multichannel.action_cmd_Status_list.size(); channel_i++) {
                    if ( ( first_event.node_id == scene_data_for_multichannel.action_cmd_Status_list.get(channel_i).node_id ) &&
                            ( scene_data_for_multichannel.action_cmd_Status_list.get(channel_i).parameters[4] < 0 ) ) {

                        listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                        listview.setTag(R.drawable.zwave_scene_list_wall_on);

                    } else {

                        listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                        listview.setTag(R.drawable.zwave_scene_list_wall_off);
                    }
                }
            }
            else {
                if (first_event.parameters[4] < 0 ) {

                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                    listview.setTag(R.drawable.zwave_scene_list_wall_on);

                } else {


                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                    listview.setTag(R.drawable.zwave_scene_list_wall_off);

                }
            }

        }

    }
    else if(  ( 1 == first_event.support_aux ) || ( 1 == first_event.support_tilt )|| ( 1 == first_event.support_glass_break ) ) {
    }
    else if( 1 == first_event.support_curtain ) {
        support_curtain = true;
        // Any positive status counts as open, not just 1.
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_curtain_open);

            listview.setTag(R.drawable.zwave_scene_list_curtain_open);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_curtain_close);

            listview.setTag(R.drawable.zwave_scene_list_curtain_close);
        }

    }
    else if( (1 == first_event.isControllble)&&(1 == first_event.support_alarm ) && (1 == first_event.support_buzzer)&& (1 == first_event.support_multilevel_switch) ) {
        support_alarm = true;
        isControllable = true;
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( ( 1 == first_event.isControllble )&&(1 == first_event.support_alarm  ) ) {
        support_alarm = true;
        isControllable = true;
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( ( true == alarm_sw )&&(1 == first_event.support_switch  ) ) {
        if ( 1 == cmd_on_off_status_thread ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( 1 == first_event.support_garage ) {
        if ( 1 == cmd_on_off_status_thread ) {
            listview.setBackgroundResource(R.drawable.garage_door_open_scene);
        } else {
            listview.setBackgroundResource(R.drawable.garage_door_close_scene);

        }
    }
    else if( 1 == first_event.support_switch ) {


        support_switch = true;

        if( 1 == first_event.support_multilevel_switch ) {

            support_multilevel_switch = true;
        }

        int show_color_image = -1;
        // Sensor type 4 is drawn with the colour-light icons.
        if( 4 == first_event.sensor_type_value ) {

            show_color_image = 1;
        }

        if( 1 == first_event.support_wall_switch ) {

            // Holds the index of the last matching device. Index 0 also means "none", so a match
            // at position 0 of ZwaveAllInfoDataArray is treated as no match. A device whose
            // cmd_Status_list is empty never counts, because the inner loop does not run.
            int isSpecial = 0;
            for (int z = 0; z < zData_get.ZwaveAllInfoDataArray.size(); z++) {
                if ( first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(z).node_id) {
                    for (int ii = 0; ii < zData_get.ZwaveAllInfoDataArray.get(z).cmd_Status_list.size(); ii++) {
                        if( 1 == zData_get.ZwaveAllInfoDataArray.get(z).support_other_type ) {

                            isSpecial = z;
                        }
                    }
                }
            }
            // A device flagged support_other_type gets the wall-switch icons. Any other wall
            // switch gets the water-valve icons.
            if (isSpecial > 0){
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                    listview.setTag(R.drawable.zwave_scene_list_wall_on);
                }
                else {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                    listview.setTag(R.drawable.zwave_scene_list_wall_off);
                }
            }
            else {
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.water_valve_on_scene);

                    listview.setTag(R.drawable.water_valve_on_scene);
                }
                else {
                    listview.setBackgroundResource(R.drawable.water_valve_off_scene);

                    listview.setTag(R.drawable.water_valve_off_scene);
                }
            }

        }
        else if(  1 == show_color_image ) {
            if ( cmd_on_off_status_thread > 0 ) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful);

                listview.setTag( R.drawable.zwave_scene_list_colorful );
            }
            else {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful_off);

                listview.setTag( R.drawable.zwave_scene_list_colorful_off );
            }
        }
        else if( 0 < first_event.support_multilevel_switch ) {
            // Any level of 1 or more counts as on.
            if ( 1 <= first_event.cmd_on_off_status  ) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_dimmer_on);

                listview.setTag(R.drawable.zwave_scene_list_dimmer_on);
            }
            else {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_dimmer_off);

                listview.setTag(R.drawable.zwave_scene_list_dimmer_off);
            }

        }
        else if( isGarageSwitch( first_event ) ) {
            if ( cmd_on_off_status_thread > 0  ) {
                listview.setBackgroundResource(R.drawable.basicset_on_scene);

                listview.setTag(R.drawable.basicset_on_scene);
            }
            else {
                listview.setBackgroundResource(R.drawable.basicset_off_scene);

                listview.setTag(R.drawable.basicset_off_scene);
            }
        }
        else if( isSwitchOnSmoke( first_event ) ) {
            if (1 == cmd_on_off_status_thread) {
                listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

                listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
            } else {
                listview.setBackgroundResource(R.drawable.scene_buzzer_d);

                listview.setTag(R.drawable.scene_buzzer_d);

            }

        }


        else {
            // Same index rule as above: a matching device at index 0 counts as no match. A device
            // with any command flagged support_power_management gets the wall-switch icons. All
            // others get the power-plug icons.
            int isSpecial = 0;
            for( int x = 0 ; x < zData_get.ZwaveAllInfoDataArray.size() ; x++ ) {

                if ( first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(x).node_id) {
                    for (int ii = 0; ii < zData_get.ZwaveAllInfoDataArray.get(x).cmd_Status_list.size(); ii++) {
                        if( 1 == zData_get.ZwaveAllInfoDataArray.get(x).cmd_Status_list.get(ii).support_power_management ) {
                            isSpecial = x;
                        }
                    }
                }
            }
            if (isSpecial > 0 ) {
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_on);

                    listview.setTag(R.drawable.zwave_scene_list_wall_on);
                }
                else {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_wall_off);

                    listview.setTag(R.drawable.zwave_scene_list_wall_off);
                }
            }
            else {
                if ( cmd_on_off_status_thread > 0  ) {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_power_plug_on);

                    listview.setTag(R.drawable.zwave_scene_list_power_plug_on);
                }
                else {
                    listview.setBackgroundResource(R.drawable.zwave_scene_list_power_plug_off);

                    listview.setTag(R.drawable.zwave_scene_list_power_plug_off);
                }
            }

        }

    }
    else if( 1 == first_event.support_colorful ) {
        if (cmd_on_off_status_thread > 0) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful);

            listview.setTag(R.drawable.zwave_scene_list_colorful);
        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_colorful_off);

            listview.setTag(R.drawable.zwave_scene_list_colorful_off);
        }

    }
    else if( 1 == first_event.support_panic ) {
        listview.setBackgroundResource(R.drawable.panic_on_scene);

        listview.setTag(R.drawable.panic_on_scene);

    }
    else if( 1 == first_event.support_remote_control ) {
        listview.setBackgroundResource(R.drawable.remote_scene);

        listview.setTag(R.drawable.remote_scene);

    }
    else if( 1 == first_event.support_wall_controller ) {
        listview.setBackgroundResource(R.drawable.smart_button);
        listview.setTag(R.drawable.smart_button);
        int temp=first_event.cmd_on_off_status;
        // The raw status number is shown as the value, drawn in deepskyblue.
        SpannableString s2=new SpannableString(""+temp);


        list_value.setPadding(0, 0, 40, 10);
        list_value.setGravity(Gravity.CENTER);
        list_value.setText(s2);

        list_value.setTextColor(getResources().getColor(R.color.deepskyblue));

    }
    else if( 1 == first_event.support_setpoint_thermostat ) {
        list_value.setTextColor(getResources().getColor(R.color.white));

        double temperature_value = 0;
        list_value.setPadding(0, 0, 40, 0);
        list_value.setGravity(Gravity.CENTER);
        try {

                temperature_value = (double) Integer.parseInt(first_event.live_str);

        } catch (NumberFormatException e) {
        }

        String s1;
        if ( 1 == cd.temperature_scale_is_Celsius ) {

            listview.setBackgroundResource(R.drawable.thermostat_c_scene);
            listview.setTag(R.drawable.thermostat_c_scene);

            if (first_event.scale_str.equalsIgnoreCase("°F")) {
                s1 =
                        (new Integer((int) (5d * (temperature_value - 32d) / 9d))
                                .toString());
            } else {
                s1 = first_event.live_str;
            }
        }

        else {

            listview.setBackgroundResource(R.drawable.thermostat_f_scene);
            listview.setTag(R.drawable.thermostat_f_scene);

            if (first_event.scale_str.equalsIgnoreCase("°C")) {
                s1 =
                        (new Integer(
                                (int) (9d * temperature_value / 5d + 32d)).toString());
            } else {
                s1 = first_event.live_str;
            }
        }
        list_value.setGravity(Gravity.CENTER);
        list_value.setText(s1);
        list_value.setTextColor(getResources().getColor(android.R.color.white));

    }
    else if( 1 == first_event.support_thermostat ) {

        listview.setBackgroundResource(R.drawable.airconditioner_scene);
    }
    else if( 1 == first_event.support_colorful_switch ) {
        if (cmd_on_off_status_thread > 0) {
            colorPicker_power_on = true;
        }
         else {
             colorPicker_power_on = false;
        }
    }
    else if( (1 == first_event.support_switch ) &&(1 == first_event.support_alarm ) ) {
        if (cmd_on_off_status_thread > 0) {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_sensor_alarm_on);

            listview.setTag(R.drawable.zwave_scene_list_sensor_alarm_on);
        } else {
            listview.setBackgroundResource(R.drawable.scene_buzzer_d);

            listview.setTag(R.drawable.scene_buzzer_d);

        }
    }
    else if( 1 == first_event.support_power_meter ) {


        int l = first_event.live_str.length(); // 字串長度
        String s1;


        // The match uses the resource text for the current locale. parse_str must contain that
        // exact text for the water-meter icon to be chosen.
        if (first_event.parse_str.contains(getResources().getString(R.string.zwave_device_water_meter))) {


            listview.setBackgroundResource(R.drawable.new_home_water_m3);
            listview.setTag(R.drawable.new_home_water_m3);

        } else if (first_event.scale_str.contains("kWh")) {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_power_kwh);
            listview.setTag(R.drawable.zwave_scene_list_power_kwh);
        } else {

            listview.setBackgroundResource(R.drawable.zwave_scene_list_power_w);
            listview.setTag(R.drawable.zwave_scene_list_power_w);
        }


        s1 =   first_event.live_str;


        String logic_str = "";
        if( ( -1 == first_event.compare) || ( 255 == first_event.compare ) ) {
            logic_str = getString(R.string.big_than);

        }
        else if( 1 == first_event.compare ) {
            logic_str = getString(R.string.small_than);

        }
        list_value.setText(logic_str+s1);
        list_value.setTextColor(getResources().getColor(R.color.white));

    }
    else if( 1 == first_event.support_door_lock ) {
        // Status 1 shows the closed-door icon. Any other status shows the open-door icon.
        if( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_door_close);

            listview.setTag(R.drawable.zwave_scene_list_door_close);

        }
        else
        {
listview.setBackgroundResource(R.drawable.zwave_scene_list_door_open);

            listview.setTag(R.drawable.zwave_scene_list_door_open);

        }
    }
    else if ( 1 == first_event.support_intrusion ) {
        if ( 1 == first_event.cmd_on_off_status ) {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_trigger);
            listview.setTag(R.drawable.zwave_scene_list_trigger);

        }
        else {
            listview.setBackgroundResource(R.drawable.zwave_scene_list_motion_normal);
            listview.setTag(R.drawable.zwave_scene_list_motion_normal);

        }
    }
    else {
        // Fallback. Only a wired door/window detector that is not also a water sensor gets an
        // icon. Its index is chosen by the same rule, so index 0 counts as no match. Everything
        // else leaves the view as it was.
        int isSpecial = 0;
        for( int i = 0 ; i < zData_get.ZwaveAllInfoDataArray.size() ; i++ ) {

            if ( first_event.node_id == zData_get.ZwaveAllInfoDataArray.get(i).node_id) {
                for (int zz = 0; zz < zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.size(); zz++) {
                    if( (1 == zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(zz).suppor_wired_door_window_detector )&&(1 != zData_get.ZwaveAllInfoDataArray.get(i).cmd_Status_list.get(zz).support_water ) ) {
                        isSpecial = i;

                    }
                }
            }
        }
        if ( isSpecial > 0 ) {
            if ( 1 == first_event.cmd_on_off_status ) {
                listview.setBackgroundResource(R.drawable.sensorc_on_scene);

                listview.setTag(R.drawable.sensorc_on_scene);
            } else {
                listview.setBackgroundResource(R.drawable.sensorc_off_scene_for_page);

                listview.setTag(R.drawable.sensorc_off_scene_for_page);
            }

        }
    }


    // smaller screens get larger text for short values
    if( ( 1920 > vHeight ) && ( 1080 > vWidth ) ) {
        if (3 >= list_value.length()) {
            list_value.setTextSize(18);
        } else {
            list_value.setTextSize(15);
        }
    }
    else {
        if (3 >= list_value.length()) {

            list_value.setTextSize(21);

        } else {
            list_value.setTextSize(13);
        }
    }
    return listview;

}



}
