/*
 * Shows the given type label in the result screen's type view.
 */
package com.ixletra.scanner

internal fun ScannerResultActivity.setTypeText(typeText: String) {
    mBinding.tvType.text = typeText
}
