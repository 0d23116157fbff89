/*
 * Reducer that turns ZWave actions into new state by switching on the action's type string and
 * delegating to StateTree.
 */
package com.cydenex.redux.reducers;

import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class ZWaveReducer implements Redux.MyReducer {

	@Inject
	public ZWaveReducer() {}

	@Override
	public StateTree call(Redux.MyAction action, StateTree state) {

		// The type string decides which action subclass the cast expects, so a mismatch throws
		// ClassCastException, and unmatched types return the state unchanged. GET_ZWAVE_DEVICE
		// replaces the state with whatever getZwaveState returns.
		switch (action.type) {
			case "PARSE_DEVICES_FROM_PACKET":
				ZWaveActions.ParseDevicesFromPacket zDeviceAction = (ZWaveActions.ParseDevicesFromPacket) action;
				state = state.setZWaveStateWithDevicesPacket(zDeviceAction.packet);
				break;
			case "PARSE_ROOMS_FROM_PACKET":
				ZWaveActions.ParseRoomsFromPacket zRoomsAction = (ZWaveActions.ParseRoomsFromPacket) action;
				state = state.setZWaveStateWithRoomsPacket(zRoomsAction.packet);
				break;
			case "PARSE_SCENE_FROM_PACKET":
				ZWaveActions.ParseScenesFromPacket zScenesAction = (ZWaveActions.ParseScenesFromPacket) action;
				state = state.setZWaveStateWithScenesPacket(zScenesAction.packet);
				break;
			case "GET_ZWAVE_DEVICE":
				ZWaveActions.GetZwaveDevice device = (ZWaveActions.GetZwaveDevice) action;
				state = state.getZwaveState();
				break;
		}
		return state;
	}
}
