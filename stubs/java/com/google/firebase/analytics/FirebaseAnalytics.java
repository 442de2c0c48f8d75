// Stand-in for Firebase Analytics (not served here): it logs what it is given; the app instance id
// is generated once and kept in the app's preferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseStandIn";
    private static FirebaseAnalytics instance;

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) instance = new FirebaseAnalytics(context.getApplicationContext());
        return instance;
    }

    public void setUserId(@Nullable String id) {
        // These calls only write to logcat in this stub; Firebase also checks names against its
        // limits and queues and uploads events, and nothing here does.
        Log.i(TAG, "setUserId " + id);
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    @NonNull
    public synchronized Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            // A random UUID without dashes, 32 hex characters, kept until the app's data is
            // cleared; the returned task is already complete, whereas Firebase's may complete
            // later.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
