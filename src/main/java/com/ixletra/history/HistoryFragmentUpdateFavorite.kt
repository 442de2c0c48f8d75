/*
 * Flips a record's favorite flag, saves it, then updates the adapter on the main thread.
 */
package com.ixletra.history

import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HistoryFragment.updateFavorite(history: BarcodeHistory) {
    try {
        history.isFavorite = !history.isFavorite
        QRDatabase.get().updateScannerInfo(history)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This step runs even when the save failed, with the flag already flipped in memory.
    withContext(Dispatchers.Main) {
        mAdapter.updateFavorite(history)
    }
}
