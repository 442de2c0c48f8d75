/*
 * Checks the app's network path against a local TestServer that each test starts or stops. With
 * the server up, the ad configuration and the VIP answer come from it. With it down, the app ends
 * its load without a configuration, then uses a configuration saved in preferences and the stored
 * vip_status flag. Before each test the ad state is reset, vip_status is stored as true and
 * billing is set to UNKNOWN, so a test can tell when a fresh answer has arrived. The last test
 * sends one request through the shared OkHttp client and inspects the URL its interceptors
 * actually sent.
 */
package com.ixletra.net

import com.google.gson.Gson
import com.ixletra.TestServer
import com.ixletra.ad.AdLocation
import com.ixletra.ad.AdTestState
import com.ixletra.ad.AppAdManager
import com.ixletra.bean.AdGlobalSetting
import com.ixletra.bean.AdSettingItem
import com.ixletra.bean.AdSettingItemId
import com.ixletra.bean.AppSetting
import com.ixletra.utils.AppSettingUtil
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.GoogleBillingHelper.VipModel
import com.ixletra.utils.PreferencesUtil
import com.ixletra.vm.BillingViewModel
import com.ixletra.waitFor
import java.io.ByteArrayOutputStream
import java.net.URI
import java.net.URLEncoder
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app against the replacement server, and without it (issue 4). */
@RunWith(RobolectricTestRunner::class)
class ServerPathTest {

    /**
     * Base URL of the test server from a system property; !! fails at once if the property is
     * absent.
     */
    private val base = System.getProperty("ixletra.server")!!

    @Before
    fun fresh() {
        AdTestState.reset()
        // A stored VIP flag that the server's answer must overwrite, or the app must fall back to.
        PreferencesUtil.putValue("vip_status", true)
        GoogleBillingHelper.setVip(VipModel.UNKNOWN)
    }

    @After
    fun clean() {
        AdTestState.reset()
        GoogleBillingHelper.setVip(VipModel.UNKNOWN)
    }

    @Test
    fun serverGivesSettingsAndRefusesVip() {
        TestServer.start()
        BillingViewModel.queryVip(0)
        val m = AppAdManager()
        // Both answers arrive asynchronously, so the test waits until the config is loaded and
        // billing has left UNKNOWN.
        waitFor("config and VIP answer") { m.hasAdConfig() && !GoogleBillingHelper.isUnknown() }
        assertTrue(GoogleBillingHelper.isNoVip())
        // The stored true is overwritten with false; reading with a default of true means a
        // missing key would also fail.
        assertFalse(PreferencesUtil.getBooleanValue("vip_status", true))
        for (loc in listOf("B_bottom", AdLocation.I_APP_COLD_START, AdLocation.O_APP_COLD_START,
                AdLocation.I_APP_HOT_START, AdLocation.O_APP_HOT_START, AdLocation.I_APP_START_IAP_TIPS,
                AdLocation.I_SCAN_RESULT, AdLocation.I_CREATE_RESULT, AdLocation.N_SCAN_SUCCESS,
                AdLocation.N_CREATE, AdLocation.N_HISTORY)) {
            // Every location gets the id "stub-<location>", except I_APP_START_IAP_TIPS, whose
            // adid holds a text.
            assertEquals(if (loc == AdLocation.I_APP_START_IAP_TIPS) "Remove all ads with VIP" else "stub-$loc",
                m.checkAdConfigAndGetId(loc).adid)
        }
    }

    @Test
    fun serverStoppedFallsBackToSavedConfigAndVipFlag() {
        TestServer.stop()
        // Counts publishes from AppSettingUtil and keeps the count from before the manager is
        // built, so only a publish after construction ends the wait.
        var published = 0
        AppSettingUtil.subscribeState { published++ }
        val before = published
        val m = AppAdManager()
        // Nothing saved and no server: the load ends with no configuration (and no crash).
        waitFor("config load") { published > before }
        assertFalse(m.hasAdConfig())
        // A configuration with a single B_bottom item, saved as JSON under app_config for the next
        // requestConfig to fall back to.
        val saved = AppSetting(listOf(AdSettingItem(listOf(AdSettingItemId("saved-id")), 9, 9, 0, 0, "B_bottom")),
            AdGlobalSetting(9, 9))
        PreferencesUtil.putValue("app_config", Gson().toJson(saved))
        m.requestConfig()
        waitFor("saved config") { m.hasAdConfig() }
        // VIP is set to NO for the id lookup, then back to UNKNOWN so the next query's answer can
        // be seen.
        GoogleBillingHelper.setVip(VipModel.NO)
        assertEquals("saved-id", m.checkAdConfigAndGetId("B_bottom").adid)
        GoogleBillingHelper.setVip(VipModel.UNKNOWN)
        BillingViewModel.queryVip(0)
        waitFor("VIP answer") { !GoogleBillingHelper.isUnknown() }
        // Without the server, the answer comes from the stored vip_status, which fresh() set to
        // true.
        assertTrue(GoogleBillingHelper.isVip())
    }

    @Test
    fun interceptorKeepsPortAndAddsCommonParameters() {
        TestServer.start()
        val checked = "http://x.malware.test/a?b=1&c=2"
        val okhttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val logged = ByteArrayOutputStream()
        // Attaches a handler to OkHttp's logger to capture anything it writes during the call.
        val log = StreamHandler(logged, SimpleFormatter()).also(okhttpLog::addHandler)
        val response = OkhttpImpl.client.newCall(Request.Builder()
            .url("$base/check_url?u=${URLEncoder.encode(checked, "UTF-8")}").build()).execute()
        // Flushed before removal so nothing buffered is missed when the output is checked.
        okhttpLog.removeHandler(log.apply { flush() })
        // The app's build here is not debuggable: no request reaches the log.
        assertEquals("", logged.toString())
        val sent = response.request.url
        // The sent URL keeps the test server's port, and the encoded u value comes back unchanged.
        assertEquals(URI(base).port, sent.port)
        assertEquals(checked, sent.queryParameter("u"))
        assertEquals("com.ixletra", sent.queryParameter("pkg"))
        assertEquals("gp", sent.queryParameter("cnl"))
        // did appears exactly once, so the added parameters are not duplicated.
        assertEquals(1, sent.queryParameterValues("did").size)
        for (p in listOf("did", "uid", "cv", "refer", "cvc", "mcc", "mnc", "lang", "rgn", "at", "_random", "isnew")) {
            assertNotNull(p, sent.queryParameter(p))
        }
        // The check answers from the unsafe list.
        assertEquals(0, JSONObject(response.body!!.string()).getJSONObject("info").getInt("safe"))
    }
}
