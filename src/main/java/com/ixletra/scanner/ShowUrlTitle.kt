/*
 * Reveals the URL title view and fills it; null gives empty text.
 */
package com.ixletra.scanner

import android.view.View

internal fun ScannerResultActivity.showUrlTitle(urlTitle: String?) {
    mBinding.tvUtlTitle.visibility = View.VISIBLE
    mBinding.tvUtlTitle.text = urlTitle
}
