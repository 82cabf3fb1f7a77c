// Stand-in for FirebaseCrashlytics: reports go to the Android log, tagged with the user id.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Reports only reach the Android log. Nothing is uploaded, and crashes are not caught
 * automatically.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void recordException(Throwable t) {
        Log.e(TAG, "non-fatal, user " + userId, t);
    }

    public void log(String message) {
        Log.i(TAG, "user " + userId + ": " + message);
    }
}
