package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap: draws nothing, but writes each added marker as a line
 * "title (latitude, longitude)" into its fragment's text view.
 */
public class GoogleMap {

    private final TextView text;

    GoogleMap(TextView text) {
        this.text = text;
    }

    /** Adds a marker line to the fragment's text. */
    public Marker addMarker(MarkerOptions options) {
        LatLng position = options.getPosition();
        if (text.length() > 0) {
            text.append("\n");
        }
        text.append(options.getTitle() + " (" + position.latitude + ", " + position.longitude + ")");
        return new Marker();
    }

    /** Accepted and ignored: the text map has no camera. */
    public void animateCamera(CameraUpdate update) {
    }
}
