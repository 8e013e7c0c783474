/*
 * Signs a user in. The button handler reads and checks the email and password, then MyAsyncTask
 * shows the progress layout and calls doLogin, which sends both with the language id and the
 * device token through IUserService. The answer arrives in a Retrofit callback that hides the
 * progress layout and either shows an error or stores the user with saveOnPreferences before
 * opening the password form or the main screen. The email and password fields are shared by the
 * click handler, doLogin, saveOnPreferences and goToPasswordForm, so they must be set before the
 * task runs.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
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
import com.valleren.tracking.Domain.Models.User;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Login form. A successful login keeps the credentials and the user's data in
 * "PreferencesLogin" and opens the main screen, or the password form when the server asks for a
 * new password.
 */
public class LoginActivity extends AppCompatActivity {

    //Variables - EditText
    private EditText editTextLoginEmail;
    private EditText editTextLoginPassword;

    //Variables - Button
    private Button buttonLogin;

    //Variables - ImageView
    private ImageView imageViewLogin;

    //Variables - LinearLayout
    private LinearLayout layout_progress_login;

    //Variables - TextView
    private TextView textViewLoading;

    //Variables - String
    private String email;
    /**
     * Both values are read again inside the Retrofit callback, after the answer arrives, by
     * saveOnPreferences and goToPasswordForm.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindUI();

        Picasso.with(this).load(R.drawable.log_normal).into(imageViewLogin);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gives an empty string, which fails both the email pattern and the
                // length check below.
                email = editTextLoginEmail.getText().toString();
                password = editTextLoginPassword.getText().toString();

                // Same checks and messages as the automatic login of SearchMainActivity: the
                // email first, then the password.
                if (!isValidEmail()) {
                    Toast.makeText(LoginActivity.this, R.string.login_msg_email_incorrect, Toast.LENGTH_LONG).show();
                } else if (!isValidPassword()) {
                    Toast.makeText(LoginActivity.this, R.string.login_msg_pass_incorrect, Toast.LENGTH_LONG).show();
                } else {
                    // The task only starts the request; the answer is handled by the callbacks in
                    // doLogin.
                    new MyAsyncTask().execute();
                }
            }
        });
    }

    /**
     * CONFIGURACIÓN DE VISTAS
     */
    private void bindUI() {
        editTextLoginEmail = findViewById(R.id.editTextLoginEmail);
        editTextLoginPassword = findViewById(R.id.editTextLoginPassword);

        buttonLogin = findViewById(R.id.buttonLogin);

        imageViewLogin = findViewById(R.id.imageViewLogin);

        layout_progress_login = findViewById(R.id.layout_progress_login);
        textViewLoading = layout_progress_login.findViewById(R.id.textViewLoading);
    }

    private boolean isValidEmail() {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidPassword() {
        // Only the length is checked here: "abcdefgh" (8 characters) passes and "abcdefg" (7) is
        // rejected.
        return password.length() >= 8;
    }

    /**
     * MÉTODO PARA INICIAR SESIÓN
     */
    private void doLogin() {
        // The naming policy only affects fields without @SerializedName; every field of UserJson
        // and User carries one, so their JSON names are the annotated ones.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // A new Retrofit instance is built for each login, with its base URL taken from
        // Util.WEB_API_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Any language other than Spanish gets English.
        int languageId = Locale.getDefault().getLanguage().toLowerCase().equals("es") ? Util.LANGUAGE_SPANISH : Util.LANGUAGE_ENGLISH;

        // The device token is kept apart in "PreferencesToken" and is sent with the credentials.
        SharedPreferences prefsToken = getSharedPreferences("PreferencesToken", MODE_PRIVATE);

        IUserService iUserService = retrofit.create(IUserService.class);
        // enqueue returns at once and runs the request on Retrofit's own threads; on Android the
        // callback methods run on the main thread, which is why they can change views and show
        // toasts.
        iUserService.getUser(email, password, languageId, Util.getTokenId(prefsToken)).
                enqueue(new Callback<UserJson>() {
                    @Override
                    public void onResponse(Call<UserJson> call, Response<UserJson> response) {
                        // Only 200 reads the body; every other code just hides the progress layout
                        // and shows an "Error: " toast with the text for that code, and codes
                        // without a case, such as 500, get the generic app_error_code_000 text.
                        switch (response.code()) {
                            case 200:
                                UserJson userJson = response.body();
                                // A 200 can still carry Success false, in which case the server's
                                // own message is shown, without the "Error: " prefix.
                                if (userJson.getSuccess()) {
                                    User user = userJson.getUser();
                                    layout_progress_login.setVisibility(View.GONE);
                                    // The reset flag is checked before the user id, as in
                                    // SearchMainActivity.
                                    if (user.getResetPassword()) {
                                        // Saving first puts the name, company and country in
                                        // PreferencesLogin before either of the next screens is
                                        // started.
                                        saveOnPreferences(user);
                                        goToPasswordForm();
                                    } else if (user.getUserId() == 0) {
                                        // A successful answer with a user id of 0 and no reset
                                        // flag counts as wrong credentials, and nothing is saved.
                                        Toast.makeText(LoginActivity.this,
                                                R.string.login_msg_user_incorrect, Toast.LENGTH_LONG).show();
                                    } else {
                                        // MainActivity reads the company and country from
                                        // PreferencesLogin when it loads its list, so this must
                                        // run before goToMain.
                                        saveOnPreferences(user);
                                        goToMain();
                                    }
                                } else {
                                    layout_progress_login.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this,
                                            userJson.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 401:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_401), Toast.LENGTH_LONG).show();
                                break;

                            case 404:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_404), Toast.LENGTH_LONG).show();
                                break;

                            case 501:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_501), Toast.LENGTH_LONG).show();
                                break;

                            case 503:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_503), Toast.LENGTH_LONG).show();
                                break;

                            // A 408 timeout shows the same text as a 504 gateway timeout.
                            case 408:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG).show();
                                break;

                            case 504:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_504), Toast.LENGTH_LONG).show();
                                break;

                            default:
                                layout_progress_login.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this,
                                        "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<UserJson> call, Throwable t) {
                        // Network errors and answers that could not be converted land here and
                        // show the same generic text as an unknown status code.
                        layout_progress_login.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this,
                                "Error: " + getString(R.string.app_error_code_000), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Keeps the credentials and the user's data under the keys that Util reads.
     */
    private void saveOnPreferences(User user) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // screen started right after reads the new values.
        SharedPreferences prefs = getSharedPreferences("PreferencesLogin", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("email", email);
        editor.putString("pass", password);
        // The username comes from the server answer, while the email and password are the values
        // typed in this form.
        editor.putString("username", user.getName());
        editor.putInt("company", user.getCompanyId());
        editor.putInt("country", user.getCountryId());
        editor.apply();
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Without FLAG_ACTIVITY_SINGLE_TOP, an existing MainActivity in the standard launch mode
        // is finished and created again rather than reused.
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    private void goToPasswordForm() {
        Intent intent = new Intent(this, PasswordFormActivity.class);
        // The typed password is the temporary one; the form shows it as the current password.
        intent.putExtra("tmpPassword", password);
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right).toBundle());
    }

    /**
     * ASYNC TASK
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Runs on the main thread before the background step, so the progress layout and its
         * authenticating label appear before the request is queued.
         */
        @Override
        protected void onPreExecute() {
            layout_progress_login.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.authenticating);
        }

        /**
         * Runs on a worker thread but only enqueues the call, so it returns almost at once; the
         * callbacks, not this task, hide the progress layout again.
         */
        @Override
        protected Void doInBackground(Void... params) {
            //Iniciar sesión
            doLogin();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            layout_progress_login.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.authenticating);
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling the task does not cancel a call that doLogin has already enqueued.
            layout_progress_login.setVisibility(View.GONE);
        }
    }
}
