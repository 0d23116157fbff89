/*
 * Wraps the inherited if-then-when screen so it follows the store: the injection adapter fills
 * actions and store, onCreate publishes this instance through the inherited interface field, and
 * the screen is subscribed only while resumed, so each store change calls onStateChanged and then
 * render. Packets passed to gotDevicesPacket are ignored here.
 */
package com.cydenex.redux.client;

import android.os.Bundle;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveSceneIfThenWhen;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class ZwaveSceneIfThenWhenWithRedux extends ZwaveSceneIfThenWhen implements Subscriber, IZwaveSceneIfThenWhenWithRedux {

    private Subscription subscription;

    @Inject
    ZWaveActions actions;
    @Inject
    Store<Redux.MyAction, StateTree> store;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate, so the reference is published only once inherited setup
        // has finished.
        iZwaveSceneIfThenWhenWithRedux = this;
    }

    @Override
    public void gotDevicesPacket(byte[] packet) { }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume creates a new subscription, which onPause drops; onPause relies on onResume
        // having set this field.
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
