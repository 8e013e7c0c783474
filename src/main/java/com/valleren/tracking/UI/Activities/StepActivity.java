/*
 * Shows the detail of one tracking movement, fetched from a web API, as a list of labelled rows,
 * and lets the user open the files attached to it as PDFs. onCreate either rebuilds the list from
 * the detail saved in the instance state or starts a task that queues the detail request. The
 * request callback stores the result in detStepTracking and calls loadStepTracking. That method
 * picks the rows by movement id and, for the liquidation-sending movement only, also fills a file
 * list. Tapping a file queues a second request whose Base64 content appViewFile writes under the
 * app's external files folder and hands to a PDF viewer.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valleren.tracking.API.APIServices.ITrackingService;
import com.valleren.tracking.Domain.Json.DetTrackingJson;
import com.valleren.tracking.Domain.Json.TrackingFileJson;
import com.valleren.tracking.Domain.Models.DetTracking;
import com.valleren.tracking.Domain.Models.StepTracking;
import com.valleren.tracking.Domain.Models.TrackingFile;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.valleren.tracking.UI.Adapters.TrackingItemFileAdapter;
import com.valleren.tracking.UI.Adapters.TrackingItemStepAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Two RecyclerViews share the screen: recycler holds the step rows and recyclerFile holds the file
 * rows. The progress overlay and its text are shared by the detail fetch and every file download.
 */
public class StepActivity extends AppCompatActivity {

    private RecyclerView recycler;
    private RecyclerView.LayoutManager mLayoutManager;
    private TrackingItemStepAdapter adapter;

    private RecyclerView recyclerFile;
    private RecyclerView.LayoutManager mLayoutManagerFile;
    private TrackingItemFileAdapter adapterFile;

    /**
     * detTracking is the summary passed in the intent and only supplies the two ids for the
     * request. detStepTracking is the full detail from the server, or an empty DetTracking after a
     * failed request, and it is the only state saved across recreation.
     */
    private DetTracking detTracking;
    private DetTracking detStepTracking;
    /**
     * Replaced by a new list in each matching movement block. It stays null when no movement id
     * matches, and loadStepTracking then substitutes an empty list.
     */
    private List<StepTracking> stepTracking;
    /**
     * Holds the files of the liquidation step. The click handler indexes into this same list by
     * adapter position, so it must be the list the file adapter was given.
     */
    private List<TrackingFile> trackingFiles;

    /**
     * The overlay layout_progress_step is shown while a request is pending, and textViewLoading
     * inside it switches between the loading and download texts.
     */
    private TextView titleListStep;
    private LinearLayout layout_progress_step;
    private TextView textViewLoading;
    /**
     * These are compile-time constants, which lets onRequestPermissionsResult use them as case
     * labels. The two values must differ so the two prompts can be told apart.
     */
    private final int WRITE_EXTERNAL_STORAGE_CODE = 100;
    private final int READ_EXTERNAL_STORAGE_CODE = 101;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        // After recreation, the already loaded detStepTracking comes from the saved state. The
        // detTracking extra is read every time, because getStepTracking reads its ids when the
        // detail was not loaded yet.
        if (savedInstanceState != null) {
            detStepTracking = (DetTracking) savedInstanceState.getSerializable("detStepTracking");
        }
        if (getIntent().getExtras() != null) {
            detTracking = (DetTracking) getIntent().getSerializableExtra("detTracking");
        }
        // Must run before loadStepTracking or the task, because both use the overlay and the title
        // view at once.
        bindUI();
        setToolbar();
        // With a restored detail, the list is rebuilt from memory and no request is sent.
        // Otherwise the detail is fetched.
        if (detStepTracking != null) {
            loadStepTracking();
        } else {
            // The task only shows the overlay and queues the request. The overlay is hidden later
            // by the request callback, not by the task.
            new MyAsyncTask().execute();
        }
    }

    private void bindUI() {
        layout_progress_step = findViewById(R.id.layout_progress_step);
        // textViewLoading is looked up inside the overlay layout, so that layout must contain the
        // textViewLoading id.
        textViewLoading = layout_progress_step.findViewById(R.id.textViewLoading);

        titleListStep = findViewById(R.id.titleListStep);
    }

    /**
     * The up arrow simply finishes this activity. The toolbar title is turned off while
     * titleListStep shows the movement name.
     */
    private void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar_main_step);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    /**
     * onPreExecute runs on the main thread and shows the overlay. doInBackground runs on a worker
     * thread and calls getStepTracking, which only queues the call and returns at once. The
     * response therefore arrives later in the Retrofit callback, not in onPostExecute.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            layout_progress_step.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            getStepTracking();
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            layout_progress_step.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.loading);
        }

        /**
         * When the task is cancelled, the overlay is hidden so the screen is not left blocked.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            layout_progress_step.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(final Void param) {
        }
    }

    /**
     * Builds a new Retrofit client on each call. Gson's LOWER_CASE_WITH_UNDERSCORES policy maps a
     * Java field such as detTrackingId to the JSON key det_tracking_id.
     */
    private void getStepTracking() {
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        final ITrackingService iTracking = retrofit
                .create(ITrackingService.class);
        // The language code sent to the server is Spanish only when the device language is "es",
        // for example with an es_EC locale. Every other language sends English.
        final int idioma;
        if (Locale.getDefault().getLanguage().toLowerCase().equals("es")) {
            idioma = Util.LANGUAGE_SPANISH;
        } else {
            idioma = Util.LANGUAGE_ENGLISH;
        }
        final Call<DetTrackingJson> call;
        // Both ids come from the intent extra, so detTracking must be non-null when a fetch
        // starts.
        call = iTracking.getDetTrackingById(detTracking.getTrackingId(), detTracking.getDetTrackingId(), idioma);
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so these handlers
        // may change views and show Toasts directly.
        call.enqueue(new Callback<DetTrackingJson>() {
            @Override
            public void onResponse(final Call<DetTrackingJson> call, final Response<DetTrackingJson> response) {
                // Every branch hides the overlay. Only a 200 rebuilds the list. When that 200
                // carries success false, an empty detail is loaded so the adapter is still set,
                // and the server's own message is shown.
                switch (response.code()) {
                    case 200:
                        final DetTrackingJson detTrackingJson = response.body();
                        if (detTrackingJson.getSuccess()) {
                            detStepTracking = detTrackingJson.getDetTracking();
                            loadStepTracking();
                            layout_progress_step.setVisibility(View.GONE);
                        } else {
                            detStepTracking = new DetTracking();
                            loadStepTracking();
                            layout_progress_step.setVisibility(View.GONE);
                            Toast.makeText(StepActivity.this, "Error: " + detTrackingJson.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Non-200 codes keep an empty detail in the field without building the list. A
                    // save then stores that empty detail, and a recreated activity builds from it
                    // instead of fetching again.
                    case 401:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_AUTHENTICATION_DENIED), Toast.LENGTH_LONG).show();
                        break;
                    case 404:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_TRACKING_INVALID), Toast.LENGTH_LONG).show();
                        break;
                    case 501:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_UNSUPPORTED_REQUEST), Toast.LENGTH_LONG).show();
                        break;
                    case 408:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_SERVICE_OFFLINE), Toast.LENGTH_LONG).show();
                        break;
                    case 503:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_UPDATE), Toast.LENGTH_LONG).show();
                        break;
                    case 504:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_SERVICE_OFFLINE), Toast.LENGTH_LONG).show();
                        break;
                    // Any status not listed above, for example 500 or 403, shows the generic
                    // failure text.
                    default:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.app_failure), Toast.LENGTH_LONG).show();
                        break;
                }
            }

            // Reached for network errors and for a body Gson cannot parse, not for HTTP error
            // codes.
            @Override
            public void onFailure(final Call<DetTrackingJson> call, final Throwable t) {
                detStepTracking = new DetTracking();
                layout_progress_step.setVisibility(View.GONE);
                Toast.makeText(StepActivity.this, "Error: " + getString(R.string.app_failure), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the step list from detStepTracking. Each movement id selects a set of labelled
     * rows, and most rows are added only when their value is present, meaning a non-empty string
     * or a positive number. The list can therefore end up empty.
     */
    private void loadStepTracking() {
        // The recycler setup and the layout manager are recreated on every call, so calling this
        // again replaces the list on screen.
        recycler = findViewById(R.id.recyclerViewTrackingStep);
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(mLayoutManager);
        titleListStep.setText(detStepTracking.getMovTracking());
        if (detStepTracking.getMovTrackingId() == Util.Cargo_Pick) {
            // Double-brace initialisation: an anonymous ArrayList subclass whose initialiser runs
            // the adds. It reads detStepTracking and getString from the enclosing activity, and
            // rows appear in the order they are added.
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getCargoService())) {
                    add(new StepTracking(getString(R.string.detail_import_step1_service),
                            detStepTracking.getCargoService()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringPickDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step1_date),
                            detStepTracking.getStringPickDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getPackaging())) {
                    add(new StepTracking(getString(R.string.detail_import_step1_packing),
                            detStepTracking.getPackaging()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getContainer())) {
                    add(new StepTracking(getString(R.string.detail_import_step1_container),
                            detStepTracking.getContainer()));
                }
                // Numeric fields use greater than zero as the presence test, so a zero quantity,
                // weight or volume is hidden just like an empty string.
                if (detStepTracking.getQuantity() > 0) {
                    add(new StepTracking(getString(R.string.detail_import_step1_quantity),
                            String.valueOf(detStepTracking.getQuantity())));
                }
                if (detStepTracking.getWeight() > 0) {
                    add(new StepTracking(getString(R.string.detail_import_step1_weight),
                            String.valueOf(detStepTracking.getWeight())));
                }
                // The volume row joins the number and the unit with a space, so a value of 12.5
                // with unit m3 shows as "12.5 m3".
                if (detStepTracking.getCubicMeters() > 0) {
                    add(new StepTracking(getString(R.string.detail_import_step1_volume),
                            String.valueOf(detStepTracking.getCubicMeters()) + " " + detStepTracking.getVolumeUnit()));
                }
            }};
        }
        if (detStepTracking.getMovTrackingId() == Util.Booking_Confirmation) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getStringConfirmationDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_date),
                            detStepTracking.getStringConfirmationDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getBooking())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_booking),
                            detStepTracking.getBooking()));
                }
                // Modality matching MODALITY_MARITIME, ignoring case, shows the carrier row. Any
                // other modality shows the airline row. getModalityBoarding must return non-null
                // here.
                if (detStepTracking.getModalityBoarding().equalsIgnoreCase(Util.MODALITY_MARITIME)) {
                    if (!TextUtils.isEmpty(detStepTracking.getCarrier())) {
                        add(new StepTracking(getString(R.string.detail_import_step2_carrier),
                                detStepTracking.getCarrier()));
                    }
                } else {
                    if (!TextUtils.isEmpty(detStepTracking.getAirline())) {
                        add(new StepTracking(getString(R.string.detail_import_step2_airline),
                                detStepTracking.getAirline()));
                    }
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringDeliveryDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_delivery),
                            detStepTracking.getStringDeliveryDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringDepartureDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_departure),
                            detStepTracking.getStringDepartureDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringArrivalDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_arrival),
                            detStepTracking.getStringArrivalDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getTerminal())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_terminal),
                            detStepTracking.getTerminal()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringCutoffDocument())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_document),
                            detStepTracking.getStringCutoffDocument()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringCutoffPhysical())) {
                    add(new StepTracking(getString(R.string.detail_import_step2_physical),
                            detStepTracking.getStringCutoffPhysical()));
                }
            }};
        }
        if (detStepTracking.getMovTrackingId() == Util.Ecuapass_Transmission) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getStringTransmissionDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step3_date),
                            detStepTracking.getStringTransmissionDate()));
                }
                // The same itinerary value is labelled as the ship for maritime and as the airline
                // for any other modality.
                if (detStepTracking.getModalityBoarding().equalsIgnoreCase(Util.MODALITY_MARITIME)) {
                    if (!TextUtils.isEmpty(detStepTracking.getItinerary())) {
                        add(new StepTracking(getString(R.string.detail_import_step3_ship),
                                detStepTracking.getItinerary()));
                    }
                } else if (!TextUtils.isEmpty(detStepTracking.getItinerary())) {
                    add(new StepTracking(getString(R.string.detail_import_step3_airLine),
                            detStepTracking.getItinerary()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getMrn())) {
                    // Ecuador uses the MRN label. Every other country shows the same value under
                    // the manifest-number label.
                    if (detStepTracking.getCountryId() == Util.COUNTRY_ECUADOR) {
                        add(new StepTracking(getString(R.string.detail_import_step3_mrn),
                                detStepTracking.getMrn()));
                    } else {
                        add(new StepTracking(getString(R.string.detail_import_step3_noManifest),
                                detStepTracking.getMrn()));
                    }
                }
                // This and the next three blocks show the same value under a BL label for maritime
                // and under a guide label for any other modality. Each is skipped when its value
                // is empty.
                if (!TextUtils.isEmpty(detStepTracking.getBlMaster())) {
                    if (detStepTracking.getModalityBoarding().equalsIgnoreCase(Util.MODALITY_MARITIME)) {
                        add(new StepTracking(getString(R.string.detail_import_step3_master_bl),
                                detStepTracking.getBlMaster()));
                    } else {
                        add(new StepTracking(getString(R.string.detail_import_step3_master_guide),
                                detStepTracking.getBlMaster()));
                    }
                }
                if (!TextUtils.isEmpty(detStepTracking.getSequentialMaster())) {
                    if (detStepTracking.getModalityBoarding().equalsIgnoreCase(Util.MODALITY_MARITIME)) {
                        add(new StepTracking(getString(R.string.detail_import_step3_sequential_master_bl),
                                detStepTracking.getSequentialMaster()));
                    } else {
                        add(new StepTracking(getString(R.string.detail_import_step3_sequential_master_guide),
                                detStepTracking.getSequentialMaster()));
                    }
                }
                if (!TextUtils.isEmpty(detStepTracking.getBlHouse())) {
                    if (detStepTracking.getModalityBoarding().equalsIgnoreCase(Util.MODALITY_MARITIME)) {
                        add(new StepTracking(getString(R.string.detail_import_step3_child_bl),
                                detStepTracking.getBlHouse()));
                    } else {
                        add(new StepTracking(getString(R.string.detail_import_step3_child_guide),
                                detStepTracking.getBlHouse()));
                    }
                }
                if (!TextUtils.isEmpty(detStepTracking.getSequentialHouse())) {
                    if (detStepTracking.getModalityBoarding().equalsIgnoreCase(Util.MODALITY_MARITIME)) {
                        add(new StepTracking(getString(R.string.detail_import_step3_sequential_child_bl),
                                detStepTracking.getSequentialHouse()));
                    } else {
                        add(new StepTracking(getString(R.string.detail_import_step3_sequential_child_guide),
                                detStepTracking.getSequentialHouse()));
                    }
                }
            }};
        }
        // This is the only movement that also fills the file list below the step rows.
        if (detStepTracking.getMovTrackingId() == Util.Sending_Liquidation) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getStringSendingDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step4_date),
                            detStepTracking.getStringSendingDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getStringAcceptanceDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step4_acceptance),
                            detStepTracking.getStringAcceptanceDate()));
                }
                // An import tracking type, compared ignoring case, shows the DAI. Every other
                // tracking type shows the DAE. getTrackingType must return non-null.
                if (detStepTracking.getTrackingType().equalsIgnoreCase(Util.TRACKING_CODE_IMPORT)) {
                    if (!TextUtils.isEmpty(detStepTracking.getDAI())) {
                        add(new StepTracking(getString(R.string.detail_import_step4_dai),
                                detStepTracking.getDAI()));
                    }
                } else {
                    if (!TextUtils.isEmpty(detStepTracking.getDAE())) {
                        add(new StepTracking(getString(R.string.detail_import_step4_dae),
                                detStepTracking.getDAE()));
                    }
                }
                if (!TextUtils.isEmpty(detStepTracking.getLiquidation())) {
                    add(new StepTracking(getString(R.string.detail_import_step4_liquidation),
                            detStepTracking.getLiquidation()));
                }
            }};
            // The file recycler gets its own LinearLayoutManager because a layout manager can be
            // attached to only one RecyclerView.
            recyclerFile = findViewById(R.id.recyclerViewTrackingFile);
            recyclerFile.setHasFixedSize(true);
            recyclerFile.setItemAnimator(new DefaultItemAnimator());
            mLayoutManagerFile = new LinearLayoutManager(this);
            recyclerFile.setLayoutManager(mLayoutManagerFile);
            // A null file list becomes an empty one, so the adapter and the click lookup never see
            // null.
            if (detStepTracking.getFiles() == null) {
                trackingFiles = new ArrayList<>();
            } else {
                trackingFiles = detStepTracking.getFiles();
            }
            adapterFile = new TrackingItemFileAdapter(trackingFiles, R.layout.recycler_view_item_file, new TrackingItemFileAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final TrackingFile file, final int position) {
                    // Each tap starts its own download task for the file at the tapped position.
                    new MyAsyncTaskFile(trackingFiles.get(position)).execute();
                }
            });
            recyclerFile.setAdapter(adapterFile);
        }
        // Date, capacity and observation rows, each shown only when its text is non-empty.
        if (detStepTracking.getMovTrackingId() == Util.Type_Capacity) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step5_date),
                            detStepTracking.getDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getCapacity())) {
                    add(new StepTracking(getString(R.string.detail_import_step5_capacity),
                            detStepTracking.getCapacity()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getObservationCapacity())) {
                    add(new StepTracking(getString(R.string.detail_import_step5_Observation),
                            detStepTracking.getObservationCapacity()));
                }
            }};
        }
        // A single optional date row. When the date is empty, the list stays empty and the info
        // dialog appears.
        if (detStepTracking.getMovTrackingId() == Util.Entry_Documents) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getStringEntryDocumentsDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step6_date),
                            detStepTracking.getStringEntryDocumentsDate()));
                }
            }};
        }
        // The DAI row here has no import or export split, unlike the liquidation-sending block.
        if (detStepTracking.getMovTrackingId() == Util.Scope_Liquidation) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getStringScopeDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step7_date),
                            detStepTracking.getStringScopeDate()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getDAI())) {
                    add(new StepTracking(getString(R.string.detail_import_step7_dai),
                            detStepTracking.getDAI()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getNewLiquidation())) {
                    add(new StepTracking(getString(R.string.detail_import_step7_liquidation),
                            detStepTracking.getNewLiquidation()));
                }
            }};
        }
        // A single optional date row, like the entry-documents block.
        if (detStepTracking.getMovTrackingId() == Util.Authorized_Departure) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getStringAuthorizedDepartureDate())) {
                    add(new StepTracking(getString(R.string.detail_import_step8_date),
                            detStepTracking.getStringAuthorizedDepartureDate()));
                }
            }};
        }
        // Transport, company, RUC, driver, plate and phone rows, in that order, each skipped when
        // empty.
        if (detStepTracking.getMovTrackingId() == Util.Billing_Terminal) {
            stepTracking = new ArrayList<StepTracking>() {{
                if (!TextUtils.isEmpty(detStepTracking.getTransport())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_transport),
                            detStepTracking.getTransport()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getCompanyName())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_business),
                            detStepTracking.getCompanyName()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getCompanyRUC())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_ruc),
                            detStepTracking.getCompanyRUC()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getDriverName())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_name),
                            detStepTracking.getDriverName()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getDriverId())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_id),
                            detStepTracking.getDriverId()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getPlateNumber())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_plate),
                            detStepTracking.getPlateNumber()));
                }
                if (!TextUtils.isEmpty(detStepTracking.getCellPhone())) {
                    add(new StepTracking(getString(R.string.detail_import_step9_cellPhone),
                            detStepTracking.getCellPhone()));
                }
            }};
        }
        // These three rows are added without a presence check, so they show even when the values
        // are empty, and this movement never yields an empty list.
        if (detStepTracking.getMovTrackingId() == Util.Invoice_Notification) {
            stepTracking = new ArrayList<StepTracking>() {{
                add(new StepTracking(getString(R.string.detail_import_step10_refund),
                        detStepTracking.getInvoiceRefund()));
                add(new StepTracking(getString(R.string.detail_import_step10_guide),
                        detStepTracking.getInvoiceGuide()));
                add(new StepTracking(getString(R.string.detail_import_step10_invoice),
                        detStepTracking.getInvoice()));
            }};
        }
        // No movement id matched, so an empty list gives the adapter non-null data.
        if (stepTracking == null) {
            stepTracking = new ArrayList<>();
        }
        adapter = new TrackingItemStepAdapter(stepTracking, R.layout.recycler_view_item_step);
        recycler.setAdapter(adapter);
        // An empty list, whether no id matched or every value was absent, opens the informational
        // dialog.
        if (stepTracking.size() == 0) {
            showInfoAlert();
        }
    }

    private void showInfoAlert() {
        // The null listener on the OK button just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_tracking))
                .setMessage(getString(R.string.app_empty_result))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * Uses the same client setup and language rule as getStepTracking. The file is named by four
     * ids taken from the TrackingFile row.
     */
    private void getFileTracking(final TrackingFile file) {
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        final ITrackingService iTracking = retrofit
                .create(ITrackingService.class);
        final int idioma;
        if (Locale.getDefault().getLanguage().toLowerCase().equals("es")) {
            idioma = Util.LANGUAGE_SPANISH;
        } else {
            idioma = Util.LANGUAGE_ENGLISH;
        }
        final Call<TrackingFileJson> call;
        call = iTracking.getFileByTrackingId(file.getId_Tracking(), file.getId_DetTracking(),
                file.getId_StepTracking(), file.getId_File(), idioma);
        call.enqueue(new Callback<TrackingFileJson>() {
            @Override
            public void onResponse(final Call<TrackingFileJson> call, final Response<TrackingFileJson> response) {
                // On success, the returned TrackingFile, which carries the Base64 content and the
                // file name, is handed to appViewFile before the overlay is hidden. Every branch
                // hides the overlay.
                switch (response.code()) {
                    case 200:
                        final TrackingFileJson trackingFileJson = response.body();
                        if (trackingFileJson.getSuccess()) {
                            appViewFile(trackingFileJson.getTrackingFile());
                            layout_progress_step.setVisibility(View.GONE);
                        } else {
                            layout_progress_step.setVisibility(View.GONE);
                            Toast.makeText(StepActivity.this, "Error: " + trackingFileJson.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 401:
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_AUTHENTICATION_DENIED), Toast.LENGTH_LONG).show();
                        break;
                    case 404:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_TRACKING_INVALID), Toast.LENGTH_LONG).show();
                        break;
                    case 501:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_UNSUPPORTED_REQUEST), Toast.LENGTH_LONG).show();
                        break;
                    case 408:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_SERVICE_OFFLINE), Toast.LENGTH_LONG).show();
                        break;
                    case 503:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_UPDATE), Toast.LENGTH_LONG).show();
                        break;
                    case 504:
                        detStepTracking = new DetTracking();
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.APP_ERROR_SERVICE_OFFLINE), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        layout_progress_step.setVisibility(View.GONE);
                        Toast.makeText(StepActivity.this, "Error: " + getString(R.string.app_failure), Toast.LENGTH_LONG).show();
                        break;
                }
            }

            // Network or parse errors only hide the overlay and show the generic failure text. The
            // detail and the list stay as they were.
            @Override
            public void onFailure(final Call<TrackingFileJson> call, final Throwable t) {
                layout_progress_step.setVisibility(View.GONE);
                Toast.makeText(StepActivity.this, "Error: " + getString(R.string.app_failure), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Follows the same pattern as MyAsyncTask, with the download text, and holds the chosen file
     * for the request it queues.
     */
    class MyAsyncTaskFile extends AsyncTask<Void, Integer, Void> {

        private TrackingFile file;

        public MyAsyncTaskFile(final TrackingFile trackingFile) {
            file = trackingFile;
        }

        @Override
        protected void onPreExecute() {
            layout_progress_step.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.download);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            getFileTracking(file);
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            layout_progress_step.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.download);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            layout_progress_step.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(final Void param) {
        }
    }

    private void viewFile(final TrackingFile file) {
        final byte[] fileReader = Base64.decode(file.df_FileBase64, Base64.DEFAULT);
        final Intent intent = new Intent(this, ViewPDFActivity.class);
        intent.putExtra("fileReader", fileReader);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right);
        startActivity(intent, activityOptions.toBundle());
    }

    /**
     * Decodes the Base64 content and writes it under a MyFileStorage folder in the app's external
     * files directory, using the name sent by the server. It then asks another app to display the
     * file as a PDF.
     */
    private void appViewFile(final TrackingFile file) {
        final byte[] fileReader = Base64.decode(file.df_FileBase64, Base64.DEFAULT);
        isReadStoragePermissionGranted();
        isWriteStoragePermissionGranted();
        // getExternalFilesDir may return null when shared storage is unavailable.
        // isInsideDirectory handles a null directory.
        final File storageDir = getExternalFilesDir("MyFileStorage");
        // The name df_File comes from the server, so it may contain ".." or separators. The check
        // below rejects a name such as "../x.pdf", which resolves to the parent of MyFileStorage,
        // before anything is written.
        final File pdfDirPath = new File(storageDir, file.df_File);
        if (!isInsideDirectory(storageDir, pdfDirPath)) {
            Toast.makeText(this, "No existe archivo! ", Toast.LENGTH_LONG).show();
            return;
        }
        // Replaces any earlier file with the same name in the folder. The bytes are written in
        // one call and the stream is closed even when that fails; a failed write opens nothing.
        try (final FileOutputStream os = new FileOutputStream(pdfDirPath)) {
            os.write(fileReader);
            os.flush();
        } catch (final IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Confirms that the write left a file before a viewer is started.
        if (pdfDirPath.exists()) {
            try {
                final Uri pdfPath = Uri.fromFile(pdfDirPath);
                final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                // The viewer is chosen by the application/pdf MIME type on the intent.
                pdfIntent.setDataAndType(pdfPath, "application/pdf");
                startActivity(pdfIntent);
            } catch (final ActivityNotFoundException e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")));
                } catch (final ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader")));
                }
                Toast.makeText(this, "PDF Reader found to open this file", Toast.LENGTH_LONG).show();
            } catch (final Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "No existe archivo! ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so "/a/b/../c" becomes
     * "/a/c". A separator is appended to the base so that a sibling sharing its prefix fails: base
     * "/x/files" becomes "/x/files/", and "/x/files2/f.pdf" does not start with it. The base
     * itself also fails, since "/x/files" lacks the trailing separator. A null dir falls back to
     * the empty path, which canonicalises to the working directory. An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(final File dir, final File target) {
        try {
            final File base = (dir != null ? dir : new File("")).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (final IOException e) {
            return false;
        }
    }

    private static boolean isExternalStorageReadOnly() {
        final String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    private static boolean isExternalStorageAvailable() {
        final String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * Below API 23, permissions are granted at install, so the method returns true. From API 23
     * on, a missing permission raises the prompt and returns false at once, and the answer arrives
     * later in onRequestPermissionsResult.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Works like the read check, for the write permission with its own request code.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The request code is matched to the permission that was asked for, and the check is run
     * again. A cancelled request (empty arrays, as when a second request comes while the first
     * is still pending) or a denied one is not asked again, or the dialog would come back
     * without end.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_CODE:
                isWriteStoragePermissionGranted();
                break;
            case READ_EXTERNAL_STORAGE_CODE:
                isReadStoragePermissionGranted();
                break;
        }
    }

    /**
     * A null detail, present while the first fetch is still pending, is saved as null, so onCreate
     * fetches again after recreation. DetTracking must be Serializable for putSerializable.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable("detStepTracking", detStepTracking);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, which already built the list from the same saved value. This only
     * reassigns the field and does not rebuild the list.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        detStepTracking = (DetTracking) savedInstanceState.getSerializable("detStepTracking");
        super.onRestoreInstanceState(savedInstanceState);
    }
}
