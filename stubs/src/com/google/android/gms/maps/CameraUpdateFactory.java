package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Maps' CameraUpdateFactory: makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Makes a move to a camera position. */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // The position is dropped here; the library's update carries it.
        return new CameraUpdate();
    }
}
