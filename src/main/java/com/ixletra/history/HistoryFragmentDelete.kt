/*
 * Deletes every history record, or only the one with id, first from the database and then from the
 * list adapter.
 */
package com.ixletra.history

import com.ixletra.database.QRDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HistoryFragment.deleteRecords(isAll: Boolean, id: Long) {
    if (isAll) {
        QRDatabase.get().deleteAll()
    } else {
        QRDatabase.get().deleteScannerInfo(id)
    }
    // Adapter changes must run on the main thread.
    withContext(Dispatchers.Main) {
        if (isAll) {
            mAdapter.removeAll()
        } else {
            mAdapter.removeItem(id)
        }
    }
}
