// Stand-in for the maker's SDK data tower id listener (not served here).
package com.xox.analytics;

import androidx.annotation.NonNull;

public interface OnDataTowerIdListener {
    void onDataTowerIdCompleted(@NonNull String dataTowerId);
}
