/*
 * Callback for handing a raw device packet to its implementing screen.
 */
package com.cydenex.redux.client;

public interface IZwaveSceneIfThenWhenWithRedux {
	void gotDevicesPacket(final byte[] packet);
}
