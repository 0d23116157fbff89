/*
 * Cuts a packet down to its scene data and parses each scene record into a Scene keyed by scene
 * id, passing each scene the room and device accessors. The first constructor takes the device
 * accessor first, while the others take the room accessor first. The copy constructors share the
 * same map object, so calling parseSceneData on a copy also adds scenes to the source.
 */
package com.cydenex.redux.model;

import com.cydenex.utility.Utility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class SceneContainer implements Serializable {

    String _TAG = "SceneContrainer ";
    private final IControlAccessor roomAccessor;
    private final IControlAccessor deviceAccessor;
    private final HashMap<Integer, Scene> sceneMap;

    public SceneContainer(IControlAccessor deviceAccessor, IControlAccessor roomAccessor) {
        this.deviceAccessor = deviceAccessor;
        this.roomAccessor = roomAccessor;
        this.sceneMap = new HashMap<>();
    }

    public SceneContainer(SceneContainer container) {
        this.roomAccessor = container.roomAccessor;
        this.deviceAccessor = container.deviceAccessor;
        this.sceneMap = container.sceneMap;
    }

    public SceneContainer(SceneContainer sceneContainer, IControlAccessor roomAccessor, IControlAccessor deviceAccessor) {
        this.roomAccessor = roomAccessor;
        this.deviceAccessor = deviceAccessor;
        this.sceneMap = sceneContainer.sceneMap;
    }

    public SceneContainer(byte[] pkt , IControlAccessor roomAccessor, IControlAccessor deviceAccessor){
        this.roomAccessor = roomAccessor;
        this.deviceAccessor = deviceAccessor;
        this.sceneMap = new HashMap<>();
        pkt = preprocess(pkt);
        parseSceneData(pkt);
    }

    private byte[] preprocess(byte[] pkt){

        if (pkt.length < 4) return pkt;
        int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
        int valueStart;
        int next_value_len = 0;

        // Walks tag-length-value entries from offset 6 up to the length in bytes 2-3 and returns
        // the packet from the value of the first 0xF9 entry onward, whatever that value holds;
        // with no such entry the packet comes back unchanged.
        for(int i = 6 ; i < dataLen && i + 1 < pkt.length ; i = i + Utility.toUnsigned(pkt[i+1]) + 2){
            switch(pkt[i]){
                case (byte)0xF9:
                    if (next_value_len == 0){
                        next_value_len = dataLen;
                    }
                    valueStart = i + 2;
                    return Arrays.copyOfRange(pkt, valueStart, pkt.length);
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

    public void parseSceneData(byte[] pkt){

        byte[] SingleScenePkt;

        for(int k = 0 ; k < pkt.length ; k++ ){

            if(k + 1 >= pkt.length) break;

            // A scene starts where two bytes read big-endian equal 0x00E3. Adding 51 plus the loop
            // increment skips a 52-byte header, then 40 bytes per event and 32 per action follow,
            // so 1 event and 2 actions put the next check at k+156.
            if( 0xE3 == (Utility.toUnsigned(pkt[k])<<8) + Utility.toUnsigned(pkt[k+1])){

                SingleScenePkt = Arrays.copyOfRange(pkt, k, pkt.length);
                Scene scene = new Scene(SingleScenePkt, roomAccessor, deviceAccessor);
                // A scene with a repeated id replaces the earlier one.
                this.sceneMap.put(scene.sceneId, scene);
                k = k + 51;

                if(scene.numEvent > 0)
                    k = k + 40 * scene.numEvent;
                if(scene.numAction > 0)
                    k = k + 32 * scene.numAction;
            }
        }
    }

    public Scene getSceneById(int id){
        return this.sceneMap.get(id);
    }

    public int getNumberOfScene(){
        return this.sceneMap.size();
    }

    public HashMap getSceneArray() {
        return sceneMap;
    }
}
