/*
 * Connects the scene list page to the store: device packets go to actions.doParseScenesFromPacket,
 * and each store change triggers render, which converts the state's scene map on an AsyncTask
 * worker thread. The converted list waits in pendingSceneArray until updateUI, posted to
 * sceneHandler 700 ms later, swaps it into the page data and notifies the adapter. The
 * subscription and queued UI updates exist only between onResume and onPause, and a list still
 * pending after a pause is applied on the next resume.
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
import com.cydenex.mCamView2.ZwaveScenePage;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.model.Scene;
import com.cydenex.redux.state.StateTree;
import com.cydenex.utility.ZwaveSceneAllInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class ZwaveScenePageWithRedux extends ZwaveScenePage implements Subscriber, IZwaveScenePageWithRedux {

    private Subscription subscription;

    @Inject
    ZWaveActions actions;
    @Inject
    Store<Redux.MyAction, StateTree> store;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svaeInstanceState) {

        iZwaveScenePageWithRedux = this;

        return super.onCreateView(inflater, container, svaeInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        subscription = store.subscribe(this);
        // A conversion that finished while paused had its delayed post removed in onPause, so it
        // is applied now without the delay.
        if (pendingSceneArray != null) {
            sceneHandler.post(updateUI);
        }
    }

    @Override
    public void onPause() {
        subscription.unsubscribe();
        // Drops queued updateUI runs so the adapter is not touched while paused; pendingSceneArray
        // is kept for onResume.
        sceneHandler.removeCallbacks(updateUI);
        super.onPause();
    }

    @Override
    public void gotDevicesPacket(byte[] packet) {
        actions.doParseScenesFromPacket(packet);
    }

    @Override
    public void onStateChanged() {
        render();
    }

    private void render() {
        // Every state change starts a new task, so several conversions can be running at once.
        new UpdateDataByScene().execute(store.getState().zWaveState.sceneContainer.getSceneArray());
    }

    private class UpdateDataByScene extends AsyncTask<HashMap<Integer, Scene>, Void, Void> {
        @Override
        protected Void doInBackground(HashMap<Integer, Scene>... updatedSceneArrayPointer) {

            setSceneDataForAdapter(updatedSceneArrayPointer[0]);

            return null;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the page, so
     * updateUI runs there and not on the worker.
     */
    private Handler sceneHandler = new Handler();
    /**
     * Volatile because the worker thread writes it and the handler thread reads and clears it.
     */
    private volatile ArrayList<ZwaveSceneAllInfoData> pendingSceneArray;

    private void setSceneDataForAdapter(HashMap<Integer, Scene> inputSceneSet) {

        // The whole list held by sData_get is replaced, not edited in place, on the page's thread.
        pendingSceneArray = transformSceneDataToOldType(inputSceneSet);

        // Two state changes 100 ms apart: the second list replaces the first, both posts still
        // run, the first applies the newer list and clears it, and the second finds null and only
        // notifies.
        sceneHandler.postDelayed(updateUI, 700);
    }

    private UpdateDataByScene updateTask = new UpdateDataByScene();
    Runnable updateUI = new Runnable() {
        @Override
        public void run() {
            // Read once into a local, so the null check and the assignment both use the same list.
            ArrayList<ZwaveSceneAllInfoData> pending = pendingSceneArray;
            if (pending != null) {
                sData_get.ZwaveSceneAllInfoData = pending;
                pendingSceneArray = null;
            }
            // Runs even when nothing was pending.
            notifyAdapterOnDataChange();
        }
    };

    /**
     * HashMap iteration follows hash order, not scene id, so the list order follows hash order; an
     * empty map gives an empty list.
     */
    private ArrayList<ZwaveSceneAllInfoData> transformSceneDataToOldType(HashMap<Integer, Scene> inputSceneSet) {
        Iterator it = inputSceneSet.entrySet().iterator();
        ArrayList<ZwaveSceneAllInfoData> resultSceneArray = new ArrayList<ZwaveSceneAllInfoData>();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            resultSceneArray.add(new ZwaveSceneAllInfoData((Scene) pair.getValue()));
        }
        return resultSceneArray;
    }
}
