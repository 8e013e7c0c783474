package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition: where the camera looks and how close.
 */
public class CameraPosition {

    /** The point at the centre. */
    public final LatLng target;

    /** The zoom level. */
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Builds a camera position.
     */
    public static class Builder {

        private LatLng target;
        private float zoom;

        /** Sets the point at the centre. Returns this builder. */
        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** Sets the zoom level. Returns this builder. */
        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Makes the camera position. */
        public CameraPosition build() {
            // A null target is kept here; the library throws on it.
            return new CameraPosition(target, zoom);
        }
    }
}
