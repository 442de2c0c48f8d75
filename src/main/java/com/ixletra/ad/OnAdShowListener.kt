package com.ixletra.ad

/**
 * onAdShowFail receives the ad error message.
 */
interface OnAdShowListener {
    fun onAdShow()

    fun onAdClicked()

    fun onAdDismissed()

    fun onAdShowFail(msg: String)
}
