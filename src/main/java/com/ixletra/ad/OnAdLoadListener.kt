/*
 * Callback contract through which an ad load reports its progress and outcome.
 */
package com.ixletra.ad

interface OnAdLoadListener {
    fun onAdLoading()

    fun onAdComplete(state: Boolean)
}
