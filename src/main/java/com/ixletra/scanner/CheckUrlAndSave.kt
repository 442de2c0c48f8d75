/*
 * Checks content with checkUrl; a non-null result is stored against the current record and
 * returned.
 */
package com.ixletra.scanner

import com.ixletra.database.QRDatabase

internal suspend fun ScannerResultActivity.checkUrlAndSave(content: String): Int? {
    val checkUrl = checkUrl(content)
    checkUrl?.run {
        QRDatabase.get().updateUrlState(mScannerInfo?.id!!, this)
    }
    return checkUrl
}
