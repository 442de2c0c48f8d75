/*
 * Stores the given records in the database, then reruns the fragment's current query.
 */
package com.ixletra.history

import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase

internal suspend fun HistoryFragment.saveResults(results: List<BarcodeHistory>) {
    QRDatabase.get().saveScannerInfos(results)
    realQueryData()
}
