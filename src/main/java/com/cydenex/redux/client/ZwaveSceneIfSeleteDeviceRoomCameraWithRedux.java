/*
 * Wraps ZwaveSceneIfSeleteDeviceRoomCamera with store access. onCreate registers the object in
 * iIZwaveSceneIfSeleteDeviceRoomCameraWithRedux and logs entry, onResume subscribes to the
 * injected store and onPause unsubscribes, with each state change passed to render.
 */
package com.cydenex.redux.client;

import android.os.Bundle;
import android.util.Log;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveSceneIfSeleteDeviceRoomCamera;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class ZwaveSceneIfSeleteDeviceRoomCameraWithRedux extends ZwaveSceneIfSeleteDeviceRoomCamera implements Subscriber, IZwaveSceneIfSeleteDeviceRoomCameraWithRedux{
  
  
  @Inject
  Store<Redux.MyAction, StateTree> store;
  
  @Inject 
  ZWaveActions actions;
  
  private Subscription subscription;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logged at error level on every creation, under the tag shown.
    Log.e("ED167", "into ZwaveSceneIfSeleteDeviceRoomCameraWithRedux");
    iIZwaveSceneIfSeleteDeviceRoomCameraWithRedux = this;
  }

  @Override
  public void onResume() {
    super.onResume();
    subscription = store.subscribe(this);
  }
  
  @Override
  public void onPause() {
    // Pairs with the subscribe in onResume; calling onPause without an earlier onResume would
    // dereference a null subscription.
    subscription.unsubscribe();
    super.onPause();
  }
  
  @Override
  public void onStateChanged() {
    render();
  }
  
  private void render() {
    
  }
  
  @Override
  public void gotDevicesPacket(byte[] packet) {
  }

}
