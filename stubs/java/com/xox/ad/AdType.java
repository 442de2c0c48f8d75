// Stand-in for the maker's SDK ad type enum (not served here), with the values the app reports.
package com.xox.ad;

public enum AdType {
    BANNER(1), INTERSTITIAL(2), NATIVE(3), APP_OPEN(4);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
