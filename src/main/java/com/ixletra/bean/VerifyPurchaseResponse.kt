/*
 * Holds a status and message string pair as a data class.
 */
package com.ixletra.bean

data class VerifyPurchaseResponse(
        val status: String,
        val message: String
)
