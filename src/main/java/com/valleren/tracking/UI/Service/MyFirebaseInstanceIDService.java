/*
 * Stores each newly issued Firebase registration token in the private PreferencesToken preferences
 * under the key token, replacing any earlier value. onTokenRefresh opens the preferences, reads
 * the current token and passes it through sendRegistrationToServer to saveOnPreferences.
 */
package com.valleren.tracking.UI.Service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private SharedPreferences prefs;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        prefs = getSharedPreferences("PreferencesToken", Context.MODE_PRIVATE);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        saveOnPreferences(token);

    }

    private void saveOnPreferences(String token) {
        // prefs is assigned only in onTokenRefresh, so this must run after it.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.apply();
    }
}
