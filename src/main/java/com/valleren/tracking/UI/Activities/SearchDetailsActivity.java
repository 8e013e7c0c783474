/*
 * Shows the detailed journey of one tracking record, with a Tracking and its list of DetTracking
 * steps as the state shared by every method. onCreate reads both from saved state, or reads just
 * the Tracking from the launching intent. If a list was restored, it rebuilds the detail fragment
 * at once; otherwise it starts a background task that shows a loading panel and queues a Retrofit
 * request. The response callback stores the result through setDetTracking. For a 200 response it
 * also hands the tracking and list to a DetTrackingFragment. Tapping a row opens StepActivity with
 * the tracking and the chosen step, and both fields are saved and restored across recreation.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valleren.tracking.API.APIServices.ITrackingService;
import com.valleren.tracking.Domain.Json.DetTrackingJson;
import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Fragments.DetTrackingFragment;
import com.valleren.tracking.UI.Interfaces.OnFragmentListenerDetTracking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchDetailsActivity extends AppCompatActivity implements OnFragmentListenerDetTracking {
    /**
     * Sent along with every fragment build and StepActivity launch; it comes from saved state or
     * from the "tracking" intent extra.
     */
    private Tracking tracking;
    /**
     * Stays null until a list is fetched or restored, and onCreate uses that null check to decide
     * whether a network request is needed.
     */
    private List<DetTracking> detTrackingList;
    /**
     * Made visible by the task's pre-execute step and hidden again by the response or failure
     * callback.
     */
    private LinearLayout layout_progress_search_detail;
    private TextView textViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_details);

        // Get the arguments from the saved state or the intent
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so a recreated screen keeps the list it already
            // loaded.
            tracking = (Tracking) savedInstanceState.getSerializable("tracking");
            detTrackingList = (List<DetTracking>) savedInstanceState.getSerializable("detTrackingList");
        } else if (getIntent().getExtras() != null) {
            tracking = (Tracking) getIntent().getSerializableExtra("tracking");
        }

        // Must run before the task starts, because onPreExecute uses the panel and text views
        // bound here.
        bindUI();
        setToolbar();

        // Load the view
        if (detTrackingList != null) {
            // A restored list is reused, so a rotation does not send a second request.
            loadDetTracking();
        } else {
            new MyAsyncTask().execute();
        }
    }

    /**
     * Method to bind the UI elements
     */
    private void bindUI() {

        // Get the values of the layout_progress_search_detail
        layout_progress_search_detail = findViewById(R.id.layout_progress_search_detail);
        // Looked up inside the panel, not the whole layout.
        textViewLoading = layout_progress_search_detail.findViewById(R.id.textViewLoading);
    }

    /**
     * Method used to configure the Toolbar
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_search_details);
        setSupportActionBar(toolbar);
        // Not null here, since setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow only finishes this screen, returning to whatever is beneath it on
                // the back stack.
                SearchDetailsActivity.this.finish();
            }
        });
    }

    /**
     * Method that queries for the detailed tracking journey in the REST API
     */
    private void getDetTracking() {
        // Maps snake_case JSON keys to camelCase fields; for example, a field named trackingId is
        // filled from the key "tracking_id".
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Any language other than Spanish gets English.
        int language = (Locale.getDefault().getLanguage().toLowerCase().equals("es")) ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;
        ITrackingService trackingService = retrofit.create(ITrackingService.class);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change views and show toasts directly.
        Call<DetTrackingJson> call = trackingService.getListDetTracking(tracking.getTrackingId(), language);
        call.enqueue(new Callback<DetTrackingJson>() {
            @Override
            public void onResponse(Call<DetTrackingJson> call, Response<DetTrackingJson> response) {
                // Only a 200 rebuilds the fragment; every other code empties the list and hides
                // the panel but leaves the current fragment area as it was.
                switch (response.code()) {
                    case 200:
                        DetTrackingJson detTrackingJson = response.body();
                        // A 200 whose body reports no success still builds the fragment, with an
                        // empty list, and shows the server's message.
                        if (detTrackingJson.getSuccess()) {
                            setDetTracking(detTrackingJson.getDetTrackings());
                            loadDetTracking();
                            layout_progress_search_detail.setVisibility(View.GONE);
                        } else {
                            setDetTracking(new ArrayList<>());
                            loadDetTracking();
                            layout_progress_search_detail.setVisibility(View.GONE);
                            Toast.makeText(SearchDetailsActivity.this, "Error: " + detTrackingJson.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 503:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624225", Toast.LENGTH_LONG).show();
                        break;
                    case 501:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624202", Toast.LENGTH_LONG).show();
                        break;
                    case 404:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624201", Toast.LENGTH_LONG).show();
                        break;
                    case 401:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624224", Toast.LENGTH_LONG).show();
                        break;
                    // 408 and 504 show the same message text.
                    case 408:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    case 504:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    // Any other code, such as 500 or another 4xx, shows the same message as a
                    // transport failure.
                    default:
                        setDetTracking(new ArrayList<>());
                        layout_progress_search_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchDetailsActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<DetTrackingJson> call, Throwable t) {
                // Runs when no HTTP response was obtained, such as a network error, or when the
                // body could not be converted.
                setDetTracking(new ArrayList<>());
                layout_progress_search_detail.setVisibility(View.GONE);
                Toast.makeText(SearchDetailsActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Setter for the Detailed Tracking List
     * @param detTrackingList the new detailed tracking list
     */
    private void setDetTracking(List<DetTracking> detTrackingList) {
        // Empties the old list object in place before the field points at the new one, so anything
        // still holding the old reference sees it empty.
        if (this.detTrackingList != null) {
            this.detTrackingList.clear();
        }
        this.detTrackingList = detTrackingList;
    }

    private void loadDetTracking(){
        DetTrackingFragment fragment = new DetTrackingFragment();
        Bundle args = new Bundle();
        args.putSerializable("tracking", tracking);
        // The cast requires the stored list to be Serializable; the ArrayList instances created in
        // this class are.
        args.putSerializable("detTracking", (Serializable) detTrackingList);
        fragment.setArguments(args);
        // replace leaves a single fragment in the frame, even when this is called again after a
        // restore.
        // The answer may arrive after the state is saved or the screen is gone, so state loss is allowed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_search_details, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onListClick(DetTracking detTracking) {
        Intent i = new Intent(this, StepActivity.class);
        i.putExtra("tracking", tracking);
        i.putExtra("detTracking", detTracking);
        // The two animation resources set how this transition into StepActivity is animated.
        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate and onRestoreInstanceState.
        outState.putSerializable("tracking", tracking);
        // A null list is saved as null, so a screen recreated before any answer arrives fetches
        // again.
        outState.putSerializable("detTrackingList", (Serializable) detTrackingList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys onCreate already read, so the fields end up with the values they
        // were recreated with.
        tracking = (Tracking) savedInstanceState.getSerializable("tracking");
        detTrackingList = (List<DetTracking>) savedInstanceState.getSerializable("detTrackingList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * doInBackground only queues the call and returns at once. onPostExecute therefore runs before
     * the answer arrives, and hiding the panel is left to the Retrofit callbacks.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            layout_progress_search_detail.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {

            getDetTracking();

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_search_detail.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Hides the panel; nothing here cancels the queued call, so its callback can still
            // update the screen afterwards.
            layout_progress_search_detail.setVisibility(View.GONE);
        }
    }
}
