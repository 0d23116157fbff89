package com.cydenex.mCamView2;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.Arrays;

/**
 * Screen that parses Z-Wave node reports and builds thermostat and air command packets for a room;
 * command sending is gated on Admin_data[0].
 */
public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {


    /**
     * When Admin_data[0] is null or empty, the send methods open dialog 3 instead of starting
     * zwave_binery_on_off.
     */
    String[] Admin_data = new String[2];

    CameraData cd;

    int[] set_node_data;
    int[] req_type;
    int[] send_room_cmd_data;

    int[] set_node_data1;
    int[] set_node_data2;
    int[] set_node_data3;
    /**
     * This one array is handed out by reference as req_type in every send path, so changing an
     * element here changes it for all of them.
     */
    int[] req_set_type = {1, 0x00, 0x00, 0x00, 0x00};
    boolean is_reSend_cmd = false;

    boolean button_parse_done;

    Long systime;

    ZwaveAllInfoData zd;
    int send_zwave_type;

    ImageView currentProgressBtn = null;

    /**
     * Set to true only when a 0xD3 record is long enough to be parsed; nothing in this class sets
     * it back to false.
     */
    boolean do_parse = false;
    /**
     * Capability flags use 1 for set and -1 for not set; parseGenericType resets them all on each
     * call.
     */
    int support_satellite_receiver = -1;
    int support_door_bell = -1;
    int support_display_device = -1;
    int support_door_lock = -1;
    int support_remote_control = -1; //All Remote type
    int support_meter = -1;
    int support_meter_pulse = -1;

    int support_non_interoperable = -1;
    int support_repeater_slave = -1;
    int support_security_panel = -1;

    int support_energy_production = -1;
    int support_sensor = -1;
    int support_smoke_sensor = -1;
    int sensor_binary = -1;
    int routing_sensor_binary = -1;

    int support_central_controller = -1;
    int support_scene_controller = -1;
    int support_installer_tool = -1;
    int support_set_top_box = -1;
    int support_sub_system_controller = -1;
    int support_tv_device = -1;
    int support_gateway_device = -1;

    int support_power_switch_on_off = -1;
    int support_binary_scene_switch = -1;
    int support_power_strip_device = -1;
    int support_siren_device = -1;
    int support_open_close = -1;
    int support_color_tunable_binary = -1;
    int support_motor_control = -1;

    int support_light_dimmer = -1;
    int support_multilevel_scene_switch = -1;
    int support_fan_switch = -1;
    int support_color_tunable_multilevel = -1;

    int support_remote_switch = -1;
    int support_toggle_switch = -1;
    int support_thermostat = -1;
    int support_residential_HRV = -1;
    int support_window_covering = -1;

    int support_zip = -1;
    int support_wall_controller = -1;
    int support_secure_extender = -1;
    int support_general_appliance = -1;
    int support_kitchen_applance = -1;
    int support_laundry_applance = -1;

    int support_notification_type = -1;
    int support_switch_type = -1;
    int support_sensor_type = -1;

    /**
     * These hold the most recently parsed node; each 0xD3 record overwrites them.
     */
    int single_data_node_id;
    int single_data_capability;
    int single_data_security;
    int single_data_reserved;
    int single_data_generic;
    int single_data_specific;
    int single_data_basic;
    int single_data_node_index;
    int single_data_node_name_have_data;
    String single_data_node_name;
    int single_data_num_cmds;

    public int single_cmdLen;
    public int single_cmd_class;
    public int single_cmd;
    public byte[] single_Parameters;
    public int single_Parameters_single;

    /**
     * Maps a generic/specific device class pair to the support_* flags. All flags are cleared
     * first so flags from the previous node do not carry over. An unknown generic value leaves
     * every flag at -1.
     */
    void parseGenericType(int generic, int specific) {
        support_satellite_receiver = -1;
        support_door_bell = -1;
        support_display_device = -1;
        support_door_lock = -1;
        support_remote_control = -1; //All Remote type
        support_meter = -1;
        support_meter_pulse = -1;

        support_non_interoperable = -1;
        support_repeater_slave = -1;
        support_security_panel = -1;

        support_energy_production = -1;
        support_sensor = -1;
        support_smoke_sensor = -1;
        sensor_binary = -1;
        routing_sensor_binary = -1;

        support_central_controller = -1;
        support_scene_controller = -1;
        support_installer_tool = -1;
        support_set_top_box = -1;
        support_sub_system_controller = -1;
        support_tv_device = -1;
        support_gateway_device = -1;

        support_power_switch_on_off = -1;
        support_binary_scene_switch = -1;
        support_power_strip_device = -1;
        support_siren_device = -1;
        support_open_close = -1;
        support_color_tunable_binary = -1;
        support_motor_control = -1;

        support_light_dimmer = -1;
        support_multilevel_scene_switch = -1;
        support_fan_switch = -1;
        support_color_tunable_multilevel = -1;

        support_remote_switch = -1;
        support_toggle_switch = -1;
        support_thermostat = -1;
        support_residential_HRV = -1;
        support_window_covering = -1;

        support_zip = -1;
        support_wall_controller = -1;
        support_secure_extender = -1;
        support_general_appliance = -1;
        support_kitchen_applance = -1;
        support_laundry_applance = -1;

        support_notification_type = -1;
        support_switch_type = -1;
        support_sensor_type = -1;


        // Where every specific case falls through to default, the specific value does not matter:
        // any value sets the same flag.
        switch (generic) {
            case 0x01:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x06:
                    default:
                        support_remote_control = 1;
                        break;
                }
                break;
            case 0x02:
                switch (specific) {
                    case 0x01:
                        support_central_controller = 1;
                        break;
                    case 0x02:
                        support_scene_controller = 1;
                        break;
                    case 0x03:
                        support_installer_tool = 1;
                        break;
                    case 0x04:
                        support_set_top_box = 1;
                        break;
                    case 0x05:
                        support_sub_system_controller = 1;
                        break;
                    case 0x06:
                        support_tv_device = 1;
                        break;
                    case 0x07:
                        support_gateway_device = 1;
                        break;
                    default:
                        support_central_controller = 1;
                        break;
                }
                break;
            case 0x03:
                switch (specific) {
                    case 0x04:
                    case 0x11:
                        support_satellite_receiver = 1;
                        break;
                    case 0x12:
                        support_door_bell = 1;
                        break;
                    default:
                        support_satellite_receiver = 1;
                        break;
                }
                break;
            case 0x04:
                switch (specific) {
                    case 0x01:
                        support_display_device = 1;
                        break;
                    default:
                        support_display_device = 1;
                        break;
                }
                break;
            case 0x05:
                support_secure_extender = 1;
                break;
            case 0x06:
                // This switch has no default, so an unlisted specific value leaves every flag at
                // -1.
                switch (specific) {
                    case 0x01:
                        support_general_appliance = 1;
                        break;
                    case 0x02:
                        support_kitchen_applance = 1;
                        break;
                    case 0x03:
                        support_laundry_applance = 1;
                        break;
                }
                break;
            case 0x07:
                // Generic 0x07 is the only class that sets the notification flag, and it sets the
                // sensor type flag along with it.
                support_sensor_type = 1;
                support_notification_type = 1;
                break;
            case 0x08:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    default:
                        support_thermostat = 1;
                        break;
                }
                break;
            case 0x09:
                support_window_covering = 1;
                break;
            case 0x0F:
                switch (specific) {
                    case 0x01:
                    default:
                        support_repeater_slave = 1;
                        break;
                }
                break;
            case 0x10:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                        support_power_switch_on_off = 1;
                        break;
                    case 0x02:
                        support_color_tunable_binary = 1;
                        break;
                    case 0x03:
                        support_binary_scene_switch = 1;
                        break;
                    case 0x04:
                        support_power_strip_device = 1;
                        break;
                    case 0x05:
                        support_siren_device = 1;
                        break;
                    case 0x06:
                        support_open_close = 1;
                        break;
                    default:
                        support_power_switch_on_off = 1;
                        break;
                }
                break;
            case 0x11:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                        support_light_dimmer = 1;
                        break;
                    case 0x02:
                        support_color_tunable_multilevel = 1;
                        break;
                    case 0x04:
                        support_multilevel_scene_switch = 1;
                        break;
                    case 0x08:
                        support_fan_switch = 1;
                        break;
                    case 0x03:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                    default:
                        support_motor_control = 1;
                        break;
                }
                break;
            case 0x12:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    default:
                        support_remote_switch = 1;
                        break;
                }
                break;
            case 0x13:
                support_switch_type = 1;
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    default:
                        support_toggle_switch = 1;
                        break;
                }
                break;
            case 0x15:
                support_zip = 1;
                break;
            case 0x16:
                support_residential_HRV = 1;
                break;
            case 0x17:
                support_security_panel = 1;
                break;
            case 0x18:
                support_wall_controller = 1;
                break;
            case 0x20:
                support_sensor_type = 1;
                switch (specific) {
                    case 0x01:
                        routing_sensor_binary = 1;
                        break;
                    case 0x20:
                    default:
                        sensor_binary = 1;
                        break;
                }
                break;
            case 0x21:
                support_sensor_type = 1;
                support_sensor = 1;
                break;

            case 0x30:
                support_meter_pulse = 1;
                break;

            case 0x31:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    default:
                        support_meter = 1;
                        break;
                }
                break;
            case 0x40:
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                    case 0x08:
                    case 0x09:
                    case 0x0A:
                    default:
                        support_door_lock = 1;
                        break;
                }
                break;
            case 0x50:
                support_energy_production = 1;
                break;
            case 0xA1:
                support_sensor_type = 1;
                // Default is placed among the sensor cases, so every specific value except
                // 0x06..0x0A counts as a plain sensor.
                switch (specific) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                    case 0x0B:
                    default:
                        support_sensor = 1;
                        break;
                    case 0x06:
                    case 0x07:
                    case 0x08:
                    case 0x09:
                    case 0x0A:
                        support_smoke_sensor = 1;
                        break;
                }

                break;
            case 0xFF:
                support_non_interoperable = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 for a short packet or bad magic, -2 for a version other than 1, and -3 for a
     * message type other than 0xFE. Otherwise it returns 0, even when no 0xD3 record was found or
     * one was too short.
     */
    int Parse_zwave_single_data(byte[] Data) {
        int ret_val = 0;
        if (Data.length < 7) {
            Log.e("ZwaveRoomSettingsPage", String.format("packet too short, length = %d", Data.length));
            return -1;
        }
        if (Data[0] == (byte) 0xAB && Data[1] == (byte) 0xCD) {
        } else {
            Log.e("ZwaveRoomSettingsPage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", Data[0], Data[1]));
            return -1;
        }

        if (1 != Data[6]) {
            Log.e("ZwaveRoomSettingsPage", String.format("message format version %d incorrect", Data[6]));
            return -2;
        }
        // The type is compared unsigned because 0xFE as a signed byte is -2.
        int msg_type = Utility.toUnsigned(Data[5]);
        if (0xfe == msg_type) {

        } else {
            Log.e("ZwaveRoomSettingsPage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", Data[5], 0xfe));
            return -3;
        }

        // Big-endian 16-bit length from bytes 2..3. For example, 0x00 0x40 gives 64. The walk
        // stops at this value or at the end of the array, whichever comes first.
        int length = (Utility.toUnsigned(Data[2]) << 8) + Utility.toUnsigned(Data[3]);
        int next_value_len = 0;
        int tmpInt = 0;
        int m;
        int k;

        // Records are laid out as tag, one length byte, then value, so each step moves ahead by
        // length + 2. The walk starts at offset 6, so the version byte is read as the first tag.
        // The m + 1 bound keeps the length-byte read in range.
        for (m = 6; m < length && m + 1 < Data.length; m += Utility.toUnsigned(Data[m + 1]) + 2) {
            // Data[m] is a signed byte, which is why the 0xF9 case needs the (byte) cast to match.
            switch (Data[m]) {
                case 0x66:
                    // Tag 0x66 needs two value bytes, at m+2 and m+3.
                    if (m + 3 >= Data.length) {
                        break;
                    }
                    next_value_len = (Utility.toUnsigned(Data[m + 2]) << 8) + Utility.toUnsigned(Data[m + 3]);
                    Log.i("ZwaveRoomSettingsPage", "next_value_len" + next_value_len);
                    break;
                case (byte) 0xF9:

                    tmpInt = m + 2;
                    if (tmpInt + 1 >= Data.length) {
                        break;
                    }
                    // Sub-type is a big-endian 16-bit value. Only 0xD3 is parsed; other sub-types
                    // are skipped.
                    int zwave_type = (Utility.toUnsigned(Data[tmpInt]) << 8) + Utility.toUnsigned(Data[tmpInt + 1]);
                    switch (zwave_type) {
                        case 0xD3:
                            // From here on the field offsets are counted from m + 3.
                            tmpInt++;
                            // The fixed part ends with the command count at tmpInt + 34. If that
                            // is out of range, only this record is skipped and the outer walk goes
                            // on.
                            if (tmpInt + 34 >= Data.length) {
                                Log.e("ZwaveRoomSettingsPage", String.format("zwave single data truncated, length = %d", Data.length));
                                break;
                            }
                            do_parse = true;
                            button_parse_done = true;
                            // A new object is made for each 0xD3 record, so zd holds only the last
                            // one.
                            zd = new ZwaveAllInfoData();
                            single_data_node_index = Utility.toUnsigned(Data[tmpInt + 6]);
                            single_data_capability = Utility.toUnsigned(Data[tmpInt + 7]);
                            zd.capability = single_data_capability;
                            single_data_security = Utility.toUnsigned(Data[tmpInt + 8]);
                            zd.security = single_data_security;
                            single_data_reserved = Utility.toUnsigned(Data[tmpInt + 9]);
                            zd.reserved = single_data_reserved;
                            single_data_basic = Utility.toUnsigned(Data[tmpInt + 10]);
                            zd.basic = single_data_basic;
                            single_data_generic = Utility.toUnsigned(Data[tmpInt + 11]);
                            zd.generic = single_data_generic;
                            single_data_specific = Utility.toUnsigned(Data[tmpInt + 12]);
                            zd.specific = single_data_specific;
                            single_data_node_id = Utility.toUnsigned(Data[tmpInt + 13]);
                            zd.node_id = single_data_node_id;
                            single_data_node_name_have_data = Utility.toUnsigned(Data[tmpInt + 14]);
                            // 20 bytes, from tmpInt + 14 up to but not including tmpInt + 34,
                            // decoded with the default charset. Zero padding stays in the string
                            // as NUL characters.
                            single_data_node_name = new String(Arrays.copyOfRange(Data, tmpInt + 14, tmpInt + 34));
                            zd.node_name = single_data_node_name;
                            single_data_num_cmds = Utility.toUnsigned(Data[tmpInt + 34]);
                            zd.num_cmds = single_data_num_cmds;
                            // Must run before the lines below, which copy the flags it sets.
                            // routing_sensor_binary is also read in the command loop.
                            parseGenericType(single_data_generic, single_data_specific);
                            zd.support_notification_type = support_notification_type;
                            zd.support_switch_type = support_switch_type;
                            zd.support_sensor_type = support_sensor_type;

                            if (single_data_num_cmds > 0) {
                                // Each command takes a 28-byte stride. The loop stops early when
                                // the next command's first bytes run past the array, so fewer than
                                // num_cmds entries may be created.
                                for (k = 0; k < single_data_num_cmds && tmpInt + 38 < Data.length; k++) {
                                    single_cmdLen = Utility.toUnsigned(Data[tmpInt + 35]);
                                    single_cmd_class = Utility.toUnsigned(Data[tmpInt + 36]);
                                    single_cmd = Utility.toUnsigned(Data[tmpInt + 37]);
                                    single_Parameters_single = Utility.toUnsigned(Data[tmpInt + 38]);
                                    // 25 bytes. Arrays.copyOfRange pads with zeros when the window
                                    // runs past the end of Data.
                                    single_Parameters = Arrays.copyOfRange(Data, tmpInt + 38, tmpInt + 63);
                                    zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd, single_Parameters, zd.generic, zd.specific, zd.support_notification_type, routing_sensor_binary);
                                    tmpInt = tmpInt + 28;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        Log.d("ZwaveRoomSettingsPage", "Parse zwave single data done!");
        return ret_val;
    }

    /**
     * Rounds to the nearest multiple of 10; the cast applies to the sum before the multiply. For
     * example, 34 gives 3.9, then 3, then 30, and 35 gives 4.0, then 40.
     */
    public int adjustSeekbarScaleForCurtains(int progress) {
        int setProgress = 0;
        if (progress != 0)
            setProgress = (int) ((progress / 10.0f) + 0.5) * 10;
        return setProgress;
    }

    /**
     * Actions 111, 333 and 222 only stage the thermostat, fan and air status parts; only 999
     * builds and sends. Each of those three must have run at least once before 999, or reading
     * .length on a null array throws.
     */
    public void send_air_cmd(int action, int room_id, int value) {
        int[] SET_THERMOSTAT_DATA = {0x00, 0xCA, 0x00, 0x07, 0x65, 0x05, 0x43, 0x01, 0x01, 0x01, 0x15};
        int[] SET_AIR_STATUS_DATA = {0x00, 0xCA, 0x00, 0x05, 0x65, 0x03, 0x40, 0x01, 0x01};
        int[] SET_FAN_POWER_DATA = {0x00, 0xCA, 0x00, 0x05, 0x65, 0x03, 0x44, 0x01, 0x02};

        switch (action) {
            case 111:
                // The arrays are new locals on each call, so staged packets never share storage.
                // Index 4 holds room_id and the last index holds value.
                set_node_data1 = SET_THERMOSTAT_DATA;
                req_type = req_set_type;
                set_node_data1[4] = room_id;
                set_node_data1[10] = value;
                Log.e("devuser", " 111 setValue= " + value);
                break;
            case 222:
                set_node_data3 = SET_AIR_STATUS_DATA;
                req_type = req_set_type;
                set_node_data3[4] = room_id;
                set_node_data3[8] = value;
                Log.e("devuser", " 222 setValue= " + value);
                break;
            case 333:
                set_node_data2 = SET_FAN_POWER_DATA;
                req_type = req_set_type;
                set_node_data2[4] = room_id;
                set_node_data2[8] = value;
                Log.e("devuser", " 333 setValue= " + value);
                break;

            case 999:
                // concatenate the thermostat, fan and air status commands into one packet
                int set_node_data_size = set_node_data1.length + set_node_data2.length
                        + set_node_data3.length;
                // Order is thermostat, fan, then air status. With the current templates that is 11
                // + 9 + 9 = 29 ints.
                set_node_data = new int[set_node_data_size];
                req_type = req_set_type;
                for (int i = 0; i < set_node_data_size; i++) {
                    if (i < set_node_data1.length)
                        set_node_data[i] = set_node_data1[i];
                    else if (i >= set_node_data1.length && i < (set_node_data1.length + set_node_data2.length)) {
                        set_node_data[i] = set_node_data2[i - set_node_data1.length];
                    } else {
                        set_node_data[i] = set_node_data3[i - set_node_data1.length - set_node_data2.length];
                    }
                }

                send_room_cmd_data = set_node_data;
                send_zwave_type = action;
                // The packet and action are stored in fields before this branch, so both the
                // dialog path and the direct send use the same command.
                if (Admin_data[0] == null || Admin_data[0].equals("")) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    is_reSend_cmd = true;
                    systime = (long) 0;
                    onCreateDialog(3).show();
                } else {
                    new zwave_binery_on_off().execute(cd.camId);
                }

                break;

        }

    }

    /**
     * Only action 995 builds a packet. For any other action, set_node_data stays as it was, and
     * that earlier packet is what gets stored and sent below.
     */
    public void send_zwave_cmd(int action, int room_id, int node_class, int tem_c_f, int value) {
        int[] SET_THERMOSTAT_DATA = {0x00, 0xCA, 0x00, 0x08, 0xE2, 0x06, 0x43, 0x01, 0x01, 0x2A, 0x02, 0xA8};

        switch (action) {
            case 995:
                set_node_data = SET_THERMOSTAT_DATA;
                req_type = req_set_type;
                set_node_data[4] = room_id;
                set_node_data[6] = node_class;
                String send_value_1;
                String send_value_2;
                // value*10 is sent as a 16-bit number split into bytes 10 and 11, taken from its
                // hex digits.
                if (tem_c_f == 0) {
                    set_node_data[9] = 0x22;
                    int value_temp = value;
                    // 26*10 = 260 = 0x104 needs three hex digits, giving "1" and "04", so bytes
                    // 0x01 0x04. Below 26 the two-digit path is used: 25 gives 250 = 0xFA, so
                    // bytes 0x00 0xFA. The two-digit path needs value*10 >= 16 (value >= 2), or
                    // substring throws. The three-digit path needs value*10 < 4096.
                    if (value_temp >= 26) {
                        send_value_1 = Integer.toHexString(value_temp * 10).substring(0, 1);
                        send_value_2 = Integer.toHexString(value_temp * 10).substring(1, 3);
                    } else {
                        send_value_1 = "0";
                        send_value_2 = Integer.toHexString(value_temp * 10).substring(0, 2);
                    }
                } else {
                    // Celsius to Fahrenheit, rounded. For example, 22 gives 71.6, then 72, then
                    // 720 = 0x2D0, so bytes 0x02 0xD0. This needs 26 <= F <= 409 so that F*10 has
                    // exactly three hex digits.
                    int value_temp = (int) Math.round((value * 9 / 5.0 + 32));
                    send_value_1 = Integer.toHexString(value_temp * 10).substring(0, 1);
                    send_value_2 = Integer.toHexString(value_temp * 10).substring(1, 3);
                }
                int send_value1 = Integer.parseInt(send_value_1, 16);
                int send_value2 = Integer.parseInt(send_value_2, 16);
                set_node_data[10] = send_value1;
                set_node_data[11] = send_value2;
                break;
            default:
                break;
        }
        send_room_cmd_data = set_node_data;
        send_zwave_type = action;
        if (Admin_data[0] == null || Admin_data[0].equals("")) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            is_reSend_cmd = true;
            systime = (long) 0;
            onCreateDialog(3).show();
        } else {
            // The fade-out starts before the task is launched, and only on the direct-send path.
            setFadeOutAnim(currentProgressBtn);
            new zwave_binery_on_off().execute(cd.camId);
        }
    }

}
