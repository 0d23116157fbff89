package com.cydenex.Geofenceing;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of the geofence marker: the address looked up for the point, wrapped over as many
 * lines as it needs, in the map's usual window frame.
 */
public class LocationInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public LocationInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView address = new TextView(context);
        address.setText(marker.getTitle());
        return address;
    }
}
