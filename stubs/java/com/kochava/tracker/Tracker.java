// Stand-in for the Kochava tracker (not served here): it logs what it is given.
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public final class Tracker {
    private static final String TAG = "KochavaStandIn";
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    @NonNull
    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void registerIdentityLink(@NonNull String name, @NonNull String value) {
        Log.i(TAG, "registerIdentityLink " + name + "=" + value);
    }

    public void startWithAppGuid(@NonNull Context context, @NonNull String appGuid) {
        Log.i(TAG, "startWithAppGuid " + appGuid);
    }
}
