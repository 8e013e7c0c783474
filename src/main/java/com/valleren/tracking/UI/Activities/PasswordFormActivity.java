/*
 * Lets a signed-in user change their password. onCreate binds the views, fills in the old password
 * from the "tmpPassword" extra, opens the "PreferencesLogin" preferences and wires the save
 * button. A click reads the three fields, checks them with validAllPassword, fills the shared
 * ChangePassword object and starts MyAsyncTask, which enqueues changePassword. On success the new
 * password is written to the preferences and MainActivity opens. Every other outcome hides the
 * progress overlay and shows a toast.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.valleren.tracking.Domain.Models.ChangePassword;
import com.valleren.tracking.Domain.Utils.Util;
import com.valleren.tracking.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PasswordFormActivity extends AppCompatActivity {

    private ImageView imageViewPassForm;
    private EditText editTextFormOldPassword, editTextFormNewPassword, editTextFormConfirmNewPassword;
    private Button buttonSaveNewPassword;
    private LinearLayout layout_progress_password;
    private TextView textViewLoading;

    private String oldPassword, newPassword, confirmNewPassword;
    /**
     * Created once in bindUI and reused for every save. Each click overwrites the username,
     * password and passwordSent, and changePassword sets the language just before sending.
     */
    private ChangePassword newChangePassword;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_form);

        bindUI();

        // Picasso loads the drawable into imageViewPassForm in the background.
        Picasso.with(this).load(R.drawable.log_white).into(imageViewPassForm);

        // When the screen opens with a temporary password, that password fills the old-password
        // field so the user does not have to type it.
        if(getIntent().getExtras()!= null){
            String tmpPassword = getIntent().getExtras().getString("tmpPassword");
            // put old password
            editTextFormOldPassword.setText(tmpPassword);
        }

        // Must be opened before any click, because the click reads the user name from it and
        // updateOnPreferences writes to it.
        prefs = getSharedPreferences("PreferencesLogin", MODE_PRIVATE);

        buttonSaveNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = editTextFormOldPassword.getText().toString();
                newPassword = editTextFormNewPassword.getText().toString();
                confirmNewPassword = editTextFormConfirmNewPassword.getText().toString();

                // Only a valid form is sent. An invalid form has already shown its toast.
                if(validAllPassword()) {
                    newChangePassword.setUsername(Util.getUserMailPrefs(prefs));
                    newChangePassword.setPassword(newPassword);
                    // The old password goes into passwordSent and the new one into password.
                    newChangePassword.setPasswordSent(oldPassword);
                    new MyAsyncTask().execute();
                }
            }
        });
    }

    private void bindUI() {
        // The request object is created here too, so it exists before any click.
        newChangePassword = new ChangePassword();

        editTextFormOldPassword = findViewById(R.id.editTextFormOldPassword);
        editTextFormNewPassword = findViewById(R.id.editTextFormNewPassword);
        editTextFormConfirmNewPassword = findViewById(R.id.editTextFormConfirmNewPassword);

        buttonSaveNewPassword = findViewById(R.id.buttonSaveNewPassword);

        layout_progress_password = findViewById(R.id.layout_progress_password);
        textViewLoading = findViewById(R.id.textViewLoading);

        imageViewPassForm = findViewById(R.id.imageViewPassForm);

    }

    /**
     * Checks the old password, then the new one, then the confirmation, and stops at the first
     * failure so only one toast shows. For example, a 6-character old password is reported even if
     * the confirmation also differs.
     */
    private boolean validAllPassword() {
        if (!isValidPassword(oldPassword)) {
            Toast.makeText(this, R.string.form_pass_msg_old_pass, Toast.LENGTH_LONG).show();

            return false;
        }

        if (!isValidPassword(newPassword)) {
            Toast.makeText(this, R.string.form_pass_msg_pass_incorrect, Toast.LENGTH_LONG).show();

            return false;
        }

        // The comparison is exact and case-sensitive.
        if(!newPassword.equals(confirmNewPassword)){
            Toast.makeText(this, R.string.form_pass_msg_equals_confirm_pass, Toast.LENGTH_LONG).show();

            return false;
        }

        return true;
    }

    /**
     * The only rule is a length of at least 8 characters of any kind. "abcdefg" (7) fails and
     * "abcdefgh" (8) passes.
     */
    private boolean isValidPassword(String password) {
        if (password.length() < 8) {
            return false;
        }

        return true;
    }

    private void changePassword() {

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.WEB_API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Only "es" selects Spanish. Any other language falls back to English.
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        int languageId = Util.LANGUAGE_ENGLISH;
        if (lang.equals("es"))
            languageId = Util.LANGUAGE_SPANISH;

        newChangePassword.setLanguageId(languageId);

        IUserService userService = retrofit.create(IUserService.class);


        Call<UserJson> call = userService.changePassword(newChangePassword);
        call.enqueue(new Callback<UserJson>() {
            @Override
            public void onResponse(Call<UserJson> call, Response<UserJson> response) {
                // Every branch hides the progress overlay. A 200 response with success false shows
                // the server's message alone, without the "Error: " prefix the other branches use.
                switch (response.code()) {

                    case 200: // ok

                        UserJson json = response.body();
                        if (json.getSuccess()) {

                            // The new password is stored before navigating, so the preferences
                            // already hold it when MainActivity opens.
                            updateOnPreferences();

                            layout_progress_password.setVisibility(View.GONE);

                            // Go to main
                            goToMain();
                        } else {
                            layout_progress_password.setVisibility(View.GONE);
                            Toast.makeText(PasswordFormActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 401: // unauthorized

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624224", Toast.LENGTH_LONG).show();
                        break;
                    case 404: // not found

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624201", Toast.LENGTH_LONG).show();
                        break;
                    case 408: // timeout

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    case 501: // not implemented

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624202", Toast.LENGTH_LONG).show();
                        break;
                    case 503: // service unavailable

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624225", Toast.LENGTH_LONG).show();
                        break;
                    case 504: // gateway timeout

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624221", Toast.LENGTH_LONG).show();
                        break;
                    default:

                        layout_progress_password.setVisibility(View.GONE);
                        Toast.makeText(PasswordFormActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<UserJson> call, Throwable t) {

                // Called when no HTTP response could be obtained or the body could not be
                // converted. It shows the same text as the default branch.
                layout_progress_password.setVisibility(View.GONE);
                Toast.makeText(PasswordFormActivity.this, "Error: 2131624002", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities above
     * it are finished, this one included. This method does not call finish itself.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);

        // clear the activities on top of main
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(getApplicationContext(),
                        R.anim.slide_to_left, R.anim.slide_to_right);

        startActivity(intent, options.toBundle());
    }

    private void updateOnPreferences() {
        SharedPreferences.Editor editor = prefs.edit();
        // Overwrites the value kept under the "pass" key.
        editor.putString("pass", newPassword);
        editor.apply();
    }

    /**
     * Shows the "wait" overlay on the UI thread, then calls changePassword in the background. The
     * call is only enqueued, so the result arrives in its callback and onPostExecute has nothing
     * to do.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        public MyAsyncTask() {

        }

        @Override
        protected void onPreExecute() {

            layout_progress_password.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.wait);
        }

        @Override
        protected Void doInBackground(Void... params) {

            changePassword();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            layout_progress_password.setVisibility(View.VISIBLE);
            textViewLoading.setText(R.string.wait);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Hides the overlay if the task is cancelled.
            layout_progress_password.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(final Void success) {

        }

    }

}
