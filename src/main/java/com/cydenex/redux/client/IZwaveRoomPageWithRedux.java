/*
 * Callback for handing a raw packet received from a camera.
 */
package com.cydenex.redux.client;

public interface IZwaveRoomPageWithRedux {
	void gotPacketFromCamera(final byte[] packet);
}
