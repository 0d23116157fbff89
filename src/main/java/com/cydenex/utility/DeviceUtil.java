/*
 * Answers capability questions about nodes by scanning ZwaveAllInfoData entries and their
 * CmdStatus lists, and converts the newer Device map into the older ZwaveAllInfoData list. Each
 * scan runs to the end instead of returning at the first match, and empty input gives false.
 */
package com.cydenex.utility;

import com.cydenex.redux.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceUtil {

    public static boolean isGarageSwitch(ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list)
    {
        boolean tag = false;
        // A null list throws NullPointerException here, and an empty list returns false.
        for (ZwaveAllInfoData.CmdStatus cmdStatus : cmd_Status_list)
        {
            if(cmdStatus.support_garage == 1)
            {
                tag = true;
            }
        }
        return tag;
    }

    public static boolean isColorBlub(int nodeId,ZwaveParseData zData )
    {
        boolean result = false;
        // Every entry with this node id is checked, so if a node appears more than once, any entry
        // with support_colorful == 1 makes the result true.
        for(ZwaveAllInfoData zwaveAllInfoData : zData.ZwaveAllInfoDataArray)
        {
            if (zwaveAllInfoData.node_id == nodeId)
            {
                for(ZwaveAllInfoData.CmdStatus cmdStatus : zwaveAllInfoData.cmd_Status_list)
                {
                    if (cmdStatus.support_colorful == 1)
                        result = true;
                }
            }
        }

        return result;
    }

    public static ArrayList<ZwaveAllInfoData> transformDeviceDataToOldType(HashMap<Integer, Device> devicesHasMap)
    {
        // The result follows the HashMap's iteration order, not key order, and the keys are
        // dropped. Each Device is wrapped by the ZwaveAllInfoData constructor.
        Iterator<Map.Entry<Integer, Device>> iterator = devicesHasMap.entrySet().iterator();
        ArrayList<ZwaveAllInfoData> result = new ArrayList<ZwaveAllInfoData>();
        while (iterator.hasNext())
        {
            Map.Entry<Integer, Device> entry = iterator.next();
            ZwaveAllInfoData copy = new ZwaveAllInfoData(entry.getValue());
            result.add(copy);
        }
        return result;
    }

    public static boolean hasColorBlubForSceneRoom(int roomId,ZwaveRoomInfoData zRoomData,ZwaveParseData zData)
    {
        boolean result = false;
        int[] roomNodeIdArray = null;
        for (ZwaveRoomInfoData zwaveRoomInfoData : zRoomData.ZwaveRoomAllInfoDataArray)
        {
            // If several rooms share the id, the last one's node list wins. An unknown room leaves
            // the array null, so the method returns false.
            if(zwaveRoomInfoData.room_id == roomId)
            {
                roomNodeIdArray = zwaveRoomInfoData.room_node_id;
            }
        }

        if (roomNodeIdArray != null)
        {
            for(int nodeId : roomNodeIdArray)
            {
                for(ZwaveAllInfoData zwaveAllInfoData : zData.ZwaveAllInfoDataArray)
                {
                    if (zwaveAllInfoData.node_id == nodeId)
                    {
                        for(ZwaveAllInfoData.CmdStatus cmdStatus : zwaveAllInfoData.cmd_Status_list)
                        {
                            if (cmdStatus.support_colorful == 1)
                                result = true;
                        }
                    }
                }
            }
        }
        return result;
    }
}
