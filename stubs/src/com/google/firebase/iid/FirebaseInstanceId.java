package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: gives this device's token, a random UUID made
 * once per process and kept.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * New in every process; Firebase keeps a device's token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /** Returns the single instance. */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Returns the device token; the same string on every call. */
    public String getToken() {
        return token;
    }
}
