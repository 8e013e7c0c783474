/*
 * Registers a new user through three requests, each run by MyAsyncTask with a REQUEST_* code.
 * onCreate first asks for the country catalog; once its adapter is set, the country spinner's
 * listener records countryId, empties the company spinner and requests that country's companies.
 * The save button reads the four text fields, validAll checks them in order, and a User built from
 * them, the selected company, countryId and languageId is posted by saveUser, whose success opens
 * ConfirmActivity. Every callback hides the shared progress layout, either directly or through
 * showError, which turns a status code, or 0 for a failed request, into a single toast.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valleren.tracking.API.APIServices.ICompanyService;
import com.valleren.tracking.API.APIServices.ICountryService;
import com.valleren.tracking.API.APIServices.IUserService;
import com.valleren.tracking.Domain.Json.CompanyJson;
import com.valleren.tracking.Domain.Json.CountryJson;
import com.valleren.tracking.Domain.Json.UserJson;
import com.valleren.tracking.Domain.Models.Company;
import com.valleren.tracking.Domain.Models.Country;
import com.valleren.tracking.Domain.Models.User;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registration form. The countries come from the catalog and the companies from the chosen
 * country; a saved user leads to the confirmation screen.
 */
public class UserFormActivity extends AppCompatActivity {

    //Requests of MyAsyncTask
    private static final int REQUEST_COUNTRIES = 0;
    /**
     * doInBackground tests only REQUEST_COUNTRIES and REQUEST_COMPANIES, so REQUEST_SAVE, or any
     * other value, starts saveUser.
     */
    private static final int REQUEST_COMPANIES = 1;
    private static final int REQUEST_SAVE = 2;

    //Variables - EditText
    private EditText editTextFormName, editTextFormEmail, editTextFormPassword, editTextFormConfirmPassword;

    //Variables - Spinner
    private Spinner spinnerFormCountry, spinnerFormCompany;

    //Variables - Button
    private Button buttonSaveUser;

    //Variables - TextView
    private TextView textViewPolicies;
    /**
     * Label inside the progress layout: it reads "loading" for the two list requests and "wait"
     * for the save.
     */
    private TextView textViewLoading;

    //Variables - LinearLayout
    private LinearLayout layout_progress_user_form;

    //Variables - String
    private String name, email, password, confirmPassword;

    //Variables - int
    private int languageId;
    /**
     * Set only by the country listener and read by getCompanies and the new user, so it stays 0
     * until a country is selected.
     */
    private int countryId;

    //Variables - User
    private User newUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_form);
        bindUI();
        setToolbar();

        // Any language other than Spanish gets English.
        languageId = Locale.getDefault().getLanguage().toLowerCase().equals("es") ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;

        // Setting the country list selects its first item, so the companies load on their own.
        spinnerFormCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds the Country objects from getCountries, so the cast holds; the
                // id reaches getCompanies through the field.
                countryId = ((Country) parent.getItemAtPosition(position)).getCountryId();
                // The companies of the previous country no longer apply.
                spinnerFormCompany.setAdapter(null);
                // Each selection starts its own request; the company adapter is set only when that
                // answer arrives.
                new MyAsyncTask(REQUEST_COMPANIES).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        buttonSaveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read on every tap, so validAll and the new user always see the
                // current text.
                name = editTextFormName.getText().toString();
                email = editTextFormEmail.getText().toString();
                password = editTextFormPassword.getText().toString();
                confirmPassword = editTextFormConfirmPassword.getText().toString();

                // Nothing is sent unless every check passes; validAll has already shown the reason
                // otherwise.
                if (validAll()) {
                    // A new User is built on each tap; userId and resetPassword stay at 0 and
                    // false, and Gson writes primitive fields with those default values.
                    newUser = new User();
                    newUser.setName(name);
                    newUser.setEmail(email);
                    newUser.setPassword(password);
                    // validAll has already checked that a company is selected, so the cast runs on
                    // a Company that is not null.
                    newUser.setCompanyId(((Company) spinnerFormCompany.getSelectedItem()).getCompanyId());
                    newUser.setCountryId(countryId);
                    newUser.setLanguageId(languageId);
                    new MyAsyncTask(REQUEST_SAVE).execute();
                }
            }
        });

        textViewPolicies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPolicies();
            }
        });

        // The country request is the first step; companies follow only after its answer fills the
        // country spinner.
        new MyAsyncTask(REQUEST_COUNTRIES).execute();
    }

    /**
     * CONFIGURACIÓN DE VISTAS
     */
    private void bindUI() {
        editTextFormName = findViewById(R.id.editTextFormName);
        editTextFormEmail = findViewById(R.id.editTextFormEmail);
        editTextFormPassword = findViewById(R.id.editTextFormPassword);
        editTextFormConfirmPassword = findViewById(R.id.editTextFormConfirmPassword);

        spinnerFormCountry = findViewById(R.id.spinnerFormCountry);
        spinnerFormCompany = findViewById(R.id.spinnerFormCompany);

        buttonSaveUser = findViewById(R.id.buttonSaveUser);

        textViewPolicies = findViewById(R.id.textViewPolicies);

        layout_progress_user_form = findViewById(R.id.layout_progress_user_form);
        textViewLoading = layout_progress_user_form.findViewById(R.id.textViewLoading);
    }

    /**
     * CONFIGURACIÓN DEL TOOLBAR
     */
    private void setToolbar() {
        Toolbar toolbar_user_form = findViewById(R.id.toolbar_user_form);
        setSupportActionBar(toolbar_user_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_user_form.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen opened this form; nothing typed is kept.
                finish();
            }
        });
    }

    /**
     * MÉTODO PARA VALIDAR EL FORMULARIO; el primer campo incorrecto muestra su mensaje
     *
     * @return boolean: regresa si todos los campos son correctos o no
     */
    private boolean validAll() {
        // The checks run in the form's order and stop at the first failure, so each tap shows a
        // single toast; an empty name together with a bad email reports only the name.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.form_user_msg_name_empty, Toast.LENGTH_LONG).show();
            return false;
        }

        // isEmpty is tested first, then the whole text must match Patterns.EMAIL_ADDRESS, so "a@b"
        // or a trailing space is rejected.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.form_pass_msg_email_incorrect, Toast.LENGTH_LONG).show();
            return false;
        }

        // Only the length is checked, with the same 8-character minimum as the login form:
        // "abcdefg" fails and "abcdefgh" passes.
        if (password.length() < 8) {
            Toast.makeText(this, R.string.form_pass_msg_pass_incorrect, Toast.LENGTH_LONG).show();
            return false;
        }

        // The comparison is exact and case-sensitive, so "Secret12" and "secret12" do not match.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, R.string.form_pass_msg_equals_confirm_pass, Toast.LENGTH_LONG).show();
            return false;
        }

        // getSelectedItem is null while the company spinner has no adapter, as after a country
        // change until its companies arrive, or when the list is empty.
        if (spinnerFormCompany.getSelectedItem() == null) {
            Toast.makeText(this, R.string.form_user_msg_company_empty, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Retrofit del Web API, común a las tres peticiones
     */
    private Retrofit buildRetrofit() {
        // A new Gson and Retrofit are built for each request; the naming policy only affects
        // fields without @SerializedName, and every field of User, Country, Company and the three
        // answer classes carries one.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        return new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * MÉTODO PARA OBTENER LOS PAÍSES
     */
    private void getCountries() {
        ICountryService iCountryService = buildRetrofit().create(ICountryService.class);
        // The catalog code and the language id are the request's two arguments.
        iCountryService.getListCountry(Util.CATALOG_COUNTRY, languageId).
                enqueue(new Callback<CountryJson>() {
                    @Override
                    public void onResponse(Call<CountryJson> call, Response<CountryJson> response) {
                        switch (response.code()) {
                            case 200:
                                CountryJson countryJson = response.body();
                                // The progress layout is hidden before Success is checked, so both
                                // branches leave it hidden.
                                layout_progress_user_form.setVisibility(View.GONE);
                                if (countryJson.getSuccess()) {
                                    // The adapter shows each Country through its toString, which
                                    // returns the name.
                                    ArrayAdapter<Country> adapter = new ArrayAdapter<>(UserFormActivity.this,
                                            android.R.layout.simple_spinner_item, countryJson.getCountries());
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerFormCountry.setAdapter(adapter);
                                } else {
                                    Toast.makeText(UserFormActivity.this,
                                            countryJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            default:
                                // Every code other than 200 goes to showError, which picks the
                                // text.
                                showError(response.code());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryJson> call, Throwable t) {
                        // 0 has no case in showError, so a failed request shows the generic text.
                        showError(0);
                    }
                });
    }

    /**
     * MÉTODO PARA OBTENER LAS COMPAÑÍAS DEL PAÍS ELEGIDO
     */
    private void getCompanies() {
        ICompanyService iCompanyService = buildRetrofit().create(ICompanyService.class);
        iCompanyService.getListCompany(languageId, countryId).
                enqueue(new Callback<CompanyJson>() {
                    @Override
                    public void onResponse(Call<CompanyJson> call, Response<CompanyJson> response) {
                        switch (response.code()) {
                            case 200:
                                CompanyJson companyJson = response.body();
                                // The progress layout is hidden before Success is checked, so both
                                // branches leave it hidden.
                                layout_progress_user_form.setVisibility(View.GONE);
                                if (companyJson.getSuccess()) {
                                    ArrayAdapter<Company> adapter = new ArrayAdapter<>(UserFormActivity.this,
                                            android.R.layout.simple_spinner_item, companyJson.getCompanies());
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // The adapter's first company becomes the selection, so
                                    // validAll finds a non-null item once at least one company has
                                    // arrived.
                                    spinnerFormCompany.setAdapter(adapter);
                                } else {
                                    Toast.makeText(UserFormActivity.this,
                                            companyJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            default:
                                showError(response.code());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyJson> call, Throwable t) {
                        // 0 has no case in showError, so a failed request shows the generic text.
                        showError(0);
                    }
                });
    }

    /**
     * MÉTODO PARA REGISTRAR EL USUARIO
     */
    private void saveUser() {
        IUserService iUserService = buildRetrofit().create(IUserService.class);
        // newUser is the object the click handler built just before starting this task.
        iUserService.saveUser(newUser).
                enqueue(new Callback<UserJson>() {
                    @Override
                    public void onResponse(Call<UserJson> call, Response<UserJson> response) {
                        switch (response.code()) {
                            case 200:
                                UserJson userJson = response.body();
                                layout_progress_user_form.setVisibility(View.GONE);
                                if (userJson.getSuccess()) {
                                    // Only a Success true answer leaves this screen; Success false
                                    // shows the server message and keeps the form as it is.
                                    goToConfirm();
                                } else {
                                    Toast.makeText(UserFormActivity.this,
                                            userJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            default:
                                showError(response.code());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<UserJson> call, Throwable t) {
                        // 0 has no case in showError, so a failed request shows the generic text.
                        showError(0);
                    }
                });
    }

    /**
     * MÉTODO PARA MOSTRAR EL ERROR DE UNA PETICIÓN, común a las tres
     *
     * @param statusCode-int: código HTTP de la respuesta, 0 cuando la petición falló
     */
    private void showError(int statusCode) {
        int message;
        // Example: 408 and 504 both map to app_error_code_504, while 500 or 0 fall to default and
        // give app_error_code_000.
        switch (statusCode) {
            case 401:
                message = R.string.app_error_code_401;
                break;
            case 404:
                message = R.string.app_error_code_404;
                break;
            case 501:
                message = R.string.app_error_code_501;
                break;
            case 503:
                message = R.string.app_error_code_503;
                break;
            // A 408 timeout shows the same text as a 504 gateway timeout.
            case 408:
            case 504:
                message = R.string.app_error_code_504;
                break;
            default:
                message = R.string.app_error_code_000;
                break;
        }
        // Every error path of the three requests ends here, so the progress layout is always
        // hidden before the toast.
        layout_progress_user_form.setVisibility(View.GONE);
        Toast.makeText(this, "Error: " + getString(message), Toast.LENGTH_LONG).show();
    }

    private void goToConfirm() {
        Intent intent = new Intent(this, ConfirmActivity.class);
        // The confirmation text travels as the "message" extra.
        intent.putExtra("message", getString(R.string.form_confirm_msg_register));
        // Back from the confirmation does not return to this form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToPolicies() {
        Intent intent = new Intent(this, PoliciesActivity.class);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    /**
     * ASYNC TASK: inicia la petición indicada (REQUEST_*)
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * One of the REQUEST_* codes, fixed when the task is created; each execute uses a new
         * task.
         */
        private int request;

        public MyAsyncTask(int request) {
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            layout_progress_user_form.setVisibility(View.VISIBLE);
            // Runs on the main thread before the request, so the label is set before anything is
            // queued: "wait" for the save, "loading" otherwise.
            textViewLoading.setText(request == REQUEST_SAVE ? R.string.wait : R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each branch only enqueues its call, so the task returns almost at once and the
            // callbacks hide the progress layout.
            if (request == REQUEST_COUNTRIES) {
                getCountries();
            } else if (request == REQUEST_COMPANIES) {
                getCompanies();
            } else {
                saveUser();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_user_form.setVisibility(View.VISIBLE);
            textViewLoading.setText(request == REQUEST_SAVE ? R.string.wait : R.string.loading);
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling the task does not cancel a call it has already enqueued.
            layout_progress_user_form.setVisibility(View.GONE);
        }
    }
}
