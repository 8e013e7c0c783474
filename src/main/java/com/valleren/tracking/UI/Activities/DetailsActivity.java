/*
 * Shows the detail entries of one Tracking, taken from the Intent extra "tracking" or from saved
 * state. The detail list is reused from saved state when present; otherwise an AsyncTask shows the
 * progress overlay and queues a Retrofit call for the tracking id and a language id. The callback
 * stores the answer through setDetTracking and, on a 200 status, rebuilds DetTrackingFragment from
 * the Bundle it is given. Every callback path hides the overlay. A click in that fragment comes
 * back through onListClick and opens StepActivity with the tracking and the chosen detail.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class DetailsActivity extends AppCompatActivity implements
        OnFragmentListenerDetTracking {

    /**
     * Set in onCreate from saved state or the Intent, then passed on to the fragment and to
     * StepActivity.
     */
    private Tracking tracking;
    /**
     * Stays null until it is restored or the first answer arrives; onCreate uses that null to
     * choose between reusing the list and fetching it.
     */
    private List<DetTracking> detTrackingList;
    private LinearLayout layout_progress_detail;
    private TextView textViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // On recreation the saved state is used instead of the Intent, so a list that was already
        // loaded is shown again without a network call.
        if (savedInstanceState != null) {
            tracking = (Tracking) savedInstanceState.getSerializable("tracking");
            detTrackingList = (List<DetTracking>) savedInstanceState.getSerializable("detTrackingList");
        } else {
            if (getIntent().getExtras() != null)
                tracking = (Tracking) getIntent().getSerializableExtra("tracking");
        }
        // bindUI has to run before the task starts, since onPreExecute uses layout_progress_detail
        // and textViewLoading.
        bindUI();
        setToolbar();
        // Example: if the screen rotates after the list loaded, the saved list is not null and the
        // fragment is rebuilt at once; if it rotates before the answer came, the list is still
        // null and the fetch runs again.
        if (detTrackingList != null)
            loadDetTracking();
        else
            (new MyAsyncTask()).execute();
    }

    /**
     * Método para el Binding de la UI
     */
    private void bindUI() {
        layout_progress_detail = findViewById(R.id.layout_progress_detail);
        textViewLoading = layout_progress_detail.findViewById(R.id.textViewLoading);
    }

    /**
     * Método para activar la Toolbar como ActionBar
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main_detail);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow ends this activity rather than starting a parent screen.
                finish();
            }
        });
    }

    /**
     * Método para navegar a la Actividad de Búsqueda
     */
    private void goToSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Método para obtener la lista de Detalles de Tracking
     */
    private void getDetTracking() {
        //Modelado
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // A new Gson and Retrofit are built on each call; the lower-case naming policy applies
        // only to fields without @SerializedName, which keep their own key.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The language code is lower-cased and compared with "es": "es" gives LANGUAGE_SPANISH
        // (1), and any other code, such as "en" or "fr", gives LANGUAGE_ENGLISH (2).
        String language = Locale.getDefault().getLanguage();
        language = language.toLowerCase();
        int languageId;
        if (language.equals("es")) {
            languageId = Util.LANGUAGE_SPANISH;
        } else {
            languageId = Util.LANGUAGE_ENGLISH;
        }

        ITrackingService service = retrofit.create(ITrackingService.class);
        Call<DetTrackingJson> call = service.getListDetTracking(
                tracking.getTrackingId(),
                languageId);

        // enqueue returns at once; on Android Retrofit delivers the callbacks on the main thread,
        // which is why they may touch views and show Toasts.
        call.enqueue(new Callback<DetTrackingJson>() {
            @Override
            public void onResponse(Call<DetTrackingJson> call, Response<DetTrackingJson> response) {
                // Only the 200 branch calls loadDetTracking; every other status stores an empty
                // list but leaves the content frame as it was, which is empty on a first load.
                switch (response.code()) {
                    case 200:
                        DetTrackingJson detTrackingJson = response.body();
                        // A 200 answer whose success flag is false still builds the fragment, with
                        // an empty list, and shows the message from the body.
                        if (detTrackingJson.getSuccess()) {
                            setDetTracking(detTrackingJson.getDetTrackings());
                            loadDetTracking();
                            layout_progress_detail.setVisibility(View.GONE);
                        } else {
                            setDetTracking(new ArrayList<DetTracking>());
                            loadDetTracking();
                            layout_progress_detail.setVisibility(View.GONE);
                            Toast.makeText(DetailsActivity.this, "Error: " + detTrackingJson.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 401:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.empty_4),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 404:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.not_found),
                                Toast.LENGTH_LONG).show();
                        break;
                    // Timeout statuses 408 and 504 show the same request_time text.
                    case 408:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.request_time),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 501:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.not_implemented),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 503:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.service_unavailable),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 504:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.request_time),
                                Toast.LENGTH_LONG).show();
                        break;
                    default:
                        setDetTracking(new ArrayList<DetTracking>());
                        layout_progress_detail.setVisibility(View.GONE);
                        Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.error_generico),
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }

            // A network or conversion failure ends like the default branch: empty list, overlay
            // hidden and a generic error.
            @Override
            public void onFailure(Call<DetTrackingJson> call, Throwable t) {
                setDetTracking(new ArrayList<DetTracking>());
                layout_progress_detail.setVisibility(View.GONE);
                Toast.makeText(DetailsActivity.this, "Error: " + getString(R.string.error_generico),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Método para asignar la lista de Detalles de Tracking
     *
     * @param detTrackingList-List<DetTracking>
     */
    private void setDetTracking(List<DetTracking> detTrackingList) {
        // The old list is emptied in place before the field points to the new one, so any object
        // still holding the old reference sees an empty list.
        if (this.detTrackingList != null)
            this.detTrackingList.clear();
        this.detTrackingList = detTrackingList;
    }

    /**
     * Método para cargar el Fragmento de Detalles de Tracking
     */
    private void loadDetTracking() {
        //Crear Fragmento
        Fragment fragment = new DetTrackingFragment();
        //Bundle para enviar Objetos
        Bundle args = new Bundle();
        // The fragment gets the tracking and the list under the keys "tracking" and "detTracking".
        args.putSerializable("tracking", tracking);
        // List itself is not Serializable, so this cast works only when the runtime list class is,
        // as ArrayList is; any other class would throw ClassCastException.
        args.putSerializable("detTracking", (Serializable) detTrackingList);
        //Enviar detTrackingList
        fragment.setArguments(args);
        //Navegar al Fragment
        // replace swaps out any earlier detail fragment, so repeated loads never stack fragments.
        // The answer may arrive after the state is saved or the screen is gone, so state loss is allowed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_detail, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Returning true makes the inflated option_menu appear in the toolbar.
        menuInflater.inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed by returning true; any other item, such as home, goes to the
        // superclass.
        if (id == R.id.option_menu_search)
            goToSearch();
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onListClick(DetTracking detTracking) {
        // The tracking and the clicked detail go to StepActivity as extras, with the same slide
        // animation used elsewhere.
        Intent intent = new Intent(this, StepActivity.class);
        intent.putExtra("tracking", tracking);
        intent.putExtra("detTracking", detTracking);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right);
        startActivity(intent, options.toBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those read back in onCreate and onRestoreInstanceState.
        outState.putSerializable("tracking", tracking);
        outState.putSerializable("detTrackingList", (Serializable) detTrackingList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate and reads the same keys that onCreate already read; the
        // fragment was already built from onCreate's values.
        tracking = (Tracking) savedInstanceState.getSerializable("tracking");
        detTrackingList = (List<DetTracking>) savedInstanceState.getSerializable("detTrackingList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * An inner class, so it can reach the activity's views and getDetTracking.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step, so the overlay is visible while
            // the request is queued.
            layout_progress_detail.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //Cargar la información
            getDetTracking();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            layout_progress_detail.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling the task only hides the overlay.
            layout_progress_detail.setVisibility(View.GONE);
        }
    }
}
