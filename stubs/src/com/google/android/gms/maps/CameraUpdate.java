package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' CameraUpdate: a camera move, made by {@link CameraUpdateFactory}.
 */
public class CameraUpdate {

    CameraUpdate() {
    }
}
