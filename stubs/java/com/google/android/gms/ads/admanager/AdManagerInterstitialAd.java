// Stand-in for Google Mobile Ads' AdManagerInterstitialAd: a non-empty ad unit id loads, an empty
// one fails (answered later on the main thread, as a network would); show() puts up a plain
// full-screen placeholder the user closes.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;

public class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    private AdManagerInterstitialAd() {
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdManagerAdRequest request,
                            @NonNull AdManagerInterstitialAdLoadCallback callback) {
        Log.i(StandInAds.TAG, "interstitial load " + adUnitId);
        StandInAds.answer(adUnitId, callback::onAdFailedToLoad,
                () -> callback.onAdLoaded(new AdManagerInterstitialAd()));
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    @Nullable
    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void show(@NonNull Activity activity) {
        StandInAds.showFullScreen(activity, fullScreenContentCallback);
    }
}
