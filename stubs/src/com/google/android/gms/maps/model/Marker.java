package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a marker added to a map.
 */
public class Marker {

    /**
     * Does nothing: the title already shows in the map's text.
     */
    public void showInfoWindow() {
    }
}
