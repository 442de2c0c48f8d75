package com.ixletra.ad

import android.app.Activity
import android.view.View
import com.ixletra.bean.AdGlobalSetting
import com.ixletra.bean.AdSettingItem
import com.ixletra.bean.AdSettingItemId
import com.ixletra.bean.AppSetting
import com.ixletra.utils.GoogleBillingHelper
import com.ixletra.utils.GoogleBillingHelper.VipModel
import com.ixletra.frame
import com.ixletra.start.closeAd
import com.ixletra.start.shownAd
import com.ixletra.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The rules of AppAdManager.checkAdConfigAndGetId and the counters behind them (issue 3). */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {

    private fun item(loc: String, show: Int = 100, click: Int = 100, gap: Int = 0, start: Int = 0) =
        AdSettingItem(listOf(AdSettingItemId("id-$loc")), show, click, gap, start, loc)

    private fun manager(global: AdGlobalSetting, vararg items: AdSettingItem): AppAdManager {
        AdTestState.reset(AppSetting(items.toList(), global))
        return AppAdManager()
    }

    /** The answers of [times] checks in a row: the ad id, "" to skip, or "limit". */
    private fun AppAdManager.checks(loc: String, times: Int = 1) =
        List(times) { checkAdConfigAndGetId(loc).let { if (it.isLimit) "limit" else it.adid } }

    @Before
    fun notVip() = GoogleBillingHelper.setVip(VipModel.NO)

    @After
    fun clean() {
        AdTestState.reset()
        GoogleBillingHelper.setVip(VipModel.UNKNOWN)
    }

    @Test
    fun perLocationStartGapAndCaps() {
        val m = manager(AdGlobalSetting(100, 100),
            item("S", start = 2), item("G", gap = 2), item("C", show = 2), item("K", click = 0))
        // show_start: the first two checks skip (no limit), then the ad comes.
        assertEquals(listOf("", "", "id-S", "id-S"), m.checks("S", 4))
        // show_gap: no gap before the first show; after a show, two checks skip.
        assertEquals(listOf("id-G"), m.checks("G"))
        m.addShowCount("G")
        assertEquals(listOf("", "", "id-G"), m.checks("G", 3))
        // Per-location show cap: two shows allowed, then the location is at its limit.
        assertEquals(listOf("id-C"), m.checks("C"))
        repeat(2) { m.addShowCount("C") }
        assertEquals(listOf("limit"), m.checks("C"))
        // Per-location click cap 0 blocks at once; an unknown location just gets no id.
        assertEquals(listOf("limit", ""), m.checks("K") + m.checks("nowhere"))
    }

    @Test
    fun globalCapsVipGateAndDailyReset() {
        val m = manager(AdGlobalSetting(3, 100), item("A", start = 1), item("B"))
        GoogleBillingHelper.setVip(VipModel.YES)
        assertEquals(AdCheckInfo("B", "", false), m.checkAdConfigAndGetId("B"))
        GoogleBillingHelper.setVip(VipModel.NO)
        // The skipped show_start check counts toward the global show cap (3) like real shows.
        assertEquals(listOf("", "id-A", "id-B"), m.checks("A", 2) + m.checks("B"))
        m.addShowCount("A")
        m.addShowCount("B")
        assertEquals(listOf("limit", "limit"), m.checks("A") + m.checks("B"))
        // The record is saved: reloaded after a restart it still blocks.
        AdTestState.counters = null
        assertEquals(listOf("limit"), m.checks("B"))
        // Counts older than 24 hours are dropped, younger ones are kept.
        val now = System.currentTimeMillis()
        val record = AdTestState.counters!!
        AdTestState.counters = record.copy(recordingTime = now - 23 * 3600_000L)
        assertEquals(listOf("limit"), m.checks("B"))
        AdTestState.counters = record.copy(recordingTime = now - 24 * 3600_000L - 1000)
        assertEquals(listOf("id-B"), m.checks("B"))
        // The global click cap blocks every location too.
        assertEquals(listOf("limit"), manager(AdGlobalSetting(100, 0), item("B")).checks("B"))
    }

    /** The seq ids of the ad reports of [event] so far. */
    private fun reports(event: String) = ShadowLog.getLogsForTag("STAdReportStandIn")
        .filter { it.msg.startsWith("$event ") }.map { it.msg.substringAfter("seq=").substringBefore(' ') }

    @Test
    fun loadDuringShowKeepsTheShownAdsReportsAndTheNewAd() {
        val m = manager(AdGlobalSetting(100, 100), item("I"), item("O"))
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (loc in listOf("I", "O")) {
            ShadowLog.clear()
            val load = { if (loc == "I") m.loadInterstitialAd(loc, "id-$loc") else m.loadOpenlAd(loc, "id-$loc") }
            val show = { if (loc == "I") m.showInterstitialAd(loc, a, null) else m.showOpenAd(loc, a, null) }
            load()
            waitFor("the ad") { reports("load_end").size == 1 }
            show()
            // The next ad is loaded while this one is on screen, then this one is clicked and closed.
            load()
            waitFor("the next ad") { reports("load_end").size == 2 }
            val body = ArrayList<View>().also { shownAd()!!.window!!.decorView.findViewsWithText(it, "Ad", View.FIND_VIEWS_WITH_TEXT) }
            body.single().performClick()
            closeAd()
            frame()
            val (shown, next) = reports("load_begin")
            assertEquals(listOf(shown, shown, shown), reports("show") + reports("click") + reports("close"))
            // The next ad is still there to show.
            show()
            assertEquals(listOf(shown, next), reports("to_show"))
            closeAd()
            frame()
        }
    }
}
