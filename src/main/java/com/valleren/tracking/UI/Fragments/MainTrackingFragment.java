/*
 * Shows a list of tracking records in a RecyclerView under a title chosen by list type, and
 * reports taps on items to the host activity. The type, tablet flag and list come from saved state
 * when it is present, otherwise from the fragment arguments. onSaveInstanceState writes them back
 * under the same three keys. The host must implement OnFragmentInteractionListener, which onAttach
 * checks. An empty list brings up an info dialog each time the fragment starts.
 */
package com.valleren.tracking.UI.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Adapters.TrackingSearchAdapter;
import com.valleren.tracking.UI.Interfaces.OnFragmentInteractionListener;

import java.io.Serializable;
import java.util.List;

public class MainTrackingFragment extends Fragment {

    private View view;
    private int typeFragment;
    private List<Tracking> trackingList;
    private boolean isTablet;

    private TrackingSearchAdapter adapter;

    private OnFragmentInteractionListener mListener;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recycler;
    private TextView titleList;


    public MainTrackingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, so the recreated
        // activity reuses it instead of building a new one.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_tracking, container, false);
        // This default holds only when neither a saved-state nor an argument bundle exists; in
        // that case isTablet also stays false and trackingList stays null.
        typeFragment = Util.SWITCH_TO_ALL;

        if (savedInstanceState != null) {
            typeFragment = savedInstanceState.getInt("typeFragment");
            isTablet = savedInstanceState.getBoolean("isTablet");
            trackingList = (List<Tracking>) savedInstanceState.getSerializable("trackingList");

        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                typeFragment = bundle.getInt("typeFragment");
                isTablet = bundle.getBoolean("isTablet");
                trackingList = (List<Tracking>) bundle.getSerializable("trackingList");
            }
        }

        bindUI();
        setTabLayout();
        // Contact-type lists get no layout manager or adapter, so their recycler stays empty;
        // every other type builds both below.
        if (typeFragment != Util.SWITCH_TO_CONTACT) {
            recycler.setHasFixedSize(true);
            recycler.setItemAnimator(new DefaultItemAnimator());

            // Tablets show two items per row in a grid, phones a single column.
            if (isTablet)
                mLayoutManager = new GridLayoutManager(getContext(), 2);
            else
                mLayoutManager = new LinearLayoutManager(getContext());

            recycler.setLayoutManager(mLayoutManager);
            adapter = new TrackingSearchAdapter(trackingList, R.layout.recycler_view_item, new TrackingSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Tracking item, int position) {
                    // Looks the record up by position in this fragment's own list, the same list
                    // given to the adapter, and passes it to the host.
                    mListener.onListClick(trackingList.get(position));
                }
            });

            recycler.setAdapter(adapter);
        }

        return view;

    }

    private void bindUI() {
        recycler = view.findViewById(R.id.recyclerViewTracking);
    }

    /**
     * Sets upper-case header text for the all, maritime, air and search types; any other type
     * value hides the header entirely.
     */
    private void setTabLayout() {
        titleList = view.findViewById(R.id.titleList);
        titleList.setVisibility(View.VISIBLE);
        if (typeFragment == Util.SWITCH_TO_ALL) {
            titleList.setText(getString(R.string.menu_tracking).toUpperCase());
        } else if (typeFragment == Util.SWITCH_TO_MARITIME) {
            titleList.setText(getString(R.string.menu_maritime).toUpperCase());
        } else if (typeFragment == Util.SWITCH_TO_AIR) {
            titleList.setText(getString(R.string.menu_air).toUpperCase());
        } else if (typeFragment == Util.SWITCH_TO_SEARCH) {
            titleList.setText(getString(R.string.search_title).toUpperCase());
        } else {
            titleList.setVisibility(View.GONE);
        }
    }

    private void showInfoAlert() {
        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.menu_tracking))
                .setMessage(getString(R.string.app_empty_result))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time, not at its first
        // tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment with an empty list shows the dialog
        // again; an empty search also hides its header.
        if (trackingList.size() == 0) {
            showInfoAlert();
            if (typeFragment == Util.SWITCH_TO_SEARCH) {
                titleList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached host is not kept alive by this fragment.
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeFragment", typeFragment);
        outState.putBoolean("isTablet", isTablet);
        // The list must be a Serializable implementation such as ArrayList, or this cast throws.
        outState.putSerializable("trackingList", (Serializable) trackingList);
    }
}
