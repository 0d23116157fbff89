/*
 * Adds store wiring to ZwaveRoomSettingsPage: the page registers itself in onCreate, subscribes to
 * the injected store while resumed, and routes each state change to render.
 */
package com.cydenex.redux.client;

import android.os.Bundle;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveRoomSettingsPage;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import javax.inject.Inject;

public class ZwaveRoomSettingsPageWithRedux extends ZwaveRoomSettingsPage implements Subscriber, IZwaveRoomSettingsPageWithRedux {
	
	@Inject Store<Redux.MyAction, StateTree> store;
	
	@Inject ZWaveActions actions;
	
	private Subscription subscription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iZwaveRoomSettingsPageWithRedux = this;
	}

  @Override
  public void onResume() {
    super.onResume();
    subscription = store.subscribe(this);
  }
  
  @Override
  public void onPause() {
    // Releases the subscription taken in onResume, so no state change reaches render while the
    // page is paused.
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
