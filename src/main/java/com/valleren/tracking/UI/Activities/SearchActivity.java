/*
 * Searches for shipments by tracking code and shows the results in a fragment. Pressing the
 * keyboard's search action starts MyAsyncTask, which shows a "searching" progress layout and calls
 * getTracking. getTracking queues a Retrofit request with the code and a language id. On a
 * successful answer the result list replaces trackingList and leads either to an empty-result
 * alert or to a MainTrackingFragment built with the list as an argument. Every error path resets
 * the list to empty and shows a toast. trackingList is saved with the instance state, and onCreate
 * uses the saved copy to rebuild the fragment after recreation. A tapped item arrives through
 * onListClick and opens SearchDetailsActivity.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.valleren.tracking.UI.Fragments.MainTrackingFragment;
import com.valleren.tracking.UI.Interfaces.OnFragmentInteractionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * onListClick is the OnFragmentInteractionListener method implemented here; it turns a chosen
 * Tracking into a detail screen.
 */
public class SearchActivity extends AppCompatActivity implements OnFragmentInteractionListener{

    //Variables - EditText
    private EditText editViewSearch;

    //Variables - TextView
    private TextView textViewLoading;

    //Variables - LinearLayout
    private LinearLayout layout_progress_search;

    //Variables - boolean
    private boolean isTablet;

    //Variables - String
    private String trackingCode;

    //Variables - List
    private List<Tracking> trackingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindUI();
        setToolbar();
        // setTablet has to run before the restore block below, because loadFragment puts isTablet
        // into the fragment's arguments.
        setTablet();

        // After recreation, a saved list, even an empty one, rebuilds the result fragment. A null
        // list, saved before any search finished, shows nothing.
        if (savedInstanceState != null) {
            trackingList = (List<Tracking>) savedInstanceState.getSerializable("trackingList");
            if (trackingList != null) {
                loadFragment(new MainTrackingFragment());
            }
        }

        editViewSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled. Returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // toString returns the current text even when the field is empty, so an empty
                    // code is passed on to the request.
                    trackingCode = v.getText().toString();
                    if (trackingCode != null) {
                        new MyAsyncTask().execute();
                    }

                    //Ocultar el teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editViewSearch.getWindowToken(), 0);

                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * CONFIGURACIÓN DE VISTAS
     */
    private void bindUI(){
        editViewSearch = findViewById(R.id.editViewSearch);

        layout_progress_search = findViewById(R.id.layout_progress_search);
        // The loading label is looked up inside the progress layout, so that layout has to be
        // found first.
        textViewLoading = layout_progress_search.findViewById(R.id.textViewLoading);
    }

    /**
     * CONFIGURACIÓN DEL TOOLBAR
     */
    private void setToolbar(){
        Toolbar toolbar_search_into = findViewById(R.id.toolbar_search_into);

        // The toolbar has to be installed with setSupportActionBar before getSupportActionBar is
        // used; without it those calls would run on null.
        setSupportActionBar(toolbar_search_into);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_search_into.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow closes this activity, returning to the screen below it in
                // the back stack.
                finish();
            }
        });

    }

    /**
     * CONFIGURACIÓN DEL FRAGMENT
     */
    private void loadFragment(final Fragment fragmentTracking) {
        // The arguments carry the mode constant, the tablet flag and the current result list into
        // the new fragment.
        Bundle bundle= new Bundle();
        bundle.putInt("typeFragment", Util.SWITCH_TO_SEARCH);
        bundle.putBoolean("isTablet", isTablet);
        bundle.putSerializable("trackingList", (Serializable) trackingList);
        fragmentTracking.setArguments(bundle);

        // replace swaps out any fragment already in the container, so each new search shows a
        // single result fragment.
        // The answer may arrive after the state is saved or the screen is gone, so state loss is allowed.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_search, fragmentTracking).commitAllowingStateLoss();
    }

    /**
     * VALIDAMOS SI EL DISPOSITIVO ES PEQUEÑO O GRANDE
     */
    private void setTablet(){
        // The flag is true only when the layout Android chose contains a view with this id, so the
        // screen size decision comes from the layout resources.
        isTablet = findViewById(R.id.isTabletSearch) != null;
    }

    /**
     * MÉTODO PARA OBTENER EL TRACKING POR CÓDIGO
     */
    private void getTracking(){
        // The snake_case naming policy maps JSON keys such as tracking_code to camelCase fields
        // such as trackingCode.
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //Obtener lenguaje de dispositivo
        int idLanguage = 0;
        // Spanish device locales send the Spanish id and every other language sends the English one,
        // matching the ids sent by the password recovery request.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("es")){
            idLanguage = Util.LANGUAGE_SPANISH;
        } else {
            idLanguage = Util.LANGUAGE_ENGLISH;
        }

        // enqueue returns at once. On Android, Retrofit runs the callbacks on the main thread, so
        // they can change views directly.
        ITrackingService iTrackingService = retrofit.create(ITrackingService.class);
        iTrackingService.getTrackingByCode(trackingCode, idLanguage).
                enqueue(new Callback<TrackingJson>() {
                    @Override
                    public void onResponse(Call<TrackingJson> call, Response<TrackingJson> response) {
                        switch (response.code()){
                            case 200:
                                TrackingJson trackingJson = response.body();
                                if (trackingJson.getSuccess()){
                                    // The new list is stored before its size is checked, because
                                    // the check and loadFragment both read the field.
                                    setTracking(trackingJson.getTrackings());
                                    layout_progress_search.setVisibility(View.GONE);
                                    // An empty successful result shows an alert instead of loading
                                    // a fragment with no rows.
                                    if (trackingList.size() == 0) {
                                        showInfoAlert();
                                    } else {
                                        loadFragment(new MainTrackingFragment());
                                    }

                                } else {
                                    // When the server reports failure, the list is emptied and the
                                    // server's message is shown after "Error: ".
                                    setTracking(new ArrayList<Tracking>());
                                    layout_progress_search.setVisibility(View.GONE);
                                    Toast.makeText(SearchActivity.this,
                                            "Error: " + trackingJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            // Error statuses also empty the list, so state saved after a failed
                            // search restores an empty list and onCreate rebuilds an empty
                            // fragment.
                            case 401:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_401), Toast.LENGTH_LONG).show();
                                break;

                            case 404:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_404), Toast.LENGTH_LONG).show();
                                break;

                            case 501:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_501), Toast.LENGTH_LONG).show();
                                break;

                            case 503:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_503), Toast.LENGTH_LONG).show();
                                break;

                            case 408:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG).show();
                                break;

                            case 504:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG).show();
                                break;

                            // Any status without a case of its own, for example 500, shows the
                            // generic app_error_code_000 text.
                            default:
                                setTracking(new ArrayList<Tracking>());
                                layout_progress_search.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this,
                                        "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackingJson> call, Throwable t) {
                        // A network or conversion failure is handled like an unknown status: the
                        // list is emptied and the generic error is shown.
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_search.setVisibility(View.GONE);
                        Toast.makeText(SearchActivity.this,
                                "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * SETEAR VALORES A UNA LISTA
     * @param list
     */
    private void setTracking(List<Tracking> list){
        //Limpiamos la lista anterior
        if (trackingList != null) {
            // The previous list is emptied before the field is pointed at the new one. On the
            // first search the field is null and nothing is cleared.
            trackingList.clear();
        }


        trackingList = list;
    }

    /**
     * MÉTODO PARA MOSTRAR UN INFO ALERT
     */
    private void showInfoAlert(){
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_tracking))
                .setMessage(getString(R.string.app_empty_result))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    @Override
    public void onListClick(Tracking tracking) {
        Intent searchDetailsActivityIntent = new Intent(this, SearchDetailsActivity.class);
        // The chosen tracking is passed under the "tracking" extra and opened with the same slide
        // animations used elsewhere.
        searchDetailsActivityIntent.putExtra("tracking", tracking);
        startActivity(searchDetailsActivityIntent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast to Serializable succeeds only when the concrete list class is serializable, as
        // ArrayList is.
        outState.putSerializable("trackingList", (Serializable) trackingList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onStart and reads the same key onCreate already used. It only resets the
        // field and does not reload the fragment.
        trackingList = (List<Tracking>) savedInstanceState.getSerializable("trackingList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * ASYNC TASK
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            layout_progress_search.setVisibility(View.VISIBLE);
            // onPreExecute runs on the UI thread, so the "searching" label is visible before the
            // request is queued.
            textViewLoading.setText(R.string.searching);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //Iniciar la búsqueda del tracking
            getTracking();

            // doInBackground only queues the request and returns at once, without waiting for the
            // answer.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_search.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.searching);
        }

        /**
         * Nothing happens here because the task ends before the answer arrives. The Retrofit
         * callbacks hide the progress layout.
         */
        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // If the task is cancelled, the progress layout is hidden so it does not stay on
            // screen.
            layout_progress_search.setVisibility(View.GONE);
        }
    }


}
