package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService: a service that, each time it is started,
 * delivers {@link #onTokenRefresh()} as Firebase does when a new token is made.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called on each start; read the new token from {@link FirebaseInstanceId#getToken()}.
     */
    public void onTokenRefresh() {
    }

    /**
     * Delivers {@link #onTokenRefresh()} on the main thread.
     *
     * @return {@link Service#START_NOT_STICKY}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    /** This service cannot be bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
