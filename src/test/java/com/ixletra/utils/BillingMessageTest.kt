/*
 * Checks that GoogleBillingHelper.getErrorMessage maps each listed Play Billing response code to
 * its user-facing text, read from the app's string resources.
 */
package com.ixletra.utils

import com.android.billingclient.api.BillingClient.BillingResponseCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingMessageTest {

    /** Reads the app's strings through R.java's ids, so a wrong id pin fails here. */
    @Test
    fun eachResponseCodeShowsItsMessage() {
        // One entry per response code the messages cover; a code missing here is not checked.
        val expected = mapOf(
            BillingResponseCode.USER_CANCELED to "Payment cancelled",
            BillingResponseCode.SERVICE_TIMEOUT to "The Google Play service timed out, please try again",
            BillingResponseCode.NETWORK_ERROR to "Network error, please check your connection and try again",
            BillingResponseCode.BILLING_UNAVAILABLE to "Google Play billing is not available on this device",
            BillingResponseCode.DEVELOPER_ERROR to "The purchase request was invalid",
            BillingResponseCode.FEATURE_NOT_SUPPORTED to "This feature is not supported by Google Play on this device",
            BillingResponseCode.ITEM_NOT_OWNED to "You do not own this item",
            BillingResponseCode.ITEM_UNAVAILABLE to "This item is not available for purchase",
            BillingResponseCode.SERVICE_DISCONNECTED to "The Google Play service is disconnected, please try again",
            BillingResponseCode.SERVICE_UNAVAILABLE to "The Google Play service is unavailable, please try again later",
            BillingResponseCode.ERROR to "Payment failed, please try again",
        )
        // The code goes into the failure message, so a mismatch names which response code got the
        // wrong text.
        for ((code, message) in expected) {
            assertEquals("code $code", message, GoogleBillingHelper.getErrorMessage(code))
        }
    }
}
