/*
 * Serves as the entry screen where a user types a tracking code to search, or picks login,
 * registration or password recovery. The keyboard's search action stores the code, hides the
 * keyboard and starts MyAsyncTask, whose background step queues a Retrofit call. That call's
 * callback stores the returned list in trackingList, hides the progress overlay, and then either
 * opens SearchResultActivity, shows an empty-result dialog or shows an error toast. The login
 * button reads saved credentials from the PreferencesLogin store; when both are present and pass
 * the email and length checks, MyAsyncTaskLogin queues the user request, otherwise the login
 * screen opens. A successful login writes country and company ids into that same store and moves
 * to MainActivity.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valleren.tracking.API.APIServices.ITrackingService;
import com.valleren.tracking.API.APIServices.IUserService;
import com.valleren.tracking.Domain.Json.TrackingJson;
import com.valleren.tracking.Domain.Json.UserJson;
import com.valleren.tracking.Domain.Models.Tracking;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as click listener for its three buttons and as editor-action listener for the search field;
 * bindUI registers both.
 */
public class SearchMainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    //Fields and Views
    private Button buttonSearchForgotPass;
    private Button buttonSearchLogin;
    private Button buttonSearchRegister;
    private LinearLayout layout_progress_main_search;
    private TextView textViewLoading;
    private ImageView imageViewSearchMain;
    private EditText editTextSearchMain;
    /**
     * Set from the trackingCode extra in onCreate and replaced by the field text on each search
     * action, then sent both to the API and to the result screen.
     */
    private String trackingCode;
    /**
     * Result of the latest search; every response path replaces it through setTracking, and error
     * paths replace it with a new empty list.
     */
    private List<Tracking> trackingList;
    /**
     * Opened only when the login button is pressed, so it is null before that click;
     * setCredentialsIfExist and saveOnPreferences both read it and only run after that click.
     */
    private SharedPreferences prefs;
    private String user_email;
    /**
     * Saved password; it must have at least 8 characters, is sent with the login request, and is
     * passed to the password form when the server asks for a reset.
     */
    private String password;
    /**
     * Copied from the login response just before saveOnPreferences writes them.
     */
    private int countryId;
    private int companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);

        //Binds Views
        bindUI();

        //Load initial image
        Picasso.with(this).load(R.drawable.log_normal).into(imageViewSearchMain);

        //Get params
        trackingCode = "";
        // Extras are absent when the screen starts without a payload, and the code then stays
        // empty.
        if (getIntent().getExtras() != null) {
            trackingCode = getIntent().getExtras().getString("trackingCode");
        }

        //Set initial value
        editTextSearchMain.setText(trackingCode);

        //Manage Transparent Statusbar (Lollipop)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the layout extends behind the status bar, which is made
            // transparent.
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.buttonSearchForgotPass:
                goToRecoverPasswordForm();
                break;
            case R.id.buttonSearchLogin:
                // The store is opened here rather than in onCreate, which is why prefs stays null
                // until the first login click.
                prefs = getSharedPreferences("PreferencesLogin", MODE_PRIVATE);
                setCredentialsIfExist();
                break;
            case R.id.buttonSearchRegister:
                goToUserForm();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for any other action leaves it to
        // the field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Reads from the view that fired the action, which is editTextSearchMain because
            // bindUI registers this listener only there.
            trackingCode = v.getText().toString();

            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextSearchMain.getWindowToken(), 0);

            //Starts AsyncTask
            new MyAsyncTask().execute();

            return true;
        }
        return false;
    }

    //Initializing Views and Listeners
    private void bindUI() {
        //Buttons
        buttonSearchForgotPass = findViewById(R.id.buttonSearchForgotPass);
        buttonSearchForgotPass.setOnClickListener(this);
        buttonSearchLogin = findViewById(R.id.buttonSearchLogin);
        buttonSearchLogin.setOnClickListener(this);
        buttonSearchRegister = findViewById(R.id.buttonSearchRegister);
        buttonSearchRegister.setOnClickListener(this);

        //Layouts and progress views
        layout_progress_main_search = findViewById(R.id.layout_progress_main_search);
        // The loading label is looked up inside the progress layout, so both AsyncTasks change the
        // text shown on that overlay.
        textViewLoading = layout_progress_main_search.findViewById(R.id.textViewLoading);

        //ImageView
        imageViewSearchMain = findViewById(R.id.imageViewSearchMain);

        //EditText
        editTextSearchMain = findViewById(R.id.editTextSearchMain);
        editTextSearchMain.setOnEditorActionListener(this);
    }

    /**
     * Builds a new Gson and Retrofit client on every call; the Gson policy maps camelCase Java
     * fields to underscore JSON keys, e.g. someFieldName to some_field_name.
     */
    private void getTracking() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Util.WEB_API_URL).addConverterFactory(GsonConverterFactory.create(gson)).build();
        ITrackingService endpoint = retrofit.create(ITrackingService.class);
        // Any language other than Spanish gets English.
        int languageId = Locale.getDefault().getLanguage().toLowerCase().equals("es") ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;

        // The request sends the searched code and the language id chosen above; a locale such as
        // es_MX reports the language "es" and gets Spanish.
        Call<TrackingJson> call = endpoint.getTrackingByCode(trackingCode, languageId);

        // enqueue runs the request off the main thread and, on Android, Retrofit delivers the
        // callback on the main thread, which lets it change views and show toasts.
        call.enqueue(new Callback<TrackingJson>() {
            @Override
            public void onResponse(Call<TrackingJson> call, Response<TrackingJson> response) {
                // Every branch first replaces trackingList and hides the progress layout, so the
                // overlay is hidden after any response.
                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        TrackingJson data = response.body();

                        // A 200 response can still carry success false; the list is then emptied
                        // and the server's message is shown.
                        if (data.getSuccess()) {
                            setTracking(data.getTrackings());
                            layout_progress_main_search.setVisibility(View.GONE);

                            // An empty successful result shows the info dialog and stays on this
                            // screen; a non-empty one opens the result screen.
                            if (trackingList.size() == 0) {
                                showInfoAlert();
                            } else {
                                goToResult();
                            }
                        } else {
                            setTracking(new ArrayList<Tracking>());
                            layout_progress_main_search.setVisibility(View.GONE);
                            Toast.makeText(SearchMainActivity.this, "Error: " +  data.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Each non-200 status maps to a fixed error text; 408 and 504 share one text,
                    // and any status not listed, including other 2xx codes, uses the default text.
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624224", Toast.LENGTH_LONG).show();
                        break;
                    case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624201", Toast.LENGTH_LONG).show();
                        break;
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624225", Toast.LENGTH_LONG).show();
                        break;
                    case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624202", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        setTracking(new ArrayList<Tracking>());
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<TrackingJson> call, Throwable t) {
                // Network or conversion failures arrive here instead of onResponse and show the
                // same text as the default branch.
                setTracking(new ArrayList<Tracking>());
                layout_progress_main_search.setVisibility(View.GONE);
                Toast.makeText(SearchMainActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Clears the old list in place, then adopts the given list object as is, so callers pass a new
     * list each time.
     */
    private void setTracking(List<Tracking> trackingList) {
        if (this.trackingList != null) {
            this.trackingList.clear();
        }
        this.trackingList = trackingList;
    }

    /**
     * The OK button has no listener, so pressing it only closes the dialog.
     */
    private void showInfoAlert() {
        new AlertDialog.Builder(SearchMainActivity.this)
                .setTitle(getString(R.string.menu_tracking))
                .setMessage(getString(R.string.app_empty_result))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    private void goToResult() {
        Intent i = new Intent(this, SearchResultActivity.class);
        // SearchResultActivity reads the code and the list back under these same keys.
        i.putExtra("trackingCode", trackingCode);
        i.putExtra("trackingList", (Serializable) trackingList);

        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToUserForm() {
        Intent i = new Intent(this, UserFormActivity.class);
        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToRecoverPasswordForm() {
        Intent i = new Intent(this, RecoverPasswordFormActivity.class);
        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToMain() {
        Intent i = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task
        // instead of stacking another one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i, ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToPasswordForm() {
        Intent i = new Intent(this, PasswordFormActivity.class);
        // Sent under the tmpPassword key only on the reset path of doLogin.
        i.putExtra("tmpPassword", password);
        startActivity(i, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing saved value opens the login
     * screen instead of trying an automatic login.
     */
    private void setCredentialsIfExist() {
        user_email = Util.getUserMailPrefs(prefs);
        password = Util.getUserPassPrefs(prefs);

        if (!TextUtils.isEmpty(user_email) && !TextUtils.isEmpty(password)) {
            hasLogin();
        } else {
            goToLogin();
        }
    }

    /**
     * The checks run in order, so an invalid email shows only the email message even if the
     * password is also too short; the login task starts only when both pass.
     */
    private void hasLogin() {
        if (!isValidEmail()) {
            Toast.makeText(this, R.string.login_msg_email_incorrect, Toast.LENGTH_LONG).show();
        } else if (!isValidPassword()) {
            Toast.makeText(this, R.string.login_msg_pass_incorrect, Toast.LENGTH_LONG).show();
        } else {
            new MyAsyncTaskLogin().execute();
        }
    }

    private boolean isValidEmail() {
        // user_email is non-empty here because setCredentialsIfExist checked it before calling
        // hasLogin.
        return Patterns.EMAIL_ADDRESS.matcher(user_email).matches();
    }

    private boolean isValidPassword() {
        // A 7-character password fails and an 8-character one passes.
        return password.length() >= 8;
    }

    /**
     * Uses the same client setup as getTracking; the request also carries the token read from the
     * separate PreferencesToken store.
     */
    private void doLogin() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Util.WEB_API_URL).addConverterFactory(GsonConverterFactory.create(gson)).build();
        IUserService endpoint = retrofit.create(IUserService.class);
        // Any language other than Spanish gets English.
        int languageId = Locale.getDefault().getLanguage().toLowerCase().equals("es") ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;
        SharedPreferences prefsToken = getSharedPreferences("PreferencesToken", MODE_PRIVATE);

        // The values sent are the saved credentials loaded by setCredentialsIfExist, not text
        // typed on this screen.
        Call<UserJson> call = endpoint.getUser(user_email, password, languageId, Util.getTokenId(prefsToken));

        call.enqueue(new Callback<UserJson>() {
            @Override
            public void onResponse(Call<UserJson> call, Response<UserJson> response) {
                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        UserJson data = response.body();

                        if (data.getSuccess()) {
                            // The reset flag is checked before the user id, so an account that
                            // needs a reset goes to PasswordFormActivity and nothing is saved.
                            if (data.getUser().getResetPassword()) {
                                layout_progress_main_search.setVisibility(View.GONE);
                                goToPasswordForm();
                            } else {
                                // A successful response with user id 0 counts as an unknown user:
                                // a message is shown and the login screen opens.
                                if (data.getUser().getUserId() == 0) {
                                    layout_progress_main_search.setVisibility(View.GONE);
                                    Toast.makeText(SearchMainActivity.this, R.string.login_msg_user_incorrect, Toast.LENGTH_LONG).show();
                                    goToLogin();
                                } else {
                                    // The ids are copied into fields first because
                                    // saveOnPreferences reads the fields, not the response.
                                    companyId = data.getUser().getCompanyId();
                                    countryId = data.getUser().getCountryId();
                                    saveOnPreferences();
                                    layout_progress_main_search.setVisibility(View.GONE);
                                    goToMain();
                                }
                            }
                        } else {
                            // On success false the server's message is shown as is, without the
                            // "Error: " prefix used elsewhere.
                            layout_progress_main_search.setVisibility(View.GONE);
                            Toast.makeText(SearchMainActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
                            goToLogin();
                        }
                        break;
                    // Every non-200 status, like onFailure, hides the overlay, shows a fixed text
                    // and opens the login screen so the user can sign in manually.
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624224", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                    case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624201", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624225", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                    case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                    case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624202", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                    default:
                        layout_progress_main_search.setVisibility(View.GONE);
                        Toast.makeText(SearchMainActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
                        goToLogin();
                        break;
                }
            }

            @Override
            public void onFailure(Call<UserJson> call, Throwable t) {
                layout_progress_main_search.setVisibility(View.GONE);
                Toast.makeText(SearchMainActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
                goToLogin();
            }
        });
    }

    //Saves country and company in SharedPreferences
    private void saveOnPreferences() {
        // Writes into prefs, the PreferencesLogin store opened by the login click; apply commits
        // in the background.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("country", countryId);
        editor.putInt("company", companyId);

        editor.apply();
    }

    //AsyncTasks
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the overlay shows the searching
            // label before the call is queued.
            layout_progress_main_search.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.searching);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // getTracking only queues the call and returns, so this task ends at once; the
            // Retrofit callback later hides the overlay.
            getTracking();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            layout_progress_main_search.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.searching);
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Hides the overlay when the task is cancelled.
            layout_progress_main_search.setVisibility(View.GONE);
        }
    }

    class MyAsyncTaskLogin extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Same pattern as MyAsyncTask, but shows the authenticating label.
            layout_progress_main_search.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.authenticating);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The overlay is hidden and navigation happens in doLogin's callback, not in this
            // task.
            doLogin();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            layout_progress_main_search.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.authenticating);
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            layout_progress_main_search.setVisibility(View.GONE);
        }
    }
}
