/*
 * Connects the ZwaveInfoList screen to the Redux store. Packets from the camera go to ZWaveActions
 * for parsing. While the fragment is resumed it is subscribed to the store, and each state change
 * reads the device map, converts it to the older ZwaveAllInfoData form in zData_get, publishes
 * that to ZwaveShareData and asks the adapter to refresh 700 ms later.
 */
package com.cydenex.redux.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveInfoList;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.model.Device;
import com.cydenex.redux.state.StateTree;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class ZwaveInfoListWithRedux extends ZwaveInfoList implements Subscriber, IZwaveInfoListWithRedux{


  @Inject
  Store<Redux.MyAction, StateTree> store;

  @Inject
  ZWaveActions actions;

  /**
   * Built during field initialisation, so it posts to the looper of the thread that creates this
   * object.
   */
  private Handler sceneHandler = new Handler();
  /**
   * Set in onResume and released in onPause, so onPause depends on an earlier onResume having
   * assigned it.
   */
  private Subscription subscription;



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle svaeInstanceState) {
    iZwaveInfoListWithRedux = this;
    return super.onCreateView(inflater, container,svaeInstanceState);
  }
  
  @Override
  public void onResume() {
    subscription = store.subscribe(this);
    super.onResume();
  }
  
  @Override
  public void onPause() {
    subscription.unsubscribe();
    super.onPause();
  }
  
  @Override
  public void gotPacketFromCamera(byte[] packet) {
    // Only hands the packet to the actions; the parsed devices come back through the store and
    // onStateChanged, not as a return value.
    actions.doParseDevicesFromPacket(packet);
  }

  @Override
  public void onStateChanged() {
    render();
  }

  private void render() {
    // The device map is read from the current state on the calling thread; the task sets it as the
    // list data on the UI thread.
    new UpdateUIByDevicesDataTask().execute(store.getState().zWaveState.devicesContainer.getDevicesArray());
  }

  /**
   * No work is done off the UI thread: doInBackground only keeps the map in a field so that
   * onPostExecute can apply it on the UI thread.
   */
  private class UpdateUIByDevicesDataTask extends AsyncTask<HashMap<Integer,Device>, Void, Void>{
    private HashMap<Integer,Device> devices;

    @Override
    protected Void doInBackground(HashMap<Integer,Device>... hashMaps) {
      devices = hashMaps[0];
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      setDevicesDataForListAdapter(devices);
    }
  }

  private void setDevicesDataForListAdapter(HashMap<Integer,Device> devicesHasMap){
    zData_get.ZwaveAllInfoDataArray = DeviceUtil.transformDeviceDataToOldType(devicesHasMap);
    ZwaveShareData.instance().deviceData = zData_get;
    // The refresh waits 700 ms, and every call posts the same runnable again, so several state
    // changes within that window each trigger their own notify.
    sceneHandler.postDelayed(updateUI, 700);
  }


  Runnable updateUI = new Runnable() {

    @Override
    public void run() {
      notifyAdapterOnDataChange();
    }
  };


  private void compareWithCurrentDevicesData(ArrayList<ZwaveAllInfoData> compareDeviceArray){
    boolean isDeviceExit = false;
    ArrayList<ZwaveAllInfoData> tempDeviceArray = new ArrayList<ZwaveAllInfoData>();
    for(ZwaveAllInfoData compareDevice : compareDeviceArray){
      for(ZwaveAllInfoData currentDevice : this.zData_get.ZwaveAllInfoDataArray){
        if(currentDevice.node_id == compareDevice.node_id){
          currentDevice.dataUpdate(compareDevice);
          isDeviceExit = true;
          break;
        }
      }
      if(isDeviceExit){
        continue;
      }else{
        tempDeviceArray.add(compareDevice);
      }
    }

  }


}
