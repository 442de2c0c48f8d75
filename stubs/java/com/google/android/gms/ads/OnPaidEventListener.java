// Stand-in for Google Mobile Ads' OnPaidEventListener; no stand-in ever fires it by itself.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}
