/*
 * Callback contract for ad loading start and completion with a boolean state.
 */
package com.ixletra.ad.listener

interface OnAdLoadListener {

    fun onAdLoading()

    fun onAdComplete(state: Boolean)
}
