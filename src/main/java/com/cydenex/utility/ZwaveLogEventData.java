/*
 * Parses a log event report frame into a list of fixed-size event records. The constructor stores
 * the frame and runs parseData. parseData finds the 0x6A command byte, reads the segment number
 * and the little-endian total size, then walks 8-byte records. Each record is decoded by an inner
 * ZwaveLogEventObject that reads the outer frame directly, and only records whose parse returns 0
 * are kept. Device records are also checked against the node list held by ZwaveShareData, so that
 * list should be filled before a frame is parsed.
 */
package com.cydenex.utility;

import java.util.ArrayList;

/*
------------------------------------------------------------
LOG_EVENT_REPORT
------------------------------------------------------------
   6A: Log event report command (UINT8)
   ...
   Segment Number (UINT8)
   Total Size (UINT32, little endian)
   Log event objects, 8 bytes each:
     ID Type (1:Camera 2:Device 3:Room 4:Scene)
     ID
     Event
     Action
     Time (4 bytes)
*/

public class ZwaveLogEventData
{
    boolean isDebug = false;

    public int segmentNumber;
    /**
     * Size of the event area in bytes, since the read loop steps by 8 per record.
     */
    public int logEventTotalSize;
    public ArrayList<ZwaveLogEventObject> logEventObjectArrayList = new ArrayList<>();
    byte[] dataArray;

    public ZwaveLogEventData(byte[] data)
    {
        dataArray = data;
        parseData();
    }

    void parseData()
    {
        // -1 marks that no 0x6A byte was found; parseData then returns with an empty list and
        // segment number 0.
        int index = -1;
        int dataLength = dataArray.length;

        //======
        // find 0x6a
        //====================================
        for (int i = 6; i < dataLength; i++)
        {
            if (0x6a == Utility.toUnsigned(dataArray[i]))
            {
                index = i+3;
                break;
            }
        }

        if (-1 == index)
        {
            return;
        }
        // The segment number sits six bytes after the 0x6A byte; e.g. 0x6A at offset 8 puts it at
        // offset 14.
        index += 3;

        //==========
        // Segment Number
        //====================================
        segmentNumber = Utility.toUnsigned(dataArray[index++]);

        //==========
        // Total Size
        //====================================
        byte[] ltl = new byte[]{dataArray[index + 3], dataArray[index +2], dataArray[index+1], dataArray[index]};
        // The four size bytes at index..index+3 are handed over in reverse order, to match the
        // little-endian field.
        logEventTotalSize = ByteArrayList.byteArrayToInt(ltl);
        index +=4;

        if (isDebug)
        {
            System.out.println("segmentNumber = " + segmentNumber);
            System.out.println("logEventTotalSize = " + logEventTotalSize);
            System.out.println("--------------------------------------------------------------");
        }

        //==========
        //Event Log Object
        //====================================
        ZwaveLogEventObject logEventObj;
        int failed;
        // At most 1000 bytes are walked, which is 125 records; e.g. a total size of 40 yields five
        // records if the frame holds them.
        int loopCount = (1000 >= logEventTotalSize) ? logEventTotalSize : 1000;
        // Stops early when fewer than 8 bytes remain, so a partial last record in a short frame is
        // dropped.
        for (int i=0; i<loopCount && index + 8 <= dataLength; i+=8)
        {
            logEventObj = new ZwaveLogEventObject();
            // A failed record is skipped, but index still advances by 8 so that later records stay
            // aligned.
            failed = logEventObj.parseEventData(index);
            if (0 == failed)
            {
                logEventObjectArrayList.add(logEventObj);
            }
            index += 8;
        }
    }

    /**
     * Non-static inner class: it reads the enclosing object's dataArray, so it can only be created
     * through a ZwaveLogEventData.
     */
    public class ZwaveLogEventObject
    {
        public long time;
        public int event;
        public int id;
        public int action;

        public boolean isCamera;
        public boolean isDevice;
        public boolean isRoom;
        public boolean isScene;

        public ZwaveLogEventObject()
        {
            time = 0;
        }

        /**
         * Returns 0 when the record is kept, -1 for an ID type outside 1 to 4, and 1 for a device
         * ID missing from the shared node list; dataIndex must leave eight readable bytes.
         */
        public int parseEventData(int dataIndex)
        {
            //==========
            //ID Type
            //====================================
            int tempType = Utility.toUnsigned(dataArray[dataIndex]);
            switch (tempType)
            {
                case 1:
                    isCamera = true;
                    break;
                case 2:
                    isDevice = true;
                    break;
                case 3:
                    isRoom = true;
                    break;
                case 4:
                    isScene = true;
                    break;
                default:
                    return -1;//data error
            }
            dataIndex++;

            //==========
            //ID
            //====================================
            id = Utility.toUnsigned(dataArray[dataIndex]);
            dataIndex++;

            //==========
            //Event
            //====================================
            event = Utility.toUnsigned(dataArray[dataIndex]);
            dataIndex++;

            //==========
            //Action
            //====================================
            action = Utility.toUnsigned(dataArray[dataIndex]);
            dataIndex++;

            //==========
            //Time
            //====================================
            byte[] t = new byte[]{dataArray[dataIndex], dataArray[dataIndex+1], dataArray[dataIndex+2], dataArray[dataIndex+3]};
            // The time bytes are passed in frame order, unlike the reversed total size.
            time = ByteArrayList.byteArrayToInt(t);

            //==========
            //node not found
            //====================================
            if(isDevice) {
                try {
                int isNotExist = 1;
                ArrayList<ZwaveAllInfoData> node_list;
                node_list = ZwaveShareData.instance().deviceData.ZwaveAllInfoDataArray;

                int t_i = 0;
                ZwaveAllInfoData zData = null;
                int size = node_list.size();
                for(t_i=0;t_i<size;t_i++){
                    zData = node_list.get(t_i);
                    if(zData.node_id == id){
                        isNotExist = 0;
                        break;
                    }
                    else{
                        isNotExist = 1;
                    }
                }
                if(isNotExist==1)
                {
                    return 1;
                }
            } catch (Exception e){
                    System.out.println(e.toString());
                }
            }

            //==========
            //for test ------------------------
            //====================================
            if (isDebug)
            {
                if (isCamera)
                {
                    System.out.println("Camera");
                }
                else if (isDevice)
                {
                    System.out.println("Device");
                }
                else if (isRoom)
                {
                    System.out.println("Room");
                }
                else if (isScene)
                {
                    System.out.println("Scene");
                }

                System.out.println("ID = " + id);
                System.out.println("Event = " + event);
                System.out.println("Action = " + action);
                System.out.println("Time = " + time);
                System.out.println("------------------------------------------------");
            }
            return 0;
        }
    }
}
