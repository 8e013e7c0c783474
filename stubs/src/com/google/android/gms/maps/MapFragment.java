package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' MapFragment: a framework fragment whose view is a TextView
 * listing, one line each, the title and position of every marker added to its map.
 */
public class MapFragment extends Fragment {

    private GoogleMap map;
    private OnMapReadyCallback waiting;

    /** Creates the text view that shows the markers. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        map = new GoogleMap(text);
        return text;
    }

    /** Delivers the map to a callback that asked before the view existed. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (waiting != null) {
            OnMapReadyCallback callback = waiting;
            waiting = null;
            callback.onMapReady(map);
        }
    }

    /** Hands the map to the callback: at once if the view exists, else as soon as it does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            // Only the last waiting callback is kept; the library calls every one.
            waiting = callback;
        }
    }
}
