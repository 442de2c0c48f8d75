/*
 * Pairs an ad location with an adid and a mutable limit flag.
 */
package com.ixletra.ad

data class AdCheckInfo(
    val adLocation: String,
    var adid: String,
    var isLimit: Boolean
)
