/*
 * Covers the VIP screen's purchase path, the server's VIP check with its fallback to the stored
 * vip_status flag, and the answers to the remove-ads prompt. Each test runs between freshProcess
 * calls. openVip marks the shared billing client not ready, so the screen must connect again
 * behind a loading dialog, and BillingClient.setNextFlowPaidForTests chooses whether the next
 * purchase flow ends cancelled or paid. Results are read from the dialogs shown, the intents
 * started and the BillingStandIn log tag.
 */
package com.ixletra.vip

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.ixletra.App
import com.ixletra.MainActivity
import com.ixletra.R
import com.ixletra.TestServer
import com.ixletra.ad.AppAdManager
import com.ixletra.dialog.LoadingDialog
import com.ixletra.dialog.RemoveAdDialog
import com.ixletra.dialog.VipDialog
import com.ixletra.frame
import com.ixletra.start.backgroundAndReturn
import com.ixletra.start.configLoaded
import com.ixletra.start.freshBilling
import com.ixletra.start.framesWithClock
import com.ixletra.start.freshProcess
import com.ixletra.start.shownDialog
import com.ixletra.start.started
import com.ixletra.waitFor
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VipTest {

    @Before
    fun setUp() {
        TestServer.start()
        freshProcess()
        framesWithClock()
    }

    @After
    fun tearDown() = freshProcess()

    /**
     * Only an intent for VipActivity counts; started already skips permission requests.
     */
    private fun startedVip(a: Activity) = started(a)?.takeIf { it.component?.className == VipActivity::class.java.name }

    /**
     * True if any message logged under that tag in this test starts with prefix.
     */
    private fun billingLog(prefix: String) = ShadowLog.getLogsForTag("BillingStandIn").any { it.msg.startsWith(prefix) }

    /**
     * The VIP screen as the main screen's VIP icon opens it, with billing not connected yet (as in
     * a new process, or after Play drops the connection: the client is no longer ready).
     */
    private fun openVip(): VipActivity {
        // Sets BillingClient's private ready field on the helper's shared client to false, so
        // opening the screen starts a new connection.
        BillingClient::class.java.getDeclaredField("ready").apply { isAccessible = true }
            .setBoolean(GoogleBillingHelper.billingClient, false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_vip).performClick()
        val vip = Robolectric.buildActivity(VipActivity::class.java, startedVip(main)!!).setup().get()
        // The loading dialog is up right after creation, before the connection answers.
        assertTrue("loading while it connects", shownDialog() is LoadingDialog)
        waitFor("the price and the VIP check") {
            // Both the product's price and the VIP check must be in; the loading dialog closes
            // only then.
            vip.findViewById<TextView>(R.id.tv_price).text == "$4.99" && shownDialog() == null
        }
        assertTrue(GoogleBillingHelper.isNoVip())
        return vip
    }

    @Test
    fun buyRunsTheFlowWithTheUserIdAndShowsThePayError() {
        val vip = openVip()
        // The flow is not set to paid, so it ends cancelled.
        vip.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(shownDialog() is LoadingDialog)
        waitFor("the pay-error dialog") { shownDialog() is VipDialog }
        // The purchase flow is launched with App.mUserId as its account.
        assertTrue(billingLog("launchBillingFlow account=${App.mUserId!!}"))
        val error = shownDialog()!!
        assertEquals("Fail", error.findViewById<TextView>(R.id.tv_title).text)
        // A cancelled flow shows the USER_CANCELED text, the same one BillingMessageTest pins.
        assertEquals("Payment cancelled", error.findViewById<TextView>(R.id.tv_content).text)
        error.findViewById<View>(R.id.tv_submit).performClick()
        frame()
        assertFalse(error.isShowing)
        assertFalse("the screen stays for a retry", vip.isFinishing)
        assertFalse(GoogleBillingHelper.isVip())
    }

    @Test
    fun paidPurchaseIsConsumedAndTheServerRefusesIt() {
        val vip = openVip()
        // The next purchase flow reports a paid purchase, which then goes to the server for
        // verification.
        BillingClient.setNextFlowPaidForTests(true)
        vip.findViewById<View>(R.id.tv_submit).performClick()
        val loading = shownDialog() as LoadingDialog
        waitFor("the server's verification") { !loading.isShowing }
        // The purchase is consumed even though the server then refuses it.
        assertTrue(billingLog("consumeAsync "))
        assertTrue(GoogleBillingHelper.isNoVip())
        // The refusal also leaves the stored flag false and shows no VIP dialog.
        assertFalse(PreferencesUtil.getBooleanValue("vip_status"))
        assertFalse(ShadowDialog.getShownDialogs().any { it is VipDialog })
        assertFalse(vip.isFinishing)
    }

    @Test
    fun vipCheckServerRefusalStoredFlagAndTheGates() {
        configLoaded()
        // Re-read on each call, so it follows the current VIP state: "stub-B_bottom" when not VIP,
        // empty when VIP.
        val bannerId = { AppAdManager().checkAdConfigAndGetId("B_bottom").adid }
        GoogleBillingHelper.checkVip()
        waitFor("the server's answer") { !GoogleBillingHelper.isUnknown() }
        assertTrue(GoogleBillingHelper.isNoVip())
        assertEquals("stub-B_bottom", bannerId())
        // Server unreachable: the flag stored from the last answer decides.
        TestServer.stop()
        try {
            // Stored flag true, then false: each pass must end with the VIP state equal to the
            // flag.
            for (stored in listOf(true, false)) {
                PreferencesUtil.putValue("vip_status", stored)
                // Back to UNKNOWN, so checkVip runs again and the wait below sees its answer.
                freshBilling()
                GoogleBillingHelper.checkVip()
                waitFor("the failed request") { !GoogleBillingHelper.isUnknown() }
                assertEquals(stored, GoogleBillingHelper.isVip())
                assertEquals(if (stored) "" else "stub-B_bottom", bannerId())
                val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                assertEquals(if (stored) R.drawable.icon_vip else R.drawable.icon_no_vip,
                    shadowOf(main.findViewById<ImageView>(R.id.iv_vip).drawable).createdFromResId)
                // A VIP main screen adds no banner to its container; a non-VIP one adds one.
                assertEquals(if (stored) 0 else 1, main.findViewById<FrameLayout>(R.id.fl_ad_container).childCount)
                main.findViewById<View>(R.id.iv_vip).performClick()
                // The VIP icon opens VipActivity only for a user who is not VIP.
                assertEquals(!stored, startedVip(main) != null)
            }
        } finally {
            TestServer.start()
        }
    }

    @Test
    fun removeAdPromptYesOpensVipScreenNoClosesIt() {
        configLoaded()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The prompt shown with MainActivity's creation is the top dialog.
        val prompt = shownDialog() as RemoveAdDialog
        assertEquals("Remove all ads with VIP", prompt.findViewById<TextView>(R.id.tv_content).text.toString())
        // Yes closes the prompt and opens the VIP screen.
        prompt.findViewById<View>(R.id.tv_yes).performClick()
        frame()
        assertFalse(prompt.isShowing)
        assertNotNull(startedVip(c.get()))
        // The next prompt, on return from the background (an image being picked keeps the hot splash away).
        MainActivity.isChooseImage = true
        // The return brings the next prompt with no hot splash in front of it.
        backgroundAndReturn(c)
        val again = shownDialog() as RemoveAdDialog
        again.findViewById<View>(R.id.tv_cancal).performClick()
        frame()
        assertFalse(again.isShowing)
        // No closes the prompt without starting any screen.
        assertNull(started(c.get()))
    }
}
