// Stand-in for the maker's SDK entry point (not served here): it logs its setup and keeps the
// context for the data tower id.
package com.xox.analytics;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public final class ST {
    static Context context;

    private ST() {
    }

    public static void initSDK(@NonNull Context context, String appId, String serverUrl, String channel,
                               boolean isDebug, int logLevel) {
        ST.context = context.getApplicationContext();
        Log.i("STStandIn", "initSDK appId=" + appId + " url=" + serverUrl + " channel=" + channel
                + " debug=" + isDebug + " logLevel=" + logLevel);
    }
}
