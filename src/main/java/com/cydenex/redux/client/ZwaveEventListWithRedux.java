/*
 * Event list screen wired to the Redux store. Raw device packets arriving through the callback
 * interface are dispatched as parse actions, and while the screen is resumed it subscribes to the
 * store so state changes call onStateChanged. Subscription starts in onResume and ends in onPause,
 * so callbacks arrive only between the two. A helper turns a map of devices into list rows,
 * records the whole list, picks the row whose node id equals inputNodeId and asks the screen to
 * refresh.
 */
package com.cydenex.redux.client;

import android.os.Bundle;

import com.briterio.Store;
import com.briterio.Subscriber;
import com.briterio.Subscription;
import com.cydenex.mCamView2.ZwaveEventList;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.model.Device;
import com.cydenex.redux.state.StateTree;
import com.cydenex.utility.ZwaveAllInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class ZwaveEventListWithRedux extends ZwaveEventList implements Subscriber, IZwaveEventListWithRedux {

    @Inject
    Store<Redux.MyAction, StateTree> store;
    private Subscription subscription;

    @Inject
    ZWaveActions actions;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Publishes this instance through the inherited callback field, so code holding that field
    	// can reach gotDevicesPacket.
    	iZwaveEventListWithRedux = this;
    }

    @Override
	public void gotDevicesPacket(byte[] packet) {
		// Only dispatches; any parsed result comes back through the store, not as a return value.
		actions.doParseDevicesFromPacket(packet);
	}

	private void setZwaveDataForListAdapter(HashMap<Integer,Device>devicesHasMap){
        //convert hashmap to ArrayList
        Iterator<Map.Entry<Integer, Device>> iterator = devicesHasMap.entrySet().iterator();
        // Rows follow the HashMap's iteration order, so they are not sorted by node id.
        ArrayList<ZwaveAllInfoData> temp = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Device> entry = iterator.next();
            temp.add(new ZwaveAllInfoData(entry.getValue()));
        }

        //Convert devices -> ZwaveAllInfoData -> display data.
        zData_get.ZwaveAllInfoDataArray = temp;
        z_Data = findDeviceById(temp);

        notifyOnDataChange();
    }

    /**
     * Input   :ArrayList of ZwaveAllInfoData
     * Support :find the entry with the input node id in the list
     * return  :ZwaveAllInfoData (data return)
     **/
    private ZwaveAllInfoData findDeviceById(ArrayList<ZwaveAllInfoData> devicesList){
        // Fallback returned when no row matches, including for an empty list, so the caller never
        // gets null.
        ZwaveAllInfoData result = new ZwaveAllInfoData();
        for(ZwaveAllInfoData temp : devicesList){
            // First match wins: with node ids 3, 5, 5 and inputNodeId 5, the first row with id 5
            // is returned and the later one is ignored.
            if(temp.node_id == inputNodeId){
                result = temp;
                break;
            }
        }
        return result;
    }

    @Override
    public void onStateChanged() {
        render();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on each resume and kept in the field so onPause can cancel
        // exactly this registration.
        subscription = store.subscribe(this);
        startUpdateHandler();
    }

    @Override
    public void onPause() {
        // Relies on onResume having run first, since subscription is null until then;
        // unsubscribing before the parent's onPause stops state callbacks reaching a paused
        // screen.
        subscription.unsubscribe();
        super.onPause();
    }

    private void render() {
    }
}
