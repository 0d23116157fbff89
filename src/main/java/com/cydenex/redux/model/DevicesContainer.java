/*
 * Builds a map of Device objects keyed by node id, either parsed from a packet or copied from
 * another container. It serves them by id through IControlAccessor, which is how Room resolves its
 * node ids. A later device with the same node id replaces the earlier one.
 */
package com.cydenex.redux.model;

import com.cydenex.utility.Utility;

import java.util.Arrays;
import java.util.HashMap;

public class DevicesContainer implements IControlAccessor{

    private final HashMap<Integer, Device> devicesHasMap;

    public DevicesContainer() {
        this.devicesHasMap = new HashMap<>();
    }

    public DevicesContainer(DevicesContainer container) {
        this.devicesHasMap = new HashMap<>(container.devicesHasMap);
    }

    public DevicesContainer(byte[] pkt){
        this.devicesHasMap = new HashMap<>();
        parseDevicesData(pkt);
    }

    private void parseDevicesData (byte[] pkt){
        byte[] nowSingleDeviceData;
        Device device;

        for(int k = 0 ; k < pkt.length ; k++){

            if(k + 1 >= pkt.length) break;

            // A record starts where two bytes read big-endian equal 0x00CF. k then moves past it:
            // 35 plus the loop's own increment skips a 36-byte header, and each command adds 28
            // bytes, so numCmds 2 puts the next check at k+92.
            if( 0xCF == (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k+1])){

                nowSingleDeviceData = Arrays.copyOfRange(pkt, k, pkt.length);
                device = new Device(nowSingleDeviceData);
                this.devicesHasMap.put(device.nodeId,device);
                k = k + 35;
                if (device.numCmds > 0){
                    k=k+ 28*device.numCmds;
                }
            }

        }
    }

    @Override
    public IControl getControlById(int id) {
        return this.getDeviceById(id);
    }

    public Device getDeviceById(int id){
        return this.devicesHasMap.get(id);
    }

    public int getNumberOfDevices(){
        return this.devicesHasMap.size();
    }

    public HashMap getDevicesArray() {
        return devicesHasMap;
    }
}
