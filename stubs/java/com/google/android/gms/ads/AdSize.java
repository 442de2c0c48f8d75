// Stand-in for Google Mobile Ads' AdSize: a width and a height in dp.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }
}
