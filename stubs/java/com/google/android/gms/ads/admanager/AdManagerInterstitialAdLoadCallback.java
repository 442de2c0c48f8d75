// Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback.
package com.google.android.gms.ads.admanager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * Unlike the Google Mobile Ads class, which extends AdLoadCallback, this stub extends Object.
 */
public abstract class AdManagerInterstitialAdLoadCallback {

    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
