package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLng: a latitude and longitude in degrees.
 */
public class LatLng {

    /** Latitude in degrees. */
    public final double latitude;

    /** Longitude in degrees. */
    public final double longitude;

    /** Creates a point. */
    public LatLng(double latitude, double longitude) {
        // Kept as given; the library clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
