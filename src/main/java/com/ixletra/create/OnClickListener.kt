/*
 * Item-tap callback the fragment passes to QrCodeAdapter; isClipboard defaults to false.
 */
package com.ixletra.create

interface OnClickListener {

    fun onClick(itemInfo: BarcodeInfo, isClipboard: Boolean = false)
}
