// Stand-in for Google Mobile Ads' NativeAdView: a FrameLayout that fills its asset views from the
// ad, reports one impression when shown, and a click when the user taps the ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NativeAdView extends android.widget.FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private NativeAd nativeAd;
    private boolean impressionReported;

    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(@Nullable View view) {
        headlineView = view;
    }

    @Nullable
    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(@Nullable View view) {
        bodyView = view;
    }

    @Nullable
    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(@Nullable View view) {
        callToActionView = view;
    }

    @Nullable
    public View getIconView() {
        return iconView;
    }

    public void setIconView(@Nullable View view) {
        iconView = view;
    }

    public void setNativeAd(@NonNull NativeAd ad) {
        nativeAd = ad;
        impressionReported = false;
        // Unlike the SDK, where the app fills each asset view itself, this stub writes the ad's
        // assets into any asset view that is a TextView or an ImageView.
        if (headlineView instanceof TextView) ((TextView) headlineView).setText(ad.getHeadline());
        if (bodyView instanceof TextView) ((TextView) bodyView).setText(ad.getBody());
        if (callToActionView instanceof TextView) ((TextView) callToActionView).setText(ad.getCallToAction());
        if (iconView instanceof ImageView && ad.getIcon() != null) {
            ((ImageView) iconView).setImageDrawable(ad.getIcon().getDrawable());
        }
        View.OnClickListener click = v -> {
            if (ad.adListener != null) ad.adListener.onAdClicked();
        };
        setOnClickListener(click);
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView}) {
            if (view != null) view.setOnClickListener(click);
        }
        // An impression counts here once per setNativeAd as soon as the view is attached, with no
        // check of how much of it is on screen, as the SDK makes.
        if (isAttachedToWindow()) reportImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (nativeAd == null || impressionReported) return;
        impressionReported = true;
        if (nativeAd.adListener != null) nativeAd.adListener.onAdImpression();
    }
}
