package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: a marker icon, made by
 * {@link BitmapDescriptorFactory}; the text map never draws it.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
