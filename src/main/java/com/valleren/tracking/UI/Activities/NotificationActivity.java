/*
 * Opens from a notification's extras, shows its message in a dialog and, if the user agrees, looks
 * up the tracking code through the web API. onCreate restores or reads trackingId, trackingCode
 * and message, then shows the dialog. OK starts MyAsyncTask, which enqueues getTracking's Retrofit
 * call. Its callback opens SearchResultActivity with the results, shows an empty-result alert that
 * leads to SearchMainActivity, or shows an error toast. Cancel goes straight to
 * SearchMainActivity. Every path that leaves the screen passes trackingCode on and finishes this
 * activity, so pressing back does not return here.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valleren.tracking.API.APIServices.ITrackingService;
import com.valleren.tracking.Domain.Json.TrackingJson;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotificationActivity extends AppCompatActivity {


    private String trackingCode;
    private int trackingId;
    private LinearLayout layout_progress_notification;
    private TextView textViewLoading;
    /**
     * Holds the trackings from the last response. It stays null until setTracking first runs.
     */
    private List<Tracking> trackingList;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Empty default, used when there is neither saved state nor extras.
        trackingCode = "";
        if (savedInstanceState != null) {
            trackingId = savedInstanceState.getInt("trackingId");
            trackingCode = savedInstanceState.getString("trackingCode");
            message = savedInstanceState.getString("message");
        }

        // [START handle_data_extras]
        if (getIntent().getExtras() != null) {
            // Extras are read after the saved state, so they win when both exist. trackingId
            // arrives as a string: "42" gives 42, and any value that is not a decimal integer
            // makes Integer.parseInt throw NumberFormatException.
            trackingId = Integer.parseInt(getIntent().getExtras().getString("trackingId"));
            trackingCode = getIntent().getExtras().getString("trackingCode");
            message = getIntent().getExtras().getString("message");
        }
        // [END handle_data_extras]

        bindUI();
        // Must come after bindUI, because the dialog's OK path shows layout_progress_notification.
        showInfoNotification();
    }

    private void bindUI() {
        layout_progress_notification = findViewById(R.id.layout_progress_notification);
        textViewLoading = layout_progress_notification.findViewById(R.id.textViewLoading);
    }

    private void getTracking() {

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Only "es" selects Spanish. Any other language, for example "fr", falls back to English.
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        int languageId = Util.LANGUAGE_ENGLISH;
        if (lang.equals("es"))
            languageId = Util.LANGUAGE_SPANISH;

        ITrackingService trackingService = retrofit.create(ITrackingService.class);


        // Retrofit on Android delivers onResponse and onFailure on the main thread, which is why
        // the callbacks change views and show Toasts directly.
        Call<TrackingJson> call = trackingService.getTrackingByCode(trackingCode, languageId);
        call.enqueue(new Callback<TrackingJson>() {
            @Override
            public void onResponse(Call<TrackingJson> call, Response<TrackingJson> response) {
                // Every branch hides the progress layout. Only a 200 response with success true
                // keeps the server's trackings. All other outcomes replace trackingList with an
                // empty list and show an error toast.
                switch (response.code()) {

                    case 200: // ok

                        TrackingJson json = response.body();

                        // A false success flag is a refusal from the server. It is reported with
                        // the server's own message.
                        if (json.getSuccess()) {

                            setTracking(json.getTrackings());

                            layout_progress_notification.setVisibility(View.GONE);

                            // trackingList was just set to the server's list, so an empty result
                            // shows the alert and any other result moves on to the results screen.
                            if (trackingList.size() == 0) {

                                showInfoAlert();

                            } else {

                                gotoShowTracking();
                            }

                        } else {

                            setTracking(new ArrayList<Tracking>());

                            layout_progress_notification.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Error: " + json.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 401: // unauthorized

                        setTracking(new ArrayList<Tracking>());

                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624224", Toast.LENGTH_LONG).show();
                        break;
                    case 404: // not found

                        setTracking(new ArrayList<Tracking>());

                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624201", Toast.LENGTH_LONG).show();
                        break;
                    case 408: // timeout

                        setTracking(new ArrayList<Tracking>());

                        // The 408 and 504 branches show the same error text.
                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    case 501: // not implemented

                        setTracking(new ArrayList<Tracking>());

                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624202", Toast.LENGTH_LONG).show();
                        break;
                    case 503: // service unavailable

                        setTracking(new ArrayList<Tracking>());

                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624225", Toast.LENGTH_LONG).show();
                        break;
                    case 504: // gateway timeout

                        setTracking(new ArrayList<Tracking>());

                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    default:

                        setTracking(new ArrayList<Tracking>());

                        layout_progress_notification.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Error: 2131624002", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<TrackingJson> call, Throwable t) {

                // Retrofit calls onFailure when no HTTP response could be obtained or the body
                // could not be converted. Both show the same text as the default branch.
                setTracking(new ArrayList<Tracking>());

                layout_progress_notification.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Error: 2131624002", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The old list is cleared before the new one is swapped in, so anything still holding the old
     * reference sees it empty. Passing in the current list would empty it.
     */
    private void setTracking(List<Tracking> trackings) {
        if (trackingList != null)
            trackingList.clear();

        this.trackingList = trackings;
    }


    /**
     * Shown when the lookup succeeds but finds no trackings. OK opens the search screen with the
     * code already filled in.
     */
    private void showInfoAlert() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_tracking))
                .setMessage(getString(R.string.app_empty_result))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(NotificationActivity.this, SearchMainActivity.class);
                        intent.putExtra("trackingCode", trackingCode);
                        startActivity(intent, ActivityOptions.makeCustomAnimation(NotificationActivity.this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());

                        NotificationActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Shows the notification message. OK runs the lookup, and Cancel skips it and goes to the
     * search screen.
     */
    private void showInfoNotification() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_tracking))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new MyAsyncTask().execute();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(NotificationActivity.this, SearchMainActivity.class);
                intent.putExtra("trackingCode", trackingCode);
                startActivity(intent, ActivityOptions.makeCustomAnimation(NotificationActivity.this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());

                NotificationActivity.this.finish();
            }
        })
                .show();

    }

    private void gotoShowTracking() {

        Intent intent = new Intent(NotificationActivity.this, SearchResultActivity.class);
        intent.putExtra("trackingCode", trackingCode);
        // The cast works at runtime only if the List is actually Serializable, as ArrayList is.
        intent.putExtra("trackingList", (Serializable) trackingList);
        startActivity(intent, ActivityOptions.makeCustomAnimation(NotificationActivity.this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());

        NotificationActivity.this.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the three values so that a recreated activity can load them again.
        outState.putInt("trackingId", trackingId);
        outState.putString("trackingCode", trackingCode);
        outState.putString("message", message);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so on recreation the saved values overwrite the ones onCreate
        // took from the extras.
        trackingId = savedInstanceState.getInt("trackingId");
        trackingCode = savedInstanceState.getString("trackingCode");
        message = savedInstanceState.getString("message");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows the loading overlay on the UI thread, then calls getTracking from a background thread.
     * enqueue returns at once, so the result is handled in getTracking's callback and
     * onPostExecute has no work to do.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        public MyAsyncTask() {

        }

        @Override
        protected void onPreExecute() {

            layout_progress_notification.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {

            getTracking();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            layout_progress_notification.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        /**
         * Hides the overlay if the task is cancelled before it runs.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            layout_progress_notification.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(final Void success) {

        }

    }

}
