// Stand-in for Google Mobile Ads' InitializationStatus: an empty status handed to the listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
