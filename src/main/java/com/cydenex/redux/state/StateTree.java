/*
 * Holds the app state as an immutable pair: the home page state and the Z-Wave device, room and
 * scene state. Every setter builds a new StateTree instead of changing this one. It replaces one
 * part from its arguments and copies the other through the copy factories, so earlier trees keep
 * their values. The Z-Wave part is rebuilt in each setter, so its rooms and scenes are linked to
 * the new tree's own devices container.
 */
package com.cydenex.redux.state;

import com.briterio.State;
import com.cydenex.redux.model.ControlType;
import com.cydenex.redux.model.DevicesContainer;
import com.cydenex.redux.state.page.DrawerState;
import com.cydenex.redux.state.page.NewHomeMainPageState;

public class StateTree implements State {

    public final NewHomeMainPageState newHomeMainPageState;
    /**
     * Rebuilt by every setter, even the ones that change only page fields.
     */
    public final ZWaveState zWaveState;

    /**
     * Initial tree: no drawer source, drawer CLOSED, the animation flag and both loading flags
     * false, and containers built by ZWaveState's no-argument factory.
     */
    public static StateTree create() {
        return new StateTree(
                NewHomeMainPageState.create(
                        ControlType.NONE,
                        DrawerState.CLOSED,
                        false,
                        false,
                        false
                ),
                ZWaveState.create()
        );
    }

    private StateTree(
            NewHomeMainPageState newHomeMainPageState,
            ZWaveState zWaveState) {
        this.newHomeMainPageState = newHomeMainPageState;
        this.zWaveState = zWaveState;
    }

    /**
     * Replaces only the drawer source and position; the animation flag and both loading flags are
     * carried over from the current page state.
     */
    public StateTree setNewHomeMainPageState(
            ControlType controlType,
            DrawerState drawerState) {
        return new StateTree(
                NewHomeMainPageState.create(
                        controlType, drawerState,newHomeMainPageState.drawerAnimated,newHomeMainPageState.controlButtonLoading,newHomeMainPageState.controlIconLoading
                ),
                ZWaveState.create(zWaveState)
        );
    }

    /**
     * Sets only controlButtonLoading. For example, a tree with HALF_OPENED and controlIconLoading
     * true, given false, yields HALF_OPENED, controlButtonLoading false, controlIconLoading true.
     */
    public StateTree setNewHomeMainPageCircleDialog(
            boolean controlButtonLoading) {
        return new StateTree(
                NewHomeMainPageState.create(
                        newHomeMainPageState.drawerSource,newHomeMainPageState.drawerState,newHomeMainPageState.drawerAnimated,controlButtonLoading,newHomeMainPageState.controlIconLoading
                ),
                ZWaveState.create(zWaveState)
        );
    }

    /**
     * Works like the circle-dialog setter but for controlIconLoading; the other four page fields
     * keep their current values.
     */
    public StateTree setNewHomeMainPageDeviceDialog(boolean controlIconLoading) {

        return new StateTree(
                NewHomeMainPageState.create(newHomeMainPageState.drawerSource,newHomeMainPageState.drawerState,newHomeMainPageState.drawerAnimated,newHomeMainPageState.controlButtonLoading,controlIconLoading),
                ZWaveState.create(zWaveState)
        );
    }

    /**
     * Builds a new devices container from the raw packet. Rooms and scenes are rebuilt from the
     * current ones and linked to it; the page state is copied field by field.
     */
    public StateTree setZWaveStateWithDevicesPacket(
            byte[] devicesPacket) {
        return new StateTree(
                NewHomeMainPageState.create(newHomeMainPageState),
                ZWaveState.create(
                        devicesPacket,
                        zWaveState.roomContainer,
                        zWaveState.sceneContainer
                )
        );
    }


    /**
     * Rooms come from the packet against a devices container built from the current one, and
     * scenes are carried across linked to the new rooms.
     */
    public StateTree setZWaveStateWithRoomsPacket(
            byte[] roomsPacket) {
         DevicesContainer devicesContainer = new DevicesContainer(zWaveState.devicesContainer);
        return new StateTree(
                NewHomeMainPageState.create(newHomeMainPageState),
                ZWaveState.create(
                        zWaveState.devicesContainer,
                        roomsPacket,
                        zWaveState.sceneContainer
                )
        );
    }

    /**
     * Only the scenes come from the packet; they are handed devices and rooms containers rebuilt
     * from the current ones.
     */
    public StateTree setZWaveStateWithScenesPacket(
            byte[] scenesPacket) {

        return new StateTree(
                NewHomeMainPageState.create(newHomeMainPageState),
                ZWaveState.create(
                        zWaveState.devicesContainer,
                        zWaveState.roomContainer,
                        scenesPacket
                )
        );
    }

    /**
     * Despite the getter name, returns a new tree holding copies of both parts, not a ZWaveState.
     */
    public StateTree getZwaveState() {
        return new StateTree(

                NewHomeMainPageState.create(newHomeMainPageState),
                ZWaveState.create(zWaveState));
    }
}
