/*
 * Saves the current record to the database, then runs toggleFavouriteOnMain on the main
 * dispatcher.
 */
package com.ixletra.scanner

import com.ixletra.database.QRDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScannerResultActivity.saveScannerInfoTask() {
    QRDatabase.get().updateScannerInfo(mScannerInfo!!)
    withContext(Dispatchers.Main) {
        toggleFavouriteOnMain()
    }
}
