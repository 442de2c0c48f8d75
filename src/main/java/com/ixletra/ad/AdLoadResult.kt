/*
 * Pairs an ad location string with its AdLoadStatus load outcome.
 */
package com.ixletra.ad

data class AdLoadResult(
    val adLocation: String,
    val status: AdLoadStatus
)
