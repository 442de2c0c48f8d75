// Stand-in for Google Mobile Ads' NativeAdOptions: no options are kept.
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        @NonNull
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
