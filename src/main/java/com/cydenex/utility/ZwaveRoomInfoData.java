/*
 * Holds one room's settings and also parses a hub response into a list of such rooms. A caller
 * sets the received packet with setRxMsg and a listener with setRoomParseListener, then runs the
 * object. run calls Parse, stores the status in failedReason and, on 0, hands
 * ZwaveRoomAllInfoDataArray to the listener. Parse checks the header, walks tag-length-value
 * sections and decodes each room record into a new instance; it then saves the raw room section to
 * a file in the app's external files directory. The constructors instead fill the same fields from
 * Room model objects.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.redux.model.Room;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class ZwaveRoomInfoData implements Serializable,Runnable {
    static final String _TAG = "ZwaveRoomInfoData";

    private RoomParseListener roomParseListener;
    private static final long serialVersionUID = 1L;

    /**
     * Room being filled during Parse; its num_nodes also sets the step to the next record.
     */
    ZwaveRoomInfoData rd;

    public String room_name;
    public int room_id;
    public String cam_id;
    public int temp_node_id;
    public int humi_node_id;
    public int lux_node_id;
    public int reserved;
    public int num_nodes;
    /**
     * Member node IDs, one byte each in the record; its length equals num_nodes.
     */
    public int[] room_node_id;

    public int roomCount;
    public int room_count;
    /**
     * -1 until run finishes, then Parse's status: 0 on success, negative for a rejected packet.
     */
    public int failedReason = -1;
    /**
     * Rooms produced by Parse or by the list constructor; Parse replaces it with a new list on
     * each call.
     */
    public ArrayList<ZwaveRoomInfoData> ZwaveRoomAllInfoDataArray = new ArrayList<ZwaveRoomInfoData>();

    byte[] rxMsg;

    public ZwaveRoomInfoData()
    {
    }

    /**
     * Copies a Room model into the record fields; num_nodes and room_node_id follow the size of
     * room.roomNodeId, which must be non-null.
     */
    public ZwaveRoomInfoData(Room room)
    {
        room_name = room.roomName;
        room_id = room.roomId;
        cam_id = room.cameraId;
        temp_node_id = room.temperatureNodeId;
        humi_node_id = room.humidityNodeId;
        lux_node_id = room.illuminationNodeId;

        reserved = room.reserved;

        num_nodes = room.roomNodeId.size();
        room_node_id = new int[room.roomNodeId.size()];
        int index = 0;
        for(int nodeID : room.roomNodeId)
        {
            room_node_id[index] = nodeID;
            index++;
        }
    }

    /**
     * Wraps each Room in its own record; this container's own room fields stay at their defaults.
     */
    public ZwaveRoomInfoData(ArrayList<Room> roomArray)
    {
        for (Room room: roomArray)
        {
            ZwaveRoomAllInfoDataArray.add(new ZwaveRoomInfoData(room));
        }
    }

    /**
     * Reads four bytes big-endian; e.g. 00 00 01 02 gives 258.
     */
    public int GetInt(byte pkt[], int startIndex)
    {
        return  ((pkt[startIndex++] & 0xFF) << 24) |
                ((pkt[startIndex++] & 0xFF) << 16) |
                ((pkt[startIndex++] & 0xFF) << 8)  |
                ((pkt[startIndex++] & 0xFF));
    }

    public int Get6Int(byte pkt[], int startIndex)
    {
        return  ((pkt[startIndex++]) << 40) |
                ((pkt[startIndex++]) << 32) |
                ((pkt[startIndex++]) << 24)  |
                ((pkt[startIndex++]) << 16)  |
                ((pkt[startIndex++]) << 8)  |
                ((pkt[startIndex++]));
    }

    /**
     * Returns -1 when the packet doesn't start with AB CD, -2 when byte 6 isn't 1, -3 when byte 5
     * isn't 0xFE, and 0 after walking the sections and writing the room bytes to a file.
     */
    public int Parse(byte[] pkt)
    {
        int    num,k,startpkt=0,dataLen, pos,endpkt=0;
        int    next_value_len = 0;

        ZwaveRoomAllInfoDataArray = new ArrayList<ZwaveRoomInfoData>();

        /* Check for Hub response */
        if ((pkt[0] == (byte)0xAB) && (pkt[1] == (byte)0xCD))
        {
            if(1 != pkt[6])
            {
                return -2;
            }
            else
            {
                int rep_op = Utility.toUnsigned(pkt[5]);
                if((0xFE != rep_op)){
                    return -3;
                }
                // Bytes 2 and 3 give a big-endian length that bounds the section walk as an
                // absolute position; e.g. 0x01 0x20 gives 288.
                dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
                pos = 6;      /* start of TLV */

                //parse all sections
                while ((pos < dataLen))
                {
                    // Byte 6 must be 1 to get here, so the first section has tag 1 and is skipped
                    // by the default branch.
                    switch (pkt[pos]){
                        case (byte) 0xF9: // response data
                            int myOff = 2;
                            // Without an earlier 0x66 header, the room loop is bounded by the
                            // packet length field instead.
                            if(0 == next_value_len)
                                next_value_len = dataLen;
                            int off = 0;
                            off = pos + myOff;
                            int tmpInt = off;
                            int tmpInt1 = 0;
                            // The sub-type is the big-endian pair just after the section's tag and
                            // length bytes.
                            tmpInt1 = (Utility.toUnsigned(pkt[tmpInt])<<8) + Utility.toUnsigned(pkt[tmpInt+1]);

                            switch(tmpInt1){
                                case 0xDA: // room info

                                    // each room record is 36 bytes plus one byte per node
                                    for(k = tmpInt; (k < next_value_len); k += (rd.num_nodes+36)) {
                                        tmpInt1 = 0;
                                        tmpInt1 = (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k+1]);
                                        if(0xDA == tmpInt1){
                                            startpkt = tmpInt;
                                            rd = new ZwaveRoomInfoData();

                                            int for_name_p = 0, nameIndex = 0;
                                            byte[] nodeName = new byte[25];

                                            // Fields are read relative to k after this skip, so
                                            // the name starts 8 bytes past the 0xDA pair; with the
                                            // loop step of num_nodes+36, the next pair is checked
                                            // 44+num_nodes bytes after this one.
                                            k+=8;

                                            // Copies name bytes up to and including a zero, at
                                            // most 23 of them; the buffer's zero tail ends shorter
                                            // names.
                                            for(for_name_p = k; for_name_p<(k+23); for_name_p++)
                                            {
                                                nodeName[nameIndex++] = pkt[for_name_p];

                                                if(pkt[for_name_p] == 0)
                                                    break;
                                                if(k == for_name_p)
                                                {
                                                    try
                                                    {
                                                        rd.room_name = String.format("%c", pkt[for_name_p]);
                                                    }
                                                    catch (Exception ex)
                                                    {
                                                        rd.room_name = "";
                                                    }
                                                }
                                                else
                                                {
                                                    rd.room_name += (char)pkt[for_name_p];
                                                }
                                            }

                                            // The final name comes from StringUtils.nameFormat
                                            // over the copied bytes and replaces the one built
                                            // character by character; null becomes empty.
                                            rd.room_name = StringUtils.nameFormat(nodeName);
                                            if(rd.room_name == null)rd.room_name = "";
                                            rd.room_name.replace(" ", "");
                                            rd.room_id = Utility.toUnsigned(pkt[k+24]);
                                            // All-zero camera bytes give "000000000"; otherwise
                                            // each byte is raised by 1 and zero-padded to three
                                            // digits, e.g. 1, 2, 3 gives "002003004".
                                            if(Utility.toUnsigned(pkt[k+25]) == 0 && Utility.toUnsigned(pkt[k+26]) == 0 && Utility.toUnsigned(pkt[k+27]) == 0)
                                            {
                                                rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k+25])) + String.format("%03d",Utility.toUnsigned(pkt[k+26])) + String.format("%03d",Utility.toUnsigned(pkt[k+27]));
                                            }
                                            else
                                            {
                                                rd.cam_id = String.format("%03d", Utility.toUnsigned(pkt[k+25])+1) + String.format("%03d",Utility.toUnsigned(pkt[k+26])+1) + String.format("%03d",Utility.toUnsigned(pkt[k+27])+1);
                                            }

                                            rd.temp_node_id = Utility.toUnsigned(pkt[k+28]);
                                            rd.humi_node_id = Utility.toUnsigned(pkt[k+29]);
                                            rd.lux_node_id = Utility.toUnsigned(pkt[k+30]);
                                            rd.reserved = Utility.toUnsigned(pkt[k+31]);
                                            // The node count is big-endian at bytes 34–35 past the
                                            // name start; the node IDs follow from byte 36, one
                                            // byte each.
                                            rd.num_nodes = (Utility.toUnsigned(pkt[k+34])<<8) + Utility.toUnsigned(pkt[k+35]);
                                            rd.room_node_id = new int[rd.num_nodes];
                                            for(num=0; num<(rd.num_nodes); num++)
                                            {
                                                rd.room_node_id[num] = Utility.toUnsigned(pkt[k+36+num]);
                                            }
                                            ZwaveRoomAllInfoDataArray.add(rd);
                                            Log.i("ZwaveRoomInfoData", "==============Room================");
                                            Log.i("ZwaveRoomInfoData", "room_name = "+rd.room_name);
                                            Log.i("ZwaveRoomInfoData", "temp_node_id = "+rd.temp_node_id);
                                            Log.i("ZwaveRoomInfoData", "humi_node_id = "+rd.humi_node_id);
                                            Log.i("ZwaveRoomInfoData", "lux_node_id = "+rd.lux_node_id);
                                            Log.i("ZwaveRoomInfoData", "reserved = "+rd.reserved);
                                            Log.i("ZwaveRoomInfoData", "num_nodes = "+rd.num_nodes);
                                            Log.i("ZwaveRoomInfoData", "room_node_id= "+rd.room_node_id);
                                        }

                                    }
                                    break;
                                default:
                                    break;
                            }

                            break;
                        case 0x66:{ // response header
                            // The value length of the 0x66 section becomes the bound for the room
                            // loop in a later 0xF9 section.
                            next_value_len = (Utility.toUnsigned(pkt[pos+2])<<8) + Utility.toUnsigned(pkt[pos+3]);
                            Log.i(_TAG, "next_value_len"+next_value_len);
                            break;
                        }
                        default:
                            break;
                    }
                    // Each section is a tag byte, a one-byte length and that many value bytes, so
                    // e.g. length 4 moves pos by 6.
                    pos += (Utility.toUnsigned(pkt[pos+1])+2);
                    endpkt = pos;
                }



                // Copies from the last room section's sub-type bytes to the end of the final
                // section; if no room section was seen, startpkt is 0 and the copy starts at the
                // packet head.
                byte[] output = new byte[endpkt-startpkt];
                int i_OutPut = 0;
                for(int i_start=startpkt; i_start<endpkt; i_start++)
                {
                    output[i_OutPut] = pkt[i_start];
                    i_OutPut++;
                }
                try {
                    // Export to external directory
                    exportByteArrayFile(output,"RoomAllData");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return 0;
            }
        }
        else
        {
            return -1;
        }


    }
    /**
     * Adds bit 7 to the low seven bits, giving 0–255; e.g. byte 0xF0 gives 128 + 112 = 240.
     */
    int toUnsigned(byte data){
        int val = data & 0x80;
        val = val + (data & 0x7F);
        return val;
    }

    /**
     * Writes into the app's external files directory and replaces any file of that name;
     * FileNotFoundException is printed, and other I/O errors reach the caller.
     */
    private void exportByteArrayFile(byte[] array, String fileName) throws IOException {
        try {
            File s_decFile = new File(AppUtils.mContext.getExternalFilesDir(null), fileName);

            try (FileOutputStream stream = new FileOutputStream(s_decFile)) {
                stream.write(array);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

    }
    /**
     * Resetting failedReason lets a caller tell a fresh run's result from an earlier one.
     */
    public void setRxMsg(byte[] rxMsg) {
        this.rxMsg = rxMsg;
        this.failedReason = -1;
    }

    /**
     * rxMsg and the listener must be set first; the listener is called only on status 0, on the
     * thread that runs this method.
     */
    @Override
    public void run() {
        this.failedReason = Parse(rxMsg);
        if (this.failedReason == 0) {
            roomParseListener.onParseFinish(ZwaveRoomAllInfoDataArray);
        }
    }


    /**
     * Receives the parsed room list after a successful run.
     */
    public interface RoomParseListener{
        void onParseFinish(ArrayList<ZwaveRoomInfoData> roomInfoArray);
    }
    public void setRoomParseListener(RoomParseListener roomParseListener) {
        this.roomParseListener = roomParseListener;
    }
}
