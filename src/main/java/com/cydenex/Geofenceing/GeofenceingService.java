/*
 * Tracks, for each camera it was given, whether the phone is within RADIUS metres of that camera's
 * centre, using fixes from the network and GPS providers. When a fix shows the phone has crossed
 * the fence, the service sends that camera's hub the matching house mode. onStartCommand replaces
 * both lists and forgets every inside/outside flag, then registers the listener. Each fix goes
 * through checkGeofences, which updates the flags and may start a ZwaveTask. onDestroy removes the
 * listener.
 */
package com.cydenex.Geofenceing;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ZwaveTask.ZwaveTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Arms the homes by the phone's location. It follows the location, and when the phone leaves the
 * geofence around a camera's centre it sets that home's house mode to away; coming back sets it to
 * home. GeofenceingActivity starts it with the cameras ("CameraList") and their centres
 * ("CameraLocationList", "lat,lng", in the same order).
 */
public class GeofenceingService extends Service {
    private static final String _TAG = "GeofenceingService";
    /** The geofence radius the geofence screen draws, in metres. */
    private static final float RADIUS = 100;
    /** House modes of the hub. */
    private static final int HOME = 1, AWAY = 4;

    /**
     * Paired by index with locationList: entry i of each describes the same camera.
     */
    private ArrayList<CameraData> cameraList = new ArrayList<>();
    /**
     * Each entry is "lat,lng" in degrees, as parsed in checkGeofences.
     */
    private ArrayList<String> locationList = new ArrayList<>();
    /**
     * Keyed by camId. A camera with no entry has had no fix yet, and cameras sharing a camId share
     * one flag.
     */
    private final Map<String, Boolean> inside = new HashMap<>();
    private LocationManager mLocationManager;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            checkGeofences(location);
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both lists travel inside a Bundle stored under "bundle". The casts are unchecked, so a
        // wrong type only fails when an element is used.
        Bundle bd = intent.getBundleExtra("bundle");
        cameraList = (ArrayList<CameraData>) bd.getSerializable("CameraList");
        locationList = (ArrayList<String>) bd.getSerializable("CameraLocationList");
        // Cleared so that the first fix after each start only records positions and never changes
        // a mode.
        inside.clear();

        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Without fine-location permission no updates are requested, so the service stays running
        // but never checks a fence.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Each enabled provider is registered with the same listener, so fixes from either one
            // are checked. A provider that is off at start is never added later.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider))
                    mLocationManager.requestLocationUpdates(provider, GeofenceingActivity.LOCATION_UPDATE_MIN_TIME,
                            GeofenceingActivity.LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
            }
        } else {
            Log.i(_TAG, "no location permission");
        }
        // If the system kills the service, it restarts it with the same intent, so both lists come
        // back.
        return START_REDELIVER_INTENT;
    }

    void checkGeofences(Location location) {
        // Bounded by the shorter list, so surplus entries in either list are ignored. An entry
        // without a comma or with a non-number throws inside the listener.
        for (int i = 0; i < cameraList.size() && i < locationList.size(); i++) {
            String[] centre = locationList.get(i).split(",");
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    Double.parseDouble(centre[0]), Double.parseDouble(centre[1]), distance);
            // The boundary counts as inside: at 100 m in is true, and at 100.5 m it is false.
            boolean in = distance[0] <= RADIUS;
            // put returns the previous flag, which is null on the first fix for this camId.
            Boolean was = inside.put(cameraList.get(i).camId, in);
            // The first fix only tells where the phone is; a crossing after it changes the mode.
            if (was != null && was != in)
                setHouseMode(cameraList.get(i), in ? HOME : AWAY);
        }
    }

    private void setHouseMode(final CameraData cd, final int mode) {
        // Both callbacks only log. A null result counts as a failure and is not retried.
        ZwaveTask task = new ZwaveTask(cd, new ZwaveTask.Callback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(byte[] result) {
                Log.i(_TAG, "house mode " + mode + " for " + cd.camId + (result == null ? " failed" : " sent"));
            }
        });
        // The house mode (1 or 4) fills the last slot of the first array; the other values are the
        // same for both modes.
        task.setData(new int[]{0, 0xF1, 0, 4, 0, 0, 0, mode}, new int[]{1, 0, 0, 0, 0});
        task.execute();
    }

    @Override
    public void onDestroy() {
        // Null when onStartCommand never ran, so there is no listener to remove.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }
}
