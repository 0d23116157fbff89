/*
 * Groups the Z-Wave devices, rooms and scenes into one immutable value whose containers depend on
 * each other: rooms take the devices container, and scenes take both. For each part, a factory
 * either parses a raw packet or builds from an existing container. The private constructors build
 * in the order devices, rooms, scenes, so each later container can be linked to the ones just
 * made. Rooms and scenes of a new state are therefore handed that state's own devices container
 * rather than the source's.
 */
package com.cydenex.redux.state;

import com.cydenex.redux.model.DevicesContainer;
import com.cydenex.redux.model.RoomContainer;
import com.cydenex.redux.model.SceneContainer;

public class ZWaveState {

    /**
     * Built first in every constructor, since both other containers take it as an argument.
     */
    public final DevicesContainer devicesContainer;
    public final RoomContainer roomContainer;
    public final SceneContainer sceneContainer;


    public static ZWaveState create(byte[] devicesPacket, byte[] roomPacket, byte[] scenePacket) {
        return new ZWaveState(devicesPacket, roomPacket, scenePacket);
    }

    /**
     * The overloads below take a container for each part to rebuild and a byte array for the part
     * to parse. Java picks the constructor from the argument types, so a bare null argument would
     * be ambiguous between them.
     */
    public static ZWaveState create(DevicesContainer devicesContainer, RoomContainer roomContainer, SceneContainer sceneContainer) {
        return new ZWaveState(devicesContainer,roomContainer,sceneContainer);
    }

    public static ZWaveState create(byte[] devicdPacket, RoomContainer roomContainer, SceneContainer sceneContainer) {
        return new ZWaveState(devicdPacket,roomContainer,sceneContainer);
    }

    public static ZWaveState create(DevicesContainer devicesContainer, byte[] roomPacket, SceneContainer sceneContainer) {
        return new ZWaveState(devicesContainer,roomPacket,sceneContainer);
    }

    public static ZWaveState create(DevicesContainer devicesContainer, RoomContainer roomContainer, byte[] scenePacket) {
        return new ZWaveState(devicesContainer,roomContainer,scenePacket);
    }

    public static ZWaveState create(ZWaveState zWaveState) {
        return new ZWaveState(zWaveState);
    }

    public static ZWaveState create() {
        return new ZWaveState();
    }

    /**
     * Starting state: a devices container from its no-argument constructor, with rooms and scenes
     * built on it.
     */
    private ZWaveState() {
        devicesContainer = new DevicesContainer();
        roomContainer = new RoomContainer(devicesContainer);
        sceneContainer = new SceneContainer(roomContainer, devicesContainer);
    }

    /**
     * Each packet is handed the containers parsed just before it, so the scenes packet gets the
     * new rooms and devices.
     */
    private ZWaveState(byte[] devicesPacket, byte[] roomsPacket, byte[] scenesPacket) {
        this.devicesContainer = new DevicesContainer(devicesPacket);
        this.roomContainer= new RoomContainer(roomsPacket,devicesContainer);
        this.sceneContainer = new SceneContainer(scenesPacket, roomContainer,devicesContainer);
    }

    /**
     * Copies each container from its counterpart in the source state, linked to this state's own
     * devices and rooms containers.
     */
    private ZWaveState(ZWaveState zWaveState) {
        this.devicesContainer = new DevicesContainer(zWaveState.devicesContainer);
        this.roomContainer = new RoomContainer(zWaveState.roomContainer, this.devicesContainer);
        this.sceneContainer = new SceneContainer(zWaveState.sceneContainer, this.roomContainer, this.devicesContainer);
    }


    /**
     * Links the containers the same way as the copy constructor, but the three sources may come
     * from different states.
     */
    private ZWaveState(DevicesContainer devicesContainer,RoomContainer roomContainer,SceneContainer sceneContainer){
        this.devicesContainer = new DevicesContainer(devicesContainer);
        this.roomContainer= new RoomContainer(roomContainer,this.devicesContainer);
        this.sceneContainer = new SceneContainer(sceneContainer,this.roomContainer,this.devicesContainer);

    }


    /**
     * Devices come fresh from the packet; rooms and scenes are rebuilt from the given containers
     * but handed these new devices, not the source's.
     */
    private ZWaveState(byte[] devicdPacket, RoomContainer roomContainer,SceneContainer sceneContainer){
        this.devicesContainer=new DevicesContainer(devicdPacket);
        this.roomContainer= new RoomContainer(roomContainer,this.devicesContainer);
        this.sceneContainer = new SceneContainer(sceneContainer, this.roomContainer,this.devicesContainer);

    }


    /**
     * Rooms are parsed against a devices container built from the given one; scenes are rebuilt
     * from the given container with the new rooms.
     */
    private ZWaveState(DevicesContainer devicesContainer, byte[] roomPacket,SceneContainer sceneContainer){
          this.devicesContainer = new DevicesContainer(devicesContainer);
          this.roomContainer = new RoomContainer(roomPacket, this.devicesContainer);
          this.sceneContainer = new SceneContainer(sceneContainer, this.roomContainer,this.devicesContainer);

        }
    /**
     * Only scenes are parsed; they receive the rebuilt rooms and devices, so all three containers
     * share one set of links.
     */
    private ZWaveState(DevicesContainer devicesContainer, RoomContainer roomContainer, byte[] scenePacket){
        this.devicesContainer = new DevicesContainer(devicesContainer);
        this.roomContainer= new RoomContainer(roomContainer,this.devicesContainer);
        this.sceneContainer = new SceneContainer(scenePacket, this.roomContainer,this.devicesContainer);

    }





}
