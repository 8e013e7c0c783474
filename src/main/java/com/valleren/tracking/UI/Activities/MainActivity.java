/*
 * Shows the company's trackings after login and routes the menu choices. switchTo opens
 * SearchActivity, puts a ContactFragment in content_frame_main, or stores the list kind in
 * typeFragment and starts MyAsyncTask. The task's getListTracking maps typeFragment to a modality
 * and asks ITrackingService for the list with the company and country kept in PreferencesLogin. A
 * successful answer fills trackingList, and loadFragment hands typeFragment, isTablet and the list
 * to a new MainTrackingFragment in the same frame. onListClick, the OnFragmentInteractionListener
 * method, opens DetailsActivity for one tracking, and logout clears the login preferences and
 * restarts at SearchMainActivity.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import com.valleren.tracking.UI.Fragments.ContactFragment;
import com.valleren.tracking.UI.Fragments.MainTrackingFragment;
import com.valleren.tracking.UI.Interfaces.OnFragmentInteractionListener;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Main screen after login. Shows the trackings of the user's company (all, maritime or air) and
 * the contact screen; the menu also leads to the search and to logout.
 */
public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    //Variables - TextView
    private TextView textViewLoading;

    //Variables - LinearLayout
    private LinearLayout layout_progress_main;

    //Variables - boolean
    private boolean isTablet;

    //Variables - int
    private int typeFragment;

    //Variables - List
    private List<Tracking> trackingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindUI();
        setToolbar();
        setTablet();

        // Every start of this screen shows the full list first, which also starts the first
        // tracking request.
        switchTo(Util.SWITCH_TO_ALL);
    }

    /**
     * CONFIGURACIÓN DE VISTAS
     */
    private void bindUI() {
        layout_progress_main = findViewById(R.id.layout_progress_main);
        textViewLoading = layout_progress_main.findViewById(R.id.textViewLoading);
    }

    /**
     * CONFIGURACIÓN DEL TOOLBAR
     */
    private void setToolbar() {
        Toolbar toolbar_main = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar_main);
        // setSupportActionBar has just run, so the action bar here is the toolbar's; only its
        // title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * VALIDAMOS SI EL DISPOSITIVO ES PEQUEÑO O GRANDE
     */
    private void setTablet() {
        // Only the large-screen layout contains the isTabletMain view.
        isTablet = findViewById(R.id.isTabletMain) != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_main_all:
                switchTo(Util.SWITCH_TO_ALL);
                return true;
            case R.id.menu_main_maritime:
                switchTo(Util.SWITCH_TO_MARITIME);
                return true;
            case R.id.menu_main_air:
                switchTo(Util.SWITCH_TO_AIR);
                return true;
            case R.id.menu_main_contact:
                switchTo(Util.SWITCH_TO_CONTACT);
                return true;
            case R.id.menu_main_search:
                switchTo(Util.SWITCH_TO_SEARCH);
                return true;
            case R.id.menu_main_logout:
                logout();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Muestra la lista, el contacto o la búsqueda según el tipo (Util.SWITCH_TO_*)
     *
     * @param type-int
     */
    private void switchTo(int type) {
        // Search opens over this screen and leaves typeFragment unchanged, so the list shown
        // before stays underneath.
        if (type == Util.SWITCH_TO_SEARCH) {
            startActivity(new Intent(this, SearchActivity.class),
                    ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
        } else if (type == Util.SWITCH_TO_CONTACT) {
            // Contact needs no request, so its fragment is swapped in at once with a plain commit.
            typeFragment = type;
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_main, new ContactFragment()).commit();
        } else {
            // The three list kinds and any other value land here; the kind is stored first because
            // getListTracking and loadFragment read typeFragment later, once the answer has
            // arrived.
            typeFragment = type;
            new MyAsyncTask().execute();
        }
    }

    /**
     * CONFIGURACIÓN DEL FRAGMENT
     */
    private void loadFragment(Fragment fragmentTracking) {
        // The fragment receives the list kind, the screen size flag and the list itself as
        // arguments, under the keys "typeFragment", "isTablet" and "trackingList".
        Bundle bundle = new Bundle();
        bundle.putInt("typeFragment", typeFragment);
        bundle.putBoolean("isTablet", isTablet);
        // The cast holds because Gson builds a List field as an ArrayList, which is Serializable.
        bundle.putSerializable("trackingList", (Serializable) trackingList);
        fragmentTracking.setArguments(bundle);

        // The answer may arrive after the state is saved or the screen is gone, so state loss is allowed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_main, fragmentTracking).commitAllowingStateLoss();
    }

    /**
     * MÉTODO PARA OBTENER LA LISTA DE TRACKINGS DE LA COMPAÑÍA
     */
    private void getListTracking() {
        // The naming policy only affects fields without @SerializedName; all three fields of
        // TrackingJson carry one.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Any language other than Spanish gets English.
        int languageId = Locale.getDefault().getLanguage().toLowerCase().equals("es") ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;

        // Example: typeFragment equal to Util.SWITCH_TO_AIR sends Util.MODALITY_AIR, while
        // SWITCH_TO_ALL or any other value keeps MODALITY_ALL.
        String modality = Util.MODALITY_ALL;
        if (typeFragment == Util.SWITCH_TO_MARITIME) {
            modality = Util.MODALITY_MARITIME;
        } else if (typeFragment == Util.SWITCH_TO_AIR) {
            modality = Util.MODALITY_AIR;
        }

        // Company and country were kept by the login.
        SharedPreferences prefs = getSharedPreferences("PreferencesLogin", MODE_PRIVATE);

        ITrackingService iTrackingService = retrofit.create(ITrackingService.class);
        // Util.getCompanyPrefs and Util.getCountryPrefs take the PreferencesLogin file that
        // LoginActivity's saveOnPreferences fills.
        iTrackingService.getListTracking(Util.getCompanyPrefs(prefs), modality, languageId, Util.getCountryPrefs(prefs)).
                enqueue(new Callback<TrackingJson>() {
                    @Override
                    public void onResponse(Call<TrackingJson> call, Response<TrackingJson> response) {
                        // Only 200 reads the body; every other code hides the progress layout and
                        // shows an "Error: " toast, and codes without a case, such as 500, get the
                        // generic app_error_code_000 text.
                        switch (response.code()) {
                            case 200:
                                TrackingJson trackingJson = response.body();
                                if (trackingJson.getSuccess()) {
                                    // An empty list is still shown; the fragment itself tells the
                                    // user that nothing was found.
                                    trackingList = trackingJson.getTrackings();
                                    // The progress layout is hidden before the swap; each new
                                    // answer replaces whatever fragment is in content_frame_main.
                                    layout_progress_main.setVisibility(View.GONE);
                                    loadFragment(new MainTrackingFragment());
                                } else {
                                    layout_progress_main.setVisibility(View.GONE);
                                    // Unlike the login screen, a 200 with Success false shows the
                                    // server message with the "Error: " prefix.
                                    Toast.makeText(MainActivity.this,
                                            "Error: " + trackingJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 401:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_401), Toast.LENGTH_LONG).show();
                                break;

                            case 404:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_404), Toast.LENGTH_LONG).show();
                                break;

                            case 501:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_501), Toast.LENGTH_LONG).show();
                                break;

                            case 503:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_503), Toast.LENGTH_LONG).show();
                                break;

                            // A 408 timeout shows the same text as a 504 gateway timeout.
                            case 408:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG).show();
                                break;

                            case 504:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG).show();
                                break;

                            default:
                                layout_progress_main.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this,
                                        "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackingJson> call, Throwable t) {
                        // Network errors and answers that could not be converted show the same
                        // generic text as an unknown status code.
                        layout_progress_main.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this,
                                "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Borra los datos del usuario y vuelve a la búsqueda sin dejar pantallas atrás
     */
    private void logout() {
        // Only PreferencesLogin is cleared; PreferencesToken, where LoginActivity reads the device
        // token, is left as it is.
        Util.removeSharedPreferences(getSharedPreferences("PreferencesLogin", MODE_PRIVATE));

        Intent intent = new Intent(this, SearchMainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the current task before
        // SearchMainActivity starts, and finish() also ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
        finish();
    }

    @Override
    public void onListClick(Tracking tracking) {
        // The selected tracking travels as the "tracking" extra.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("tracking", tracking);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    /**
     * ASYNC TASK
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request is queued, so the loading label shows
            // while the answer is pending.
            layout_progress_main.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        /**
         * Runs on a worker thread but only enqueues the call, so it returns almost at once; the
         * callbacks hide the progress layout.
         */
        @Override
        protected Void doInBackground(Void... params) {
            //Cargar la lista de trackings
            getListTracking();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_main.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling the task does not cancel a call already enqueued by getListTracking.
            layout_progress_main.setVisibility(View.GONE);
        }
    }
}
