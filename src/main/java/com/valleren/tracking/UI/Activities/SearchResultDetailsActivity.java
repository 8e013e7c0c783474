/*
 * Shows the detail steps of one tracking record, taking the Tracking from restored state or from
 * the launching Intent. If a restored step list exists it is shown at once; otherwise an AsyncTask
 * shows the progress layout and starts a Retrofit request to the web API. The Retrofit Callback
 * stores the answer through setDetTracking, hides the progress layout and, after a 200 response,
 * shows the list through loadDetTracking in DetTrackingFragment. Tapping a step in the fragment
 * opens StepActivity, and both fields are saved across recreation so a rotated screen reuses the
 * list instead of asking again.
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

public class SearchResultDetailsActivity extends AppCompatActivity implements OnFragmentListenerDetTracking {

    private LinearLayout layout_progress_search_result_detail;
    private TextView textViewLoading;
    private List<DetTracking> detTrackingList;
    private Tracking tracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_details);

        // Restored state wins over the Intent extras, because after recreation the saved list is
        // newer than anything the Intent holds.
        if(savedInstanceState != null){
            tracking = (Tracking) savedInstanceState.getSerializable("tracking");
            detTrackingList = (List<DetTracking>) savedInstanceState.getSerializable("detTrackingList");
        }else if(getIntent().getExtras() != null) {
            tracking = (Tracking) getIntent().getSerializableExtra("tracking");
        }

        bindUI();
        setToolbar();
        // Any non-null list skips the request, even an empty one: after a 404 the list is an empty
        // ArrayList, so a rotation shows an empty fragment rather than calling the API again.
        if(detTrackingList != null)
            loadDetTracking();
        else
            new MyAsyncTask().execute();
    }

    /**
     * doInBackground only enqueues the Retrofit call and returns at once, so onPostExecute runs
     * before the answer arrives. Hiding the progress layout is therefore left to the Callback and
     * to onCancelled.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step, so bindUI must already have set
            // these views.
            layout_progress_search_result_detail.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... progress) {
            getDetTracking();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_search_result_detail.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            layout_progress_search_result_detail.setVisibility(View.GONE);
        }

    }

    /**
     * textViewLoading is looked up inside the progress layout, not in the whole content view.
     */
    private void bindUI(){
        layout_progress_search_result_detail = findViewById(R.id.layout_progress_search_result_detail);
        textViewLoading = layout_progress_search_result_detail.findViewById(R.id.textViewLoading);
    }

    private void setToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar_search_result_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation arrow only closes this activity and does not rebuild the one below it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDetTracking(){
        // Maps Java camelCase fields to snake_case JSON keys, so a field named detTrackings reads
        // the key det_trackings.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Any language other than Spanish gets English.
        int languageId = Locale.getDefault().getLanguage().toLowerCase().equals("es") ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;
        // The request carries the tracking id and the language id chosen above, for example 1
        // versus 2 if those are the constants.
        ITrackingService trackingService = retrofit.create(ITrackingService.class);
        Call<DetTrackingJson> call = trackingService.getListDetTracking(tracking.getTrackingId(),
                languageId);
        // enqueue sends the request on Retrofit's own thread, and on Android the Callback is
        // delivered on the main thread, so it may touch views directly.
        call.enqueue(new Callback<DetTrackingJson>() {

            @Override
            public void onResponse(Call<DetTrackingJson> call, Response<DetTrackingJson> response) {
                DetTrackingJson detTrackingJson = null;
                // Only a 200 response has its body read. Every other status stores an empty list
                // and toasts a message from string resources, and 408 and 504 share the timeout
                // text.
                switch (response.code()){
                    case 200:
                        detTrackingJson = response.body();
                        // The body carries its own success flag, so an HTTP 200 can still be a
                        // failure reported by the server.
                        if(detTrackingJson.getSuccess()){
                            setDetTracking(detTrackingJson.getDetTrackings());
                            loadDetTracking();
                            layout_progress_search_result_detail.setVisibility(View.GONE);
                        }else{
                            // An unsuccessful body still replaces the fragment, showing an empty
                            // list together with the server's message.
                            setDetTracking(new ArrayList<DetTracking>());
                            loadDetTracking();
                            layout_progress_search_result_detail.setVisibility(View.GONE);
                            Toast.makeText(SearchResultDetailsActivity.this,
                            "Error: " + detTrackingJson.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Error statuses set the list but never call loadDetTracking, so whatever
                    // fragment is already in the frame stays there.
                    case 401:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_unauthorized), Toast.LENGTH_LONG).show();
                        break;
                    case 404:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_not_found), Toast.LENGTH_LONG).show();
                        break;
                    case 408:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
                        break;
                    case 501:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_not_implemented), Toast.LENGTH_LONG).show();
                        break;
                    case 503:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_unavailible), Toast.LENGTH_LONG).show();
                        break;
                    case 504:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
                        break;
                        // Catches every status not listed above, for example 500 or 400.
                        default:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_search_result_detail.setVisibility(View.GONE);
                        Toast.makeText(SearchResultDetailsActivity.this,
                                "Error: " + getString(R.string.error_no_type), Toast.LENGTH_LONG).show();
                        break;
                }
            }
            @Override
            public void onFailure(Call<DetTrackingJson> call, Throwable t) {
                setDetTracking(new ArrayList<DetTracking>());
                layout_progress_search_result_detail.setVisibility(View.GONE);
                Toast.makeText(SearchResultDetailsActivity.this,
                "Error: " + getString(R.string.error_no_type), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Empties the previous list object before taking the new reference, and the null check covers
     * the first call, when nothing was loaded yet.
     */
    private void setDetTracking(List<DetTracking> detTrackings){
        if(this.detTrackingList != null)
            this.detTrackingList.clear();
        this.detTrackingList = detTrackings;
    }

    private void loadDetTracking(){
        // A new fragment is built on each call, and it receives the data only through its
        // arguments under the keys "tracking" and "detTracking".
        DetTrackingFragment trackingFragment = new DetTrackingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tracking", tracking);
        // The cast needs the list to be Serializable at run time. ArrayList is, and so the list
        // that Gson returns must be one as well.
        bundle.putSerializable("detTracking", (Serializable) detTrackingList);
        trackingFragment.setArguments(bundle);
        // The answer may arrive after the state is saved or the screen is gone, so state loss is allowed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_search_result_detail, trackingFragment).commitAllowingStateLoss();
    }

    @Override
    public void onListClick(DetTracking detTracking) {
        Intent intent = new Intent(this, StepActivity.class);
        intent.putExtra("tracking", tracking);
        intent.putExtra("detTracking", detTracking);
        // The custom slide animations replace the default transition for this launch only.
        startActivity(intent, ActivityOptions.makeCustomAnimation(this,
                R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("tracking", tracking);
        // If the request is still running, the list is null here, so the recreated activity starts
        // a new request.
        outState.putSerializable("detTrackingList", (Serializable) detTrackingList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys that onCreate already read, and this runs after onStart, so the
        // fields end with the same values.
        tracking = (Tracking) savedInstanceState.getSerializable("tracking");
        detTrackingList = (List<DetTracking>) savedInstanceState.getSerializable("detTrackingList");
        super.onRestoreInstanceState(savedInstanceState);
    }
}
