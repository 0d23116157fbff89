/*
 * Reads the circle radius (50 when RADIUS is absent) and requests the map asynchronously.
 * onMapReady centres the map on the last known position and installs the tap handler. Each tap
 * stores the point in picked and redraws a single marker and circle. OK returns RESULT_OK with the
 * point only if one was tapped. Otherwise, as with Back, the activity just finishes and the caller
 * receives the default canceled result.
 */
package com.cydenex.Geofenceing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cydenex.mCamView2.R;

/**
 * Picks a geofence centre on the map: a tap places the point with the RADIUS the caller gives
 * drawn around it, and OK returns it as LATITUDE and LONGITUDE.
 */
public class LocationWithMap extends Activity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap mMap;
    /**
     * Null until the first tap. Each later tap replaces it.
     */
    private LatLng picked;
    private double radius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_with_map);
        // The value is passed to CircleOptions.radius, which takes metres.
        radius = getIntent().getExtras().getDouble("RADIUS", 50);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.location_map);
        // onMapReady is called later, once the map is ready, so mMap is not set when onCreate
        // returns.
        mapFragment.getMapAsync(this);

        Button okBtn = (Button) findViewById(R.id.location_map_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tap, setResult is never called, so the caller sees RESULT_CANCELED.
                if (picked != null) {
                    Intent data = new Intent();
                    data.putExtra("LATITUDE", picked.latitude);
                    data.putExtra("LONGITUDE", picked.longitude);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        Button backBtn = (Button) findViewById(R.id.location_map_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The caller opens this screen only with the location permission granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The network provider's last fix is tried first, then GPS. If neither has one, the
            // map keeps its default view.
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null)
                last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null)
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(last.getLatitude(), last.getLongitude()), 17));
        }
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                picked = latLng;
                // Clearing removes the previous marker and circle, so only the current pick is
                // drawn.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(latLng));
                // The fill is red with alpha 0x40 (about a quarter opaque). The stroke is
                // transparent, so its width has no visible effect.
                mMap.addCircle(new CircleOptions().center(latLng).radius(radius)
                        .fillColor(0x40FF0000).strokeColor(Color.TRANSPARENT).strokeWidth(2));
            }
        });
    }
}
