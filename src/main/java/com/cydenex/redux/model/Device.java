/*
 * Decodes one raw node packet into a Device. Header bytes 8 to 14 give the node id and class
 * values, bytes 15 to 34 hold a name that ends at the first zero byte, byte 35 gives a record
 * count, and each 28-byte record after it becomes a CmdStatus. Each CmdStatus constructor decodes
 * its command class and parameters into support_* flags and display strings, then picks a
 * sensor_type_value. Records read and write the enclosing Device's fields, above all remove, which
 * createCmdStatus checks to decide whether to keep a record. Later records also inspect and prune
 * cmd_Status_list, so the result depends on the order of records in the packet.
 */
package com.cydenex.redux.model;

import android.util.Log;

import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;
import java.util.Iterator;

/**
 * Header values are final and fixed by the constructor, while the public status fields below are
 * filled in as the records are decoded and stay writable afterwards.
 */
public class Device implements IControl{
    /**
     * Each header value is read from a fixed packet index through Utility.toUnsigned; nodeId comes
     * from byte 14, after capability, security, inactiveHours, basic, generic and specific at
     * bytes 8 to 13.
     */
    public final int nodeId;
    public final int capability;
    public final int security;
    /**
     * One less than the value Utility.toUnsigned returns for byte 10.
     */
    public final int inactiveHours;
    public final int basic;
    public  final int generic;
    public  final int specific;
    public  final int numCmds;

    /**
     * Red, green and blue levels taken from 0x33 records whose first parameter is 2, 3 or 4. A
     * value of -1 means no such record was seen; otherwise it is the second parameter byte read as
     * 0 to 255, so 0xC8 gives 200.
     */
    public int  is_Red = -1;
    public int  is_Green = -1;
    public int  is_Blue = -1;

    /**
     * Flag shared across records: a CmdStatus constructor sets it to drop itself, and
     * createCmdStatus reads it right after construction, skips the add and resets it so the next
     * record starts clear.
     */
    boolean remove = false;
    /**
     * Set by the first 0x33 record. Every later 0x33 record of the same Device sets remove, so
     * only one color record stays listed, while each one still updates is_Red, is_Green or
     * is_Blue.
     */
    boolean color_increase = false;

    /**
     * Becomes 1 when byte 35 announces at least one record, even if the loop stops early on a
     * short packet, and 0 otherwise.
     */
    public final int nodeCount;

    public final String nodeName;
    /**
     * cmdLen, cmdClass, cmd and parameters keep the values of the last record read, whether it was
     * kept or not; with no records they stay 0 and parameters stays null.
     */
    public final int cmdLen;
    public final int cmdClass;
    public final int cmd;
    public final byte[] parameters;

    /**
     * Kept records in packet order. Constructors of later records scan this list and may delete
     * entries in the 0x5b, 0x60 and 0x72 cases, so a record can disappear after it was added.
     */
    public final ArrayList<CmdStatus> cmd_Status_list = new ArrayList<>();


    /**
     * Written by 0x26 records with a nonzero level, and copied from cmd_on_off_status when a
     * record resolves to a colorful switch.
     */
    public int colorful_power_on_off_status = 0;

    /**
     * The temperature, humidity, luminance and CH4 strings are filled by CmdStatus.sensor_type
     * when a 0x31 record of that kind is decoded; they stay null until then, and a later record of
     * the same kind overwrites them.
     */
    public String temperature_str        = null;
    public String temperature_scale      = null;
    public String humidity_str           = null;
    public String humidity_scale         = null;
    public String luminance_str          = null;
    public String luminance_scale        = null;
    public String ch4_str                = null;
    public String ch4_scale              = null;
    public String wallcontroller_str     = null;
    public String wallcontroller_scale   = null;
    /**
     * These Device-level flags use -1 for unset and 1 for set. setSwtichOrSensorType sets the
     * sensor, switch and notification ones from generic and specific, and
     * support_notification_type is passed to every CmdStatus as device_support_type, where a value
     * of 1 makes the 0x30 case drop the record.
     */
    public int support_notification_type = -1;
    public int support_routing_sensor_binary = -1;
    public int support_switch_type = -1;
    public int support_sensor_type = -1;
    public int support_other_type = -1;
    /**
     * CmdStatus declares no field of this name, so every record reads and writes this one label. A
     * branch that appends it to parse_str without assigning it first uses the previous record's
     * label, or the text null if no record has set it yet.
     */
    public String support_sensor;
    /**
     * alarm_switch is set by 0x30 records whose parameters[1] is 1, and switch_support by the
     * fallback switch path of 0x25 records. When curtain_support and switch_support are both true,
     * createCmdStatus clears both and drops the record.
     */
    public boolean alarm_switch = false;
    public boolean curtain_support = false;
    public boolean switch_support = false;

    /**
     * Counts 0x60 records that stored an on/off value. multi_status holds that value at index
     * channel minus 1, and only channels 1 to 7 are stored, so only indexes 0 to 6 are used.
     */
    public int isMulti = 0;
    public boolean[] multi_status = new boolean[128];

    /**
     * Same scheme for 0x60 records that carry level data: multi_level_status[channel - 1] gets
     * parameters[4] as a signed byte, so 0x32 gives 50.
     */
    public int isMultiLevel = 0;
    public int[] multi_level_status = new int[128];
    /**
     * Set by parseFanData and parseAirStatusData from the first parameter byte of 0x44 and 0x40
     * records, as a signed value, so 0xFF gives -1.
     */
    public int fanPower;
    public int airStatus;
    /**
     * Reading and unit from the most recent 0x43 record, written by parseThermostatData.
     */
    public String temperature_str_Thermostat = null;
    public String temperature_scale_Thermostat = null;

    /**
     * Expects at least 15 bytes for the header. For the name loop it also needs either a zero byte
     * at or before index 34 or a packet of 35 bytes or more; shorter input throws
     * ArrayIndexOutOfBoundsException. Records are optional: without byte 35, numCmds is 0.
     */
    public Device(byte[] pkt){
        int countTemp = 0;
        int cmdLenTemp = 0;
        int cmdClassTemp = 0;
        int cmdTemp = 0;
        byte[] parametersTemp = null;
        int nodeCountTemp = 0;
        String nodeNameTemp = null;
        // Holds the copied name bytes. The loop copies at most 20 of them (indexes 15 to 34), so
        // the last five always stay zero.
        byte[] newNamed = new byte[25];
        int offset = 0;
        int index = 0;

        nodeId      = Utility.toUnsigned(pkt[14]);
        capability  = Utility.toUnsigned(pkt[8]);
        security    = Utility.toUnsigned(pkt[9]);
        inactiveHours = Utility.toUnsigned(pkt[10])-1;
        basic       = Utility.toUnsigned(pkt[11]);

        generic     = Utility.toUnsigned(pkt[12]);
        specific    = Utility.toUnsigned(pkt[13]);

        // Copies name bytes up to and including the first zero byte, then stops; without a zero
        // byte it copies all 20.
        for (int i = (offset+15); i < 35; ++i ){
            newNamed[index++] = pkt[i];

            if(0 == pkt[i]){
                break;
            }
            if(15 == i){
                nodeNameTemp = "";
                try
                {
                    nodeNameTemp = String.format("%c", pkt[i]);
                    nodeNameTemp = String.format("%c", pkt[i]);
                }catch(IllegalFormatCodePointException ex)
                {

                }
            }
            else {
                nodeNameTemp += (char) pkt[i];
                nodeNameTemp += (char) pkt[i];
            }
        }

        try {

            nodeNameTemp = new String(newNamed,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        // nodeName comes from StringUtils.nameFormat applied to the copied bytes, which end at the
        // first zero byte or after 20 bytes.
        nodeNameTemp = StringUtils.nameFormat(newNamed);

        // Must run before the record loop, because it sets support_notification_type, which is
        // passed into every CmdStatus as device_support_type.
        setSwtichOrSensorType(generic, specific);

        // A packet of 35 bytes or fewer has no count byte and therefore no records.
        numCmds     = (pkt.length > 35) ? Utility.toUnsigned(pkt[35]) : 0;

        countTemp = 0;
        // Record k starts at 35 + 28k; its length, class and command bytes sit at offsets 1, 2 and
        // 3, and its 25 parameter bytes start at offset 4. For k = 0 the length is at 36, the
        // class at 37, the command at 38 and the parameters at 39 to 63, and record 1 then reads
        // its length at 64.
        offset = 35;
        int i = 0;
        if(numCmds >0)
        {
            for (i = 0; i < numCmds; i++) {
                // Stops once the command byte at offset + 3 would lie past the packet. For
                // example, in a 50-byte packet record 1 would need index 66, so it is skipped even
                // if numCmds says 2. A record cut short inside its parameters is still read, and
                // Arrays.copyOfRange pads the missing bytes with zeros.
                if (offset + 3 >= pkt.length) {
                    break;
                }
                cmdLenTemp = Utility.toUnsigned(pkt[offset + 1]);
                cmdClassTemp = Utility.toUnsigned(pkt[offset + 2]);
                cmdTemp = Utility.toUnsigned(pkt[offset + 3]);
                parametersTemp = Arrays.copyOfRange(pkt, offset + 4, offset + 29);
                // The CmdStatus built here does all its decoding in its constructor, so the Device
                // flags and earlier list entries it reads must already be in place before this
                // call.
                createCmdStatus(cmdLenTemp, cmdClassTemp, cmdTemp, parametersTemp, generic, specific, support_notification_type, support_routing_sensor_binary);
                // each command record occupies a fixed 28 bytes
                offset += 28;
            }
            countTemp = 1;
        }

        nodeCountTemp += countTemp;
        nodeCount = nodeCountTemp;
        cmdLen = cmdLenTemp;
        cmdClass = cmdClassTemp;
        cmd = cmdTemp;
        parameters = parametersTemp;
        nodeName = nodeNameTemp;
    }


    // IControl

    @Override
    public ControlType getType() {
        return ControlType.DEVICES;
    }

    /**
     * Builds the record, whose constructor may set remove or switch_support, then decides whether
     * to keep it. When curtain_support and switch_support are both true, both are cleared and the
     * record is dropped without looking at remove.
     */
    private void createCmdStatus(int cmdLen, int cmd_class, int cmd, byte[] parameters,int generic, int specific, int device_support_type, int routing_sensor_binary){
        CmdStatus cmdSt = new CmdStatus(cmdLen, cmd_class, cmd, parameters,generic,specific, device_support_type, routing_sensor_binary);
        if(curtain_support && switch_support) {
            curtain_support = false;
            switch_support = false;
            return;
        }
        if(!remove){
            cmd_Status_list.add(cmdSt);
        }else {remove = false;}

    }

    /**
     * Maps the generic byte onto the Device-level support flags, using specific as well only for
     * generic 0x01, 0x31 and 0x40. For example, generic 0x40 with specific 0x03 sets
     * support_switch_type, while 0x40 with 0x0B sets nothing. Generic 0x07 is the only case that
     * sets support_notification_type, and unlisted values leave every flag at -1.
     */
    void setSwtichOrSensorType(int generic, int specific) {

        switch (generic){
            case 0x01:
                switch (specific){
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x06:
                        support_sensor_type = 1;
                        break;
                }
                break;

            case 0x02:
                support_switch_type = 1;
                break;

            case 0x05:
                support_sensor_type = 1;
                break;

            case 0x06:
                support_sensor_type = 1;
                break;

            case 0x07:
                support_sensor_type = 1;
                support_notification_type = 1;
                break;

            case 0x08:
                support_sensor_type = 1;
                break;

            case 0x09:
                support_switch_type = 1;
                break;

            case 0x0f:
                support_sensor_type = 1;
                break;

            case 0x10:
                support_switch_type = 1;
                break;

            case 0x11:
                support_switch_type = 1;
                break;

            case 0x12:
                support_switch_type = 1;
                break;

            case 0x13:
                support_switch_type = 1;
                break;
            case 0x15:
                support_sensor_type = 1;
                break;
            case 0x16:
                support_sensor_type = 1;
                break;
            case 0x17:
                support_sensor_type = 1;
                break;
            case 0x18:
                support_sensor_type = 1;
                break;
            case 0x20:
                support_sensor_type = 1;
                break;

            case 0x21:
                support_sensor_type = 1;
                break;

            case 0x30:
                support_sensor_type = 1;
                break;

            case 0x31:
                switch (specific){
                    case 0x01:
                    case 0x02:
                    case 0x03:
                        support_sensor_type = 1;
                        break;
                }
                break;

            case 0x40:
                switch (specific){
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
                        support_switch_type = 1;
                        break;
                }
                break;
            case 0x50:
                support_sensor_type = 1;
                break;

            case 0xa1:
                support_sensor_type = 1;
                break;

            case 0xff:
                support_sensor_type = 1;
                break;
            default:
                break;
        }
    }


    public void parseFanData(byte[] pkt){
        fanPower = Integer.valueOf(pkt[0]);
    }

    public void parseAirStatusData(byte[] pkt){
        airStatus = Integer.valueOf(pkt[0]);
    }


    /**
     * Decoded state of one 28-byte record. It is a non-static inner class, so its methods read and
     * write the enclosing Device's fields (remove, color_increase, support_sensor, cmd_Status_list
     * and others) while that Device is still being built.
     */
    public class CmdStatus{
        public int cmdLen;
        public int cmd_class;
        public int cmd;
        public byte[] parameters;
        public int device_support_type;
        public int generic;
        public int specific;
        public int isControllble;
        /**
         * Its meaning depends on the class: 0 or 1 for on/off style records, a level for 0x26
         * (0xFF maps to 100), and the channel number for 0x60 records whose parameters[2] is 0x25.
         */
        public int cmd_on_off_status;
        public int cmd_multi_status;
        /**
         * Set only by 0x30 records with a cmdLen below 3; otherwise it stays 0.
         */
        public int cmdLen_sensor;

        public String sensor_compare_string;

        public String parse_str = "";
        public String live_str = "";
        public String scale_str = "";

        /**
         * Per-record flags: -1 means unset and 1 means set, and some branches write 0 to cancel a
         * flag. The constructor maps the first flag that is set, in its fixed order, to
         * sensor_type_value.
         */
        public int support_switch                               = -1;
        public int support_multichannal_switch                  = -1;
        public int support_multilevel_switch                    = -1;
        public int support_wall_controller                      = -1;
        public int support_colorful_switch                      = -1;
        public int support_alarm                                = -1;
        public int support_colorful                             = -1;
        public int support_temperature                          = -1;
        public int support_luminance                            = -1;
        public int support_window_door                          = -1;
        public int support_motion                               = -1;
        public int support_smoke                                = -1;
        public int support_curtain                              = -1;
        public int support_co                                   = -1;
        public int support_co2                                  = -1;
        public int support_heat                                 = -1;
        public int support_water                                = -1;
        public int support_freeze                               = -1;
        public int support_tamper                               = -1;
        public int support_aux                                  = -1;
        public int support_tilt                                 = -1;
        public int support_glass_break                          = -1;
        public int support_humidity                             = -1;
        public int support_ch4                                  = -1;
        public int support_color_switch                         = -1;
        public int support_battery                              = -1;
        public int suppor_wired_door_window_detector            = -1;
        public int support_access_control                       = -1;
        public int support_home_security                        = -1;
        public int support_power_management                     = -1;
        public int support_system                               = -1;
        public int support_emergency                            = -1;
        public int support_clock                                = -1;
        public int support_appiance                             = -1;
        public int support_home_health                          = -1;
        public int is_support_input                             = -1;
        public int support_power_meter                          = -1;
        public int support_door_lock                            = -1;
        public int support_intrusion                            = -1;
        public int routing_sensor_binary                        = -1;
        public int sensor_type_value                            = 0;
        public int power_meter_value_size                       = 0;
        public int support_wall_switch                          = -1;
        public int support_buzzer                               = -1;
        public int support_meter                                = -1;
        public int support_thermostat                           = -1;
        public int support_setpoint_thermostat                  = -1;
        public int support_panic                                = -1;
        public int support_garage                               = -1;
        public int support_remote_control                       = -1;
        public int support_scene_control                        = -1;

        /**
         * Leaves every field at its default and decodes nothing, so unlike the other constructor
         * it never touches the Device's fields or list.
         */
        public CmdStatus (){}


        /**
         * Decodes the record through parse_Parameters, then picks sensor_type_value from the first
         * flag equal to 1 in a fixed priority chain, so the chain's order settles ties. For
         * example, a 0x25 record from generic 0x11 with specific 0x01 sets both support_switch and
         * support_multilevel_switch and gets 1, not 7. A record with no flag at all sets remove
         * and gets -1.
         */
        public CmdStatus(int cmdLen, int cmd_class, int cmd, byte[] parameters, int generic, int specific, int device_support_type, int routing_sensor_binary ){
            this.cmdLen = cmdLen;
            this.cmd_class = cmd_class;
            this.cmd = cmd;
            this.parameters = parameters;

            this.generic = generic;
            this.specific = specific;
            this.device_support_type = device_support_type;
            this.routing_sensor_binary = routing_sensor_binary;

            parse_Parameters( generic,  specific, device_support_type, routing_sensor_binary);

            // A wall-switch record also marks the whole Device through support_other_type.
            if(1 == support_wall_switch){
                support_other_type = 1;
            }

            if(1 == support_curtain){
                sensor_type_value = 0;
            }else if (1 == support_switch){
                sensor_type_value = 1;
            }else if (1 == support_colorful_switch){
                // A colorful switch hands its on/off status to the Device and sets remove, so it
                // is never added to cmd_Status_list even though it gets the value 2.
                sensor_type_value = 2;
                colorful_power_on_off_status = cmd_on_off_status;
                remove = true;
            }else if (1 == support_alarm){
                sensor_type_value = 3;
            }else if (1 == support_colorful){
                sensor_type_value = 4;
            }else if (1 == support_door_lock){
                sensor_type_value = 5;
            }else if (1 == support_wall_switch){
                sensor_type_value = 6;
            }else if (1 == support_multilevel_switch){
                sensor_type_value = 7;
            }else if (1 == support_buzzer){
                sensor_type_value = 8;
            }else if (1 == support_smoke){
                sensor_type_value = 100;
            }else if (1 == support_motion){
                sensor_type_value = 101;
            }else if (1 == support_window_door){
                sensor_type_value = 102;
            }else if (1 == support_luminance){
                sensor_type_value = 103;
            }else if (1 == support_temperature){
                sensor_type_value = 104;
            }else if (1 == support_humidity){
                sensor_type_value = 105;
            }else if (1 == support_co){
                sensor_type_value = 106;
            }else if (1 == support_co2){
                sensor_type_value = 107;
            }else if (1 == support_heat){
                sensor_type_value = 108;
            }else if (1 == support_water){
                sensor_type_value = 109;
            }else if (1 == support_freeze){
                sensor_type_value = 110;
            }else if (1 == support_tamper){
                sensor_type_value = 111;
            }else if (1 == support_aux){
                sensor_type_value = 112;
            }else if (1 == support_tilt){
                sensor_type_value = 113;
            }else if (1 == support_glass_break){
                sensor_type_value = 114;
            }else if (1 == support_battery){
                sensor_type_value = 115;
            }else if (1 == support_power_meter){
                sensor_type_value = 116;
            }else if (1 == support_intrusion) {
                sensor_type_value = 117;
            }else if (1 == suppor_wired_door_window_detector){
                // cmdLen_sensor is below 3 both when a short 0x30 record stored its length and
                // when it kept its default of 0, and both give 128.
                if(cmdLen_sensor < 3){
                    sensor_type_value = 128;
                }else{
                    sensor_type_value = 118;}
            }else if (1 == support_panic) {
                sensor_type_value = 119;
            }else if (1 == support_setpoint_thermostat) {
                sensor_type_value = 120;
            }else if (1 == support_remote_control) {
                sensor_type_value = 121;
            }else if (1 == support_scene_control) {
                sensor_type_value = 122;
            }else if (1 == support_garage) {
                sensor_type_value = 123;
            }else if (1 == support_wall_controller) {
                sensor_type_value = 124;
            }else if (1 == support_thermostat) {
                sensor_type_value = 125;
            }
            else if (1 == support_ch4){
                sensor_type_value = 126;
            }else {
                // No branch set a flag, so the record is dropped; this covers classes with no case
                // as well as branches that decoded nothing usable.
                remove = true;
                sensor_type_value = -1;
            }


        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Returns whether the caller should drop the record: true except for generic 0x18 with
         * specific 0x01. That case marks a wall controller and copies parameters[0] as a signed
         * value into cmd_on_off_status and live_str, so 0xFF gives -1 and "-1". The 0x20 case
         * stores the result in remove; the 0x72 case ignores it and keeps only the flags set here.
         */
        public boolean manufacturer_specific(int generic, int specific){
            boolean isRemove = true;
            if(0x007 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x01:
                        support_panic = 1;
                        isRemove = true;
                        break;
                }
            }else if(0x01 == generic){
                switch (specific){
                    case 0x01:
                        support_remote_control = 1;
                        isRemove = true;
                        break;
                }

            }else if(0x18 == generic) {
                switch (specific) {

                    case 0x01:
                        support_wall_controller = 1;
                        cmd_on_off_status = parameters[0];
                        live_str = ((Byte) parameters[0]).toString();
                        isRemove = false;
                        break;

                    default:
                        break;
                }
            }
            return isRemove;
        }

        /**
         * Only generic 0x08 sets anything. Specific 0x04 always marks a setpoint thermostat, and
         * specific 0x06 marks one when parameters[1] is one of the three listed values, otherwise
         * a plain thermostat with the temperature flag cleared. The 0x40, 0x43 and 0x44 cases all
         * call it.
         */
        public void sensor_multilevel_type(int generic, int specific){

            if(0x08 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x04:
                        support_setpoint_thermostat = 1;
                        break;
                    case 0x06:
                        if((parameters[1] == 0x42) || (parameters[1] == 0x2a) || (parameters[1] == 0x22)){
                            support_setpoint_thermostat = 1;
                        }else{
                            support_thermostat = 1;
                            support_temperature = -1;
                        }
                        break;
                }
            }
        }

        /**
         * Sets siren, switch, dimmer, color or curtain flags from generic and specific, and
         * appends a label to parse_str. Generic 0x07 matches both the first if and the later
         * else-if chain, so its flags are set twice and "\n Siren" is appended once. In both
         * places a sixth parameter byte equal to 0x8e keeps the siren flags off.
         */
        public void switch_multilevel_type(int generic, int specific){

            if(0x07 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x01:
                        if(parameters[5] != (byte)0x8e) {
                            support_buzzer = 1;
                            support_alarm = 1;
                        }
                        break;
                }
            }

            if(0x10 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x00:
                        support_switch = 1;
                        parse_str += "\n Switch";
                        break;
                    case 0x05:
                        support_buzzer = 1;
                        support_alarm = 1;
                        break;
                }
            }else if (0x11 == generic) {
                    switch (specific) {
                        case 0x00:
                            support_buzzer = 1;
                            support_alarm = 1;
                            support_multilevel_switch = 1;
                            parse_str += "\n Siren";
                            break;
                        case 0x01:
                            support_switch = 1;
                            support_multilevel_switch = 1;
                            parse_str += "\n Switch";
                            break;
                        case 0x02:
                            support_colorful_switch = 1;
                            parse_str += "\n Switch";
                            break;
                        case 0x04:
                            support_switch = 1;
                            support_multilevel_switch = 1;
                            parse_str += "\n Dimmer";
                            break;
                        case 0x05:
                        case 0x06:
                        case 0x07:
                            support_curtain = 1;
                            parse_str += "\n Curtain";
                            break;

                        default:
                            break;

                    }
            }else if(0x07 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x01:
                        if(parameters[5] != (byte)0x8e) {
                            support_buzzer = 1;
                            support_alarm = 1;
                            parse_str += "\n Siren";
                        }
                        break;
                }
            }else if(0x09 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x01:
                        support_curtain = 1;
                        parse_str += "\n Curtain";
                        break;
                }
            }
        }


        /**
         * Dispatches on cmd_class. Each case decodes the parameters, sets flags and isControllble,
         * and may set the Device's remove flag; a class with no case sets remove, so that record
         * is not listed.
         */
        public void parse_Parameters(int generic, int specific, int device_support_type, int routing_sensor_binary) {

            switch (cmd_class) {
                case 0x20:
                    // The record is kept only for generic 0x18 with specific 0x01, the one case
                    // where manufacturer_specific returns false.
                    remove = manufacturer_specific(generic, specific);
                    break;
                case 0x25:

                    switch_multilevel_type(generic, specific);

                    // A plain generic 0x10, specific 0x01 switch becomes an alarm when the first
                    // earlier listed 0x71 record is a smoke sensor. The loop stops at that first
                    // 0x71 record either way, and a 0x71 record that comes later in the packet has
                    // no effect here.
                    if(generic == 0x10 && specific == 0x01){
                        for(final CmdStatus cmdSt : cmd_Status_list){
                            if(cmdSt.cmd_class == 0x71){
                                if(1 == cmdSt.support_smoke){
                                    support_alarm = 1;
                                    support_switch = 0;
                                }
                                break;
                            }
                        }
                    }
                    // Siren records map a parameters[0] of 0 to status 0 and any other value to 1.
                    if (1 == support_buzzer) {

                        support_sensor = "Siren";
                        if (0 == parameters[0]) {
                            parse_str += "\n" + support_sensor;
                            cmd_on_off_status = 0;
                        } else {
                            parse_str += "\n" + support_sensor;
                            cmd_on_off_status = 1;
                        }

                    }else if (1 == support_alarm) {

                        support_sensor = "Siren";
                        if (0 == parameters[0]) {
                            parse_str += "\n" + support_sensor;
                            cmd_on_off_status = 0;
                        } else {
                            parse_str += "\n" + support_sensor;
                            cmd_on_off_status = 1;
                        }
                    } else if(1 == support_curtain) {
                        // A curtain reported through 0x25 is not listed, while the 0x26 case keeps
                        // curtains.
                        remove = true;
                    }else{
                        // Fallback: the record is treated as a switch. A parameters[0] of 0 gives
                        // 0, and 0xFF (read as -1) or 1 to 127 gives 1, so 0x63 gives 1. Bytes
                        // 0x80 to 0xFE leave the status at 0 and add no label.
                        support_switch = 1;
                        switch_support = true;

                        if(0 == parameters[0]){
                            parse_str += "\n Switch";
                            cmd_on_off_status = 0;
                        }else if((-1 == parameters[0])||(0 < parameters[0])){
                            parse_str += "\n Switch";
                            cmd_on_off_status = 1;
                        }
                    }

                    isControllble = 1;
                    break;

                case 0x26:

                    // Level record: 0 gives status 0, 0xFF gives 100, and any other byte gives its
                    // signed value, so 0x32 gives 50 and 0x80 gives -128. Nonzero levels are also
                    // copied to the Device's colorful_power_on_off_status.
                    switch_multilevel_type(generic, specific);
                    if (0 == parameters[0]) {
                        parse_str += "\n";
                        cmd_on_off_status = 0;
                    } else {
                        parse_str += "\n";
                        if(-1 == parameters[0]){
                            cmd_on_off_status = 100;
                        }else{
                            cmd_on_off_status = (int)parameters[0];
                        }

                        colorful_power_on_off_status = cmd_on_off_status;
                    }

                    int index = 0;
                    // If any earlier listed record is a water sensor, this record loses its buzzer
                    // and alarm flags; whether it is kept then depends only on other flags set by
                    // switch_multilevel_type.
                    for(final CmdStatus cmdSt : cmd_Status_list) {
                        if(1 == cmdSt.support_water ){
                            support_buzzer  = -1;
                            support_alarm   = -1;
                            break;
                        }
                        index++;
                    }

                    isControllble = 1;
                    break;

                case 0x30:

                    // device_support_type is the Device's support_notification_type, which is 1
                    // only for generic 0x07, so such devices drop every 0x30 record.
                    if (1 != device_support_type) {
                        if (3 < cmdLen) {
                            // For records longer than 3 bytes, parameters[1] selects the sensor
                            // kind and parameters[0] its state: 0 gives 0 and 0xFF gives 1, while
                            // any other value keeps status 0 and adds no label. An unlisted kind
                            // sets no flag, so the constructor drops the record.
                            switch (parameters[1]) {
                                case 1:
                                    alarm_switch = true;
                                    // Kind 1 sets the Device's alarm_switch and asks
                                    // switch_multilevel_type for the device's role. A siren is
                                    // dropped here; otherwise the record is kept only if that call
                                    // set some other flag.
                                    switch_multilevel_type(generic, specific);

                                    if(1 == support_alarm){
                                        support_sensor = "Siren";
                                        remove = true;
                                    }else{
                                        support_sensor = "General purpose";
                                    }
                                    break;
                                case 2:
                                    support_smoke = 1;
                                    support_sensor = "Smoke";
                                    break;
                                case 3:
                                    support_co = 1;
                                    support_sensor = "CO";
                                    break;
                                case 4:
                                    support_co2 = 1;
                                    support_sensor = "CO2";
                                    break;
                                case 5:
                                    support_heat = 1;
                                    support_sensor = "Heat";
                                    break;
                                case 6:
                                    support_water = 1;
                                    support_sensor = "Water";
                                    break;
                                case 7:
                                    support_freeze = 1;
                                    support_sensor = "Freeze";
                                    break;
                                case 8:
                                    support_tamper = 1;
                                    support_sensor = "Tamper";
                                    break;
                                case 9:
                                    support_aux = 1;
                                    support_sensor = "Aux";
                                    break;
                                case 0x0a:
                                    support_window_door = 1;
                                    support_sensor = "Door/Window";
                                    break;
                                case 0x0b:
                                    support_tilt = 1;
                                    support_sensor = "Tilt";
                                    break;
                                case 0x0c:
                                    support_motion = 1;
                                    support_sensor = "Motion";
                                    break;
                                case 0x0d:
                                    support_glass_break = 1;
                                    support_sensor = "Glass Break";
                                    break;
                                default:
                                    break;
                            }
                            if (0 == parameters[0]) {
                                parse_str += "\n" + support_sensor;
                                cmd_on_off_status = 0;
                            } else {
                                if (-1 == parameters[0]) {
                                    parse_str += "\n" + support_sensor;
                                    cmd_on_off_status = 1;
                                }
                            }
                        } else {
                            // Short records: with routing_sensor_binary equal to 1 they are
                            // labelled Common Sensor, flagged as a wired door/window detector, and
                            // get idle or triggered text. A 3-byte record without it gets that
                            // flag only for generic 0xa1 with specific 0x02, and otherwise no
                            // flag. Any other length is dropped.
                            if (cmdLen < 3) {
                                cmdLen_sensor = cmdLen;
                            }
                            if (1 == routing_sensor_binary) {
                                if (0 == parameters[0]) {
                                    parse_str += "\nDevice idle";
                                    cmd_on_off_status = 0;
                                } else {
                                    if (-1 == parameters[0]) {
                                        parse_str += "\nDevice triggered";
                                        cmd_on_off_status = 1;
                                    }
                                }
                                support_sensor = "Common Sensor";
                                suppor_wired_door_window_detector = 1;
                            }else if (3 == cmdLen){
                                if((generic == 0xa1) && (specific == 0x02)){
                                    suppor_wired_door_window_detector = 1;
                                }
                            }else{
                                remove = true;
                            }

                        }
                        isControllble = 0;
                    }
                    else{
                        remove = true;
                    }
                    break;

                case 0x31:  // Sensor Multi Level
                    sensor_type(parameters);
                    isControllble = 0;
                    break;

                case 0x32:

                    is_support_input = 1;
                    support_power_meter = 1;

                    // Bit fields: bit 7 of parameters[0] is the scale's high bit and bits 4 to 0
                    // are the meter type; in parameters[1], bits 7 to 5 are the precision, bits 4
                    // to 3 the scale's low bits and bits 2 to 0 the value size. For example, 0x21
                    // and 0x44 give meter type 1, scale 0, precision 2 and size 4.
                    String convert_scale = String.format("%8s", Integer.toBinaryString(parameters[0] & 0xFF)).replace(' ', '0');
                    String convert_bytes = String.format("%8s", Integer.toBinaryString(parameters[1] & 0xFF)).replace(' ', '0');

                    String scale_t1 = convert_scale.substring(0, 1);
                    String scale_t2 = convert_bytes.substring(3, 5);

                    scale_t1 += scale_t2;

                    int scale = Integer.valueOf(scale_t1, 2);
                    int precision = Integer.valueOf(convert_bytes.substring(0, 3), 2);
                    int Meter_type = Integer.valueOf(convert_scale.substring(3, 8), 2);
                    int value_size = Integer.valueOf(convert_bytes.substring(5, 8), 2);

                    int Delta_time = 0;
                    double Meter_Value = 0;
                    double Previous_Meter_value = 0;
                    double precision_convert = Math.pow(10, precision);
                    // The value bytes are big-endian: the first is shifted by (size - 1) * 8 and
                    // each following byte by 8 less. For example, 00 00 04 D2 sums to 1234, and
                    // precision 2 divides it to 12.34.
                    int meterShift = (value_size - 1) * 8;

                    int Meter_Value_integer;
                    String Value;

                    power_meter_value_size = value_size;
                    for (int i = 2; i < (value_size + 2); i++) {
                        Value = String.format("%32s", Integer.toBinaryString((parameters[i] & 0xFF) << meterShift)).replace(' ', '0');
                        Meter_Value += Long.valueOf(Value, 2);
                        meterShift = meterShift - 8;
                    }
                    // Meter_Value_integer rounds half up, so 12.34 gives 12 and 12.5 gives 13.
                    Meter_Value =  ((Meter_Value / precision_convert));
                    Meter_Value_integer = (int)Math.round(Meter_Value);


                    // The two bytes right after the value form a big-endian delta time. When it is
                    // nonzero, the previous value is read from the next size bytes with the same
                    // shifting and precision.
                    String delta_time_ = String.format("%16s", Integer.toBinaryString((parameters[(value_size+ 2)] & 0xFF) << 8)).replace(' ', '0');
                    Delta_time += Integer.valueOf(delta_time_, 2);
                    String delta_time_2 = String.format("%16s", Integer.toBinaryString((parameters[((value_size+ 2)+1)] & 0xFF))).replace(' ', '0');
                    Delta_time += Integer.valueOf(delta_time_2, 2);


                    if (0 != Delta_time) {
                        meterShift = (value_size - 1) * 8;
                        for (int i = ((value_size + 2) + 2); i < (((value_size + 2) + 2) + value_size); i++) {
                            Value = String.format("%32s", Integer.toBinaryString((parameters[i] & 0xFF) << meterShift)).replace(' ', '0');
                            Previous_Meter_value += Long.valueOf(Value, 2);
                            meterShift = meterShift - 8;
                        }
                        Previous_Meter_value = ((Previous_Meter_value / precision_convert));
                    }

                    // NumberFormat.getInstance uses the default locale, so live_str may contain
                    // grouping separators; in an English locale 1500 becomes "1,500".
                    final NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(2);

                    live_str = String.valueOf(nf.format(Meter_Value_integer));
                    // Meter types 1, 2 and 3 choose the unit table and the parse_str label, and an
                    // unlisted scale leaves scale_str as it was. kWh shows the decimal value and W
                    // switches to kW above three characters; every other unit shows the rounded
                    // integer.
                    switch (Meter_type) {
                        case 1:
                            switch (scale) {
                                case 0:
                                    scale_str = "kWh";
                                    live_str = String.valueOf(nf.format(Meter_Value));
                                    break;
                                case 1:
                                    scale_str = "kVAh";
                                    break;
                                case 2:
                                    scale_str = "W";
                                    // The length test counts the formatted text, separators
                                    // included: in an English locale 1500 gives "1,500", so it
                                    // switches to kW and shows 1.5, while 999 stays in W.
                                    if(live_str.length() >= 4){
                                        scale_str = "kW";
                                        Meter_Value = (Meter_Value_integer)/1000.0;

                                        Meter_Value = (Math.round(Meter_Value*10))/10.0;

                                        live_str = String.valueOf(nf.format(Meter_Value));
                                    }
                                    break;
                                case 3:
                                    scale_str = "Pulse";
                                    break;
                                case 4:
                                    scale_str = "V";
                                    break;
                                case 5:
                                    scale_str = "A";
                                    break;
                                case 6:
                                    scale_str = "P.F";
                                    break;
                                default:
                                    break;
                            }
                            parse_str += "\nPower meter";
                            break;
                        case 2:
                            switch (scale) {
                                case 0:
                                    scale_str = "C.M";
                                    break;
                                case 1:
                                    scale_str = "C.F";
                                    break;
                                case 3:
                                    scale_str = "Pulse";
                                    break;
                                default:
                                    break;
                            }
                            parse_str += "\nGas meter";
                            break;
                        case 3:
                            switch (scale) {
                                case 0:
                                    scale_str = "C.M";
                                    break;
                                case 1:
                                    scale_str = "C.F";
                                    break;
                                case 2:
                                    scale_str = "US gallons";
                                    break;
                                case 3:
                                    scale_str = "Pulse";
                                    break;
                                default:
                                    break;
                            }
                            parse_str += "\nWater meter";
                            break;

                        default:
                            break;
                    }
                    isControllble = 0;
                    break;

                case 0x33:

                    // Only the first 0x33 record of the Device is listed as the color bulb; every
                    // later one sets remove but still updates one color channel below.
                    if(!color_increase) {
                        color_increase = true;
                        support_colorful = 1;

                        isControllble = 1;
                        parse_str += "\nColor Bulb";
                    }
                    else{
                        remove = true;
                    }
                    // parameters[0] picks the channel (2 red, 3 green, 4 blue) and parameters[1]
                    // gives its level. The %x conversion of a Byte is unsigned, so 0xFF gives 255
                    // rather than -1; other selectors change nothing.
                    switch (parameters[0]){

                        case 2:
                            String R = String.format("0x%x", (Byte)parameters[1]);
                            R = R.replace("0x","");
                            is_Red = Integer.parseInt(R,16);
                            break;
                        case 3:
                            String G = String.format("0x%x", (Byte)parameters[1]);
                            G = G.replace("0x","");
                            is_Green = Integer.parseInt(G,16);
                            break;
                        case 4:
                            String B = String.format("0x%x", (Byte)parameters[1]);
                            B = B.replace("0x","");
                            is_Blue = Integer.parseInt(B,16);
                            break;
                        default:
                            break;
                    }


                    break;

                // 0x40, 0x43 and 0x44 share one shape: flags come only from
                // sensor_multilevel_type, so with a generic other than 0x08 the record is later
                // dropped. The Device's airStatus, thermostat strings or fanPower are still
                // updated in that case.
                case 0x40:

                    sensor_multilevel_type(generic, specific);
                    parseAirStatusData(parameters);

                    isControllble = 1;
                    break;

                case 0x43:

                    sensor_multilevel_type(generic, specific);
                    parseThermostatData(parameters);

                    isControllble = 1;
                    break;
                case 0x44:

                    sensor_multilevel_type(generic, specific);
                    parseFanData(parameters);

                    isControllble = 1;
                    break;
                case 0x5b: {

                    // A third parameter of 1 leaves the record with no flag, so the constructor
                    // drops it; this break leaves the outer switch.
                    if (1 == parameters[2]) {
                        support_scene_control = -1;
                        break;
                    }

                    support_scene_control = 1;
                    support_wall_controller = -1;

                    // Otherwise the first earlier listed wall controller is deleted from the list.
                    // The break right after remove ends the for-each before it advances the
                    // iterator over the changed list. live_str then holds parameters[2] as a
                    // signed decimal.
                    int  count = 0;
                    for(CmdStatus cmdSt : cmd_Status_list){

                        if(1 == cmdSt.support_wall_controller){
                            cmd_Status_list.remove(count);
                            break;
                        }
                        count++;

                    }

                    live_str =  String.valueOf(parameters[2]);
                    break;
                }

                case 0x60:

                    // Pruning pass over earlier records that stops at the first match. A 0x25
                    // record is deleted. A 0x60 record whose parameters[2] is not 50 (0x32) is
                    // deleted when it is first in the list, or, at any other position, when it is
                    // a switch whose cmd_on_off_status is below this record's parameters[0].
                    index = 0;
                    for(CmdStatus cmdSt : cmd_Status_list){
                        if (0x25 == cmdSt.cmd_class) {
                            cmd_Status_list.remove(index);
                            break;
                        }else if(cmdSt.cmd_class == 0x60 && 50 != cmdSt.parameters[2]){
                            if(index != 0) {
                                if(1 == cmdSt.support_switch && cmdSt.cmd_on_off_status < parameters[0]) {

                                    cmd_Status_list.remove(index);
                                }
                            }else{
                                cmd_Status_list.remove(index);
                            }
                            break;
                        }
                        index++;
                    }

                    // Generic 0x10 with specific 0 or 1 marks a multi-channel switch and sets the
                    // Device's support_other_type, while generic 0x31 with specific 1 marks a
                    // multi-channel device only. Other devices get no multi-channel handling
                    // below.
                    if((0x10 == generic) && ((1 == specific) || (0 == specific))) {

                        support_switch = 1;
                        support_other_type = 1;
                        support_multichannal_switch = 1;
                    }else if((0x31 == generic) && (1 == specific)){
                        support_multichannal_switch = 1;
                    }

                    if(1 == support_multichannal_switch) {
                        support_sensor = "Multi channel";
                        // parameters[2] is compared with 0x25, 0x26 and 0x32, the same values used
                        // as cmd_class cases, and picks on/off, level or meter handling;
                        // parameters[0] is the channel number.
                        if(parameters[2] == 0x25) {
                            isControllble = 1;
                            Byte By = parameters[0];
                            // Channels 1 to 7 store the on/off state from parameters[4] at index
                            // channel - 1 and bump isMulti: 0 gives false, 0xFF gives true, and
                            // other values store nothing. For example, channel 3 with 0xFF sets
                            // multi_status[2]. Channel 8 is not stored and is only reported as 7
                            // in cmd_on_off_status.
                            cmd_on_off_status = Integer.parseInt(By.toString());

                            if ((8 > cmd_on_off_status) &&  (0 < cmd_on_off_status) && (0x25 == parameters[2])) {
                                if (0 == parameters[4]) {
                                    multi_status[cmd_on_off_status - 1] = false;
                                    isMulti++;
                                } else {
                                    if (-1 == parameters[4]) {
                                        multi_status[cmd_on_off_status - 1] = true;
                                        isMulti++;
                                    }
                                }
                            }

                            if(8 == cmd_on_off_status){
                                cmd_on_off_status = 7;
                            }
                        }
                        else if(parameters[2] == 0x26) {

                            isControllble = 1;
                            Byte By = parameters[0];
                            // Same scheme for levels: channel 2 with a parameters[4] of 0x32 sets
                            // multi_level_status[1] to 50, and channel 8 is reported as 7 without
                            // being stored.
                            cmd_multi_status = Integer.parseInt(By.toString());

                            if((8 > cmd_multi_status) &&  (0 < cmd_multi_status) && (0x26 == parameters[2])){
                                multi_level_status[cmd_multi_status - 1] = parameters[4];
                                isMultiLevel++;
                            }

                            if(8 == cmd_multi_status){
                                cmd_multi_status = 7;
                            }

                        }else if(parameters[2] == 0x32) {

                            // A meter reading through a channel is listed as a power meter, not a
                            // switch; parseMultiMeterData reads its fields from index 4 on.
                            support_switch = 0;
                            support_other_type = 0;
                            support_multichannal_switch = 0;
                            is_support_input = 1;
                            support_power_meter = 1;
                            isControllble = 0;

                            parseMultiMeterData(parameters);
                        }
                    }

                    // Any other parameters[2] resets the switch flags to -1 and makes the record
                    // uncontrollable, so the constructor drops it.
                    if((parameters[2] != 0x32) && (parameters[2] != 0x25) && (parameters[2] != 0x26)){
                        isControllble = -1;
                        support_switch = -1;
                        support_other_type = -1;
                        support_multichannal_switch = -1;
                    }

                    break;
                case 0x62:

                    // Door lock: a parameters[0] of 0 gives status 0 and any other value gives 1.
                    support_door_lock = 1;

                    isControllble = 1;
                    parse_str += "\nDoor Lock";
                    if(0 == parameters[0]){
                        cmd_on_off_status = 0;
                    }else{
                            cmd_on_off_status = 1;
                    }
                    break;
                case 0x66:
                    // Only generic 0x40 with specific 0x07 sets the garage flag. For any other
                    // device the record has no flag and the constructor drops it, although its
                    // status is still computed.
                    checkBarrierOperator(generic,specific);
                    if(0 == parameters[0]){
                        cmd_on_off_status = 0;
                    }else{
                        cmd_on_off_status = 1;
                    }
                    isControllble = 1;
                    break;
                case 0x71:

                    // Records longer than 4 bytes are decoded by notification_sensor. A 4-byte
                    // record with routing_sensor_binary 1 switches on parameters[0] and checks
                    // parameters[1]; case 0 has no break, so it also runs case 1's check, and only
                    // value 3 sets a flag. All other lengths are dropped.
                    if(4 < cmdLen){
                            notification_sensor(parameters);
                        isControllble = 0;
                    }else{
                        if(4 == cmdLen && 1 == routing_sensor_binary){

                            switch (parameters[0]){
                                case 0:
                                    if(0 == parameters[1]){
                                        remove = true;
                                    }
                                case 1:

                                    if(1 == parameters[1]) {
                                    }

                                    if(0x11 == parameters[1]){
                                        remove = true;
                                    }
                                    break;
                                case 3:
                                    // Marks tamper unless parameters[1] is 0xFF; a value of 1
                                    // gives status 1 and any other value gives 0.
                                    if(-1 != parameters[1]) {
                                        support_tamper = 1;
                                        support_sensor = "Tamper";
                                        if (1 == parameters[1]) {
                                            cmd_on_off_status = 1;
                                        } else {
                                            cmd_on_off_status = 0;
                                        }
                                    }
                                    break;
                            }
                            isControllble = 0;
                        }else if(4 == cmdLen && routing_sensor_binary == 0){
                            remove = true;
                        }else {
                            remove = true;
                        }
                    }

                    // A record flagged as heat is always dropped here, whichever branch above set
                    // the flag.
                    if(support_heat == 1){
                        remove = true;
                    }
                    break;

                case 0x72:

                    // Matches whole six-byte parameter patterns. The first pattern marks a wall
                    // switch, and the next two hand over to manufacturer_specific, keeping its
                    // flags and ignoring its return value. The last deletes every earlier listed
                    // 0x5b record through Iterator.remove, so the walk continues after each
                    // removal. A record that ends with no flag is dropped by the constructor.
                    if(1 == parameters[0] && 0x3c == parameters[1] && 0 == parameters[2] && 1 == parameters[3] && 0 == parameters[4] && ((3 == parameters[5]) || (0x12 == parameters[5]))) {
                        support_wall_switch = 1;
                    }else if( parameters[0] == (byte)0 && (parameters[1] ==(byte)0x86) && parameters[2] == (byte)0 && parameters[3] == (byte)1 && parameters[4] == (byte)0 && parameters[5] == (byte)3){
                        manufacturer_specific(generic, specific);
                    }else if(parameters[0] == (byte)0 && (parameters[1] ==(byte)0x86) && parameters[2] == (byte)0 && parameters[3] == (byte)1 && parameters[4] == (byte)0 && parameters[5] == (byte)0x26){
                        manufacturer_specific(generic, specific);
                    }else if( parameters[0] == 1 && parameters[1] == 60 && parameters[2] == 0 && parameters[3] == 9 && parameters[4] == 0 && parameters[5] == 34) {
                        Iterator<CmdStatus> iterator = cmd_Status_list.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().cmd_class == 0x5b) {
                                iterator.remove();
                            }
                        }
                    }

                    isControllble = 0;
                    break;

                case 0x80:
                    // Battery level: live_str is parameters[0] as a signed decimal, so 0x64 gives
                    // "100" and 0xFF gives "-1".
                    support_battery = 1;
                    is_support_input = 1;

                    live_str = String.valueOf(parameters[0]);
                    scale_str = "%";
                    parse_str += "\nBattery";
                    sensor_compare_string = "Battery";
                    break;

                case 0x94:

                    // live_str is parameters[5] as a signed decimal.
                    support_scene_control = 1;
                    live_str = String.valueOf(parameters[5]);

                    break;
                case 0x9c:
                    // parameters[1] picks the alarm kind and parameters[2] its state, with 0
                    // giving 0 and anything else 1. Kind 0 only sets the shared label, and kind 2
                    // or any unlisted kind sets nothing, so those records are dropped.
                    switch (parameters[1]){

                        case 0:
                            support_sensor = "Grneral Propose Alarm";
                            break;
                        case 1:
                            support_smoke = 1;
                            support_sensor = "Smoke";
                            if(0 == parameters[2]){
                                cmd_on_off_status = 0;
                            }else{
                                cmd_on_off_status = 1;
                            }
                            break;
                        case 3:
                            support_co2 = 1;
                            support_sensor = "CO2";
                            if(0 == parameters[2]){
                                cmd_on_off_status = 0;
                            }else{
                                cmd_on_off_status = 1;
                            }
                            break;
                        case 4:
                            support_heat = 1;
                            support_sensor = "Heat";
                            if(0 == parameters[2]){
                                cmd_on_off_status = 0;
                            }else{
                                cmd_on_off_status = 1;
                            }
                            break;
                        case 5:
                            support_water = 1;
                            support_sensor = "Water";
                            if(0 == parameters[2]){
                                cmd_on_off_status = 0;
                            }else{
                                cmd_on_off_status = 1;
                            }
                            break;

                    }

                    isControllble = 0;
                    break;

                default:
                    remove = true;
                    break;
            }
        }

        private void checkBarrierOperator(int generic, int specific) {
            if(0x40 == generic) {
                switch (specific) {

                    default:
                        break;
                    case 0x07:
                        support_garage = 1;
                        break;
                }
            }
        }

        /**
         * Decodes a notification from the record's parameters: type[4] selects the category,
         * type[5] the event and type[3] the state. The shared support_sensor label is appended to
         * parse_str whatever the category, so an unlisted category repeats the previous record's
         * label.
         */
        public void notification_sensor(byte[] type){

            switch (type[4]){

                case 0x01:
                    support_smoke = 1;
                    support_sensor = "Smoke";
                    // Smoke: any nonzero state byte gives status 1.
                    if(0 != type[3]){
                        cmd_on_off_status = 1;
                    }else{
                        cmd_on_off_status = 0;
                    }
                    break;
                case 0x02:
                    support_co = 1;
                    support_sensor = "CO";
                    break;
                case 0x03:
                    support_co2 = 1;
                    support_sensor = "CO2";
                    break;
                case 0x04:
                    support_heat = 1;
                    support_sensor = "Heat";
                    break;
                case 0x05:
                    support_water = 1;
                    support_sensor = "Water";
                    // Water uses the event byte instead of the state byte: only 1 gives status 1.
                    if(1 == type[5]){
                        cmd_on_off_status = 1;
                    }else{
                        cmd_on_off_status = 0;
                    }
                    break;
                case 0x06:
                    support_access_control = 1;
                    // Event 0x16 gives door/window status 1 and 0x17 gives 0. Other events set
                    // only support_access_control, which the constructor's chain does not map, so
                    // the record is dropped.
                    if(0x16 == type[5] ||  0x17 == type[5]){
                        support_window_door = 1;
                        if(0x16 == type[5]){
                            cmd_on_off_status = 1;
                        }else {
                            cmd_on_off_status = 0;
                        }
                        support_sensor = "Door/Window";
                    }else if(0x03 == type[5]){
                        // Note support_tamper change by cmd 0x71
                    }

                    break;
                case 0x07:
                    support_home_security = 1;
                    // Event 0x03 marks tamper, 0x07 or 0x08 motion, and 0x01 or 0x02 intrusion,
                    // each with status 1, and a state byte of 0 then forces status 0. Other events
                    // set only support_home_security, which the constructor does not map, so the
                    // record is dropped.
                    if (0x03 == type[5]) {
                        support_tamper = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Tamper";
                    }

                    if(0x07 == type[5]){
                        support_motion = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Motion";
                    }else if(0x08 == type[5]){
                        support_motion = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Motion";
                    }else if(0x01 == type[5] || 0x02 == type[5]){
                        support_intrusion = 1;
                        cmd_on_off_status = 1;
                        support_sensor = "Intrusion";
                    }
                    if(type[3] == 0){
                        cmd_on_off_status = 0;
                    }
                    break;
                case 0x08:
                    // Power management notifications are always dropped.
                    remove = true;
                    support_power_management = 1;
                    support_sensor = "Power management";
                    break;
                // The system, clock, appliance and home-health flags are not in the constructor's
                // chain, so those records are dropped after their label is appended.
                case 0x09:
                    support_system = 1;
                    support_sensor = "System";
                    break;
                    case 0x0a:
                    support_panic =1;
                    support_sensor = "Emergency";
                    if(type[3] == 0){
                        cmd_on_off_status = 0;
                    }else{
                        cmd_on_off_status = 1;
                    }
                    break;
                case 0x0b:
                    support_clock = 1;
                    support_sensor = "Clock";
                    break;
                case 0x0c:
                    support_appiance = 1;
                    support_sensor = "Appiance";
                    break;
                case 0x0d:
                    support_home_health = 1;
                    support_sensor = "Home health";
                    break;
            }
            parse_str += "\n" + support_sensor;
        }


        /**
         * Reads type[1] as precision (bits 7 to 5), scale (bits 4 to 3) and size (bits 2 to 0).
         * With a size above 1 the value is type[2] as a signed high byte plus type[3] unsigned;
         * otherwise it is type[2] alone, signed. Only these two bytes are read for any size, and
         * the value is divided by 10 to the power of the precision and truncated to an int.
         */
        public void parseThermostatData(byte[] type){
            String convert_0_to_bits = String.format("%8s", Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0');
            String convert_1_to_bits;
            String convert_2_to_bits;

            long all_bits_value = 0;
            int precision = Integer.valueOf(convert_0_to_bits.substring(0, 3),2);
            int temperature_scale = Integer.valueOf(convert_0_to_bits.substring(3, 5),2);
            int size = Integer.valueOf(convert_0_to_bits.substring(5, 8),2);
            long value_1 = 0;
            long value_2 = 0;

            for(int i = 0; i < size; i++){

                // For example, type[1] 0x22 with type[2] 0x00 and type[3] 0xE6 gives precision 1,
                // scale 0, size 2 and value 230, shown as "23" with °C. With 0xFF and 0x38 the
                // value is -256 + 56 = -200, shown as "-20".
                convert_1_to_bits = String.format("%16s", Integer.toBinaryString((type[2] & 0xFF) << 8)).replace(' ', '0');
                convert_2_to_bits = String.format("%16s", Integer.toBinaryString(type[3] & 0xFF)).replace(' ', '0');
                try{
                    value_1 = (short) Integer.parseInt(convert_1_to_bits, 2);
                    value_2 = Integer.valueOf(convert_2_to_bits,2);
                }catch(NumberFormatException e){
                    value_1 = 0;
                }

            }

            if(1 < size){
                all_bits_value = value_1 + value_2;
            }else{
                all_bits_value = type[2];
            }

            is_support_input = 1;


            int temperature_scale_value;
            if(0 != precision) {
                temperature_scale_value = (int) (all_bits_value / (Math.pow(10, precision)));
            }else{
                temperature_scale_value = (int)all_bits_value;
            }

            // Scale 0 is shown as °C and any other scale as °F.
            if(temperature_scale == 0){

                parse_str += "\nTemperature " ;
                live_str = String.valueOf(temperature_scale_value);
                scale_str = "°C";

            }else{
                parse_str += "\nTemperature ";
                live_str = String.valueOf(temperature_scale_value);
                scale_str = "°F";
            }

            temperature_str_Thermostat   = live_str;
            temperature_scale_Thermostat = scale_str;
        }


        /**
         * Decodes the value the same way as parseThermostatData, then type[0] selects the reading.
         * Only types 1, 3, 5 and 0x26 set a flag, fill live_str and scale_str, and copy them into
         * the Device's matching fields; any other type leaves the record without a flag, so it is
         * dropped.
         */
        public void sensor_type(byte[] type){
            String convert_0_to_bits = String.format("%8s", Integer.toBinaryString(type[1] & 0xFF)).replace(' ', '0');
            String convert_1_to_bits;
            String convert_2_to_bits;

            long all_bits_value = 0;
            int precision = Integer.valueOf(convert_0_to_bits.substring(0, 3),2);
            int scale = Integer.valueOf(convert_0_to_bits.substring(3, 5),2);
            int size =  Integer.valueOf(convert_0_to_bits.substring(5, 8),2);
            long value_1 = 0;
            long value_2 = 0;

            for(int i = 0; i < size; i++){


                convert_1_to_bits = String.format("%16s", Integer.toBinaryString((type[2] & 0xFF) << 8)).replace(' ', '0');
                convert_2_to_bits = String.format("%16s", Integer.toBinaryString(type[3] & 0xFF)).replace(' ', '0');
                try{
                    value_1 = (short) Integer.parseInt(convert_1_to_bits, 2);
                    value_2 = Integer.valueOf(convert_2_to_bits,2);
                }catch(NumberFormatException e){
                    value_1 = 0;
                }

            }

            if(1 < size){
                all_bits_value = value_1 + value_2;
            }else{
                // With size 1 the value is type[2] alone, signed, so 0xE6 gives -26.
                all_bits_value = type[2];
            }

            int temperature_scale_value;

            switch(type[0]){
                default:
                    break;
                case 1:
                    support_temperature = 1;
                    is_support_input = 1;


                    // Temperature is truncated toward zero after the precision division, so 235
                    // with precision 1 becomes 23.
                    if(0 != precision) {
                        temperature_scale_value = (int) (all_bits_value / (Math.pow(10, precision)));
                    }else{
                        temperature_scale_value = (int)all_bits_value;
                    }

                    if(scale == 0){

                        parse_str += "\nTemperature " ;
                        live_str = String.valueOf(temperature_scale_value);
                        scale_str = "°C";

                    }else{
                        parse_str += "\nTemperature ";
                        live_str = String.valueOf(temperature_scale_value);
                        scale_str = "°F";
                    }

                    sensor_compare_string = "Temperature";
                    temperature_str   = live_str;
                    temperature_scale = scale_str;
                    break;
                case 3:
                    support_luminance = 1;
                    is_support_input = 1;

                    // With precision 0 the text is the raw value, so 300 gives "300"; otherwise it
                    // is the truncated quotient, so 3005 with precision 1 also gives "300". Scale
                    // 0 is shown as % and any other scale as Lux.
                    if(0 != precision) {
                        temperature_scale_value = (int) (all_bits_value / (Math.pow(10, precision)));
                        live_str = String.valueOf(temperature_scale_value);
                    }else{
                        temperature_scale_value = (int)all_bits_value;
                        live_str =  String.valueOf(all_bits_value);
                    }


                    if(scale == 0){
                        parse_str += "\nLuminance ";
                        scale_str = "%";
                    }else{
                        parse_str += "\nLuminance ";
                        scale_str = "Lux";
                    }
                    sensor_compare_string = "Luminance";
                    luminance_str   = live_str;
                    luminance_scale = scale_str;
                    break;
                case 5:
                    support_humidity = 1;
                    is_support_input = 1;

                    if(0 != precision) {
                        temperature_scale_value = (int) (all_bits_value / (Math.pow(10, precision)));
                        live_str = String.valueOf(temperature_scale_value);
                    }else{
                        temperature_scale_value = (int)all_bits_value;
                        live_str = String.valueOf(all_bits_value);
                    }

                    if(scale == 0){
                        parse_str += "\nHumidity ";
                        scale_str = "%";
                    }else{
                        parse_str += "\nHumidity ";
                        scale_str = "g/m³";
                    }
                    sensor_compare_string = "Humidity";
                    humidity_str   = live_str;
                    humidity_scale = scale_str;
                    break;
                case 0x26:
                    support_ch4 = 1;
                    is_support_input = 1;

                    if(0 != precision) {
                        temperature_scale_value = (int) (all_bits_value / (Math.pow(10, precision)));
                        live_str = String.valueOf(temperature_scale_value);
                    }else{
                        temperature_scale_value = (int)all_bits_value;
                        live_str = String.valueOf(all_bits_value);
                    }

                    // CH4 uses the same unit choice as luminance: % for scale 0 and Lux otherwise.
                    if(scale == 0){
                        parse_str += "\nCH4 " ;
                        scale_str = "%";
                    }else{
                        parse_str += "\nCH4 ";
                        scale_str = "Lux";
                    }
                    sensor_compare_string = "CH4";
                    ch4_str   = live_str;
                    ch4_scale = scale_str;
                    break;
            }
        }

        /**
         * Decodes a meter the same way as the 0x32 case, shifted by four bytes: the type/scale
         * byte is pkt[4], the precision/scale/size byte is pkt[5] and the value starts at pkt[6].
         * The text is built with String.valueOf rather than NumberFormat, so it has no grouping
         * separators. A 1500 W reading shows "1500", reaches length 4 and becomes "1.5" kW, while
         * kWh shows the double's own text, such as 12.34.
         */
        private void parseMultiMeterData(byte[] pkt) {
            String convert_scale = String.format("%8s", Integer.toBinaryString(pkt[4] & 0xFF)).replace(' ', '0');
            String convert_bytes = String.format("%8s", Integer.toBinaryString(pkt[5] & 0xFF)).replace(' ', '0');

            String scale_t1 = convert_scale.substring(0, 1);
            String scale_t2 = convert_bytes.substring(3, 5);

            scale_t1 += scale_t2;

            int scale      = Integer.valueOf(scale_t1, 2);
            int precision  = Integer.valueOf(convert_bytes.substring(0, 3), 2);
            int Meter_type = Integer.valueOf(convert_scale.substring(3, 8), 2);
            int value_size = Integer.valueOf(convert_bytes.substring(5, 8), 2);
            int Delta_time = 0;

            double Meter_Value = 0;
            double Previous_Meter_value = 0;
            double precision_convert = Math.pow(10, precision);
            int meterShift = (value_size - 1) * 8;

            int Meter_Value_integer;
            String Value;

            power_meter_value_size = value_size;
            Log.i("Qoo", "meter precision = " + precision  +", size = "+ value_size);
            for(int i = 6; i < (value_size + 6); i++){
                Value = String.format("%32s", Integer.toBinaryString((pkt[i] & 0xFF) << meterShift)).replace(' ', '0');
                Meter_Value += Long.valueOf(Value, 2);
                meterShift = meterShift -8;
            }
            Meter_Value =  ((Meter_Value / precision_convert));
            Meter_Value_integer = (int)Math.round(Meter_Value);

            // The delta time is read from pkt[size + 6] and pkt[size + 7] as a big-endian pair,
            // and a nonzero value makes the next size bytes be read as the previous value.
            String delta_time_ = String.format("%16s", Integer.toBinaryString((pkt[(value_size + 6)] & 0xFF) << 8)).replace(' ', '0');
            Delta_time += Integer.valueOf(delta_time_, 2);
            String delta_time_2 = String.format("%16s", Integer.toBinaryString((pkt[(value_size + 6)+1] & 0xFF))).replace(' ', '0');
            Delta_time += Integer.valueOf(delta_time_2, 2);

            if(0 != Delta_time){
                meterShift = (value_size - 1) * 8;
                for(int i = ((value_size + 6) + 2); i < (((value_size + 6) + 2) + value_size); i++){
                    Value = String.format("%32s", Integer.toBinaryString((pkt[i] & 0xFF) << meterShift)).replace(' ', '0');
                    Previous_Meter_value += Long.valueOf(Value, 2);
                    meterShift = meterShift -8;
                }
                Previous_Meter_value = ((Previous_Meter_value / precision_convert));
            }

            live_str = String.valueOf(Meter_Value_integer);
            switch (Meter_type) {
                case 1:
                    switch (scale) {
                        case 0:
                            scale_str = "kWh";
                            live_str = String.valueOf(Meter_Value);
                            break;
                        case 1:
                            scale_str = "kVAh";
                            break;
                        case 2:
                            scale_str = "W";
                            if(live_str.length() >= 4){
                                scale_str = "kW";
                                Meter_Value = (Meter_Value_integer)/1000.0;

                                Meter_Value = (Math.round(Meter_Value*10))/10.0;

                                live_str = String.valueOf(Meter_Value);
                            }
                            break;
                        case 3:
                            scale_str = "Pulse";
                            break;
                        case 4:
                            scale_str = "V";
                            break;
                        case 5:
                            scale_str = "A";
                            break;
                        case 6:
                            scale_str = "P.F";
                            break;
                        default:
                            break;
                    }
                    parse_str += "\nPower meter";
                    break;
                case 2:
                    switch (scale) {
                        case 0:
                            scale_str = "C.M";
                            break;
                        case 1:
                            scale_str = "C.F";
                            break;
                        case 3:
                            scale_str = "Pulse";
                            break;
                        default:
                            break;
                    }
                    parse_str += "\nGas meter";
                    break;
                case 3:
                    switch (scale) {
                        case 0:
                            scale_str = "C.M";
                            break;
                        case 1:
                            scale_str = "C.F";
                            break;
                        case 2:
                            scale_str = "US gallons";
                            break;
                        case 3:
                            scale_str = "Pulse";
                            break;
                        default:
                            break;
                    }
                    parse_str += "\nWater meter";
                    break;

                default:
                    break;
            }
        }
    }


}
