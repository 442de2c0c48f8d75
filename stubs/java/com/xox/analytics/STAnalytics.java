// Stand-in for the maker's SDK analytics (not served here): it logs what it is given; the data
// tower id is generated once, kept in the app's preferences, and answered on the main thread.
package com.xox.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.UUID;

public final class STAnalytics {
    private static final String TAG = "STAnalyticsStandIn";
    private static String dataTowerId;

    private STAnalytics() {
    }

    public static void track(@NonNull String eventName, @NonNull Map<String, Object> properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public static void setFirebaseAppInstanceId(@NonNull String appInstanceId) {
        Log.i(TAG, "setFirebaseAppInstanceId " + appInstanceId);
    }

    public static void getDataTowerId(@NonNull OnDataTowerIdListener listener) {
        String id = dataTowerId();
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataTowerIdCompleted(id));
    }

    private static synchronized String dataTowerId() {
        if (dataTowerId != null) return dataTowerId;
        SharedPreferences prefs = ST.context == null ? null
                : ST.context.getSharedPreferences("st_stand_in", Context.MODE_PRIVATE);
        dataTowerId = prefs == null ? null : prefs.getString("data_tower_id", null);
        if (dataTowerId == null) {
            dataTowerId = UUID.randomUUID().toString();
            if (prefs != null) prefs.edit().putString("data_tower_id", dataTowerId).apply();
        }
        return dataTowerId;
    }
}
