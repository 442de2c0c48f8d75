// Stand-in for Google Mobile Ads' NativeAd: placeholder assets; its NativeAdView reports the
// impression and the user's taps to the loader's AdListener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    /**
     * Package-visible so NativeAdView can report impressions and clicks to it; the SDK's NativeAd
     * is abstract, has no such field and is not built by apps.
     */
    final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public NativeAd(@Nullable String headline, @Nullable String body, @Nullable String callToAction,
                    @Nullable Image icon, @Nullable AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.adListener = adListener;
    }

    @Nullable
    public String getHeadline() {
        return headline;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @Nullable
    public String getCallToAction() {
        return callToAction;
    }

    @Nullable
    public Image getIcon() {
        return icon;
    }

    /**
     * Only stored in this stub: it is never called, unlike the SDK, which reports paid events to
     * it.
     */
    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(@Nullable Drawable drawable) {
            this.drawable = drawable;
        }

        @Nullable
        public Drawable getDrawable() {
            return drawable;
        }
    }
}
