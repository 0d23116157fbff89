/*
 * Cuts a packet down to its room section with preprocess, then parses each room record into a Room
 * keyed by room id, so a repeated id replaces the earlier room. Each Room receives the accessor
 * given here, which it uses to resolve its node ids.
 */
package com.cydenex.redux.model;

import com.cydenex.utility.Utility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RoomContainer implements IControlAccessor {

    private final IControlAccessor controlAccessor;
    private final HashMap<Integer, Room> roomHashMap;
    public Map<String, String[]> room_info_map = new HashMap<>();

    public RoomContainer(IControlAccessor controlAccessor) {
        this.controlAccessor = controlAccessor;
        this.roomHashMap = new HashMap<>();
    }

    public RoomContainer(RoomContainer container) {
        this.controlAccessor = container.controlAccessor;
        this.roomHashMap = new HashMap<>(container.roomHashMap);
    }

    public RoomContainer(RoomContainer container, IControlAccessor controlAccessor) {
        this.controlAccessor = controlAccessor;
        this.roomHashMap = new HashMap<>(container.roomHashMap);
    }

    public RoomContainer(byte[] pkt, IControlAccessor controlAccessor){
        this.controlAccessor = controlAccessor;
        this.roomHashMap = new HashMap<>();
        pkt = preprocess(pkt);
        parseRoomData(pkt);
    }

    private void parseRoomData (byte[] pkt){
        byte[] nowSingleRoomData;
        Room parseSingleRoom;
        int numberNodes_temp = 0;
        // After a match k moves by 8, plus the node count, plus 36, which covers a 44-byte header
        // and one byte per node: a room with 3 nodes at k=0 sends the next check to 47. Without a
        // match, the step still uses the last room's node count.
        for(int k = 0 ; k < pkt.length; k += numberNodes_temp + 36){
            if(k + 1 >= pkt.length) break;
            if( 0xDA == (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k+1])){
                // Room reads fixed offsets up to 43, so a record shorter than 44 bytes ends the
                // scan.
                if(pkt.length - k < 44) break;
                nowSingleRoomData = Arrays.copyOfRange(pkt, k, pkt.length );
                parseSingleRoom = new Room(nowSingleRoomData, controlAccessor);
                this.roomHashMap.put(parseSingleRoom.roomId,parseSingleRoom);
                k = k + 8;
                numberNodes_temp = parseSingleRoom.roomNodeId.size();
            }
        }
    }

    private byte[] preprocess(byte[] pkt){

        if (pkt.length < 4) return pkt;
        int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
        int valueStart;
        int next_value_len = 0;

        // Walks tag-length-value entries from offset 6, each made of a tag byte, a length byte and
        // that many value bytes, until i reaches the length held in bytes 2-3. For example, an
        // entry of length 2 at 6 moves i to 10.
        for(int i = 6 ; i < dataLen && i + 1 < pkt.length ; i = i + Utility.toUnsigned(pkt[i+1]) + 2){
            switch(pkt[i]){
                case (byte)0xF9:
                    if (next_value_len == 0){
                        next_value_len = dataLen;
                    }
                    valueStart = i + 2;
                    if (valueStart + 1 >= pkt.length) break;
                    // Only an 0xF9 entry whose value starts with the pair 0x00DA is returned, from
                    // there to the end of the packet; otherwise the packet is parsed unchanged.
                    switch ((Utility.toUnsigned(pkt[valueStart])<<8) + Utility.toUnsigned(pkt[valueStart+1])){

                        case 0xDA:  // Room Data
                            return Arrays.copyOfRange(pkt, valueStart, pkt.length);
                        default:
                            break;
                    }
                    break;
                case (byte)0x66:
                    if (i + 3 >= pkt.length) break;
                    next_value_len = (Utility.toUnsigned(pkt[i+2])<<8) + Utility.toUnsigned(pkt[i+3]);
                    break;
                default:
                    break;
            }
        }
        return pkt;
    }

    @Override
    public IControl getControlById(int id) {
        return this.getRoomById(id);
    }

    public Room getRoomById(int id){
        return this.roomHashMap.get(id);
    }

    public int getNumberOfRooms(){
        return this.roomHashMap.size();
    }

    public HashMap getRoomArray() {
        return roomHashMap;
    }

}
