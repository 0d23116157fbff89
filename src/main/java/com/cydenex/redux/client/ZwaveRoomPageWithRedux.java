/*
 * Drives the ZwaveRoomPage room list from the Redux store. Room packets from the camera are passed
 * to ZWaveActions. While resumed the page is subscribed, and each state change starts a task that
 * reads the room map from the store, converts it to ZwaveRoomInfoData, moves any room named
 * "unassigned" to the top and stores the result in zRoomData_get. The task runs on a worker thread
 * and hands the final handleSettingData call back through roomHandler.
 */
package com.cydenex.redux.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveRoomPage;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.model.Room;
import com.cydenex.redux.state.StateTree;
import com.cydenex.utility.ZwaveRoomInfoData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class ZwaveRoomPageWithRedux extends ZwaveRoomPage implements Subscriber, IZwaveRoomPageWithRedux{


  @Inject
  Store<Redux.MyAction, StateTree> store;

  @Inject
  ZWaveActions actions;

  /**
   * Created with the object, so it belongs to the creating thread's looper; it carries updateUI
   * back from the worker thread of UpdateUIByRoomDataTask.
   */
  private Handler roomHandler = new Handler();
  private Subscription subscription;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    iZwaveRoomPageWithRedux = this;
  }



  @Override
  public void gotPacketFromCamera(byte[] packet) {
    actions.doParseRoomsFromPacket(packet);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Unlike the device list, this page subscribes after super.onResume; the subscription is
    // released in onPause.
    subscription = store.subscribe(this);
  }

  @Override
  public void onPause() {
    subscription.unsubscribe();
    super.onPause();
  }

  @Override
  public void onStateChanged() {
    render();
  }

  private void render(){
    new UpdateUIByRoomDataTask().execute(store.getState().zWaveState.roomContainer.getRoomArray());
  }

  private class UpdateUIByRoomDataTask extends AsyncTask<HashMap<Integer,Room>, Void, Void>{
    @Override
    protected Void doInBackground(HashMap<Integer,Room>... hashMaps) {
      // Reads the room map from the store on the worker thread, so the conversion and reordering
      // in setRoomDataForAdapter run off the UI thread.
      setRoomDataForAdapter(store.getState().zWaveState.roomContainer.getRoomArray());
      return null;
    }
  }

  public void setRoomDataForAdapter(HashMap<Integer,Room> roomHashMap){
    ZwaveRoomInfoData roomDataWillCopy = transformToOldType(roomHashMap);
    roomDataWillCopy = makeSureUnassignedRoomOnListTop(roomDataWillCopy);
    zRoomData_get= roomDataWillCopy;
    // Only handleSettingData goes through roomHandler; zRoomData_get is assigned before the post,
    // so the runnable sees the new data.
    roomHandler.post(updateUI);
  }

  Runnable updateUI = new Runnable() {
    @Override
    public void run() {
      handleSettingData();
    }
  };

  /**
   * Wraps each Room with the ZwaveRoomInfoData(Room) constructor in HashMap iteration order, which
   * is not key order; an empty map gives an empty list.
   */
  public ZwaveRoomInfoData transformToOldType(HashMap<Integer,Room> roomHashMap) {
    Iterator<Map.Entry<Integer, Room>> iterator = roomHashMap.entrySet().iterator();
    ZwaveRoomInfoData roomDataWillCopy = new ZwaveRoomInfoData();
    while(iterator.hasNext()){
      Map.Entry<Integer, Room> entry = iterator.next();
      roomDataWillCopy.ZwaveRoomAllInfoDataArray.add(new ZwaveRoomInfoData(entry.getValue()));
    }
    return roomDataWillCopy;
  }

  /**
   * Swaps the first room named "unassigned" into index 0. For example, [A, B, Unassigned] becomes
   * [Unassigned, B, A]. With no such room, swapIndex stays 0 and the list is unchanged; an empty
   * list is returned as it is.
   */
  private ZwaveRoomInfoData makeSureUnassignedRoomOnListTop(ZwaveRoomInfoData roomDataWillCopy) {
    if(roomDataWillCopy.ZwaveRoomAllInfoDataArray.isEmpty()){
      return roomDataWillCopy;
    }
    String roomName = roomDataWillCopy.ZwaveRoomAllInfoDataArray.get(0).room_name;
    if(isUnassignedRoomName(roomName)){
      return roomDataWillCopy;
    }else{
      int swapIndex = 0;
      for(int i = 1; i < roomDataWillCopy.ZwaveRoomAllInfoDataArray.size(); i++){
        if(isUnassignedRoomName(roomDataWillCopy.ZwaveRoomAllInfoDataArray.get(i).room_name)){
          swapIndex = i;
          break;
        }
      }
      Collections.swap(roomDataWillCopy.ZwaveRoomAllInfoDataArray, 0, swapIndex);
      return roomDataWillCopy;
    }
  }


  /**
   * Case-insensitive exact match: "UNASSIGNED" matches, but "Unassigned " with a trailing space
   * does not; a null name throws NullPointerException.
   */
  private boolean isUnassignedRoomName(String roomName) {
    if(roomName.equalsIgnoreCase("unassigned")){
      return true;
    }
    return false;
  }


}
