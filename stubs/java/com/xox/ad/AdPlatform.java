// Stand-in for the maker's SDK ad platform enum (not served here).
package com.xox.ad;

public enum AdPlatform {
    ADMOB(1);

    private final int value;

    AdPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
