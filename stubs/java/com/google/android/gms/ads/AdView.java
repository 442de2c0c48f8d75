// Stand-in for Google Mobile Ads' banner AdView: a loaded banner (answered later on the main
// thread, as a network would) is a plain grey "Ad" placeholder; tapping it reports a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdView extends FrameLayout {
    private String adUnitId = "";
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public AdView(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    @Nullable
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(@Nullable AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void loadAd(@NonNull AdRequest request) {
        Log.i(StandInAds.TAG, "banner loadAd " + adUnitId);
        StandInAds.answer(adUnitId, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        }, () -> {
            removeAllViews();
            TextView placeholder = StandInAds.placeholder(getContext());
            placeholder.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked();
            });
            int heightDp = adSize != null && adSize.height > 0 ? adSize.height : 50;
            addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (heightDp * getResources().getDisplayMetrics().density)));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
