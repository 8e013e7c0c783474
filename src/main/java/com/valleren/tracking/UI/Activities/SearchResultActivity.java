/*
 * Shows the results of a tracking search inside MainTrackingFragment and opens a details screen
 * when an item is picked. onCreate takes the code and list from the intent extras, lets saved
 * state override them and replaces nulls with an empty code and list. It then sets up the toolbar,
 * detects a tablet layout and loads the fragment with the list in its arguments. The fragment
 * reports picks through onListClick, and the code and list are saved and restored under the same
 * keys as the extras.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Fragments.MainTrackingFragment;
import com.valleren.tracking.UI.Interfaces.OnFragmentInteractionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    //Fields and Views
    private String trackingCode;
    private List<Tracking> trackingList;
    private boolean isTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        //Gets params
        if (getIntent().getExtras() != null) {
            trackingCode = getIntent().getExtras().getString("trackingCode");
            trackingList = (List<Tracking>) getIntent().getSerializableExtra("trackingList");
        }

        //Restore values
        if (savedInstanceState != null) {
            // Saved state is read after the extras, so a recreated activity keeps the values it
            // saved, not the launch values.
            trackingCode = savedInstanceState.getString("trackingCode");
            trackingList = (List<Tracking>) savedInstanceState.getSerializable("trackingList");
        }

        //Initializing values
        if (trackingCode == null) {
            trackingCode = "";
        }
        if (trackingList == null) {
            trackingList = new ArrayList<>();
        }

        setToolbar();
        // setTablet must run before loadFragment because the fragment's arguments carry isTablet.
        setTablet();
        loadFragment(new MainTrackingFragment());
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_search_result);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    //Initializing fragment
    private void loadFragment(Fragment fragment) {
        Bundle args = new Bundle();
        // The fragment receives the list it shows through these arguments.
        args.putInt("typeFragment", Util.SWITCH_TO_SEARCH);
        args.putBoolean("isTablet", isTablet);
        args.putSerializable("trackingList", (Serializable) trackingList);
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame_search_result, fragment)
                .commit();
    }

    private void setTablet() {
        // The tablet layout is recognized by whether it contains the isTabletSearchResult view.
        isTablet = findViewById(R.id.isTabletSearchResult) != null;
    }

    @Override
    public void onListClick(Tracking tracking) {
        Intent i = new Intent(this, SearchResultDetailsActivity.class);
        // Hands the picked item to SearchResultDetailsActivity under the tracking key.
        i.putExtra("tracking", tracking);
        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("trackingCode", trackingCode);
        outState.putSerializable("trackingList", (Serializable) trackingList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        trackingCode = savedInstanceState.getString("trackingCode");
        trackingList = (List<Tracking>) savedInstanceState.getSerializable("trackingList");
        super.onRestoreInstanceState(savedInstanceState);
    }
}
