/*
 * Turns Z-Wave requests into store actions: each do-method wraps its arguments in one of the
 * nested action classes and hands it straight to the injected store's dispatch, so callers never
 * build actions themselves. Each action carries a fixed type string, and the three parse actions
 * also carry the raw packet array exactly as given, with no copy and no check for null or empty
 * input.
 */
package com.cydenex.redux.actions;

import com.briterio.Store;
import com.cydenex.redux.Redux;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class ZWaveActions {
	/**
	 * Set once by the constructor, which the inject adapter calls with the store binding it
	 * resolves.
	 */
	private final Store<Redux.MyAction, StateTree> store;

	@Inject
	public ZWaveActions(Store<Redux.MyAction, StateTree> store) {
			this.store = store;
	}

	// parse Zwave devices from packet
	public void doParseDevicesFromPacket(final byte[] packet) {
		store.dispatch(new ParseDevicesFromPacket(packet));
	}

	public static class ParseDevicesFromPacket extends Redux.MyAction {
		public static final String ACTION_TYPE = "PARSE_DEVICES_FROM_PACKET";
		/**
		 * Holds the caller's own array, so later writes by the caller show through in the
		 * dispatched action.
		 */
		public final byte[] packet;

		public ParseDevicesFromPacket(byte[] packet) {
			super(ACTION_TYPE);
			this.packet = packet;
		}
	}

	// get Zwave devices
	public void doGetZwaveDevice() {
		store.dispatch(new GetZwaveDevice());
	}

	public static class GetZwaveDevice extends Redux.MyAction {
		public static final String ACTION_TYPE = "GET_ZWAVE_DEVICE";

		public GetZwaveDevice() {
			super(ACTION_TYPE);
		}
	}

	// parse Zwave rooms from packet
	public void doParseRoomsFromPacket(final byte[] packet) {
		store.dispatch(new ParseRoomsFromPacket(packet));
	}

	public static class ParseRoomsFromPacket extends Redux.MyAction {
		public static final String ACTION_TYPE = "PARSE_ROOMS_FROM_PACKET";
		public final byte[] packet;

		public ParseRoomsFromPacket(byte[] packet) {
			super(ACTION_TYPE);
			this.packet = packet;
		}
	}

	//parse Zwave scene from packet
    public void doParseScenesFromPacket(final byte[] packet) {
        store.dispatch(new ParseScenesFromPacket(packet));
    }
	public static class ParseScenesFromPacket extends Redux.MyAction {
		/**
		 * Handlers must match this exact string; it is not derived from the class name and reads
		 * SCENE rather than SCENES.
		 */
		public static final String ACTION_TYPE = "PARSE_SCENE_FROM_PACKET";
		public final byte[] packet;

		public ParseScenesFromPacket(byte[] packet) {
			super(ACTION_TYPE);
			this.packet = packet;
		}
	}
}
