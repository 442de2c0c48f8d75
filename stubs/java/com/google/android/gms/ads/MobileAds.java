// Stand-in for Google Mobile Ads' MobileAds (the SDK is not served here); it only logs and answers.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(@NonNull Context context, @Nullable OnInitializationCompleteListener listener) {
        Log.i(StandInAds.TAG, "initialize");
        if (listener != null) {
            StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }
}
