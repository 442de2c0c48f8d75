// Stand-in for the maker's SDK timer events (not served here): it logs each timer and its length.
package com.xox.analytics;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class STAnalyticsUtils {
    private static final Map<String, Long> starts = new HashMap<>();

    private STAnalyticsUtils() {
    }

    public static synchronized void trackTimerStart(@NonNull String eventName) {
        starts.put(eventName, SystemClock.elapsedRealtime());
        Log.i("STAnalyticsStandIn", "timer start " + eventName);
    }

    public static synchronized void trackTimerEnd(@NonNull String eventName) {
        Long start = starts.remove(eventName);
        Log.i("STAnalyticsStandIn", "timer end " + eventName
                + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }
}
