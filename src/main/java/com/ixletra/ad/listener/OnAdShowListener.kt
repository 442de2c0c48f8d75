/*
 * Callback contract for ad display, display failure with a message, clicks and dismissal.
 */
package com.ixletra.ad.listener

interface OnAdShowListener {

    fun onAdShow()

    fun onAdShowFail(msg: String)

    fun onAdClicked()

    fun onAdDismissed()
}
