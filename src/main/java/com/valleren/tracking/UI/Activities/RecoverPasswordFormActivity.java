/*
 * Collects a registered email address and asks the web API to start password recovery for it. A
 * click on the button checks the address against Android's email pattern, hides the keyboard and
 * starts MyAsyncTask. That task shows the progress layout and calls recoverPassword, which queues
 * a Retrofit call carrying the email, a language id and an origin id. The Retrofit callback then
 * reads the HTTP status: a 200 answer whose body reports success opens ConfirmActivity as a fresh
 * task, and every other outcome hides the progress layout and shows a toast. The email field is
 * written by the click handler and read later by recoverPassword, so it must be set before the
 * task runs.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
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
import com.valleren.tracking.API.APIServices.IUserService;
import com.valleren.tracking.Domain.Json.UserJson;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecoverPasswordFormActivity extends AppCompatActivity{

    //Variables - button
    private Button btnRecoverPassword;

    //Variables - EditText
    private EditText editTextFormEmailRegistered;

    //Variables - TextView
    private TextView textViewLoading;

    //Variables - ImageView
    private ImageView imageViewRecoverPass;

    //Variables - Linear Layout
    private LinearLayout layout_progress_recover;

    //Variables - String
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password_form);
        // The layout must be set before bindUI, because findViewById only searches the view tree
        // that setContentView installed.
        bindUI();

        // Picasso loads the drawable resource into the header image without blocking onCreate.
        Picasso.with(this)
                .load(R.drawable.log_white)
                .into(imageViewRecoverPass);

        btnRecoverPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is read at click time and kept in the field, because the request built
                // later in recoverPassword has no other way to get it.
                email = editTextFormEmailRegistered.getText().toString();

                // Invalid input only shows a toast and starts no request, so the progress layout
                // stays hidden.
                if (!isValidEmail(email)) {
                    Toast.makeText(RecoverPasswordFormActivity.this,
                            R.string.form_pass_msg_email_incorrect, Toast.LENGTH_LONG)
                            .show();

                } else {

                    //Ocultar el teclado
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextFormEmailRegistered.getWindowToken(), 0);

                    //Ejecutar el recover password
                    new MyAsyncTask().execute();
                }
            }
        });
    }

    /**
     * CONFIGURACIÓN DE VISTAS
     */
    private void bindUI(){
        editTextFormEmailRegistered = findViewById(R.id.editTextFormEmailRegistered);

        btnRecoverPassword = findViewById(R.id.buttonRecoverPassword);

        layout_progress_recover = findViewById(R.id.layout_progress_recover);
        // textViewLoading is looked up inside the progress layout, so layout_progress_recover has
        // to be found first or this call would run on null.
        textViewLoading = layout_progress_recover.findViewById(R.id.textViewLoading);

        imageViewRecoverPass = findViewById(R.id.imageViewRecoverPass);
    }

    /**
     * CONFIGURACIÓN DEL TOOLBAR
     */
    private void setToolbar(){
        //Asignamos las propiedades que tomara el toolbar
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * MÉTODO PARA VALIDAR EL EMAIL
     * @param email
     * @return boolean: regresa si el formato es el correcto o no
     */
    private boolean isValidEmail(String email) {
        // Empty text fails before the pattern is tried; text with no domain after the @ fails the
        // pattern, and a full user@domain address passes.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * MÉTODO PARA RECUPERAR LA CONTRASEÑA
     */
    private void recoverPassword(){
        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as userName to the JSON key user_name
        // in both directions, so the response fields must use snake_case.
        final Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // A new Retrofit instance is built on each call, pointed at Util.WEB_API_URL with the Gson
        // converter configured above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //Obtener lenguaje de dispositivo
        int idLanguage = 0;
        // Spanish device locales send the Spanish id and every other language sends the English one.
        // The value is never left at 0. The check compares only the language part, so both "es_MX"
        // and "es_ES" give Spanish.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("es")){
            idLanguage = Util.LANGUAGE_SPANISH;
        } else {
            idLanguage = Util.LANGUAGE_ENGLISH;
        }

        //Obtener Origen de dispositivo
        int idOrigin = 1;

        //Obtener ISO3 de dispositivo
        String iso3 = Locale.getDefault().getISO3Country();

        // enqueue runs the call on Retrofit's own thread and returns at once. On Android, Retrofit
        // delivers the callbacks on the main thread, which is why they can change views and show
        // toasts directly.
        IUserService iUserService = retrofit.create(IUserService.class);
        iUserService.recoverPassword(email, idLanguage, idOrigin).
                enqueue(new Callback<UserJson>() {

                    @Override
                    public void onResponse(Call<UserJson> call, Response<UserJson> response) {
                        // Every branch hides the progress layout. Only a 200 answer whose body
                        // reports success moves on to the confirmation screen.
                        switch (response.code()) {
                            case 200:
                                UserJson userJson = response.body();
                                // A 200 answer can still report failure. In that case the server's
                                // own message is shown, with no "Error: " prefix.
                                if (userJson.getSuccess()) {
                                    layout_progress_recover.setVisibility(View.GONE);
                                    goToConfirm();
                                } else {
                                    layout_progress_recover.setVisibility(View.GONE);
                                    Toast.makeText(RecoverPasswordFormActivity.this,
                                            userJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            // Each known error status shows "Error: " followed by its own string;
                            // for example, a 404 shows "Error: " plus the app_error_code_404 text.
                            case 401:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_401), Toast.LENGTH_LONG)
                                        .show();
                                break;

                            case 404:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_404), Toast.LENGTH_LONG)
                                        .show();
                                break;

                            case 501:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_501), Toast.LENGTH_LONG)
                                        .show();
                                break;

                            case 503:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_503), Toast.LENGTH_LONG)
                                        .show();
                                break;

                            case 408:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG)
                                        .show();
                                break;

                            case 504:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG)
                                        .show();
                                break;

                            // Any status without a case of its own, for example 500, falls back to
                            // the generic app_error_code_000 text.
                            default:
                                layout_progress_recover.setVisibility(View.GONE);
                                Toast.makeText(RecoverPasswordFormActivity.this,
                                        "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG)
                                        .show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<UserJson> call, Throwable t) {
                        // Retrofit calls onFailure when no response arrives or the body cannot be
                        // converted. Such failures get the same generic message as unknown
                        // statuses.
                        layout_progress_recover.setVisibility(View.GONE);
                        Toast.makeText(RecoverPasswordFormActivity.this,
                                "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void goToConfirm(){
        Intent intent = new Intent(this, ConfirmActivity.class);
        // ConfirmActivity receives the text it should display under the "message" extra.
        intent.putExtra("message", getString(R.string.form_confirm_msg_recover_password));

        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so
        // ConfirmActivity becomes the root and Back cannot return to this form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(
                intent,
                ActivityOptions
                        .makeCustomAnimation(getApplicationContext(), R.anim.slide_to_left, R.anim.slide_to_right)
                        .toBundle()
        );
    }

    /**
     * ASYNC TASK
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the progress layout is
            // already visible when the request is queued.
            layout_progress_recover.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.wait);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //Iniciar proceso de recuperación de contraseña
            recoverPassword();

            // doInBackground only queues the Retrofit call and returns right away. It does not
            // wait for the answer.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_recover.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.wait);
        }

        /**
         * Nothing happens here because the task ends as soon as the call is queued. The progress
         * layout is hidden later by the Retrofit callbacks.
         */
        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // If the task is cancelled, the progress layout is hidden so it does not stay on
            // screen.
            layout_progress_recover.setVisibility(View.GONE);
        }
    }

}
