package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback: told when a map fragment's map can be used.
 */
public interface OnMapReadyCallback {

    /** Called once the map exists. */
    void onMapReady(GoogleMap googleMap);
}
