/*
 * Orders barcode history records newest first by comparing their dates with the arguments swapped.
 */
package com.ixletra.history

import com.ixletra.database.BarcodeHistory
import java.util.Comparator

class BarcodeHistoryDateComparator : Comparator<BarcodeHistory> {
    override fun compare(o1: BarcodeHistory, o2: BarcodeHistory): Int {
        return compareValues(o2.date, o1.date)
    }
}
