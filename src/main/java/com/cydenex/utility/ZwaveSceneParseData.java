/*
 * Parses a binary reply that starts with 0xAB 0xCD and carries status 254 into a list of
 * ZwaveSceneAllInfoData scenes, each holding its events and actions, and can run that parse on a
 * worker thread through Runnable. The expected call order is setRxMsg, then setSceneParseListener,
 * then run, which calls Parse, keeps its result code in failedReason and, only on success, passes
 * the list to the listener. Parse walks type-length options, looks inside the 0xF9 option whose
 * inner type is 0xE3 for scene records, and writes the raw scene bytes to a file in the app's
 * external files folder. Every call to Parse resets the list and counters, which are instance
 * fields shared with run.
 */
package com.cydenex.utility;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatCodePointException;

public class ZwaveSceneParseData implements Serializable, Runnable {
    static final String _TAG = "ZwaveSceneParseData";
    private static final long serialVersionUID = 1L;
    /**
     * Scene being filled while one record is parsed; it is added to the list once its events and
     * actions are read.
     */
    ZwaveSceneAllInfoData scene_data;

    private SceneParseListener sceneParseListener;


    /**
     * Payload length taken from a 0x66 option; when it is still 0 at the 0xF9 option, dataLen is
     * used instead.
     */
    int next_value_len = 0;
    public int scene_count = 0;
    int zwave_len, zwave_type;
    public int sceneCount;
    /**
     * Result code of the last run: 0 on success, -1 for a short or malformed packet, -3 for a bad
     * status, -2 when the command byte is not 1.
     */
    public int failedReason=-1;

    byte[] rxMsg;
    /**
     * Scenes found by the last Parse call; it is replaced by a new list at the start of each call.
     */
    public ArrayList<ZwaveSceneAllInfoData> ZwaveSceneAllInfoData = null;


    /**
     * Joins four bytes from start into one int, most significant byte first.
     */
    public int GetInt(byte[] pkt, int start) {
        return (pkt[start] << 24) | (pkt[start + 1] << 16) |
               (pkt[start + 2] << 8) | pkt[start + 3];


    }
    public int Get6Int(byte[] pkt, int start) {
        return (pkt[start] << 40) | (pkt[start + 1] << 32) |
              (pkt[start + 2] << 24) | (pkt[start + 3] << 16) |
              (pkt[start + 4] << 8) | pkt[start + 5];

    }


    /**
     * Returns 0 on success or a negative code. tmpInt starts at -2, so a good header with a
     * command byte other than 1 leaves -2, because that break comes before any assignment.
     */
    public int Parse(byte[] pkt) {
        int the_good_start = 0;
        int the_good_end = 0;
        int tmpInt = -2;
        ZwaveSceneAllInfoData = new ArrayList<>();
        next_value_len = 0;
        scene_count = 0;

        // The do-while(true) runs once; break and break parse give an early exit with the code
        // already in tmpInt.
        parse:
        do {
            //check header
            if (pkt.length < 7) {
                tmpInt = -1;
                break;
            }
            if ((pkt[0] == (byte) 0xAB) && (pkt[1] == (byte) 0xCD)) {
                //check cmd
                if (1 != pkt[6])
                    break;

                //check status
                tmpInt = Utility.toUnsigned(pkt[5]);
                if (254 != tmpInt) {
                    tmpInt = -3;
                    break;
                }
            } else {
                tmpInt = -1;
                break;
            }

            // Big-endian length from bytes 2 and 3; for example 0x01 0x2C gives 300, and options
            // are read while their start index is below it.
            int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + (Utility.toUnsigned(pkt[3]));
            // The walk starts at the command byte itself, so that byte is read as the first option
            // type and the byte after it as that option's length.
            int dataIndex = 6;//index after payload		//dataIndex stands for the option index
            while (dataIndex < dataLen) {
                if (dataIndex + 1 >= pkt.length) {
                    tmpInt = -1;
                    break parse;
                }
                switch (pkt[dataIndex]) {
                    case (byte) 0x66: //has a value lenth first
                        if (dataIndex + 3 >= pkt.length) {
                            tmpInt = -1;
                            break parse;
                        }
                        // Big-endian payload length read from the two bytes after the option's
                        // type and length bytes.
                        next_value_len = (((short) Utility.toUnsigned(pkt[dataIndex + 2])) << 8) +
                                ((short) Utility.toUnsigned(pkt[dataIndex + 3]));
                        break;
                    case (byte) 0xF9: //Get Zwave All attribute
                        if (0 == next_value_len)
                            next_value_len = dataLen;
                        // The inner type sits two bytes into the option, after its type and length
                        // bytes.
                        int i = dataIndex + 2;
                        if (i + 1 >= pkt.length) {
                            tmpInt = -1;
                            break parse;
                        }
                        zwave_type = (((short) Utility.toUnsigned(pkt[i])) << 8) +
                                ((short) Utility.toUnsigned(pkt[i + 1]));
                        switch (zwave_type) {
                            case 0xE3: // Scene
                                the_good_start = i;
                                // Scans byte by byte up to next_value_len; every position whose
                                // two bytes read 0x00E3 starts a new scene record.
                                for (int p = i; p < next_value_len; p++) {
                                    if (p + 1 >= pkt.length) {
                                        tmpInt = -1;
                                        break parse;
                                    }
                                    if (zwave_type == (((short) Utility.toUnsigned(pkt[p])) << 8) +
                                            ((short) Utility.toUnsigned(pkt[p + 1]))) {
                                        byte[] start_time = new byte[4], end_time = new byte[4];

                                        if (zwave_type == (((short) Utility.toUnsigned(pkt[p])) << 8) +
                                                ((short) Utility.toUnsigned(pkt[p + 1]))) {
                                            System.out.println("Parse Go!");
                                            // The fixed scene header reaches offset p+51, so that
                                            // byte must exist before any field is read.
                                            if (p + 51 >= pkt.length) {
                                                tmpInt = -1;
                                                break parse;
                                            }
                                            scene_data = new ZwaveSceneAllInfoData();
                                            zwave_len = (((short) Utility.toUnsigned(pkt[p + 2])) << 8) +
                                                    ((short) Utility.toUnsigned(pkt[p + 3]));

                                            //scene name

                                            int for_name_p = p + 8, name_index = 0;
                                            byte name_array[] = new byte[25];   //0-23 name, total 24 name
                                            // Copies at most 24 name bytes from p+8, stopping
                                            // after the first 0x00, which is copied too;
                                            // name_array has a spare 25th byte, so a full-length
                                            // name still ends in 0.
                                            for (name_index = 0, for_name_p = (p + 8); for_name_p < (p + 32); name_index++, for_name_p++) {
                                                name_array[name_index] = pkt[for_name_p];
                                                if ((byte) 0x00 == pkt[for_name_p])
                                                    break;

                                                if (p + 8 == for_name_p) {
                                                    try {
                                                        scene_data.sceneName = String.format("%c", pkt[for_name_p]);
                                                    } catch (IllegalFormatCodePointException e) {
                                                        scene_data.sceneName = "";
                                                    }
                                                } else {
                                                    scene_data.sceneName += (char) pkt[for_name_p];
                                                }
                                            }
                                            // The final name comes from StringUtils.nameFormat
                                            // over name_array, so the value built in the loop
                                            // above is replaced.
                                            scene_data.sceneName = StringUtils.nameFormat(name_array);

                                            scene_data.sceneID = Utility.toUnsigned(pkt[p + 32]);
                                            scene_data.num_event = Utility.toUnsigned(pkt[p + 33]);
                                            scene_data.num_action = Utility.toUnsigned(pkt[p + 34]);
                                            scene_data.disable = Utility.toUnsigned(pkt[p + 35]);
                                            scene_data.scene_status = Utility.toUnsigned(pkt[p + 36]);
                                            scene_data.time_weekday_flag = Utility.toUnsigned(pkt[p + 40]);
                                            scene_data.schedule_method = Utility.toUnsigned(pkt[p + 41]);
                                            // A house mode byte is read only when the schedule
                                            // method is 0x10.
                                            if (scene_data.schedule_method == 0x10) {
                                                scene_data.houseMode = Utility.toUnsigned(pkt[p + 42]);
                                                Log.e("Alex", " Scene Parse scene_data.houseMode = " + scene_data.houseMode);
                                            }
                                            // The time bytes are stored low byte first, so they
                                            // are reversed before fromByteArray; bytes 0x10 0x00
                                            // 0x00 0x00 at p+44..p+47 give 16.
                                            start_time[3] = pkt[p + 44];
                                            start_time[2] = pkt[p + 45];
                                            start_time[1] = pkt[p + 46];
                                            start_time[0] = pkt[p + 47];

                                            end_time[3] = pkt[p + 48];
                                            end_time[2] = pkt[p + 49];
                                            end_time[1] = pkt[p + 50];
                                            end_time[0] = pkt[p + 51];


                                            scene_data.start_time = fromByteArray(start_time);
                                            scene_data.end_time = fromByteArray(end_time);
                                            // p now points at the last header byte, so each event
                                            // and action field below is read from p+1 onward.
                                            p = p + 51;

                                            if (scene_data.num_event > 0) {
                                                for (int sscan = 0; sscan < scene_data.num_event; sscan++) {
                                                    // The check covers the fixed fields up to p+15;
                                                    // Arrays.copyOfRange pads with zeros if the 24
                                                    // parameter bytes run past the packet end.
                                                    if (p + 16 > pkt.length) {
                                                        tmpInt = -1;
                                                        break parse;
                                                    }


                                                    int event_trigger_node_id = 0, event_trigger_group_id = 0, event_trigger_andor = 0, event_trigger_op = 0, event_trigger_sec = 0;
                                                    int event_trigger_hour = 0, event_trigger_min = 0;
                                                    int event_trigger_cmd = 0, event_trigger_cmdcls = 0, event_trigger_param_len = 0;
                                                    byte[] paray = null;

                                                    event_trigger_node_id = Utility.toUnsigned(pkt[p + 1]);
                                                    event_trigger_group_id = Utility.toUnsigned(pkt[p + 2]);
                                                    event_trigger_andor = Utility.toUnsigned(pkt[p + 3]);
                                                    event_trigger_op = Utility.toUnsigned(pkt[p + 4]);
                                                    // Seconds are little-endian: 0x2C at p+5 and 0x01 at
                                                    // p+6 give 300.
                                                    event_trigger_sec = Utility.toUnsigned(pkt[p + 5]) | (Utility.toUnsigned(pkt[p + 6]) << 8);
                                                    event_trigger_hour = Utility.toUnsigned(pkt[p + 7]);

                                                    event_trigger_param_len = Utility.toUnsigned(pkt[p + 13]);     //24 byte para area

                                                    event_trigger_cmdcls = Utility.toUnsigned(pkt[p + 14]);
                                                    event_trigger_cmd = Utility.toUnsigned(pkt[p + 15]);

                                                    // 24 parameter bytes at offsets 16 to 39, since the
                                                    // end index is exclusive.
                                                    paray = Arrays.copyOfRange(pkt, p + 16, p + 40);

                                                    // The last argument 0 marks this entry as an event;
                                                    // the minute stays 0 because no byte is read for it.
                                                    scene_data.create_event_action_obj(event_trigger_group_id, event_trigger_node_id,
                                                            event_trigger_andor, event_trigger_op,
                                                            event_trigger_sec, event_trigger_hour, event_trigger_min,
                                                            event_trigger_param_len, event_trigger_cmdcls, event_trigger_cmd, paray,
                                                            0);
                                                    // Each event takes 40 bytes, so p moves to the last
                                                    // byte of this event.
                                                    p = p + 40;

                                                }

                                            }

                                            if (scene_data.num_action > 0) {
                                                for (int actionidx = 0; actionidx < scene_data.num_action; actionidx++) {
                                                    // The check covers the fixed fields up to p+7;
                                                    // parameter bytes past the end come back as zeros
                                                    // from Arrays.copyOfRange.
                                                    if (p + 8 > pkt.length) {
                                                        tmpInt = -1;
                                                        break parse;
                                                    }

                                                    int action_trigger_id = 0, action_trigger_group = 0, action_trigger_onoff = 0, action_trigger_level = 0;
                                                    int action_trigger_param_len = 0;
                                                    int action_para_sensor_type = 0;

                                                    byte[] action_para_array = null;

                                                    action_trigger_id = Utility.toUnsigned(pkt[p + 1]);                 // device ID
                                                    action_trigger_group = Utility.toUnsigned(pkt[p + 2]);              // room Id
                                                    action_trigger_onoff = Utility.toUnsigned(pkt[p + 3]);
                                                    action_trigger_level = Utility.toUnsigned(pkt[p + 4]);
                                                    action_trigger_param_len = Utility.toUnsigned(pkt[p + 5]);          // cmd len
                                                    action_para_sensor_type = Utility.toUnsigned(pkt[p + 6]);                 // command class
                                                    int action_para_sensor_level = Utility.toUnsigned(pkt[p + 7]);            // command

                                                    action_para_array = Arrays.copyOfRange(pkt, p + 8, p + 32);

                                                    // The same builder is used with 1 as the last
                                                    // argument to mark an action; on/off is passed in
                                                    // the operator slot and level in the seconds slot.
                                                    scene_data.create_event_action_obj(action_trigger_group, action_trigger_id,
                                                            0, action_trigger_onoff,
                                                            action_trigger_level, 0, 0,
                                                            action_trigger_param_len, action_para_sensor_type, action_para_sensor_level, action_para_array,
                                                            1);
                                                    // Each action takes 32 bytes. A scene with one event
                                                    // and two actions moves p by 51 + 40 + 64 = 155, and
                                                    // the loop's p++ then resumes the scan at the next
                                                    // byte.
                                                    p = p + 32;
                                                }
                                            }

                                            ZwaveSceneAllInfoData.add(scene_data);
                                            scene_count++;
                                        }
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

                // Skips the option's length byte plus its type and length bytes; a length of 4 at
                // index 6 moves the walk to index 12.
                dataIndex += Utility.toUnsigned(pkt[dataIndex + 1]) + 2;
                // Records where the last option ended; together with the_good_start this marks the
                // span written to the file.
                the_good_end = dataIndex;

            }

            // An option length can push the end past the packet, which is treated as malformed.
            if (the_good_end > pkt.length) {
                tmpInt = -1;
                break;
            }
            // Holds the bytes from the first scene's type field to the end of the last option.
            // the_good_start stays 0 if no scene option was seen.
            byte[] tempbyte = new byte[the_good_end - the_good_start];
            int newarray_k = 0;
            for (int k = the_good_start; k < the_good_end; k++) {
                tempbyte[newarray_k] = pkt[k];
                newarray_k++;
            }
            try {
                // A failure to write is only printed, so the parse still returns 0.
                exportByteArrayFile(tempbyte, "SceneAllData");
            } catch (IOException e) {
                e.printStackTrace();
            }
            tmpInt = 0;


            break;
        } while (true);
        return tmpInt;
    }

    // Helper method for converting byte array to int
    int fromByteArray(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) |
                ((bytes[1] & 0xFF) << 16) |
                ((bytes[2] & 0xFF) << 8) |
                ((bytes[3] & 0xFF) << 0);
    }

    /**
     * Gives 0 to 255 for a signed byte: the sign bit adds 128 and the low seven bits add the rest,
     * so -2 (0xFE) gives 128 + 126 = 254.
     */
    int toUnsigned(byte data) {
        int tmp = (int) data & 0x0080;
        return tmp + (data & 0x007f);
    }

    public static Bitmap convertGreyImg(Bitmap img) {
        return null;
    }

    /**
     * Writes data to the named file in the app's external files folder, replacing any earlier
     * content; AppUtils.mContext must be set. FileNotFoundException is printed here, and other
     * IOExceptions go to the caller.
     */
    private void exportByteArrayFile(byte[] data, String fileName) throws IOException {
        try {
            File s_decFile = new File(AppUtils.mContext.getExternalFilesDir(null), fileName);
            try (FileOutputStream fos = new FileOutputStream(s_decFile)) {
                fos.write(data);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets failedReason to -1 so a value from a previous run is not read as the result for the
     * new message.
     */
    public void setRxMsg(byte[] rxMsg) {
        this.rxMsg = rxMsg;
        failedReason = -1;
    }

    @Override
    public void run() {
        failedReason = Parse(rxMsg);
        if (failedReason==0){
            sceneParseListener.onParseFinish(ZwaveSceneAllInfoData);
        }
    }

    public interface SceneParseListener{
         /**
          * Receives the list that Parse built for this instance.
          */
         void onParseFinish(ArrayList<ZwaveSceneAllInfoData> zwaveSceneAllInfoData);
    }

    public void setSceneParseListener(SceneParseListener sceneParseListener) {
        this.sceneParseListener = sceneParseListener;
    }



}
