/*
 * Lets the user choose a geofence center for one camera, from a map screen, from a typed address
 * turned into coordinates, or from values saved earlier, and then starts or stops
 * GeofenceingService with that point. onCreate reads the camera from the intent, loads its saved
 * coordinates into Latitude and Longitude, wires the buttons and asks for the map, and onMapReady
 * later draws the saved point. Those two fields are shared state: geocoding, the map result and
 * removeData write them, and the update and start buttons read them, treating 0 as unset.
 * Coordinates are saved in a preference file named after the camera id, while the "cameras"
 * preference file maps slot keys "0" to "49" to camera ids, which the start button turns into the
 * lists it sends to the service.
 */
package com.cydenex.Geofenceing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class GeofenceingActivity extends Activity implements EasyPermissions.PermissionCallbacks, OnMapReadyCallback {

    /**
     * Fallback for missing LATITUDE or LONGITUDE extras in onActivityResult, so a missing value
     * becomes 0, which the buttons treat as unset.
     */
    private final int DEFAULT_VALUE = 0;
    EditText latitudeText;
    EditText longitudeText;
    EditText radiusText;
    EditText geofenceAddress;
    /**
     * The -1 starting values never reach a click handler, because readData in onCreate replaces
     * them with the saved floats or 0.0.
     */
    private double Latitude = -1;
    private double Longitude = -1;
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Parallel lists that readCameras replaces: entry n of setCameraLocation is the "lat,lng" text
     * for camera n of setCameraList.
     */
    private ArrayList<CameraData> setCameraList = new ArrayList<>();
    private ArrayList<String> setCameraLocation = new ArrayList<>();

    /**
     * Passed to requestLocationUpdates as meters (distance) and milliseconds (time).
     */
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;
    private LocationManager mLocationManager;
    /**
     * Only onLocationChanged has a body, and it does nothing with the fix. The first non-null
     * location just unregisters the listener.
     */
    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // The same listener is registered for both network and GPS, so this one call stops
                // updates from both providers.
                mLocationManager.removeUpdates(this);
            } else {
                Log.i("ClementDebug", "onLocationChanged: location not null.");
            }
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

    private CameraData cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofenceing);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The camera arrives inside a nested bundle under "bundleData". Every later step reads
        // cd.camId, so cd has to be supplied here.
        Bundle b = bundle.getBundle("bundleData");
        if (b != null)
            cd = (CameraData) b.getSerializable("CameraData");

        // Loads the saved center before getMapAsync is called, so onMapReady finds the stored
        // coordinates when it runs.
        readData(cd.camId);
        Button locationMap = (Button) findViewById(R.id.gps);

        locationMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("ClementDebug", "Map onClick ");
                // The map screen opens only if fine location permission is already held. Otherwise
                // this click just sends the request (code 1), and the user has to tap again.
                if (ContextCompat.checkSelfPermission(GeofenceingActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // No rationale is shown; the permission is requested either way.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(GeofenceingActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                    }
                    ActivityCompat.requestPermissions(GeofenceingActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The current radius goes to the map screen as "RADIUS". The chosen point
                    // comes back through onActivityResult under request code 24.
                    bundle.putDouble("RADIUS", getRadius());
                    intent.putExtras(bundle);
                    intent.setClass(GeofenceingActivity.this, LocationWithMap.class);
                    startActivityForResult(intent, 24);
                }

            }
        });
        // This second button uses exactly the same permission check and map launch as the gps
        // button.
        final Button setPositionBtn = (Button) findViewById(R.id.map_button);

        setPositionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(GeofenceingActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // No rationale is shown; the permission is requested either way.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(GeofenceingActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                    }
                    ActivityCompat.requestPermissions(GeofenceingActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("RADIUS", getRadius());
                    intent.putExtras(bundle);
                    intent.setClass(GeofenceingActivity.this, LocationWithMap.class);
                    startActivityForResult(intent, 24);
                }

            }
        });
        Log.e("Eric", "camera list size = " + shareData.camDataArrayList.size());
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // mLocationManager has to be assigned before getMapAsync, because onMapReady uses it right
        // away.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mapFragment.getMapAsync(this);

        // setEditTexts can come last because the fields it fills are read only in click handlers
        // and callbacks, which all run after onCreate returns.
        setUpdateBtn();
        setRemoveBtn();
        setStartBtn();
        setAddressBtn();
        setBackBtn();
        setEditTexts();
    }

    private void setBackBtn() {
        final Button backBtn = (Button) findViewById(R.id.geofence_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void setEditTexts() {
        geofenceAddress = (EditText) findViewById(R.id.geofence_address_text);
        latitudeText = (EditText) findViewById(R.id.latitude_text);
        longitudeText = (EditText) findViewById(R.id.longitude_text);
        radiusText = (EditText) findViewById(R.id.radius_text);
    }

    private void setUpdateBtn() {
        final Button updateBtn = (Button) findViewById(R.id.push_update);
        updateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A coordinate of exactly 0 counts as unset, which is the value readData gives for
                // a missing key and the value removeData leaves.
                if ((Latitude == 0) || (Longitude == 0)) {
                    MsgDialog md = new MsgDialog(GeofenceingActivity.this,
                            R.string.geofence_location_data_null);
                    md.Show();
                } else {
                    // The coordinates are narrowed to float because they are stored with putFloat.
                    saveData(cd.camId, (float) Latitude, (float) Longitude);
                    // Puts this camera's id in the shared slot list, so readCameras picks it up on
                    // the next start.
                    saveCameras(cd.camId);
                }

            }
        });
        // Hidden until a new point comes from the address button or the map screen, and hidden
        // again once saveData succeeds.
        updateBtn.setVisibility(View.GONE);

    }

    private void setRemoveBtn() {
        final Button removeBtn = (Button) findViewById(R.id.cancel_service);
        removeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears this camera's saved coordinates, takes it out of the slot list, and then
                // stops the service, whatever other cameras it was tracking.
                removeData(cd.camId);
                removeCameras(cd.camId);
                Intent intentService = new Intent(GeofenceingActivity.this, GeofenceingService.class);
                stopService(intentService);

            }
        });

    }

    private void setAddressBtn() {
        final Button setAddressBtn = (Button) findViewById(R.id.set_address);
        setAddressBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field shows a message and leaves the coordinates as they were.
                if (geofenceAddress.getText().toString().equals("") ||
                        geofenceAddress.getText().toString().length() == 0) {
                    MsgDialog md = new MsgDialog(GeofenceingActivity.this, R.string.geofence_set_address_null);
                    md.Show();
                } else {

                    Geocoder gc = new Geocoder(GeofenceingActivity.this, Locale.getDefault());
                    List<Address> addressLocation = null;
                    try {
                        // Asks for at most one match. On IOException, or when nothing matches, the
                        // list stays null or empty and nothing changes, and no message is shown.
                        addressLocation = gc.getFromLocationName(geofenceAddress.getText().toString(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addressLocation != null && addressLocation.size() != 0) {
                        Latitude = addressLocation.get(0).getLatitude();
                        Longitude = addressLocation.get(0).getLongitude();

                        // The Location's provider name is just the camera id. drawMarker reads
                        // only the coordinates.
                        Location location = new Location(cd.camId);
                        location.setLatitude(Latitude);
                        location.setLongitude(Longitude);
                        drawMarker(location);
                        // Shows the update button so the new point can be saved.
                        findViewById(R.id.push_update).setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    private void setStartBtn() {
        final Button startBtn = (Button) findViewById(R.id.start_service);
        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A coordinate of exactly 0 counts as unset here. The camera lists are rebuilt from
                // preferences before being sent.
                if ((Latitude == 0) || (Longitude == 0)) {
                    MsgDialog md = new MsgDialog(GeofenceingActivity.this,
                            R.string.geofence_location_data_null);
                    md.Show();
                } else {
                    // Rebuilds both camera lists from preferences. The running service is then
                    // stopped, and the same intent, now carrying the bundle, starts it again.
                    readCameras();
                    Intent intentService = new Intent(GeofenceingActivity.this, GeofenceingService.class);
                    stopService(intentService);
                    Bundle bd = new Bundle();
                    bd.putSerializable("CameraData", cd);
                    bd.putSerializable("CameraList", setCameraList);
                    // Entries are strings such as "1.5,2.5", built from each camera's own
                    // preference file, in the same order as CameraList.
                    bd.putSerializable("CameraLocationList", setCameraLocation);
                    bd.putString("camID", cd.camId);
                    bd.putDouble("latitude", Latitude);
                    bd.putDouble("longitude", Longitude);

                    intentService.putExtra("bundle", bd);
                    startService(intentService);
                }
            }

        });
    }

    private double getRadius() {
        // Empty text gives 50. Text that does not parse as a double also gives 50.
        double result = 50;
        // Any text that parses, negative or zero included, is returned unchanged. For example
        // "120" gives 120.0 and "abc" gives 50.
        if (!radiusText.getText().toString().equals("")) {
            try {
                result = Double.valueOf(radiusText.getText().toString());
            } catch (NumberFormatException e) {
                result = 50;
            }
        }
        return result;
    }

    private void setLatitudeAndLongitudeText(double latitude, double longitude) {
        latitudeText.setText(String.valueOf(latitude));
        longitudeText.setText(String.valueOf(longitude));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 24, from the map screen, is handled. A null data intent leaves the
        // coordinates and the map unchanged.
        switch (requestCode) {
            case 24:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // A missing key reads as 0 here, so the update and start buttons would then
                    // report missing location data.
                    setLatitudeAndLongitudeText
                            (bundle.getDouble("LATITUDE", DEFAULT_VALUE),
                                    bundle.getDouble("LONGITUDE", DEFAULT_VALUE));
                    Latitude = bundle.getDouble("LATITUDE", DEFAULT_VALUE);
                    Longitude = bundle.getDouble("LONGITUDE", DEFAULT_VALUE);

                    Location location = new Location(cd.camId);
                    location.setLatitude(Latitude);
                    location.setLongitude(Longitude);

                    drawMarker(location);
                    findViewById(R.id.push_update).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void saveData(String Geofencingname, float latitude, float longitude) {
        // Each camera has its own preference file, named by its id, holding just the two floats
        // "latitude" and "longitude".
        SharedPreferences sharedPreferences = getSharedPreferences(Geofencingname, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putFloat("latitude", latitude);
        editor.putFloat("longitude", longitude);

        // commit writes to storage before returning, and only after that is the update button
        // hidden.
        editor.commit();
        findViewById(R.id.push_update).setVisibility(View.GONE);
        Toast.makeText(this, "change setting success", Toast.LENGTH_SHORT).show();
    }

    private void readData(String Geofencingname) {
        SharedPreferences sharedPreferences = getSharedPreferences(Geofencingname, Activity.MODE_PRIVATE);
        // The floats are widened to double. A camera with nothing saved gets 0.0 for both, which
        // the rest of the class treats as unset.
        Latitude = sharedPreferences.getFloat("latitude", 0.0f);
        Longitude = sharedPreferences.getFloat("longitude", 0.0f);
    }

    private void removeData(String Geofencingname) {
        SharedPreferences sharedPreferences = getSharedPreferences(Geofencingname, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // clear removes every key in this camera's file, not just the two coordinates.
        editor.clear();
        editor.commit();
        mMap.clear();
        geofenceAddress.setText("");
        findViewById(R.id.push_update).setVisibility(View.GONE);
        Latitude = 0;
        Longitude = 0;
        Toast.makeText(this, "remove setting success", Toast.LENGTH_SHORT).show();
    }

    /**
     * For each slot 0–49, the stored id is compared with every camera in the shared list. Each
     * match is added in slot order, along with its saved coordinates. An empty slot reads as its
     * own index, for example "7", so it matches only a camera whose id is that text. Example: slot
     * "3" holds camA, and camA is known with saved 1.5 and 2.5, so camA and "1.5,2.5" are added.
     */
    private void readCameras() {
        setCameraList = new ArrayList<>();
        setCameraLocation = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("cameras", Activity.MODE_PRIVATE);
        // The slot list has a fixed size of 50 keys, "0" to "49", and saveCameras and
        // removeCameras use the same range.
        for (int i = 0; i < 50; i++) {
            for (int j = 0; j < shareData.camDataArrayList.size(); j++) {
                if (sharedPreferences.getString(String.valueOf(i), String.valueOf(i)).equals(shareData.camDataArrayList.get(j).camId)) {
                    setCameraList.add(shareData.camDataArrayList.get(j));

                    SharedPreferences sharedCamera = getSharedPreferences(shareData.camDataArrayList.get(j).camId, Activity.MODE_PRIVATE);
                    setCameraLocation.add(String.valueOf(sharedCamera.getFloat("latitude", 0.0f)) + "," +
                            String.valueOf(sharedCamera.getFloat("longitude", 0.0f)));
                    Log.e("Eric", "camId" + shareData.camDataArrayList.get(j).camId + " ," + String.valueOf(sharedCamera.getFloat("latitude", 0.0f)) + "," +
                            String.valueOf(sharedCamera.getFloat("longitude", 0.0f)));
                }
            }
            Log.e("Eric", "" + sharedPreferences.getString(String.valueOf(i), String.valueOf(i)));
        }
        Log.e("Eric", "setCamera count = " + setCameraList.size());
    }

    /**
     * A slot whose value equals its own key is empty. At the first empty slot i, the inner loop
     * checks all 50 keys for camId, and isAdd ends true only if none holds it; then camId is
     * written to slot i. If an occupied slot holding camId comes before any empty one, the outer
     * loop stops without writing. Example: slot 0 is camA and slot 1 is empty, so saving camB
     * writes "1" → camB.
     */
    private void saveCameras(String camId) {
        boolean isAdd = false;
        SharedPreferences sharedPreferences = getSharedPreferences("cameras", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = 0; i < 50; i++) {
            if (sharedPreferences.getString(String.valueOf(i), String.valueOf(i)).equals(String.valueOf(i))) {
                for (int k = 0; k < 50; k++) {
                    // A missing key k reads as String.valueOf(i) here, not k, so empty keys never
                    // match a normal camera id.
                    if (sharedPreferences.getString(String.valueOf(k), String.valueOf(i)).equals(camId)) {
                        isAdd = false;
                        break;
                    } else {
                        isAdd = true;
                    }
                }
                if (isAdd) {
                    editor.putString(String.valueOf(i), camId);
                    Log.e("Eric", "add camId = " + camId);
                    break;
                }
            } else if (sharedPreferences.getString(String.valueOf(i), String.valueOf(i)).equals(camId)) {
                break;
            }
        }
        editor.commit();
    }

    /**
     * Every slot whose id matches, ignoring case, is removed, so duplicates go too. A removed key
     * then reads as its own index, so saveCameras sees it as empty.
     */
    private void removeCameras(String camId) {
        SharedPreferences sharedPreferences = getSharedPreferences("cameras", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = 0; i < 50; i++) {
            if (sharedPreferences.getString(String.valueOf(i), String.valueOf(i)).equalsIgnoreCase(camId)) {
                editor.remove(String.valueOf(i));
                Log.e("Eric", "Delete cam: " + camId);
            }

        }
        editor.commit();
    }


    /**
     * Builds a dialog where OK runs the given listener and Cancel just closes it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Both EasyPermissions callbacks only write to the log.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i("ClementDebug", "onPermissionsGranted: ");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("ClementDebug", "onPermissionsDenied: ");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener in case no location fix arrived while the activity was open.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    private GoogleMap mMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With neither provider enabled, no updates are requested, but the saved marker below is
        // still drawn.
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            // no network provider is enabled
            Log.i("ClementDebug", "getCurrentLocation: enable fail.");
        } else {

            if (isNetworkEnabled) {

                // Returning here also skips drawing the stored marker below. The GPS request
                // further down has its own check.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i("ClementDebug", "getCurrentLocation: not permission");
                    return;
                }
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);

            }

            // GPS updates need fine permission specifically. Coarse permission alone is enough
            // only for the network request above.
            if (isGPSEnabled && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
            }
        }
        // The saved point is drawn only when both coordinates are nonzero, the same rule the
        // buttons use.
        if (Longitude != 0 && Latitude != 0) {
            Location location = new Location(cd.camId);
            location.setLatitude(Latitude);
            location.setLongitude(Longitude);
            if (location != null) {
                drawMarker(location);
            }
        }
    }


    /**
     * Does nothing until onMapReady has stored mMap. Otherwise it clears the map and looks up the
     * point's first address line, using "cannot find address..." if none is found. It writes that
     * text into the address field, shows a marker with its info window, adds a circle and zooms
     * in.
     */
    private void drawMarker(Location location) {
        if (mMap != null) {
            String returnAddress = "cannot find address...";
            mMap.clear();
            LatLng gps = new LatLng(location.getLatitude(), location.getLongitude());
            // The circle's radius is fixed at 100 meters, not taken from getRadius. The fill is
            // ARGB 0x40FF0000, a quarter-opaque red, with no visible outline.
            CircleOptions circleOptions = new CircleOptions().center(gps).radius(100)
                    .fillColor(0x40FF0000).strokeColor(Color.TRANSPARENT).strokeWidth(2);
            Geocoder gc = new Geocoder(this, Locale.getDefault());
            List<Address> lstAddress = null;
            try {
                lstAddress = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!(lstAddress == null || lstAddress.size() == 0)) {
                returnAddress = lstAddress.get(0).getAddressLine(0);
            }
            Log.e("Eric", "Address: " + returnAddress);
            // Replaces whatever the user typed with the looked-up address or the fallback text, so
            // after the address button the field shows the address that was resolved.
            geofenceAddress.setText(returnAddress);
            LocationInfoAdapter adapter = new LocationInfoAdapter(this);
            mMap.setInfoWindowAdapter(adapter);
            mMap.addMarker(new MarkerOptions().position(gps).title(returnAddress)).showInfoWindow();
            mMap.addCircle(circleOptions);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gps, 17));    // Adjust Zoom size 17.
        }
    }

}
