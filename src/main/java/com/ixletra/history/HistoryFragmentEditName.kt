/*
 * Acts as a rename callback for one history record. Empty input is ignored. Otherwise the record
 * gets the new name in memory and is saved on an IO coroutine.
 */
package com.ixletra.history

import android.text.TextUtils
import com.ixletra.database.BarcodeHistory
import com.ixletra.database.QRDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HistoryFragmentEditName(
    private val history: BarcodeHistory,
    private val fragment: HistoryFragment
) : Function1<String, Unit> {
    override fun invoke(content: String) {
        if (TextUtils.isEmpty(content)) return
        history.name = content
        // After the save finishes, the adapter is asked to redraw on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            QRDatabase.get().updateScannerInfo(history)
            withContext(Dispatchers.Main) {
                fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }
}
