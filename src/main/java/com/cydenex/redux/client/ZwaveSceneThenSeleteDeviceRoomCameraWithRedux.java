/*
 * Wraps the inherited device, room and camera selection screen so it follows the store: the
 * injection adapter fills actions and store, onCreate logs entry and publishes this instance
 * through the inherited interface field, and the screen is subscribed only while resumed, so store
 * changes reach onStateChanged and then render. Packets passed to gotDevicesPacket are ignored.
 */
package com.cydenex.redux.client;

import android.os.Bundle;
import android.util.Log;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveSceneThenSeleteDeviceRoomCamera;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class ZwaveSceneThenSeleteDeviceRoomCameraWithRedux extends ZwaveSceneThenSeleteDeviceRoomCamera implements Subscriber, IZwaveSceneThenSeleteDeviceRoomCameraWithRedux {

    private Subscription subscription;

    @Inject
    ZWaveActions actions;
    @Inject
    Store<Redux.MyAction, StateTree> store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged at error level under tag ED167 on every creation, including re-creation after a
        // configuration change.
        Log.e("ED167","into ZwaveSceneThenSeleteDeviceRoomCameraWithRedux");

        iZwaveSceneThenSeleteDeviceRoomCameraWithRedux = this;
    }

    @Override
    public void gotDevicesPacket(byte[] packet) { }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unsubscribe in onPause; onPause relies on this field having been set
        // here.
        subscription = store.subscribe(this);
    }

    @Override
    public void onPause() {
        subscription.unsubscribe();
        super.onPause();
    }

    @Override
    public void onStateChanged() { render(); }

    private void render() { }
}
