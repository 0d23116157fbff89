/*
 * Decodes one room record from fixed offsets into fields and a list of node ids. Those offsets are
 * the name from 8, the id at 32, the camera at 33-35, the sensor ids at 36-39, the node count at
 * 42-43 and one byte per node from 44, so the array needs at least 44 bytes. A zero camera id
 * gives "000000000"; otherwise each of the three bytes is raised by one, so bytes 1,0,5 give
 * "002001006". Node ids become Device objects only on request, through the accessor given here.
 */
package com.cydenex.redux.model;

import com.cydenex.utility.StringUtils;
import com.cydenex.utility.Utility;

import java.util.ArrayList;

public class Room implements IControl{
    final static String _TAG = "Room.class";

	public final String roomName;
    public final int roomId;
    public final String cameraId;
    public final int temperatureNodeId;
    public final int humidityNodeId;
    public final int illuminationNodeId;
    public final int reserved;
    public final ArrayList<Integer> roomNodeId;
	public final int roomNodeIdLength;

	private final IControlAccessor controlAccessor;

    public Room(byte[] pkt, IControlAccessor controlAccessor) {
		this.controlAccessor = controlAccessor;
        int k = 0;

        // Room_Name
        k = k + 8;
        byte[] nodeName = new byte[25];
		// Copies bytes 8 to 30 into nodeName, stopping after the first zero byte, which is kept.
		for(int for_name_p = k, nameIndex = 0 ;for_name_p < 31 ; for_name_p++, nameIndex++){
            nodeName[nameIndex] = pkt[for_name_p] ;
            if(pkt[for_name_p] == 0x0)
                break;
        }
        this.roomName = StringUtils.nameFormat(nodeName);
        this.roomName.replace(" ","");

        // Room_ID
        this.roomId = Utility.toUnsigned(pkt[32]);

        // Camera_ID
        if (Utility.toUnsigned(pkt[33]) == 0x0 && Utility.toUnsigned(pkt[34]) == 0x0 && Utility.toUnsigned(pkt[35]) == 0x0)
            this.cameraId = String.format("%03d", Utility.toUnsigned(pkt[33])) + String.format("%03d", Utility.toUnsigned(pkt[34])) + String.format("%03d", Utility.toUnsigned(pkt[35]));
        else
            this.cameraId = String.format("%03d", Utility.toUnsigned(pkt[33]) + 1) + String.format("%03d", Utility.toUnsigned(pkt[34]) + 1) + String.format("%03d", Utility.toUnsigned(pkt[35]) + 1);

        // Sensor
        this.temperatureNodeId = Utility.toUnsigned(pkt[36]);
        this.humidityNodeId = Utility.toUnsigned(pkt[37]);
        this.illuminationNodeId = Utility.toUnsigned(pkt[38]);
        this.reserved = Utility.toUnsigned(pkt[39]);

        // Number_of_Node
        int numberNodes = (Utility.toUnsigned(pkt[42])<<8) + Utility.toUnsigned(pkt[43]);

        // Register all Room_Node_ID
        roomNodeId = new ArrayList<Integer>();

		// Reads at most numberNodes ids and stops at the end of the array, so roomNodeIdLength can
		// be smaller than the count in bytes 42-43.
		for(int num = 0 ; num < numberNodes && num + 44 < pkt.length ; num++){
            roomNodeId.add(Utility.toUnsigned(pkt[num+44]));
        }
        this.roomNodeIdLength = roomNodeId.size();
    }

	@Override
	public ControlType getType() {
		return ControlType.ROOM;
	}

	public ArrayList<Device> getDevicesArray() {
		ArrayList<Device> devices = new ArrayList<>();
		for (int id:roomNodeId) {
			// Looks each node id up through the accessor in list order and casts whatever the
			// lookup returns to Device.
			devices.add((Device)controlAccessor.getControlById(id));
		}
		return devices;
	}
}
