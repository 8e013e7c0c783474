package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions: the title and position of a marker to add.
 */
public class MarkerOptions {

    private LatLng position;
    private String title;

    /** Accepted and ignored: the text map shows no icons. Returns these options. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Sets where the marker goes. Returns these options. */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Sets the marker's title. Returns these options. */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Returns the position set. */
    public LatLng getPosition() {
        return position;
    }

    /** Returns the title set. */
    public String getTitle() {
        return title;
    }
}
