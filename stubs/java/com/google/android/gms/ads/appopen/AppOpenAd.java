// Stand-in for Google Mobile Ads' AppOpenAd: a non-empty ad unit id loads, an empty one fails
// (answered later on the main thread, as a network would); show() puts up a plain full-screen
// placeholder the user closes.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    private AppOpenAd() {
    }

    /**
     * The context and the request are ignored in this stub, whereas the SDK sends the request's
     * settings with the ad request.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdManagerAdRequest request,
                            @NonNull AppOpenAdLoadCallback callback) {
        Log.i(StandInAds.TAG, "app open load " + adUnitId);
        StandInAds.answer(adUnitId, callback::onAdFailedToLoad,
                () -> callback.onAdLoaded(new AppOpenAd()));
    }

    @Nullable
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * The listener is only stored and never called in this stub, unlike the SDK, which reports the
     * ad's paid events to it; there is no getter for it here either.
     */
    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void show(@NonNull Activity activity) {
        StandInAds.showFullScreen(activity, fullScreenContentCallback);
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(@NonNull AppOpenAd ad) {
        }

        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        }
    }
}
