/*
 * Passes the current record's favourite flag to toggleFavourite; needs mScannerInfo set.
 */
package com.ixletra.scanner

internal fun ScannerResultActivity.toggleFavouriteOnMain() {
    toggleFavourite(mScannerInfo!!.isFavorite)
}
