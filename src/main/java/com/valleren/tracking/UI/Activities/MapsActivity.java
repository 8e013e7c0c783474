/*
 * Shows one custom-icon marker on a Google map and animates the camera to it. onCreate picks the
 * coordinates, first from string resources and then from the launch extras if there are any, and
 * then asks the map fragment for its map. onMapReady places the marker and zooms in when the map
 * is ready. The latitude and longitude fields carry the position between the two calls, so they
 * must be set before getMapAsync is called.
 */
package com.valleren.tracking.UI.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valleren.tracking.R;

public class MapsActivity  extends FragmentActivity implements OnMapReadyCallback {

    MapFragment mapFragment;
    private GoogleMap mMap;
    private float latitude;
    private float longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The resource values are the default position. Float.parseFloat throws
        // NumberFormatException if a resource string is not a number.
        latitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_guayaquil_local_latitude));
        longitude = Float.parseFloat(getString(R.string.fragment_contact_coordinate_guayaquil_local_longitude));

        // Any extras bundle replaces both coordinates. Bundle.getFloat returns 0.0f for a missing
        // key, so a bundle without "latitude" puts the marker at latitude 0.
        if(getIntent().getExtras()!=null) {
            latitude = getIntent().getExtras().getFloat("latitude");
            longitude = getIntent().getExtras().getFloat("longitude");
        }

        //Initializing googleMap
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);

        // onMapReady is called back later with the map, so nothing may use mMap before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker at the given position and move the camera
        LatLng office = new LatLng(latitude, longitude);

        // showInfoWindow opens the title bubble at once, without waiting for a tap on the marker.
        mMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.position))
                .position(office)
                .title("Example Cargo S.A."))
                .showInfoWindow();

        // Zoom 19 is very close, so the view is centred tightly on the marker.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(office)	// Sets the center of the map to the marker
                .zoom(19)			// Sets the zoom
                .build();// Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
